package com.ixbenor.pricing.margin.helpers;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One commodity margin version as listed to the user.
 */
@Getter
@Setter
@ToString
public class CommodityVersionDto {
	private String commodityId;
	private String commodityName;
	private String divisionId;
	private String versionId;
	private String status;
	private String startDate;
	private String endDate;
	private Date createdOn;
	private String createdBy;
	private Date updatedOn;
	private String updatedBy;
}
