/*
 * Exposes master-data lookups as a Spring service that hands each read to a DAO and adds little
 * logic of its own. The first three methods wrap their result in a ResponseDto. Each sets status
 * true and code 200 first, and the catch block replaces these with false, 500 and the exception
 * message if any step throws, so callers check the flag rather than catch. Customer-based lookups
 * take two steps: the customer hierarchy DAO resolves profit-center data for the customer, then
 * the JPN master DAO queries by it. The remaining methods return raw values and let exceptions
 * reach the caller.
 */
package com.ixbenor.pricing.master.services;

import com.ixbenor.pricing.master.dao.CustomerHierarchyMasterDaoImpl;
import com.ixbenor.pricing.master.dao.DemandInventoryMasterDaoImpl;
import com.ixbenor.pricing.master.dao.ExchangeRateMasterDaoImpl;
import com.ixbenor.pricing.master.dao.JpnMasterDaoImp;
import com.ixbenor.pricing.master.dao.JpnSourcingMasterDaoImpl;
import com.ixbenor.pricing.master.dao.MarketConditionsMasterDaoImpl;
import com.ixbenor.pricing.master.dao.OpenOrdersDaoImpl;
import com.ixbenor.pricing.master.dto.JpnMasterDto;
import com.ixbenor.pricing.master.dto.ProfitCenterDetailsByCustIdDto;
import com.ixbenor.pricing.master.utils.JpnPricelistUiDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.math.MathContext;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The class-level javax.transaction.Transactional makes the Spring proxy run each public method
 * call in a transaction.
 */
@Service("PricingMasterService")
@Transactional
public class PricingMasterService implements PricingMasterServiceLocal {

	/**
	 * Every message starts with the "Pricing | PricingMasterService | method" prefix, so log lines
	 * can be filtered by method.
	 */
	Logger MYLOGGER = LoggerFactory.getLogger(PricingMasterService.class);


	@Autowired
	private JpnMasterDaoImp jpnMasterDaoImp;
	@Autowired
	private JpnSourcingMasterDaoImpl jpnSourcingDao;
	@Autowired
	private CustomerHierarchyMasterDaoImpl customerHierarchyMasterDaoImpl;
	@Autowired
	private ExchangeRateMasterDaoImpl exchangeRateMasterDaoImpl;
	@Autowired
	private OpenOrdersDaoImpl openOrdersDaoImpl;
	@Autowired
	private DemandInventoryMasterDaoImpl DemandInventoryMasterDaoImpl;
	@Autowired
	private MarketConditionsMasterDaoImpl marketConditionsMasterDaoImpl;
	@Autowired
	private JpnSourcingMasterDaoImpl jpnSourcingMasterDaoImpl;
	
	
	
