package com.ixbenor.pricing.services;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingDao;
import com.ixbenor.pricing.pricesetting.services.helpers.CompleteSummaryReportDto;
import com.ixbenor.pricing.pricesetting.services.helpers.FinalPriceCalulationDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SummaryDataDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SummaryDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SummaryOverviewDto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Class-level transaction, so each public method runs within one.
 */
@Service
@Transactional
public class JpnPriceSettingFacade implements JpnPriceSettingFacadeLocal {

	Logger MYLOGGER = LoggerFactory.getLogger(JpnPriceSettingFacade.class);

	@Autowired
	private JpnPriceSettingDao jpnPriceSettingDao;

	@Autowired
	private UserProfileFacadeLocal userProfileFacadeLocal;

	/**
	 * Builds summary rows per division when divisionIdList is non-null, otherwise per sector when
	 * sectorIdList is non-null. Returns null when both lists are null or the query yields no rows.
	 * Rows with a null id are skipped.
	 */
	private CompleteSummaryReportDto getPriceSettingDetailsForDivisionOrSector(List<String> divisionIdList,
			List<String> sectorIdList, Map<String, Object[]> leadMap, Map<Integer, String> quoteCycleMap,
			String selectedDivision, String selectedSector, List<String> commodityIdList) {

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getPriceSettingDetailsForCustomers | Execution start ");

		CompleteSummaryReportDto completeSummaryReportDto = null;
		List<SummaryDto> summaryDtoList = new ArrayList<>();
		List<SummaryDataDto> summaryDataDtoList = new ArrayList<>();
		List<Object[]> objArrayList = new ArrayList<>();

		if (divisionIdList != null) {
			objArrayList = jpnPriceSettingDao.getAvgPriceSettingDataByDivisionId(divisionIdList, commodityIdList);
		} else if (sectorIdList != null) {
			objArrayList = jpnPriceSettingDao.getAvgPriceSettingDataBySectorId(sectorIdList, selectedDivision);
		}
		if (!ServicesUtil.isEmpty(objArrayList)) {
			completeSummaryReportDto = new CompleteSummaryReportDto();
			// One overview is shared by all rows. Name, lead, part count, sector count and
			// customer count are overwritten per row, so the last row with an id wins.
			SummaryOverviewDto summaryOverviewDto = new SummaryOverviewDto();
			objArrayList.forEach(objArray -> {
				if (objArray[0] != null) {
					SummaryDataDto summaryDataDto = new SummaryDataDto();
					summaryDataDto.setId((String) objArray[0]);
					summaryDataDto.setName((String) objArray[1]);
					summaryOverviewDto.setName((String) objArray[1]);

					if (!leadMap.isEmpty()) {
						// The lead name joins elements 1 and 2 of the map entry keyed by the row
						// id.
						Object[] lead = leadMap.get((String) objArray[0]);
						if (lead != null) {
							summaryDataDto.setLead((String) lead[1] + " " + (String) lead[2]);
							summaryOverviewDto.setLead((String) lead[1] + "  " + (String) lead[2]);
						}
					}

					if (objArray[2] != null) {
						summaryDataDto.setPartcount((Long) objArray[2]);
						summaryOverviewDto.setPartCount((Long) objArray[2]);
					}
					if (objArray[9] != null) {
						summaryDataDto.setSystemExtdStdCost((BigDecimal) objArray[9]);
					}
					if (objArray[10] != null) {
						summaryDataDto.setSystemExtdPP2((BigDecimal) objArray[10]);
					}
					if (objArray[11] != null) {
						summaryDataDto.setCmSuggPrice((BigDecimal) objArray[11]);
					}
					if (objArray[12] != null) {
						summaryDataDto.setScdmSuggPrice((BigDecimal) objArray[12]);
					}

					if (objArray[14] != null) {
						summaryDataDto.setCustomerAgreedPrice((BigDecimal) objArray[14]);
					}

					// The CP and RO keys supply the customer proposal and reopened prices. The id
					// goes in the first argument for divisions and in the second for sectors.
					if (divisionIdList != null) {
						Map<String, BigDecimal> map = jpnPriceSettingDao
								.getCustomerProposalPriceForSectorOrDivision((String) objArray[0], null);
						summaryDataDto.setCustomerSuggPrice(map.get("CP"));
						summaryDataDto.setReOpenedChanges(map.get("RO"));

					} else {
						Map<String, BigDecimal> map = jpnPriceSettingDao
								.getCustomerProposalPriceForSectorOrDivision(null, (String) objArray[0]);
						summaryDataDto.setCustomerSuggPrice(map.get("CP"));
						summaryDataDto.setReOpenedChanges(map.get("RO"));
					}
					summaryOverviewDto.setSectorCount((Long) objArray[16]);
					summaryOverviewDto.setCustomerCount((Long) objArray[17]);

					summaryDataDto
							.setSystemDeltaPrice(getDeltaPrice(summaryDataDto.getSystemExtdPP2(), summaryDataDto.getSystemExtdStdCost()));
					summaryDataDto.setCmDeltaPrice(getDeltaPrice(summaryDataDto.getCmSuggPrice(), summaryDataDto.getSystemExtdStdCost()));
					summaryDataDto
							.setScdmDeltaPrice(getDeltaPrice(summaryDataDto.getScdmSuggPrice(), summaryDataDto.getSystemExtdStdCost()));
					summaryDataDto.setCustomerSuggDeltaPrice(
							getDeltaPrice(summaryDataDto.getCustomerSuggPrice(), summaryDataDto.getSystemExtdStdCost()));
					summaryDataDto.setCustomerAgreedDeltaPrice(
							getDeltaPrice(summaryDataDto.getCustomerAgreedPrice(), summaryDataDto.getSystemExtdStdCost()));

					summaryDataDto.setReOpenedChangesDeltaPrice(
							getDeltaPrice(summaryDataDto.getReOpenedChanges(), summaryDataDto.getSystemExtdStdCost()));
					BigDecimal sysetmDeltaPer = getDeltaPercentage(summaryDataDto.getSystemDeltaPrice(),
							summaryDataDto.getSystemExtdPP2());
					BigDecimal cmDeltaPer = getDeltaPercentage(summaryDataDto.getCmDeltaPrice(),
							summaryDataDto.getCmSuggPrice());
					BigDecimal scdmDeltaPer = getDeltaPercentage(summaryDataDto.getScdmDeltaPrice(),
							summaryDataDto.getScdmSuggPrice());
					BigDecimal custSuggDeltaPer = getDeltaPercentage(summaryDataDto.getCustomerSuggDeltaPrice(),
							summaryDataDto.getCustomerSuggPrice());
					BigDecimal custagrredDeltaPer = getDeltaPercentage(summaryDataDto.getCustomerAgreedDeltaPrice(),
							summaryDataDto.getCustomerAgreedPrice());
					BigDecimal reopenedDeltaPer = getDeltaPercentage(summaryDataDto.getReOpenedChangesDeltaPrice(),
							summaryDataDto.getReOpenedChanges());

					summaryDataDto.setSystemDeltaPercentage(sysetmDeltaPer);
					summaryDataDto.setCmDeltaPercentage(cmDeltaPer);
					summaryDataDto.setScdmDeltaPercentage(scdmDeltaPer);
					summaryDataDto.setCustomerSuggDeltaPercentage(custSuggDeltaPer);
					summaryDataDto.setCustomerAgreedDeltaPercentage(custagrredDeltaPer);
					summaryDataDto.setReOpenedChangesDeltaPercentage(reopenedDeltaPer);

					// Only the first six rows with an id become summary entries. Every row still
					// gets a detail entry.
					if (summaryDtoList.size() < 6) {
						SummaryDto summaryDto = new SummaryDto();
						summaryDto.setId((String) objArray[0]);
						summaryDto.setName((String) objArray[1]);
						if (objArray[3] != null) {
							// The overview total SPV is taken only from rows within the first six.
							summaryOverviewDto.setTotalSpvPartsForGcmSummary((BigDecimal) objArray[3]);
						}
						summaryDto.setSystemSpv(sysetmDeltaPer);
						summaryDto.setCmSuggestedPer(cmDeltaPer);
						summaryDto.setScdmSuggPer(scdmDeltaPer);
						// The SCDM final percentage is fed from the customer suggested delta.
						summaryDto.setScdmFinaPer(custSuggDeltaPer);
						summaryDto.setCustomerAgreedPer(custagrredDeltaPer);
						summaryDtoList.add(summaryDto);
					}

					// for forecast change count
					Map<String, Long> map = new LinkedHashMap<>();
					// The division path pairs each row id with selectedSector, and the sector path
					// pairs it with selectedDivision. One branch always runs here, since rows
					// exist only when one list was non-null.
					if (divisionIdList != null) {
						map = jpnPriceSettingDao.getForecastChageCount((String) objArray[0], selectedSector, null,
								commodityIdList);
					} else if (sectorIdList != null) {
						map = jpnPriceSettingDao.getForecastChageCount(selectedDivision, (String) objArray[0], null,
								commodityIdList);
					}

					summaryDataDto.setNoOfForeCastCostsChanged(map.get("ALL"));
					summaryDataDtoList.add(summaryDataDto);
				}
			});
			completeSummaryReportDto.setSummaryOverviewDto(summaryOverviewDto);
			completeSummaryReportDto.setSummaryDtoList(summaryDtoList);
			completeSummaryReportDto.setSummaryDataDto(summaryDataDtoList);
		}
		MYLOGGER.info(
				"Pricing | JpnPriceSettingServices | getPriceSettingDetailsForDivisionOrSector | Execution end : Output : completeSummaryReportDto = "
						+ (!ServicesUtil.isEmpty(completeSummaryReportDto) ? completeSummaryReportDto.toString()
								: null));
		return completeSummaryReportDto;
	}

