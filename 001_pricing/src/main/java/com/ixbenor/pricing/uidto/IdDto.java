/*
 * Mutable identifier bundle for a versioned record; startDate is kept as a String while createdOn
 * is a Date.
 */
package com.ixbenor.pricing.uidto;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class IdDto {
	private String id;
	private String versionId;
	private String loggedUserName;
	private String startDate;
	private String supplier;
	private Boolean isCrp;
	private String status;
	private Date createdOn;
}
