/*
 * Holds headline figures for one named entry and its lead: counts of parts, customers and sectors,
 * plus a total SPV amount named for a GCM summary. Each value is set and read on its own with no
 * checks, and Lombok's toString prints all six fields.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.math.BigDecimal;

import lombok.ToString;

@ToString
public class SummaryOverviewDto {
	private String name;
	private String  lead;
	/**
	 * The counts are Long wrappers, so null means not set, and unboxing a null count into a long
	 * throws NullPointerException.
	 */
	private Long partCount;
	private Long customerCount;
	private Long sectorCount;
	private BigDecimal totalSpvPartsForGcmSummary;
	
	public String getName() {
		return name;
	}
	public String getLead() {
		return lead;
	}
	public Long getPartCount() {
		return partCount;
	}
	public Long getCustomerCount() {
		return customerCount;
	}
	public Long getSectorCount() {
		return sectorCount;
	}
	public BigDecimal getTotalSpvPartsForGcmSummary() {
		return totalSpvPartsForGcmSummary;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setLead(String lead) {
		this.lead = lead;
	}
	public void setPartCount(Long partCount) {
		this.partCount = partCount;
	}
	public void setCustomerCount(Long customerCount) {
		this.customerCount = customerCount;
	}
	public void setSectorCount(Long sectorCount) {
		this.sectorCount = sectorCount;
	}
	public void setTotalSpvPartsForGcmSummary(BigDecimal totalSpvPartsForGcmSummary) {
		this.totalSpvPartsForGcmSummary = totalSpvPartsForGcmSummary;
	}
	
}
