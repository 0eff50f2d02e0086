package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.utilities.dto.UserVariantDto;

import java.util.List;

/**
 * Saved grid variants. A user sees the own "Private" variants, every "Global" one and the
 * "System" all-columns variant.
 */
public interface UserVariantDao {

	/**
	 * The user's own default, else the global default, else the all-columns variant.
	 */
	String getDefaultVariant(String userId);

	List<UserVariantDto> getUserVariantByUserId(String userId);

	/**
	 * The variant with that id, or null.
	 */
	UserVariantDto getUserVariantByVariantId(String variantId);

	/**
	 * Whether another variant (of any user) already has this name, ignoring case.
	 */
	Boolean checkVariantNameExistence(String variantName, String variantId);

	String getAllColumnsVariantId();

	/**
	 * Clears the private default flag on all variants of the user.
	 */
	void updateIsDefaultedValue(String userId);

	/**
	 * Clears the global default flag on all variants.
	 */
	void updateIsDefaultedForGlobalVariant();

	/**
	 * Inserts the variant under a new id and returns that id.
	 */
	String saveUserVariantDo(UserVariantDto userVariantDto);

	void saveorupdateUserVariantDo(UserVariantDto userVariantDto);
}
