package com.ixbenor.pricing.services;

import com.ixbenor.pricing.customerprofile.dto.CustomerPricingCycleDto;
import com.ixbenor.pricing.master.dto.JpnSourcingMasterDto;
import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingDao;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingWorkbookDao;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingWorkbookDto;
import com.ixbenor.pricing.services.helpers.CustomerDetailsDto;
import com.ixbenor.pricing.utilities.dto.ActivityLogDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class JpnPriceSettingFacade implements JpnPriceSettingFacadeLocal {
		
	Logger MYLOGGER=LoggerFactory.getLogger(JpnPriceSettingFacade.class);
	
	@Autowired
	private JpnPriceSettingDao jpnPriceSettingDao;
	
	@Autowired
	private JpnPriceSettingWorkbookDao jpnPriceSettingWorkbookDao;
	
	@Autowired
	private CustomerProfileFacadeLocal customerProfileFacadeLocal;
	
	@Autowired
	private UtilitiesFacadeLocal utilitiesFacadeLocal;
	
	/**
	 * Builds a key by concatenating levels from most to least specific, with no separator. Empty
	 * values are skipped. hr sets the depth. Attribute 4 is included only when hr is exactly 5,
	 * and commodity is always included. For example, hr=3 gives attribute2 + attribute1 +
	 * subCommodity + commodity.
	 */
	public String getNodeId(JpnPriceSettingDto jpnPriceSettingDto,int hr) {
		
		StringBuffer nodeId = new StringBuffer();
		
		if( !ServicesUtil.isEmpty(jpnPriceSettingDto.getAttribute4Value()) && hr==5 ) {			
			nodeId.append(jpnPriceSettingDto.getAttribute4Value());
		}
		if( !ServicesUtil.isEmpty(jpnPriceSettingDto.getAttribute3Value()) && (hr>=4)) {			
			nodeId.append(jpnPriceSettingDto.getAttribute3Value());
		}
		if( !ServicesUtil.isEmpty(jpnPriceSettingDto.getAttribute2Value()) && (hr>=3)) {			
			nodeId.append(jpnPriceSettingDto.getAttribute2Value());
		}
		if( !ServicesUtil.isEmpty(jpnPriceSettingDto.getAttribute1Value()) && (hr>=2)) {			
			nodeId.append(jpnPriceSettingDto.getAttribute1Value());
		}
		if( !ServicesUtil.isEmpty(jpnPriceSettingDto.getSubCommodity()) && (hr>=1)) {
			nodeId.append(jpnPriceSettingDto.getSubCommodity());				
		}
		if( !ServicesUtil.isEmpty(jpnPriceSettingDto.getCommodity())) {
			nodeId.append(jpnPriceSettingDto.getCommodity());						
		}
		return nodeId.toString();
	}
	
	/**
	 * Computes top revenue, spend and margin as unit price times gross demand. compareTo(...) == 1
	 * means strictly positive, so null, zero and negative values are all treated as absent.
	 */
	private JpnPriceSettingDto getTopClassificationCalc(JpnPriceSettingDto jpnPriceSettingDto) {
		
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getTopClassificationCalc | Execution start : Input : jpnPriceSettingDto = "+jpnPriceSettingDto+" previousWorkbookDetailsDto");
		
		BigDecimal zero = new BigDecimal(0);
		if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand()) && jpnPriceSettingDto.getGrossDemand().compareTo(zero) == 1 ) {
			// decide LastCAFinalOrPP2Price
			BigDecimal LastCAFinalOrPP2Price=null;
			BigDecimal LastFcstCostOrStdPrice=null;
			
			// Revenue price falls back in order: last customer-agreed price, then last final
			// price, then PP2. Spend price is last forecast cost, else STD. Example: demand 100,
			// agreed price 0, final price 2.5, forecast cost null, STD 2 gives revenue 250, spend
			// 200, margin 50.
			if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleCustomerAgreedPrice()) && jpnPriceSettingDto.getLastCycleCustomerAgreedPrice().compareTo(zero) == 1 ) {
				LastCAFinalOrPP2Price=jpnPriceSettingDto.getLastCycleCustomerAgreedPrice();
			}else if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalPrice()) && jpnPriceSettingDto.getLastCycleFinalPrice().compareTo(zero)==1) {
				LastCAFinalOrPP2Price = jpnPriceSettingDto.getLastCycleFinalPrice();
			}else {
				LastCAFinalOrPP2Price = jpnPriceSettingDto.getPp2();
			}
			
			if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalFcstCost()) && jpnPriceSettingDto.getLastCycleFinalFcstCost().compareTo(zero)==1) {
				LastFcstCostOrStdPrice = jpnPriceSettingDto.getLastCycleFinalFcstCost();
			}else {
				LastFcstCostOrStdPrice = jpnPriceSettingDto.getStd();
			}
			
			// A fallback price that is missing or not positive yields 0 rather than a negative or
			// null product.
			if(!ServicesUtil.isEmpty(LastCAFinalOrPP2Price) && LastCAFinalOrPP2Price.compareTo(zero) == 1){
				jpnPriceSettingDto.setTopRevenueValue(LastCAFinalOrPP2Price.multiply(jpnPriceSettingDto.getGrossDemand()));
			}else {
				jpnPriceSettingDto.setTopRevenueValue(zero);
			}
			
			if(!ServicesUtil.isEmpty(LastFcstCostOrStdPrice) && LastFcstCostOrStdPrice.compareTo(zero)==1) {
				jpnPriceSettingDto.setTopSpendValue(LastFcstCostOrStdPrice.multiply(jpnPriceSettingDto.getGrossDemand()));
			}else {
				jpnPriceSettingDto.setTopSpendValue(zero);
			}			
			jpnPriceSettingDto.setTopMarginValue(jpnPriceSettingDto.getTopRevenueValue().subtract(jpnPriceSettingDto.getTopSpendValue()) );
		}else {
			jpnPriceSettingDto.setTopRevenueValue(zero);
			jpnPriceSettingDto.setTopSpendValue(zero);
			jpnPriceSettingDto.setTopMarginValue(zero);
		}					
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getTopClassificationCalc | Execution end : Output : jpnPriceSettingDto = "+jpnPriceSettingDto);
		return jpnPriceSettingDto;
	}
	
	private JpnPriceSettingDto getCalucaltionsBasedOnJpnSourced(JpnPriceSettingDto jpnPriceSettingDto,
			List<JpnSourcingMasterDto> jpnSourcingMasterDtoList) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCalucaltionsBasedOnJpnSourced | Execution Start : Input : jpnPriceSettingDto = "
				+ jpnPriceSettingDto);

		if (!ServicesUtil.isEmpty(jpnSourcingMasterDtoList)) {
			// Nulls sort first here: the comparator's arguments are swapped, so any entry without
			// a sourced date lands at index 0. After those come dated entries, newest first. The
			// list passed in is reordered in place.
			Collections.sort(jpnSourcingMasterDtoList, new Comparator<JpnSourcingMasterDto>() {
				@Override
				public int compare(JpnSourcingMasterDto o1, JpnSourcingMasterDto o2) {
					return Comparator.nullsLast(Date::compareTo).compare(o2.getJpnSourcingMasterId().getSourcedDate(),
							o1.getJpnSourcingMasterId().getSourcedDate());
				}
			});
			int i =0;
			for(JpnSourcingMasterDto jpnSourcingMasterDto : jpnSourcingMasterDtoList) {
				// Only the first (newest or dateless) entry decides Sourced and DaysSinceSourced.
				// Later entries are scanned only to find the most recent undisputed one.
				if(i == 0) {
					// A dateless first entry marks the JPN as not sourced and ends the scan, so
					// LastUndisputedSrcDate stays unset even if older dated rows exist.
					if (ServicesUtil.isEmpty(jpnSourcingMasterDto.getJpnSourcingMasterId().getSourcedDate())) {
						jpnPriceSettingDto.setSourced(Boolean.FALSE);
						break;
					} else if (jpnSourcingMasterDto.getJpnSourcingMasterId().getSourcedDate().getTime() > 0) {
						
						jpnPriceSettingDto.setSourced(Boolean.TRUE);
						// TimeUnit conversion truncates toward zero, so 36 hours ago gives 1 day
						// and 23 hours ago gives 0.
						long dateDifferenceInMillis = new Date().getTime()
								- jpnSourcingMasterDto.getJpnSourcingMasterId().getSourcedDate().getTime();
						jpnPriceSettingDto.setDaysSinceSourced(
								new Integer((int) TimeUnit.DAYS.convert(dateDifferenceInMillis, TimeUnit.MILLISECONDS)));
					}
					// When the newest entry is undisputed ("F"), its date is also the last
					// undisputed date and the scan stops. Otherwise the loop continues to older
					// entries.
					if(!ServicesUtil.isEmpty(jpnSourcingMasterDto.getDisputedFlag()) 
					&& jpnSourcingMasterDto.getDisputedFlag().equals("F") 
					&& jpnSourcingMasterDto.getJpnSourcingMasterId().getSourcedDate().getTime() > 0) {
							jpnPriceSettingDto.setLastUndisputedSrcDate(jpnSourcingMasterDto.getJpnSourcingMasterId().getSourcedDate());
						break;
					  }
				}else {
					// The first older entry flagged "F" with a post-epoch date becomes
					// LastUndisputedSrcDate, and the loop stops there.
					if (!ServicesUtil.isEmpty(jpnSourcingMasterDto.getDisputedFlag())
							 && jpnSourcingMasterDto.getDisputedFlag().equals("F")
					         && jpnSourcingMasterDto.getJpnSourcingMasterId().getSourcedDate().getTime() > 0) {
						jpnPriceSettingDto.setLastUndisputedSrcDate(jpnSourcingMasterDto.getJpnSourcingMasterId().getSourcedDate());
						break;
					  }
				}				
				i++;
			}
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCalucaltionsBasedOnJpnSourced | Execution End : Input : jpnPriceSettingDto = "
				+ jpnPriceSettingDto);
		return jpnPriceSettingDto;
	}
	
	public String saveJpnPriceSettingWorkbookDetails(JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto,String mode)
			throws ExecutionFault, InvalidInputFault, NoResultFault {

		MYLOGGER.info("Pricing | JpnPriceSettingServices | saveJpnPriceSettingWorkbookDetails | Execution Start Input : jpnPriceSettingWorkbookDto  and mode ="+mode);
		String workbookId="";
		System.err.println("Test65");
		// Mode matching is case-sensitive. REGENERATE and SAVE insert a new header and use the id
		// it returns. Any other unmatched mode leaves workbookId empty, and the rows are still
		// saved with it.
		if (mode.equals("REGENERATE")) {
			jpnPriceSettingWorkbookDto.setRegeneratedDate(new Date());
			jpnPriceSettingWorkbookDto.setIsRegenerated(Boolean.TRUE);
			workbookId=jpnPriceSettingWorkbookDao.saveJpnPriceSettingWorkbookDto(jpnPriceSettingWorkbookDto);			
		} else if (mode.equals("SAVE")) {			
			workbookId=jpnPriceSettingWorkbookDao.saveJpnPriceSettingWorkbookDto(jpnPriceSettingWorkbookDto);			
		}else  if (mode.equals("Reprice")) {			
			workbookId=jpnPriceSettingWorkbookDto.getWorkbookId();
			jpnPriceSettingWorkbookDto.setStatus("In Progress");
			jpnPriceSettingWorkbookDto.setUpdatedOn(new Date());
			jpnPriceSettingWorkbookDto.setIsReprice(Boolean.TRUE);
			jpnPriceSettingWorkbookDto.setRepriceDate(new Date());
			jpnPriceSettingWorkbookDao.updateJpnPriceSettingWorkbookDto(jpnPriceSettingWorkbookDto);
			jpnPriceSettingDao.deleteJpnPriceSettingByWorkbookId(workbookId);
		}
		this.saveJPNList(jpnPriceSettingWorkbookDto.getJpnPriceSettingDtoList(),workbookId);
		System.err.println("Test66");
		MYLOGGER.info("Pricing | JpnPriceSettingServices | saveJpnPriceSettingWorkbookDetails | Execution end : Output : jpnPriceSettingWorkbookDto ");
		return workbookId;
	}
	
	private void saveJPNList(List<JpnPriceSettingDto> jpnPriceSettingDtoList,String workbookId ) {
		
		jpnPriceSettingDao.saveJpnPriceSetting(jpnPriceSettingDtoList,workbookId);
	}
	
	// Functionality --Fetching Valid customers list for WorkbookGeneration
	@Override
	public ResponseDto getValidCustomersForWorkbookGeneration() {
		MYLOGGER.info("Pricing | JpnPriceSettingServices | getValidCustomersForWorkbookGeneration | Execution start : Input : No data ");
		ResponseDto responseDto = new ResponseDto();	
		Map<String, CustomerDetailsDto>customers=customerProfileFacadeLocal.getValidCustomersForWorkbookGeneration();
		// Both branches report success with status 200. Data is set only when the customer map is
		// non-empty.
		if(!ServicesUtil.isEmpty(customers)) {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setMessage("Success");
			responseDto.setData(customers);
		}else {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setMessage("No customers are eligible for workbook generation");
		}
		MYLOGGER.info("Pricing | JpnPriceSettingServices | getValidCustomersForWorkbookGeneration | Execution End : Output : No data ");
		return responseDto;
	}
	
	public String getStatusOfLastWorkbook(String customerId) {
		return jpnPriceSettingWorkbookDao.getStatusOfLastWorkbook(customerId);
	}
	
	
	@Override
	public  ResponseDto generatePricingWorkbook() {
		MYLOGGER.error("Pricing | JpnPriceSettingFacade | generatePricingWorkbook | Execution start ");
		ResponseDto responseDto = new ResponseDto();	
		CustomerDetailsDto customerDetailsDto = null;
		ActivityLogDto activityLogDto=null;
		JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto;
		String workbookId = null;
		String customerId = null;
		List<String> messages = null;
		try {			
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			Map < String, CustomerDetailsDto > customerDetailsDtoMap = customerProfileFacadeLocal.getValidCustomersForWorkbookGeneration();
			if (!ServicesUtil.isEmpty(customerDetailsDtoMap)) {
				MYLOGGER.error("Pricing | JpnPriceSettingFacade | generatePricingWorkbook | No of customers eligible for workbook generation: "+customerDetailsDtoMap.size());
				messages=new ArrayList<>();
				for (Map.Entry<String, CustomerDetailsDto> entry: customerDetailsDtoMap.entrySet()) {
					customerId = entry.getKey();
					customerDetailsDto = entry.getValue();					
						MYLOGGER.error("Pricing | JpnPriceSettingFacade | generatePricingWorkbook | Generation start for customer_id: "+customerId);
						String status=getStatusOfLastWorkbook(customerId);
						boolean generationFlag=false;
						// A new workbook is generated only when the customer has no previous
						// workbook status, or when that status is Completed or Expired. Any other
						// status adds a failure message.
						if (!ServicesUtil.isEmpty(status)){
							if ("Completed".equals(status) || "Expired".equals(status)) {
								generationFlag=true;
							}
						}
						else {
							generationFlag=true;
						}						
						if (generationFlag) {
							jpnPriceSettingWorkbookDto = new JpnPriceSettingWorkbookDto();
							jpnPriceSettingWorkbookDto =doCalcuationsPerCustomer(customerId,customerDetailsDto,jpnPriceSettingWorkbookDto);
							MYLOGGER.error("Pricing | JpnPriceSettingFacade | generatePricingWorkbook | calculations completion success customer_id: "+customerId);
							// An empty result from the per-customer calculation is reported as
							// having no JPN-Plants associated.
							if(!ServicesUtil.isEmpty(jpnPriceSettingWorkbookDto)) {
								jpnPriceSettingWorkbookDto.setUpdatedBy("System");
								jpnPriceSettingWorkbookDto.setCreatedBy("System");
								jpnPriceSettingWorkbookDto.setQuoteDeadline(customerDetailsDto.getQuoteDeadline());
								jpnPriceSettingWorkbookDto.setQuoteStartDate(customerDetailsDto.getCycleBeginDate());
								jpnPriceSettingWorkbookDto.setQuoteCycle(customerDetailsDto.getQuoteCycle());
									
								MYLOGGER.error("Pricing | JpnPriceSettingFacade | generatePricingWorkbook | Save Header Start ");
								
								// The header is saved first because its returned id is written to
								// the activity log below.
								workbookId = saveJpnPriceSettingWorkbookDetails(jpnPriceSettingWorkbookDto,"SAVE");
								MYLOGGER.error("Pricing | JpnPriceSettingFacade | generatePricingWorkbook | Save Header End ");
								
								MYLOGGER.error("Pricing | JpnPriceSettingFacade | generatePricingWorkbook | Save or Update Cycle Start ");
								CustomerPricingCycleDto customerPricingCycleDto = new CustomerPricingCycleDto();
								customerPricingCycleDto.setBeginDate(customerDetailsDto.getCycleBeginDate());
								customerPricingCycleDto.setCustomerPricingCycleId(customerDetailsDto.getPricingCycleId());
								customerPricingCycleDto.setDaysBeforeDeadLine(customerDetailsDto.getDaysBeforeDeadline());
								customerPricingCycleDto.setEndDate(customerDetailsDto.getCycleEndDate());
								customerPricingCycleDto.setJpnToInclude(customerDetailsDto.getJpnToInclude());
								customerPricingCycleDto.setQuoteCycle(customerDetailsDto.getQuoteCycle());
								customerPricingCycleDto.setQuoteDeadLine(customerDetailsDto.getQuoteDeadline());
								// The cycle update uses the version id from the customer details,
								// not the new workbook id.
								customerProfileFacadeLocal.saveOrUpdateCustomerPricing(customerPricingCycleDto,customerDetailsDto.getVersionId());
								MYLOGGER.error("Pricing | JpnPriceSettingFacade | generatePricingWorkbook |Save or Update Cycle End: "+customerPricingCycleDto.toString()+" ::: "+customerDetailsDto.getVersionId());
								
								activityLogDto=new ActivityLogDto();
								activityLogDto.setActivityName("Generated");
								activityLogDto.setActivityType("SYSTEM");
								activityLogDto.setModuleName("jpn_price_setting");
								activityLogDto.setOwner("System");
								activityLogDto.setCreatedAt(new Date());
								activityLogDto.setVersionId(workbookId);
								activityLogDto.setComments("Workbook Generated");
								utilitiesFacadeLocal.persistActivityLog(activityLogDto);
								messages.add(customerId+": workbook generation success");
							}else {
								MYLOGGER.error("Pricing | JpnPriceSettingFacade | generatePricingWorkbook | Generation failed (No JPN-Plants associated) for customer_id: "+customerId);
								messages.add(customerId+":  workbook generation failed (No JPN-Plants associated)");
							}
						}
						else {
							MYLOGGER.error("Pricing | JpnPriceSettingFacade | generateNewWorkbook | Message : "+customerId+":  workbook generation failed (Previous workbook not completed)");
							messages.add(customerId+":  workbook generation failed (Previous workbook not completed)");
						}					
					}
				} else {
					responseDto.setMessage("No customers are eligible for workbook generation fro this day");
				}
		}catch (Exception e) {
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | generatePricingWorkbook | Message : "+responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}		
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | generatePricingWorkbook | Execution end : Output : "+responseDto.toString());
		// Data is set after the catch, so messages from customers handled before a failure are
		// still returned. The data is null when no customers were eligible.
		responseDto.setData(messages);
		return responseDto;
		
	}
	
}
