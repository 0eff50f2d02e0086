package com.ixbenor.pricing.services;
import static com.ixbenor.pricing.model.config.ServicesUtil.isEmpty;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingDao;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingWorkbookDao;
import com.ixbenor.pricing.pricesetting.services.helpers.FinalPriceCalulationDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPlantUpdateUiDto;
import com.ixbenor.pricing.services.helpers.SaveOrSubmitUiDto;
import com.ixbenor.pricing.utilities.dto.ActivityLogDto;
import com.ixbenor.pricing.utilities.dto.AuditLogDto;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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
	private JpnPriceSettingWorkbookDao jpnPriceSettingWorkbookDao;

	@Autowired
	private UtilitiesFacadeLocal utilitiesFacadeLocal;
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
						finalPriceCalulationMap.put(jpnPlantUpdateUiDto.getJpnPlant(), finalPriceCalulationDto);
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
									
									isIncludeFinalPrice = true;
								}
							}
							
						}
						if (!isEmpty(jpnPlantUpdateUiDto.getOldScdmNotes())
						   || ! isEmpty(jpnPlantUpdateUiDto.getNewScdmNotes())) {
							// single quotes are doubled so the notes stay inside the HQL string literal
							builder.append(" scdmNotes = '" + jpnPlantUpdateUiDto.getNewScdmNotes().trim().replace("'", "''")+"'");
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
}
