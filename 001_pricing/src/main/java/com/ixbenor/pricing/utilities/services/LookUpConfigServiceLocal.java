package com.ixbenor.pricing.utilities.services;

import java.util.Map;

/**
 * Drop-down entries as key to label maps.
 */
public interface LookUpConfigServiceLocal {

	/**
	 * The entries of one drop-down, by its name (for example "SCDM Reason"): key to trimmed label,
	 * in the drop-down's sort order.
	 */
	Map<Integer, String> getDropDownById(String dropdownName);
}
