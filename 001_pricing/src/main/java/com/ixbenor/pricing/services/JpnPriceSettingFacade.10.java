package com.ixbenor.pricing.services;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingDao;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingWorkbookDao;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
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
								finalPriceCalulationDto.setFinalMargin(jpnPriceSettingDto.getFinalMargin());
								isIncludeFinalPrice = true;
								flag = true;
							}

							// ======= Final Margin % ==========
							if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalMargin())
									|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalMargin())) {
								finalPriceCalulationDto.setFinalMargin(jpnPlantUpdateUiDto.getNewFinalMargin());
								// For a margin-only edit, the stored finalPriceNew is used as the
								// price base, unless a price was already chosen in this row,
								// either typed or from the PP2 hold.
								if (!isIncludeFinalPrice)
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

}
