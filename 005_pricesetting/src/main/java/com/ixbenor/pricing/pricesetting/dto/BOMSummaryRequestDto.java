/*
 * Carries the parameters of a BOM summary request, including paging, search text and customer.
 */
package com.ixbenor.pricing.pricesetting.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class BOMSummaryRequestDto {

	private String workbookId;
	private String mode;
	private String[] jpnList;
	private String searchParam;
	private Integer pageNo;
	private String customername;
	private String customerId;
	/**
	 * This is a primitive boolean, so it is false when not supplied.
	 */
	private boolean forExcel;


}