	/**
	 * Returns value1 minus value2. A missing value2 leaves value1 unchanged, and a missing value1
	 * always gives null. For example, 120 against a cost of 100 gives 20.
	 */
	private BigDecimal getDeltaPrice(BigDecimal value1, BigDecimal value2) {

		if (value1 != null && value2 != null) {
			return value1.subtract(value2);
		} else if (value1 != null && value2 == null) {
			return value1;
		}
		return null;
	}

	/**
	 * Returns the delta as a percentage of value2, or null when either value is null or value2 is
	 * zero.
	 */
	private BigDecimal getDeltaPercentage(BigDecimal value1, BigDecimal value2) {

		if (value1 != null && value2 != null && value2.compareTo(BigDecimal.ZERO) != 0) {
			// equals compares scale as well, so only a zero with scale 0 takes this shortcut. A
			// zero such as 0.00 still goes through the division and yields a zero result.
			if (value1.equals(new BigDecimal("0"))) {
				return new BigDecimal("0");
			}
			// Divides by the base price, not the cost, at 7 places rounding up. For example, delta
			// 20 over price 120 gives 0.1666667, which becomes 16.6666700.
			return value1.divide(value2, 7, RoundingMode.CEILING).multiply(new BigDecimal("100"));
		} else
			return null;

	}

