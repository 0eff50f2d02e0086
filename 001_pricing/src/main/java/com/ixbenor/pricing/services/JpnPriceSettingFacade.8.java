package com.ixbenor.pricing.services;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingDao;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingWorkbookDao;
import com.ixbenor.pricing.pricesetting.dto.MassEditJdbcDto;
import com.ixbenor.pricing.pricesetting.services.helpers.FinalPriceCalulationDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPlantDto;
import com.ixbenor.pricing.pricesetting.services.helpers.MassEditUiDto;
import com.ixbenor.pricing.uidto.JpnPlantVariantUiDto;
import com.ixbenor.pricing.utilities.dto.ActivityLogDto;
import com.ixbenor.pricing.utilities.dto.AuditLogDto;
import com.ixbenor.pricing.utilities.helpers.VariantDetailsUiDto;

import java.math.BigDecimal;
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

/**
 * Service facade for JPN price-setting workbooks. It applies mass edits to tag, SCDM reason and
 * notes, records audit and activity entries, and returns workbook summaries. Every public method
 * returns a ResponseDto and does not throw.
 */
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
										auditLogDto.setOldValue(value.equals("1") ? "Yes" : "No");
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
}
