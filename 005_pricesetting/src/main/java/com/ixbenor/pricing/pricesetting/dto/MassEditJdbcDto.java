/*
 * Mutable holder for one mass-edit row keyed by a jpnPlant string, with final price, margin,
 * delta, effect, SPV and FX-rate figures as BigDecimal; accessors are hand-written plain field
 * reads and writes, and only toString comes from Lombok.
 */
package com.ixbenor.pricing.pricesetting.dto;

import java.math.BigDecimal;

import lombok.ToString;

@ToString
public class MassEditJdbcDto {
	
	
	/**
	 * Kept as one combined string; nothing here splits it into separate jpn and plant parts.
	 */
	private String jpnPlant;
	private BigDecimal finalPrice;
	private BigDecimal finalMargin;
	private BigDecimal finalPriceDelta;
	private BigDecimal finalPriceEffect;
	private BigDecimal finalSPVPercentage;
	private BigDecimal finalSPVAmount;
	private BigDecimal customerCurrFXRate;
    
    /**
     * Each setter stores its argument as given, with no null check, scaling or rounding, so
     * amounts keep whatever scale the caller supplied.
     */
    public void setJpnPlant(String jpnPlant) {
		this.jpnPlant = jpnPlant;
	}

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

	public void setCustomerCurrFXRate(BigDecimal customerCurrFXRate) {
		this.customerCurrFXRate = customerCurrFXRate;
	}

	
    /**
     * Each getter returns the stored reference, so a field never set comes back as null.
     */
    public String getJpnPlant() {
		return jpnPlant;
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

	public BigDecimal getCustomerCurrFXRate() {
		return customerCurrFXRate;
	}


}
