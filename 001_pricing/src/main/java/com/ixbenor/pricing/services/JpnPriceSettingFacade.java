package com.ixbenor.pricing.services;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.model.config.PaginationHelperDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingDao;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingWorkbookDao;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.pricesetting.entities.JpnPriceSettingDoPk;
import com.ixbenor.pricing.pricesetting.services.helpers.CustomerWorkbooksUiDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPriceSettingCustomerTileDto;
import com.ixbenor.pricing.rules.RuleService;
import com.ixbenor.pricing.rules.RuleServiceNew;
import com.ixbenor.pricing.uidto.JpnPriceSettingWorkbookUIDto;
import com.ixbenor.pricing.userprofile.dto.GroupDto;
import com.ixbenor.pricing.userprofile.helpers.UserIdDto;
import com.ixbenor.pricing.utilities.dto.ActivityLogDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service operations for Japan price settings: listing customers and workbooks,
 * saving price details, counting and deleting price rows, revoking or deleting
 * workbooks, and looking up a currency rate.
 */
@Service
@Transactional
public class JpnPriceSettingFacade  implements  JpnPriceSettingFacadeLocal {

	Logger MYLOGGER = LoggerFactory.getLogger(JpnPriceSettingFacade.class);

	@Autowired
	private JpnPriceSettingDao jpnPriceSettingDao;

	@Autowired
	private JpnPriceSettingWorkbookDao jpnPriceSettingWorkbookDao;

	@Autowired
	private MasterDataFacadeLocal masterDataFacadeLocal;

	@Autowired
	private UserProfileFacadeLocal userProfileFacadeLocal;

	@Autowired
	private CustomerProfileFacadeLocal customerProfileFacadeLocal;

	@Autowired
	private UtilitiesFacadeLocal utilitiesFacadeLocal;

	@Autowired
	private RuleService ruleService;

	@Autowired
	private RuleServiceNew ruleServiceNew;

	@Autowired
	private JdbcTemplate jdbcTemplate;



	/**
	 * Lists the customer tiles the given user may work on, chosen by the user's group.
	 */
	@Override
	public ResponseDto getCustomersForJpnPriceSetting(String userId) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCustomersForJpnPriceSetting | Execution start : Input : userId = "+userId);
		ResponseDto responseDto = new ResponseDto();
		String groupId = "";
		try {
			GroupDto groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
			groupId = groupDto.getGroupId();
			// Only these two groups see every customer; any other user sees only the customers
			// associated with them by type "CUST".
			if("business_admin".equals(groupId) ||  "it_admin".equals(groupId)){
				responseDto = this.getCustomersForJpnPriceSetting(masterDataFacadeLocal.getAllCustomerIds());
			}else{
				UserIdDto userIdDto = new UserIdDto();
				userIdDto.setUserId(userId);
				userIdDto.setAssociationType("CUST");
				responseDto = this.getCustomersForJpnPriceSetting(userProfileFacadeLocal.getCustOrCommList(userIdDto));
			}
		} catch (NoResultFault | NonUniqueRecordFault e) {
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCustomersForJpnPriceSetting | Message : "+responseDto.getMessage());
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCustomersForJpnPriceSetting | Execution end : Output : "+responseDto.toString());
		return responseDto;
	}
	
