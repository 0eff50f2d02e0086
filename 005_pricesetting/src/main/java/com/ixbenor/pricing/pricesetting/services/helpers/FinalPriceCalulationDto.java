/*
 * Gathers the figures of one final-price calculation alongside a customer-agreed set. These
 * include price, margin, delta, effect and percentage amounts, cost and demand inputs, an exchange
 * rate, and review fields. It computes nothing: each value is set and read exactly as given, and
 * Lombok's toString lists them all. Setters and getters can be called in any order, except that a
 * getter returns null until its setter has run.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.math.BigDecimal;

import lombok.ToString;

@ToString
public class FinalPriceCalulationDto {
	private BigDecimal finalPrice;
	private BigDecimal finalMargin;
	/**
	 * Not derived from finalPrice and lastCycleFinalPrice inside this class; the caller supplies
	 * it, so it can disagree with them if they are set inconsistently.
	 */
	private BigDecimal finalPriceDelta;
	private BigDecimal finalPriceEffect;
	private BigDecimal finalSPVPercentage;
	private BigDecimal finalSPVAmount;
	private BigDecimal custCurrFinalJPNPrice;
	private BigDecimal finalFcstCost;
	private BigDecimal lastCycleFinalPrice;
	private BigDecimal grossDmd;
	/**
	 * Held next to custCurrFinalJPNPrice and custCurrCustAgreedPrice, but nothing here multiplies
	 * by it; those customer-currency values are stored as given rather than computed from this
	 * rate.
	 */
	private BigDecimal customerCurrFXRate;
	private BigDecimal pp2;

	/**
	 * Starts null, a third state beside true and false; unboxing it in a condition throws
	 * NullPointerException while it is unset.
	 */
	private Boolean isReviewed;
	private String scdmNotes;
	/**
	 * An Integer code with no range check in this class; it stays null until set.
	 */
	private Integer scdmReason;
	/**
	 * The custAgreed fields are independent of the final ones: setting any of them leaves
	 * finalPrice, finalMargin and finalPriceEffect unchanged.
	 */
	private BigDecimal custAgreedPrice;
	private BigDecimal custAgreedMargin;
	private BigDecimal custAgreedPriceEffect;
	private BigDecimal custCurrCustAgreedPrice;

	public void setFinalPrice(BigDecimal finalPrice) {
		this.finalPrice = finalPrice;
	}

	public void setFinalMargin(BigDecimal finalMargin) {
		this.finalMargin = finalMargin;
	}

	public void setFinalPriceDelta(BigDecimal finalPriceDelta) {
		this.finalPriceDelta = finalPriceDelta;
	}

	public void setFinalPriceEffect(BigDecimal finalPriceEffect) {
		this.finalPriceEffect = finalPriceEffect;
	}

	public void setFinalSPVPercentage(BigDecimal finalSPVPercentage) {
		this.finalSPVPercentage = finalSPVPercentage;
	}

	public void setFinalSPVAmount(BigDecimal finalSPVAmount) {
		this.finalSPVAmount = finalSPVAmount;
	}

	public void setCustCurrFinalJPNPrice(BigDecimal custCurrFinalJPNPrice) {
		this.custCurrFinalJPNPrice = custCurrFinalJPNPrice;
	}

	public void setFinalFcstCost(BigDecimal finalFcstCost) {
		this.finalFcstCost = finalFcstCost;
	}

	public void setLastCycleFinalPrice(BigDecimal lastCycleFinalPrice) {
		this.lastCycleFinalPrice = lastCycleFinalPrice;
	}

	public void setGrossDmd(BigDecimal grossDmd) {
		this.grossDmd = grossDmd;
	}

	public void setCustomerCurrFXRate(BigDecimal customerCurrFXRate) {
		this.customerCurrFXRate = customerCurrFXRate;
	}

	public void setPp2(BigDecimal pp2) {
		this.pp2 = pp2;
	}

	public void setIsReviewed(Boolean isReviewed) {
		this.isReviewed = isReviewed;
	}

	public void setScdmNotes(String scdmNotes) {
		this.scdmNotes = scdmNotes;
	}

	public void setScdmReason(Integer scdmReason) {
		this.scdmReason = scdmReason;
	}

	public void setCustAgreedPrice(BigDecimal custAgreedPrice) {
		this.custAgreedPrice = custAgreedPrice;
	}

	public void setCustAgreedMargin(BigDecimal custAgreedMargin) {
		this.custAgreedMargin = custAgreedMargin;
	}

	public void setCustAgreedPriceEffect(BigDecimal custAgreedPriceEffect) {
		this.custAgreedPriceEffect = custAgreedPriceEffect;
	}

	public void setCustCurrCustAgreedPrice(BigDecimal custCurrCustAgreedPrice) {
		this.custCurrCustAgreedPrice = custCurrCustAgreedPrice;
	}

	public BigDecimal getFinalPrice() {
		return finalPrice;
	}

	public BigDecimal getFinalMargin() {
		return finalMargin;
	}

	public BigDecimal getFinalPriceDelta() {
		return finalPriceDelta;
	}

	public BigDecimal getFinalPriceEffect() {
		return finalPriceEffect;
	}

	public BigDecimal getFinalSPVPercentage() {
		return finalSPVPercentage;
	}

	public BigDecimal getFinalSPVAmount() {
		return finalSPVAmount;
	}

	public BigDecimal getCustCurrFinalJPNPrice() {
		return custCurrFinalJPNPrice;
	}

	public BigDecimal getFinalFcstCost() {
		return finalFcstCost;
	}

	public BigDecimal getLastCycleFinalPrice() {
		return lastCycleFinalPrice;
	}

	public BigDecimal getGrossDmd() {
		return grossDmd;
	}

	public BigDecimal getCustomerCurrFXRate() {
		return customerCurrFXRate;
	}

	public BigDecimal getPp2() {
		return pp2;
	}

	public Boolean getIsReviewed() {
		return isReviewed;
	}

	public String getScdmNotes() {
		return scdmNotes;
	}

	public Integer getScdmReason() {
		return scdmReason;
	}

	public BigDecimal getCustAgreedPrice() {
		return custAgreedPrice;
	}

	public BigDecimal getCustAgreedMargin() {
		return custAgreedMargin;
	}

	public BigDecimal getCustAgreedPriceEffect() {
		return custAgreedPriceEffect;
	}

	public BigDecimal getCustCurrCustAgreedPrice() {
		return custCurrCustAgreedPrice;
	}

}
