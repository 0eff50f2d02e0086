/*
 * Bundles a start and end date kept as strings, the logged-in user, supplier names and
 * per-supplier customer margin groups.
 */
package com.ixbenor.pricing.margin.dto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class CustomerMarginUiDto {

	private String startDate;
	
	private String endDate;
	
	private String loggedInUser;
	
	private List<String> suppliers;
	
	private List<CustomerMarginPerSupplierDto> customerMarginPerSupplierDtoList;


}