	/**
	 * Get sector count for summary
	 * 
	 * @param userId
	 *            id of the user
	 * @return response holding the sector count
	 */
	@Override
	public ResponseDto getSectorCountForSummary(String userId) {

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getSectorCountForSummary | Execution start : Input : userId = "
				+ userId);

		ResponseDto responseDto = new ResponseDto();
		String status = "";
		// A missing user still answers with status true and code 200, carrying only a message. Any
		// other failure puts the exception message in the data.
		try {
			status = userProfileFacadeLocal.getUserstatus(userId);
		} catch (NoResultException ex) {
			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | getSectorCountForSummary | Message : " + ex.getMessage());
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			responseDto.setMessage("No such user is there please check your user id");
			return responseDto;
		} catch (Exception e) {
			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | getSectorCountForSummary | Message : " + e.getMessage());
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			responseDto.setData(e.getMessage());
			return responseDto;
		}

		// Status must be exactly "ACTIVE". Any other value, null included, reports a count of 0
		// with a message.
		if (status != null && status.equals("ACTIVE")) {
			// The count is the size of the list returned as data, so that data must be a List.
			responseDto.setData(((List<?>) getSectorListForSummary(userId).getData()).size());
		} else {
			responseDto.setData(0);
			responseDto.setMessage("User is not active so that data is not there");
		}
		responseDto.setStatus(true);
		responseDto.setStatusCode(200);

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getSectorCountForSummary | Execution end : Output : responseDto = "
				+ responseDto.toString());
		return responseDto;
	}

	/**
	 * Get division count for summary
	 * 
	 * @param userId
	 *            id of the user
	 * @param flag
	 *            passed on to the division list lookup
	 * @return response holding the division count
	 */
	@Override
	public ResponseDto getDivisionCountForSummary(String userId, Boolean flag) {

		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | getDivisionCountForSummary | Execution start : Input : userId = "
						+ userId + " flag = " + flag);

		ResponseDto responseDto = new ResponseDto();
		String status = "";
		try {
			status = userProfileFacadeLocal.getUserstatus(userId);
		} catch (NoResultException ex) {
			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | getDivisionCountForSummary | Message : " + ex.getMessage());
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			responseDto.setMessage("No such user is there please check your user id");
			return responseDto;
		} catch (Exception e) {
			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | getDivisionCountForSummary | Message : " + e.getMessage());
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			responseDto.setData(e.getMessage());
			return responseDto;
		}

		if (status != null && status.equals("ACTIVE")) {
			// The flag is passed through to the division lookup, and the count is the size of the
			// List it returns as data.
			responseDto.setData(((List<?>) getDivisionListForSummary(userId, flag).getData()).size());
		} else {
			responseDto.setData(0);
			responseDto.setMessage("User is not active so that data is not there");
		}
		responseDto.setStatus(true);
		responseDto.setStatusCode(200);

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getDivisionCountForSummary | Execution end : Output : responseDto = "
				+ responseDto.toString());
		return responseDto;
	}

	/**
	 * Get commodity count for GCM summary
	 * 
	 * @param userId
	 *            id of the user
	 * @return response holding the commodity count
	 */
	@Override
	public ResponseDto getCommodityCountForGcmSummary(String userId) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | getCommodityCountForGcmSummary | Execution start : Input : userId = "
						+ userId);

		ResponseDto responseDto = new ResponseDto();
		String status = "";
		try {
			status = userProfileFacadeLocal.getUserstatus(userId);
		} catch (NoResultException ex) {
			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | getCommodityCountForGcmSummary | Message : " + ex.getMessage());
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			responseDto.setMessage("No such user is there please check your user id");
			return responseDto;
		} catch (Exception e) {
			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | getCommodityCountForGcmSummary | Message : " + e.getMessage());
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			responseDto.setData(e.getMessage());
			return responseDto;
		}

		if (status != null && status.equals("ACTIVE")) {
			// The count is the size of the List returned as data by the commodity lookup.
			responseDto.setData(((List<?>) getCommodityListForGcmSummary(userId).getData()).size());

		} else {
			responseDto.setData(0);
			responseDto.setMessage("User is not active so that data is not there");
		}
		responseDto.setStatus(true);
		responseDto.setStatusCode(200);

		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | getCommodityCountForGcmSummary | Execution end : Input : responseDto = "
						+ responseDto.toString());
		return responseDto;
	}

	/**
	 * Fills the derived final and customer price fields on the given dto in place and returns the
	 * same object. Both sections share FinalFcstCost, CustomerCurrFXRate and GrossDmd.
	 */
	@Override
	public FinalPriceCalulationDto calculateFinalAndCustomerFields(FinalPriceCalulationDto input,
			Boolean isIncludeFinalPrice, Boolean isIncludeCustomerPrice) {

		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | calculateFinalAndCustomerFields | Execution start : Input : FinalPriceCalulationDto = "
						+ input + " isIncludeFinalPrice = " + isIncludeFinalPrice + " isIncludeCustomerPrice =  "
						+ isIncludeCustomerPrice);

		// For Final Price Calculations
		if (isIncludeFinalPrice) {

			// if Final price > 0 and a Final Margin are both entered, both are reset to zero
			// so that only one of the two values is ever given priority
			if (!ServicesUtil.isEmpty(input.getFinalPrice()) && !ServicesUtil.isEmpty(input.getFinalMargin())
					&& input.getFinalPrice().compareTo(new BigDecimal(0)) > 0
					&& input.getFinalMargin().compareTo(new BigDecimal(0)) != 0) {
				input.setFinalPrice(new BigDecimal(0));
				input.setFinalMargin(new BigDecimal(0));
			}

			// Calculating Final Margin
			else if (!ServicesUtil.isEmpty(input.getFinalPrice())
					&& input.getFinalPrice().compareTo(new BigDecimal(0)) == 1) {
				if (!ServicesUtil.isEmpty(input.getFinalFcstCost())) {
					// The margin is the share of the price not taken by forecast cost. Cost 80 and
					// price 100 give 100 - 80 = 20.
					input.setFinalMargin(new BigDecimal("100")
							.subtract(input.getFinalFcstCost().divide(input.getFinalPrice(), 7, RoundingMode.CEILING)
									.multiply(new BigDecimal(100)))
							.setScale(5, RoundingMode.CEILING));
				}
			}
			// Calculating Final price if the above condition fails
			else if (!ServicesUtil.isEmpty(input.getFinalMargin())
					&& input.getFinalMargin().compareTo(new BigDecimal(0)) != 0) {
				// A margin of 100 is special-cased because (100 - 100) / 100 would be a zero
				// divisor below.
				if (input.getFinalMargin().compareTo(new BigDecimal(100)) == 0) {
					input.setFinalPrice(new BigDecimal(0));
				} else if (!ServicesUtil.isEmpty(input.getFinalFcstCost())) {
					BigDecimal temp1 = (new BigDecimal(100)).subtract(input.getFinalMargin());
					// Dividing by 100 always terminates, so this unscaled divide cannot throw. For
					// example, margin 20 gives 0.8, and cost 80 / 0.8 gives a price of 100.
					BigDecimal temp2 = temp1.divide(new BigDecimal(100));
					input.setFinalPrice(input.getFinalFcstCost().divide(temp2, 5, RoundingMode.CEILING).setScale(5,
							RoundingMode.CEILING));
				}
			}

			// Runs after the branches above, so a price derived from the margin, or reset to zero,
			// feeds the delta, effect, SPV and currency fields.
			if (!ServicesUtil.isEmpty(input.getFinalPrice())) {
				if (!ServicesUtil.isEmpty(input.getLastCycleFinalPrice())) {
					input.setFinalPriceDelta(
							input.getFinalPrice().subtract(input.getLastCycleFinalPrice()).setScale(5, RoundingMode.CEILING));
				}
				if (!ServicesUtil.isEmpty(input.getLastCycleFinalPrice()) && !ServicesUtil.isEmpty(input.getGrossDmd())
						&& input.getGrossDmd().compareTo(new BigDecimal(0)) == 1) {
					// The change from last cycle times gross demand. For example, 100 - 90 = 10
					// over demand 500 gives 5000. Skipped unless demand is positive.
					input.setFinalPriceEffect((input.getFinalPrice().subtract(input.getLastCycleFinalPrice()))
							.multiply(input.getGrossDmd()).setScale(5, RoundingMode.CEILING));
				}
				// Requires a positive price because the price is the divisor. Price 100 and cost
				// 80 give 20 percent.
				if (!ServicesUtil.isEmpty(input.getFinalFcstCost())
						&& input.getFinalPrice().compareTo(new BigDecimal(0)) == 1) {
					input.setFinalSPVPercentage((input.getFinalPrice().subtract(input.getFinalFcstCost()))
							.divide(input.getFinalPrice(), 7, RoundingMode.HALF_UP).multiply((new BigDecimal(100)))
							.setScale(5, RoundingMode.CEILING));
				}
				if (!ServicesUtil.isEmpty(input.getFinalFcstCost()) && !ServicesUtil.isEmpty(input.getGrossDmd())
						&& input.getGrossDmd().compareTo(new BigDecimal(0)) == 1) {
					input.setFinalSPVAmount((input.getFinalPrice().subtract(input.getFinalFcstCost()))
							.multiply(input.getGrossDmd()).setScale(5, RoundingMode.CEILING));
				}

				if (!ServicesUtil.isEmpty(input.getCustomerCurrFXRate())) {
					input.setCustCurrFinalJPNPrice(input.getFinalPrice().multiply(input.getCustomerCurrFXRate())
							.setScale(5, RoundingMode.CEILING));
				}
			}
		}

		// For Customer Price Calculations
		if (isIncludeCustomerPrice) {
			// Unlike the final price rules, both values must be positive to be reset, and below
			// only a positive margin derives a price.
			if (!ServicesUtil.isEmpty(input.getCustAgreedPrice()) && !ServicesUtil.isEmpty(input.getCustAgreedMargin())
					&& input.getCustAgreedPrice().compareTo(new BigDecimal(0)) > 0
					&& input.getCustAgreedMargin().compareTo(new BigDecimal(0)) > 0) {
				input.setCustAgreedPrice(new BigDecimal(0));
				input.setCustAgreedMargin(new BigDecimal(0));
			} else if (!ServicesUtil.isEmpty(input.getCustAgreedPrice())
					&& input.getCustAgreedPrice().compareTo(new BigDecimal(0)) == 1) {
				if (!ServicesUtil.isEmpty(input.getFinalFcstCost())) {
					input.setCustAgreedMargin(
							new BigDecimal("100")
									.subtract(input.getFinalFcstCost()
											.divide(input.getCustAgreedPrice(), 7, RoundingMode.HALF_UP)
											.multiply(new BigDecimal(100)))
									.setScale(5, RoundingMode.CEILING));
				}
			}
			// Calculating CustAgreedPrice if the above condition fails
			else if (!ServicesUtil.isEmpty(input.getCustAgreedMargin())
					&& input.getCustAgreedMargin().compareTo(new BigDecimal(0)) == 1) {
				if (input.getCustAgreedMargin().compareTo(new BigDecimal(100)) == 0) {
					input.setCustAgreedPrice(new BigDecimal(0));
				} else if (!ServicesUtil.isEmpty(input.getFinalFcstCost())) {
					BigDecimal temp1 = (new BigDecimal(100)).subtract(input.getCustAgreedMargin());
					BigDecimal temp2 = temp1.divide(new BigDecimal(100));
					// Rounds the division half-up at 7 places before the 5-place ceiling, unlike
					// the final price path.
					input.setCustAgreedPrice(input.getFinalFcstCost().divide(temp2, 7, RoundingMode.HALF_UP).setScale(5,
							RoundingMode.CEILING));
				}
			}

			if (!ServicesUtil.isEmpty(input.getCustAgreedPrice())) {
				if (!ServicesUtil.isEmpty(input.getFinalFcstCost()) && !ServicesUtil.isEmpty(input.getGrossDmd())) {
					// Measured against forecast cost, not last cycle price, and computed even when
					// gross demand is zero or negative.
					input.setCustAgreedPriceEffect((input.getCustAgreedPrice().subtract(input.getFinalFcstCost()))
							.multiply(input.getGrossDmd()).setScale(5, RoundingMode.CEILING));
				}
				if (!ServicesUtil.isEmpty(input.getCustomerCurrFXRate())) {
					input.setCustCurrCustAgreedPrice((input.getCustAgreedPrice()).multiply(input.getCustomerCurrFXRate())
							.setScale(5, RoundingMode.CEILING));
				}
			}
		}

		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | calculateFinalAndCustomerFields | Execution end : Input : FinalPriceCalulationDto = "
						+ input);

		return input;

	}
}
