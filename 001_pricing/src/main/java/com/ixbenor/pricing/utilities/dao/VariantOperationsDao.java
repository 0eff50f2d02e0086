package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.utilities.dto.VariantOperationsDto;

import java.util.List;

/**
 * Column settings of the variants, in display order. The lists returned can be added to.
 */
public interface VariantOperationsDao {

	List<VariantOperationsDto> getAllVariantsByVariantId(String variantId);

	/**
	 * The column settings of the all-columns ("System") variant: every column of JPN_PRICE_SETTING.
	 */
	List<VariantOperationsDto> getAllColumnsVariant();

	/**
	 * Deletes all column settings of one variant.
	 */
	void deleteVariantsByVariantIds(String variantId);

	void saveVariantOperations(VariantOperationsDto variantOperationsDto);
}
