/*
 * Holds one set of summary figures: a JPN count split into positive-margin and negative-margin
 * counts, projected spend, the system SPV and four margin figures (CM suggested, SCDM suggested,
 * final and customer agreed). WorkBookSummaryDto holds two of these, one in its last-updated slot
 * and one in its second-last slot. Values are stored as set, with no derivation or checks, and
 * Lombok's toString lists all nine fields.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.math.BigDecimal;
import java.math.BigInteger;

import lombok.ToString;

@ToString
public class SummaryDetailsDto {
	/**
	 * The total count is a BigInteger while the positive and negative counts are Long, so
	 * comparing or summing them needs a conversion such as BigInteger.valueOf. Nothing here keeps
	 * positive plus negative equal to the total.
	 */
	private BigInteger jpnCount;
	private Long positiveMarginJpns;
	private Long negativeMarginJpns;
	private BigDecimal projectedSpend;
	private BigDecimal systemSpv;
	private BigDecimal cmSuggestedMargin;
	private BigDecimal scdmSuggMargin;
	private BigDecimal finalMargin;
	private BigDecimal customerAgrredMarginper;

	public void setJpnCount(BigInteger jpnCount) {
		this.jpnCount = jpnCount;
	}

	public void setPositiveMarginJpns(Long positiveMarginJpns) {
		this.positiveMarginJpns = positiveMarginJpns;
	}

	public void setNegativeMarginJpns(Long negativeMarginJpns) {
		this.negativeMarginJpns = negativeMarginJpns;
	}

	public void setProjectedSpend(BigDecimal projectedSpend) {
		this.projectedSpend = projectedSpend;
	}

	public void setSystemSpv(BigDecimal systemSpv) {
		this.systemSpv = systemSpv;
	}

	public void setCmSuggestedMargin(BigDecimal cmSuggestedMargin) {
		this.cmSuggestedMargin = cmSuggestedMargin;
	}

	public void setScdmSuggMargin(BigDecimal scdmSuggMargin) {
		this.scdmSuggMargin = scdmSuggMargin;
	}

	public void setFinalMargin(BigDecimal finalMargin) {
		this.finalMargin = finalMargin;
	}

	public void setCustomerAgrredMarginper(BigDecimal customerAgrredMarginper) {
		this.customerAgrredMarginper = customerAgrredMarginper;
	}

	public BigInteger getJpnCount() {
		return jpnCount;
	}

	public Long getPositiveMarginJpns() {
		return positiveMarginJpns;
	}

	public Long getNegativeMarginJpns() {
		return negativeMarginJpns;
	}

	public BigDecimal getProjectedSpend() {
		return projectedSpend;
	}

	public BigDecimal getSystemSpv() {
		return systemSpv;
	}

	public BigDecimal getCmSuggestedMargin() {
		return cmSuggestedMargin;
	}

	public BigDecimal getScdmSuggMargin() {
		return scdmSuggMargin;
	}

	public BigDecimal getFinalMargin() {
		return finalMargin;
	}

	public BigDecimal getCustomerAgrredMarginper() {
		return customerAgrredMarginper;
	}

}
