/*
 * Merges margin values from an active list onto a master list of commodity margin rows, for
 * sector-level and customer-level DTOs. Each method indexes the active list by a string built from
 * node id, parent, sector or customer id and sourcing owner. It then copies margin fields onto
 * matching master rows in place and clears the id on every master row. The master list instance
 * itself is returned, so callers see the changes through both references.
 */
package com.ixbenor.pricing.margin.utils;

import com.ixbenor.pricing.margin.dto.CommodityCustomerMarginDto;
import com.ixbenor.pricing.margin.dto.CommoditySectorMarginMaintenanceDto;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

 public class Utils {

	static Logger logger = LoggerFactory.getLogger(Utils.class);

	public static List<CommoditySectorMarginMaintenanceDto> getUpdatedListForSectorData(
			List<CommoditySectorMarginMaintenanceDto> masterDataList,
			List<CommoditySectorMarginMaintenanceDto> activeDataList) {

		// Class and method names come from a fresh Throwable's stack trace, so the log line names
		// this method without hard-coded text.
		logger.info(new Throwable().getStackTrace()[0].getClassName()+" | "+new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start");
		Long start = System.currentTimeMillis();
		// LinkedHashMap keeps active-list order; if two active rows build the same key, the later
		// one wins because put overwrites.
		Map<String, CommoditySectorMarginMaintenanceDto> mapForActiveList = new LinkedHashMap<String, CommoditySectorMarginMaintenanceDto>();
		// A null field is appended as the text "null", so rows with nulls in the same positions
		// still produce equal keys.
		activeDataList.forEach(obj -> mapForActiveList.put(
				obj.getNodeId() + obj.getParent() + obj.getSectorId() + obj.getSourcingOwner(), obj));
		// Master rows with no matching key keep their own margin values untouched.
		masterDataList.forEach(obj -> {
			if (mapForActiveList
					.containsKey(obj.getNodeId() + obj.getParent() + obj.getSectorId() + obj.getSourcingOwner())) {
				CommoditySectorMarginMaintenanceDto dto = mapForActiveList
						.get(obj.getNodeId() + obj.getParent() + obj.getSectorId() + obj.getSourcingOwner());
				// Copies the overall margin with its inherit level and level, then the margin,
				// inherit level and both CF values for each of rev classes A, B and C.
				obj.setMargin(dto.getMargin());
				obj.setMarginInheritLevel(dto.getMarginInheritLevel());
				obj.setMarginLevel(dto.getMarginLevel());
				obj.setRevClassAMargin(dto.getRevClassAMargin());
				obj.setRevClassAMarginInheritLevel(dto.getRevClassAMarginInheritLevel());
				obj.setRevClassAMarginCF(dto.getRevClassAMarginCF());
				obj.setRevClassASectorCF(dto.getRevClassASectorCF());
				obj.setRevClassBMargin(dto.getRevClassBMargin());
				obj.setRevClassBMarginInheritLevel(dto.getRevClassBMarginInheritLevel());
				obj.setRevClassBMarginCF(dto.getRevClassBMarginCF());
				obj.setRevClassBSectorCF(dto.getRevClassBSectorCF());
				obj.setRevClassCMargin(dto.getRevClassCMargin());
				obj.setRevClassCMarginInheritLevel(dto.getRevClassCMarginInheritLevel());
				obj.setRevClassCMarginCF(dto.getRevClassCMarginCF());
				obj.setRevClassCSectorCF(dto.getRevClassCSectorCF());
			}

			// Runs for every master row, matched or not, so no returned row keeps its maintenance
			// id.
			obj.setCommoditySectorMarginMaintenanceId(null);
		});
		Long end = System.currentTimeMillis();
		// Elapsed milliseconds are logged at error level; the customer variant logs only start and
		// end.
		logger.error("UTILS_GET_SECTOR_UPDATED_DATA " + (end - start) + " ms  "
				+ new Throwable().getStackTrace()[0].getMethodName());
		return masterDataList;
	}

	/**
	 * Same merge as the sector version, but keyed on customer id, and it copies only the customer
	 * margin, its inherit level and the change flag.
	 */
	public static List<CommodityCustomerMarginDto> getUpdatedListForCustomerData(
			List<CommodityCustomerMarginDto> masterDataList, List<CommodityCustomerMarginDto> activeDataList) {

		logger.info(new Throwable().getStackTrace()[0].getClassName()+" | "+new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start");
		Map<String, CommodityCustomerMarginDto> mapForActiveList = new LinkedHashMap<String, CommodityCustomerMarginDto>();
		activeDataList.forEach(obj -> mapForActiveList
				.put(obj.getNodeId() + obj.getParent() + obj.getCustomerId() + obj.getSourcingOwner(), obj));
		masterDataList.forEach(obj -> {

			if (mapForActiveList
					.containsKey(obj.getNodeId() + obj.getParent() + obj.getCustomerId() + obj.getSourcingOwner())) {
				CommodityCustomerMarginDto dto = mapForActiveList
						.get(obj.getNodeId() + obj.getParent() + obj.getCustomerId() + obj.getSourcingOwner());
				obj.setCustomerMargin(dto.getCustomerMargin());
				obj.setCustomerMarginInheritLevel(dto.getCustomerMarginInheritLevel());
				obj.setChangeFlag(dto.getChangeFlag());
			}

			// Cleared for every row, matched or not, just as the sector variant clears its
			// maintenance id.
			obj.setCommoditycustomerMarginId(null);

		});
		logger.info(new Throwable().getStackTrace()[0].getClassName()+" | "+new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution End  ");
		return masterDataList;
	}

}
