package com.ixbenor.pricing.margin.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import lombok.Data;

/**
 * A supplier as listed for a customer. Not persisted: the supplier strings come from the product
 * master.
 */
@Data
public class SupplierDo implements BaseDo {

	private static final long serialVersionUID = 1L;

	private String supplierId;

	private String supplierName;

	@Override
	public Object getPrimaryKey() {
		return this.supplierId;
	}
}