	/**
	 * Turns a response holding customer ids into one holding customer tiles for those ids.
	 */
	public ResponseDto getCustomersForJpnPriceSetting(ResponseDto responseDto){
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCustomersForJpnPriceSetting | Execution start : Input : "+ responseDto);
		List<JpnPriceSettingCustomerTileDto> jpnPriceSettingCustomerTileDtoList = new ArrayList<>();
   		// A response with a false status is returned unchanged, with no customer lookup.
   		if(responseDto.isStatus()){
   		 // The data is cast unchecked to a list of customer ids; a different payload fails only
   		 // when the DAO uses it.
   		 jpnPriceSettingCustomerTileDtoList = jpnPriceSettingWorkbookDao.getCustomersForJpnPriceSetting((List<String>)responseDto.getData());
			jpnPriceSettingCustomerTileDtoList.forEach(dto ->{
				if(!ServicesUtil.isEmpty(dto.getQuoteCycle())){
					// The quote cycle arrives as a numeric key and is replaced by its dropdown
					// display value; a non-numeric value throws NumberFormatException, which this
					// method does not catch.
					dto.setQuoteCycle(utilitiesFacadeLocal.getDropDownValueByKey(Integer.parseInt(dto.getQuoteCycle())));
				}
			});
			responseDto.setData(jpnPriceSettingCustomerTileDtoList);
   		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCustomersForJpnPriceSetting | Execution end : Output : "+responseDto.toString());
		return responseDto;
	}

	@Override
	public ResponseDto revokeWorkbook(String userId, String workbookId) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | revokeWorkbook | Execution start : Input : workbookId : "+workbookId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			jpnPriceSettingWorkbookDao.revokeWorkbook(workbookId, userId, "REVOKE");
			ActivityLogDto activityLogDto = new ActivityLogDto();
			activityLogDto.setActivityName("Revoked");
			activityLogDto.setActivityType("USER");
			activityLogDto.setModuleName("jpn_price_setting");
			activityLogDto.setOwner(userId);
			activityLogDto.setCreatedAt(new Date());
			activityLogDto.setVersionId(workbookId);
			activityLogDto.setComments("Workbook Revoked");
			// The activity log is written after the revoke call, so if persisting the log throws,
			// the response is 500 even though the revoke call has already run.
			utilitiesFacadeLocal.persistActivityLog(activityLogDto);
			responseDto.setData("Price Setting Workbook Revoked");
		} catch (Exception e) {
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | updateIsDeletedWorkbookId | Message : "+responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | revokeWorkbook | Execution end : Output : "+responseDto.toString());
		return responseDto;
	}

	@Override
	public ResponseDto getWorkbooksForCustomer(String customerId, Integer page) {
			MYLOGGER.info("Pricing | JpnPriceSettingFacade | getWorkbooksByCustomerId | Execution start : Input : customerId = "+customerId+ " pag No = "+page);
			ResponseDto responseDto = new ResponseDto();
			List<CustomerWorkbooksUiDto> customerWorkbooksUiDtoList = null;
			try {
				// Success is set before the work so that only the catch needs to change it to
				// failure.
				responseDto.setStatus(Boolean.TRUE);
				responseDto.setStatusCode(200);
				// The page number is turned into a start index and batch size for the DAO query.
				PaginationHelperDto paginationHelperDto = ServicesUtil.getIndexByPage(page);
				customerWorkbooksUiDtoList = jpnPriceSettingWorkbookDao.getWorkbooksForCustomer(customerId,paginationHelperDto.getStartIndex(), paginationHelperDto.getBatchSize());
				// An empty page leaves the data unset but keeps status 200.
				if(!ServicesUtil.isEmpty(customerWorkbooksUiDtoList)){
					customerWorkbooksUiDtoList.forEach(dto->{
						if(!ServicesUtil.isEmpty(dto.getQuoteCycle())){
							// Unlike the customer listing, a non-numeric quote cycle here is
							// caught and returned as status 500.
							dto.setQuoteCycle(utilitiesFacadeLocal.getDropDownValueByKey(Integer.parseInt(dto.getQuoteCycle())));
						}
					});
					responseDto.setData(customerWorkbooksUiDtoList);
				}
			} catch (Exception e) {
				MYLOGGER.error("Pricing | JpnPriceSettingFacade | getWorkbooksByCustomerId | Message : "+responseDto.getMessage());
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(500);
				responseDto.setMessage(e.getMessage());
			}
			MYLOGGER.info("Pricing | JpnPriceSettingFacade | getWorkbooksByCustomerId | Execution end : Output : "+responseDto.toString());
			return responseDto ;
		}

		@Override
		public ResponseDto saveOrUpdateJpnPriceDetails(JpnPriceSettingWorkbookUIDto jpnPriceSettingWorkbookUIDto){
			MYLOGGER.info("Pricing | JpnPriceSettingFacade | saveOrUpdateJpnPriceDetails | Execution start : Input : JpnPriceSettingWorkbookUIDto = "+jpnPriceSettingWorkbookUIDto);
			ResponseDto responseDto = new ResponseDto();
			try {
				responseDto.setStatus(Boolean.TRUE);
				responseDto.setStatusCode(200);
				// Nothing is saved unless the workbook DTO has at least one price row.
				if(!ServicesUtil.isEmpty(jpnPriceSettingWorkbookUIDto.getJpnPriceSettingWorkbookDto())
					&& !ServicesUtil.isEmpty(jpnPriceSettingWorkbookUIDto.getJpnPriceSettingWorkbookDto().getJpnPriceSettingDtoList())
					&& jpnPriceSettingWorkbookUIDto.getJpnPriceSettingWorkbookDto().getJpnPriceSettingDtoList().size() > 0){
					for(JpnPriceSettingDto jpnPriceSettingDto : jpnPriceSettingWorkbookUIDto.getJpnPriceSettingWorkbookDto().getJpnPriceSettingDtoList()) {
						// A row without a key object throws here, and the whole save then reports
						// status 500.
						JpnPriceSettingDoPk jpnPriceSettingDoPk = jpnPriceSettingDto.getJpnPriceSettingDoPk();
						// Every row's key is given the workbook id from the request, replacing any
						// id the row carried, so all saved rows belong to that one workbook.
						jpnPriceSettingDoPk.setWorkbookId(jpnPriceSettingWorkbookUIDto.getJpnPriceSettingWorkbookDto().getWorkbookId());
						jpnPriceSettingDto.setJpnPriceSettingDoPk(jpnPriceSettingDoPk);
					}
					jpnPriceSettingWorkbookDao.saveOrUpdateJpnPriceDetails(jpnPriceSettingWorkbookUIDto.getJpnPriceSettingWorkbookDto());
				}
				// This line reads the workbook DTO even when the save above was skipped, so a null
				// workbook DTO throws here and the catch returns status 500.
				responseDto.setData("Data Created/Updated Successfully for Id : "+jpnPriceSettingWorkbookUIDto.getJpnPriceSettingWorkbookDto().getWorkbookId());
			} catch (Exception e) {
				MYLOGGER.error("Pricing | JpnPriceSettingFacade | saveOrUpdateJpnPriceDetails | Message : "+responseDto.getMessage());
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(500);
				responseDto.setMessage(e.getMessage());
			}
			MYLOGGER.info("Pricing | JpnPriceSettingFacade | saveOrUpdateJpnPriceDetails | Execution end : Output : "+responseDto.toString());
			return responseDto ;
		}

		@Override
		public ResponseDto countOfJpnWithZeroFinalPrice(String workbookId) {
			MYLOGGER.info("Pricing | JpnPriceSettingFacade | countOfJpnWithZeroFinalPrice | Execution start : Input : workbookId : "+workbookId);
			ResponseDto responseDto = new ResponseDto();
			try {
				responseDto.setStatus(Boolean.TRUE);
				responseDto.setStatusCode(200);
				// The data holds the DAO's count of rows with a zero final price for this
				// workbook.
				responseDto.setData(jpnPriceSettingDao.countOfJpnWithZeroFinalPrice(workbookId));
			} catch (Exception e) {
				MYLOGGER.error("Pricing | JpnPriceSettingFacade | countOfJpnWithZeroFinalPrice | Message : "+responseDto.getMessage());
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(500);
				responseDto.setMessage(e.getMessage());
			}
			MYLOGGER.info("Pricing | JpnPriceSettingFacade | countOfJpnWithZeroFinalPrice | Execution end : Output : "+responseDto.toString());
			return responseDto ;
		}

		@Override
        public ResponseDto deleteJpnPriceSettingByWorkbookId(String workbookId) {
			MYLOGGER.info("Pricing | JpnPriceSettingFacade | deleteJpnPriceSettingByWorkbookId | Execution start : Input : workbookId = "+workbookId);
			ResponseDto responseDto = new ResponseDto();
			try {
				responseDto.setStatus(Boolean.TRUE);
				responseDto.setStatusCode(200);
				int count = jpnPriceSettingDao.deleteJpnPriceSettingByWorkbookId(workbookId);
				// Zero rows deleted still gives status 200, with null data; callers tell "nothing
				// deleted" apart by the data, not the status.
				if(count <= 0){
					responseDto.setData(null);
				}else {
					responseDto.setData("Data deleted successfuly");
				}
			} catch (Exception e) {
				MYLOGGER.error("Pricing | JpnPriceSettingFacade | deleteJpnPriceSettingByWorkbookId | Message : "+responseDto.getMessage());
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(500);
				responseDto.setMessage(e.getMessage());
			}
			MYLOGGER.info("Pricing | JpnPriceSettingFacade | deleteJpnPriceSettingByWorkbookId | Execution end : Output : "+responseDto.toString());
			return responseDto ;

        }

		@Override
        public ResponseDto updateIsDeletedWorkbookId(String workbookId) {
			MYLOGGER.info("Pricing | JpnPriceSettingFacade | updateIsDeletedWorkbookId | Execution start : Input : workbookId = "+workbookId);
			ResponseDto responseDto = new ResponseDto();
			try {
				responseDto.setStatus(Boolean.TRUE);
				responseDto.setStatusCode(200);
				int count = jpnPriceSettingWorkbookDao.updateIsDeletedWorkbookId(workbookId);
				// When no row is updated, the data stays unset while the status stays 200.
				if(count > 0 ){ responseDto.setData("Price Setting Workbook Deleted"); }
			} catch (Exception e) {
				MYLOGGER.error("Pricing | JpnPriceSettingFacade | updateIsDeletedWorkbookId | Message : "+responseDto.getMessage());
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(500);
				responseDto.setMessage(e.getMessage());
			}
			MYLOGGER.info("Pricing | JpnPriceSettingFacade | updateIsDeletedWorkbookId | Execution end : Output : "+responseDto.toString());
			return responseDto ;

        }

		/**
		 * Returns the rate for the given currency, with USD and empty input fixed at 1.
		 */
		private BigDecimal getRateByCurrency(String currency){
			MYLOGGER.info("Pricing | JpnPriceSettingFacade | getRateByCurrency | Execution start : Input : Customer Currency = "+currency);
			// A null or empty currency, or "USD" in any letter case, gets rate 1 with no lookup.
			BigDecimal rate = new BigDecimal(1);
			if(!ServicesUtil.isEmpty(currency) && !currency.equalsIgnoreCase("USD")) {
				rate = customerProfileFacadeLocal.getRateForCurrency(currency);
				// One more lookup is made only when the first returns empty; if that is also
				// empty, the empty value is returned as the rate.
				if(ServicesUtil.isEmpty(rate)){
					rate = customerProfileFacadeLocal.getRateForCurrency(currency);
				}
			}
			MYLOGGER.info("Pricing | JpnPriceSettingFacade | getRateByCurrency | Execution end : Output : rate = "+rate);
			return rate;
		}

}
