package com.ixbenor.pricing.services;
import static com.ixbenor.pricing.model.config.ServicesUtil.isEmpty;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import com.ixbenor.pricing.customerprofile.dto.CustomerPricingCycleDto;
import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.DemandInventoryMasterDto;
import com.ixbenor.pricing.master.dto.JpnSourcingMasterDto;
import com.ixbenor.pricing.master.utils.DivisionMasterDataDto;
import com.ixbenor.pricing.master.utils.SectorMasterDataDto;
import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.model.config.PaginationHelperDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.model.constants.ApplicationConstants;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingDao;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingWorkbookDao;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingWorkbookDto;
import com.ixbenor.pricing.pricesetting.dto.MassEditJdbcDto;
import com.ixbenor.pricing.pricesetting.entities.JpnPriceSettingDoPk;
import com.ixbenor.pricing.pricesetting.services.helpers.CompleteSummaryReportDto;
import com.ixbenor.pricing.pricesetting.services.helpers.CustomerWorkbooksUiDto;
import com.ixbenor.pricing.pricesetting.services.helpers.FinalPriceCalulationDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPlantDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPlantUpdateUiDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPriceSettingCustomerTileDto;
import com.ixbenor.pricing.pricesetting.services.helpers.MassEditUiDto;
import com.ixbenor.pricing.pricesetting.services.helpers.PreviousWorkbookDetailsDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SummaryDataDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SummaryDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SummaryOverviewDto;
import com.ixbenor.pricing.rules.RuleService;
import com.ixbenor.pricing.rules.RuleServiceNew;
import com.ixbenor.pricing.services.helpers.CustomerDetailsDto;
import com.ixbenor.pricing.services.helpers.DropDownListDto;
import com.ixbenor.pricing.services.helpers.SaveOrSubmitUiDto;
import com.ixbenor.pricing.uidto.CalMarginDto;
import com.ixbenor.pricing.uidto.CommMarginCalDto;
import com.ixbenor.pricing.uidto.CustMarginCalDto;
import com.ixbenor.pricing.uidto.JpnPlantVariantUiDto;
import com.ixbenor.pricing.uidto.JpnPriceSettingWorkbookUIDto;
import com.ixbenor.pricing.userprofile.dto.GroupDto;
import com.ixbenor.pricing.userprofile.helpers.EmailSenderUtil;
import com.ixbenor.pricing.userprofile.helpers.MailRequestDto;
import com.ixbenor.pricing.userprofile.helpers.UserIdDto;
import com.ixbenor.pricing.utilities.dto.ActivityLogDto;
import com.ixbenor.pricing.utilities.dto.AuditLogDto;
import com.ixbenor.pricing.utilities.dto.UserVariantDto;
import com.ixbenor.pricing.utilities.dto.VariantOperationsDto;
import com.ixbenor.pricing.utilities.helpers.VariantDetailsUiDto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import javax.persistence.NoResultException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service operations for Japan price settings: listing customers and workbooks,
 * saving price details, counting and deleting price rows, revoking or deleting
 * workbooks, and looking up a currency rate.
 *
 * Service facade for JPN price-setting workbooks. It applies mass edits to tag, SCDM reason and
 * notes, records audit and activity entries, and returns workbook summaries. Every public method
 * returns a ResponseDto and does not throw.
 *
 * Every public method of this service runs inside a Spring transaction.
 *
 * Service facade for JPN price-setting updates, trend charts and drop-down data. The public
 * methods wrap results in a ResponseDto: status true with code 200 on success, or false with code
 * 500 and the exception message. Exceptions are not rethrown to the caller.
 *
 * Class-level transaction, so each public method runs within one.
 *
 * The class-level annotation makes every public method run in a transaction.
 */
@Service
@Transactional
public class JpnPriceSettingFacade  implements  JpnPriceSettingFacadeLocal {

	Logger MYLOGGER = LoggerFactory.getLogger(JpnPriceSettingFacade.class);     //provide logging access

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
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCustomersForJpnPriceSetting | Message : "+e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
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
					jpnPriceSettingDao.updateJpnPriceSettingList(jpnPriceSettingWorkbookUIDto.getJpnPriceSettingWorkbookDto().getJpnPriceSettingDtoList());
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

	/**
	 * Builds the input for the SCDM suggested price rule, runs it and applies its result to each price setting.
	 * Entries whose rule is "5 Step Logic" are collected into five-step-logic rule payloads.
	 * @param jpnPriceSettingDtoMap price settings keyed by Japan plant
	 * @param recopeReason how to recoup the revealed difference
	 * @param customerId customer whose margin records are used
	 * @return the updated jpnPriceSettingDtoMap mapped to the five-step-logic payloads
	 */
	private Map<Map<String, JpnPriceSettingDto>, List<String>> generateScdmSuggPriceRulePayloadNew(Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap,String recopeReason,String customerId) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | generateScdmSuggPriceRulePayload | Execution start : Input : jpnPriceSettingDtoMap");
		JpnPriceSettingDto jpnPriceSettingDto = null;
		StringBuilder scdmRulePayload = new StringBuilder();
		StringBuilder fiveStepLogicPayload = new StringBuilder();
		JSONArray ScdmSuggestedPriceRuleOutpuList = null;

		List<String> rulePayloadListScdm = new ArrayList<String>();
		int payloadCounterScdm = 1;
		
		List<String> rulePayloadFiveStepLogicList = new ArrayList<String>();
		int payloadCounterFiveStepLogic = 1;

		Map<Map<String, JpnPriceSettingDto>,List<String>> map = new HashMap<>();

		for (Map.Entry<String, JpnPriceSettingDto> entry : jpnPriceSettingDtoMap.entrySet()) {
			jpnPriceSettingDto = entry.getValue();

			String topSpend = !ServicesUtil.isEmpty(jpnPriceSettingDto.getTopSpend())?jpnPriceSettingDto.getTopSpend():"NA";
			String topRevenue = !ServicesUtil.isEmpty(jpnPriceSettingDto.getTopRevenue())?jpnPriceSettingDto.getTopRevenue():"NA";
			String topmargin = !ServicesUtil.isEmpty(jpnPriceSettingDto.getTopMargin())?jpnPriceSettingDto.getTopMargin():"NA";
			String topReviewReason = !ServicesUtil.isEmpty(jpnPriceSettingDto.getTopReviewReason())?jpnPriceSettingDto.getTopReviewReason():"NA";

			scdmRulePayload.append("{\"__type__\":\"Input\",\"TopSpend\":\"" + topSpend + "\",\"TopRevenue\":\"" + topRevenue +
					"\",\"TopMargin\":\"" + topmargin + "\",\"JpnPlant\":\"" + jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant() + "\",\"TopReviewReason\":\"" + topReviewReason + "\"},");

			// Entries are sent to the rule in batches. A batch is flushed when the counter reaches
			// 200, then the counter restarts at 0.
			if(payloadCounterScdm == 200) {
				payloadCounterScdm = 0;
				rulePayloadListScdm.add(scdmRulePayload.toString());
				scdmRulePayload.setLength(0);
			}else {
				payloadCounterScdm++;
			}
		}
		// Entries appended since the last flush still need their own payload.
		if(scdmRulePayload.length() > 0) {
			rulePayloadListScdm.add(scdmRulePayload.toString());
		}
		
		System.err.println("rulePayloadListScdm "+rulePayloadListScdm);
		
		Map<String, List<CustMarginCalDto>> custMarginDataMap = getCustomerMarginRecords(customerId);

