package com.ixbenor.pricing.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingDao;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingWorkbookDao;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPlantUpdateUiDto;
import com.ixbenor.pricing.services.helpers.DropDownListDto;
import com.ixbenor.pricing.userprofile.helpers.UserIdDto;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service facade for JPN price-setting updates, trend charts and drop-down data. The public
 * methods wrap results in a ResponseDto: status true with code 200 on success, or false with code
 * 500 and the exception message. Exceptions are not rethrown to the caller.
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
	private MasterDataFacadeLocal masterDataFacadeLocal;

	@Autowired
	private UserProfileFacadeLocal userProfileFacadeLocal;

	@Autowired
	private JdbcTemplate jdbcTemplate;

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
									importPrep.setBoolean(i++, jpnPlantUpdateUiDto.getNewIsReviewed());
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
											jpnPlantUpdateUiDto.getCustCurrFinalJPNPrice() != null
													? jpnPlantUpdateUiDto.getCustCurrFinalJPNPrice().setScale(5,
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
}
