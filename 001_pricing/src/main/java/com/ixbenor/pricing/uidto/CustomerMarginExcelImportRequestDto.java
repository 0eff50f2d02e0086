/*
 * Mutable holder for a customer margin Excel import request; Lombok's generated toString prints
 * every field, base64 included.
 */
package com.ixbenor.pricing.uidto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustomerMarginExcelImportRequestDto {

	private String customerId;
	private String supplier;
	private Boolean isCrp;
	private String versionId;
	private String base64;
	private String loggedInUser;

}