		//Calling SCDM Suggested Price Rule
		for(String rulePayload : rulePayloadListScdm) {
			// Drops the trailing comma left by the last entry and wraps the entries in brackets to
			// form a JSON array.
			rulePayload = "[" + rulePayload.substring(0,rulePayload.length() - 1) + "]";
			System.err.println("SCDM RULE PAYLOAD : " + rulePayload);

			// A failing rule call only skips this batch. Its entries keep their previous values
			// and the next batch still runs.
			try {
				ScdmSuggestedPriceRuleOutpuList = ruleService.execute(rulePayload,"SCDMSuggestedPriceRuleService","SCDMSuggestedPriceRule");
				System.err.println("scdmRule data : "+ScdmSuggestedPriceRuleOutpuList);
			} catch (Exception e) {
				MYLOGGER.error("Pricing | JpnPriceSettingFacade | generateScdmSuggPriceRulePayload | Message : " + e.getMessage());
				ScdmSuggestedPriceRuleOutpuList = null;
			}

			if(!ServicesUtil.isEmpty(ScdmSuggestedPriceRuleOutpuList)) {

				for(int i=0; i< ScdmSuggestedPriceRuleOutpuList.length(); i++) {

					JSONObject object = null;
					try {
						object = ScdmSuggestedPriceRuleOutpuList.getJSONObject(i);
					} catch (JSONException e) {
						MYLOGGER.error("Pricing | JpnPriceSettingFacade | generateScdmSuggPriceRulePayload | Message : " + e.getMessage());
					}

					if(!ServicesUtil.isEmpty(object) && object.has("JpnPlant") && object.has("SCDMPriceRule")) {
						try {
							// Rule output is matched back by JpnPlant. Plants not in the input map
							// are ignored.
							jpnPriceSettingDto = jpnPriceSettingDtoMap.get(object.getString("JpnPlant"));

							if(!ServicesUtil.isEmpty(jpnPriceSettingDto)) {
								
								jpnPriceSettingDto.setScdmSuggPriceRule(object.getString("SCDMPriceRule"));

								if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getScdmSuggPriceRule()) && jpnPriceSettingDto.getScdmSuggPriceRule().equals("Margin Matrix")) {
								
									StringBuffer key = new StringBuffer();

									// With no sub-commodity the key starts "null:" followed by the
									// commodity. Otherwise it is "commodity:subCommodity:".
									// Commodity C1, sub-commodity S1 and supplier SUP give
									// "C1:S1:SUP:false".
									if(jpnPriceSettingDto.getSubCommodity()== null) {
										key.append(jpnPriceSettingDto.getSubCommodity() + ":");
										key.append(jpnPriceSettingDto.getCommodity() + ":");

									}else {
										key.append(jpnPriceSettingDto.getCommodity() + ":");
										key.append(jpnPriceSettingDto.getSubCommodity() + ":");
									}


									String generalKey = null;

									// Only a supplier-specific lookup gets the general records as
									// an extra argument. Without a supplier the main key already
									// ends in "general:false".
									if(jpnPriceSettingDto.getSupplier()!= null) {
										generalKey = key.toString()+ "general:false";
									}

									key.append(jpnPriceSettingDto.getSupplier() == null?"general":jpnPriceSettingDto.getSupplier());
									key.append(":false");

									jpnPriceSettingDto.setScdmSuggMargin(calcustMargin(jpnPriceSettingDto.getSupplier(),jpnPriceSettingDto.getSourcingOwner(),Boolean.FALSE,custMarginDataMap.get(key.toString()),(generalKey != null)?custMarginDataMap.get(generalKey):null));

									if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getScdmSuggMargin()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost())) {
										// Suggested price = cost / (1 - margin/100), rounded up to
										// 5 decimals; cost 80 and margin 20 give 100.00000. The
										// margin fraction is taken to 5 decimals, rounded up. A
										// margin of 100 divides by zero, and that exception is
										// caught and logged below.
										jpnPriceSettingDto.setScdmSuggPrice(jpnPriceSettingDto.getFinalFcstCost().divide(( new BigDecimal(1).subtract(jpnPriceSettingDto.getScdmSuggMargin().divide(new BigDecimal(100),5,RoundingMode.CEILING))),5,RoundingMode.CEILING));
									}

								}else if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getScdmSuggPriceRule()) && jpnPriceSettingDto.getScdmSuggPriceRule().equals("5 Step Logic")) {
									StringBuffer key = new StringBuffer();

									if(jpnPriceSettingDto.getSubCommodity()== null) {
										key.append(jpnPriceSettingDto.getSubCommodity() + ":");
										key.append(jpnPriceSettingDto.getCommodity() + ":");

									}else {
										key.append(jpnPriceSettingDto.getCommodity() + ":");
										key.append(jpnPriceSettingDto.getSubCommodity() + ":");
									}
									key.append("crp");
									key.append(":true");
									// Five-step logic reads the "crp" records under a ":true" key
									// and passes no general records.
									BigDecimal crp = calcustMargin("crp",jpnPriceSettingDto.getSourcingOwner(),Boolean.TRUE,custMarginDataMap.get(key.toString()),null);
									// Missing numeric fields are sent as 0 and numbers are written
									// unquoted. Plant and recoup reason are inserted into the JSON
									// text as they are.
									fiveStepLogicPayload.append("{\"__type__\":\"Input\",\"CurrentCRP\":" + crp + 
											",\"LastCycleFinalPrice\":" + ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalPrice()))?jpnPriceSettingDto.getLastCycleFinalPrice():new BigDecimal(0)) +
											",\"CurrentFinalForecastCost\":" + ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost()))?jpnPriceSettingDto.getFinalFcstCost():new BigDecimal(0)) +
											",\"LastCycleForecastCost\":" + ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalFcstCost()))?jpnPriceSettingDto.getLastCycleFinalFcstCost():new BigDecimal(0)) +
											",\"LastCycleFinalMarginPercent\":" + ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalMargin()))?jpnPriceSettingDto.getLastCycleFinalMargin():new BigDecimal(0)) +
											",\"LastCycleCustomerAgreedMarginPercent\":" +((!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleCustomerAgreedMarginPer()))?jpnPriceSettingDto.getLastCycleCustomerAgreedMarginPer():new BigDecimal(0)) + 
											",\"JpnPlant\":\"" + jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant() +
											"\",\"LastCycleCustomerAgreedPrice\":" + ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleCustomerAgreedPrice()))?jpnPriceSettingDto.getLastCycleCustomerAgreedPrice():new BigDecimal(0)) +
											",\"HowToRecoupRevealDifference\":\"" + recopeReason + 
											"\",\"Inventory\":" + ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getInventory()))?jpnPriceSettingDto.getInventory():new BigDecimal(0)) +
											",\"GrossDemand\":" + ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand()))?jpnPriceSettingDto.getGrossDemand():new BigDecimal(0)) + "},");
									// Same 200-entry batching as the SCDM payload. The tail batch
									// is added after the loops.
									if(payloadCounterFiveStepLogic == 200) {
										payloadCounterFiveStepLogic = 0;
										rulePayloadFiveStepLogicList.add(fiveStepLogicPayload.toString());
										fiveStepLogicPayload.setLength(0);
									}else {
										payloadCounterFiveStepLogic++;
									}
								}
								// Stores the updated DTO under the plant from its own primary key.
								jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(), jpnPriceSettingDto);
							}
						} catch (Exception e) {
							MYLOGGER.error("Pricing | JpnPriceSettingFacade | generateScdmSuggPriceRulePayload | Message : " + e.getMessage());
						}
					}
				}
			}
		}
		// add the last, not yet flushed five-step-logic batch
		if(fiveStepLogicPayload.length() > 0) {
			rulePayloadFiveStepLogicList.add(fiveStepLogicPayload.toString());
		}
		// The result always holds exactly one entry: the updated price-setting map, mapped to the
		// five-step-logic payloads.
		map.put(jpnPriceSettingDtoMap,rulePayloadFiveStepLogicList);
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | generateScdmSuggPriceRulePayload | Execution end : Output :  ");
		return map;
	}

	/**
	 * This method is used to get CM risk or Opportunity by comparing pp2 with cmSuggPrice
	 * @param pp2 BigDecimal value
	 * @param cmSuggPrice BigDecimal value 
	 * @return cmRiskOpp String value
	 */
	private String getCalculatedCmRiskOppr(BigDecimal pp2,BigDecimal cmSuggPrice) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCalculatedCmRiskOppr | Execution start : Input : pp2 = "+pp2 + " cmSuggPrice = " +cmSuggPrice);
		String cmRiskOpp = "";
		if(!ServicesUtil.isEmpty(pp2) && !ServicesUtil.isEmpty(cmSuggPrice)) {
			// BigDecimal.compareTo returns only -1, 0 or 1. Equal values such as 2.0 and 2.00
			// yield "", as does a null input.
			if(pp2.compareTo(cmSuggPrice) == 1) {
				cmRiskOpp = "Risk";
			}else if(pp2.compareTo(cmSuggPrice) == -1 ) {
				cmRiskOpp = "Opportunity";
			}
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCalculatedCmRiskOppr | Execution end : Output : cmRiskOpp = "+cmRiskOpp);
		return cmRiskOpp;
	}

	/**
	 * This method is used to calculate and get Cost Effect based on values(finalFcstCost,lastCycleFinalFcstCost and grossDemand)
	 * @param finalFcstCost BigDecimal value
	 * @param lastCycleFinalFcstCost BigDecimal value
	 * @param grossDemand BigDecimal value
	 * @return costEffect BigDecimal value
	 */
	private BigDecimal getCalculatedCostEffect(BigDecimal finalFcstCost, BigDecimal lastCycleFinalFcstCost,
			BigDecimal grossDemand) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCalculatedCostEffect | Execution start : Input : finalFcstCost = "+finalFcstCost+ " lastCycleFinalFcstCost = "+lastCycleFinalFcstCost);
		BigDecimal costEffect = new BigDecimal(0);
		if(!ServicesUtil.isEmpty(finalFcstCost) && !ServicesUtil.isEmpty(lastCycleFinalFcstCost) && !ServicesUtil.isEmpty(grossDemand)) {
			// (final - last cycle) * demand, rounded up to 5 decimals. For example (12.5 - 10) *
			// 100 = 250.00000. Any null input yields 0.
			costEffect = ((finalFcstCost.subtract(lastCycleFinalFcstCost)).multiply(grossDemand)).setScale(5, RoundingMode.CEILING);
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCalculatedCostEffect | Execution end : Output : costEffect = "+costEffect);
		return costEffect;
	}

	/**
	 * This method is used to set TopReviewReason on jpnPriceSettingDto based on values(JpnPriceSettingDto,List<JpnSourcingMasterDto>,lastCycleApprovedDate)
	 * @param jpnPriceSettingDto
	 * @param jpnSourcingMasterDtoList
	 * @param lastCycleApprovedDate
	 * @return jpnPriceSettingDto
	 */
	private JpnPriceSettingDto calculateTopReviewReason(JpnPriceSettingDto jpnPriceSettingDto,
			List<JpnSourcingMasterDto> jpnSourcingMasterDtoList, Date lastCycleApprovedDate) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateTopReviewReason | Execution start : Input : jpnPriceSettingDto = "+jpnPriceSettingDto);
		Map<String, List<JpnSourcingMasterDto>> supplierMap = new HashMap<String, List<JpnSourcingMasterDto>>();
		List<JpnSourcingMasterDto> dtoList = null;
		Boolean flag = false;
		
		// A missing last-cycle final price always makes the part "New Part", even over a reason
		// already on the DTO.
		if(ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalPrice())) {
			jpnPriceSettingDto.setTopReviewReason("New Part");
		}
		// Later checks run only while no reason is set. The precedence is New Part, Negative
		// Margin, Margin Erosion, Src Dec Change, then Quote Increase/Decrease.
		if(ServicesUtil.isEmpty(jpnPriceSettingDto.getTopReviewReason()) && (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost()))
				&& ((!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalPrice())) || (!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleCustomerAgreedPrice())))) {
			// The customer-agreed price is checked before the last-cycle final price. Either one
			// being below the forecast cost means negative margin.
			if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleCustomerAgreedPrice())  && jpnPriceSettingDto.getFinalFcstCost().compareTo(jpnPriceSettingDto.getLastCycleCustomerAgreedPrice()) == 1) {
				jpnPriceSettingDto.setTopReviewReason("Negative Margin");
			}else if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalPrice()) && jpnPriceSettingDto.getFinalFcstCost().compareTo(jpnPriceSettingDto.getLastCycleFinalPrice()) == 1) {
				jpnPriceSettingDto.setTopReviewReason("Negative Margin");
			}
			
		}
		
		// A negative (last cycle - current) forecast cost means the forecast cost went up.
		if(ServicesUtil.isEmpty(jpnPriceSettingDto.getTopReviewReason()) && (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost()))
				&& (!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalFcstCost()))&& (jpnPriceSettingDto.getLastCycleFinalFcstCost().subtract(jpnPriceSettingDto.getFinalFcstCost()).compareTo(new BigDecimal(0))== -1)) {
			
			jpnPriceSettingDto.setTopReviewReason("Margin Erosion");
		}
		
		if(ServicesUtil.isEmpty(jpnPriceSettingDto.getTopReviewReason()) && !ServicesUtil.isEmpty(jpnSourcingMasterDtoList)) {
			for(JpnSourcingMasterDto dto : jpnSourcingMasterDtoList) {
				// Groups sourcing records by supplier.
				if(supplierMap.containsKey(dto.getSupplier())) {
					dtoList = supplierMap.get(dto.getSupplier());
					dtoList.add(dto);
					supplierMap.put(dto.getSupplier(), dtoList);
				}else {
					dtoList = new ArrayList<JpnSourcingMasterDto>();
					dtoList.add(dto);
					supplierMap.put(dto.getSupplier(), dtoList);
				}
			}
			for (Map.Entry<String, List<JpnSourcingMasterDto>> entry : supplierMap.entrySet()) {
				dtoList = entry.getValue();
				if(ServicesUtil.isEmpty(dtoList)) {
					continue;
				}
				// Sorts ascending by sourced date, with null dates last, so index 0 is the
				// earliest record.
				Collections.sort(entry.getValue(), new Comparator<JpnSourcingMasterDto>() {
					@Override
					public int compare(JpnSourcingMasterDto o2, JpnSourcingMasterDto o1) {
						return Comparator.nullsLast(Date::compareTo).compare(o2.getJpnSourcingMasterId().getSourcedDate(),o1.getJpnSourcingMasterId().getSourcedDate());
					}
				});

				// Needs at least three records for a supplier and compares satPct of the two
				// earliest. The first supplier that matches ends the search.
				if(dtoList.size() > 2 && !ServicesUtil.isEmpty(dtoList.get(1).getSatPct()) && !ServicesUtil.isEmpty(dtoList.get(0).getSatPct()) && dtoList.get(1).getSatPct().compareTo(dtoList.get(0).getSatPct()) != 0) { 
					flag = true; 
					break;
				}
			}
			
			if(flag) {
				jpnPriceSettingDto.setTopReviewReason("Src Dec Change");
				
			}else {
				supplierMap = new HashMap<String, List<JpnSourcingMasterDto>>();
				for(JpnSourcingMasterDto dto : jpnSourcingMasterDtoList) {
					
					// Keeps only records with a prior satPct of zero whose quote was uploaded on
					// or after the last-cycle approval date.
					if(!ServicesUtil.isEmpty(dto.getSatPct()) && !ServicesUtil.isEmpty(dto.getPriorSatPct()) && 
							dto.getPriorSatPct().compareTo(new BigDecimal(0)) == 0 && !ServicesUtil.isEmpty(dto.getQuoteUploadDate()) &&
							!ServicesUtil.isEmpty(lastCycleApprovedDate) && (dto.getQuoteUploadDate().getTime() >= lastCycleApprovedDate.getTime())) {
						if(supplierMap.containsKey(dto.getSupplier())) {
							dtoList = supplierMap.get(dto.getSupplier());
							dtoList.add(dto);
							supplierMap.put(dto.getSupplier(), dtoList);
						}else {
							dtoList = new ArrayList<JpnSourcingMasterDto>();
							dtoList.add(dto);
							supplierMap.put(dto.getSupplier(), dtoList);
						}
					}
				}
				flag = false;
				for (Map.Entry<String, List<JpnSourcingMasterDto>> entry : supplierMap.entrySet()) {
					dtoList = entry.getValue();
					if(!ServicesUtil.isEmpty(dtoList)) {
						Collections.sort(entry.getValue(), new Comparator<JpnSourcingMasterDto>() {
							@Override
							public int compare(JpnSourcingMasterDto o2, JpnSourcingMasterDto o1) {
								return Comparator.nullsLast(Date::compareTo).compare(o2.getJpnSourcingMasterId().getSourcedDate(),o1.getJpnSourcingMasterId().getSourcedDate());
							}
						});
						// The first record with a quote change sets the reason, but the break
						// leaves only this inner loop. A later supplier can overwrite it, and
						// HashMap iteration order is unspecified.
						for(JpnSourcingMasterDto dto : dtoList) {
							if(!ServicesUtil.isEmpty(dto.getSupplierQuotedCost()) && !ServicesUtil.isEmpty(dto.getPriorQuotedPrice()) &&
									dto.getSupplierQuotedCost().compareTo(dto.getPriorQuotedPrice()) == 1) {
								jpnPriceSettingDto.setTopReviewReason("Quote Increase");
								break;
							}else if(!ServicesUtil.isEmpty(dto.getSupplierQuotedCost()) && !ServicesUtil.isEmpty(dto.getPriorQuotedPrice()) &&
									dto.getSupplierQuotedCost().compareTo(dto.getPriorQuotedPrice()) == -1) {
								jpnPriceSettingDto.setTopReviewReason("Quote Decrease");
								break;
							}
						}
					}
				}
			}
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateTopReviewReason | Execution end : Output : jpnPriceSettingDto = "+jpnPriceSettingDto);
		return jpnPriceSettingDto;
	}

	/**
	 * Flags plants as top margin by walking them from the largest margin value down and keeping a
	 * running total. Plants are marked "Y" while the running total stays at or under
	 * totalTopMarginValue. For values 50, 30, 20 and a total of 70, the first gets "Y" (running
	 * 50), the second "N" (running 80), and the third "N" as well, even though 50 + 20 would fit.
	 */
	private Map<String, JpnPriceSettingDto> calculateTopMarginValue(final Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap,
			BigDecimal totalTopMarginValue) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | calculateTopMarginValue | Execution start : Input : jpnPriceSettingDtoMap , totalTopMarginValue = "
						+ totalTopMarginValue);
		BigDecimal prevValue = new BigDecimal(0);
		Boolean conditionalFlag = Boolean.FALSE;
		List<JpnPriceSettingDto> jpnPriceSettingDtoList = new ArrayList<JpnPriceSettingDto>(
				jpnPriceSettingDtoMap.values());
		// The arguments are swapped so the order is descending. Collections.sort is stable, so
		// equal values keep the map's iteration order, and that order decides which of them fits
		// under the total.
		Collections.sort(jpnPriceSettingDtoList, new Comparator<JpnPriceSettingDto>() {

			@Override
			public int compare(JpnPriceSettingDto o1, JpnPriceSettingDto o2) {
				return Comparator.nullsFirst(BigDecimal::compareTo).compare(o2.getTopMarginValue(),
						o1.getTopMarginValue());
			}
		});
		for (JpnPriceSettingDto jpnPriceSettingDto : jpnPriceSettingDtoList) {
			prevValue = prevValue.add(jpnPriceSettingDto.getTopMarginValue());
			// Once one plant overshoots the total, every later plant is "N", whatever its size.
			if (conditionalFlag) {
				jpnPriceSettingDto.setTopMargin("N");
			} else if (prevValue.compareTo(totalTopMarginValue) <= 0) {
				jpnPriceSettingDto.setTopMargin("Y");
			} else {
				jpnPriceSettingDto.setTopMargin("N");
				conditionalFlag = true;
			}
			// The entries are the same objects held in the map, so they are mutated in place and
			// put back under their plant key. The map passed in is also the map returned.
			jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(), jpnPriceSettingDto);
		}
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | calculateTopMarginValue | Execution end : Output : jpnPriceSettingDtoMap");
		return jpnPriceSettingDtoMap;

	}

	/**
	 * Same greedy cutoff as calculateTopMarginValue, applied to revenue values and the topRevenue
	 * flag.
	 */
	private Map<String, JpnPriceSettingDto> calculateTopRevenueValue(final Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap,
			BigDecimal totalTopRevenueValue) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | calculateTopRevenueValue | Execution start : Input : jpnPriceSettingDtoMap , totalTopRevenueValue = "
						+ totalTopRevenueValue);
		BigDecimal prevValue = new BigDecimal(0);
		Boolean conditionalFlag = Boolean.FALSE;
		List<JpnPriceSettingDto> jpnPriceSettingDtoList = new ArrayList<JpnPriceSettingDto>(
				jpnPriceSettingDtoMap.values());
		Collections.sort(jpnPriceSettingDtoList, new Comparator<JpnPriceSettingDto>() {

			@Override
			public int compare(JpnPriceSettingDto o1, JpnPriceSettingDto o2) {
				return Comparator.nullsFirst(BigDecimal::compareTo).compare(o2.getTopRevenueValue(),
						o1.getTopRevenueValue());
			}

		});
		for (JpnPriceSettingDto jpnPriceSettingDto : jpnPriceSettingDtoList) {
			prevValue = prevValue.add(jpnPriceSettingDto.getTopRevenueValue());
			if (conditionalFlag) {
				jpnPriceSettingDto.setTopRevenue("N");
			} else if (prevValue.compareTo(totalTopRevenueValue) <= 0) {
				jpnPriceSettingDto.setTopRevenue("Y");
			} else {
				jpnPriceSettingDto.setTopRevenue("N");
				conditionalFlag = true;
			}
			jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(), jpnPriceSettingDto);
		}
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | calculateTopRevenueValue | Execution end : Output : jpnPriceSettingDtoMap ");
		return jpnPriceSettingDtoMap;

	}

	/**
	 * Same greedy cutoff as calculateTopMarginValue, applied to spend values and the topSpend
	 * flag.
	 */
	private Map<String, JpnPriceSettingDto> calculateTopSpendValue(final Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap,
			BigDecimal totalTopSpendValue) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | calculateTopSpendValue | Execution start : Input : jpnPriceSettingDtoMap ,totalTopSpendValue = "
						+ totalTopSpendValue);
		BigDecimal prevValue = new BigDecimal(0);
		Boolean conditionalFlag = Boolean.FALSE;
		List<JpnPriceSettingDto> jpnPriceSettingDtoList = new ArrayList<JpnPriceSettingDto>(
				jpnPriceSettingDtoMap.values());
		Collections.sort(jpnPriceSettingDtoList, new Comparator<JpnPriceSettingDto>() {

			@Override
			public int compare(JpnPriceSettingDto o1, JpnPriceSettingDto o2) {
				return Comparator.nullsFirst(BigDecimal::compareTo).compare(o2.getTopSpendValue(),
						o1.getTopSpendValue());
			}
		});
		for (JpnPriceSettingDto jpnPriceSettingDto : jpnPriceSettingDtoList) {
			prevValue = prevValue.add(jpnPriceSettingDto.getTopSpendValue());
			if (conditionalFlag) {
				jpnPriceSettingDto.setTopSpend("N");
			} else if (prevValue.compareTo(totalTopSpendValue) <= 0) {
				jpnPriceSettingDto.setTopSpend("Y");
			} else {
				jpnPriceSettingDto.setTopSpend("N");
				conditionalFlag = true;
			}
			jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(), jpnPriceSettingDto);
		}
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | calculateTopSpendValue | Execution end : Output : jpnPriceSettingDtoMap ");
		return jpnPriceSettingDtoMap;
	}

	/**
	 * Each string is sent to the rule service as one batch. Suggested price and margin from the
	 * result are copied onto the matching plant's entry.
	 */
	private Map<String, JpnPriceSettingDto> generateFiveStepLogicPayload(
			final Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap, final List<String> fiveStepLogicPayload) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | generateFiveStepLogicPayload | Execution start : Input : jpnPriceSettingDtoMap,previousWorkbookMap");
		JSONArray fiveStepLogicRuleOutputList = null;
		JpnPriceSettingDto jpnPriceSettingDto = null;
		if (!ServicesUtil.isEmpty(fiveStepLogicPayload)) {
			// Every payload string must be non-empty, since its last character is cut off before
			// the call.
			for (String rulePayload : fiveStepLogicPayload) {
				// drop the trailing separator and wrap the entries as a JSON array
				rulePayload = '[' + rulePayload.substring(0, rulePayload.length() - 1) + ']';
				System.err.println("Five Step Logic RULE PAYLOAD : " + rulePayload);
				try {
					fiveStepLogicRuleOutputList = ruleService.execute(rulePayload, "5StepLogicRuleService", "5StepLogic");
					System.err.println("fiveStepLogicRuleOutputList : " + fiveStepLogicRuleOutputList);
				} catch (Exception e) {
					MYLOGGER.error(
							"Pricing | JpnPriceSettingFacade | generateFiveStepLogicPayload | Message : " + e.getMessage());
					fiveStepLogicRuleOutputList = null;
				}
				if (!ServicesUtil.isEmpty(fiveStepLogicRuleOutputList)) {
					for (int i = 0; i < fiveStepLogicRuleOutputList.length(); i++) {
						JSONObject object = null;
						try {
							object = fiveStepLogicRuleOutputList.getJSONObject(i);
						} catch (JSONException e) {
							MYLOGGER.error("Pricing | JpnPriceSettingFacade | generateFiveStepLogicPayload | Message : "
									+ e.getMessage());
						}
						// A result is ignored unless it has all three keys. It is also ignored if
						// its plant is not already in the map, so no new entries are ever added
						// here.
						if (!ServicesUtil.isEmpty(object) && object.has("JpnPlant") && object.has("SCDMSuggestedMarginPercent")
								&& object.has("SCDMSuggestedPrice")) {
							try {
								jpnPriceSettingDto = jpnPriceSettingDtoMap.get(object.getString("JpnPlant"));
								if (!ServicesUtil.isEmpty(jpnPriceSettingDto)) {
									if (!ServicesUtil.isEmpty(object.get("SCDMSuggestedPrice"))) {
										// The double read from JSON goes through
										// BigDecimal.valueOf, so the value keeps the double's
										// shortest decimal form.
										jpnPriceSettingDto
												.setScdmSuggPrice(BigDecimal.valueOf(object.getDouble("SCDMSuggestedPrice")));
									}
									if (!ServicesUtil.isEmpty(object.get("SCDMSuggestedMarginPercent"))) {
										jpnPriceSettingDto.setScdmSuggMargin(
												BigDecimal.valueOf(object.getDouble("SCDMSuggestedMarginPercent")));
									}
									jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(),
											jpnPriceSettingDto);
								}
							} catch (JSONException e) {
								MYLOGGER.error(
										"Pricing | JpnPriceSettingFacade | generateFiveStepLogicPayload | Message : " + e.getMessage());
							}
						}
					}
				}
			}
		}
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | generateFiveStepLogicPayload | Execution end : Output : jpnPriceSettingDtoMap ");
		return jpnPriceSettingDtoMap;
	}

	/**
	 * Returns null if any input or the initial date is empty, if quoteCycle is not one of the four
	 * names, or if the month offset falls outside the six demand buckets.
	 */
	@Override
	public BigDecimal calculateGrossDemand(String quoteCycle, Date cycleStartDate,
			DemandInventoryMasterDto demandInventoryMasterDto) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateGrossDemand | Execution start : Input :  quoteCycle = "
				+ quoteCycle);
		BigDecimal grossDemand = null;
		if (!ServicesUtil.isEmpty(quoteCycle) && !ServicesUtil.isEmpty(cycleStartDate)
				&& !ServicesUtil.isEmpty(demandInventoryMasterDto) && !ServicesUtil.isEmpty(demandInventoryMasterDto.getInitialDate())) {
			Calendar cal1 = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();
			// Starts at zero because the Quarterly, Semi Annually and Annually branches accumulate
			// into it. The Monthly branch overwrites it.
			grossDemand = new BigDecimal(0);
			cal2.setTime(demandInventoryMasterDto.getInitialDate());
			cal1.setTime(cycleStartDate);
			// Calendar.MONTH is zero-based, so January is 0 and December is 11.
			int initialMonth = cal2.get(Calendar.MONTH);
			int quoteCycleMonth = cal1.get(Calendar.MONTH);
			int monthdifference = -1;
			// account for the demand window wrapping into the next year
			if (initialMonth > 6 && quoteCycleMonth < 6) {
				// The offset wraps only when the initial month is August or later and the cycle
				// month is June or earlier. For an initial November (10) and a cycle in February
				// (1), the offset is 1 + 12 - 10 = 3.
				monthdifference = quoteCycleMonth + 12 - initialMonth;
			} else {
				monthdifference = quoteCycleMonth - initialMonth;
			}
			switch (quoteCycle) {
			case "Monthly":
				// The offset picks a single bucket: offset 0 is GrossDemand1 and offset 5 is
				// GrossDemand6. The bucket is returned as is, so an empty bucket gives null here,
				// unlike the summing branches.
				switch (monthdifference) {
				case 0:
					grossDemand = demandInventoryMasterDto.getGrossDemand1();
					break;
				case 1:
					grossDemand = demandInventoryMasterDto.getGrossDemand2();
					break;
				case 2:
					grossDemand = demandInventoryMasterDto.getGrossDemand3();
					break;
				case 3:
					grossDemand = demandInventoryMasterDto.getGrossDemand4();
					break;
				case 4:
					grossDemand = demandInventoryMasterDto.getGrossDemand5();
					break;
				case 5:
					grossDemand = demandInventoryMasterDto.getGrossDemand6();
					break;
				default:
					grossDemand = null;
					break;
				}
				break;
			case "Quarterly":
				// Sums up to three consecutive buckets starting at the offset, with empty buckets
				// counted as zero. The window stops at bucket 6, so offset 4 sums two buckets and
				// offset 5 sums one.
				switch (monthdifference) {
				case 0:
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand1())
									? demandInventoryMasterDto.getGrossDemand1()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand2())
									? demandInventoryMasterDto.getGrossDemand2()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand3())
									? demandInventoryMasterDto.getGrossDemand3()
									: new BigDecimal(0));
					break;
				case 1:
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand2())
									? demandInventoryMasterDto.getGrossDemand2()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand3())
									? demandInventoryMasterDto.getGrossDemand3()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand4())
									? demandInventoryMasterDto.getGrossDemand4()
									: new BigDecimal(0));
					break;
				case 2:
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand3())
									? demandInventoryMasterDto.getGrossDemand3()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand4())
									? demandInventoryMasterDto.getGrossDemand4()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand5())
									? demandInventoryMasterDto.getGrossDemand5()
									: new BigDecimal(0));
					break;
				case 3:
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand4())
									? demandInventoryMasterDto.getGrossDemand4()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand5())
									? demandInventoryMasterDto.getGrossDemand5()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand6())
									? demandInventoryMasterDto.getGrossDemand6()
									: new BigDecimal(0));
					break;
				case 4:
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand5())
									? demandInventoryMasterDto.getGrossDemand5()
									: new BigDecimal(0));
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand6())
									? demandInventoryMasterDto.getGrossDemand6()
									: new BigDecimal(0));
					break;
				case 5:
					grossDemand = grossDemand
							.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand6())
									? demandInventoryMasterDto.getGrossDemand6()
									: new BigDecimal(0));
					break;
				default:
					grossDemand = null;
					break;
				}
				break;
			// Always sums all six buckets, whatever the month offset.
			case "Semi Annually":
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand1())
								? demandInventoryMasterDto.getGrossDemand1()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand2())
								? demandInventoryMasterDto.getGrossDemand2()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand3())
								? demandInventoryMasterDto.getGrossDemand3()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand4())
								? demandInventoryMasterDto.getGrossDemand4()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand5())
								? demandInventoryMasterDto.getGrossDemand5()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand6())
								? demandInventoryMasterDto.getGrossDemand6()
								: new BigDecimal(0));
				break;
			case "Annually":
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand1())
								? demandInventoryMasterDto.getGrossDemand1()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand2())
								? demandInventoryMasterDto.getGrossDemand2()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand3())
								? demandInventoryMasterDto.getGrossDemand3()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand4())
								? demandInventoryMasterDto.getGrossDemand4()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand5())
								? demandInventoryMasterDto.getGrossDemand5()
								: new BigDecimal(0));
				grossDemand = grossDemand
						.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getGrossDemand6())
								? demandInventoryMasterDto.getGrossDemand6()
								: new BigDecimal(0));
				// The six-bucket sum is doubled to cover twelve months. For six buckets of 10, the
				// sum is 60 and the result is 120.
				grossDemand = grossDemand.multiply(new BigDecimal(2));
				break;
			default:
				grossDemand = null;
				break;
			}
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateGrossDemand | Execution end : Output : grossDemand =  "
				+ grossDemand);
		return grossDemand;
	}

	private BigDecimal calculatedNetDemand(String quoteCycle, Date cycleStartDate,
			DemandInventoryMasterDto demandInventoryMasterDto) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculatedNetDemand | Execution start : Input :   quoteCycle = "
				+ quoteCycle + " cycleStartDate = " + cycleStartDate
				+ " demandInventoryMasterDto = " + demandInventoryMasterDto);

		// Returns null when any input is empty, when the cycle name is not one of the four
		// handled, or when the offset falls outside 0 to 11.
		BigDecimal netDemand = null;
		if (!ServicesUtil.isEmpty(quoteCycle) && !ServicesUtil.isEmpty(cycleStartDate)
				&& !ServicesUtil.isEmpty(demandInventoryMasterDto)
				&& !ServicesUtil.isEmpty(demandInventoryMasterDto.getInitialDate())) {
			// Starts at zero because the quarterly branch adds into this value; the other branches
			// overwrite it.
			netDemand = new BigDecimal(0);
			Calendar cal1 = Calendar.getInstance();
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(demandInventoryMasterDto.getInitialDate());
			cal1.setTime(cycleStartDate);

			// Calendar months are zero-based, so January is 0 and December is 11. The offset picks
			// which of the twelve monthly demand slots the cycle starts at. An initial month of
			// October (9) and a cycle month of February (1) give 1 + 12 - 9 = 4, which is the
			// fifth slot. An initial month of July (6) with an earlier cycle month gives a
			// negative offset, and every branch below turns that into null.
			int initialMonth = cal2.get(Calendar.MONTH);
			int quoteCycleMonth = cal1.get(Calendar.MONTH);
			int monthdifference = -1;

			// the quote cycle may fall in the year after the demand's initial month
			if (initialMonth > 6 && quoteCycleMonth < 6) {
				monthdifference = (quoteCycleMonth + 12) - initialMonth;
			} else {
				monthdifference = quoteCycleMonth - initialMonth;
			}

			switch (quoteCycle) {
			case "Monthly":
				// A null monthly slot is returned as null here, unlike the quarterly sum, which
				// counts empty slots as zero.
				switch (monthdifference) {
				case 0:
					netDemand = demandInventoryMasterDto.getNetDemand1();
					break;
				case 1:
					netDemand = demandInventoryMasterDto.getNetDemand2();
					break;
				case 2:
					netDemand = demandInventoryMasterDto.getNetDemand3();
					break;
				case 3:
					netDemand = demandInventoryMasterDto.getNetDemand4();
					break;
				case 4:
					netDemand = demandInventoryMasterDto.getNetDemand5();
					break;
				case 5:
					netDemand = demandInventoryMasterDto.getNetDemand6();
					break;
				case 6:
					netDemand = demandInventoryMasterDto.getNetDemand7();
					break;
				case 7:
					netDemand = demandInventoryMasterDto.getNetDemand8();
					break;
				case 8:
					netDemand = demandInventoryMasterDto.getNetDemand9();
					break;
				case 9:
					netDemand = demandInventoryMasterDto.getNetDemand10();
					break;
				case 10:
					netDemand = demandInventoryMasterDto.getNetDemand11();
					break;
				case 11:
					netDemand = demandInventoryMasterDto.getNetDemand12();
					break;
				default:
					netDemand = null;
				}
				break;
			case "Quarterly":
				// Sums three consecutive slots starting at the offset, but never past the twelfth,
				// so offset 10 adds only slots 11 and 12 and offset 11 adds only slot 12.
				switch (monthdifference) {
				case 0:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand1())
							? demandInventoryMasterDto.getNetDemand1() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand2())
							? demandInventoryMasterDto.getNetDemand2() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand3())
							? demandInventoryMasterDto.getNetDemand3() : new BigDecimal(0));
					break;
				case 1:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand2())
							? demandInventoryMasterDto.getNetDemand2() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand3())
							? demandInventoryMasterDto.getNetDemand3() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand4())
							? demandInventoryMasterDto.getNetDemand4() : new BigDecimal(0));
					break;
				case 2:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand3())
							? demandInventoryMasterDto.getNetDemand3() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand4())
							? demandInventoryMasterDto.getNetDemand4() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand5())
							? demandInventoryMasterDto.getNetDemand5() : new BigDecimal(0));
					break;
				case 3:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand4())
							? demandInventoryMasterDto.getNetDemand4() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand5())
							? demandInventoryMasterDto.getNetDemand5() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand6())
							? demandInventoryMasterDto.getNetDemand6() : new BigDecimal(0));
					break;
				case 4:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand5())
							? demandInventoryMasterDto.getNetDemand5() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand6())
							? demandInventoryMasterDto.getNetDemand6() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand7())
							? demandInventoryMasterDto.getNetDemand7() : new BigDecimal(0));
					break;
				case 5:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand6())
							? demandInventoryMasterDto.getNetDemand6() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand7())
							? demandInventoryMasterDto.getNetDemand7() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand8())
							? demandInventoryMasterDto.getNetDemand8() : new BigDecimal(0));
					break;
				case 6:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand7())
							? demandInventoryMasterDto.getNetDemand7() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand8())
							? demandInventoryMasterDto.getNetDemand8() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand9())
							? demandInventoryMasterDto.getNetDemand9() : new BigDecimal(0));
					break;
				case 7:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand8())
							? demandInventoryMasterDto.getNetDemand8() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand9())
							? demandInventoryMasterDto.getNetDemand9() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand10())
							? demandInventoryMasterDto.getNetDemand10() : new BigDecimal(0));
					break;
				case 8:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand9())
							? demandInventoryMasterDto.getNetDemand9() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand10())
							? demandInventoryMasterDto.getNetDemand10() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand11())
							? demandInventoryMasterDto.getNetDemand11() : new BigDecimal(0));
					break;
				case 9:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand10())
							? demandInventoryMasterDto.getNetDemand10() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand11())
							? demandInventoryMasterDto.getNetDemand11() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand12())
							? demandInventoryMasterDto.getNetDemand12() : new BigDecimal(0));
					break;
				case 10:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand11())
							? demandInventoryMasterDto.getNetDemand11() : new BigDecimal(0));
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand12())
							? demandInventoryMasterDto.getNetDemand12() : new BigDecimal(0));
					break;
				case 11:
					netDemand = netDemand.add(!ServicesUtil.isEmpty(demandInventoryMasterDto.getNetDemand12())
							? demandInventoryMasterDto.getNetDemand12() : new BigDecimal(0));
					break;
				default:
					netDemand = null;
				}
				break;
			case "Semi Annually":
				netDemand = demandInventoryMasterDto.getNetDemandSemiAnnual();
				break;
			case "Annually":
				// Annual demand is taken as twice the semi-annual figure; no monthly slots are
				// used.
				netDemand = demandInventoryMasterDto.getNetDemandSemiAnnual() != null
						? demandInventoryMasterDto.getNetDemandSemiAnnual().multiply(new BigDecimal(2)) : null;
				break;
			default:
				netDemand = null;
			}
		}

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculatedNetDemand | Execution end : Output : " + netDemand);
		return netDemand;
	}

	private Map<String, JpnPriceSettingDto> getCalcFcstCostRulevalues(
			Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap, List<String> rulePayloadList,
			String customerProfileId) {
		MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Execution start : Rule Input Payload = "
				+ rulePayloadList);
		JSONArray fcstCostCalcRuleOutputObjectList = null;
		JpnPriceSettingDto jpnPriceSettingDto = null;
		for (String rulePayload : rulePayloadList) {
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Set  start : "+new Date().getTime());
			// drop the trailing separator and wrap the payload as a JSON array
			rulePayload = "[" + rulePayload.substring(0, (rulePayload.length() - 1)) + "]";
			fcstCostCalcRuleOutputObjectList = ruleService.execute(rulePayload,
					"ForecastCostRuleService", "ForecastCostCalculationRule");
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Set  end : "+new Date().getTime());
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Rule Output Payload = "
					+ fcstCostCalcRuleOutputObjectList);
			// Output objects lacking a plant or a rule, or whose plant is not a key of the map,
			// leave the map unchanged.
			if (!ServicesUtil.isEmpty(fcstCostCalcRuleOutputObjectList)) {
				for (int i = 0; i < fcstCostCalcRuleOutputObjectList.length(); i++) {
					try {
						JSONObject object = fcstCostCalcRuleOutputObjectList.getJSONObject(i);
						if (!ServicesUtil.isEmpty(object)
								&& object.has("JpnPlant")
								&& object.has("ForecastCostCalculationRule")) {
							if (jpnPriceSettingDtoMap
									.containsKey(object.getString("JpnPlant"))) {

								jpnPriceSettingDto = jpnPriceSettingDtoMap
										.get(object.getString("JpnPlant"));
								if (object.getString("ForecastCostCalculationRule") != null) {
									String rule = object.getString("ForecastCostCalculationRule");

									BigDecimal fcstCost = calculateFinalFcstCostByRule(rule,
											jpnPriceSettingDto.getPp1(), jpnPriceSettingDto.getStd(),
											jpnPriceSettingDto.getJpn(), jpnPriceSettingDto.getPlant(),
											jpnPriceSettingDto.getLastUndisputedSrcDate(),
											jpnPriceSettingDto.getPp1EffDate(), jpnPriceSettingDto.getPoAvgCost(), customerProfileId);
									jpnPriceSettingDto.setSuggFcstCostRule(rule);
									jpnPriceSettingDto.setSuggFcstCost(fcstCost);
								}
								// Only falls back when no rule was ever recorded on the DTO, so a
								// rule set by an earlier payload or output object is kept.
								if (jpnPriceSettingDto.getSuggFcstCostRule() == null) {
									jpnPriceSettingDto
											.setSuggFcstCostRule("Standard Cost");
									jpnPriceSettingDto.setSuggFcstCost(jpnPriceSettingDto.getStd());
								}
								// The final cost is reset to the suggested cost on every matching
								// output, so the last matching object for a plant wins.
								jpnPriceSettingDto.setFinalFcstCost(jpnPriceSettingDto.getSuggFcstCost());
								// Written back under the DTO's own plant key; the map passed in is
								// modified in place and also returned.
								jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(),
										jpnPriceSettingDto);
							}
						}
					} catch (JSONException e) {
						// A malformed output object is logged and skipped; the remaining objects
						// and payloads are still processed.
						MYLOGGER.error(
								"Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Exception Rule Object is null "
										+ i + ":" + e.getMessage());
					}
				}
			}
		}

		MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Execution end");

		return jpnPriceSettingDtoMap;
	}

	private BigDecimal calculateFinalFcstCostByRule(String choice, BigDecimal pp1, BigDecimal std, String jpn,
			String plant, Date lastUndisputedSourceDate, Date pp1EffDate, BigDecimal poAvgCost, String customerProfileId) {

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateFinalFcstCostByRule | Execution start : Input : choice = "
				+ choice + " pp1 = " + pp1 + " std = " + std + " jpn = " + jpn + " plant = " + plant
				+ " lastUndisputedSourceDate = " + lastUndisputedSourceDate + " pp1EffDate = " + pp1EffDate + " poAvgCost = " + poAvgCost);

		BigDecimal finalFcstCost = new BigDecimal(0);
		// Switching on a string requires choice to be non-null. Names not listed fall back to the
		// standard cost.
		switch (choice) {
		case "PP1":
			finalFcstCost = pp1;
			break;
		case "Weighted Avg. Quoted Cost":
			finalFcstCost = masterDataFacadeLocal.getWeightedAvgQuotedCost(jpn, plant, lastUndisputedSourceDate, customerProfileId);
			break;
		case "Prev Quarter PP1":
			finalFcstCost = pp1;
			break;
		// An empty PO average leaves the cost at zero rather than falling back to the standard
		// cost.
		case "Weighted Avg. PO Cost":
			if(!ServicesUtil.isEmpty(poAvgCost)) {
				finalFcstCost = poAvgCost;
			}
			break;
		case "Standard Cost":
			finalFcstCost = std;
		default:
			finalFcstCost = std;
		}

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateFinalFcstCostByRule | Execution end : Output : finalFcstCost = "
				+ finalFcstCost);
		return finalFcstCost;
	}

	public JpnPriceSettingDto calculateCommoditSuggestedValuesNew(JpnPriceSettingDto jpnPriceSettingDto,
			String revenueClassification,Map<String, BigDecimal> marginMap, Map<String, List<CommMarginCalDto>> marginDataMap) {

		MYLOGGER.error("Pricing | JpnPriceSettingFacade | calculateCommoditSuggestedValues | Execution start");
		// BigDecimal.compareTo returns -1, 0 or 1, so the margin matrix is used unless the
		// override is present and strictly positive.
		if (ServicesUtil.isEmpty(jpnPriceSettingDto.getSatPp2Override())
				|| jpnPriceSettingDto.getSatPp2Override().compareTo(new BigDecimal(0)) != 1) {

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | calculateCommoditSuggestedValues | Margin Matrix start: "
							+ " customer_id: " + jpnPriceSettingDto.getCustomerId() + " commodity: "+ jpnPriceSettingDto.getCommodity() +" sub_commodity: "
							+jpnPriceSettingDto.getSubCommodity() +" sector_id: "+ jpnPriceSettingDto.getSectorId() + " sourcing_owner: " + jpnPriceSettingDto.getSourcingOwner()
							+ " rev_class: " + revenueClassification + " start time: " + new Date().getTime());
			// Margin Matrix
			BigDecimal commodityMargin = null;
			// Tries node levels 5 down to 1 and stops at the first level that yields a non-null
			// margin.
			for(int i = 5;i>0;i--) {
				String nodeId = getNodeId(jpnPriceSettingDto, i);
				// Results are cached in marginMap under the node id joined with the sourcing
				// owner. A null result is cached as well, so that level is not recomputed for
				// later rows sharing the map.
				if(!marginMap.containsKey(nodeId+jpnPriceSettingDto.getSourcingOwner())){
					CommMarginCalDto input = new CommMarginCalDto();
					input.setCustomerId(jpnPriceSettingDto.getCustomerId());
					input.setSectorId(jpnPriceSettingDto.getSectorId());
					input.setSourcingOwner(jpnPriceSettingDto.getSourcingOwner());
					input.setRevClass(revenueClassification);
					commodityMargin = calCommodityMargin(input,marginDataMap.get(nodeId));
					marginMap.put(nodeId.toString()+jpnPriceSettingDto.getSourcingOwner(), commodityMargin);
				}else {
					commodityMargin = marginMap.get(nodeId+(jpnPriceSettingDto.getSourcingOwner()));
				}
				if (commodityMargin != null) {
					break;
				}
			}

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | calculateCommoditSuggestedValues | Margin Matrix end: " + " margin: "
							+ commodityMargin +" end time: "+new Date().getTime());

			// With no margin found, the price equals the forecast cost and the rule name is left
			// unset.
			if(ServicesUtil.isEmpty(commodityMargin)) {
				commodityMargin = new BigDecimal(0);
			}else {
				jpnPriceSettingDto.setCmSuggPriceRule("Margin Matrix");
			}

			if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost())) {
				jpnPriceSettingDto
						.setCmSuggPrice(
								jpnPriceSettingDto.getFinalFcstCost()
										.multiply(
												new BigDecimal(1).add(commodityMargin.divide(new BigDecimal(100),
														RoundingMode.CEILING)))
										.setScale(5, RoundingMode.CEILING));

				// Skips the margin when the price is zero, since dividing by it would throw. The
				// margin is (price - cost) / price as a percentage: a price of 125 and a cost of
				// 100 give 25 / 125 = 0.2, stored as 20.00000.
				if (jpnPriceSettingDto.getCmSuggPrice().compareTo(new BigDecimal(0)) != 0) {
					jpnPriceSettingDto
							.setCmSuggMargin(
									jpnPriceSettingDto.getCmSuggPrice().subtract(jpnPriceSettingDto.getFinalFcstCost())
											.divide(jpnPriceSettingDto.getCmSuggPrice(), 7, RoundingMode.CEILING)
											.multiply(new BigDecimal(100)).setScale(5, RoundingMode.CEILING));
				}
			}

		} else {

			MYLOGGER.error("Pricing | JpnPriceSettingFacade | calculateCommoditSuggestedValues | SAT PP2 Override start");
			jpnPriceSettingDto.setCmSuggPrice(jpnPriceSettingDto.getSatPp2Override() != null
					? jpnPriceSettingDto.getSatPp2Override().setScale(5, RoundingMode.CEILING) : null);
			jpnPriceSettingDto.setCmSuggPriceRule("SAT PP2 Override");

			if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost())
					&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getCmSuggPrice())
					&& jpnPriceSettingDto.getCmSuggPrice().compareTo(new BigDecimal(0)) != 0) {
				// Same margin as the matrix branch, written as 100 - cost / price × 100: a cost of
				// 80 and a price of 100 give 20.00000.
				jpnPriceSettingDto.setCmSuggMargin(
						new BigDecimal(100)
								.subtract(jpnPriceSettingDto.getFinalFcstCost()
										.divide(jpnPriceSettingDto.getCmSuggPrice(), 7, RoundingMode.CEILING)
										.multiply(new BigDecimal(100)))
								.setScale(5, RoundingMode.CEILING));
			}

			MYLOGGER.error("Pricing | JpnPriceSettingFacade | calculateCommoditSuggestedValues | SAT PP2 Override end");

		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateCommoditSuggestedValues | Execution end : Output : jpnPriceSettingDto = "+jpnPriceSettingDto);
		return jpnPriceSettingDto;
	}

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

	/*
	 * Builds the per-customer JPN price setting workbook: loads the JPN master
	 * rows, derives demand and cost figures, and runs the suggested-price,
	 * top-value and five-step calculations. Returns null when no parts are found.
	 */
	private JpnPriceSettingWorkbookDto doCalcuationsPerCustomer(String customerId,
			CustomerDetailsDto customerDetailsDto, JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto) {

		MYLOGGER.error(
				"Pricing | JpnPriceSettingFacade | doCalcuationsPerCustomer | calcualtion started customer_id: "
						+ customerId + " CP Details :" + customerDetailsDto);

		Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap = new HashMap<>();
		List<String> rulePayloadList = new ArrayList<>();
		int payloadCounter = 1;
		JpnPriceSettingDto jpnPriceSettingDto = null;
		JpnPriceSettingDoPk jpnPriceSettingDoPk = null;
		DemandInventoryMasterDto demandInventoryMasterDto = null;
		List<String> fiveStepLogicPayload = new ArrayList<>();
		List<JpnSourcingMasterDto> jpnSourcingMasterDtoList = null;
		StringBuilder forecastCostCalcRulePayload = new StringBuilder();
		BigDecimal totalTopMarginValue = new BigDecimal(0);
		BigDecimal totalTopRevenueValue = new BigDecimal(0);
		BigDecimal totalTopSpendValue = new BigDecimal(0);
		BigDecimal totalFinalSpvPer = new BigDecimal(0);
		BigDecimal totalFinalPrice = new BigDecimal(0);
		Boolean isJpnToIncludeGrossDemand = false;
		Boolean isJpnToIncludeNetDemand = false;
		String value = "";
		String active = "";
		String customerName = "";
		Date lastCycleApprovedDate = null;
		Map<String, List<JpnSourcingMasterDto>> jpnSourcingByJpnPlant = new HashMap<>();
		Map<String, Date> lastCycleApprovedDateByJpnPlant = new HashMap<>();

		// A non-empty jpnToInclude must be numeric, or parseInt throws.
		if(!ServicesUtil.isEmpty(customerDetailsDto.getJpnToInclude())) {
			value = utilitiesFacadeLocal.getDropDownValueByKey(
					Integer.parseInt(customerDetailsDto.getJpnToInclude()));
		}

		MYLOGGER.error(
				"Pricing | JpnPriceSettingFacade | doCalcuationsPerCustomer | customer_id: "
						+ customerId + "JPN To Include: " + value);

		List<Object[]> objectArr = masterDataFacadeLocal.getJpnMasterByCustomerId(customerId,
				customerDetailsDto.getVersionId(), value);

		// Keep the drop-down text in active before the loop, because the loop reuses value for
		// each row's active flag.
		active = value;

		if(!ServicesUtil.isEmpty(customerDetailsDto.getJpnToInclude())) {
			if(value.equals(ApplicationConstants.PARTS_WITH_GROSS_DEMAND_FOR_PERIOD)) {
				isJpnToIncludeGrossDemand = true;	
			}else if(value.equals(ApplicationConstants.PARTS_WITH_NET_DEMAND_FOR_CYCLE)) {
				isJpnToIncludeNetDemand = true;
			
			}
		}

		if(!ServicesUtil.isEmpty(objectArr)){
			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " Part Count: " + objectArr.size());

			BigDecimal customerCurrRate = getRateByCurrency(customerDetailsDto.getCustomerCurrency());

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " Customer Currency: " + customerDetailsDto.getCustomerCurrency()
							+" Fx_Rate: " + customerCurrRate);

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " gross demand, net demand, last undisputed date, sourced, days since sourced");

			for (Object[] objects : objectArr) {
				jpnPriceSettingDto = new JpnPriceSettingDto();
				jpnPriceSettingDoPk = new JpnPriceSettingDoPk();
				jpnPriceSettingDto.setProfitCenter((String) objects[0]);
				jpnPriceSettingDto.setDivisionId((String) objects[1]);
				jpnPriceSettingDto.setDivisionName((String) objects[2]);
				jpnPriceSettingDto.setSectorId((String) objects[3]);
				jpnPriceSettingDto.setSectorName((String) objects[4]);
				jpnPriceSettingDto.setCustomerId((String) objects[5]);
				customerName = (String) objects[6];
				jpnPriceSettingDto.setCustomerName(customerName);
				// Empty strings become null here, so jpn and plant are null, never "".
				String jpn = !ServicesUtil.isEmpty((String) objects[7]) ? (String) objects[7] : null;
				String plant = !ServicesUtil.isEmpty((String) objects[8]) ? (String) objects[8]: null;

				MYLOGGER.error(
						"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
								+ customerId + " JPN: " + jpn +" Plant: "+ plant);

				jpnPriceSettingDto.setJpn(jpn);
				jpnPriceSettingDto.setPlant(plant);
				// String concatenation turns a null jpn or plant into "null", for example
				// "null-P100". Rows with the same key overwrite each other in the map, so the last
				// row wins.
				jpnPriceSettingDoPk.setJpnPlant(jpn+"-"+plant);
				jpnPriceSettingDto.setJpnPriceSettingDoPk(jpnPriceSettingDoPk);
				jpnPriceSettingDto.setJpnDescription((String) objects[9]);
				jpnPriceSettingDto.setBaseUom((String) objects[10]);
				jpnPriceSettingDto.setMakeBuy((String) objects[11]);
				jpnPriceSettingDto.setProductType((String) objects[12]);
				jpnPriceSettingDto.setAbcCode((String) objects[13]);
				jpnPriceSettingDto.setStdEffDate((Date) objects[14]);
				jpnPriceSettingDto.setPp1EffDate((Date) objects[15]);
				jpnPriceSettingDto.setPp2EffDate((Date) objects[16]);
				jpnPriceSettingDto.setPp3EffDate((Date) objects[17]);
				jpnPriceSettingDto.setPrimaryMpn((String) objects[18]);
				jpnPriceSettingDto.setPrimaryMfr((String) objects[19]);
				jpnPriceSettingDto.setSupplier((String) objects[20]);
				jpnPriceSettingDto.setSapCurr((String) objects[21]);
				jpnPriceSettingDto.setMaterialGroup((String) objects[22]);
				jpnPriceSettingDto.setExtMaterialGroup((String) objects[23]);
				jpnPriceSettingDto.setPurchasingGroup((String) objects[24]);
				jpnPriceSettingDto.setBuyer((String) objects[24]);
				jpnPriceSettingDto.setIsReviewed(Boolean.FALSE);
				value = (String) objects[25];
				// Only the exact string "T" marks a part active. Null or any other value means
				// inactive.
				if (value != null && value.equals("T")) {
					jpnPriceSettingDto.setIsActive(true);
				} else {
					jpnPriceSettingDto.setIsActive(false);
				}
				jpnPriceSettingDto.setCommodity((String) objects[26]);
				jpnPriceSettingDto.setSubCommodity((String) objects[27]);
				jpnPriceSettingDto.setAttribute1Value((String) objects[30]);
				jpnPriceSettingDto.setAttribute2Value((String) objects[33]);
				jpnPriceSettingDto.setAttribute3Value((String) objects[36]);
				jpnPriceSettingDto.setAttribute4Value((String) objects[39]);
				jpnPriceSettingDto.setSourcingOwner((String) objects[40]);
				jpnPriceSettingDto.setCmComment((String) objects[41]);
				jpnPriceSettingDto.setCmUser((String) objects[42]);
				jpnPriceSettingDto.setCategory((String) objects[43]);
				demandInventoryMasterDto = new DemandInventoryMasterDto();
				demandInventoryMasterDto.setInitialDate((Date) objects[44]);
				jpnPriceSettingDto.setLastDemandDate((Date) objects[45]);
				jpnPriceSettingDto.setPoAvgCost((BigDecimal) objects[46]);
				jpnPriceSettingDto.setLastPoCost((BigDecimal) objects[47]);
				jpnPriceSettingDto.setDynamics((String) objects[48]);
				jpnPriceSettingDto.setSupply((String) objects[49]);
				jpnPriceSettingDto.setCost((String) objects[50]);
				jpnPriceSettingDto.setLastCycleStartDate((Date) objects[52]);
				jpnPriceSettingDto.setLastCycleCmComment((String) objects[53]);
				lastCycleApprovedDate = (Date) objects[54];
				jpnPriceSettingDto.setPriceUnit((Integer) objects[60]);
				jpnPriceSettingDto.setSatPp2Override((BigDecimal) objects[61]);
				jpnPriceSettingDto.setStd((BigDecimal) objects[62]);
				jpnPriceSettingDto.setPp1((BigDecimal) objects[63]);
				jpnPriceSettingDto.setPp2((BigDecimal) objects[64]);
				jpnPriceSettingDto.setPp3((BigDecimal) objects[65]);
				demandInventoryMasterDto.setGrossDemand1((BigDecimal) objects[66]);
				demandInventoryMasterDto.setGrossDemand2((BigDecimal) objects[67]);
				demandInventoryMasterDto.setGrossDemand3((BigDecimal) objects[68]);
				demandInventoryMasterDto.setGrossDemand4((BigDecimal) objects[69]);
				demandInventoryMasterDto.setGrossDemand5((BigDecimal) objects[70]);
				demandInventoryMasterDto.setGrossDemand6((BigDecimal) objects[71]);
				jpnPriceSettingDto.setInventory((BigDecimal) objects[72]);
				demandInventoryMasterDto.setNetDemand1((BigDecimal) objects[73]);
				demandInventoryMasterDto.setNetDemand10((BigDecimal) objects[74]);
				demandInventoryMasterDto.setNetDemand11((BigDecimal) objects[75]);
				demandInventoryMasterDto.setNetDemand12((BigDecimal) objects[76]);
				demandInventoryMasterDto.setNetDemand2((BigDecimal) objects[77]);
				demandInventoryMasterDto.setNetDemand3((BigDecimal) objects[78]);
				demandInventoryMasterDto.setNetDemand4((BigDecimal) objects[79]);
				demandInventoryMasterDto.setNetDemand5((BigDecimal) objects[80]);
				demandInventoryMasterDto.setNetDemand6((BigDecimal) objects[81]);
				demandInventoryMasterDto.setNetDemand7((BigDecimal) objects[82]);
				demandInventoryMasterDto.setNetDemand8((BigDecimal) objects[83]);
				demandInventoryMasterDto.setNetDemand9((BigDecimal) objects[84]);
				demandInventoryMasterDto.setNetDemandSemiAnnual((BigDecimal) objects[85]);
				jpnPriceSettingDto.setTotalGrossDemand((BigDecimal) objects[86]);
				jpnPriceSettingDto.setLastCycleFinalFcstCost((BigDecimal) objects[87]);
				jpnPriceSettingDto.setLastCycleCmSuggPrice((BigDecimal) objects[88]);
				jpnPriceSettingDto.setLastCycleCmSuggMargin((BigDecimal) objects[89]);
				jpnPriceSettingDto.setLastCycleGrossDemand((BigDecimal) objects[90]);
				jpnPriceSettingDto.setLastCycleNetDemand((BigDecimal) objects[91]);
				jpnPriceSettingDto.setLastCycleFinalPrice((BigDecimal) objects[92]);
				jpnPriceSettingDto.setLastCycleFinalMargin((BigDecimal) objects[93]);
				jpnPriceSettingDto.setLastCycleScdmReason((Integer) objects[94]);
				jpnPriceSettingDto.setLastCycleCustomerAgreedPrice((BigDecimal) objects[95]);
				jpnPriceSettingDto.setLastCycleCustomerAgreedMarginPer((BigDecimal) objects[96]);
				jpnPriceSettingDto.setCustomerCurr(customerDetailsDto.getCustomerCurrency());
				jpnPriceSettingDto.setCustomerCurrFxRate(customerCurrRate);

				// A null or non-numeric quote cycle throws NumberFormatException and stops the
				// whole customer calculation. The lookup runs once per row.
				String quoteCycle = utilitiesFacadeLocal.getDropDownValueByKey(
						Integer.parseInt(customerDetailsDto.getQuoteCycle()));
				jpnPriceSettingDto.setGrossDemand(calculateGrossDemand(quoteCycle,
						customerDetailsDto.getCycleBeginDate(), demandInventoryMasterDto));
				jpnPriceSettingDto.setNetDemand(calculatedNetDemand(quoteCycle,
						customerDetailsDto.getCycleBeginDate(), demandInventoryMasterDto));

				jpnSourcingMasterDtoList = masterDataFacadeLocal.getJpnSourcingDtoByJpnPlant(
						jpnPriceSettingDto.getJpn(), jpnPriceSettingDto.getPlant());
				jpnSourcingByJpnPlant.put(jpnPriceSettingDoPk.getJpnPlant(), jpnSourcingMasterDtoList);
				lastCycleApprovedDateByJpnPlant.put(jpnPriceSettingDoPk.getJpnPlant(), lastCycleApprovedDate);

				MYLOGGER.error(
						"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
								+ customerId + " last undisputed date,sourced,days since sourced");

				// This must run before the payload below, which reads getLastUndisputedSrcDate
				// that is set here. The returned dto replaces the local reference.
				jpnPriceSettingDto = getCalucaltionsBasedOnJpnSourced(jpnPriceSettingDto,jpnSourcingMasterDtoList);
				

				// If either demand is missing, demandChange is left unset rather than treated as
				// zero.
				if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleGrossDemand())) {
					jpnPriceSettingDto.setDemandChange(jpnPriceSettingDto.getGrossDemand().
							subtract(jpnPriceSettingDto.getLastCycleGrossDemand()));
				}

				if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getPp2()) 
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getStd())) {
					// A zero pp2 yields 0% instead of an ArithmeticException from divide.
					if(jpnPriceSettingDto.getPp2().compareTo(new BigDecimal(0)) != 0) {
						// Without a scale argument, divide keeps the dividend's scale and rounds
						// up. pp2 3.00 and std 2.00 give 1.00 / 3.00 = 0.34, which becomes 34.00.
						// Plain integers 3 and 2 give 1 / 3 = 1, which becomes 100.
						jpnPriceSettingDto.setCurrentSpvPer(jpnPriceSettingDto.getPp2()
								.subtract(jpnPriceSettingDto.getStd())
								.divide(jpnPriceSettingDto.getPp2(), RoundingMode.CEILING)
								.multiply(new BigDecimal(100)));
					}else {
						jpnPriceSettingDto.setCurrentSpvPer(new BigDecimal(0));
					}
				}

				if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getPp2()) 
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getStd())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					// This value is per-unit SPV times demand. For example, pp2 5, std 4 and
					// demand 100 give 100.
					jpnPriceSettingDto.setCurrentSpvUsd(jpnPriceSettingDto.getPp2()
							.subtract(jpnPriceSettingDto.getStd())
							.multiply(jpnPriceSettingDto.getGrossDemand()));
				}

				// Missing dates are sent as 0 epoch milliseconds rather than left out of the
				// payload.
				long ValidityFrom =  !ServicesUtil.isEmpty(
						customerDetailsDto.getCycleBeginDate()) ? customerDetailsDto.getCycleBeginDate().getTime() :0;
						long lastUndisputedDate = !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastUndisputedSrcDate())
								? jpnPriceSettingDto.getLastUndisputedSrcDate().getTime() : 0;
								long pp1EffectiveDate = !ServicesUtil.isEmpty(jpnPriceSettingDto.getPp1EffDate()) ? jpnPriceSettingDto.
										getPp1EffDate().getTime() : 0;
										BigDecimal poAvgCost = !ServicesUtil.isEmpty(jpnPriceSettingDto.getPoAvgCost()) ?
												jpnPriceSettingDto.getPoAvgCost() : new BigDecimal(0);
												long currentDate = new Date().getTime();

												// forecast cost rule inputs are sent in batches of payload entries
												forecastCostCalcRulePayload.append("{\"__type__\":\"Input\","
														+ "\"POAvgCost\":" + poAvgCost + ""
														+ ",\"JpnPlant\":\"" + jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant() + "\""
														+ ",\"ValidityFrom\":" + ValidityFrom + ""
														+ ",\"LastUndisputedSourceDate\":" + lastUndisputedDate + ""
														+ ",\"CurrentDate\":" + currentDate + ""
														+ ",\"PP1EffectiveDate\":\"" + pp1EffectiveDate + "\"},");
												// payloadCounter starts at 1, so the first batch is
												// flushed on the 200th row. After a flush it
												// restarts at 0, so every later batch holds 201
												// rows. For example, 450 rows give batches of 200
												// and 201, and the last 49 rows are added after the
												// loop.
												if(payloadCounter != 200) {
													payloadCounter++;	
												}else {
													payloadCounter = 0;
													rulePayloadList.add(forecastCostCalcRulePayload.toString());
													forecastCostCalcRulePayload.setLength(0);
												}

												
												if(isJpnToIncludeGrossDemand) {
													if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())
															&& jpnPriceSettingDto.getGrossDemand().compareTo(new BigDecimal(0)) == 1) {
														jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(),
																jpnPriceSettingDto);
													}
												}
												
												else if(isJpnToIncludeNetDemand) {
													if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getNetDemand()) &&
															jpnPriceSettingDto.getNetDemand().compareTo(new BigDecimal(0)) == 1) {
														jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(),
																jpnPriceSettingDto);
													}
												}
												
												else {
													jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(),
															jpnPriceSettingDto);
												}
												

			}	

			// A counter of 0 means the last row just triggered a flush and the builder is empty,
			// so no extra batch is added. Every entry, including the last one in a batch, ends
			// with a comma.
			if(payloadCounter != 0 ) {
				rulePayloadList.add(forecastCostCalcRulePayload.toString());	
			}

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " Fore cast cost initiated:" + new Date().getTime());

			// The returned map replaces the local one. All filtering above is already applied,
			// while the rule payloads still cover every row read.
			jpnPriceSettingDtoMap = getCalcFcstCostRulevalues(jpnPriceSettingDtoMap, rulePayloadList,customerDetailsDto.getVersionId());
			
			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " Fore cast cost ended:" + new Date().getTime());

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " CM Sugg Values Start :" + new Date().getTime());

			if (!ServicesUtil.isEmpty(active)) {
				if (active.equals(ApplicationConstants.ACTIVE_ONLY)) {
					active = "T";
				} else if (active.equals(ApplicationConstants.ALL)) {
					active = "ALL";
				} else if (active.equals(ApplicationConstants.PARTS_WITH_GROSS_DEMAND_FOR_PERIOD)) {
					active = "ALL";
				} else if (active.equals(ApplicationConstants.PARTS_WITH_NET_DEMAND_FOR_CYCLE)) {
					active = "ALL";
				} else {
					active = "ALL";
				}
			} else {
				active = "ALL";
			}


			Map<String, List<CommMarginCalDto>> marginDataMap = getCommodityMarginRecords(customerId, active,Boolean.FALSE,null);

			Map<String, BigDecimal> marginMap = new HashMap<>();

			for (Map.Entry<String, JpnPriceSettingDto> entry : jpnPriceSettingDtoMap.entrySet()) {

				jpnPriceSettingDto = entry.getValue();
				jpnPriceSettingDto = calculateCommoditSuggestedValuesNew(jpnPriceSettingDto,customerDetailsDto.getRevenueClassification(),marginMap,marginDataMap);
				jpnPriceSettingDto.setCmRiskOppr(getCalculatedCmRiskOppr(jpnPriceSettingDto.getPp2(),jpnPriceSettingDto.getCmSuggPrice()));
				if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalFcstCost())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					// Cost effect is set only when both forecast costs and gross demand are
					// present. Otherwise it stays unset.
					jpnPriceSettingDto.setCostEffect(getCalculatedCostEffect(jpnPriceSettingDto.getFinalFcstCost(),jpnPriceSettingDto.getLastCycleFinalFcstCost(),
							jpnPriceSettingDto.getGrossDemand()));
				}
				
				if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getCmSuggPrice())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleCmSuggPrice())) {
					jpnPriceSettingDto.setCmPriceDelta(jpnPriceSettingDto.getCmSuggPrice().subtract(jpnPriceSettingDto.getLastCycleCmSuggPrice()));
				}

				if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getCmPriceDelta())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					jpnPriceSettingDto.setCmPriceEffect(jpnPriceSettingDto.getCmPriceDelta()
							.multiply(jpnPriceSettingDto.getGrossDemand()));
				}

				if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					jpnPriceSettingDto.setProjectedSpend(jpnPriceSettingDto.getFinalFcstCost().
							multiply(jpnPriceSettingDto.getGrossDemand()));
				}


				jpnPriceSettingDto = calculateTopReviewReason(jpnPriceSettingDto,jpnSourcingByJpnPlant.get(entry.getKey()),lastCycleApprovedDateByJpnPlant.get(entry.getKey()));

				jpnPriceSettingDto = getTopClassificationCalc(jpnPriceSettingDto);

				// A missing per-part value counts as zero, so the totals never hold null.
				totalTopRevenueValue = totalTopRevenueValue.add(ServicesUtil.isEmpty(jpnPriceSettingDto.getTopRevenueValue()) ? new BigDecimal(0)
						:jpnPriceSettingDto.getTopRevenueValue());
				totalTopSpendValue = totalTopSpendValue.add(ServicesUtil.isEmpty(jpnPriceSettingDto.getTopSpendValue()) ? new BigDecimal(0)
						:jpnPriceSettingDto.getTopSpendValue());
				totalTopMarginValue = totalTopMarginValue.add(ServicesUtil.isEmpty(jpnPriceSettingDto.getTopMarginValue()) ? new BigDecimal(0)
						:jpnPriceSettingDto.getTopMarginValue());
				totalFinalSpvPer = totalFinalSpvPer.add(ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalSpvPer()) ? new BigDecimal(0) : jpnPriceSettingDto.getFinalSpvPer());
				totalFinalPrice = totalFinalPrice.add(ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalPriceNew()) ? new BigDecimal(0)
						:jpnPriceSettingDto.getFinalPriceNew());

			}

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " CM Sugg Values End :" + new Date().getTime());

			// The three top thresholds use 80% of each total. For example, a margin total of 1000
			// is passed on as 800.
			totalTopMarginValue = totalTopMarginValue.multiply(BigDecimal.valueOf(0.8));
			totalTopRevenueValue = totalTopRevenueValue.multiply(BigDecimal.valueOf(0.8));
			totalTopSpendValue = totalTopSpendValue.multiply(BigDecimal.valueOf(0.8));

			// These calls need the totals from the finished loop above, so they must stay after
			// it.
			jpnPriceSettingDtoMap = calculateTopMarginValue(jpnPriceSettingDtoMap,totalTopMarginValue);
			jpnPriceSettingDtoMap = calculateTopRevenueValue(jpnPriceSettingDtoMap,totalTopRevenueValue);
			jpnPriceSettingDtoMap = calculateTopSpendValue(jpnPriceSettingDtoMap,totalTopSpendValue);

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " SCDM Sugg Values Start :" + new Date().getTime());

			Map<Map<String, JpnPriceSettingDto>,List<String>> ruleMap = generateScdmSuggPriceRulePayloadNew(jpnPriceSettingDtoMap,
					customerDetailsDto.getRecoupReason(), customerId);

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " SCDM Sugg Values End :" + new Date().getTime());

			// Only the last entry of ruleMap is kept. An empty or null ruleMap leaves the map
			// unchanged and the five-step payload empty.
			if(!ServicesUtil.isEmpty(ruleMap)){
				for (Map.Entry<Map<String, JpnPriceSettingDto>,List<String>> entry : ruleMap.entrySet()) {
					jpnPriceSettingDtoMap = entry.getKey();
					fiveStepLogicPayload = entry.getValue();

				}
			}

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " Five Step logic Start :" + new Date().getTime());

			jpnPriceSettingDtoMap = generateFiveStepLogicPayload(jpnPriceSettingDtoMap,fiveStepLogicPayload);

			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | generatePricingWorkbook | customer_id: "
							+ customerId + " Five Step logic End :" + new Date().getTime());

			// List order follows HashMap iteration, not the order of the query rows.
			jpnPriceSettingWorkbookDto.setJpnPriceSettingDtoList(new ArrayList<>(jpnPriceSettingDtoMap.values()));
			jpnPriceSettingWorkbookDto.setCustomerId(customerId);
			jpnPriceSettingWorkbookDto.setTotalFinalPrice(totalFinalPrice);
			// An empty list gets 0 instead of dividing by zero.
			if (jpnPriceSettingWorkbookDto.getJpnPriceSettingDtoList().isEmpty()) {
				jpnPriceSettingWorkbookDto.setFinalSpv(new BigDecimal(0));
			} else {
				// This is the average of the final SPV % per part, rounded up at 5 decimals. For
				// example, a total of 10 over 3 parts gives 3.33334.
				jpnPriceSettingWorkbookDto.setFinalSpv(totalFinalSpvPer.divide(
						new BigDecimal(jpnPriceSettingWorkbookDto.getJpnPriceSettingDtoList().size()), 5,RoundingMode.CEILING));
			}
			jpnPriceSettingWorkbookDto.setQuoteDeadline(customerDetailsDto.getQuoteDeadline());
			jpnPriceSettingWorkbookDto.setQuoteStartDate(customerDetailsDto.getCycleBeginDate());
			jpnPriceSettingWorkbookDto.setPartCount(jpnPriceSettingWorkbookDto.getJpnPriceSettingDtoList().size());
			jpnPriceSettingWorkbookDto.setStatus("New");
			jpnPriceSettingWorkbookDto.setIsDeleted(false);
			jpnPriceSettingWorkbookDto.setCreatedOn(new Date());
			jpnPriceSettingWorkbookDto.setUpdatedOn(new Date());
			jpnPriceSettingWorkbookDto.setQuoteCycle(customerDetailsDto.getQuoteCycle());
			SimpleDateFormat formater = new SimpleDateFormat("MMM-dd-yyyy");
			// customerName is taken from the last row read. The month text from "MMM" follows the
			// JVM default locale.
			jpnPriceSettingWorkbookDto.setWorkbookName(customerName + "-" + formater.format(new Date()));
			jpnPriceSettingWorkbookDto.setCustomerprofileId(customerDetailsDto.getVersionId());

		}else{
			MYLOGGER.error(
					"Pricing | MasterDataFacade | getAllCalculationOfWorkbook | Part Count is Zero");
			// A null return signals that no parts were found.
			jpnPriceSettingWorkbookDto = null;
		}
		return jpnPriceSettingWorkbookDto;
	}

	@Override
	public ResponseDto regenerateWorkbook(String userId, String customerId) {

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | regenerateWorkbook | Execution start : Input : userId = "
				+ userId + " and customer_id = " + customerId);
		ResponseDto responseDto = new ResponseDto();
		JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto = null;
		ActivityLogDto activityLogDto = new ActivityLogDto();
		String workbookId = "";
		String customerName = "";
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			jpnPriceSettingWorkbookDto = jpnPriceSettingWorkbookDao.getJpnPriceDetailsForDeletedWorkbook(customerId);
			if (!ServicesUtil.isEmpty(jpnPriceSettingWorkbookDto)) {
				if(jpnPriceSettingWorkbookDto.getStatus().equals("Deleted")){
					MYLOGGER.info("Pricing | JpnPriceSettingFacade | regenerateWorkbook | last_workbook_id = "
							+ jpnPriceSettingWorkbookDto.getWorkbookId() + " and customer_id = " + customerId);
					Map<String, CustomerDetailsDto> customerDetailsDtoMap = customerProfileFacadeLocal
							.getCustomerDetailsForRegeneration(jpnPriceSettingWorkbookDto.getCustomerprofileId(),
									customerId);
					if (!ServicesUtil.isEmpty(customerDetailsDtoMap)) {
						JpnPriceSettingWorkbookDto workbookDto = new JpnPriceSettingWorkbookDto();

						workbookDto = doCalcuationsPerCustomer(jpnPriceSettingWorkbookDto.getCustomerId(),
								customerDetailsDtoMap.get(jpnPriceSettingWorkbookDto.getCustomerId()), jpnPriceSettingWorkbookDto);

						if (!ServicesUtil.isEmpty(workbookDto)) {
							customerName=((JpnPriceSettingDto) workbookDto.getJpnPriceSettingDtoList().get(0)).getCustomerName();
							workbookDto.setCreatedBy(jpnPriceSettingWorkbookDto.getCreatedBy());
							workbookDto.setUpdatedBy(userId);
							workbookDto.setStatus("New");
							workbookId = saveJpnPriceSettingWorkbookDetails(workbookDto,"REGENERATE");
							responseDto.setMessage("Re-generation Completed for Customer Name: "+customerName);
						}else {
							responseDto.setMessage("Re-generation request for Customer Name "+customerName+" is unsuccessful.Reason: Part Count is Zero");
							MYLOGGER.error("Pricing | JpnPriceSettingFacade | regenerateWorkbook | Generation failed (No JPN-Plants associated) for customer_id: "
									+ customerId);
						}
					} else {
						responseDto.setMessage("Re-generation request for Customer Name "+customerName+" is unsuccessful.Reason: Fetching customer profile details failed");
						MYLOGGER.error(
								"Pricing | JpnPriceSettingFacade | regenerateWorkbook | Generation failed (Fetching Customer Profile Details failed ) for customer_id: "
										+ customerId);
					}
				}else {
					responseDto.setMessage("Re-generation request for Customer Name "+customerName+" is unsuccessful.Reason: Recent workbook is not in Deleted status");
					MYLOGGER.error(
							"Pricing | JpnPriceSettingFacade | regenerateWorkbook | Generation failed (Workbook is not in Deleted status) for customer_id: "
									+ customerId);
				}
			} else {
				responseDto.setMessage("Re-generation request for Customer Name "+customerName+" is unsuccessful.Reason: No workbook is eligible for Regeneration");
				MYLOGGER.error(
						"Pricing | JpnPriceSettingFacade | regenerateWorkbook | Generation failed (No workbook is eligible for Regeneration) for customer_id: "
								+ customerId);
			}

		} catch (Exception e) {
			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | regenerateWorkbook | Message : Internal Server Error.Please contant Technical Team");
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		activityLogDto.setActivityName("Regenerate Pricing Workbook");
		activityLogDto.setActivityType("USER");
		activityLogDto.setComments(responseDto.getMessage());
		activityLogDto.setCreatedAt(new Date());
		activityLogDto.setModuleName("jpn_price_setting");
		activityLogDto.setOwner(userId);
		activityLogDto.setVersionId(workbookId);
		utilitiesFacadeLocal.persistActivityLog(activityLogDto);

		String recipients=userProfileFacadeLocal.getOwnerEmailsOfCustomer(customerId);
		String body="Dear Requestor,<br><br>"+responseDto.getMessage()+"<br><br>This is an automated email, please do not reply.<br><br>Thank You.";
		MailRequestDto mailRequestDto=new MailRequestDto("",recipients,"P360 Re-generation request",body,"","");
		new EmailSenderUtil().triggerMail(mailRequestDto);
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | generateNewWorkbook | Execution end : Output : "
				+ responseDto.toString());
		return responseDto;
	}

	@Override
	public Map<String, PreviousWorkbookDetailsDto> getPreviousWorkbookDetails(String customerId) {
		return jpnPriceSettingDao.getPreviousWorkbookDetails(customerId);
	}

	@Override
	public ResponseDto getTotalJpnsByWorkbookId(String workbookId) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | getTotalJpnsByWorkbookId | Execution start : Input : workbookId = "
						+ workbookId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(jpnPriceSettingDao.getTotalJpnsByWorkbookId(workbookId));
		} catch (Exception e) {
			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | getTotalJpnsByWorkbookId | Message : " + responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getTotalJpnsByWorkbookId | Execution end : Output : "
				+ responseDto.toString());
		return responseDto;
	}

	@Override
	public ResponseDto triggerQuery(JpnPlantVariantUiDto jpnPlantVariantUiDto, Integer page, String calColumnRequest, Boolean isExcel) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | triggerQuery | Execution start : Input : JpnPlantVariantUiDto = "
				+ jpnPlantVariantUiDto + " and page no. = " + page);
		ResponseDto responseDto = new ResponseDto();
		List<Map<String, Object>> output = new ArrayList<Map<String, Object>>();
		List<VariantOperationsDto> variantPropertyList = new ArrayList<VariantOperationsDto>();
		try {
			VariantDetailsUiDto variantDetailsUiDto = new VariantDetailsUiDto();
			if (!ServicesUtil.isEmpty(jpnPlantVariantUiDto.getUserId())
					&& !ServicesUtil.isEmpty(jpnPlantVariantUiDto.getWorkbookId())) {

				if (ServicesUtil.isEmpty(jpnPlantVariantUiDto.getVariantId())) {
					jpnPlantVariantUiDto.setVariantId((String) utilitiesFacadeLocal
							.getDefaultVariant(jpnPlantVariantUiDto.getUserId()).getData());
				}
				UserVariantDto userVariantDto = utilitiesFacadeLocal
						.getUserVariantByVariantId(jpnPlantVariantUiDto.getVariantId());

				variantDetailsUiDto.setCustomerName(getCustomerNameByWorkbookId(jpnPlantVariantUiDto.getWorkbookId()));
				variantDetailsUiDto.setVariantId(userVariantDto.getVariantId());
				variantDetailsUiDto.setVariantName(userVariantDto.getVariantName());
				variantDetailsUiDto.setVariantType(userVariantDto.getVariantType());

				variantPropertyList = mergeVariantOperationsDto(jpnPlantVariantUiDto,isExcel);

				VariantOperationsDto rowCountVariant = new VariantOperationsDto();
				rowCountVariant.setColumnId("ROW_COUNT");
				rowCountVariant.setColumnLabel("S.No");
				rowCountVariant.setColumnTooltip("Serial Number");
				rowCountVariant.setIsDisplay(true);
				rowCountVariant.setIsSort(true);
				rowCountVariant.setIsFilter(false);
				rowCountVariant.setIsSort(false);
				rowCountVariant.setDisplaySequence(0);
				rowCountVariant.setDataType("INTEGER");
				rowCountVariant.setColumnLength("2");
				variantPropertyList.add(rowCountVariant);
				if (!ServicesUtil.isEmpty(variantPropertyList)) {
					Collections.sort(variantPropertyList, new Comparator<VariantOperationsDto>() {
						@Override
						public int compare(VariantOperationsDto dto1, VariantOperationsDto dto2) {
							return Comparator.nullsLast(Integer::compareTo).compare(dto1.getDisplaySequence(),
									dto2.getDisplaySequence());
						}
					});

					Map<String, List<String>> queryAndColumnNamemap = utilitiesFacadeLocal.createQuerry(variantPropertyList,
							jpnPlantVariantUiDto.getWorkbookId(), jpnPlantVariantUiDto.getGlobalSearch(),calColumnRequest);

					Map.Entry<String, List<String>> entry = queryAndColumnNamemap.entrySet().iterator().next();
					PaginationHelperDto paginationHelperDto = ServicesUtil.getIndexByPage(page);
					List<Object[]> values = jpnPriceSettingDao.triggerQuery(entry.getKey(),
							jpnPlantVariantUiDto.getWorkbookId(), paginationHelperDto.getBatchSize(),
							paginationHelperDto.getStartIndex());
					String querry = entry.getKey();
					if (querry.contains("where")) {
						querry = querry.split("where")[1];
						if (querry.contains("ORDER BY")) {
							querry = querry.split("ORDER BY")[0];
						}
						variantDetailsUiDto.setTotalRowsByquery(
								jpnPriceSettingDao.getTotalQuerryDataSize(querry, jpnPlantVariantUiDto.getWorkbookId()));
					}
					Object object[] = jpnPriceSettingWorkbookDao
							.getWorkbookDetailsByWorkbookId(jpnPlantVariantUiDto.getWorkbookId());
					if (!ServicesUtil.isEmpty(object)) {
						variantDetailsUiDto.setTotalJpns(new Long(((Integer) object[0]).intValue()));
						variantDetailsUiDto.setFinalSpv((BigDecimal) object[1]);
						variantDetailsUiDto.setWorkbookStatus((String) object[2]);
					}
					SimpleDateFormat simpleDateFormatUi = new SimpleDateFormat("MM/dd/yyyy");
					// serial number of the first row on the requested page (100 rows per page)
					if (!ServicesUtil.isEmpty(page)) {
						page = ((page * 100) - 100) + 1;
					} else {
						page = 1;
					}
					final AtomicInteger rowCount = new AtomicInteger(page);
					values.forEach(objects -> {
						Map<String, Object> columnValueMap = new LinkedHashMap<String, Object>();
						columnValueMap.put("ROW_COUNT", rowCount.getAndIncrement());
						if(ServicesUtil.isEmpty(calColumnRequest)) {
							for (int i = 0; i < entry.getValue().size(); i++) {
								switch (entry.getValue().get(i)) {
								case "LAST_CYCLE_START_DATE":
								case "STD_EFF_DATE":
								case "PP1_EFF_DATE":
								case "PP2_EFF_DATE":
								case "PP3_EFF_DATE":
								case "LAST_UNDISPUTED_SRC_DATE":
								case "LAST_DEMAND_DATE":
									if (!ServicesUtil.isEmpty(objects[i])) {
										columnValueMap.put(entry.getValue().get(i),
												simpleDateFormatUi.format(objects[i]));
									} else {
										columnValueMap.put(entry.getValue().get(i), objects[i]);
									}
									break;
								default:
									columnValueMap.put(entry.getValue().get(i), objects[i]);
									break;
								}
							}
							output.add(columnValueMap);
						}else {
							columnValueMap.put("JPN", objects[0]);
							columnValueMap.put("PLANT", objects[1]);
							columnValueMap.put("IS_REVIEWED", objects[2]);
							columnValueMap.put("SCDM_REASON", objects[3]);
							columnValueMap.put("SCDM_NOTES", objects[4]);
							columnValueMap.put("PP2", objects[5]);
							columnValueMap.put("FINAL_FCST_COST", objects[6]);
							columnValueMap.put("LAST_CYCLE_FINAL_PRICE", objects[7]);
							columnValueMap.put("GROSS_DEMAND", objects[8]);
							columnValueMap.put("CUSTOMER_CURR_FX_RATE", objects[9]);
							output.add(columnValueMap);
						}

					});

					if (values.size() == 0) {
						responseDto.setMessage("No Data Found in DB !");
					}
					Collections.sort(variantPropertyList, new Comparator<VariantOperationsDto>() {
						@Override
						public int compare(VariantOperationsDto dto1, VariantOperationsDto dto2) {
							return Comparator.nullsLast(Integer::compareTo).compare(dto1.getDisplaySequence(),
									dto2.getDisplaySequence());
						}
					});
					variantDetailsUiDto.setProperty(variantPropertyList);
				}
				variantDetailsUiDto.setValues(output);
				responseDto.setData(variantDetailsUiDto);
			}
			
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);

		} catch (Exception e) {
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | triggerQuery | Message : " + responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | triggerQuery | Execution end : Output : " + responseDto.toString());
		return responseDto;
	}

	private String getCustomerNameByWorkbookId(String workbookId) {
		return jpnPriceSettingWorkbookDao.getCustomerNameByWorkbookId(workbookId);
	}

	private List<VariantOperationsDto> mergeVariantOperationsDto(JpnPlantVariantUiDto jpnPlantVariantUiDto, Boolean isExcel) {

		List<VariantOperationsDto> variantProperty=null;
		Map<String, VariantOperationsDto> propertyMap = new HashMap<String, VariantOperationsDto>();
		if(jpnPlantVariantUiDto.getIsDisplayAll().equals("N")) {
			variantProperty=jpnPlantVariantUiDto.getFilterVariantOperationList();
		}else {
			variantProperty = utilitiesFacadeLocal.getAllVariantsByVariantId(jpnPlantVariantUiDto.getVariantId());
			if(!ServicesUtil.isEmpty(variantProperty)) {
				variantProperty.forEach(dto->propertyMap.put(dto.getColumnId(), dto));
				if(!ServicesUtil.isEmpty(jpnPlantVariantUiDto.getFilterVariantOperationList())) {

					jpnPlantVariantUiDto.getFilterVariantOperationList().forEach(dto->{ 
						if(isExcel) {
							if(propertyMap.containsKey(dto.getColumnId())) {
								if(dto.getIsFilter()) {
									propertyMap.put(dto.getColumnId(), dto);
								}
							}
							else {
								propertyMap.put(dto.getColumnId(), dto);
							}
						}else {
							propertyMap.put(dto.getColumnId(), dto);
						}
					});
				}
				
				if(jpnPlantVariantUiDto.getIsDisplayAll().equals("Y")) {
					variantProperty=utilitiesFacadeLocal.getAllColumnsVariant();
					variantProperty.forEach(dto->{
						if(!propertyMap.containsKey(dto.getColumnId())) {
							propertyMap.put(dto.getColumnId(), dto);
						}
					});
				}
				variantProperty=new ArrayList<VariantOperationsDto>(propertyMap.values());
			}
		}
		return variantProperty;
	}

	@Override
	public List<String> getListOfJpnPlantByVariant(JpnPlantVariantUiDto jpnPlantVariantUiDto) {
		ResponseDto responseDto= null;
		List<String> jpnPlantList= new ArrayList<>();
		try {
			if(!ServicesUtil.isEmpty(jpnPlantVariantUiDto)) {
				responseDto= triggerQuery(jpnPlantVariantUiDto,null,null,false);
				if(responseDto.isStatus()) {
					VariantDetailsUiDto variantDetailsUiDto=(VariantDetailsUiDto)responseDto.getData();
					List<Map<String, Object>> columnValueMap=variantDetailsUiDto.getValues();
					for(Map<String, Object> entry:columnValueMap) {
						jpnPlantList.add(entry.get("JPN")+"-"+entry.get("PLANT"));
					}
				}
			}
		}catch (Exception e) {
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getListOfJpnPlantByVariant | Message : " + e.getMessage());
		}
		return jpnPlantList;
	}

	@Override
	public ResponseDto massEditJpnPriceSettingForWorkbook(JpnPlantVariantUiDto jpnPlantVariantUiDto) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | massEditJpnPriceSettingForWorkbook | Execution start : Input : "
						+ "JpnPlantVariantUiDto = " + jpnPlantVariantUiDto);
		ResponseDto responseDto = new ResponseDto();
		List<AuditLogDto> auditLogDtoList = new ArrayList<AuditLogDto>();
		String jpn = "";
		String plant = "";
		String scdmReasonDropDownValue = "";
		FinalPriceCalulationDto finalPriceCalulationDto = null;
		String calColumnRequest = null;
		Boolean finalPriceCalcFlag = false;
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			if (!(ServicesUtil.isEmpty(jpnPlantVariantUiDto))) {
				// Carries on only when at least one of isReviewed, scdmReason or scdmNotes is set.
				// If all three are empty, the result is a success with a null message and nothing
				// is written.
				if (!((ServicesUtil.isEmpty(jpnPlantVariantUiDto.getMassEditUiDto().getIsReviewed()))
						&& (ServicesUtil.isEmpty(jpnPlantVariantUiDto.getMassEditUiDto().getScdmReason()))
						&& (ServicesUtil.isEmpty(jpnPlantVariantUiDto.getMassEditUiDto().getScdmNotes())))) {
					Map<Integer, String> scdmReasonMap = utilitiesFacadeLocal.getDropDownById("SCDM Reason");
					if ((!ServicesUtil.isEmpty(jpnPlantVariantUiDto.getMassEditUiDto().getScdmReason())
							&& (scdmReasonMap.containsKey(jpnPlantVariantUiDto.getMassEditUiDto().getScdmReason())))) {
						scdmReasonDropDownValue = scdmReasonMap
								.get(jpnPlantVariantUiDto.getMassEditUiDto().getScdmReason());
					}
					// Only the reason whose dropdown label is "HOLD PP2" turns on final-price
					// recalculation. Every other reason, and an id missing from the dropdown,
					// leaves the price fields alone.
					if ((!ServicesUtil.isEmpty(scdmReasonDropDownValue)) && scdmReasonDropDownValue.equals("HOLD PP2")) {
						finalPriceCalcFlag = true;
					}
					// With no explicit JPN/plant list, the edit applies to every row that
					// triggerQuery returns. The column list must cover every key read in the loop
					// below: the old audit values and the final-price inputs.
					if (ServicesUtil.isEmpty(jpnPlantVariantUiDto.getMassEditUiDto().getJpnPlantDto())) {
						calColumnRequest = " JPN,PLANT,IS_REVIEWED,SCDM_REASON,SCDM_NOTES,PP2,FINAL_FCST_COST,LAST_CYCLE_FINAL_PRICE,GROSS_DEMAND,CUSTOMER_CURR_FX_RATE ";
						// This replaces the response built above. When its status is false, no
						// rows are written and no audit logs are saved here.
						responseDto = triggerQuery(jpnPlantVariantUiDto, null, calColumnRequest, false);
						if (responseDto.isStatus()) {
							List<MassEditJdbcDto> massEditJdbcDtoList = new ArrayList<MassEditJdbcDto>();
							MassEditJdbcDto massEditJdbcDto = null;
							VariantDetailsUiDto variantDetailsUiDto = (VariantDetailsUiDto) responseDto.getData();
							List<Map<String, Object>> columnValueMap = variantDetailsUiDto.getValues();
							for (Map<String, Object> entry : columnValueMap) {
								jpn = (String) entry.get("JPN");
								plant = (String) entry.get("PLANT");
								massEditJdbcDto = new MassEditJdbcDto();
								// Rows are keyed as "JPN-PLANT", for example "A1-P9". The map in
								// the explicit-list branch uses the same format.
								massEditJdbcDto.setJpnPlant((String) entry.get("JPN") + "-" + (String) entry.get("PLANT"));
								if (finalPriceCalcFlag) {
									finalPriceCalulationDto = new FinalPriceCalulationDto();
									// When recalculating, the current PP2 value is passed in as
									// the final price.
									finalPriceCalulationDto.setFinalPrice((BigDecimal) entry.get("PP2"));
									finalPriceCalulationDto.setFinalFcstCost((BigDecimal) entry.get("FINAL_FCST_COST"));
									finalPriceCalulationDto.setLastCycleFinalPrice((BigDecimal) entry.get("LAST_CYCLE_FINAL_PRICE"));
									finalPriceCalulationDto.setGrossDmd((BigDecimal) entry.get("GROSS_DEMAND"));
									finalPriceCalulationDto.setCustomerCurrFXRate((BigDecimal) entry.get("CUSTOMER_CURR_FX_RATE"));
									finalPriceCalulationDto = calculateFinalAndCustomerFields(finalPriceCalulationDto,
											finalPriceCalcFlag, false);
									massEditJdbcDto.setFinalPrice(finalPriceCalulationDto.getFinalPrice());
									massEditJdbcDto.setFinalMargin(finalPriceCalulationDto.getFinalMargin());
									massEditJdbcDto.setFinalPriceDelta(finalPriceCalulationDto.getFinalPriceDelta());
									massEditJdbcDto.setFinalPriceEffect(finalPriceCalulationDto.getFinalPriceEffect());
									massEditJdbcDto.setFinalSPVPercentage(finalPriceCalulationDto.getFinalSPVPercentage());
									massEditJdbcDto.setFinalSPVAmount(finalPriceCalulationDto.getFinalSPVAmount());
									massEditJdbcDto.setCustomerCurrFXRate(finalPriceCalulationDto.getCustomerCurrFXRate());
									// Cleared so that a later row cannot pick up this row's
									// calculation.
									finalPriceCalulationDto = null;
								}
								if (!ServicesUtil.isEmpty(jpnPlantVariantUiDto.getMassEditUiDto().getIsReviewed())) {
									AuditLogDto auditLogDto = new AuditLogDto();
									auditLogDto.setChangedBy(jpnPlantVariantUiDto.getUserId());
									 auditLogDto.setTableName("jpn_price_setting");
									auditLogDto.setJpn(jpn);
									auditLogDto.setPlant(plant);
									auditLogDto.setWorkbookId(jpnPlantVariantUiDto.getWorkbookId());
									auditLogDto.setColumnName("Tag/Watch");
									// String.valueOf turns a null column into "null", which is not
									// empty. A missing IS_REVIEWED is therefore logged as "No".
									String value = String.valueOf(entry.get("IS_REVIEWED"));
									if (!ServicesUtil.isEmpty(value)) {
										auditLogDto.setOldValue(value.matches("1|true") ? "Yes" : "No");
									} else {
										auditLogDto.setOldValue(" ");
									}
									if (!ServicesUtil.isEmpty(jpnPlantVariantUiDto.getMassEditUiDto().getIsReviewed())) {
										auditLogDto.setNewValue(jpnPlantVariantUiDto.getMassEditUiDto()
												.getIsReviewed() ? "Yes" : "No");
									} else {
										auditLogDto.setNewValue(" ");
									}
									auditLogDtoList.add(auditLogDto);
								}
								if (!ServicesUtil.isEmpty(jpnPlantVariantUiDto.getMassEditUiDto().getScdmReason())) {
									AuditLogDto auditLogDto = new AuditLogDto();
									auditLogDto.setChangedBy(jpnPlantVariantUiDto.getUserId());
									 auditLogDto.setTableName("jpn_price_setting");
									auditLogDto.setJpn(jpn);
									auditLogDto.setPlant(plant);
									auditLogDto.setWorkbookId(jpnPlantVariantUiDto.getWorkbookId());
									auditLogDto.setColumnName("SCDM Reason");
									// Old reasons are stored as dropdown ids and logged as their
									// labels.
									if (!(ServicesUtil.isEmpty(entry.get("SCDM_REASON")))) {
											if(scdmReasonMap
												.containsKey(entry.get("SCDM_REASON"))) {
											auditLogDto
											.setOldValue(scdmReasonMap.get(entry.get("SCDM_REASON")));}
									}else {
										auditLogDto.setOldValue(" ");
									}
									if ((!ServicesUtil.isEmpty(scdmReasonDropDownValue))) {
										auditLogDto.setNewValue(scdmReasonDropDownValue);
									} else {
										auditLogDto.setNewValue(" ");
									}
									auditLogDtoList.add(auditLogDto);
								}
								if (!ServicesUtil.isEmpty(jpnPlantVariantUiDto.getMassEditUiDto().getScdmNotes())) {
									AuditLogDto auditLogDto = new AuditLogDto();
									auditLogDto.setChangedBy(jpnPlantVariantUiDto.getUserId());
									 auditLogDto.setTableName("jpn_price_setting");
									auditLogDto.setJpn(jpn);
									auditLogDto.setPlant(plant);
									auditLogDto.setWorkbookId(jpnPlantVariantUiDto.getWorkbookId());
									auditLogDto.setColumnName("SCDM Notes");
									if (!(ServicesUtil.isEmpty(entry.get("SCDM_NOTES")))) {
										auditLogDto.setOldValue((String) entry.get("SCDM_NOTES"));
									}else {
										auditLogDto.setOldValue(" ");
									}
									if (!ServicesUtil.isEmpty(jpnPlantVariantUiDto.getMassEditUiDto().getScdmNotes())) {
										auditLogDto.setNewValue(jpnPlantVariantUiDto.getMassEditUiDto().getScdmNotes());
									} else {
										auditLogDto.setOldValue(" ");
									}
									auditLogDtoList.add(auditLogDto);
								}
								massEditJdbcDtoList.add(massEditJdbcDto);
								entry = null;
							}
							// All selected rows are written in one batch call. The audit entries
							// are saved only after that call returns.
							jpnPriceSettingDao.massEditJpnPriceSettingForWorkbookWithJdbc(
									jpnPlantVariantUiDto.getWorkbookId(), massEditJdbcDtoList,
									jpnPlantVariantUiDto.getMassEditUiDto(), finalPriceCalcFlag);
							utilitiesFacadeLocal.saveListOfChangedLogs(auditLogDtoList);
						}
					} else {
						// Explicit-list branch. With recalculation on, empty DTOs are keyed by
						// "JPN-PLANT" and filled by one DAO call. Without it, old values are read
						// one row at a time.
						Map<String, FinalPriceCalulationDto> finalPriceCalulationMap = new HashMap<String, FinalPriceCalulationDto>();
						MassEditUiDto oldMassEditUiDto = null;
						finalPriceCalulationDto = null;
						if (finalPriceCalcFlag) {
							for (JpnPlantDto jpnPlantDto : jpnPlantVariantUiDto.getMassEditUiDto().getJpnPlantDto()) {
								finalPriceCalulationDto = new FinalPriceCalulationDto();
								finalPriceCalulationMap.put(jpnPlantDto.getJpn() + "-" + jpnPlantDto.getPlant(),
										finalPriceCalulationDto);
							}
							finalPriceCalulationMap = jpnPriceSettingDao.getfinalPriceCalValue(finalPriceCalulationMap,
									jpnPlantVariantUiDto.getWorkbookId());
						}
						for (JpnPlantDto jpnPlantDto : jpnPlantVariantUiDto.getMassEditUiDto().getJpnPlantDto()) {
							jpn = jpnPlantDto.getJpn();
							plant = jpnPlantDto.getPlant();
							if (finalPriceCalcFlag) {
								finalPriceCalulationDto = finalPriceCalulationMap.get(jpn + "-" + plant);
								oldMassEditUiDto = new MassEditUiDto();
								// With recalculation on, the previous review and SCDM values come
								// from the same fetched DTO, so no second read is made for each
								// row.
								oldMassEditUiDto.setIsReviewed(finalPriceCalulationDto.getIsReviewed());
								oldMassEditUiDto.setScdmNotes(finalPriceCalulationDto.getScdmNotes());
								oldMassEditUiDto.setScdmReason(finalPriceCalulationDto.getScdmReason());
								finalPriceCalulationDto.setFinalPrice(finalPriceCalulationDto.getPp2());
								finalPriceCalulationDto.setFinalMargin(null);
								finalPriceCalulationDto = calculateFinalAndCustomerFields(finalPriceCalulationDto,
										finalPriceCalcFlag, false);
							} else {
								oldMassEditUiDto = jpnPriceSettingDao.getMassEditUiDtobyJpnPlant(jpnPlantDto.getJpn(),
										jpnPlantDto.getPlant(), jpnPlantVariantUiDto.getWorkbookId());
							}
							// finalPriceCalulationDto is null here whenever recalculation is off.
							jpnPriceSettingDao.massEditJpnPriceSettingForWorkbook(jpnPlantDto.getJpn(),
									jpnPlantDto.getPlant(), jpnPlantVariantUiDto.getWorkbookId(),
									jpnPlantVariantUiDto.getMassEditUiDto(), finalPriceCalulationDto);
							if (!ServicesUtil.isEmpty(jpnPlantVariantUiDto.getMassEditUiDto().getIsReviewed())) {
								AuditLogDto auditLogDto = new AuditLogDto();
								auditLogDto.setChangedBy(jpnPlantVariantUiDto.getUserId());
								 auditLogDto.setTableName("jpn_price_setting");
								auditLogDto.setJpn(jpn);
								auditLogDto.setPlant(plant);
								auditLogDto.setWorkbookId(jpnPlantVariantUiDto.getWorkbookId());
								auditLogDto.setColumnName("Tag/Watch");
								// A null previous flag leaves the old value unset instead of " ".
								if (!ServicesUtil.isEmpty(oldMassEditUiDto.getIsReviewed())) {
									auditLogDto.setOldValue(oldMassEditUiDto.getIsReviewed() ? "Yes" : "No");
								}
								if (!ServicesUtil.isEmpty(jpnPlantVariantUiDto.getMassEditUiDto().getIsReviewed())) {
									auditLogDto.setNewValue(jpnPlantVariantUiDto.getMassEditUiDto()
											.getIsReviewed() ? "Yes" : "No");
								}
								auditLogDtoList.add(auditLogDto);
							}
							if (!ServicesUtil.isEmpty(jpnPlantVariantUiDto.getMassEditUiDto().getScdmReason())) {
								AuditLogDto auditLogDto = new AuditLogDto();
								auditLogDto.setChangedBy(jpnPlantVariantUiDto.getUserId());
								 auditLogDto.setTableName("jpn_price_setting");
								auditLogDto.setJpn(jpn);
								auditLogDto.setPlant(plant);
								auditLogDto.setWorkbookId(jpnPlantVariantUiDto.getWorkbookId());
								auditLogDto.setColumnName("SCDM Reason");
								// A stored reason id that is missing from the dropdown is logged
								// as " ".
								if (scdmReasonMap
										.containsKey(oldMassEditUiDto.getScdmReason())) {
									auditLogDto.setOldValue(scdmReasonMap
											.get(oldMassEditUiDto.getScdmReason()));}else {
										auditLogDto.setOldValue(" ");
									}
								// A requested reason id that is not in the dropdown is logged as "
								// ".
								auditLogDto.setNewValue(!(ServicesUtil.isEmpty(scdmReasonDropDownValue)) ? scdmReasonDropDownValue
										: " ");
								auditLogDtoList.add(auditLogDto);
							}
							if (!ServicesUtil.isEmpty(jpnPlantVariantUiDto.getMassEditUiDto().getScdmNotes())) {
								AuditLogDto auditLogDto = new AuditLogDto();
								auditLogDto.setChangedBy(jpnPlantVariantUiDto.getUserId());
								 auditLogDto.setTableName("jpn_price_setting");
								auditLogDto.setJpn(jpn);
								auditLogDto.setPlant(plant);
								auditLogDto.setWorkbookId(jpnPlantVariantUiDto.getWorkbookId());
								auditLogDto.setColumnName("SCDM Notes");
								auditLogDto.setOldValue(!(ServicesUtil.isEmpty(oldMassEditUiDto.getScdmNotes()))
										? oldMassEditUiDto.getScdmNotes()
										: " ");
								auditLogDto
										.setNewValue(!(ServicesUtil.isEmpty(jpnPlantVariantUiDto.getMassEditUiDto().getScdmNotes())) ? jpnPlantVariantUiDto.getMassEditUiDto().getScdmNotes()
												: " ");
								auditLogDtoList.add(auditLogDto);
							}
							// Reset so that one pair's calculation never reaches the next pair's
							// update.
							finalPriceCalulationDto = null;
						}
						utilitiesFacadeLocal.saveListOfChangedLogs(auditLogDtoList);
					}
					// Every applied edit marks the workbook "SAVE". The "New to In Progress"
					// activity entry is written only when this call returns 0.
					int check = jpnPriceSettingWorkbookDao.updateStatusOfWorkbook(
							jpnPlantVariantUiDto.getWorkbookId(), jpnPlantVariantUiDto.getUserId(), "SAVE", null);
					if (check == 0) {
						ActivityLogDto activityLogDto = new ActivityLogDto();
						activityLogDto.setActivityName("Status Changed");
						activityLogDto.setActivityType("USER");
						activityLogDto.setComments("Status changed from New to In Progress");
						activityLogDto.setCreatedAt(new Date());
						activityLogDto.setModuleName("jpn_price_setting");
						activityLogDto.setOwner(jpnPlantVariantUiDto.getUserId());
						activityLogDto.setVersionId(jpnPlantVariantUiDto.getWorkbookId());
						utilitiesFacadeLocal.persistActivityLog(activityLogDto);
					}
					responseDto.setData(null);
					responseDto.setMessage("JPN Price Setting Workbook Mass Edit Completed");
				} else {
					// If everything is null
					responseDto.setData(null);
					responseDto.setMessage(null);
				}
			} else {
				responseDto.setData(null);
				responseDto.setMessage("No Data !");
			}
		} catch (Exception e) {
			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | massEditJpnPriceSettingForWorkbook | Message : " + responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | massEditJpnPriceSettingForWorkbook | Execution end : Output : "
				+ responseDto.toString());
		return responseDto;
	}

	@Override
	public ResponseDto getWorkBookSummaryByCustomerId(String customerId, String workbookId) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | getWorkBookSummaryByCustomerId | Execution start : Input : "
						+ "customerId = " + customerId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(jpnPriceSettingDao.getWorkBookSummaryByCustomerId(customerId, workbookId));
		} catch (Exception e) {
			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | getWorkBookSummaryByCustomerId | Message : " + responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getWorkBookSummaryByCustomerId | Execution end : Output : "
				+ responseDto.toString());
		return responseDto;
	}

	// saveSubmitCompleteJpnPriceSetting--> Save & Submit & Complete
	@Override
	public ResponseDto saveSubmitCompleteJpnPriceSetting(SaveOrSubmitUiDto saveOrSubmitUiDto, String mode) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | updateJpnPlantFromExcel | Execution start : Input : SaveOrSubmitUiDto  = " + saveOrSubmitUiDto);
		ResponseDto responseDto = new ResponseDto();
		List<AuditLogDto> auditLogDtoList = new ArrayList<AuditLogDto>();
		Map<String, FinalPriceCalulationDto> finalPriceCalulationMap = new HashMap<String, FinalPriceCalulationDto>();
		FinalPriceCalulationDto finalPriceCalulationDto = null;
		StringBuffer builder = null;
		Boolean flag = false;
		Boolean isIncludeFinalPrice = false;
		Boolean isIncludeCustomerPrice = false;
		
		String hql = null;
		try {
			responseDto.setStatus(TRUE);
			responseDto.setStatusCode(200);

			if (!isEmpty(saveOrSubmitUiDto)) {
				List<JpnPlantUpdateUiDto> jpnPlantUpdateDtoList = saveOrSubmitUiDto.getJpnPlantUpdateUiDtoList();
				if (!isEmpty(jpnPlantUpdateDtoList)) {
					
					jpnPlantUpdateDtoList.forEach(dto -> {
						dto.setUserId(saveOrSubmitUiDto.getUserId());
						dto.setWorkbookId(saveOrSubmitUiDto.getWorkbookId());
					});

					for (JpnPlantUpdateUiDto jpnPlantUpdateUiDto : jpnPlantUpdateDtoList) {
						finalPriceCalulationDto = new FinalPriceCalulationDto();
						finalPriceCalulationMap.put(jpnPlantUpdateUiDto.getJpn() + "-" + jpnPlantUpdateUiDto.getPlant(), finalPriceCalulationDto);
					}
					finalPriceCalulationMap = jpnPriceSettingDao.getfinalPriceCalValue(finalPriceCalulationMap,
					    saveOrSubmitUiDto.getWorkbookId());
					for (JpnPlantUpdateUiDto jpnPlantUpdateUiDto : jpnPlantUpdateDtoList) {
						builder = new StringBuffer();
						finalPriceCalulationDto = finalPriceCalulationMap
							    .get(jpnPlantUpdateUiDto.getJpn() + "-" + jpnPlantUpdateUiDto.getPlant());
						builder.append("update JpnPriceSettingDo set  ");
						
						if (!isEmpty(jpnPlantUpdateUiDto.getOldFinalFcstCost())
						    ||! isEmpty(jpnPlantUpdateUiDto.getNewFinalFcstCost())) {
							builder.append(" finalFcstCost = " + jpnPlantUpdateUiDto.getNewFinalFcstCost());
							builder.append(" ,");
							flag = true;
							
							AuditLogDto auditLogDto = new AuditLogDto();
							auditLogDto.setChangedBy(jpnPlantUpdateUiDto.getUserId());
							auditLogDto.setTableName("jpn_price_setting");
							auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
							auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
							auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
							auditLogDto.setColumnName("Final Fcst Cost (PP1)");
							auditLogDto.setOldValue(
							    (isEmpty(jpnPlantUpdateUiDto.getOldFinalFcstCost()) ? " " : jpnPlantUpdateUiDto.getOldFinalFcstCost()) + "");
							auditLogDto.setNewValue((isEmpty(jpnPlantUpdateUiDto.getNewFinalFcstCost()) ? " " : jpnPlantUpdateUiDto.getNewFinalFcstCost()) + "");
							
							finalPriceCalulationDto.setFinalFcstCost(jpnPlantUpdateUiDto.getNewFinalFcstCost());	
							auditLogDtoList.add(auditLogDto);
						}
						if (!isEmpty(jpnPlantUpdateUiDto.getOldIsReviewed())
						    || !isEmpty(jpnPlantUpdateUiDto.getNewIsReviewed())) {
							builder.append(" isReviewed = " + jpnPlantUpdateUiDto.getNewIsReviewed());
							builder.append(" ,");
							flag = true;
							
							AuditLogDto auditLogDto = new AuditLogDto();
							auditLogDto.setChangedBy(jpnPlantUpdateUiDto.getUserId());
							auditLogDto.setTableName("jpn_price_setting");
							auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
							auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
							auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
							auditLogDto.setColumnName("Tag/Watch");
							if (!isEmpty(jpnPlantUpdateUiDto.getOldIsReviewed())) {
								auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldIsReviewed() ? "Yes" : "No");
							} else {
								auditLogDto.setOldValue(" ");
							}
							if (!isEmpty(jpnPlantUpdateUiDto.getNewIsReviewed())) {
								auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewIsReviewed() ? "Yes" : "No");
							} else {
								auditLogDto.setNewValue(" ");
							}
							auditLogDtoList.add(auditLogDto);
						}

						if (!isEmpty(jpnPlantUpdateUiDto.getOldScdmReason())
						    || !isEmpty(jpnPlantUpdateUiDto.getNewScdmReason())) {
							builder.append(" scdmReason = " + jpnPlantUpdateUiDto.getNewScdmReason() + " ");
							builder.append(" ,");
							flag = true;
							
							AuditLogDto auditLogDto = new AuditLogDto();
							auditLogDto.setChangedBy(jpnPlantUpdateUiDto.getUserId());
							auditLogDto.setTableName("jpn_price_setting");
							auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
							auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
							auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
							auditLogDto.setColumnName("SCDM Reason");
							String oldScdmReason = utilitiesFacadeLocal.getDropDownValueByKey(!isEmpty(jpnPlantUpdateUiDto.getOldScdmReason()) ? jpnPlantUpdateUiDto.getOldScdmReason().intValue() : 0);
							String newScdmReason = utilitiesFacadeLocal.getDropDownValueByKey(!isEmpty(jpnPlantUpdateUiDto.getNewScdmReason()) ? jpnPlantUpdateUiDto.getNewScdmReason().intValue() : 0);
							auditLogDto.setOldValue(oldScdmReason);
							auditLogDto.setNewValue(newScdmReason);
							auditLogDtoList.add(auditLogDto);
							
							if(!isEmpty(jpnPlantUpdateUiDto.getNewScdmReason())) {
								if((newScdmReason.equals("HOLD PP2")) && ((isEmpty(jpnPlantUpdateUiDto.getOldScdmReason())) || 
										(!isEmpty(jpnPlantUpdateUiDto.getOldScdmReason())) && (!oldScdmReason.equals("HOLD PP2")))) {

									jpnPlantUpdateUiDto.setNewFinalPrice(finalPriceCalulationDto.getPp2());
									finalPriceCalulationDto.setFinalPrice(finalPriceCalulationDto.getPp2());
									finalPriceCalulationDto.setFinalMargin(null);
									
									isIncludeFinalPrice = true;
								}
							}
							
						}
						if (!isEmpty(jpnPlantUpdateUiDto.getOldScdmNotes())
						   || ! isEmpty(jpnPlantUpdateUiDto.getNewScdmNotes())) {
							// single quotes are doubled so the notes stay inside the HQL string literal
							builder.append(jpnPlantUpdateUiDto.getNewScdmNotes() == null ? " scdmNotes = null"
									: " scdmNotes = '" + jpnPlantUpdateUiDto.getNewScdmNotes().trim().replace("'", "''")+"'");
							builder.append(" ,");
							flag = true;
							
							AuditLogDto auditLogDto = new AuditLogDto();
							auditLogDto.setChangedBy(jpnPlantUpdateUiDto.getUserId());
							auditLogDto.setTableName("jpn_price_setting");
							auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
							auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
							auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
							auditLogDto.setColumnName("SCDM Notes");
							auditLogDto.setOldValue(
							    (isEmpty(jpnPlantUpdateUiDto.getOldScdmNotes()) ? " " : jpnPlantUpdateUiDto.getOldScdmNotes()) + " ");
							auditLogDto.setNewValue((isEmpty(jpnPlantUpdateUiDto.getNewScdmNotes()) ? " " : jpnPlantUpdateUiDto.getNewScdmNotes()) + "");
							
							auditLogDtoList.add(auditLogDto);
						}

						if (!isEmpty(jpnPlantUpdateUiDto.getOldFinalMargin())
						    || !isEmpty(jpnPlantUpdateUiDto.getNewFinalMargin())) {
							flag = true;
							
							AuditLogDto auditLogDto = new AuditLogDto();
							auditLogDto.setChangedBy(jpnPlantUpdateUiDto.getUserId());
							auditLogDto.setTableName("jpn_price_setting");
							auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
							auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
							auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
							auditLogDto.setColumnName("Final Margin %");
							auditLogDto.setOldValue(
							    (isEmpty(jpnPlantUpdateUiDto.getOldFinalMargin()) ? " " : jpnPlantUpdateUiDto.getOldFinalMargin()) + "");
							auditLogDto.setNewValue(
							    (isEmpty(jpnPlantUpdateUiDto.getNewFinalMargin()) ? " " : jpnPlantUpdateUiDto.getNewFinalMargin()) + "");
							
							finalPriceCalulationDto.setFinalMargin(jpnPlantUpdateUiDto.getNewFinalMargin());
							
							isIncludeFinalPrice = true;
							auditLogDtoList.add(auditLogDto);
						}

						if (!isEmpty(jpnPlantUpdateUiDto.getOldFinalPrice())
						    || !isEmpty(jpnPlantUpdateUiDto.getNewFinalPrice())) {
							flag = true;
							
							AuditLogDto auditLogDto = new AuditLogDto();
							auditLogDto.setChangedBy(jpnPlantUpdateUiDto.getUserId());
							auditLogDto.setTableName("jpn_price_setting");
							auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
							auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
							auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
							auditLogDto.setColumnName("Final Price");
							auditLogDto.setOldValue((isEmpty(jpnPlantUpdateUiDto.getOldFinalPrice()) ? " " : jpnPlantUpdateUiDto.getOldFinalPrice()) + "");
							auditLogDto.setNewValue((isEmpty(jpnPlantUpdateUiDto.getNewFinalPrice()) ? " " : jpnPlantUpdateUiDto.getNewFinalPrice()) + "");
							
							auditLogDtoList.add(auditLogDto);
							finalPriceCalulationDto.setFinalPrice(jpnPlantUpdateUiDto.getNewFinalPrice());
							isIncludeFinalPrice = true;
						}

						if (!isEmpty(jpnPlantUpdateUiDto.getOldCustomerAgreedPrice())
						    || !isEmpty(jpnPlantUpdateUiDto.getNewCustomerAgreedPrice())) {
							flag = true;
							
							AuditLogDto auditLogDto = new AuditLogDto();
							auditLogDto.setChangedBy(jpnPlantUpdateUiDto.getUserId());
							auditLogDto.setTableName("jpn_price_setting");
							auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
							auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
							auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
							auditLogDto.setColumnName("Customer Agreed Price");
							auditLogDto.setOldValue(
							    (isEmpty(jpnPlantUpdateUiDto.getOldCustomerAgreedPrice()) ? " " : jpnPlantUpdateUiDto.getOldCustomerAgreedPrice()) + "");
							auditLogDto.setNewValue(
							    (isEmpty(jpnPlantUpdateUiDto.getNewCustomerAgreedPrice()) ? " " : jpnPlantUpdateUiDto.getNewCustomerAgreedPrice()) + "");
							finalPriceCalulationDto.setCustAgreedPrice(jpnPlantUpdateUiDto.getNewCustomerAgreedPrice());
							auditLogDtoList.add(auditLogDto);
							isIncludeCustomerPrice = true;
						}
						
						finalPriceCalulationDto = calculateFinalAndCustomerFields(
								finalPriceCalulationDto, isIncludeFinalPrice, isIncludeCustomerPrice);
						
						if(flag) {
							if (isIncludeFinalPrice) {
								builder.append(" finalPriceNew = " + finalPriceCalulationDto.getFinalPrice() +", " + 
										"finalMargin = " + finalPriceCalulationDto.getFinalMargin() + ", " +
										"finalPriceDelta = " + finalPriceCalulationDto.getFinalPriceDelta() + ", " + 
										"finalPriceEffect = " + finalPriceCalulationDto.getFinalPriceEffect() + ", " + 
										"finalSpvPer = " + finalPriceCalulationDto.getFinalSPVPercentage() + ", " + 
										"finalSpvUsd = " + finalPriceCalulationDto.getFinalSPVAmount() + ", " + 
										"customerCurrFinalJpnPrice = " + finalPriceCalulationDto.getCustCurrFinalJPNPrice() + " ,");
							}
							if (isIncludeCustomerPrice) {
								builder.append(" customerAgreedPrice = " + finalPriceCalulationDto.getCustAgreedPrice() + ", " + 
										"customerAgreedMarginPer = " + finalPriceCalulationDto.getCustAgreedMargin() + ", " +
										"customerAgreedMarginUsd = " + finalPriceCalulationDto.getCustAgreedPriceEffect() + ", " + 
										"customerCurrAgreedPrice = "+ finalPriceCalulationDto.getCustCurrCustAgreedPrice() +" ,");
							}
							
							builder.deleteCharAt(builder.length() - 1);
							
							if(jpnPlantUpdateUiDto.getWorkbookId() != null && jpnPlantUpdateUiDto.getJpn() != null && jpnPlantUpdateUiDto.getPlant() != null) {
								builder.append("where jpn='" + jpnPlantUpdateUiDto.getJpn().trim().replace("'", "''") + "' and plant='" + jpnPlantUpdateUiDto.getPlant().trim().replace("'", "''")
									    + "' and jpnPriceSettingDoPk.workbookId='" + jpnPlantUpdateUiDto.getWorkbookId().trim().replace("'", "''") + "' ");
								hql = builder.toString();
								System.err.println(hql);
								jpnPriceSettingDao.updateJpnPriceSettingFromExcel(hql);
							}
						}
						
						flag = false;
						isIncludeCustomerPrice = false;
						isIncludeFinalPrice = false;
					}
					utilitiesFacadeLocal.saveListOfChangedLogs(auditLogDtoList);
					System.err.println("Save/Submit/Completed = auditLogDtoList : " + auditLogDtoList);
				}
				
				if (!isEmpty(mode)) {
					
					if (mode.equals("SUBMIT")) {
						String version = jpnPriceSettingWorkbookDao.getCustomerIdByWorkbookId(saveOrSubmitUiDto.getWorkbookId()); 
						jpnPriceSettingWorkbookDao.makePreviousWorkbookExpired(version);
					}
				
					int check = jpnPriceSettingWorkbookDao.updateStatusOfWorkbook(saveOrSubmitUiDto.getWorkbookId(),
					    saveOrSubmitUiDto.getUserId(), mode, null);
					
					if (check == 0) {
						ActivityLogDto activityLogDto= new ActivityLogDto();
						activityLogDto.setActivityName("Status Changed");
						activityLogDto.setActivityType("USER");
						if(mode.equals("SAVE")) {
						activityLogDto.setComments("Status changed from New to In Progress");
						}
						if(mode.equals("SUBMIT")) {
						activityLogDto.setComments("Status changed from In Progress to Submited");
						}
						if(mode.equals("COMPLETED")) {
						activityLogDto.setComments("Status changed from Submited to Completed");
						}
						activityLogDto.setCreatedAt(new Date());
						activityLogDto.setModuleName("jpn_price_setting");
						activityLogDto.setOwner(saveOrSubmitUiDto.getUserId());
						activityLogDto.setVersionId(saveOrSubmitUiDto.getWorkbookId());
						utilitiesFacadeLocal.persistActivityLog(activityLogDto);
					}
					responseDto.setMessage(mode + " done successfully");
				}
			} else {
				responseDto.setMessage("Payload empty while doing SAVE");
			}
		} catch (Exception e) {
			MYLOGGER.error(
			    "Pricing | JpnPriceSettingFacade | updateJpnPlantFromExcel | Message : " + responseDto.getMessage());
			responseDto.setStatus(FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | updateJpnPlantFromExcel | Execution end : Output : "
		    + responseDto.toString());
		return responseDto;
	}

	@Override
	public ResponseDto saveSubmitCompleteJpnPriceSettingNew(SaveOrSubmitUiDto saveOrSubmitUiDto, String mode) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | updateJpnPlantFromExcel | Execution start : Input : SaveOrSubmitUiDto  = "
						+ saveOrSubmitUiDto);
		ResponseDto responseDto = new ResponseDto();

		// These flags decide which SET fragments and bind values each row's UPDATE uses. They are
		// reset after each matched row.
		Boolean isIncludeFinalPrice = false;
		Boolean isIncludeCustomerPrice = false;
		Boolean isFinalFcstCostIncluded = false;
		Boolean isHoldPP2 = false;
		Boolean flag = false;
		Map<String, JpnPriceSettingDto> finalFcstCostCalMap = new HashMap<>();
		Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap = null;
		FinalPriceCalulationDto finalPriceCalulationDto = null;
		JpnPriceSettingDto jpnPriceSettingDto = null;
		List<AuditLogDto> auditLogDtoList = null;
		List<String> templist = null;
		StringBuffer builder = null;
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);

			// Mode handling sits inside this branch, so the workbook status still changes when the
			// row list is empty but the payload is not.
			if (!ServicesUtil.isEmpty(saveOrSubmitUiDto)) {

				// Calculation
				if (!ServicesUtil.isEmpty(saveOrSubmitUiDto.getJpnPlantUpdateUiDtoList())) {
					templist = new ArrayList<>();
					for (JpnPlantUpdateUiDto jpnPlantUpdateUiDto : saveOrSubmitUiDto.getJpnPlantUpdateUiDtoList()) {
						jpnPlantUpdateUiDto.setWorkbookId(saveOrSubmitUiDto.getWorkbookId());
						jpnPlantUpdateUiDto.setUserId(saveOrSubmitUiDto.getUserId());
						// The composite key is jpn and plant joined by a hyphen, for example jpn
						// "A100" and plant "P7" give "A100-P7". The same format is rebuilt at
						// every map lookup below and must stay identical.
						jpnPlantUpdateUiDto
								.setJpnPlant(jpnPlantUpdateUiDto.getJpn() + "-" + jpnPlantUpdateUiDto.getPlant());
						templist.add(jpnPlantUpdateUiDto.getJpnPlant());
					}

					// Only rows present in the returned map are recalculated and updated.
					jpnPriceSettingDtoMap = jpnPriceSettingDao.getfinalPriceCalValueNew(templist,
							saveOrSubmitUiDto.getWorkbookId());
					templist = null;

					for (JpnPlantUpdateUiDto jpnPlantUpdateUiDto : saveOrSubmitUiDto.getJpnPlantUpdateUiDtoList()) {
						if (jpnPriceSettingDtoMap
								.containsKey(jpnPlantUpdateUiDto.getJpn() + "-" + jpnPlantUpdateUiDto.getPlant())) {
							jpnPriceSettingDto = jpnPriceSettingDtoMap
									.get(jpnPlantUpdateUiDto.getJpn() + "-" + jpnPlantUpdateUiDto.getPlant());

							// A field counts as edited when either the old or the new value is
							// non-empty. Clearing a value (old set, new empty) therefore still
							// writes the column, with the empty new value.
							if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalFcstCost())
									|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalFcstCost())) {

								jpnPriceSettingDto.setFinalFcstCost(jpnPlantUpdateUiDto.getNewFinalFcstCost());
								finalFcstCostCalMap.put(jpnPlantUpdateUiDto.getJpn() + "-"
										+ jpnPlantUpdateUiDto.getPlant(), jpnPriceSettingDto);
							}

						}
					}

					// Cost is recalculated in bulk before the per-row loop so that the final and
					// customer price calculations below use the recalculated finalFcstCost.
					// Results are merged back only under keys already in the map, keyed by the
					// DTO's jpnPlant, which must use the same "jpn-plant" format.
					if (finalFcstCostCalMap != null && finalFcstCostCalMap.size() > 0) {
						finalFcstCostCalMap = calculateFinalFcstCostAndCustomerFields(finalFcstCostCalMap,
								saveOrSubmitUiDto.getCustomerId(), saveOrSubmitUiDto.getWorkbookId());

						for (Map.Entry<String, JpnPriceSettingDto> entry : finalFcstCostCalMap.entrySet()) {
							JpnPriceSettingDto dto = entry.getValue();
							if (jpnPriceSettingDtoMap.containsKey(dto.getJpnPriceSettingDoPk().getJpnPlant())) {
								jpnPriceSettingDtoMap.put(dto.getJpnPriceSettingDoPk().getJpnPlant(), dto);
							}
						}
					}

					for (JpnPlantUpdateUiDto jpnPlantUpdateUiDto : saveOrSubmitUiDto.getJpnPlantUpdateUiDtoList()) {
						// A new query buffer and calculation DTO are created for each row, so no
						// fragments or values carry over from the previous row.
						builder = new StringBuffer();
						finalPriceCalulationDto = new FinalPriceCalulationDto();
						jpnPriceSettingDto = jpnPriceSettingDtoMap
								.get(jpnPlantUpdateUiDto.getJpn() + "-" + jpnPlantUpdateUiDto.getPlant());
						// Rows with no stored record for this workbook are not updated.
						if (!ServicesUtil.isEmpty(jpnPriceSettingDto)) {
							builder.append("update JpnPriceSettingDo set  ");

							// ======= Final Fcst(PP1) ==========
							if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalFcstCost())
									|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalFcstCost())) {
								jpnPriceSettingDto.setFinalFcstCost(jpnPlantUpdateUiDto.getNewFinalFcstCost());
								builder.append(" finalFcstCost = :finalFcstCost ");
								builder.append(" ,");
								// Cost-derived columns are written only when the forecast cost
								// itself was edited in this row.
								isFinalFcstCostIncluded = true;
								flag = true;
							}

							// ======= Tag/Watch ==========
							if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldIsReviewed())
									|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewIsReviewed())) {
								jpnPriceSettingDto.setIsReviewed(jpnPlantUpdateUiDto.getNewIsReviewed());
								builder.append(" isReviewed = :isReviewed ");
								builder.append(" ,");
								flag = true;
							}

							// ======= SCDM Reason ==========
							if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldScdmReason())
									|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewScdmReason())) {
								jpnPriceSettingDto.setScdmReason(jpnPlantUpdateUiDto.getNewScdmReason());
								builder.append(" scdmReason = :scdmReason ");
								builder.append(" ,");
								flag = true;

								// Key 0 is looked up when no new reason is given. The result is
								// only compared when a new reason exists.
								String scdmReson = utilitiesFacadeLocal.getDropDownValueByKey(
										!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewScdmReason())
												? jpnPlantUpdateUiDto.getNewScdmReason().intValue()
												: 0);
								// Final price is held at PP2 only when the reason newly becomes HOLD PP2
								if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewScdmReason())
										&& scdmReson.equals("HOLD PP2") && (ServicesUtil
												.isEmpty(jpnPlantUpdateUiDto.getOldScdmReason())
												|| (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldScdmReason())
														&& !"HOLD PP2".equals(utilitiesFacadeLocal.getDropDownValueByKey(
																jpnPlantUpdateUiDto.getOldScdmReason().intValue()))))) {
									// isHoldPP2 is remembered because the final price set here can
									// be replaced by the Final Price block that follows.
									finalPriceCalulationDto.setFinalPrice(jpnPriceSettingDto.getPp2());
									isIncludeFinalPrice = true;
									isHoldPP2 = true;
								}
							}

							// ======= SCDM Notes ==========
							if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldScdmNotes())
									|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewScdmNotes())) {
								jpnPriceSettingDto.setScdmNotes(jpnPlantUpdateUiDto.getNewScdmNotes());
								builder.append(" scdmNotes = :scdmNotes ");
								builder.append(" ,");
								flag = true;
							}

							// ======= Final Price ==========
							if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalPrice())
									|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalPrice())) {
								finalPriceCalulationDto.setFinalPrice(jpnPlantUpdateUiDto.getNewFinalPrice());
								finalPriceCalulationDto.setFinalMargin(!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalPrice())
										&& jpnPlantUpdateUiDto.getNewFinalPrice().compareTo(BigDecimal.ZERO) > 0 ? null
												: jpnPriceSettingDto.getFinalMargin());
								isIncludeFinalPrice = true;
								flag = true;
							}

							// ======= Final Margin % ==========
							if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalMargin())
									|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalMargin())) {
								finalPriceCalulationDto.setFinalMargin(jpnPlantUpdateUiDto.getNewFinalMargin());
								// For a margin-only edit that clears or zeroes the margin, the
								// stored finalPriceNew is used as the price base, unless a price
								// was already chosen in this row, either typed or from the PP2
								// hold. A nonzero margin alone derives the price.
								if (!isIncludeFinalPrice && (ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalMargin())
										|| jpnPlantUpdateUiDto.getNewFinalMargin().compareTo(BigDecimal.ZERO) == 0))
									finalPriceCalulationDto.setFinalPrice(jpnPriceSettingDto.getFinalPriceNew());
								isIncludeFinalPrice = true;
								flag = true;
							}

							// ======= Customer Agreed Price ==========
							if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldCustomerAgreedPrice())
									|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewCustomerAgreedPrice())) {
								// A customer price edit triggers a recalculation of the
								// customer-side fields, independent of the final price.
								finalPriceCalulationDto
										.setCustAgreedPrice(jpnPlantUpdateUiDto.getNewCustomerAgreedPrice());
								isIncludeCustomerPrice = true;
								flag = true;
							}

							if (isIncludeFinalPrice || isIncludeCustomerPrice) {
								// A PP2 hold is applied again here so that it wins over a final
								// price typed in the same row, since the Final Price block above
								// runs later and would otherwise replace the PP2 value.
								if (isHoldPP2)
									finalPriceCalulationDto.setFinalPrice(jpnPriceSettingDto.getPp2());
								// The remaining inputs come from the stored row, which already
								// carries any recalculated forecast cost.
								finalPriceCalulationDto.setGrossDmd(jpnPriceSettingDto.getGrossDemand());
								finalPriceCalulationDto.setFinalFcstCost(jpnPriceSettingDto.getFinalFcstCost());
								finalPriceCalulationDto
										.setLastCycleFinalPrice(jpnPriceSettingDto.getLastCycleFinalPrice());
								finalPriceCalulationDto.setPp2(jpnPriceSettingDto.getPp2());
								finalPriceCalulationDto.setCustAgreedMargin(jpnPriceSettingDto.getCustomerAgreedMarginPer());
								finalPriceCalulationDto
										.setCustAgreedPriceEffect(jpnPriceSettingDto.getCustomerAgreedMarginUsd());
								finalPriceCalulationDto.setCustomerCurrFXRate(jpnPriceSettingDto.getCustomerCurrFxRate());
								finalPriceCalulationDto
										.setCustCurrCustAgreedPrice(jpnPriceSettingDto.getCustomerCurrAgreedPrice());
								finalPriceCalulationDto = calculateFinalAndCustomerFields(finalPriceCalulationDto,
										isIncludeFinalPrice, isIncludeCustomerPrice);
							}

							// No UPDATE is issued for a row where no field changed.
							if (flag) {
								if (isIncludeFinalPrice) {
									builder.append(
											" finalPriceNew =:finalPriceNew , finalMargin =:finalMargin , finalPriceDelta =:finalPriceDelta , finalPriceEffect =:finalPriceEffect , finalSpvPer =:finalSpvPer , finalSpvUsd =:finalSpvUsd , customerCurrFinalJpnPrice =:customerCurrFinalJpnPrice ,");
									// The computed values are written back onto the row DTO, which
									// the DAO reads as bind values. The audit loop below also
									// reads this DTO, so it records the computed price and margin
									// rather than what the user typed.
									jpnPlantUpdateUiDto.setNewFinalPrice(finalPriceCalulationDto.getFinalPrice());
									jpnPlantUpdateUiDto.setNewFinalMargin(finalPriceCalulationDto.getFinalMargin());
									jpnPlantUpdateUiDto
											.setFinalPriceDelta(finalPriceCalulationDto.getFinalPriceDelta());
									jpnPlantUpdateUiDto
											.setFinalPriceEffect(finalPriceCalulationDto.getFinalPriceEffect());
									jpnPlantUpdateUiDto
											.setFinalSPVPercentage(finalPriceCalulationDto.getFinalSPVPercentage());
									jpnPlantUpdateUiDto.setFinalSPVAmount(finalPriceCalulationDto.getFinalSPVAmount());
									jpnPlantUpdateUiDto
											.setCustCurrFinalJPNPrice(finalPriceCalulationDto.getCustCurrFinalJPNPrice());

								}
								if (isIncludeCustomerPrice) {
									builder.append(
											" customerAgreedPrice =:customerAgreedPrice , customerAgreedMarginPer =:customerAgreedMarginPer , customerAgreedMarginUsd =:customerAgreedMarginUsd , customerCurrAgreedPrice =:customerCurrAgreedPrice ,");
									jpnPlantUpdateUiDto
											.setNewCustomerAgreedPrice(finalPriceCalulationDto.getCustAgreedPrice());
									jpnPlantUpdateUiDto.setCustAgreedMargin(finalPriceCalulationDto.getCustAgreedMargin());
									jpnPlantUpdateUiDto
											.setCustAgreedPriceEffect(finalPriceCalulationDto.getCustAgreedPriceEffect());
									jpnPlantUpdateUiDto.setCustCurrCustAgreedPrice(
											finalPriceCalulationDto.getCustCurrCustAgreedPrice());
								}
								if (isFinalFcstCostIncluded) {
									builder.append(
											" costEffect =:costEffect , projectedSpend =:projectedSpend , cmSuggPrice =:cmSuggPrice , cmSuggMargin =:cmSuggMargin , cmPriceDelta =:cmPriceDelta , cmPriceEffect =:cmPriceEffect , cmRiskOppr =:cmRiskOppr , topReviewReason =:topReviewReason , scdmSuggPriceRule =:scdmSuggPriceRule , scdmSuggPrice =:scdmSuggPrice , scdmSuggMargin =:scdmSuggMargin ,");
									jpnPlantUpdateUiDto.setCostEffect(jpnPriceSettingDto.getCostEffect());
									jpnPlantUpdateUiDto.setProjectedSpend(jpnPriceSettingDto.getProjectedSpend());
									jpnPlantUpdateUiDto.setCmSuggPrice(jpnPriceSettingDto.getCmSuggPrice());
									jpnPlantUpdateUiDto.setCmSuggMargin(jpnPriceSettingDto.getCmSuggMargin());
									jpnPlantUpdateUiDto.setCmPriceDelta(jpnPriceSettingDto.getCmPriceDelta());
									jpnPlantUpdateUiDto.setCmPriceEffect(jpnPriceSettingDto.getCmPriceEffect());
									jpnPlantUpdateUiDto.setCmRiskOppr(jpnPriceSettingDto.getCmRiskOppr());
									jpnPlantUpdateUiDto.setTopReviewReason(jpnPriceSettingDto.getTopReviewReason());
									jpnPlantUpdateUiDto
											.setScdmSuggPriceRule(jpnPriceSettingDto.getScdmSuggPriceRule());
									jpnPlantUpdateUiDto.setScdmSuggMargin(jpnPriceSettingDto.getScdmSuggMargin());
									jpnPlantUpdateUiDto.setScdmSuggPrice(jpnPriceSettingDto.getScdmSuggPrice());
								}
								// drop the trailing comma
								builder.deleteCharAt(builder.length() - 1);
								// Rows missing a workbook id, jpn or plant are skipped without an
								// update. The workbook id comes from the payload, set earlier.
								if (jpnPlantUpdateUiDto.getWorkbookId() != null
										&& jpnPlantUpdateUiDto.getJpn() != null
										&& jpnPlantUpdateUiDto.getPlant() != null) {
									// There is no leading space before "where"; it relies on the
									// space left by the comma removal above.
									builder.append(
											"where jpn =:jpn and plant =:plant and jpnPriceSettingDoPk.workbookId =:workbookId ");
									System.err.println(builder.toString());
									// The three flags tell the DAO which named parameters to bind.
									// They must match the fragments appended above, or the query
									// will have unbound or unknown parameters.
									jpnPriceSettingDao.saveSubmitCompletedUpdateQuery(builder.toString(),
											jpnPlantUpdateUiDto, isIncludeFinalPrice, isIncludeCustomerPrice,
											isFinalFcstCostIncluded);
								}

							}
							// The flags are shared across rows and reset only after a matched row.
							// Unmatched rows never set them, so no state leaks between rows.
							isIncludeCustomerPrice = false;
							isIncludeFinalPrice = false;
							isFinalFcstCostIncluded = false;
							isHoldPP2 = false;
							flag = false;
						}

					}
					// Audit log
					auditLogDtoList = new ArrayList<>();
					// This loop runs after the updates, so a margin-only change or a HOLD PP2 row
					// now has a non-empty new final price and also produces a "Final Price" entry.
					// Rows that had no match in the stored map are still audited here.
					for (JpnPlantUpdateUiDto jpnPlantUpdateUiDto : saveOrSubmitUiDto.getJpnPlantUpdateUiDtoList()) {
						// ======= Final Fcst(PP1) ==========
						if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalFcstCost())
								|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalFcstCost())) {
							AuditLogDto auditLogDto = new AuditLogDto();
							auditLogDto.setChangedBy(saveOrSubmitUiDto.getUserId());
							auditLogDto.setTableName("jpn_price_setting");
							auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
							auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
							auditLogDto.setWorkbookId(saveOrSubmitUiDto.getWorkbookId());
							auditLogDto.setColumnName("Final Fcst Cost (PP1)");
							// An empty value is recorded as a single space rather than null.
							auditLogDto.setOldValue(
									(ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalFcstCost()) ? " "
											: jpnPlantUpdateUiDto.getOldFinalFcstCost()) + "");
							auditLogDto.setNewValue(
									(ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalFcstCost()) ? " "
											: jpnPlantUpdateUiDto.getNewFinalFcstCost()) + "");
							auditLogDtoList.add(auditLogDto);
						}
						// ======= Tag/Watch ==========
						if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldIsReviewed())
								|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewIsReviewed())) {
							AuditLogDto auditLogDto = new AuditLogDto();
							auditLogDto.setChangedBy(saveOrSubmitUiDto.getUserId());
							auditLogDto.setTableName("jpn_price_setting");
							auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
							auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
							auditLogDto.setWorkbookId(saveOrSubmitUiDto.getWorkbookId());
							auditLogDto.setColumnName("Tag/Watch");
							// The guard avoids unboxing a null Boolean. An absent value is logged
							// as a single space.
							if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldIsReviewed()))
								auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldIsReviewed() ? "Yes" : "No");
							else
								auditLogDto.setOldValue(" ");
							if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewIsReviewed()))
								auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewIsReviewed() ? "Yes" : "No");
							else
								auditLogDto.setNewValue(" ");
							auditLogDtoList.add(auditLogDto);
						}
						// ======= SCDM Reason ==========
						if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldScdmReason())
								|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewScdmReason())) {
							AuditLogDto auditLogDto = new AuditLogDto();
							auditLogDto.setChangedBy(saveOrSubmitUiDto.getUserId());
							auditLogDto.setTableName("jpn_price_setting");
							auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
							auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
							auditLogDto.setWorkbookId(saveOrSubmitUiDto.getWorkbookId());
							auditLogDto.setColumnName("SCDM Reason");
							// Key 0 is used when a reason is absent, so the logged old or new
							// value is whatever the dropdown lookup returns for 0.
							String oldScdmReason = utilitiesFacadeLocal.getDropDownValueByKey(
									!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldScdmReason())
											? jpnPlantUpdateUiDto.getOldScdmReason().intValue()
											: 0);
							String newScdmReason = utilitiesFacadeLocal.getDropDownValueByKey(
									!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewScdmReason())
											? jpnPlantUpdateUiDto.getNewScdmReason().intValue()
											: 0);
							auditLogDto.setOldValue(oldScdmReason);
							auditLogDto.setNewValue(newScdmReason);
							auditLogDtoList.add(auditLogDto);
						}
						// ======= SCDM Notes ==========
						if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldScdmNotes())
								|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewScdmNotes())) {
							AuditLogDto auditLogDto = new AuditLogDto();
							auditLogDto.setChangedBy(saveOrSubmitUiDto.getUserId());
							auditLogDto.setTableName("jpn_price_setting");
							auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
							auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
							auditLogDto.setWorkbookId(saveOrSubmitUiDto.getWorkbookId());
							auditLogDto.setColumnName("SCDM Notes");
							auditLogDto.setOldValue(
									(ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldScdmNotes()) ? " "
											: jpnPlantUpdateUiDto.getOldScdmNotes()) + " ");
							auditLogDto.setNewValue(
									(ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewScdmNotes()) ? " "
											: jpnPlantUpdateUiDto.getNewScdmNotes())
											+ "");
							auditLogDtoList.add(auditLogDto);
						}
						// ======= Final Price ==========
						if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalPrice())
								|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalPrice())) {
							AuditLogDto auditLogDto = new AuditLogDto();
							auditLogDto.setChangedBy(saveOrSubmitUiDto.getUserId());
							auditLogDto.setTableName("jpn_price_setting");
							auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
							auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
							auditLogDto.setWorkbookId(saveOrSubmitUiDto.getWorkbookId());
							auditLogDto.setColumnName("Final Price");
							auditLogDto.setOldValue(
									(ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalPrice()) ? " "
											: jpnPlantUpdateUiDto.getOldFinalPrice()) + "");
							auditLogDto.setNewValue(
									(ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalPrice()) ? " "
											: jpnPlantUpdateUiDto.getNewFinalPrice())
											+ "");
							auditLogDtoList.add(auditLogDto);
						}
						// ======= Final Margin % ==========
						if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalMargin())
								|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalMargin())) {
							AuditLogDto auditLogDto = new AuditLogDto();
							auditLogDto.setChangedBy(saveOrSubmitUiDto.getUserId());
							auditLogDto.setTableName("jpn_price_setting");
							auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
							auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
							auditLogDto.setWorkbookId(saveOrSubmitUiDto.getWorkbookId());
							auditLogDto.setColumnName("Final Margin %");
							auditLogDto.setOldValue(
									(ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalMargin()) ? " "
											: jpnPlantUpdateUiDto.getOldFinalMargin()) + "");
							auditLogDto.setNewValue(
									(ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalMargin()) ? " "
											: jpnPlantUpdateUiDto.getNewFinalMargin())
											+ "");
							auditLogDtoList.add(auditLogDto);
						}
						// ======= Customer Agreed Price ==========
						if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldCustomerAgreedPrice())
								|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewCustomerAgreedPrice())) {
							AuditLogDto auditLogDto = new AuditLogDto();
							auditLogDto.setChangedBy(saveOrSubmitUiDto.getUserId());
							auditLogDto.setTableName("jpn_price_setting");
							auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
							auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
							auditLogDto.setWorkbookId(saveOrSubmitUiDto.getWorkbookId());
							auditLogDto.setColumnName("Customer Agreed Price");
							auditLogDto.setOldValue(
									(ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldCustomerAgreedPrice()) ? " "
											: jpnPlantUpdateUiDto.getOldCustomerAgreedPrice())
											+ "");
							auditLogDto.setNewValue(
									(ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewCustomerAgreedPrice()) ? " "
											: jpnPlantUpdateUiDto.getNewCustomerAgreedPrice())
											+ "");
							auditLogDtoList.add(auditLogDto);
						}
					}
					// Audit entries are saved once for the whole batch, after all row updates.
					utilitiesFacadeLocal.saveListOfChangedLogs(auditLogDtoList);
					System.err.println("Save/Submit/Completed = auditLogDtoList : " + auditLogDtoList);
				}
				// Save/Submit/Completed
				if (!ServicesUtil.isEmpty(mode)) {
					// On SUBMIT, the previous workbook of the same customer is expired before this
					// workbook's status changes.
					if (mode.equals("SUBMIT"))
						jpnPriceSettingWorkbookDao.makePreviousWorkbookExpired(
								jpnPriceSettingWorkbookDao.getCustomerIdByWorkbookId(saveOrSubmitUiDto.getWorkbookId()));
					int check = jpnPriceSettingWorkbookDao.updateStatusOfWorkbook(saveOrSubmitUiDto.getWorkbookId(),
							saveOrSubmitUiDto.getUserId(), mode, null);
					// Activity Log
					if (check == 0) {
						ActivityLogDto activityLogDto = new ActivityLogDto();
						activityLogDto.setActivityName("Status Changed");
						activityLogDto.setActivityType("USER");
						if (mode.equals("SAVE"))
							activityLogDto.setComments("Status changed from New to In Progress");
						if (mode.equals("SUBMIT"))
							activityLogDto.setComments("Status changed from In Progress to Submited");
						if (mode.equals("COMPLETED"))
							activityLogDto.setComments("Status changed from Submited to Completed");
						activityLogDto.setCreatedAt(new Date());
						activityLogDto.setModuleName("jpn_price_setting");
						activityLogDto.setOwner(saveOrSubmitUiDto.getUserId());
						activityLogDto.setVersionId(saveOrSubmitUiDto.getWorkbookId());
						utilitiesFacadeLocal.persistActivityLog(activityLogDto);
					}
					// The success message is set whatever the status update returned.
					responseDto.setMessage(mode + " done successfully");
				}

			} else
				responseDto.setMessage("Payload empty while doing SAVE");

		} catch (Exception e) {
			// Errors are returned in the response rather than thrown. The logged message is the
			// one set before the failure; the exception text goes into the response.
			MYLOGGER.error(
					"Pricing | JpnPriceSettingFacade | updateJpnPlantFromExcel | Message : " + responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | updateJpnPlantFromExcel | Execution end : Output : "
				+ responseDto.toString());
		return responseDto;
	}

    public Map<String, JpnPriceSettingDto> calculateFinalFcstCostAndCustomerFields(Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap, String customerId, String workbookId) {
        MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateFinalFcstCostAndCustomerFields | Execution start : Input : customerId = " + customerId + " workbookId = " +workbookId);
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat ruleFormater = new SimpleDateFormat("yyyy-MM-dd");

        StringBuilder forecastCostCalcRulePayload = new StringBuilder();
        List<String> rulePayloadList = new ArrayList<>();
        JpnPriceSettingDto jpnPriceSettingDto = null;
        int payloadCounter = 0;
        // A null or empty input map is returned unchanged without any lookups.
        if(jpnPriceSettingDtoMap != null && jpnPriceSettingDtoMap.size() > 0) {
            Map<String, CustomerDetailsDto> customerDetailsDtoMap = masterDataFacadeLocal.getCustomerDetailByCustomerId(new ArrayList<>(Arrays.asList(customerId)));
            CustomerDetailsDto customerDetailsDto = customerDetailsDtoMap.get(customerId);
            // Without customer details nothing is calculated, and the input map is returned as is.
            if (customerDetailsDtoMap != null && customerDetailsDtoMap.size() > 0) {
                Map<String, List<CommMarginCalDto>> marginDataMap = getCommodityMarginRecords(customerId, null, true, workbookId);
                Map<String, BigDecimal> marginMap = new HashMap<>();
                for (Map.Entry<String, JpnPriceSettingDto> entry : jpnPriceSettingDtoMap.entrySet()) {
                    jpnPriceSettingDto = entry.getValue();
                    // Cost effect is set only when current cost, last-cycle cost and gross demand
                    // are all present. Otherwise it keeps its previous value.
                    if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalFcstCost()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand()))
						jpnPriceSettingDto.setCostEffect(getCalculatedCostEffect(jpnPriceSettingDto.getFinalFcstCost(), jpnPriceSettingDto.getLastCycleFinalFcstCost(), jpnPriceSettingDto.getGrossDemand()));

                    if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand()))
                        jpnPriceSettingDto.setProjectedSpend(jpnPriceSettingDto.getFinalFcstCost().multiply(jpnPriceSettingDto.getGrossDemand()).setScale(5, RoundingMode.CEILING));

                    // marginMap is created once and passed for every row, so whatever it holds
                    // persists from one row to the next.
                    jpnPriceSettingDto = calculateCommoditSuggestedValuesNew(jpnPriceSettingDto, customerDetailsDto.getRevenueClassification(), marginMap, marginDataMap);

                    // CEILING rounds toward positive infinity, so a negative delta of -0.123456
                    // becomes -0.12345, not -0.12346.
                    if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getCmSuggPrice()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleCmSuggPrice()))
                        jpnPriceSettingDto.setCmPriceDelta(jpnPriceSettingDto.getCmSuggPrice().subtract(jpnPriceSettingDto.getLastCycleCmSuggPrice()).setScale(5, RoundingMode.CEILING));

                    if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getCmPriceDelta()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand()))
                        jpnPriceSettingDto.setCmPriceEffect(jpnPriceSettingDto.getCmPriceDelta().multiply(jpnPriceSettingDto.getGrossDemand()).setScale(5, RoundingMode.CEILING));

                    jpnPriceSettingDto.setCmRiskOppr(getCalculatedCmRiskOppr(jpnPriceSettingDto.getPp2(), jpnPriceSettingDto.getCmSuggPrice()));
                }
                Map<String, List<CustMarginCalDto>> custMarginDataMap = getCustomerMarginRecords(customerDetailsDto.getCustomerId());
                // This second pass builds the rule payload. It must run after the first loop,
                // because the rule call below overwrites fields on these same DTOs.
                for (Map.Entry<String, JpnPriceSettingDto> entry : jpnPriceSettingDtoMap.entrySet()) {
                    jpnPriceSettingDto = entry.getValue();
                    StringBuffer key = new StringBuffer();
                    // The key has the form commodity:subCommodity:crp:true. Without a
                    // sub-commodity it becomes null:commodity:crp:true. A key with no entry in the
                    // map yields a null list.
                    if(jpnPriceSettingDto.getSubCommodity() == null) {
                        key.append(jpnPriceSettingDto.getSubCommodity() + ":");
                        key.append(jpnPriceSettingDto.getCommodity() + ":");
                    }else {
                    	key.append(jpnPriceSettingDto.getCommodity()+ ":");
                    	key.append(jpnPriceSettingDto.getSubCommodity()+ ":");
                    }
                    key.append("crp");
                    key.append(":"+true);
               
                    
                    BigDecimal crp = calcustMargin("crp",jpnPriceSettingDto.getSourcingOwner(), true, custMarginDataMap.get(key.toString()), null);
                    BigDecimal weightedAvgQuotedCost = masterDataFacadeLocal.getWeightedAvgQuotedCost(jpnPriceSettingDto.getJpn(), jpnPriceSettingDto.getPlant(), jpnPriceSettingDto.getLastUndisputedSrcDate(), customerDetailsDto.getVersionId());
                    BigDecimal lastCyclePrice = jpnPriceSettingDto.getLastCycleCustomerAgreedPrice();
                    // The customer-agreed values take precedence. The final price and margin are
                    // used only when no agreed value exists.
                    if(lastCyclePrice == null)
	                    	lastCyclePrice = jpnPriceSettingDto.getLastCycleFinalPrice();
                    BigDecimal lastCycleMargin = jpnPriceSettingDto.getLastCycleCustomerAgreedMarginPer();
                    if(lastCycleMargin == null)
	                    	lastCycleMargin = jpnPriceSettingDto.getLastCycleFinalMargin();
                    // Missing dates are sent as 1970-01-01, missing numbers as 0, and missing
                    // strings as "", so every field the rule reads is present. String values go
                    // through JSONObject.quote so that quotes inside them are escaped.
                    String defaultDate = "1970-01-01";
                    String emptyValue = "";
                    forecastCostCalcRulePayload.append("{\"Input\":{\"JPNPlant\":" + JSONObject.quote(String.valueOf(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant())) + ",\"PP1\":" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getPp1()) ? jpnPriceSettingDto.getPp1() : 0)
                        + ",\"PP1EffectiveDate\":\"" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getPp1EffDate()) ? ruleFormater.format(jpnPriceSettingDto.getPp1EffDate()) : defaultDate)
                        + "\",\"WeightedAvgQuotedCost\":" + (!ServicesUtil.isEmpty(weightedAvgQuotedCost) ? weightedAvgQuotedCost : 0)
                        + ",\"LastUndisputedSourceDate\":\"" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getLastUndisputedSrcDate()) ? ruleFormater.format(jpnPriceSettingDto.getLastUndisputedSrcDate()) : defaultDate)
                        + "\",\"POAvgCost\":" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getPoAvgCost()) ? jpnPriceSettingDto.getPoAvgCost() : 0)
                        + ",\"STD\":" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getStd()) ? jpnPriceSettingDto.getStd() : 0)
                        + ",\"ValidityFrom\":\"" + (!ServicesUtil.isEmpty(customerDetailsDto.getCycleBeginDate()) ? ruleFormater.format(customerDetailsDto.getCycleBeginDate()) : defaultDate)
                        + "\",\"LastCyclePrice\":" + (!ServicesUtil.isEmpty(lastCyclePrice) ? lastCyclePrice : 0)
                        + ",\"LastCycleMargin\":" + (!ServicesUtil.isEmpty(lastCycleMargin) ? lastCycleMargin : 0)
                        + ",\"CurrentCRP\":" + (!ServicesUtil.isEmpty(crp) ? crp : 0)
                        + ",\"LastCycleForecastCost\":" + (jpnPriceSettingDto.getLastCycleFinalFcstCost()!=null ? jpnPriceSettingDto.getLastCycleFinalFcstCost() : 0)
                        + ",\"TopReviewReason\":" + JSONObject.quote(String.valueOf(!ServicesUtil.isEmpty(jpnPriceSettingDto.getTopReviewReason()) ? jpnPriceSettingDto.getTopReviewReason() : emptyValue))
                        + ",\"TopSpend\":" + JSONObject.quote(String.valueOf(!ServicesUtil.isEmpty(jpnPriceSettingDto.getTopSpend()) ? jpnPriceSettingDto.getTopSpend() : emptyValue))
                        + ",\"TopRevenue\":" + JSONObject.quote(String.valueOf(!ServicesUtil.isEmpty(jpnPriceSettingDto.getTopRevenue()) ? jpnPriceSettingDto.getTopRevenue() : emptyValue))
                        + ",\"TopMargin\":" + JSONObject.quote(String.valueOf(!ServicesUtil.isEmpty(jpnPriceSettingDto.getTopMargin()) ? jpnPriceSettingDto.getTopMargin() : emptyValue))
                        + ",\"GrossDemand\":" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand()) ? jpnPriceSettingDto.getGrossDemand() : 0)
                        + ",\"Inventory\":" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getInventory()) ? jpnPriceSettingDto.getInventory() : 0)
                        + ",\"FinalForecastCost\":" + (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost()) ? jpnPriceSettingDto.getFinalFcstCost() : 0)
                        + ",\"HowToRecoupRevealDifference\":" + JSONObject.quote(String.valueOf(!ServicesUtil.isEmpty(customerDetailsDto.getRecoupReason()) ? customerDetailsDto.getRecoupReason() : emptyValue)) + "}},");

                    // flush the payload into a new rule call every 66 entries
                    if (payloadCounter == 65) {
                        // The counter is checked before it is incremented, so a flush happens on
                        // the 66th entry of each batch. For 140 rows the batches hold 66, 66 and 8
                        // entries.
                        payloadCounter = 0;
                        rulePayloadList.add(forecastCostCalcRulePayload.toString());
                        forecastCostCalcRulePayload.setLength(0);
                    } else {
                        payloadCounter++;
                    }
                }
                // A non-zero counter means the buffer still holds unsent entries. When the row
                // count is an exact multiple of 66, the counter is 0 here and the buffer is
                // already empty, so no empty batch is added.
                if (payloadCounter != 0) {
                    rulePayloadList.add(forecastCostCalcRulePayload.toString());
                }
                if (!rulePayloadList.isEmpty()) {
                    // The rule results are written into the same DTO objects, so the returned map
                    // holds the entries of the input map.
                    jpnPriceSettingDtoMap = getCalcFcstCostRulevaluesNew(jpnPriceSettingDtoMap, rulePayloadList, customerDetailsDto.getVersionId(),true);
                }
                for (Map.Entry<String, JpnPriceSettingDto> entry : jpnPriceSettingDtoMap.entrySet()) {
                    jpnPriceSettingDto = entry.getValue();
                    // Only rows the rule marked "Margin Matrix" are recomputed here. For them, any
                    // margin and price the rule returned are replaced by the customer
                    // margin-matrix values.
                    if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getScdmSuggPriceRule()) && jpnPriceSettingDto.getScdmSuggPriceRule().equals("Margin Matrix")) {
                        StringBuffer key = new StringBuffer();
                        if(ServicesUtil.isEmpty(jpnPriceSettingDto.getSubCommodity())) {
                            key.append(jpnPriceSettingDto.getSubCommodity() + ":");
                            key.append(jpnPriceSettingDto.getCommodity() + ":");
                        }else {
                        	key.append(jpnPriceSettingDto.getCommodity()+ ":");
                        	key.append(jpnPriceSettingDto.getSubCommodity()+ ":");
                        }
                        // The general entry is looked up as a fallback only when a supplier is
                        // set. Without a supplier, the primary key already ends in "general".
                        String generalKey = null;
                        if(!ServicesUtil.isEmpty(jpnPriceSettingDto.getSupplier())) {
                            generalKey = key.toString() + "general" + ":false";
                        }
                        key.append(ServicesUtil.isEmpty(jpnPriceSettingDto.getSupplier()) ? "general" : jpnPriceSettingDto.getSupplier());
                        key.append(":false");
                        jpnPriceSettingDto.setScdmSuggMargin(calcustMargin(jpnPriceSettingDto.getSupplier(),jpnPriceSettingDto.getSourcingOwner(), false, custMarginDataMap.get(key.toString()), generalKey != null ? custMarginDataMap.get(generalKey) : null));
                        if(jpnPriceSettingDto.getScdmSuggMargin()!=null && jpnPriceSettingDto.getFinalFcstCost()!=null) {
                            // Price is cost / (1 - margin/100). With cost 90 and margin 10 this
                            // gives 90 / 0.9 = 100.00000. A margin of exactly 100 makes the
                            // divisor zero, and divide throws ArithmeticException.
                            jpnPriceSettingDto.setScdmSuggPrice(jpnPriceSettingDto.getFinalFcstCost().divide(new BigDecimal(1).subtract(jpnPriceSettingDto.getScdmSuggMargin().divide(new BigDecimal(100),5,RoundingMode.CEILING)),5,RoundingMode.CEILING).setScale(5, RoundingMode.CEILING));
                        }
                    }
                }
            }
        }
        MYLOGGER.info("Pricing | JpnPriceSettingFacade | calculateFinalFcstCostAndCustomerFields | Execution End ");
        return jpnPriceSettingDtoMap;
    }
	
	/**
	 * Each payload string is sent as one rule call. A null response, or one without a non-empty
	 * Result array, leaves that batch's rows unchanged. The map is updated in place and returned.
	 */
	public Map<String,JpnPriceSettingDto> getCalcFcstCostRulevaluesNew(Map<String,JpnPriceSettingDto> jpnPriceSettingDtoMap,List<String> rulePayloadList,String customerProfileId,Boolean isUserEntered){
    	MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Execution start : Rule Input Payload = " + rulePayloadList);

        JSONObject fcstCostCalcRuleOutputObject = null;
        JSONArray result = new JSONArray();
        JpnPriceSettingDto jpnPriceSettingDto=null;
        String ruleServiceId = utilitiesFacadeLocal.getEnvironmentVariableById("RULE_SERVICE_ID");

        for(String rulePayload : rulePayloadList){
        	  MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Set  start : " +  new Date().getTime());
        	  // Every entry ends with "},", so dropping the last character removes the trailing
        	  // comma before the batch is wrapped in the Vocabulary array. A batch is never empty
        	  // here, so the substring end is never negative.
        	  rulePayload = "{\"RuleServiceId\": \"" + ruleServiceId + "\",\"Vocabulary\": [" + rulePayload.substring(0, rulePayload.length() - 1) + " ] }";
              fcstCostCalcRuleOutputObject = ruleServiceNew.execute(rulePayload);
              MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Set  end : " +  new Date().getTime());
              MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Rule Output Payload = " + fcstCostCalcRuleOutputObject);
              if(fcstCostCalcRuleOutputObject != null){
                  result = fcstCostCalcRuleOutputObject.optJSONArray("Result");
              if(result != null && result.length()>0){
                  int length = result.length();
                  for(int i=0;i<length;i++){
                  // A malformed result element is logged and skipped, and the remaining elements
                  // of the same batch are still applied.
                  try {
                  JSONObject output = result.optJSONObject(i);
                  if(output!=null){
                  JSONObject object = output.optJSONObject("Output");
                  // Rule outputs are matched to rows only by JPNPlant. That value must equal a key
                  // of the map, and it does so because the payload sends getJpnPlant() as
                  // JPNPlant. Outputs naming an unknown plant are ignored.
                  if(object!=null && object.has("JPNPlant") && object.has("TopReviewReason") && object.has("SCDMSuggestedPriceRule") && jpnPriceSettingDtoMap.containsKey(object.getString("JPNPlant"))){
                	  jpnPriceSettingDto = jpnPriceSettingDtoMap.get(object.getString("JPNPlant"));
                	  if(object.getString("TopReviewReason")!=null){
                      jpnPriceSettingDto.setTopReviewReason(object.getString("TopReviewReason"));
                    }
                    if(object.getString("SCDMSuggestedPriceRule")!=null){
                     jpnPriceSettingDto.setScdmSuggPriceRule(object.getString("SCDMSuggestedPriceRule"));
                    }
                    if (object.has("SCDMSuggestedPrice") && object.has("SCDMSuggestedMargin")) {
                        if (object.getString("SCDMSuggestedMargin") != null) {
                        	 // The rule returns doubles. They are converted with
                        	 // BigDecimal.valueOf and rounded up to 5 decimals, so 12.3456712
                        	 // becomes 12.34568.
                        	 jpnPriceSettingDto.setScdmSuggMargin((BigDecimal.valueOf(object.getDouble("SCDMSuggestedMargin")).setScale(5, RoundingMode.CEILING)));
                         }
                        if (object.getString("SCDMSuggestedPrice") != null) {
                        	jpnPriceSettingDto.setScdmSuggPrice((BigDecimal.valueOf(object.getDouble("SCDMSuggestedPrice")).setScale(5, RoundingMode.CEILING)));
                         }
                    }
                    // The key is the DTO's own plant key, which is the plant it was found under,
                    // so this overwrites the entry with the same object.
                    jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(),jpnPriceSettingDto);
                  

                   }
                  }

                  }catch (JSONException e){
                  MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues| Exception Rule Object is null " + i+":"+e.getMessage());
                  }

              }
           }
          }

        }
       MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCalcFcstCostRulevalues | Execution end");

		return jpnPriceSettingDtoMap;
    	
    	
    }

    @Override
    public ResponseDto getAllJpnByWorkbookId(String workbookId) {
        MYLOGGER.info("Pricing | JpnPriceSettingFacade | getAllJpnByWorkbookId | Execution start : Input : workbookId = " +workbookId);
        ResponseDto responseDto = new ResponseDto();
        try {
            responseDto.setStatus(true);
            responseDto.setStatusCode(200);
            responseDto.setData(jpnPriceSettingDao.getAllJpnByWorkbookId(workbookId));
        } catch (Exception e) {
            MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllJpnByWorkbookId | Message : " +e.getMessage());
            responseDto.setStatus(false);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }
        MYLOGGER.info("Pricing | JpnPriceSettingFacade | getAllJpnByWorkbookId | Execution end : Output : " +responseDto.toString());
        return responseDto;
    }
    
    @Override
    public ResponseDto getAllPlantByWorkbookId(String workbookId) {
        MYLOGGER.info("Pricing | JpnPriceSettingFacade | getAllPlantByWorkbookId | Execution start : Input : workbookId = " +workbookId);
        ResponseDto responseDto = new ResponseDto();
        try {
            responseDto.setStatus(true);
            responseDto.setStatusCode(200);
            responseDto.setData(jpnPriceSettingDao.getAllPlantByWorkbookId(workbookId));
        } catch (Exception e) {
            MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllPlantByWorkbookId | Message : " +e.getMessage());
            responseDto.setStatus(false);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }
        MYLOGGER.info("Pricing | JpnPriceSettingFacade | getAllPlantByWorkbookId | Execution end : Output : " +responseDto.toString());
        return responseDto;
    }

    /**
     * Reprices a workbook, saves it, records an activity log and emails the customer's owners.
     * Business failures still return status 200 with an explanatory message; only an exception
     * gives 500.
     */
    @Override
    public ResponseDto repriceWorkbookByWorkbookId(String userId, String workbookId) {
        this.MYLOGGER.info("Pricing | JpnPriceSettingFacade | repriceWorkbookByWorkbookId | Execution start : Input : workbookId = " + workbookId + " userId = " + userId);
        ResponseDto responseDto = new ResponseDto();
        MailRequestDto mailRequestDto = null;
        String customerName = "";
        String customerId = "";
        try {
            // Success is assumed up front; only the catch block switches the response to failure.
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
            JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto = this.jpnPriceSettingWorkbookDao.getJpnPriceDetailsByWorkbookId(workbookId);
            if (!ServicesUtil.isEmpty(jpnPriceSettingWorkbookDto) ) {
                // Kept for the owner email lookup after the try.
                customerId = jpnPriceSettingWorkbookDto.getCustomerId();
                Map<String, CustomerDetailsDto> customerDetailsDtoMap = this.masterDataFacadeLocal.getCustomerDetailByCustomerId(new ArrayList<String>(Arrays.asList(jpnPriceSettingWorkbookDto.getCustomerId())));
                // A null or empty map means the customer profile lookup failed.
                if (customerDetailsDtoMap != null && customerDetailsDtoMap.size() != 0) {
                    CustomerDetailsDto dto = customerDetailsDtoMap.get(jpnPriceSettingWorkbookDto.getCustomerId());
                    customerName = dto.getCustomerName();
                    jpnPriceSettingWorkbookDto = this.getAllRepriceCalculation(jpnPriceSettingWorkbookDto, dto);
                    // An empty result from the reprice calculation is reported as a zero part
                    // count and nothing is saved.
                    if (!ServicesUtil.isEmpty(jpnPriceSettingWorkbookDto)) {
                        this.saveJpnPriceSettingWorkbookDetails(jpnPriceSettingWorkbookDto, "Reprice");
                        responseDto.setMessage("Re-pricing Completed for Customer Name: " + customerName);
                    } else {
                        responseDto.setMessage("Re price request for Customer " + customerName + " is unsuccessful. Reason: Part Count is Zero");
                    }
                } else {
                    responseDto.setMessage("Re price request for Customer " + customerName + " is unsuccessful. Reason: Fetching customer profile details failed");
                }
            } else {
                responseDto.setMessage("Re price request for Customer " + customerName + " is unsuccessful. Reason: Invalid Workbook Id in Input");
            }
        }
        catch (Exception e) {
            responseDto.setMessage("Re price request for Customer " + customerName + " is unsuccessful. Reason: Technical Exception: " + e.getMessage());
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(500);
            this.MYLOGGER.error("Pricing | JpnPriceSettingFacade | repriceWorkbookByWorkbookId | Message : " + e.getMessage());
        }
        // Logging and mail run after the try for both success and failure, so the log and email
        // always carry the final message. Exceptions thrown from here on are not caught in this
        // method.
        ActivityLogDto activityLogDto = new ActivityLogDto();
        activityLogDto.setActivityName("Reprice");
        activityLogDto.setActivityType("USER");
        // The response message becomes the log comment, so the log records the outcome text.
        activityLogDto.setComments(responseDto.getMessage());
        activityLogDto.setCreatedAt(new Date());
        activityLogDto.setModuleName("jpn_price_setting");
        activityLogDto.setOwner(userId);
        activityLogDto.setVersionId(workbookId);
        this.utilitiesFacadeLocal.persistActivityLog(activityLogDto);
        String recipients = this.userProfileFacadeLocal.getOwnerEmailsOfCustomer(customerId);
        String body = "Dear Requestor,<br><br>" + responseDto.getMessage() + "<br><br>" + "This is an automated email, please do not reply." + "<br><br>" + "Thank You.";
        mailRequestDto = new MailRequestDto("", recipients, "P360 Re-price request", body, "", "");
        new EmailSenderUtil().triggerMail(mailRequestDto);
        this.MYLOGGER.info("Pricing | JpnPriceSettingFacade | repriceWorkbookByWorkbookId | Execution end : Output : " + responseDto.toString());
        return responseDto;
    }

    /**
     * Changes a workbook's status. On success the confirmation goes in data; on failure the
     * exception text goes in message.
     */
    @Override
    public ResponseDto updateStatusOfWorkbook(String userId, String workbookId, String mode, String prevStatus) {

        ResponseDto responseDto = new ResponseDto();
        try {
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
            // A previous status of "New" is passed on as "In Progress"; any other value, including
            // null, is passed unchanged.
            if(prevStatus != null && prevStatus.equals("New")) prevStatus = "In Progress";
            jpnPriceSettingWorkbookDao.updateStatusOfWorkbook(workbookId,userId,mode,prevStatus);
            responseDto.setData("Status changed successfully !");
        }
        catch (Exception e) {
            MYLOGGER.error("Pricing | JpnPriceSettingFacade | updateStatusOfWorkbook | Message : " + e.getMessage());
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }
        MYLOGGER.info("Pricing | JpnPriceSettingFacade | updateStatusOfWorkbook | Execution end : Output : " + responseDto.toString());
        return responseDto;
    }

	// Builds the repricing calculation for a customer's JPN plants: loads the plant rows, derives
	// prices, demand and margin figures, and runs the rule and payload steps.
	private JpnPriceSettingWorkbookDto getAllRepriceCalculation(JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto,
			CustomerDetailsDto customerDetailsDto) {

		// Rows are keyed by the JPN plant from the primary key. A later row with the same plant
		// replaces the earlier one, so the part count is the number of distinct plants.
		Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap = new HashMap<>();
		JpnPriceSettingDto jpnPriceSettingDto = null;
		List<String> fiveStepLogicPayload = new ArrayList<>();
		// One instance is reused for every row. Each demand field set below is overwritten on each
		// row before the gross and net demand calculations read it.
		DemandInventoryMasterDto demandInventoryMasterDto = new DemandInventoryMasterDto();

		List<String> rulePayloadList = new ArrayList<>();
		int payloadCounter = 1;

		List<JpnSourcingMasterDto> jpnSourcingMasterDtoList = null;
		StringBuilder forecastCostCalcRulePayload = new StringBuilder();

		BigDecimal totalTopMarginValue = new BigDecimal(0);
		BigDecimal totalTopRevenueValue = new BigDecimal(0);
		BigDecimal totalTopSpendValue = new BigDecimal(0);

		BigDecimal totalFinalSpvPer = new BigDecimal(0);
		BigDecimal totalFinalPrice = new BigDecimal(0);
		BigDecimal customerCurrRate = new BigDecimal(0);
		Date lastCycleApprovedDate = null;
		Map<String, List<JpnSourcingMasterDto>> jpnSourcingByJpnPlant = new HashMap<>();
		Map<String, Date> lastCycleApprovedDateByJpnPlant = new HashMap<>();

		// The FX rate is fetched once per call and copied onto every row.
		customerCurrRate = getRateByCurrency(customerDetailsDto.getCustomerCurrency());
		List<Object[]> objectArr = jpnPriceSettingDao.getJpnPlantByCustomerId(
				jpnPriceSettingWorkbookDto.getCustomerprofileId(), jpnPriceSettingWorkbookDto.getWorkbookId(),
				jpnPriceSettingWorkbookDto.getCustomerId());

		if (!ServicesUtil.isEmpty(objectArr)) {
			for (Object[] objects : objectArr) {
				jpnPriceSettingDto = new JpnPriceSettingDto();
				JpnPriceSettingDoPk pk = new JpnPriceSettingDoPk();
				pk.setWorkbookId((String) objects[0]);
				pk.setJpnPlant((String) objects[1]);
				jpnPriceSettingDto.setJpnPriceSettingDoPk(pk);
				jpnPriceSettingDto.setAbcCode((String) objects[2]);
				jpnPriceSettingDto.setAttribute1Value((String) objects[3]);
				jpnPriceSettingDto.setAttribute2Value((String) objects[4]);
				jpnPriceSettingDto.setAttribute3Value((String) objects[5]);
				jpnPriceSettingDto.setAttribute4Value((String) objects[6]);
				jpnPriceSettingDto.setBuyer((String) objects[7]);
				jpnPriceSettingDto.setCategory((String) objects[8]);
				jpnPriceSettingDto.setCmComment((String) objects[9]);
				jpnPriceSettingDto.setCmUser((String) objects[10]);
				jpnPriceSettingDto.setCommodity((String) objects[11]);

				jpnPriceSettingDto.setCost((String) objects[12]);
				jpnPriceSettingDto.setCustomerId((String) objects[13]);
				jpnPriceSettingDto.setCustomerName((String) objects[14]);

				jpnPriceSettingDto.setDivisionId((String) objects[15]);
				jpnPriceSettingDto.setDivisionName((String) objects[16]);
				jpnPriceSettingDto.setExtMaterialGroup((String) objects[17]);
				jpnPriceSettingDto.setDynamics((String) objects[18]);

				// Only a byte value of 1 means true. Null and any other value give false.
				Byte byteBooleanValue = (Byte) objects[19];
				jpnPriceSettingDto.setIsReviewed(
						byteBooleanValue != null && byteBooleanValue.equals(new Byte("1")) ? Boolean.TRUE : Boolean.FALSE);
				byteBooleanValue = (Byte) objects[20];
				jpnPriceSettingDto.setIsActive(
						byteBooleanValue != null && byteBooleanValue.equals(new Byte("1")) ? Boolean.TRUE : Boolean.FALSE);
				jpnPriceSettingDto.setJpn((String) objects[21]);
				jpnPriceSettingDto.setJpnDescription((String) objects[22]);
				jpnPriceSettingDto.setLastDemandDate((Date) objects[23]);
				jpnPriceSettingDto.setLastUndisputedSrcDate((Date) objects[24]);
				jpnPriceSettingDto.setMakeBuy((String) objects[25]);
				jpnPriceSettingDto.setMaterialGroup((String) objects[26]);
				jpnPriceSettingDto.setPlant((String) objects[27]);
				jpnPriceSettingDto.setPrimaryMfr((String) objects[28]);
				jpnPriceSettingDto.setPrimaryMpn((String) objects[29]);
				jpnPriceSettingDto.setProductType((String) objects[30]);
				jpnPriceSettingDto.setProfitCenter((String) objects[31]);
				jpnPriceSettingDto.setPurchasingGroup((String) objects[32]);
				jpnPriceSettingDto.setScdmNotes((String) objects[33]);
				jpnPriceSettingDto.setSectorId((String) objects[34]);
				jpnPriceSettingDto.setSectorName((String) objects[35]);
				jpnPriceSettingDto.setSourcingOwner((String) objects[36]);
				jpnPriceSettingDto.setSubCommodity((String) objects[37]);
				jpnPriceSettingDto.setSupply((String) objects[38]);
				jpnPriceSettingDto.setSupplier((String) objects[39]);

				byteBooleanValue = (Byte) objects[40];

				// Sourced is left unset when the flag is empty, rather than being set to false.
				if (!ServicesUtil.isEmpty(byteBooleanValue))
					jpnPriceSettingDto.setSourced(
							byteBooleanValue != null && byteBooleanValue.equals(new Byte("1")) ? Boolean.TRUE : Boolean.FALSE);
				jpnPriceSettingDto.setSapCurr((String) objects[41]);
				demandInventoryMasterDto.setInitialDate((Date) objects[42]);
				jpnPriceSettingDto.setPoAvgCost((BigDecimal) objects[43]);
				// Indices follow the query's column order. Columns 44, 67-70 and 72 are never
				// read.
				jpnPriceSettingDto.setLastCycleStartDate((Date) objects[45]);
				jpnPriceSettingDto.setLastCycleCmComment((String) objects[46]);
				jpnPriceSettingDto.setLastCycleScdmReason((Integer) objects[47]);
				lastCycleApprovedDate = (Date) objects[48];
				jpnPriceSettingDto.setPp1EffDate((Date) objects[49]);
				jpnPriceSettingDto.setPp2EffDate((Date) objects[50]);
				jpnPriceSettingDto.setPp3EffDate((Date) objects[51]);
				jpnPriceSettingDto.setStdEffDate((Date) objects[52]);
				jpnPriceSettingDto.setCustomerAgreedMarginUsd((BigDecimal) objects[53]);
				jpnPriceSettingDto.setCustomerAgreedMarginPer((BigDecimal) objects[54]);
				jpnPriceSettingDto.setCustomerAgreedPrice((BigDecimal) objects[55]);
				jpnPriceSettingDto.setDaysSinceSourced((Integer) objects[56]);
				jpnPriceSettingDto.setFinalMargin((BigDecimal) objects[57]);
				jpnPriceSettingDto.setFinalPriceOld((BigDecimal) objects[58]);
				jpnPriceSettingDto.setFinalPriceDelta((BigDecimal) objects[59]);
				jpnPriceSettingDto.setFinalPriceEffect((BigDecimal) objects[60]);
				jpnPriceSettingDto.setFinalSpvPer((BigDecimal) objects[61]);
				jpnPriceSettingDto.setFinalSpvUsd((BigDecimal) objects[62]);
				jpnPriceSettingDto.setScdmReason((Integer) objects[63]);
				jpnPriceSettingDto.setFinalPriceNew((BigDecimal) objects[64]);
				jpnPriceSettingDto.setFinalPriceOld((BigDecimal) objects[65]);
				jpnPriceSettingDto.setAssemblyCount((Integer) objects[66]);
				jpnPriceSettingDto.setSatPp2Override((BigDecimal) objects[71]);
				jpnPriceSettingDto.setStd((BigDecimal) objects[73]);
				jpnPriceSettingDto.setPp1((BigDecimal) objects[74]);
				jpnPriceSettingDto.setPp2((BigDecimal) objects[75]);
				jpnPriceSettingDto.setPp3((BigDecimal) objects[76]);

				// Net demand and gross demand
				demandInventoryMasterDto.setGrossDemand1((BigDecimal) objects[77]);
				demandInventoryMasterDto.setGrossDemand2((BigDecimal) objects[78]);
				demandInventoryMasterDto.setGrossDemand3((BigDecimal) objects[79]);
				demandInventoryMasterDto.setGrossDemand4((BigDecimal) objects[80]);
				demandInventoryMasterDto.setGrossDemand5((BigDecimal) objects[81]);
				demandInventoryMasterDto.setGrossDemand6((BigDecimal) objects[82]);
				jpnPriceSettingDto.setInventory((BigDecimal) objects[83]);
				demandInventoryMasterDto.setNetDemand1((BigDecimal) objects[84]);
				demandInventoryMasterDto.setNetDemand10((BigDecimal) objects[85]);
				demandInventoryMasterDto.setNetDemand11((BigDecimal) objects[86]);
				demandInventoryMasterDto.setNetDemand12((BigDecimal) objects[87]);
				demandInventoryMasterDto.setNetDemand2((BigDecimal) objects[88]);
				demandInventoryMasterDto.setNetDemand3((BigDecimal) objects[89]);
				demandInventoryMasterDto.setNetDemand4((BigDecimal) objects[90]);
				demandInventoryMasterDto.setNetDemand5((BigDecimal) objects[91]);
				demandInventoryMasterDto.setNetDemand6((BigDecimal) objects[92]);
				demandInventoryMasterDto.setNetDemand7((BigDecimal) objects[93]);
				demandInventoryMasterDto.setNetDemand8((BigDecimal) objects[94]);
				demandInventoryMasterDto.setNetDemand9((BigDecimal) objects[95]);
				demandInventoryMasterDto.setNetDemandSemiAnnual((BigDecimal) objects[96]);
				jpnPriceSettingDto.setTotalGrossDemand((BigDecimal) objects[97]);
				jpnPriceSettingDto.setLastPoCost((BigDecimal) objects[98]);
				jpnPriceSettingDto.setLastCycleFinalFcstCost((BigDecimal) objects[99]);
				jpnPriceSettingDto.setLastCycleCmSuggPrice((BigDecimal) objects[100]);
				jpnPriceSettingDto.setLastCycleCmSuggMargin((BigDecimal) objects[101]);
				jpnPriceSettingDto.setLastCycleGrossDemand((BigDecimal) objects[102]);
				jpnPriceSettingDto.setLastCycleNetDemand((BigDecimal) objects[103]);
				jpnPriceSettingDto.setLastCycleFinalPrice((BigDecimal) objects[104]);
				jpnPriceSettingDto.setLastCycleFinalMargin((BigDecimal) objects[105]);
				jpnPriceSettingDto.setLastCycleCustomerAgreedPrice((BigDecimal) objects[106]);
				jpnPriceSettingDto.setLastCycleCustomerAgreedMarginPer((BigDecimal) objects[107]);
				jpnPriceSettingDto.setCustomerCurr(customerDetailsDto.getCustomerCurrency());
				jpnPriceSettingDto.setCustomerCurrFxRate(customerCurrRate);

				String quoteCycle = utilitiesFacadeLocal
						.getDropDownValueByKey(Integer.parseInt(jpnPriceSettingWorkbookDto.getQuoteCycle()));
				jpnPriceSettingDto.setGrossDemand(calculateGrossDemand(quoteCycle,
						jpnPriceSettingWorkbookDto.getQuoteStartDate(), demandInventoryMasterDto));
				jpnPriceSettingDto.setNetDemand(calculatedNetDemand(quoteCycle,
						jpnPriceSettingWorkbookDto.getQuoteStartDate(), demandInventoryMasterDto));

				jpnSourcingMasterDtoList = masterDataFacadeLocal.getJpnSourcingDtoByJpnPlant(jpnPriceSettingDto.getJpn(),
						jpnPriceSettingDto.getPlant());
				jpnSourcingByJpnPlant.put(pk.getJpnPlant(), jpnSourcingMasterDtoList);
				lastCycleApprovedDateByJpnPlant.put(pk.getJpnPlant(), lastCycleApprovedDate);
				MYLOGGER.error(
						"Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
								+ " last undisputed date,sourced,days since sourced");
				jpnPriceSettingDto = getCalucaltionsBasedOnJpnSourced(jpnPriceSettingDto, jpnSourcingMasterDtoList);
				// Example: gross demand 1200 against last cycle's 1000 gives a demand change of
				// 200.
				if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleGrossDemand())) {
					jpnPriceSettingDto.setDemandChange(jpnPriceSettingDto.getGrossDemand()
							.subtract((jpnPriceSettingDto.getLastCycleGrossDemand())));
				}
				if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getPp2()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getStd())) {

					// compareTo is used so that a PP2 of 0.00 also counts as zero, which equals()
					// would not. The division then uses the scale of (PP2 - STD) and rounds up.
					// For example, PP2 3.00 and STD 2.00 give 1.00 / 3.00 = 0.34, so the result is
					// 34.00. PP2 2.00 and STD 1.50 give exactly 25.00.
					if (jpnPriceSettingDto.getPp2().compareTo(new BigDecimal(0)) != 0)
						jpnPriceSettingDto.setCurrentSpvPer(jpnPriceSettingDto.getPp2().subtract(jpnPriceSettingDto.getStd())
								.divide(jpnPriceSettingDto.getPp2(), RoundingMode.CEILING).multiply(new BigDecimal(100)));
					else
						jpnPriceSettingDto.setCurrentSpvPer(new BigDecimal(0));
				}

				if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getPp2()) && !ServicesUtil.isEmpty(jpnPriceSettingDto.getStd())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					// Example: PP2 2.00, STD 1.50 and gross demand 1000 give a current SPV of
					// 500.00.
					jpnPriceSettingDto.setCurrentSpvUsd((jpnPriceSettingDto.getPp2().subtract(jpnPriceSettingDto.getStd()))
							.multiply(jpnPriceSettingDto.getGrossDemand()));
				}

				/// RULE PAYLOAD
				long ValidityFrom = !ServicesUtil.isEmpty(jpnPriceSettingWorkbookDto.getQuoteStartDate())
						? jpnPriceSettingWorkbookDto.getQuoteStartDate().getTime()
						: 0;
				long lastUndisputedDate = !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastUndisputedSrcDate())
						? jpnPriceSettingDto.getLastUndisputedSrcDate().getTime()
						: 0;
				long pp1EffectiveDate = !ServicesUtil.isEmpty(jpnPriceSettingDto.getPp1EffDate())
						? jpnPriceSettingDto.getPp1EffDate().getTime()
						: 0;
				BigDecimal poAvgCost = !ServicesUtil.isEmpty(jpnPriceSettingDto.getPoAvgCost()) ? jpnPriceSettingDto.getPoAvgCost()
						: new BigDecimal(0);
				long currentDate = new Date().getTime();
				forecastCostCalcRulePayload.append("{\"__type__\":\"Input\"," + "\"POAvgCost\":" + poAvgCost
						+ ",\"JpnPlant\":\"" + jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant()
						+ "\",\"ValidityFrom\":" + ValidityFrom + ",\"LastUndisputedSourceDate\":" + lastUndisputedDate
						+ ",\"CurrentDate\":" + currentDate + "," + "\"PP1EffectiveDate\":\"" + pp1EffectiveDate + "\"}" + ",");

				// Rule payload is sent in chunks of about 200 inputs
				if (payloadCounter != 200) {
					payloadCounter++;
				} else {
					payloadCounter = 0;
					rulePayloadList.add(forecastCostCalcRulePayload.toString());
					forecastCostCalcRulePayload.setLength(0);
				}

				jpnPriceSettingDtoMap.put(jpnPriceSettingDto.getJpnPriceSettingDoPk().getJpnPlant(), jpnPriceSettingDto);
			}
			// A counter of 0 means the last row just flushed the buffer, so nothing is pending.
			// Any other value means unsent inputs remain in the buffer.
			if (payloadCounter != 0) {
				rulePayloadList.add(forecastCostCalcRulePayload.toString());
			}
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
					+ " Fore cast cost initiated:" + new Date().getTime());
			jpnPriceSettingDtoMap = getCalcFcstCostRulevalues(jpnPriceSettingDtoMap, rulePayloadList,
					jpnPriceSettingWorkbookDto.getCustomerprofileId());
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
					+ " Fore cast cost ended:" + new Date().getTime());
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
					+ " CM Sugg Values Start :" + new Date().getTime());
			Map<String, List<CommMarginCalDto>> marginDataMap = getCommodityMarginRecords(
					jpnPriceSettingWorkbookDto.getCustomerId(), null, Boolean.TRUE,
					jpnPriceSettingWorkbookDto.getWorkbookId());
			Map<String, BigDecimal> marginMap = new HashMap<>();
			// This second pass runs only after every row is in the map and the forecast cost rule
			// step has run over all chunks.
			for (Map.Entry<String, JpnPriceSettingDto> entry : jpnPriceSettingDtoMap.entrySet()) {
				jpnPriceSettingDto = entry.getValue();

				jpnPriceSettingDto = calculateCommoditSuggestedValuesNew(jpnPriceSettingDto,
						customerDetailsDto.getRevenueClassification(), marginMap, marginDataMap);
				jpnPriceSettingDto.setCmRiskOppr(
						getCalculatedCmRiskOppr(jpnPriceSettingDto.getPp2(), jpnPriceSettingDto.getCmSuggPrice()));
				if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleFinalFcstCost())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					jpnPriceSettingDto.setCostEffect(
							getCalculatedCostEffect(jpnPriceSettingDto.getFinalFcstCost(), jpnPriceSettingDto.getLastCycleFinalFcstCost(), jpnPriceSettingDto.getGrossDemand()));

				}
				if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getCmSuggPrice())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getLastCycleCmSuggPrice())) {
					jpnPriceSettingDto.setCmPriceDelta(
							jpnPriceSettingDto.getCmSuggPrice().subtract(jpnPriceSettingDto.getLastCycleCmSuggPrice()));
				}

				if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getCmPriceDelta())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					jpnPriceSettingDto.setCmPriceEffect(
							jpnPriceSettingDto.getCmPriceDelta().multiply(jpnPriceSettingDto.getGrossDemand()));
				}

				if (!ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalFcstCost())
						&& !ServicesUtil.isEmpty(jpnPriceSettingDto.getGrossDemand())) {
					jpnPriceSettingDto.setProjectedSpend(
							jpnPriceSettingDto.getFinalFcstCost().multiply(jpnPriceSettingDto.getGrossDemand()));
				}
				jpnPriceSettingDto = calculateTopReviewReason(jpnPriceSettingDto, jpnSourcingByJpnPlant.get(entry.getKey()),
						lastCycleApprovedDateByJpnPlant.get(entry.getKey()));
				jpnPriceSettingDto = getTopClassificationCalc(jpnPriceSettingDto);

				totalTopMarginValue = totalTopMarginValue.add(jpnPriceSettingDto.getTopMarginValue());
				totalTopRevenueValue = totalTopRevenueValue.add(jpnPriceSettingDto.getTopRevenueValue());
				totalTopSpendValue = totalTopSpendValue.add((jpnPriceSettingDto.getTopSpendValue()));
				totalFinalSpvPer = totalFinalSpvPer
						.add((ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalSpvPer()) ? new BigDecimal(0)
								: jpnPriceSettingDto.getFinalSpvPer()));
				totalFinalPrice = totalFinalPrice.add(
						(ServicesUtil.isEmpty(jpnPriceSettingDto.getFinalPriceNew()) ? new BigDecimal(0)
								: jpnPriceSettingDto.getFinalPriceNew()));
			}
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
					+ " CM Sugg Values End :" + new Date().getTime());
			// The per-row calculateTop* steps receive 80% of each total. For example, margin
			// values summing to 1000 are passed as 800.0.
			totalTopMarginValue = totalTopMarginValue.multiply(BigDecimal.valueOf(0.8));
			totalTopRevenueValue = totalTopRevenueValue.multiply(BigDecimal.valueOf(0.8));
			totalTopSpendValue = totalTopSpendValue.multiply(BigDecimal.valueOf(0.8));
			jpnPriceSettingDtoMap = calculateTopMarginValue(jpnPriceSettingDtoMap, totalTopMarginValue);
			jpnPriceSettingDtoMap = calculateTopRevenueValue(jpnPriceSettingDtoMap, totalTopRevenueValue);
			jpnPriceSettingDtoMap = calculateTopSpendValue(jpnPriceSettingDtoMap, totalTopSpendValue);

			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
					+ " SCDM Sugg Values Start :" + new Date().getTime());
			// The map returned here replaces the working map. Both it and the five-step payload
			// come from the entries of ruleMap.
			Map<Map<String, JpnPriceSettingDto>, List<String>> ruleMap = generateScdmSuggPriceRulePayloadNew(
					jpnPriceSettingDtoMap, customerDetailsDto.getRecoupReason(), jpnPriceSettingWorkbookDto.getCustomerId());
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
					+ " SCDM Sugg Values End :" + new Date().getTime());
			if (!ServicesUtil.isEmpty(ruleMap)) {

				for (Map.Entry<Map<String, JpnPriceSettingDto>, List<String>> entry : ruleMap.entrySet()) {

					jpnPriceSettingDtoMap = entry.getKey();
					fiveStepLogicPayload = entry.getValue();

				}

			}

			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | customer_id: " + jpnPriceSettingWorkbookDto.getCustomerId()
					+ " Five Step logic Start :" + new Date().getTime());
			jpnPriceSettingDtoMap = generateFiveStepLogicPayload(jpnPriceSettingDtoMap, fiveStepLogicPayload);

			// The list order follows HashMap iteration, not the order of the query rows.
			jpnPriceSettingWorkbookDto.setJpnPriceSettingDtoList(new ArrayList<>(jpnPriceSettingDtoMap.values()));

			jpnPriceSettingWorkbookDto.setTotalFinalPrice(totalFinalPrice);
			// The list cannot be empty here because objectArr had at least one row, so the divisor
			// is never zero. Example: SPV percentages summing to 30 over 4 parts give 7.50000,
			// using 5 decimals rounded up.
			jpnPriceSettingWorkbookDto.setFinalSpv(
					totalFinalSpvPer.divide(new BigDecimal(jpnPriceSettingWorkbookDto.getJpnPriceSettingDtoList().size()),
							5, RoundingMode.CEILING));

			jpnPriceSettingWorkbookDto.setPartCount(jpnPriceSettingWorkbookDto.getJpnPriceSettingDtoList().size());

		} else {
			MYLOGGER.debug(
					"Pricing | JpnPriceSettingFacade | getAllRepriceCalculation | No Jpn Plants present for this customer having customerId"
							+ jpnPriceSettingWorkbookDto.getCustomerId());
			// When the customer has no JPN plant rows, the method returns null instead of the
			// workbook, so callers must check for it.
			jpnPriceSettingWorkbookDto = null;
		}

		return jpnPriceSettingWorkbookDto;
	}

	/**
	 * Writes edited workbook rows back to JPN_PRICE_SETTING, keyed by JPN, PLANT and WORKBOOK_ID.
	 * The excelType value picks the columns to update. An empty or null list updates nothing and
	 * still returns 200.
	 */
	@Override
	public ResponseDto updateWorkbookExcelDateByJdbcTemplate(List<JpnPlantUpdateUiDto> jpnPlantUpdateExcelDtoList,
			String excelType) {

		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | updateWorkbookExcelDateByJdbcTemplate | Execution start : Intput : excelType = "
						+ excelType);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			if (!ServicesUtil.isEmpty(jpnPlantUpdateExcelDtoList)) {
				// The SQL is assembled in pieces, and the setter below binds values by position.
				// Any column added, removed or reordered here must be changed in the matching
				// setter branch in the same order.
				StringBuffer query = new StringBuffer();
				String filterQuery = "  where JPN=? and PLANT=? and WORKBOOK_ID=? ";
				// Placeholder counts are 25 for General Price (17 columns, 5 shared, 3 key), 10
				// for Customer Restricted Price and 7 for Customer Agreed Price. Any other
				// excelType leaves only the where clause, so the batch throws and the method
				// returns 500. A null excelType also ends in 500.
				if (excelType.equals("General Price")) {
					query.append("update JPN_PRICE_SETTING set FINAL_FCST_COST=?,IS_REVIEWED=?,SCDM_REASON=?,SCDM_NOTES=?,FINAL_MARGIN=?,FINAL_PRICE_NEW=? ");
					query.append(",COST_EFFECT=?,PROJECTED_SPEND=?,CM_SUGG_PRICE=?,CM_SUGG_MARGIN=?,CM_PRICE_DELTA=?,CM_PRICE_EFFECT=?,CM_RISK_OPPR=? ");
					query.append(",TOP_REVIEW_REASON=?,SCDM_SUGG_PRICE=?,SCDM_SUGG_MARGIN=?,SCDM_SUGG_PRICE_RULE=?");
				} else if (excelType.equals("Customer Restricted Price")) {
					query.append("update JPN_PRICE_SETTING set FINAL_PRICE_NEW=? ,FINAL_MARGIN=? ");
				} else if (excelType.equals("Customer Agreed Price")) {
					query.append("update JPN_PRICE_SETTING set CUSTOMER_AGREED_PRICE=?");
					query.append(",CUSTOMER_AGREED_MARGIN_USD=?,CUSTOMER_AGREED_MARGIN_PER=?,CUSTOMER_CURR_AGREED_PRICE=?");
				}

				// These five columns are shared by the first two types, so they follow each type's
				// own columns. Both setters bind them right after those columns.
				if (excelType.equals("General Price") || excelType.equals("Customer Restricted Price")) {
					query.append(",FINAL_PRICE_DELTA=?,FINAL_PRICE_EFFECT=?,FINAL_SPV_PER=?,FINAL_SPV_USD=?, CUSTOMER_CURR_FINAL_JPN_PRICE=?");
				}
				// The key columns always come last, so JPN, PLANT and WORKBOOK_ID are the final
				// three bound values in every branch.
				query.append(filterQuery);
				// Rows are sent in batches of 1000. A list of 2500 rows runs as batches of 1000,
				// 1000 and 500.
				jdbcTemplate.batchUpdate(query.toString(), jpnPlantUpdateExcelDtoList, 1000,
						new ParameterizedPreparedStatementSetter<JpnPlantUpdateUiDto>() {
							@Override
							public void setValues(PreparedStatement importPrep, JpnPlantUpdateUiDto jpnPlantUpdateUiDto)
									throws SQLException {

								if (excelType.equals("General Price")) {
									// The counter keeps the 25 positions in the same order as the
									// General Price SQL. Insert any new value at the spot matching
									// its column.
									int i = 1;
									// Decimals are stored at scale 5, rounded toward positive
									// infinity. For example, 1.234561 becomes 1.23457 and
									// -1.234561 becomes -1.23456. A null value is written as SQL
									// NULL.
									importPrep.setBigDecimal(i++, jpnPlantUpdateUiDto.getNewFinalFcstCost() != null
											? jpnPlantUpdateUiDto.getNewFinalFcstCost().setScale(5, RoundingMode.CEILING) : null);
									importPrep.setObject(i++, jpnPlantUpdateUiDto.getNewIsReviewed(), java.sql.Types.BOOLEAN);
									// A missing SCDM reason is stored as 0, not NULL.
									importPrep.setInt(i++,
											jpnPlantUpdateUiDto.getNewScdmReason() != null
													? jpnPlantUpdateUiDto.getNewScdmReason().intValue() : 0);
									importPrep.setString(i++, jpnPlantUpdateUiDto.getNewScdmNotes());
									importPrep.setBigDecimal(i++,
											jpnPlantUpdateUiDto.getNewFinalMargin() != null
													? jpnPlantUpdateUiDto.getNewFinalMargin().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(i++,
											jpnPlantUpdateUiDto.getNewFinalPrice() != null
													? jpnPlantUpdateUiDto.getNewFinalPrice().setScale(5,
															RoundingMode.CEILING) : null);

									importPrep.setBigDecimal(i++,
											jpnPlantUpdateUiDto.getCostEffect() != null
													? jpnPlantUpdateUiDto.getCostEffect().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(i++,
											jpnPlantUpdateUiDto.getProjectedSpend() != null
													? jpnPlantUpdateUiDto.getProjectedSpend().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(i++,
											jpnPlantUpdateUiDto.getCmSuggPrice() != null
													? jpnPlantUpdateUiDto.getCmSuggPrice().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(i++,
											jpnPlantUpdateUiDto.getCmSuggMargin() != null
													? jpnPlantUpdateUiDto.getCmSuggMargin().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(i++,
											jpnPlantUpdateUiDto.getCmPriceDelta() != null
													? jpnPlantUpdateUiDto.getCmPriceDelta().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(i++,
											jpnPlantUpdateUiDto.getCmPriceEffect() != null
													? jpnPlantUpdateUiDto.getCmPriceEffect().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setString(i++, jpnPlantUpdateUiDto.getCmRiskOppr());
									importPrep.setString(i++, jpnPlantUpdateUiDto.getTopReviewReason());
									importPrep.setBigDecimal(i++,
											jpnPlantUpdateUiDto.getScdmSuggPrice() != null
													? jpnPlantUpdateUiDto.getScdmSuggPrice().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(i++,
											jpnPlantUpdateUiDto.getScdmSuggMargin() != null
													? jpnPlantUpdateUiDto.getScdmSuggMargin().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setString(i++, jpnPlantUpdateUiDto.getScdmSuggPriceRule());

									// Shared columns, positions 18 to 22.
									importPrep.setBigDecimal(i++,
											jpnPlantUpdateUiDto.getFinalPriceDelta() != null
													? jpnPlantUpdateUiDto.getFinalPriceDelta().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(i++,
											jpnPlantUpdateUiDto.getFinalPriceEffect() != null
													? jpnPlantUpdateUiDto.getFinalPriceEffect().setScale(5,
															RoundingMode.CEILING) : null);

									importPrep.setBigDecimal(i++,
											jpnPlantUpdateUiDto.getFinalSPVPercentage() != null
													? jpnPlantUpdateUiDto.getFinalSPVPercentage().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(i++,
											jpnPlantUpdateUiDto.getFinalSPVAmount() != null
													? jpnPlantUpdateUiDto.getFinalSPVAmount().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(i++,
											jpnPlantUpdateUiDto.getCustCurrFinalJPNPrice() != null
													? jpnPlantUpdateUiDto.getCustCurrFinalJPNPrice().setScale(5,
															RoundingMode.CEILING) : null);
									// Key columns, positions 23 to 25.
									importPrep.setString(i++, jpnPlantUpdateUiDto.getJpn());
									importPrep.setString(i++, jpnPlantUpdateUiDto.getPlant());
									importPrep.setString(i++, jpnPlantUpdateUiDto.getWorkbookId());

								} else if (excelType.equals("Customer Restricted Price")) {
									// Fixed positions 1 to 10 match the Customer Restricted Price
									// SQL: final price, final margin, the five shared columns,
									// then the key.
									importPrep.setBigDecimal(1,
											jpnPlantUpdateUiDto.getNewFinalPrice() != null
													? jpnPlantUpdateUiDto.getNewFinalPrice().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(2, jpnPlantUpdateUiDto.getNewFinalMargin() != null ? jpnPlantUpdateUiDto
											.getNewFinalMargin().setScale(5, RoundingMode.CEILING) : null);

									importPrep.setBigDecimal(3,
											jpnPlantUpdateUiDto.getFinalPriceDelta() != null
													? jpnPlantUpdateUiDto.getFinalPriceDelta().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(4, jpnPlantUpdateUiDto.getFinalPriceEffect() != null
											? jpnPlantUpdateUiDto.getFinalPriceEffect().setScale(5, RoundingMode.CEILING) : null);

									importPrep.setBigDecimal(5,
											jpnPlantUpdateUiDto.getFinalSPVPercentage() != null
													? jpnPlantUpdateUiDto.getFinalSPVPercentage().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(6,
											jpnPlantUpdateUiDto.getFinalSPVAmount() != null
													? jpnPlantUpdateUiDto.getFinalSPVAmount().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(7,
											jpnPlantUpdateUiDto.getCustCurrFinalJPNPrice() != null
													? jpnPlantUpdateUiDto.getCustCurrFinalJPNPrice().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setString(8, jpnPlantUpdateUiDto.getJpn());
									importPrep.setString(9, jpnPlantUpdateUiDto.getPlant());
									importPrep.setString(10, jpnPlantUpdateUiDto.getWorkbookId());

								} else if (excelType.equals("Customer Agreed Price")) {
									// Fixed positions 1 to 7 bind in the order
									// CUSTOMER_AGREED_PRICE, CUSTOMER_AGREED_MARGIN_USD,
									// CUSTOMER_AGREED_MARGIN_PER, CUSTOMER_CURR_AGREED_PRICE, then
									// the key.
									importPrep.setBigDecimal(1,
											jpnPlantUpdateUiDto.getNewCustomerAgreedPrice() != null ? jpnPlantUpdateUiDto
													.getNewCustomerAgreedPrice().setScale(5, RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(2,
											jpnPlantUpdateUiDto.getCustAgreedPriceEffect() != null
													? jpnPlantUpdateUiDto.getCustAgreedPriceEffect().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(3,
											jpnPlantUpdateUiDto.getCustAgreedMargin() != null
													? jpnPlantUpdateUiDto.getCustAgreedMargin().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setBigDecimal(4,
											jpnPlantUpdateUiDto.getCustCurrCustAgreedPrice() != null
													? jpnPlantUpdateUiDto.getCustCurrCustAgreedPrice().setScale(5,
															RoundingMode.CEILING) : null);
									importPrep.setString(5, jpnPlantUpdateUiDto.getJpn());
									importPrep.setString(6, jpnPlantUpdateUiDto.getPlant());
									importPrep.setString(7, jpnPlantUpdateUiDto.getWorkbookId());
								}

							}
						});

			}

		} catch (Exception e) {
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | updateWorkbookExcelDateByJdbcTemplate | Message : "
					+ responseDto.getMessage());
			// The failure is reported only through the returned status, code and message.
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | updateWorkbookExcelDateByJdbcTemplate | Execution end : Output : responseDto = "
						+ responseDto.toString());
		return responseDto;
	}

	/**
	 * 
	 * This method is getting sat view details from JPN workbook and sourcing
	 * details
	 *
	 */
	@Override
	public ResponseDto getSatViewByJpnPlantFromJpnSourcing(String workbookId, String jpn, String plant) {
		// The customer profile is looked up from the workbook before the SAT view query, which
		// needs both ids.
		String customerprofileId = jpnPriceSettingWorkbookDao.getCustomerProfileIdByWorkbookId(workbookId);
		return masterDataFacadeLocal.getSatViewByJpnPlantFromJpnSourcing(workbookId,customerprofileId, jpn, plant);

	}

	/**
	 * 
	 * TO get SPV trend for customer id
	 *
	 */
	@Override
	public ResponseDto getSpvTrendByCustomerId(String customerId,String workbookId) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | getSpvTrendByCustomerId | Execution start : Input : customerId = "
						+ customerId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(jpnPriceSettingDao.getSpvTrendByCustomerId(customerId,workbookId));
		} catch (Exception e) {
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getSpvTrendByCustomerId | Message : "
					+ responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getSpvTrendByCustomerId | Execution end : Output : "
				+ responseDto.toString());
		return responseDto;
	}
	
	
	/**
	 * This method is powering the top 15 commodity spv trend for the customer
	 *
	 */
	@Override
	public ResponseDto getTop15CommoditySpvTrend(String customerId,String workbookId) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | getTop15CommoditySpvTrend | Execution start : Input : customerId = "
						+ customerId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(jpnPriceSettingDao.getTop15CommoditySpvTrend(customerId,workbookId));
		} catch (Exception e) {
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getTop15CommoditySpvTrend | Message : "
					+ responseDto.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getTop15CommoditySpvTrend | Execution end : Output : "
				+ responseDto.toString());
		return responseDto;
	}

	
	

	/**
	 * Returns the association ids of the type currently set on userIdDto. Any failure yields null,
	 * which is the same value the caller passes for association slots it does not use.
	 */
	private List<String> getAssociationIdFromUserProfile(UserIdDto userIdDto) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | getAssociationIdFromUserProfile | Execution start : Input : userIdDto = "
						+ userIdDto);
		try {
			return (List<String>) userProfileFacadeLocal.getCustOrCommList(userIdDto).getData();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds id and name drop-down entries for a module, scoped by the user's group. An unknown
	 * group, or a module the branch does not handle, gives an empty list. An exception gives null
	 * instead.
	 */
	private List<DropDownListDto> getDataByJpnPriceSetting(String userId, String groupId, String module) {
		MYLOGGER.info(
				"Pricing | JpnPriceSettingFacade | getDataByJpnPriceSetting | Execution start : Input : userId = "
						+ userId + " groupId = " + groupId + " module = " + module);
		UserIdDto userIdDto = new UserIdDto();
		List<DropDownListDto> dropDownDtoList = new ArrayList<>();
		List<Object[]> objArray = null;

		userIdDto.setUserId(userId);
		try {
			// Business admins get every division, sector or commodity, unfiltered by their own
			// associations.
			if (groupId != null && groupId.equals("business_admin")) {
				if (module != null && module.equals("DIV")) {
					objArray = jpnPriceSettingDao.getAllDivisions(null);

				} else if (module != null && module.equals("SEC")) {
					objArray = jpnPriceSettingDao.getAllSectors(null);

				} else if (module != null && module.equals("COMM")) {
					objArray = jpnPriceSettingDao.getAllCommodities(null);

				}

			} else if (groupId != null && (groupId.equals("scdm") || groupId.equals("pricing_manager"))) {

				// One UserIdDto is reused for each lookup, so the association type must be set
				// right before each call.
				userIdDto.setAssociationType("DIV");
				List<String> associationList = getAssociationIdFromUserProfile(userIdDto);
				userIdDto.setAssociationType("SEC");
				List<String> associationList2 = getAssociationIdFromUserProfile(userIdDto);
				userIdDto.setAssociationType("CUST");
				List<String> associationList3 = getAssociationIdFromUserProfile(userIdDto);
				// Argument order is division, sector, customer, then commodity ids. Null marks a
				// slot that this group does not use.
				objArray = getDropDownListForSummary(module, associationList, associationList2, associationList3, null);
			} else if (groupId != null && groupId.equals("scdm_lead")) {
				userIdDto.setAssociationType("DIV");
				List<String> associationList = getAssociationIdFromUserProfile(userIdDto);
				userIdDto.setAssociationType("SEC");
				List<String> associationList2 = getAssociationIdFromUserProfile(userIdDto);

				objArray = getDropDownListForSummary(module, associationList, associationList2, null, null);
			} else if (groupId != null && (groupId.equals("gcm") || groupId.equals("gcm_lead"))) {
				userIdDto.setAssociationType("COMM");
				List<String> associationList = getAssociationIdFromUserProfile(userIdDto);
				objArray = getDropDownListForSummary(module, null, null, null, associationList);
			} else if (groupId != null && (groupId.equals("dcm_lead") || groupId.equals("division_admin")
					|| groupId.equals("division_lead"))) {
				userIdDto.setAssociationType("DIV");
				List<String> associationList = getAssociationIdFromUserProfile(userIdDto);

				objArray = getDropDownListForSummary(module, associationList, null, null, null);
			} else if (groupId != null && groupId.equals("dcm")) {
				userIdDto.setAssociationType("COMM");
				List<String> associationList2 = getAssociationIdFromUserProfile(userIdDto);
				userIdDto.setAssociationType("DIV");
				List<String> associationList1 = getAssociationIdFromUserProfile(userIdDto);
				// The division list goes in the division slot and the commodity list goes last,
				// although they are fetched in the opposite order.
				objArray = getDropDownListForSummary(module, associationList1, null, null, associationList2);
			}
			if (!ServicesUtil.isEmpty(objArray)) {
				objArray.forEach(obj -> {
					DropDownListDto dropDownDto = new DropDownListDto();
					// Each row is expected to hold the id at index 0 and the name at index 1, both
					// as strings.
					dropDownDto.setId((String) obj[0]);
					dropDownDto.setName((String) obj[1]);
					dropDownDtoList.add(dropDownDto);
				});

			}
			MYLOGGER.info(
					"Pricing | JpnPriceSettingFacade | getDataByJpnPriceSetting | Execution end : Output : dropDownDtoList = "
							+ dropDownDtoList);
			return dropDownDtoList;
		} catch (Exception e) {
			return null;
		}

	}

  /**
   * Retrieve list of sector name
   *
   * @param userId user id of logged in user.
   */
  @Override
  public ResponseDto getSectorListForSummary(String userId) {
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getSectorListForSummary | Execution start : Input : userId = " + userId);
    ResponseDto responseDto = new ResponseDto();
    String status = "";
    try {
      // NoResultException must stay in the catch above the general Exception catch, because Java
      // rejects a subclass caught after its superclass. Any other failure is also turned into a
      // response here rather than thrown.
      status = userProfileFacadeLocal.getUserstatus(userId);
    } catch (NoResultException ex) {
      // Every outcome of the list methods, including lookup failures, returns status TRUE and code
      // 200. Callers can tell results apart only by message and data.
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setMessage("No such user is there please check your user id");
      return responseDto;
    } catch (Exception e) {
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      // Here the exception message is placed in data, not in message, unlike the not-found branch
      // above.
      responseDto.setData(e.getMessage());
      return responseDto;
    }
    // Only the exact, case-sensitive value "ACTIVE" counts as active. A null status or any other
    // value takes the inactive branch.
    if (status != null && status.equals("ACTIVE")) {
      String groupId = "";
      try {
        GroupDto groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
        groupId = groupDto.getGroupId();
        // "SEC" selects sector entries for this user and group.
        List<DropDownListDto> dropDownList = getDataByJpnPriceSetting(userId, groupId, "SEC");
        responseDto.setData(dropDownList);
      } catch (NoResultException ex) {
        MYLOGGER.error("Pricing | JpnPriceSettingFacade | getSectorListForSummary | Message : " + ex.getMessage());
        responseDto.setStatus(Boolean.TRUE);
        responseDto.setStatusCode(200);
        responseDto.setMessage("No such data is there please check your input");
        return responseDto;
      } catch (NoResultFault | NonUniqueRecordFault e) {
        MYLOGGER.error("Pricing | JpnPriceSettingFacade | getSectorListForSummary | Message : " + e.getMessage());
        responseDto.setStatus(Boolean.TRUE);
        responseDto.setStatusCode(200);
        responseDto.setData(e.getMessage());
        return responseDto;
      }
    } else {
      // On this path data holds the Integer 0, not a list. Callers must therefore accept three
      // shapes of data: a DropDownListDto list, an exception message String, or 0.
      responseDto.setData(0);
      responseDto.setMessage("User is not active so that data is not there");
    }
    responseDto.setStatus(Boolean.TRUE);
    responseDto.setStatusCode(200);
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getSectorListForSummary | Execution end : Output : responseDto = " + responseDto.toString());
    return responseDto;
  }

  /**
   * Retrieve list of division
   *
   * @param userId Id of logged in user.
   * @param ForDivisionSummary whether the list is requested for the division
   * summary, which scdm, scdm lead and pricing manager users may not access
   */
  @Override
  public ResponseDto getDivisionListForSummary(String userId, Boolean ForDivisionSummary) {
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getDivisionListForSummary | Execution start : Input : userId = " + userId + " ForDivisionSummary = " + ForDivisionSummary);
    ResponseDto responseDto = new ResponseDto();
    String status = "";
    try {
      status = userProfileFacadeLocal.getUserstatus(userId);
    } catch (NoResultException ex) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getDivisionListForSummary | Message : " + ex.getMessage());
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setMessage("No such user is there please check your user id");
      return responseDto;
    } catch (Exception e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getDivisionListForSummary | Message : " + e.getMessage());
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setData(e.getMessage());
      return responseDto;
    }
    if (status != null && status.equals("ACTIVE")) {
      String groupId = "";
      try {
        GroupDto groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
        // The access test below checks groupId for null before comparing it. It unboxes
        // ForDivisionSummary only when the group is scdm_lead, scdm or pricing_manager, so a null
        // flag is accepted for any other group.
        groupId = groupDto.getGroupId();
        // If user is non-division user and performed for division summary
        if (groupId != null && (groupId.equals("scdm_lead") || groupId.equals("scdm") || groupId.equals("pricing_manager")) && ForDivisionSummary) {
          // Reached only for the three restricted groups when ForDivisionSummary is true. No data
          // is set, and the response still ends with status TRUE and code 200.
          responseDto.setMessage(" This user dont have a access to division summary ");
        } else {
          // "DIV" selects division entries for this user and group.
          List<DropDownListDto> dropDownList = getDataByJpnPriceSetting(userId, groupId, "DIV");
          responseDto.setData(dropDownList);
        }
      } catch (NoResultException ex) {
        MYLOGGER.error("Pricing | JpnPriceSettingFacade | getDivisionListForSummary | Exception : message : " + ex.getMessage());
        responseDto.setStatus(Boolean.TRUE);
        responseDto.setStatusCode(200);
        responseDto.setMessage("No such data is there please check your input");
        return responseDto;
      } catch (NoResultFault | NonUniqueRecordFault e) {
        MYLOGGER.error("Pricing | JpnPriceSettingFacade | getDivisionListForSummary | Exception : message : " + e.getMessage());
        responseDto.setStatus(Boolean.TRUE);
        responseDto.setStatusCode(200);
        responseDto.setData(e.getMessage());
        return responseDto;
      }
    } else {
      responseDto.setData(0);
      responseDto.setMessage("User is not active so that data is not there");
    }
    responseDto.setStatus(Boolean.TRUE);
    responseDto.setStatusCode(200);
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getDivisionListForSummary | Execution end : Output : responseDto = " + responseDto.toString());
    return responseDto;
  }

  /**
   * Retrieve list of commodity
   *
   * @param userId user id of logged in user.
   */
  @Override
  public ResponseDto getCommodityListForGcmSummary(String userId) {
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCommodityListForGcmSummary | Execution start : Input : userId = " + userId);
    ResponseDto responseDto = new ResponseDto();
    String status = "";
    try {
      status = userProfileFacadeLocal.getUserstatus(userId);
    } catch (NoResultException ex) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCommodityListForGcmSummary | Exception : message : " + ex.getMessage());
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setMessage("No such user is there please check your user id");
      return responseDto;
    } catch (Exception e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCommodityListForGcmSummary | Exception : message : " + e.getMessage());
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setData(e.getMessage());
      return responseDto;
    }
    if (status != null && status.equals("ACTIVE")) {
      String groupId = "";
      try {
        GroupDto groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
        groupId = groupDto.getGroupId();
        // "COMM" selects commodity entries for this user and group.
        List<DropDownListDto> dropDownList = getDataByJpnPriceSetting(userId, groupId, "COMM");
        responseDto.setData(dropDownList);
      } catch (NoResultException ex) {
        MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCommodityListForGcmSummary | Exception : message : " + ex.getMessage());
        responseDto.setStatus(Boolean.TRUE);
        responseDto.setStatusCode(200);
        responseDto.setMessage("No such data is there please check your input");
        return responseDto;
      } catch (NoResultFault | NonUniqueRecordFault e) {
        MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCommodityListForGcmSummary | Exception : message : " + e.getMessage());
        responseDto.setStatus(Boolean.TRUE);
        responseDto.setStatusCode(200);
        responseDto.setData(e.getMessage());
        return responseDto;
      }
    } else {
      responseDto.setData(0);
      responseDto.setMessage("User is not active so that data is not there");
    }
    responseDto.setStatus(Boolean.TRUE);
    responseDto.setStatusCode(200);
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCommodityListForGcmSummary | Execution end : Output : responseDto = " + responseDto.toString());
    return responseDto;
  }
  /**
   * Retrieve Sector summary according to logged in user.
   * 
   * @param userId user id of logged in user.
   * @param sectorId sector id
   */
  @Override
  public ResponseDto getSectorSummary(String userId, String sectorId) {
    // Builds the sector summary. It collects the sector's customers from workbook rows, keeps only
    // those the user may see, then passes the sector lead map, the scdm map and the quote cycle
    // dropdown to the five-argument overload.
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getSectorSummary | Execution start : Input : sectorId = " + sectorId);
    ResponseDto responseDto = new ResponseDto();
    try {
      CompleteSummaryReportDto completeSummaryReportDto = null;

      // Status TRUE and code 200 are set first, so the message-only outcomes (blank sector, no
      // permitted customers) still read as success. Only the general catch below replaces them
      // with FALSE and 500.
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      List<String> sectorIdList = new ArrayList<>();
      if (!ServicesUtil.isEmpty(sectorId)) {
        sectorIdList.add(sectorId);
        // Get sector lead map. Sector and sector lead map
        Map<String, Object[]> map = userProfileFacadeLocal.getSectorLead(sectorIdList);
        SectorMasterDataDto dto = masterDataFacadeLocal.getMasterDataForSector(sectorId);
        // Fetch customers of the sector
        List<Object[]> customerListFromWb = getDropDownListForSummary("CUST", null, sectorIdList, null, null);
        // Get Quote cycle dropdown.
        Map<Integer, String> quoteCycleMap = utilitiesFacadeLocal.getDropDownById("Quote cycle");
        // When the sector master data is empty, the response carries neither data nor a message.
        // Only the TRUE and 200 set above remain.
        if (!ServicesUtil.isEmpty(dto)) {
          List<String> customerIdList = new ArrayList<>();

          if (!ServicesUtil.isEmpty(customerListFromWb)) {
            // Iterrate loop to fetch only customer ids
            for (Object[] obj : customerListFromWb) {
              // The first column of each row is cast to a String customer id. A row with another
              // type raises ClassCastException, which the general catch turns into a 500 response.
              customerIdList.add((String) obj[0]);
            }
          }

          // Remove those customers which user don't have privileges to get summary for workbook.
          customerIdList = getUpdatedCustomersAccordingToUser(customerIdList, userId);

          if (!ServicesUtil.isEmpty(customerIdList)) {
            // Get scdm map for customer ids list.
            Map<String, Object[]> customerMap = userProfileFacadeLocal.getScdmForCustomer(customerIdList);
            // Get sector summary of customer list.
            completeSummaryReportDto = getSectorSummary(sectorId, map, customerIdList, customerMap, quoteCycleMap);
            responseDto.setData(completeSummaryReportDto);
          } else {
            responseDto.setMessage(" Dont have any workbook for selected sector and logged in userId ");
          }
        }
      } else {
        responseDto.setMessage(" Select some proper Sector ");
      }
    } catch (NoResultException e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Exception : Message : " + e.getMessage());
      // A not-found lookup anywhere in the summary is reported as success (TRUE and 200), with the
      // exception text in data.
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setData(e.getMessage());
      return responseDto;
    } catch (Exception e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel |Exception : Message : " + responseDto.getMessage());
      // Unexpected errors are the only case reported as failure: status FALSE, code 500, with the
      // exception text as the message.
      responseDto.setStatus(Boolean.FALSE);
      responseDto.setStatusCode(500);
      responseDto.setMessage(e.getMessage());
    }
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Execution end : Output : " + responseDto.toString());
    return responseDto;
  }
  @Override
  public ResponseDto getDivisionSummary(String userId, String divisionId) {
    // Same flow as the sector summary, one level up. The division's sectors come from workbook
    // rows and are filtered by user privilege, and the sector lead map is fetched only when at
    // least one sector remains.
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Execution start : Input : divisionId = " + divisionId);
    ResponseDto responseDto = new ResponseDto();
    try {
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      List<String> sectorIdList = new ArrayList<>();
      CompleteSummaryReportDto completeSummaryReportDto = null;
      if (!ServicesUtil.isEmpty(divisionId)) {
        List<String> divisionIdList = new ArrayList<String>();
        divisionIdList.add(divisionId);
        // Get division lead map. Division and division lead map
        Map<String, Object[]> divisionLeadMap = userProfileFacadeLocal.getDivisionLead(divisionIdList);
        DivisionMasterDataDto dto = masterDataFacadeLocal.getMasterDataForDivision(divisionId);
        // Fetch sectors of the division
        List<Object[]> sectorListFromWb = getDropDownListForSummary("SEC", divisionIdList, null, null, null);
        if (!ServicesUtil.isEmpty(sectorListFromWb)) {
          for (Object[] obj : sectorListFromWb) {
            sectorIdList.add((String) obj[0]);
          }
        }
        // Remove those sector which user don't have privileges to get summary for workbook.
        sectorIdList = getUpdatedSectorsAccordingToUser(sectorIdList, userId);

        // Get quote cycle dropdown.
        Map<Integer, String> quoteCycleMap = utilitiesFacadeLocal.getDropDownById("Quote cycle");
        // An empty division master record leaves the response without data or message, as in the
        // sector summary.
        if (!ServicesUtil.isEmpty(dto)) {
          if (!ServicesUtil.isEmpty(sectorIdList)) {
            // Get sector and sector lead map
            Map<String, Object[]> sectorMap = userProfileFacadeLocal.getSectorLead(sectorIdList);
            completeSummaryReportDto = getDivisionSummary(divisionId, divisionLeadMap, sectorIdList, sectorMap, quoteCycleMap);
            responseDto.setData(completeSummaryReportDto);
          } else {
            responseDto.setMessage(" Dont have any workbook for selected division and logged in userId ");
          }
        }
      } else {
        responseDto.setMessage(" select some proper division ");
      }
    } catch (NoResultException e) {
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setData(e.getMessage());
      return responseDto;
    } catch (Exception e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Message : " + responseDto.getMessage());
      responseDto.setStatus(Boolean.FALSE);
      responseDto.setStatusCode(500);
      responseDto.setMessage(e.getMessage());
    }
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Execution end : Output : " + responseDto.toString());
    return responseDto;
  }
  /**
   * Retrieve GCM price summary in Division index
   *
   * @param userId user id of logged in user.
   * @param commodityIdList List of commodity ids selected in user search.
   */
  @Override
  public ResponseDto getGcmSummaryForDivisionLevel(String userId, List<String> commodityIdList) {
    // Finds the divisions that hold the given commodities, keeps those the user may see, and
    // summarises them at division level.
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Execution start : Input : divisionId = " + commodityIdList);
    ResponseDto responseDto = new ResponseDto();
    try {
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      List<String> divisionIdList = new ArrayList<>();
      List<Object[]> divisionDtoList = new ArrayList<>();
      if (!ServicesUtil.isEmpty(commodityIdList)) {
        // Get divisions of the user provided commodity ids.
        divisionDtoList = getDropDownListForSummary("DIV", null, null, null, commodityIdList);
        // When the commodities match no division, neither data nor a message is set.
        if (!ServicesUtil.isEmpty(divisionDtoList)) {
          for (Object[] obj : divisionDtoList) {
            divisionIdList.add((String) obj[0]);
          }
          // Remove those divisions which user don't have privileges to get summary for workbook.
          divisionIdList = getUpdatedDivisionsAccordingToUser(divisionIdList, userId);

          if (!ServicesUtil.isEmpty(divisionIdList)) {
            // Get division and division lead map
            Map<String, Object[]> divisionLeadMap = userProfileFacadeLocal.getDivisionLead(divisionIdList);
            // Get quote cycle dropdown.
            Map<Integer, String> quoteCycleMap = utilitiesFacadeLocal.getDropDownById("Quote cycle");
            CompleteSummaryReportDto completeSummaryReportDto = new CompleteSummaryReportDto();
            // Get division summary.
            completeSummaryReportDto = getPriceSettingDetailsForDivisionOrSector(divisionIdList, null, divisionLeadMap, quoteCycleMap, null, null, commodityIdList);
            responseDto.setData(completeSummaryReportDto);
          } else {
            responseDto.setMessage(" Dont have any workbook for selected Commodity and logged in userId ");
          }
        }
      } else {
        responseDto.setMessage(" Select Some Commodities For Data");
      }
    } catch (NoResultException e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Message : " + e.getMessage());
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setData(e.getMessage());
      return responseDto;
    } catch (Exception e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Message : " + responseDto.getMessage());
      responseDto.setStatus(Boolean.FALSE);
      responseDto.setStatusCode(500);
      responseDto.setMessage(e.getMessage());
    }
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Execution end : Output : " + responseDto.toString());
    return responseDto;
  }
  /**
   * Retrieve GCM price summary in Customer index
   *
   * @param userId user id of logged in user.
   * @param divisionId selected division id, may be null.
   * @param commodityIdList List of commodity ids selected in user search.
   */
  @Override
  public ResponseDto getGcmSummaryForCustomerLevel(String userId, String divisionId, List<String> commodityIdList) {
    // Summarises at customer level for the given commodities, the given division, or both.
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getGcmSummaryForCustomerLevel | Execution start : Input : commodityId = " + commodityIdList);
    ResponseDto responseDto = new ResponseDto();
    try {
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      List<String> customerIdList = new ArrayList<>();

      // Either a commodity list or a division id is enough. The request is refused only when both
      // are empty.
      if (ServicesUtil.isEmpty(commodityIdList) && ServicesUtil.isEmpty(divisionId)) {
        responseDto.setMessage(" Select Some Commodities  or division For Data");
      } else {
        List<String> divisionIdList = new ArrayList<>();
        // With no division, an empty list is passed rather than null, so the customer lookup is
        // narrowed by the commodities alone.
        if (divisionId != null) {
          divisionIdList.add(divisionId);
        }
        // Get customers of the division and commodities
        List<Object[]> customerIdFromWb = getDropDownListForSummary("CUST", divisionIdList, null, null, commodityIdList);
        List<String> customerList = new ArrayList<>();
        if (!ServicesUtil.isEmpty(customerIdFromWb)) {
          // The lambda can only add to an effectively final list. That is why the rows are
          // collected into customerList and the filtered result goes to a separate variable.
          customerIdFromWb.forEach((obj) -> {
            customerList.add((String) obj[0]);
          });
        }
        customerIdList = getUpdatedCustomersAccordingToUser(customerList, userId);
        if (!ServicesUtil.isEmpty(customerIdList)) {
          Map<String, Object[]> customerMap = userProfileFacadeLocal.getScdmForCustomer(customerIdList);
          Map<Integer, String> quoteCycleMap = utilitiesFacadeLocal.getDropDownById("Quote cycle");
          CompleteSummaryReportDto completeSummaryReportDto = new CompleteSummaryReportDto();
          // divisionId and commodityIdList are passed on so the customer summary keeps the same
          // narrowing as the lookup above.
          completeSummaryReportDto = getPriceSettingDetailsForCustomers(customerIdList, customerMap, quoteCycleMap, divisionId, null, commodityIdList);
          responseDto.setData(completeSummaryReportDto);
        } else {
          responseDto.setMessage("No Customers are there for this commodity ");
        }
      }
    } catch (NoResultException e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getGcmSummaryForCustomerLevel | Message : " + e.getMessage());
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setData(e.getMessage());
      return responseDto;
    } catch (Exception e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getGcmSummaryForCustomerLevel | Message : " + responseDto.getMessage());
      responseDto.setStatus(Boolean.FALSE);
      responseDto.setStatusCode(500);
      responseDto.setMessage(e.getMessage());
    }
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getGcmSummaryForCustomerLevel | Execution end : Output : " + responseDto.toString());
    return responseDto;
  }

	private List<String> getUpdatedDivisionsAccordingToUser(List<String> divisionIdList, String userId) {

		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getUpdatedDivisionsAccordingToUser | Execution start : divisionIdList : "+ divisionIdList +" userId = "+ userId);
		GroupDto groupDto = null;

		try {
			groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
		} catch (Exception e) {
			MYLOGGER.error("Pricing | JpnPriceSettingFacade | getUpdatedDivisionsAccordingToUser | Message : " + e.getMessage());
		}

		List<String> finalDivisionIdList = new ArrayList<>();

			if (ServicesUtil.isEmpty(groupDto) || "dcm_lead".equals(groupDto.getGroupId()) || "division_admin".equals(groupDto.getGroupId()) || "division_lead".equals(groupDto.getGroupId())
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
		if (ServicesUtil.isEmpty(groupDto) || "dcm_lead".equals(groupDto.getGroupId()) || "division_admin".equals(groupDto.getGroupId()) || "division_lead".equals(groupDto.getGroupId()) || "pricing_manager".equals(groupDto.getGroupId()) || "scdm".equals(groupDto.getGroupId())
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

		if (ServicesUtil.isEmpty(groupDto) || "dcm_lead".equals(groupDto.getGroupId()) || "division_admin".equals(groupDto.getGroupId()) || "division_lead".equals(groupDto.getGroupId())) {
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
			completeSummaryReportDto.setSummaryOverviewDto(summaryOverviewDto);
		}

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
			completeSummaryReportDto.setSummaryOverviewDto(summaryOverviewDto);
		}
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
			// List it returns as data, or 0 when the data is not a List.
			Object divisionData = getDivisionListForSummary(userId, flag).getData();
			responseDto.setData(divisionData instanceof List ? ((List<?>) divisionData).size() : 0);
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
					BigDecimal costPercent = (new BigDecimal(100)).subtract(input.getFinalMargin());
					// Dividing by 100 always terminates, so this unscaled divide cannot throw. For
					// example, margin 20 gives 0.8, and cost 80 / 0.8 gives a price of 100.
					BigDecimal costFraction = costPercent.divide(new BigDecimal(100));
					input.setFinalPrice(input.getFinalFcstCost().divide(costFraction, 5, RoundingMode.CEILING).setScale(5,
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
					BigDecimal costPercent = (new BigDecimal(100)).subtract(input.getCustAgreedMargin());
					BigDecimal costFraction = costPercent.divide(new BigDecimal(100));
					// Rounds the division half-up at 7 places before the 5-place ceiling, unlike
					// the final price path.
					input.setCustAgreedPrice(input.getFinalFcstCost().divide(costFraction, 7, RoundingMode.HALF_UP).setScale(5,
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

	/*
	 * This method returns the customer name of the workbook's customer.
	 */
	@Override
	public String getCustIdByworkbookId(String workbookId) {
		// This returns the customer's name, not its id. It is null when the profile lookup has no
		// name for that id.
		String custId = jpnPriceSettingWorkbookDao.getCustomerIdByWorkbookId(workbookId);
		List<String> custIdList = new ArrayList<>();
		custIdList.add(custId);
		Map<String, String> map = customerProfileFacadeLocal.getCustomerNames(custIdList);
		return map.get(custId);
	}

	/*
	 * This method to fetch cycle and start date by workbook Id.
	 */
	@Override
	public Object[] getCycleAndStartDateByWorkookId(String workbookId) {
		return jpnPriceSettingWorkbookDao.getCycleAndStartDateByWorkookId(workbookId);
	}

	/**
	 * This method is to swap status and prev status of workbook.
	 */
	@Override
	public void swapStatusAndPrevStatus(String userId, String workbookId) {
		jpnPriceSettingWorkbookDao.swapStatusAndPrevStatus(userId, workbookId);
	}

	/*
	 * This method is to fetch comm margins from database, grouped by PKEY
	 */
	@Override
	public Map<String, List<CommMarginCalDto>> getCommodityMarginRecords(String customerId, String active, Boolean isReprice,String workbookId) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCommodityMarginRecords | Execution start : Input : customerId = "+customerId+" active = "+active+" isReprice =  "+isReprice+" workbookId = "+workbookId);
		Map<String, List<CommMarginCalDto>> marginDataMap = new HashMap<>();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT");
		sql.append(" PKEY,");
		sql.append("SECTOR_ID,");
		sql.append("CUSTOMER_ID,");
		sql.append("SOURCING_OWNER,");
		sql.append("MARGIN,");
		sql.append("REV_CLASS_A_MARGIN,");
		sql.append("REV_CLASS_B_MARGIN,");
		sql.append("REV_CLASS_C_MARGIN ");
		
		// placeholder values are quoted literals, so embedded quotes are doubled
		if(isReprice) {
			sql.append(" FROM \"_SYS_BIC\".\"p360.app.views/commodity_margins_extraction_reprice\" ");
			sql.append(" ('PLACEHOLDER' = ('$$WorkbookId$$','");
			sql.append(String.valueOf(workbookId).replace("'", "''")+"'),");
			sql.append(" 'PLACEHOLDER' = ('$$CustomerId$$','");
			sql.append(String.valueOf(customerId).replace("'", "''")+"'))");

		} else {
			sql.append(" FROM \"_SYS_BIC\".\"p360.app.views/commodity_margins_extraction\"");
			sql.append(" ('PLACEHOLDER' = ('$$IsActive$$','");
			sql.append(String.valueOf(active).replace("'", "''")+"'),");
			sql.append(" 'PLACEHOLDER' = ('$$CustomerId$$','");
			sql.append(String.valueOf(customerId).replace("'", "''")+"'))");
		}
		
		List<Map<String, Object>> rows = jdbcTemplate.queryForList(sql.toString());
		for (Map<String, Object> row : rows) {
			CommMarginCalDto marginCalDto = new CommMarginCalDto();	
			marginCalDto.setPkey((String)row.get("PKEY"));
			marginCalDto.setCustomerId((String)row.get("CUSTOMER_ID"));
			marginCalDto.setSectorId((String)row.get("SECTOR_ID"));
			marginCalDto.setSourcingOwner((String)row.get("SOURCING_OWNER"));
			marginCalDto.setMargin((BigDecimal)row.get("MARGIN"));
			marginCalDto.setRevClassAMargin((BigDecimal)row.get("REV_CLASS_A_MARGIN"));
			marginCalDto.setRevClassBMargin((BigDecimal)row.get("REV_CLASS_B_MARGIN"));
			marginCalDto.setRevClassCMargin((BigDecimal)row.get("REV_CLASS_C_MARGIN"));
			// Rows are grouped by PKEY in query order. Rows with a null PKEY share the null key.
			if (marginDataMap.containsKey(marginCalDto.getPkey())) {
				List<CommMarginCalDto> marginCalDtoList = marginDataMap.get(marginCalDto.getPkey());
				marginCalDtoList.add(marginCalDto);
				marginDataMap.put(marginCalDto.getPkey(), marginCalDtoList);
			} else {
				List<CommMarginCalDto> marginCalDtoList = new ArrayList<>();
				marginCalDtoList.add(marginCalDto);
				marginDataMap.put(marginCalDto.getPkey(), marginCalDtoList);
			}
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCommodityMarginRecords | Execution end : Output ");
		return marginDataMap;
	}

	private BigDecimal calCommodityMargin(CommMarginCalDto input, List<CommMarginCalDto> searchList) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calCommodityMargin | Execution start : Input : CommMarginCalDto = "+input);
		BigDecimal margin = null;
		Map<String, CalMarginDto> marginMap = new HashMap<>();
		// A null or empty list skips every lookup and returns null.
		if (searchList != null && !searchList.isEmpty()) {
			for (CommMarginCalDto marginCalDto : searchList) {
				// A row with a null sector or "ALL SECTORS" matches any input sector, and a row
				// with a null sourcing owner matches any owner. Rows that map to the same key
				// overwrite each other, so the last one in the list wins.
				if (((marginCalDto.getSectorId() == null || marginCalDto.getSectorId().equals("ALL SECTORS") || marginCalDto.getSectorId().equals(input.getSectorId()))
						&& (marginCalDto.getSourcingOwner() == null ||marginCalDto.getSourcingOwner().equals(input.getSourcingOwner())))) {
					CalMarginDto calMarginDto = new CalMarginDto();
					calMarginDto.setMargin(marginCalDto.getMargin());
					calMarginDto.setRevClassAMargin(marginCalDto.getRevClassAMargin());
					calMarginDto.setRevClassBMargin(marginCalDto.getRevClassBMargin());
					calMarginDto.setRevClassCMargin(marginCalDto.getRevClassCMargin());
					marginMap.put(marginCalDto.getCustomerId() + ":" + marginCalDto.getSectorId() + ":" + marginCalDto.getSourcingOwner(),calMarginDto);
				}
				marginCalDto = null;
			}
			searchList = null;

			// The lookups run from most to least specific, and the first non-null margin wins.
			// Keys are built by string concatenation, so a null part becomes the text "null". For
			// customer "C1" and owner "CCM" the first key is "C1:null:CCM".
			CalMarginDto c1 = marginMap.get(input.getCustomerId() + ":" + null + ":" + input.getSourcingOwner());
			margin = c1 != null ? c1.getMargin() : null;
			if (margin == null) {
				CalMarginDto c2 = marginMap.get(input.getCustomerId() + ":" + null + ":" + null);
				margin = c2 != null ? c2.getMargin() : null;
			}
			if (margin == null) {
				// From here on the margin depends on the rev class, while the two customer-level
				// lookups above always take the plain margin.
				margin = getRevMargin(marginMap.get(null + ":" + input.getSectorId() + ":" + input.getSourcingOwner()),input.getRevClass());
			}
			if (margin == null) {
				margin = getRevMargin(marginMap.get(null + ":" + input.getSectorId() + ":" + null), input.getRevClass());
			}
			if (margin == null) {
				margin = getRevMargin(marginMap.get(null + ":" + "ALL SECTORS" + ":" + input.getSourcingOwner()),input.getRevClass());
			}
			if (margin == null) {
				margin = getRevMargin(marginMap.get(null + ":" + "ALL SECTORS" + ":" + null),input.getRevClass());
			}
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calCommodityMargin | Execution end : Output : margin = "+margin);
		return margin;
	}

	private BigDecimal getRevMargin(CalMarginDto calMarginDto, String revClass) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getRevMargin | Execution start : Input : calMarginDto = "+calMarginDto+" revClass = "+revClass);
		BigDecimal revClassMargin = null;
		if (calMarginDto != null) {
			// A null rev class gives the plain margin. Any class other than A, B or C gives null,
			// which lets the caller fall through to its next lookup.
			if (revClass == null) {
				revClassMargin = calMarginDto.getMargin();
			} else if (revClass.equals("A")) {
				revClassMargin = calMarginDto.getRevClassAMargin();
			} else if (revClass.equals("B")) {
				revClassMargin = calMarginDto.getRevClassBMargin();
			} else if (revClass.equals("C")) {
				revClassMargin = calMarginDto.getRevClassCMargin();
			}
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getRevMargin | Execution end : Output : revClassMargin = "+revClassMargin);
		return revClassMargin;
	}


	/*
	 * This method is to fetch active customer margins from database
	 * CURRENT_DATE < END_DATE AND START_DATE <= CURRENT_DATE 
	 */
	@Override
	public Map<String, List<CustMarginCalDto>> getCustomerMarginRecords(String customerId) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCustomerMarginRecords | Execution start : Input : customerId = "+customerId);
		Map<String, List<CustMarginCalDto>> marginDataMap = new HashMap<>();
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT ");
		sql.append("SUPPLIER,CUSTOMER_ID,");
		sql.append("PARENT,NODE_ID,IS_CRP,");
		sql.append("MARGIN,");
		sql.append(" CCGB_MARGIN,CCM_MARGIN,CCSITE_MARGIN,");
		sql.append(" CR_MARGIN,CS_MARGIN,GB_MARGIN,");
		sql.append("GCM_MARGIN,MSG_MARGIN,SITE_MARGIN ");
		sql.append(" from  ");
		sql.append(" MM_CUSTOMER_SUPPLIER_CRP  ");
		sql.append(" where CUSTOMER_ID=?");
		// The end date is exclusive and the start date inclusive, and Draft rows are never
		// returned.
		sql.append(" and CURRENT_DATE < END_DATE and START_DATE <= CURRENT_DATE and STATUS <> 'Draft'");
		List<Map<String,Object>> rows = jdbcTemplate.queryForList(sql.toString(), customerId);
		for (Map<String,Object> row : rows) {
			CustMarginCalDto custMarginCalDto = new CustMarginCalDto();
			custMarginCalDto.setCustomerId((String) row.get("CUSTOMER_ID"));
			custMarginCalDto.setSupplier((String) row.get("SUPPLIER"));
			custMarginCalDto.setParentId((String) row.get("PARENT"));
			custMarginCalDto.setNodeId((String) row.get("NODE_ID"));
			// IS_CRP is read as a number. Only a value of 1 marks a CRP row, and null or any other
			// value gives false.
			custMarginCalDto.setIsCrp(row.get("IS_CRP") != null && ((Number) row.get("IS_CRP")).intValue() == 1 ? true : false);
			custMarginCalDto.setMargin((BigDecimal) row.get("MARGIN"));
			custMarginCalDto.setCcgbMargin((BigDecimal) row.get("CCGB_MARGIN"));
			custMarginCalDto.setCcmMargin((BigDecimal) row.get("CCM_MARGIN"));
			custMarginCalDto.setCcSiteMargin((BigDecimal) row.get("CCSITE_MARGIN"));
			custMarginCalDto.setCrMargin((BigDecimal) row.get("CR_MARGIN"));
			custMarginCalDto.setCsMargin((BigDecimal) row.get("CS_MARGIN"));
			custMarginCalDto.setGbMargin((BigDecimal) row.get("GB_MARGIN"));
			custMarginCalDto.setGcmMargin((BigDecimal) row.get("GCM_MARGIN"));
			custMarginCalDto.setMsgMargin((BigDecimal) row.get("MSG_MARGIN"));
			custMarginCalDto.setSiteMargin((BigDecimal) row.get("SITE_MARGIN"));

			// Rows are grouped by parent, node, supplier and CRP flag, joined with ":", for
			// example "P1:N2:general:false". Null parts appear as "null".
			if (marginDataMap.containsKey(custMarginCalDto.getParentId() + ":" + custMarginCalDto.getNodeId() + ":"
					+ custMarginCalDto.getSupplier() + ":" + custMarginCalDto.getIsCrp())) {
				List<CustMarginCalDto> custMarginList = marginDataMap.get(custMarginCalDto.getParentId() + ":"
						+ custMarginCalDto.getNodeId() + ":" + custMarginCalDto.getSupplier() + ":"
						+ custMarginCalDto.getIsCrp());
				custMarginList.add(custMarginCalDto);
				marginDataMap.put(custMarginCalDto.getParentId() + ":" + custMarginCalDto.getNodeId() + ":"
						+ custMarginCalDto.getSupplier() + ":" + custMarginCalDto.getIsCrp(), custMarginList);
			} else {
				List<CustMarginCalDto> custMarginList = new ArrayList<>();
				custMarginList.add(custMarginCalDto);
				marginDataMap.put(custMarginCalDto.getParentId() + ":" + custMarginCalDto.getNodeId() + ":"
						+ custMarginCalDto.getSupplier() + ":" + custMarginCalDto.getIsCrp(), custMarginList);
			}
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCustomerMarginRecords | Execution end : Output ");
		return marginDataMap;
	}

	private BigDecimal calcustMargin(String supplier, String sorcingOwner, Boolean isCrp,
			List<CustMarginCalDto> searchList, List<CustMarginCalDto> generalSearchList) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calcustMargin | Execution start : Input : supplier = "+supplier+" sorcingOwner = "+sorcingOwner+" isCrp = "+isCrp);
		BigDecimal margin = null;

		// A non-CRP item with no supplier is priced from the "general" row. A CRP item with no
		// supplier keeps null and never uses the general fallback below.
		if (supplier == null && !isCrp) {
			supplier = "general";
		}

		// The general rows are appended to the caller's list when it is not null, so that list
		// grows. Because they come last, a general row replaces a supplier row with the same key.
		if ((generalSearchList != null && !generalSearchList.isEmpty())) {
			if (searchList == null) {
				searchList = new ArrayList<>();
			}
			searchList.addAll(generalSearchList);
		}

		Map<String, CustMarginCalDto> marginMap = new HashMap<>();
		if (searchList != null && !searchList.isEmpty()) {
			for (CustMarginCalDto marginCalDto : searchList) {
				// Every row's supplier must be non-null, since equals is called on it.
				if (marginCalDto.getSupplier().equals(supplier) || marginCalDto.getSupplier().equals("general")
						|| marginCalDto.getSupplier().equals("crp")) {
					marginMap.put(marginCalDto.getSupplier() + marginCalDto.getIsCrp(), marginCalDto);
				}
			}
			searchList = null;
			// Keys join the supplier and the CRP flag with no separator, for example
			// "generalfalse". isCrp must not be null because it is unboxed here and at the check
			// below.
			CustMarginCalDto c1 = marginMap.get(supplier + isCrp);
			if (c1 != null) {
				margin = getSourceMargin(c1, sorcingOwner);

			}
			// Only non-CRP items fall back to the general row.
			if (!isCrp && margin == null) {
				CustMarginCalDto c2 = marginMap.get("general" + isCrp);
				if (c2 != null) {
					margin = getSourceMargin(c2, sorcingOwner);
				} 
			}
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | calcustMargin | Execution end : Output : margin = "+margin);
		return margin;
	}

	private BigDecimal getSourceMargin(CustMarginCalDto calMarginDto, String sorcingOwner) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getSourceMargin | Execution start : Input : calMarginDto = "+calMarginDto+" sorcingOwner = "+sorcingOwner);
		BigDecimal sourceMargin = null;
		// A switch on a null string throws, so null is mapped to "" and falls through to the
		// default. Any owner not listed here also gets the plain margin.
		if (sorcingOwner == null) {
			sorcingOwner = "";
		}
		switch (sorcingOwner) {
		case "CCGB":
			sourceMargin = calMarginDto.getCcgbMargin();
			break;
		case "CCM":
			sourceMargin = calMarginDto.getCcmMargin();
			break;
		case "CCSITE":
			sourceMargin = calMarginDto.getCcSiteMargin();
			break;
		case "CR":
			sourceMargin = calMarginDto.getCrMargin();
			break;
		case "CS":
			sourceMargin = calMarginDto.getCsMargin();
			break;
		case "GB":
			sourceMargin = calMarginDto.getGbMargin();
			break;
		case "GCM":
			sourceMargin = calMarginDto.getGcmMargin();
			break;
		case "MSG":
			sourceMargin = calMarginDto.getMsgMargin();
			break;
		case "SITE":
			sourceMargin = calMarginDto.getSiteMargin();
			break;
		default:
			sourceMargin = calMarginDto.getMargin();
			break;
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | getSourceMargin | Execution end : Output : sourceMargin = "+sourceMargin);
		return sourceMargin;
	}

	/*
	 * This method loads the final price values for the given records and then
	 * calculates their forecast cost and customer fields, for excel download
	 */
	@Override
	public Map<String, JpnPriceSettingDto> fcstCalForExcel(Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap,
			String customerId, String workbookId) {
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | fcstCalForExcel | Execution start : Input : customerId = "+customerId+" workbookId = "+workbookId);
		// A null or empty map is returned as it came, and no query runs.
		if (jpnPriceSettingDtoMap != null && !jpnPriceSettingDtoMap.isEmpty()) {
			// The final price values must be loaded before the forecast fields are calculated,
			// because the calculation runs on the map that this load returns.
			jpnPriceSettingDtoMap = jpnPriceSettingDao.getfinalPriceCalValueNew2(jpnPriceSettingDtoMap, workbookId);
			jpnPriceSettingDtoMap = calculateFinalFcstCostAndCustomerFields(jpnPriceSettingDtoMap, customerId,workbookId);
		}
		MYLOGGER.info("Pricing | JpnPriceSettingFacade | fcstCalForExcel | Execution end : Output ");
		return jpnPriceSettingDtoMap;
	}

}
