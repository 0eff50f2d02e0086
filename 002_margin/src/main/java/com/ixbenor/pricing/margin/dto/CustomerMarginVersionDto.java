/*
 * Lombok bean whose start and end dates travel as preformatted strings, while creation and update
 * times remain Date values.
 */
package com.ixbenor.pricing.margin.dto;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One customer margin version as listed to the user.
 */
@Getter
@Setter
@ToString
public class CustomerMarginVersionDto {
	private String versionId;
	private String customerId;
	private String customerName;
	private String status;
	private String startDate;
	private String endDate;
	private Date createdAt;
	private String createdBy;
	private Date updatedAt;
}
