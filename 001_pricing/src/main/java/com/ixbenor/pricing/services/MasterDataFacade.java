/*
 * Serves customer-hierarchy, sourcing, exchange-rate, demand, market-condition and customer master
 * data by delegating each request to one of the injected DAOs. Most lookup methods wrap the DAO
 * result in a ResponseDto. They set success status and code before the call, and if anything
 * throws they overwrite them with failure, 500 and the exception message, so those methods never
 * propagate exceptions. The remaining methods return DAO results directly and let exceptions
 * through. A few combine calls: the SAT view gathers counts from three sourcing queries, commodity
 * counts first resolve a customer's profit centers, and assembly demand parses a date before
 * handing demand data to the price-setting facade. The class holds no state of its own beyond the
 * injected collaborators and the logger.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.master.dao.AttributeRelationshipDao;
import com.ixbenor.pricing.master.dao.CustomerHierarchyMasterDao;
import com.ixbenor.pricing.master.dao.CustomerMasterDao;
import com.ixbenor.pricing.master.dao.DemandInventoryMasterDao;
import com.ixbenor.pricing.master.dao.ExchangeRateMasterDao;
import com.ixbenor.pricing.master.dao.JpnMasterDao;
import com.ixbenor.pricing.master.dao.JpnSourcingMasterDao;
import com.ixbenor.pricing.master.dao.MarketConditionsMasterDao;
import com.ixbenor.pricing.master.dao.OpenOrdersDao;
import com.ixbenor.pricing.master.dao.RevenueClassRangeMasterDao;
import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.CustomerMasterDto;
import com.ixbenor.pricing.master.dto.DemandInventoryMasterDto;
import com.ixbenor.pricing.master.dto.DivisionDto;
import com.ixbenor.pricing.master.dto.JpnSourcingMasterDto;
import com.ixbenor.pricing.master.dto.SectorDto;
import com.ixbenor.pricing.master.utils.DivisionMasterDataDto;
import com.ixbenor.pricing.master.utils.ProfitCenterUiDto;
import com.ixbenor.pricing.master.utils.SatViewMainUiDto;
import com.ixbenor.pricing.master.utils.SatViewUiDto;
import com.ixbenor.pricing.master.utils.SectorMasterDataDto;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.services.helpers.CustomerDetailsDto;
import com.ixbenor.pricing.services.helpers.LookUpResponseDto;
import com.ixbenor.pricing.services.helpers.SectorListDto;
import com.ixbenor.pricing.utilities.services.LookUpConfigServiceLocal;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class MasterDataFacade implements MasterDataFacadeLocal {

	/**
	 * Per-instance logger; each entry is prefixed with "Pricing | MasterDataFacade | " and the
	 * method label so output can be filtered by method.
	 */
	Logger MYLOGGER = LoggerFactory.getLogger(MasterDataFacade.class);

	@Autowired
	private UtilitiesFacadeLocal utilitiesFacadeLocal;
	@Autowired
	private LookUpConfigServiceLocal lookUpConfigServiceLocal;
	/**
	 * Used only by getAssemblyDemandByJpnPlant, which hands it the parsed quote date and the
	 * demand record.
	 */
	@Autowired
	private JpnPriceSettingFacadeLocal jpnPriceSettingFacadeLocal;

	@Autowired
	private JpnMasterDao jpnMasterDao;
	@Autowired
	private CustomerHierarchyMasterDao customerHierarchyMasterDao;
	@Autowired
	private ExchangeRateMasterDao exchangeRateMasterDao;
	@Autowired
	private OpenOrdersDao openOrdersDao;
	/**
	 * The field has the same simple name as its type. In calls such as
	 * DemandInventoryMasterDao.getDemandInventoryMasterByJpnPlant(...), Java resolves that name to
	 * this field rather than the type, so they are instance calls on the injected bean.
	 */
	@Autowired
	private DemandInventoryMasterDao DemandInventoryMasterDao;
	@Autowired
	private MarketConditionsMasterDao marketConditionsMasterDao;
	@Autowired
	private JpnSourcingMasterDao jpnSourcingMasterDao;
	@Autowired
	private CustomerMasterDao customerMasterDao;
	@Autowired
	private AttributeRelationshipDao attributeRelationshipDao;
	@Autowired
	private RevenueClassRangeMasterDao revenueClassRangeMasterDao;

	/**
	 * Returns the customers of the given sectors inside a LookUpResponseDto carrying fixed header,
	 * title and selected labels, so the caller receives both the list and its display captions in
	 * one payload.
	 */
	@Override
	public ResponseDto getCustomersBySectorIdList(SectorListDto sectorIdDto) {
		MYLOGGER.info(
				"Pricing | MasterDataFacade | getCustomersBySectorIdList | Execution start : Input : SectorListDto = "
						+ sectorIdDto);
		ResponseDto responseDto = new ResponseDto();
		LookUpResponseDto additionalDataWithList = new LookUpResponseDto();
		try {
			// Success status and code are set before the DAO call; if the call throws, the catch
			// block replaces them, so a caller never sees 200 alongside a failure.
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			additionalDataWithList.setHeader("Customer List");
			additionalDataWithList.setTitle("Customer");
			additionalDataWithList.setSelected("Selected Customer");
			// A null sectorIdDto throws a NullPointerException here, which the catch turns into a
			// 500 response rather than letting it escape.
			additionalDataWithList.setList(customerHierarchyMasterDao.getCustomersBySectorIds(sectorIdDto.getSectorIds()));
			responseDto.setData(additionalDataWithList);
		} catch (Exception e) {
			MYLOGGER.error("Pricing | MasterDataFacade | getCustomersBySectorIdList | Message : "
					+ responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | MasterDataFacade | getCustomersBySectorIdList | Execution end : Output : "
				+ responseDto.toString());
		return responseDto;
	}

	@Override
	public ResponseDto getAllDivisions() {
		MYLOGGER.info("Pricing | MasterDataFacade | getAllDivisions | Execution start No Input Required");
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(customerHierarchyMasterDao.getAllDivisions());
		} catch (Exception e) {
			MYLOGGER.error("Pricing | MasterDataFacade | getAllDivisions | Message : " + responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | MasterDataFacade | getAllDivisions | Execution end : Output : "
				+ responseDto.toString());
		return responseDto;
	}

	/**
	 * Builds the SAT view for one JPN and plant. The detail rows come from a query that also takes
	 * workbookId and customerProfileId, while the customer and supplier counts are queried by jpn
	 * and plant alone.
	 */
	@Override
	public ResponseDto getSatViewByJpnPlantFromJpnSourcing(String workbookId, String customerProfileId, String jpn, String plant) {
		MYLOGGER.info(
				"Pricing | MasterDataFacade | getSatViewByJpnPlantFromJpnSourcing | Execution start : Input : JPN = "
						+ jpn + " and Plant = " + plant);
		ResponseDto responseDto = new ResponseDto();
		SatViewMainUiDto satViewMainUiDto = null;
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			List<SatViewUiDto> satViewUiDtoList = jpnSourcingMasterDao.getSatViewByJpnPlant(workbookId,customerProfileId,jpn, plant);
			if (!ServicesUtil.isEmpty(satViewUiDtoList)) {
				satViewMainUiDto = new SatViewMainUiDto();
				satViewMainUiDto.setCustomers(jpnSourcingMasterDao.getCustomerCountForSatView(jpn, plant));
				// Records is the number of detail rows returned, e.g. 4 rows give 4 regardless of
				// the separate customer and supplier counts.
				satViewMainUiDto.setRecords(satViewUiDtoList.size());
				satViewMainUiDto.setSuppliers(jpnSourcingMasterDao.getDistinctSupplier(jpn, plant));
				satViewMainUiDto.setSatViewUiDtoList(satViewUiDtoList);
			} else {
				// With no rows the data still carries a summary with zero counts, so callers can
				// read totals without a null check. Status becomes false with message "No data",
				// but statusCode stays 200 because only the catch block sets 500.
				satViewMainUiDto = new SatViewMainUiDto();
				// The zero values use BigInteger and Long to match the types the sourcing DAO
				// returns for the customer and supplier counts.
				satViewMainUiDto.setCustomers(new BigInteger ("0"));
				satViewMainUiDto.setRecords(0);
				satViewMainUiDto.setSuppliers(new Long ( 0));
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setMessage("No data");
			}
			responseDto.setData(satViewMainUiDto);
		} catch (Exception e) {
			MYLOGGER.error("Pricing | MasterDataFacade | getSatViewByJpnPlantFromJpnSourcing | Message : "
					+ responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info(
				"Pricing | MasterDataFacade | getSatViewByJpnPlantFromJpnSourcing | Execution end : Output : "
						+ responseDto.toString());
		return responseDto;
	}

	@Override
	public ResponseDto getSectorsByDivisionId(String divisionId) {
		MYLOGGER.info("Pricing | MasterDataFacade | getSectorsByDivisionId | Execution start : Input : divisionId = "
				+ divisionId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(customerHierarchyMasterDao.getSectorsByDivisionId(divisionId));
		} catch (Exception e) {
			MYLOGGER.error("Pricing | MasterDataFacade | getSectorsByDivisionId | Message : "
					+ responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | MasterDataFacade | getSectorsByDivisionId | Execution end : Output : "
				+ responseDto.toString());
		return responseDto;
	}

	@Override
	public ResponseDto getProfitCenterbyCustomerId(String customerId) {
		MYLOGGER.info(
				"Pricing | MasterDataFacade | getProfitCenterbyCustomerId | Execution start : Input : customerId = "
						+ customerId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(customerHierarchyMasterDao.getProfitCenterbyCustomerId(customerId));
		} catch (Exception e) {
			MYLOGGER.error("Pricing | MasterDataFacade | getProfitCenterbyCustomerId | Message : "
					+ responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | MasterDataFacade | getProfitCenterbyCustomerId | Execution end : Output : "
				+ responseDto.toString());
		return responseDto;
	}

	/**
	 * Parses the quote start date, loads the demand and inventory record for the JPN and plant,
	 * and returns the gross demand the price-setting facade computes from the quote cycle, date
	 * and record.
	 */
	@Override
	public BigDecimal getAssemblyDemandByJpnPlant(String quoteCycle, String quoteStartDate, String jpn, String plant) {
		// A new formatter is created on every call, so the SimpleDateFormat, which is not
		// thread-safe, is never shared between concurrent requests.
		SimpleDateFormat formater = new SimpleDateFormat("MM/dd/yyyy");
		formater.setLenient(false);
		DemandInventoryMasterDto dto = null;
		Date date = null;
		try {
			// A string that is not month/day/four-digit-year only prints a stack trace, and date
			// stays null, for which calculateGrossDemand returns null. Parsing is not lenient, so
			// an out-of-range month or day fails instead of rolling over into a later date.
			date = formater.parse(quoteStartDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The demand lookup runs even when parsing failed. For an input such as "13/01/2024", the
		// month 13 is rejected and the facade receives a null date together with a loaded record.
		dto = DemandInventoryMasterDao.getDemandInventoryMasterByJpnPlant(jpn, plant);
		return jpnPriceSettingFacadeLocal.calculateGrossDemand(quoteCycle, date, dto);
	}

	@Override
	public ResponseDto getProfitCenterbySectorId(String sectorId) {
		MYLOGGER.info("Pricing | MasterDataFacade | getProfitCenterbySectorId | Execution start : Input : sectorId = "
				+ sectorId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(customerHierarchyMasterDao.getProfitCenterbySectorId(sectorId));
		} catch (Exception e) {
			MYLOGGER.error("Pricing | MasterDataFacade | getProfitCenterbySectorId | Message : "
					+ responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | MasterDataFacade | getProfitCenterbySectorId | Execution end : Output : "
				+ responseDto.toString());
		return responseDto;
	}

	/**
	 * Runs in two steps: it resolves the customer's profit centers, then counts commodities and
	 * parts across that list. An exception in either step yields a single 500 response.
	 */
	@Override
	public ResponseDto getCommodityAndPartCountByCustomerId(String customerId) {
		MYLOGGER.info(
				"Pricing | MasterDataFacade | getCommodityAndPartCountByCustomerId | Execution start : Input : customerId = "
						+ customerId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			List<String> profitCenterList = customerHierarchyMasterDao.getProfitCenterbyCustomerId(customerId);
			responseDto.setData(jpnMasterDao.getCommodityAndPartCountByCustomerId(profitCenterList));
		} catch (Exception e) {
			MYLOGGER.error("Pricing | MasterDataFacade | getCommodityAndPartCountByCustomerId | Message : "
					+ responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info(
				"Pricing | MasterDataFacade | getCommodityAndPartCountByCustomerId | Execution end : Output : "
						+ responseDto.toString());
		return responseDto;
	}

	/**
	 * Unlike the ResponseDto wrappers, this method has no try block, so a DAO exception propagates
	 * to the caller; only the start is logged.
	 */
	@Override
	public BigDecimal getRateForCurrency(String sapCurrency) {
		MYLOGGER.info("Pricing | MasterDataFacade | getRateForCurrency | Execution start : Input : String = "
				+ sapCurrency);
		return exchangeRateMasterDao.getRateForCurrency(sapCurrency);
	}

	@Override
	public ResponseDto getListOfCurrencies() {
		MYLOGGER.info("Pricing | MasterDataFacade | getListOfCurrencies | Execution start No Input Required ");
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(exchangeRateMasterDao.getListOfCurrencies());
		} catch (Exception e) {
			MYLOGGER.error("Pricing | MasterDataFacade | getListOfCurrencies | Message : " + responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info(
				"Pricing | MasterDataFacade | getListOfCurrencies | Execution end : Output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Turns raw customer-detail rows into a map keyed by customer id. With no rows it returns an
	 * empty map, never null.
	 */
	@Override
	public Map<String, CustomerDetailsDto> getCustomerDetailByCustomerId(List<String> customerIdList) {
		MYLOGGER.info(
				"Pricing | MasterDataFacade | getCustomerDetailByCustomerId | Execution start : Input : List<String> = "
						+ customerIdList);
		Map<String, CustomerDetailsDto> customerDetailsDtoMap = new HashMap<>();
		List<Object[]> customerDetailObjectList = customerHierarchyMasterDao.getCustomerDetailByCustomerId(customerIdList);
		if (!ServicesUtil.isEmpty(customerDetailObjectList))
			for (Object[] objects : customerDetailObjectList) {
				// Column positions are fixed: 0 id, 1 currency, 2 quote cycle, 3 revenue
				// classification, 4 recoup reason, 5 name, 6 version id, 7 JPN-to-include. A
				// column that is not a String throws ClassCastException out of this method.
				CustomerDetailsDto customerDetailsDto = new CustomerDetailsDto();
				customerDetailsDto.setCustomerCurrency((String) objects[1]);
				customerDetailsDto.setQuoteCycle((String) objects[2]);
				customerDetailsDto.setRevenueClassification((String) objects[3]);
				customerDetailsDto.setRecoupReason((String) objects[4]);
				customerDetailsDto.setCustomerName((String) objects[5]);
				customerDetailsDto.setVersionId((String) objects[6]);
				customerDetailsDto.setJpnToInclude((String) objects[7]);
				customerDetailsDto.setCustomerId((String) objects[0]);
				// If the query returns the same id twice, HashMap.put keeps the later row, so each
				// id maps to exactly one detail object.
				customerDetailsDtoMap.put((String) objects[0], customerDetailsDto);
			}
		MYLOGGER.info(
				"Pricing | MasterDataFacade | getCustomerDetailByCustomerId | Execution end : Output : " + customerDetailsDtoMap.toString());
		return customerDetailsDtoMap;
	}

	@Override
	public Object[] getCalculatedLastPoCost(String jpn, String plant) {
		return openOrdersDao.getCalculatedLastPoCost(jpn, plant);
	}

	@Override
	public String getMarketConditionBySubcommodity(String subCommodity, String marketAttribute) {
		return marketConditionsMasterDao.getMarketConditionBySubcommodity(subCommodity, marketAttribute);
	}

	@Override
	public List<Object[]> getCalculatedPoAvgCost(String jpn, String plant) {
		return openOrdersDao.getCalculatedPoAvgCost(jpn, plant);
	}

	/**
	 * Returns 1 when the supplier's SAT percentages are not all equal and 0 otherwise.
	 */
	@Override
	public int getSatPctStatusBySupplier(String supplier) {
		int flag = 0;
		List<BigDecimal> satPctList = jpnSourcingMasterDao.getSatPctStatusBySupplier(supplier);
		// The first entry seeds the comparison; an empty list returns 0.
		if (ServicesUtil.isEmpty(satPctList))
			return flag;
		// Because the loop breaks on the first mismatch, prevSatPct always equals every earlier
		// entry, so this is an all-equal test. For example, [10, 10.0, 12] gives 1, and [10,
		// 10.00] gives 0 since compareTo ignores scale.
		BigDecimal prevSatPct = satPctList.get(0);
		// The first iteration compares element 0 with itself, which always matches. A null element
		// in the list would throw NullPointerException at compareTo.
		for (BigDecimal satPct : satPctList) {
			if (satPct.compareTo(prevSatPct) != 0) {
				flag = 1;
				break;
			}
			prevSatPct = satPct;
		}
		return flag;
	}

	/**
	 * Only the first two quoted costs are inspected. The flag is 1 only when the first is strictly
	 * greater than the second; an equal or lower first entry returns 0.
	 */
	@Override
	public int getQuoteItemStatusByJpnPlant(String jpn, String plant, Date lastCycleApprovalDate) {
		int flag = 0;
		// The list is dereferenced with size() without an empty or null check, so a null result
		// would throw NullPointerException to the caller.
		List<BigDecimal> supplierQuotedCostList = jpnSourcingMasterDao.getQuoteItemStatusByJpnPlant(jpn,plant,lastCycleApprovalDate);
		// Fewer than two entries leave the flag at 0. BigDecimal.compareTo ignores scale and returns -1, 0 or 1,
		// so 12.50 against 12.00 sets the flag to 1, while 12.0 against 12.00 leaves it at 0.
		if(supplierQuotedCostList.size() > 1 && supplierQuotedCostList.get(0).compareTo(supplierQuotedCostList.get(1)) == 1)
			flag = 1;
		return flag;
	}

	@Override
	public BigDecimal getWeightedAvgQuotedCost(String jpn, String plant, Date lastUndisputedSourceDate, String customerProfileId) {
		return jpnSourcingMasterDao.getWeightedAvgQuotedCost(jpn,plant,lastUndisputedSourceDate,customerProfileId);
	}

	@Override
	public List<JpnSourcingMasterDto> getJpnSourcingDtoByJpnPlant(String jpn, String plant) {
		return jpnSourcingMasterDao.getJpnSourcingDtoByJpnPlant(jpn,plant);
	}

	@Override
	public List<Object[]> getJpnMasterByCustomerId(String customerId,String versionId,String jpnToInclude) {
		return jpnMasterDao.getJpnMasterByCustomerId(customerId,versionId,jpnToInclude);
	}

	@Override
	public DemandInventoryMasterDto getDemandInventoryMasterByJpnPlant(String jpn, String plant) {
		return DemandInventoryMasterDao.getDemandInventoryMasterByJpnPlant(jpn, plant);
	}

	/**
	 * Returns the raw row from the hierarchy DAO; callers must know its column layout. Only the
	 * input is logged.
	 */
	@Override
	public Object[] getSectorDetailsByCustomerId(String customerId) {
		MYLOGGER.info("Pricing | MasterDataFacade | getSectorDetailsByCustomerId | Execution start : Input : customerId = "+customerId);
		return customerHierarchyMasterDao.getSectorDetailsByCustomerId(customerId);
	}

	/**
	 * Delegates the revenue-to-class mapping for the sector entirely to the range DAO; this method
	 * does no range checking itself.
	 */
	@Override
	public String getRevenueClassification(String sectorId, BigDecimal revenue) {
		MYLOGGER.info("Pricing | MasterDataFacade | getRevenueClassification | Execution start : Input : sectorId = "+sectorId+" and Customer Revenue = "+revenue);
		return revenueClassRangeMasterDao.getRevenueClassification(sectorId,revenue);
	}

	/**
	 * Same wrapper pattern as getAllDivisions, returning every sector; a DAO exception becomes a
	 * 500 response.
	 */
	@Override
	public ResponseDto getAllSectors() {
		MYLOGGER.info("Pricing | MasterDataFacade | getAllDivisions | Execution start No Input Required");
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(customerHierarchyMasterDao.getAllSectors());
		} catch (Exception e) {
			MYLOGGER.error("Pricing | MasterDataFacade | getAllDivisions | Message : " + responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | MasterDataFacade | getAllDivisions | Execution end : Output : "
				+ responseDto.toString());
		return responseDto;
	}

	/**
	 * Writes no log lines. Every Exception raised by the DAO, checked or not, is caught and folded
	 * into a 500 response.
	 */
	@Override
	public ResponseDto getAllCustomerIds() throws NoResultFault {
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(customerMasterDao.getAllCustomerIds());
		} catch (Exception e) {
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		return responseDto;
	}

	/**
	 * Wraps the single sectorId in a list to reuse the multi-sector query, passing the literal "F"
	 * as its second argument.
	 */
	@Override
	public SectorMasterDataDto getMasterDataForSector(String sectorId) {
		SectorMasterDataDto sectorMasterDataDto = null;
		List<String> sectorList = new ArrayList<String>();
		sectorList.add(sectorId);
		List<SectorDto> sectorDtoList = customerHierarchyMasterDao.getSectorsBySectorIds(sectorList,"F");
		// Both queries run before the emptiness check, so the customer query executes even when
		// the sector is not found.
		List<CustomerDto> customerDtoList = customerHierarchyMasterDao.getCustomersBySectorId(sectorId);
		// Returns null when no sector matches. When several match, only the first supplies the id
		// and name.
		if(!ServicesUtil.isEmpty(sectorDtoList)) {
			sectorMasterDataDto = new SectorMasterDataDto();
			sectorMasterDataDto.setSectorId(sectorDtoList.get(0).getSectorId());
			sectorMasterDataDto.setSectorName(sectorDtoList.get(0).getSectorName());
			sectorMasterDataDto.setCustomerList(customerDtoList);
		}
		return sectorMasterDataDto;
	}

	/**
	 * Runs three hierarchy queries and returns null when no division record is found. Otherwise it
	 * combines them into one object whose id is taken from the parameter rather than from the
	 * loaded record.
	 */
	@Override
	public DivisionMasterDataDto getMasterDataForDivision(String divisionId) {
		DivisionMasterDataDto divisionMasterDataDto = null;
		DivisionDto divisionDto = customerHierarchyMasterDao.getDivisionByDivisionId(divisionId,"F");
		List<CustomerDto> customerDtoList = customerHierarchyMasterDao.getCustomersByDivisionId(divisionId);
		List<SectorDto> sectorDtoList = customerHierarchyMasterDao.getSectorsByDivisionId(divisionId);
		// The customer and sector lists are attached as returned, so a found division with no
		// customers still produces a result, with an empty or DAO-supplied customer list.
		if(!ServicesUtil.isEmpty(divisionDto)) {
			divisionMasterDataDto = new DivisionMasterDataDto();
			divisionMasterDataDto.setDivisionId(divisionId);
			divisionMasterDataDto.setDivisionName(divisionDto.getDivisionName());
			divisionMasterDataDto.setCustomerList(customerDtoList);
			divisionMasterDataDto.setSectorList(sectorDtoList);
		}
		return divisionMasterDataDto;
	}
	
	/**
	 * Passes null as the DAO's middle argument, so only the commodity ids and the deletion flag
	 * are supplied.
	 */
	@Override
	public List<CustomerDto> getCustomersByCommodityId(List<String> commodityIdList,String deletionFlag) {
		return attributeRelationshipDao.getCustomersByCommodityId(commodityIdList, null, deletionFlag);
	}

	/**
	 * noRollbackFor keeps a NoResultException or NonUniqueResultException thrown through this
	 * boundary from marking the transaction rollback-only, so a calling transaction can handle a
	 * missing or duplicate customer and still commit.
	 */
	@Override
	@Transactional(noRollbackFor = { NoResultException.class, NonUniqueResultException.class })
	public CustomerMasterDto getCustomerDataByCustomerId(String customerId) throws NoResultException, NonUniqueRecordFault {
		return customerMasterDao.getCustomerDataByCustomerId(customerId);
	}

	/**
	 * Passes the deletion flag through unchanged; which records count as active is decided by the
	 * DAO query.
	 */
	@Override
	public Long getAllActiveCustomerCount(String deletionFlag) {
		return customerMasterDao.getAllActiveCustomerCount(deletionFlag);
	}

	@Override
	public List<CustomerDto> getCustomersByDivisionIds(List<String> associationList) {
		return customerHierarchyMasterDao.getCustomersByDivisionIds(associationList);
	}

	/**
	 * Counts only among the given customer ids, in contrast to getAllActiveCustomerCount, which
	 * takes a deletion flag instead of an id list.
	 */
	@Override
	public Long getActiveCustomerCount(List<String> customerIds) {
		return customerMasterDao.getActiveCustomerCount(customerIds);
	}

	@Override
	public List<CustomerMasterDto> getAllCustomerMasterData() throws NoResultFault {
		return customerMasterDao.getAllCustomerMasterData();
	}

	@Override
	public List<CustomerDto> getCustomersBySectorIds(List<String> sectorIds) {
		return customerHierarchyMasterDao.getCustomersBySectorIds(sectorIds);
	}

	/**
	 * Returns the DAO's map keyed as the DAO builds it; no merging or filtering happens here.
	 */
	@Override
	public Map<String, ProfitCenterUiDto> getCustAndSecByProfitCenter(List<String> profitCenterList) {
		return customerHierarchyMasterDao.getCustAndSecByProfitCenter(profitCenterList);
	}

	/**
	 * Unlike getCustomersByCommodityId, this passes the deletion flag directly as the second DAO
	 * argument, with no null placeholder.
	 */
	@Override
	public List<DivisionDto> getDivisionsByCommodityId(List<String> commodityIdList, String deletionFlag) {
		return attributeRelationshipDao.getDivisionsByCommodityId(commodityIdList, deletionFlag);
	}
}
