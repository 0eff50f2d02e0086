package com.ixbenor.pricing.services;

import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingDao;
import com.ixbenor.pricing.pricesetting.services.helpers.CompleteSummaryReportDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SummaryDataDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SummaryDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SummaryOverviewDto;
import com.ixbenor.pricing.userprofile.dto.GroupDto;
import com.ixbenor.pricing.userprofile.helpers.UserIdDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class JpnPriceSettingFacade implements JpnPriceSettingFacadeLocal {

	Logger MYLOGGER = LoggerFactory.getLogger(JpnPriceSettingFacade.class);

	@Autowired
	private JpnPriceSettingDao jpnPriceSettingDao;

	@Autowired
	private MasterDataFacadeLocal masterDataFacadeLocal;

	@Autowired
	private UserProfileFacadeLocal userProfileFacadeLocal;

	private List<String> getUpdatedDivisionsAccordingToUser(List<String> divisionIdList, String userId) {

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getUpdatedDivisionsAccordingToUser | Execution start : divisionIdList : "+ divisionIdList +" userId = "+ userId);
		GroupDto groupDto = null;

		try {
			groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
		} catch (Exception e) {
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getUpdatedDivisionsAccordingToUser | Message : " + e.getMessage());
		}

		List<String> finalDivisionIdList = new ArrayList<>();

			if (!ServicesUtil.isEmpty(groupDto) && "dcm_lead".equals(groupDto.getGroupId()) || "division_admin".equals(groupDto.getGroupId()) || "division_lead".equals(groupDto.getGroupId())
					|| "pricing_manager".equals(groupDto.getGroupId()) || "scdm".equals(groupDto.getGroupId()) || "scdm_lead".equals(groupDto.getGroupId()) || "dcm".equals(groupDto.getGroupId())) {
				UserIdDto userIdDto = new UserIdDto();
				userIdDto.setUserId(userId);
				userIdDto.setAssociationType("DIV");
				List<String> divisionListFromUp = getAssociationIdFromUserProfile(userIdDto);

				if (!ServicesUtil.isEmpty(divisionListFromUp) && !ServicesUtil.isEmpty(divisionIdList)) {
					divisionIdList.forEach(obj -> {
						divisionListFromUp.forEach(division -> {
							if (obj.equals(division)) {
								finalDivisionIdList.add(obj);
							}
						});
					});
				}
			} else if (!ServicesUtil.isEmpty(divisionIdList)) {
				divisionIdList.forEach(obj -> {
					finalDivisionIdList.add(obj);
				});
			}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getUpdatedDivisionsAccordingToUser | Execution end : finalDivisionIdList : "+ finalDivisionIdList);
		return finalDivisionIdList;
	}

	private List<String> getUpdatedSectorsAccordingToUser(List<String> sectorIdList, String userId) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getUpdatedSectorsAccordingToUser | Execution start : sectorIdList : "+ sectorIdList +" userId = "+ userId);

		GroupDto groupDto = null;

		try {
			groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
		} catch (Exception e) {
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getUpdatedSectorsAccordingToUser | Message : " + e.getMessage());
		}

		List<String> sectorList = new ArrayList<>();
		if (!ServicesUtil.isEmpty(groupDto) && "dcm_lead".equals(groupDto.getGroupId()) || "division_admin".equals(groupDto.getGroupId()) || "division_lead".equals(groupDto.getGroupId()) || "pricing_manager".equals(groupDto.getGroupId()) || "scdm".equals(groupDto.getGroupId())
				|| "scdm_lead".equals(groupDto.getGroupId())) {
			UserIdDto userIdDto = new UserIdDto();
			userIdDto.setUserId(userId);
			userIdDto.setAssociationType("SEC");

			List<String> sectorListFromUp = getAssociationIdFromUserProfile(userIdDto);

			if (!ServicesUtil.isEmpty(sectorListFromUp) && !ServicesUtil.isEmpty(sectorIdList)) {
				sectorIdList.forEach(obj -> {
					sectorListFromUp.forEach(sector -> {
						if (obj.equals(sector)) {
							sectorList.add(obj);
						}
					});
				});
			}
		} else if (!ServicesUtil.isEmpty(sectorIdList)) {
			sectorIdList.forEach(obj -> {
				sectorList.add(obj);
			});
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getUpdatedSectorsAccordingToUser | Execution end : Output : sectorIdList : "+ sectorIdList +" userId = "+ userId);
		return sectorList;
	}

	private List<String> getUpdatedCustomersAccordingToUser(List<String> customerList, String userId) {

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getUpdatedCustomersAccordingToUser | Execution start : Input : customerList : "+ customerList +" userId = "+ userId);

		GroupDto groupDto = null;
		try {
			groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
		} catch (Exception e) {
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getUpdatedCustomersAccordingToUser | Message : " + e.getMessage());
		}
		List<String> finalCustomerIdList = new ArrayList<>();

		if (!ServicesUtil.isEmpty(groupDto) && "dcm_lead".equals(groupDto.getGroupId()) || "division_admin".equals(groupDto.getGroupId()) || "division_lead".equals(groupDto.getGroupId())) {
			UserIdDto userIdDto = new UserIdDto();
			userIdDto.setUserId(userId);
			userIdDto.setAssociationType("SEC");
			List<String> sectorListFromUp = getAssociationIdFromUserProfile(userIdDto);
			List<CustomerDto> customerIdList = masterDataFacadeLocal.getCustomersBySectorIds(sectorListFromUp);

			if (!ServicesUtil.isEmpty(customerIdList) && !ServicesUtil.isEmpty(customerList)) {
				customerList.forEach(obj -> {
					customerIdList.forEach(customer -> {
						if (obj.equals(customer.getCustomerId())) {
							finalCustomerIdList.add(obj);
						}
					});
				});
			}
		} else if (!ServicesUtil.isEmpty(groupDto) && "pricing_manager".equals(groupDto.getGroupId()) || "scdm".equals(groupDto.getGroupId()) || "scdm_lead".equals(groupDto.getGroupId())) {
			UserIdDto userIdDto = new UserIdDto();
			userIdDto.setUserId(userId);
			userIdDto.setAssociationType("CUST");
			List<String> customerListFromUp = getAssociationIdFromUserProfile(userIdDto);

			if (!ServicesUtil.isEmpty(customerListFromUp) && !ServicesUtil.isEmpty(customerList)) {
				customerList.forEach(obj -> {
					customerListFromUp.forEach(customer -> {
						if (obj.equals(customer)) {
							finalCustomerIdList.add(obj);
						}
					});
				});
			}
		} else if (!ServicesUtil.isEmpty(customerList)) {
			customerList.forEach(obj -> {
				finalCustomerIdList.add(obj);
			});
		}

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getUpdatedCustomersAccordingToUser | Execution end : Output : finalCustomerIdList = "+ finalCustomerIdList);

		return finalCustomerIdList;

	}

	private CompleteSummaryReportDto getDivisionSummary(String divisionId, Map<String, Object[]> divisionLeadMap, List<String> sectorIdList, Map<String, Object[]> sectorLeadMap, Map<Integer, String> quoteCycleMap) {

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getDivisionSummary | Execution start : Input : divisionId : "+ divisionId);

		CompleteSummaryReportDto completeSummaryReportDto = null;
		SummaryOverviewDto summaryOverviewDto = new SummaryOverviewDto();
		List<String> divisionIdList = new ArrayList<>();
		divisionIdList.add(divisionId);
		CompleteSummaryReportDto completeSummaryReportDtoForDivision = getPriceSettingDetailsForDivisionOrSector(divisionIdList, null, divisionLeadMap,quoteCycleMap,null,null,null);
		CompleteSummaryReportDto completeSummaryReportDtoForSectors = getPriceSettingDetailsForDivisionOrSector(null, sectorIdList, sectorLeadMap,quoteCycleMap,divisionId,null,null);

		if (completeSummaryReportDtoForDivision != null) {
			completeSummaryReportDto = new CompleteSummaryReportDto();
			List<SummaryDataDto> summaryDataDtoList = new ArrayList<>();
			List<SummaryDataDto> summaryDataDtoListForDivision = completeSummaryReportDtoForDivision.getSummaryDataDto();

			summaryOverviewDto = completeSummaryReportDtoForDivision.getSummaryOverviewDto();

			summaryDataDtoList.add(0, summaryDataDtoListForDivision.get(0));

			if (completeSummaryReportDtoForSectors != null) {

				summaryDataDtoList.addAll(completeSummaryReportDtoForSectors.getSummaryDataDto());
				completeSummaryReportDto.setSummaryDtoList(completeSummaryReportDtoForSectors.getSummaryDtoList());
			}
			completeSummaryReportDto.setSummaryOverviewDto(summaryOverviewDto);

			completeSummaryReportDto.setSummaryDataDto(summaryDataDtoList);
		}

		if (!ServicesUtil.isEmpty(completeSummaryReportDto)) {
			summaryOverviewDto.setSectorCount(new Long(completeSummaryReportDto.getSummaryDataDto().size() - 1));
		}

		completeSummaryReportDto.setSummaryOverviewDto(summaryOverviewDto);

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getDivisionSummary | Execution end : Output : completeSummaryReportDto = "+ completeSummaryReportDto);
		return completeSummaryReportDto;
	}

	private CompleteSummaryReportDto getSectorSummary(String sectorId, Map<String, Object[]> sectorLeadMap, List<String> customerIdList, Map<String, Object[]> customerMap, Map<Integer, String> quoteCycleMap) {

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getSectorSummary | Execution start : Input : sectorId : "+ sectorId);
		SummaryOverviewDto summaryOverviewDto = new SummaryOverviewDto();
		List<String> sectorIdList = new ArrayList<>();
		sectorIdList.add(sectorId);
		CompleteSummaryReportDto completeSummaryReportDto = null;
		CompleteSummaryReportDto completeSummaryReportDtoForSector = getPriceSettingDetailsForDivisionOrSector(null, sectorIdList, sectorLeadMap,quoteCycleMap,null,null,null);
		CompleteSummaryReportDto completeSummaryReportDtoForCustomers = getPriceSettingDetailsForCustomers(customerIdList, customerMap, quoteCycleMap,null,sectorId,null);

		if (completeSummaryReportDtoForSector != null) {
			completeSummaryReportDto = new CompleteSummaryReportDto();
			List<SummaryDataDto> summaryDataDtoList = new ArrayList<>();
			List<SummaryDataDto> summaryDataDtoListForSector = completeSummaryReportDtoForSector.getSummaryDataDto();
			summaryOverviewDto = completeSummaryReportDtoForSector.getSummaryOverviewDto();
			summaryDataDtoList.add(0, summaryDataDtoListForSector.get(0));

			if (completeSummaryReportDtoForCustomers != null) {
				summaryDataDtoList.addAll(completeSummaryReportDtoForCustomers.getSummaryDataDto());
				completeSummaryReportDto.setSummaryDtoList(completeSummaryReportDtoForCustomers.getSummaryDtoList());
			}
			completeSummaryReportDto.setSummaryOverviewDto(summaryOverviewDto);
			completeSummaryReportDto.setSummaryDataDto(summaryDataDtoList);
		}
		if (!ServicesUtil.isEmpty(completeSummaryReportDto)) {
			summaryOverviewDto.setCustomerCount(new Long(completeSummaryReportDto.getSummaryDataDto().size() - 1));
		}
		completeSummaryReportDto.setSummaryOverviewDto(summaryOverviewDto);
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getSectorSummary | Execution end : Output : completeSummaryReportDto = "+ completeSummaryReportDto);
		return completeSummaryReportDto;
	}

	private List<Object[]> getDropDownListForSummary(String code, List<String> divisionIdList, List<String> sectorIdList, List<String> customerIdList, List<String> commodityIdList) {

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getDropDownListForSummary | Execution start : Input : code : "+ code);

		if (code != null && code.equals("DIV")) {

			return jpnPriceSettingDao.getDivisions(divisionIdList, sectorIdList, customerIdList, commodityIdList);

		} else if (code != null && code.equals("SEC")) {

			return jpnPriceSettingDao.getSectors(divisionIdList, sectorIdList, customerIdList, commodityIdList);

		} else if (code != null && code.equals("COMM")) {

			return jpnPriceSettingDao.getCommodities(divisionIdList, sectorIdList, customerIdList, commodityIdList);

		} else if (code != null && code.equals("CUST")) {

			return jpnPriceSettingDao.getCustomers(divisionIdList, sectorIdList, customerIdList, commodityIdList);

		}

		return null;

	}

	private CompleteSummaryReportDto getPriceSettingDetailsForCustomers(List<String> customerIdList, Map<String, Object[]> customerLeadMap, Map<Integer, String> quoteCycleMap, String selectedDivision, String selectedSector, List<String> commodityIdList) {

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getPriceSettingDetailsForCustomers | Execution start ");

		CompleteSummaryReportDto completeSummaryReportDto = new CompleteSummaryReportDto();
		List<SummaryDataDto> summaryDataDtoList = new ArrayList<>();
		List<SummaryDto> summaryDtoList = new ArrayList<>();

		List<Object[]> objArray = jpnPriceSettingDao.getPriceSettingDataByCustomerId(customerIdList, selectedDivision, selectedSector, commodityIdList);
		Map<String, Long> mapForForeCastCount = jpnPriceSettingDao.getForecastChageCount(selectedDivision, selectedSector, customerIdList, commodityIdList);

		if (objArray != null) {
			objArray.forEach(obj -> {
				SummaryDataDto summaryDataDto = new SummaryDataDto();
				customerIdList.add((String) obj[0]);

				if (!customerLeadMap.isEmpty()) {
					Object[] lead = customerLeadMap.get((String) obj[0]);

					if (lead != null) {
						summaryDataDto.setLead((String) lead[1] + "  " + (String) lead[2]);
						summaryDataDto.setScdm((String) lead[1] + "  " + (String) lead[2]);
					}
				}
				summaryDataDto.setName((String) obj[1]);
				summaryDataDto.setDivision((String) obj[8]);
				summaryDataDto.setSector((String) obj[10]);

				if ((String) obj[12] != null && quoteCycleMap != null) {
					Integer key = Integer.parseInt((String) obj[12]);
					summaryDataDto.setPricingCycleFreq(quoteCycleMap.get(key));
				}
				summaryDataDto.setPartcount(new Long(((Integer) obj[13]).intValue()));
				summaryDataDto.setPartcount((Long)obj[26]);

				if ((Boolean) obj[14] != null && ((Boolean) obj[14]).equals(Boolean.TRUE)) {

					summaryDataDto.setWbReOpened("YES");
				} else {
					summaryDataDto.setWbReOpened("NO");
				}
				summaryDataDto.setLastWBGeneratedDate((Date) obj[15]);
				summaryDataDto.setWBSubMittedDate((Date) obj[16]);
				summaryDataDto.setCustomerAgreementReLoadedDate((Date) obj[17]);
				summaryDataDto.setSystemExtdStdCost((BigDecimal) obj[18]);
				summaryDataDto.setSystemExtdPP2((BigDecimal) obj[19]);
				summaryDataDto.setCmSuggPrice((BigDecimal) obj[20]);
				summaryDataDto.setScdmSuggPrice((BigDecimal) obj[21]);
				summaryDataDto.setCustomerAgreedPrice((BigDecimal) obj[23]);
				if ((Boolean) obj[14] != null && ((Boolean) obj[14]).equals(Boolean.TRUE)) {
					summaryDataDto.setCustomerSuggPrice((BigDecimal) obj[22]);
					summaryDataDto.setReOpenedChanges((BigDecimal) obj[24]);
				} else {
					summaryDataDto.setCustomerSuggPrice((BigDecimal) obj[24]);
					summaryDataDto.setReOpenedChanges(null);
				}
				summaryDataDto.setSystemDeltaPrice(getDeltaPrice(summaryDataDto.getSystemExtdPP2(), summaryDataDto.getSystemExtdStdCost()));
				summaryDataDto.setCmDeltaPrice(getDeltaPrice(summaryDataDto.getCmSuggPrice(), summaryDataDto.getSystemExtdStdCost()));
				summaryDataDto.setScdmDeltaPrice(getDeltaPrice(summaryDataDto.getScdmSuggPrice(), summaryDataDto.getSystemExtdStdCost()));
				summaryDataDto.setCustomerSuggDeltaPrice(getDeltaPrice(summaryDataDto.getCustomerSuggPrice(), summaryDataDto.getSystemExtdStdCost()));
				summaryDataDto.setCustomerAgreedDeltaPrice(getDeltaPrice(summaryDataDto.getCustomerAgreedPrice(), summaryDataDto.getSystemExtdStdCost()));
				summaryDataDto.setReOpenedChangesDeltaPrice(getDeltaPrice(summaryDataDto.getReOpenedChanges(), summaryDataDto.getSystemExtdStdCost()));

				BigDecimal sysetmDeltaPer = getDeltaPercentage(summaryDataDto.getSystemDeltaPrice(), summaryDataDto.getSystemExtdPP2());
				BigDecimal cmDeltaPer = getDeltaPercentage(summaryDataDto.getCmDeltaPrice(), summaryDataDto.getCmSuggPrice());
				BigDecimal scdmDeltaPer = getDeltaPercentage(summaryDataDto.getScdmDeltaPrice(), summaryDataDto.getScdmSuggPrice());
				BigDecimal custSuggDeltaPer = getDeltaPercentage(summaryDataDto.getCustomerSuggDeltaPrice(), summaryDataDto.getCustomerSuggPrice());
				BigDecimal custagrredDeltaPer = getDeltaPercentage(summaryDataDto.getCustomerAgreedDeltaPrice(), summaryDataDto.getCustomerAgreedPrice());
				BigDecimal reopenedDeltaPer = getDeltaPercentage(summaryDataDto.getReOpenedChangesDeltaPrice(), summaryDataDto.getReOpenedChanges());

				summaryDataDto.setSystemDeltaPercentage(sysetmDeltaPer);
				summaryDataDto.setCmDeltaPercentage(cmDeltaPer);
				summaryDataDto.setScdmDeltaPercentage(scdmDeltaPer);
				summaryDataDto.setCustomerSuggDeltaPercentage(custSuggDeltaPer);
				summaryDataDto.setCustomerAgreedDeltaPercentage(custagrredDeltaPer);
				summaryDataDto.setReOpenedChangesDeltaPercentage(reopenedDeltaPer);

				if (summaryDtoList.size() < 6) {
					SummaryDto summaryDto = new SummaryDto();
					summaryDto.setId((String) obj[0]);
					summaryDto.setName((String) obj[1]);
					summaryDto.setSystemSpv(sysetmDeltaPer);
					summaryDto.setCmSuggestedPer(cmDeltaPer);
					summaryDto.setScdmSuggPer(scdmDeltaPer);
					summaryDto.setScdmFinaPer(custSuggDeltaPer);
					summaryDto.setCustomerAgreedPer(custagrredDeltaPer);
					summaryDtoList.add(summaryDto);
				}
				summaryDataDto.setNoOfForeCastCostsChanged(mapForForeCastCount.get(obj[0]));
				summaryDataDtoList.add(summaryDataDto);
			});
		}
		completeSummaryReportDto.setSummaryDtoList(summaryDtoList);
		completeSummaryReportDto.setSummaryDataDto(summaryDataDtoList);

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getPriceSettingDetailsForCustomers | Execution end : Output : completeSummaryReportDto = "+ completeSummaryReportDto);

		return completeSummaryReportDto;
	}

}
