/*
 * Groups one customer's margin rows for a single supplier, with Lombok generating the getters,
 * setters and toString.
 */
package com.ixbenor.pricing.margin.dto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class CustomerMarginPerSupplierDto {

	private String customerId;
	private String customerName;
	private String supplier;
	private Boolean isCrp;
	private String versionId;
	List<CustomerMarginDto> custMarginMaintenanceDtoList;

}
