/*
 * Holds one commodity's row of SPV figures, one for each source: customer-agreed margin, SCDM
 * final, SCDM suggested, SCDM CM suggested and system final. Callers fill it through the setters
 * and read it back through the getters. Nothing is checked or computed here, so an unset field
 * stays null, and the Lombok toString prints all six fields in declaration order.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.math.BigDecimal;

import lombok.ToString;

@ToString
public class SpvTrendsSummaryDto {
	private String commodity;
	/**
	 * Amounts are BigDecimal, so compare them with compareTo, because equals also checks scale and
	 * treats 1.50 and 1.5 as unequal.
	 */
	private BigDecimal customerAgreedMarginSpv;
	private BigDecimal scdmFinalSpv;
	private BigDecimal scdmSuggSpv;
	private BigDecimal scdmCmSuggSpv;
	private BigDecimal systemfinalSpv;

	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}

	public void setCustomerAgreedMarginSpv(BigDecimal customerAgreedMarginSpv) {
		this.customerAgreedMarginSpv = customerAgreedMarginSpv;
	}

	public void setScdmFinalSpv(BigDecimal scdmFinalSpv) {
		this.scdmFinalSpv = scdmFinalSpv;
	}

	public void setScdmSuggSpv(BigDecimal scdmSuggSpv) {
		this.scdmSuggSpv = scdmSuggSpv;
	}

	public void setScdmCmSuggSpv(BigDecimal scdmCmSuggSpv) {
		this.scdmCmSuggSpv = scdmCmSuggSpv;
	}

	public void setSystemfinalSpv(BigDecimal systemfinalSpv) {
		this.systemfinalSpv = systemfinalSpv;
	}

	public String getCommodity() {
		return commodity;
	}

	public BigDecimal getCustomerAgreedMarginSpv() {
		return customerAgreedMarginSpv;
	}

	public BigDecimal getScdmFinalSpv() {
		return scdmFinalSpv;
	}

	public BigDecimal getScdmSuggSpv() {
		return scdmSuggSpv;
	}

	public BigDecimal getScdmCmSuggSpv() {
		return scdmCmSuggSpv;
	}

	public BigDecimal getSystemfinalSpv() {
		return systemfinalSpv;
	}

}
