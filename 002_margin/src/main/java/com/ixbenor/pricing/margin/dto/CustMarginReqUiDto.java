package com.ixbenor.pricing.margin.dto;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Request for the customer margin services, built by the facade and the service. versionId is
 * the version read; gVersionId the id generated for a new version. The validity dates become the
 * rows' start and end dates.
 */
@Getter
@Setter
@ToString
public class CustMarginReqUiDto {
	private String customerId;
	private String customerName;
	private String versionId;
	private String gVersionId;
	private String loggedInUser;
	private String status;
	private Date createdOn;
	private Date updatedOn;
	private Date validityStartDate;
	private Date validityEndDate;
}
