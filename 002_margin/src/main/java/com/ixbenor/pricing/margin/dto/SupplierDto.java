/*
 * Lombok bean holding a supplier's id and name; its BaseDto hooks do no checking, since validate
 * returns for any operation and getValidForUsage returns null.
 */
package com.ixbenor.pricing.margin.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SupplierDto extends BaseDto {
	private String supplierId;
	private String supplierName;

	@Override
	public Boolean getValidForUsage() {
		return null;
	}

	@Override
	public void validate(EnOperation enOperation) throws InvalidInputFault {
		return;
	}
}