	@Override
	public ResponseDto getCountOfJpnMasters(String commodityId) {
		MYLOGGER.info("Pricing | PricingMasterService | getCountOfJpnMasters | Execution start : Input : commodityId = "+commodityId);
		ResponseDto responseDto = new ResponseDto();
		try {
			// Success is set before the DAO call, and the catch block overwrites it, so a thrown
			// exception never leaves status true.
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			responseDto.setData(jpnMasterDaoImp.getCountOfJpnMasters(commodityId));
		}catch (Exception e) {
			MYLOGGER.error("Pricing | PricingMasterService | getCountOfJpnMasters | Message : "+e.getMessage(), e);
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | PricingMasterService | getCountOfJpnMasters | Execution end : Output : " +responseDto.toString());
		return responseDto;
	}

	@Override
	public ResponseDto getCommodityAndPartCountByCustomerId(String customerId) {
		
		MYLOGGER.info("Pricing | PricingMasterService | getCommodityAndPartCountByCustomerId | Execution start : Input : customerId = "+customerId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			// The profit centers for the customer feed the part-count query, and an exception in
			// either DAO call ends in the catch as a 500.
			List<String> profitCenter = customerHierarchyMasterDaoImpl.getProfitCenterbyCustomerId(customerId);
			responseDto.setData(jpnMasterDaoImp.getCommodityAndPartCountByCustomerId(profitCenter));
		}catch (Exception e) {
			MYLOGGER.error("Pricing | PricingMasterService | getCommodityAndPartCountByCustomerId | Message : "+responseDto.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | PricingMasterService | getCommodityAndPartCountByCustomerId | Execution end : Output : " +responseDto.toString());
		return responseDto;
	}

	@Override
	public ResponseDto getAllJpnPriceList(String customerId) {
		
		MYLOGGER.info("Pricing | PricingMasterService | getAllJpnPriceList | Execution start : Input : customerId = "+customerId);
		ResponseDto responseDto = new ResponseDto();
		try {
			
			
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			// A single hierarchy lookup gives the customer, sector and division names, and the
			// loop below copies them onto every price-list row.
			ProfitCenterDetailsByCustIdDto profitCenterDetailsByCustIdDto = customerHierarchyMasterDaoImpl.getProfitCenterDetailsByCustId(customerId);
			List<JpnPricelistUiDto> jpnPriceListUiDtoList = jpnMasterDaoImp.getAllJpnPriceList(profitCenterDetailsByCustIdDto.getProfitCenter());
			for(JpnPricelistUiDto jpnPricelistUiDto : jpnPriceListUiDtoList) {
				jpnPricelistUiDto.setCustomerName(profitCenterDetailsByCustIdDto.getCustomerName());
				jpnPricelistUiDto.setSectorName(profitCenterDetailsByCustIdDto.getSectorName());
				jpnPricelistUiDto.setDivisionName(profitCenterDetailsByCustIdDto.getDivisionName());
				// The spread is (pp2 - std) / pp2 as a fraction, not a percent: pp2 10 and std 8
				// give 0.2. DECIMAL128 caps the quotient at 34 significant digits, so a
				// non-terminating result such as 1/3 does not throw. A zero or null pp2, or a null
				// std, throws, and the catch returns a 500 with no data.
				jpnPricelistUiDto.setCurrSpvPercentage((jpnPricelistUiDto.getPp2().subtract(jpnPricelistUiDto.getStd())).divide(jpnPricelistUiDto.getPp2(), MathContext.DECIMAL128));
			}
			
			
			responseDto.setData(jpnPriceListUiDtoList);
		}catch (Exception e) {
			MYLOGGER.error("Pricing | PricingMasterService | getAllJpnPriceList | Message : "+responseDto.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | PricingMasterService | getAllJpnPriceList | Execution end : Output : " +responseDto.toString());
		return responseDto;
	}

	
	
	@Override
	public List<String> getAllPlants() {
		MYLOGGER.info("Pricing | PricingMasterService | getAllPlants | Execution start No Input Required");
		// There is no ResponseDto wrapping or exception handling here, so DAO exceptions reach the
		// caller directly.
		return jpnMasterDaoImp.getAllPlants();
	}

	@Override
	public Date getlastUndisputedSourceDate(String jpn, String plant) {
		MYLOGGER.info("Pricing | PricingMasterService | getlastUndisputedSourceDate | Execution start : Input : JPN = "+jpn+" and plant ="+plant);
		return jpnSourcingMasterDaoImpl.getlastUndisputedSourceDate(jpn,plant);
	}

	@Override
	public Boolean getCountOfSourcDate(String jpn, String plant) {
		MYLOGGER.info("Pricing | PricingMasterService | getCountOfSourcDate | Execution start : Input : JPN = " +jpn+ " and plant = "+plant);
		Long count =  jpnSourcingMasterDaoImpl.getCountOfSoucDate(jpn, plant);
		// The result is true only when the DAO count is positive, and false for zero.
		if( count > 0)
			return true;
		return false;
	}

	@Override
	public List<JpnMasterDto> getJpnMasterDetailsByProfitCenter(List<String> profitCenters, String jpnToinclude) {
		return jpnMasterDaoImp.getJpnMasterDetailsByProfitCenter(profitCenters, jpnToinclude);
		
	}
	
	
	@Override
	public JpnMasterDto getJpnMasterDtoByJpnPlant(String jpn,String plant) {
		return jpnMasterDaoImp.getJpnMasterDtoByJpnPlant(jpn,plant);
	}

	@Override
	public Integer getDaysSinceSrcDate(String jpn, String plant, Date lastUndisputedSrcDate) {
		
		// The DAO date serves only as a presence check, and the day count is measured from the
		// caller's lastUndisputedSrcDate.
		Date date = jpnSourcingMasterDaoImpl.getDaysSinceSrcDate(jpn, plant);
		if(!ServicesUtil.isEmpty(date) && !ServicesUtil.isEmpty(lastUndisputedSrcDate)) {
			// This is the elapsed time in milliseconds from lastUndisputedSrcDate to now.
			// DAYS.convert truncates toward zero, so 2.5 days (216,000,000 ms) gives 2, and a date
			// more than a day in the future gives a negative count.
			long dateDifference  = new Date().getTime() - lastUndisputedSrcDate.getTime(); 
	      return new Integer((int) TimeUnit.DAYS.convert(dateDifference, TimeUnit.MILLISECONDS));  
		}
		// The result is null when ServicesUtil.isEmpty judges either date empty.
		return null;
	}

}
