package com.ixbenor.pricing.services;
import com.ixbenor.pricing.model.config.PaginationHelperDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingDao;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingWorkbookDao;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingWorkbookDto;
import com.ixbenor.pricing.pricesetting.services.helpers.PreviousWorkbookDetailsDto;
import com.ixbenor.pricing.services.helpers.CustomerDetailsDto;
import com.ixbenor.pricing.uidto.JpnPlantVariantUiDto;
import com.ixbenor.pricing.userprofile.helpers.EmailSenderUtil;
import com.ixbenor.pricing.userprofile.helpers.MailRequestDto;
import com.ixbenor.pricing.utilities.dto.ActivityLogDto;
import com.ixbenor.pricing.utilities.dto.UserVariantDto;
import com.ixbenor.pricing.utilities.dto.VariantOperationsDto;
import com.ixbenor.pricing.utilities.helpers.VariantDetailsUiDto;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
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
	private JpnPriceSettingWorkbookDao jpnPriceSettingWorkbookDao;

	@Autowired
	private UserProfileFacadeLocal userProfileFacadeLocal;

	@Autowired
	private CustomerProfileFacadeLocal customerProfileFacadeLocal;

	@Autowired
	private UtilitiesFacadeLocal utilitiesFacadeLocal;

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

}
