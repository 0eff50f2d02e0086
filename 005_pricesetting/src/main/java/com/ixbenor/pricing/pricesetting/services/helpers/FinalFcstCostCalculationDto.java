/*
 * Holds the inputs and results of one forecast-cost calculation as BigDecimal amounts and two text
 * fields, with no arithmetic of its own. Whoever fills it decides how the values relate. Every
 * field starts null, so readers must handle a cost or demand that was never set.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.math.BigDecimal;

import lombok.ToString;

@ToString
public class FinalFcstCostCalculationDto {

	/**
	 * BigDecimal values keep the scale they were set with, so compare them with compareTo; equals
	 * treats 2.5 and 2.50 as unequal.
	 */
	private BigDecimal finalFcstCost;

	private BigDecimal lastCycleFinalFcstCost;

	private BigDecimal grossDemand;

	/**
	 * Treated like the other amounts: a nullable BigDecimal with no range check, so zero or
	 * negative values pass through unchanged.
	 */
	private BigDecimal pp2;

	private String revenueClassification;

	private BigDecimal cmSuggPrice;

	private BigDecimal costEffect;

	private BigDecimal projectedSpend;

	/**
	 * Free text like revenueClassification; no set of allowed values is enforced here.
	 */
	private String cmRiskOppr;

	public BigDecimal getFinalFcstCost() {
		return finalFcstCost;
	}

	public BigDecimal getLastCycleFinalFcstCost() {
		return lastCycleFinalFcstCost;
	}

	public BigDecimal getGrossDemand() {
		return grossDemand;
	}

	public BigDecimal getPp2() {
		return pp2;
	}

	public String getRevenueClassification() {
		return revenueClassification;
	}

	public BigDecimal getCmSuggPrice() {
		return cmSuggPrice;
	}

	public BigDecimal getCostEffect() {
		return costEffect;
	}

	public BigDecimal getProjectedSpend() {
		return projectedSpend;
	}

	public String getCmRiskOppr() {
		return cmRiskOppr;
	}

	public void setFinalFcstCost(BigDecimal finalFcstCost) {
		this.finalFcstCost = finalFcstCost;
	}

	public void setLastCycleFinalFcstCost(BigDecimal lastCycleFinalFcstCost) {
		this.lastCycleFinalFcstCost = lastCycleFinalFcstCost;
	}

	public void setGrossDemand(BigDecimal grossDemand) {
		this.grossDemand = grossDemand;
	}

	public void setPp2(BigDecimal pp2) {
		this.pp2 = pp2;
	}

	public void setRevenueClassification(String revenueClassification) {
		this.revenueClassification = revenueClassification;
	}

	public void setCmSuggPrice(BigDecimal cmSuggPrice) {
		this.cmSuggPrice = cmSuggPrice;
	}

	public void setCostEffect(BigDecimal costEffect) {
		this.costEffect = costEffect;
	}

	public void setProjectedSpend(BigDecimal projectedSpend) {
		this.projectedSpend = projectedSpend;
	}

	public void setCmRiskOppr(String cmRiskOppr) {
		this.cmRiskOppr = cmRiskOppr;
	}

}
