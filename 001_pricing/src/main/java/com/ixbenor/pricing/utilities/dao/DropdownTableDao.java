package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.utilities.dto.DropdownTableDto;

import java.util.List;

/**
 * Drop-down entries. Keys are unique over all drop-downs; lists come in each drop-down's sort
 * order.
 */
public interface DropdownTableDao {

	/**
	 * The label of a key, or null when no entry has that key.
	 */
	String getDropDownValueByKey(int key);

	/**
	 * The entries of one drop-down, by its name (for example "SCDM Reason").
	 */
	List<DropdownTableDto> getDropDownById(String dropdownName);

	/**
	 * All entries of the drop-downs of a screen (for example "customer_profile").
	 */
	List<DropdownTableDto> getDropDownsByModuleName(String moduleName);

	/**
	 * The default entry of each drop-down of a screen.
	 */
	List<DropdownTableDto> getDropDownDefaulltValue(String moduleName);
}
