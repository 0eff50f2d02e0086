package com.ixbenor.pricing.services;

import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingDao;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingWorkbookDao;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.uidto.CalMarginDto;
import com.ixbenor.pricing.uidto.CommMarginCalDto;
import com.ixbenor.pricing.uidto.CustMarginCalDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class-level annotation makes every public method run in a transaction.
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
	private CustomerProfileFacadeLocal customerProfileFacadeLocal;

	@Autowired
	private JdbcTemplate jdbcTemplate;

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
			// IS_CRP is read as a Short. Only a value of 1 marks a CRP row, and null or any other
			// value gives false.
			custMarginCalDto.setIsCrp(row.get("IS_CRP") != null && ((Short) row.get("IS_CRP")) == 1 ? true : false);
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
