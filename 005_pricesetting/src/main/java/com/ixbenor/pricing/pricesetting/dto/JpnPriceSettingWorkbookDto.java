/*
 * Mutable workbook record extending BaseDto, with Lombok-generated accessors and toString, that
 * carries header fields such as quote dates, status, audit stamps and totals alongside its list of
 * JpnPriceSettingDto rows.
 */
package com.ixbenor.pricing.pricesetting.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok's toString leaves out BaseDto fields here because callSuper is not set, but it does print
 * every child row in the list.
 */
@Getter
@Setter
@ToString
public class JpnPriceSettingWorkbookDto extends BaseDto {

	private String workbookId;
	private String customerId;
	private String workbookName;
	private Integer partCount;
	private String quoteCycle;
	private Date quoteStartDate;
	private Date quoteDeadline;
	private BigDecimal finalSpv;
	private String status;
	private String previousStatus;
	private String owner;
	private Date createdOn;
	private String createdBy;
	private Date updatedOn;
	private String updatedBy;
	private Boolean isDeleted;
	private Integer totalRecords;
	private Date submittedOn;
	private Date completedOn;
	private Boolean isReprice;
	private Date repriceDate;
	private Boolean isRegenerated;
	private Date regeneratedDate;
	private BigDecimal totalFinalSpvPer;
	private BigDecimal totalFinalPrice;
	private String customerprofileId;
	private Boolean isRevoked;
	private String jpnIncluded;
	/**
	 * The Lombok setter stores the given list reference as is, so later changes to that list show
	 * through this object.
	 */
	private List<JpnPriceSettingDto> jpnPriceSettingDtoList;
	
	/**
	 * Always returns null, so callers get neither true nor false from this flag and must handle
	 * null.
	 */
	@Override
	public Boolean getValidForUsage() {
		return null;
	}

	/**
	 * Accepts every operation with an empty body and never throws InvalidInputFault, so no field
	 * is checked here.
	 */
	@Override
	public void validate(EnOperation enOperation) throws InvalidInputFault {
	}
}
