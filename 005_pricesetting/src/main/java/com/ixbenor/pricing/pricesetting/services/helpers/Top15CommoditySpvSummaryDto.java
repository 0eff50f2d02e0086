/*
 * Holds one commodity's row: its JPN count and a current and a previous SPV amount, named in USd.
 * The fields are unchecked and null until set, and toString prints all four.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.math.BigDecimal;
import java.math.BigInteger;

import lombok.ToString;

@ToString
public class Top15CommoditySpvSummaryDto {

	private String commodity;
	private BigInteger jpnCount;
	/**
	 * Compare these amounts with compareTo, because equals also checks scale and treats 3.0 and
	 * 3.00 as different.
	 */
	private BigDecimal currentSpvUSd;
	private BigDecimal perviousSpvUsd;


	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}

	public void setJpnCount(BigInteger jpnCount) {
		this.jpnCount = jpnCount;
	}

	public void setCurrentSpvUSd(BigDecimal currentSpvUSd) {
		this.currentSpvUSd = currentSpvUSd;
	}

	public void setPerviousSpvUsd(BigDecimal perviousSpvUsd) {
		this.perviousSpvUsd = perviousSpvUsd;
	}

	public String getCommodity() {
		return commodity;
	}

	public BigInteger getJpnCount() {
		return jpnCount;
	}

	public BigDecimal getCurrentSpvUSd() {
		return currentSpvUSd;
	}

	public BigDecimal getPerviousSpvUsd() {
		return perviousSpvUsd;
	}

}
