/*
 * Carries one variant with the same property names as UserVariantDo, so BeanUtils copying in
 * UserVariantDaoImpl maps every field; validate accepts any input.
 */
package com.ixbenor.pricing.utilities.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A saved grid layout; variantType is "Private", "Global" or "System".
 */
@Getter
@Setter
@ToString
public class UserVariantDto extends BaseDto {

	/**
	 * Ignored by saveUserVariantDo, which sets a new UUID; required by saveorupdateUserVariantDo
	 * to find the stored row.
	 */
	private String variantId;
	private String variantName;
	private String variantType;
	private String userId;
	private Boolean isDefaulted;
	private Boolean isGlobalDefault;
	private Date createdOn;
	private Date updatedOn;

	@Override
	public Boolean getValidForUsage() {
		return null;
	}

	@Override
	public void validate(EnOperation enOperation) throws InvalidInputFault {
	}
}
