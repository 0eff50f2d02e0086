/*
 * Holds one named, identified entry with a system SPV and four percentage figures: CM suggested,
 * SCDM suggested, SCDM final and customer agreed. It is a plain mutable holder: setters store
 * values unchecked, getters return them, unset fields stay null, and Lombok's toString prints all
 * seven fields.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.math.BigDecimal;

import lombok.ToString;

@ToString
public class SummaryDto {

	private BigDecimal systemSpv;
	/**
	 * No scale rule is enforced here, so whether five percent is held as 5 or 0.05 depends on the
	 * code that fills these fields.
	 */
	private BigDecimal cmSuggestedPer;
	private BigDecimal scdmSuggPer;
	private BigDecimal scdmFinaPer;
	private BigDecimal customerAgreedPer;
	private String id;
	private String name;

	public BigDecimal getSystemSpv() {
		return systemSpv;
	}

	public BigDecimal getCmSuggestedPer() {
		return cmSuggestedPer;
	}

	public BigDecimal getScdmSuggPer() {
		return scdmSuggPer;
	}

	public BigDecimal getScdmFinaPer() {
		return scdmFinaPer;
	}

	public BigDecimal getCustomerAgreedPer() {
		return customerAgreedPer;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setSystemSpv(BigDecimal systemSpv) {
		this.systemSpv = systemSpv;
	}

	public void setCmSuggestedPer(BigDecimal cmSuggestedPer) {
		this.cmSuggestedPer = cmSuggestedPer;
	}

	public void setScdmSuggPer(BigDecimal scdmSuggPer) {
		this.scdmSuggPer = scdmSuggPer;
	}

	public void setScdmFinaPer(BigDecimal scdmFinaPer) {
		this.scdmFinaPer = scdmFinaPer;
	}

	public void setCustomerAgreedPer(BigDecimal customerAgreedPer) {
		this.customerAgreedPer = customerAgreedPer;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
