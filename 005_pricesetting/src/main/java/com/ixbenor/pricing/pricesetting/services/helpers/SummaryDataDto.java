/*
 * Carries one summary row made of identity and ownership strings, two counts, three dates with a
 * reopened marker, and six groups of money figures that each end with a delta price and a delta
 * percentage. It only stores what callers set: no delta is computed or checked against its base
 * amount, so keeping a group consistent is the caller's job. Lombok's toString prints all 32
 * fields in declaration order and shows null for any field that was never set.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.math.BigDecimal;
import java.util.Date;

import lombok.ToString;

@ToString
public class SummaryDataDto {

	/**
	 * name, id and lead are free-form strings, and nothing here ties id to name or rejects null or
	 * blank values.
	 */
	private String name;
	private String id;
	private String lead;
	/**
	 * The counts are Long wrappers rather than long, so an unset count stays null instead of
	 * reading as 0, and unboxing a null count into a long throws NullPointerException.
	 */
	private Long partcount;
	private Long noOfForeCastCostsChanged;
	private String division;
	private String sector;
	private String scdm;
	private String pricingCycleFreq;
	/**
	 * The Date fields hold and return the same object the caller passed, with no copy, and Date is
	 * mutable, so changing that object later also changes what this DTO reports.
	 */
	private Date lastWBGeneratedDate;
	private Date wBSubMittedDate;
	/**
	 * wbReOpened is a String, not a Boolean, so its values are whatever the caller writes. A
	 * reopened check must compare text, and null only means it was never set.
	 */
	private String wbReOpened;
	private Date customerAgreementReLoadedDate;
	/**
	 * The system group has two base amounts, systemExtdStdCost and systemExtdPP2, ahead of its
	 * delta pair, while every later group has a single base amount. The deltas are set on their
	 * own and are not derived from either base.
	 */
	private BigDecimal systemExtdStdCost;
	private BigDecimal systemExtdPP2;
	private BigDecimal systemDeltaPrice;
	private BigDecimal systemDeltaPercentage;
	/**
	 * Each of these groups pairs one amount with its delta price and delta percentage, and each is
	 * set by a separate call. For example, setting cmSuggPrice to 120 leaves cmDeltaPrice and
	 * cmDeltaPercentage unchanged, so a caller that updates a price must set its deltas too.
	 */
	private BigDecimal cmSuggPrice;
	private BigDecimal cmDeltaPrice;
	private BigDecimal cmDeltaPercentage;
	private BigDecimal scdmSuggPrice;
	private BigDecimal scdmDeltaPrice;
	private BigDecimal scdmDeltaPercentage;
	/**
	 * Compare these amounts with compareTo rather than equals, because BigDecimal equals also
	 * checks scale: 10.0 and 10.00 are unequal under equals, while compareTo returns 0.
	 */
	private BigDecimal customerSuggPrice;
	private BigDecimal customerSuggDeltaPrice;
	private BigDecimal customerSuggDeltaPercentage;
	private BigDecimal customerAgreedPrice;
	private BigDecimal customerAgreedDeltaPrice;
	private BigDecimal customerAgreedDeltaPercentage;
	private BigDecimal reOpenedChanges;
	private BigDecimal reOpenedChangesDeltaPrice;
	private BigDecimal reOpenedChangesDeltaPercentage;

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getLead() {
		return lead;
	}

	public Long getPartcount() {
		return partcount;
	}

	public Long getNoOfForeCastCostsChanged() {
		return noOfForeCastCostsChanged;
	}

	public String getDivision() {
		return division;
	}

	public String getSector() {
		return sector;
	}

	public String getScdm() {
		return scdm;
	}

	public String getPricingCycleFreq() {
		return pricingCycleFreq;
	}

	public Date getLastWBGeneratedDate() {
		return lastWBGeneratedDate;
	}

	public Date getWBSubMittedDate() {
		return wBSubMittedDate;
	}

	public String getWbReOpened() {
		return wbReOpened;
	}

	public Date getCustomerAgreementReLoadedDate() {
		return customerAgreementReLoadedDate;
	}

	public BigDecimal getSystemExtdStdCost() {
		return systemExtdStdCost;
	}

	public BigDecimal getSystemExtdPP2() {
		return systemExtdPP2;
	}

	public BigDecimal getSystemDeltaPrice() {
		return systemDeltaPrice;
	}

	public BigDecimal getSystemDeltaPercentage() {
		return systemDeltaPercentage;
	}

	public BigDecimal getCmSuggPrice() {
		return cmSuggPrice;
	}

	public BigDecimal getCmDeltaPrice() {
		return cmDeltaPrice;
	}

	public BigDecimal getCmDeltaPercentage() {
		return cmDeltaPercentage;
	}

	public BigDecimal getScdmSuggPrice() {
		return scdmSuggPrice;
	}

	public BigDecimal getScdmDeltaPrice() {
		return scdmDeltaPrice;
	}

	public BigDecimal getScdmDeltaPercentage() {
		return scdmDeltaPercentage;
	}

	public BigDecimal getCustomerSuggPrice() {
		return customerSuggPrice;
	}

	public BigDecimal getCustomerSuggDeltaPrice() {
		return customerSuggDeltaPrice;
	}

	public BigDecimal getCustomerSuggDeltaPercentage() {
		return customerSuggDeltaPercentage;
	}

	public BigDecimal getCustomerAgreedPrice() {
		return customerAgreedPrice;
	}

	public BigDecimal getCustomerAgreedDeltaPrice() {
		return customerAgreedDeltaPrice;
	}

	public BigDecimal getCustomerAgreedDeltaPercentage() {
		return customerAgreedDeltaPercentage;
	}

	public BigDecimal getReOpenedChanges() {
		return reOpenedChanges;
	}

	public BigDecimal getReOpenedChangesDeltaPrice() {
		return reOpenedChangesDeltaPrice;
	}

	public BigDecimal getReOpenedChangesDeltaPercentage() {
		return reOpenedChangesDeltaPercentage;
	}

	/**
	 * Setters assign the argument as given, with no null, sign or range check, so a negative count
	 * or a null amount is accepted and kept.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLead(String lead) {
		this.lead = lead;
	}

	public void setPartcount(Long partcount) {
		this.partcount = partcount;
	}

	public void setNoOfForeCastCostsChanged(Long noOfForeCastCostsChanged) {
		this.noOfForeCastCostsChanged = noOfForeCastCostsChanged;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public void setSector(String sector) {
		this.sector = sector;
	}

	public void setScdm(String scdm) {
		this.scdm = scdm;
	}

	public void setPricingCycleFreq(String pricingCycleFreq) {
		this.pricingCycleFreq = pricingCycleFreq;
	}

	public void setLastWBGeneratedDate(Date lastWBGeneratedDate) {
		this.lastWBGeneratedDate = lastWBGeneratedDate;
	}

	public void setWBSubMittedDate(Date wBSubMittedDate) {
		this.wBSubMittedDate = wBSubMittedDate;
	}

	public void setWbReOpened(String wbReOpened) {
		this.wbReOpened = wbReOpened;
	}

	public void setCustomerAgreementReLoadedDate(Date customerAgreementReLoadedDate) {
		this.customerAgreementReLoadedDate = customerAgreementReLoadedDate;
	}

	public void setSystemExtdStdCost(BigDecimal systemExtdStdCost) {
		this.systemExtdStdCost = systemExtdStdCost;
	}

	public void setSystemExtdPP2(BigDecimal systemExtdPP2) {
		this.systemExtdPP2 = systemExtdPP2;
	}

	public void setSystemDeltaPrice(BigDecimal systemDeltaPrice) {
		this.systemDeltaPrice = systemDeltaPrice;
	}

	public void setSystemDeltaPercentage(BigDecimal systemDeltaPercentage) {
		this.systemDeltaPercentage = systemDeltaPercentage;
	}

	public void setCmSuggPrice(BigDecimal cmSuggPrice) {
		this.cmSuggPrice = cmSuggPrice;
	}

	public void setCmDeltaPrice(BigDecimal cmDeltaPrice) {
		this.cmDeltaPrice = cmDeltaPrice;
	}

	public void setCmDeltaPercentage(BigDecimal cmDeltaPercentage) {
		this.cmDeltaPercentage = cmDeltaPercentage;
	}

	public void setScdmSuggPrice(BigDecimal scdmSuggPrice) {
		this.scdmSuggPrice = scdmSuggPrice;
	}

	public void setScdmDeltaPrice(BigDecimal scdmDeltaPrice) {
		this.scdmDeltaPrice = scdmDeltaPrice;
	}

	public void setScdmDeltaPercentage(BigDecimal scdmDeltaPercentage) {
		this.scdmDeltaPercentage = scdmDeltaPercentage;
	}

	public void setCustomerSuggPrice(BigDecimal customerSuggPrice) {
		this.customerSuggPrice = customerSuggPrice;
	}

	public void setCustomerSuggDeltaPrice(BigDecimal customerSuggDeltaPrice) {
		this.customerSuggDeltaPrice = customerSuggDeltaPrice;
	}

	public void setCustomerSuggDeltaPercentage(BigDecimal customerSuggDeltaPercentage) {
		this.customerSuggDeltaPercentage = customerSuggDeltaPercentage;
	}

	public void setCustomerAgreedPrice(BigDecimal customerAgreedPrice) {
		this.customerAgreedPrice = customerAgreedPrice;
	}

	public void setCustomerAgreedDeltaPrice(BigDecimal customerAgreedDeltaPrice) {
		this.customerAgreedDeltaPrice = customerAgreedDeltaPrice;
	}

	public void setCustomerAgreedDeltaPercentage(BigDecimal customerAgreedDeltaPercentage) {
		this.customerAgreedDeltaPercentage = customerAgreedDeltaPercentage;
	}

	public void setReOpenedChanges(BigDecimal reOpenedChanges) {
		this.reOpenedChanges = reOpenedChanges;
	}

	public void setReOpenedChangesDeltaPrice(BigDecimal reOpenedChangesDeltaPrice) {
		this.reOpenedChangesDeltaPrice = reOpenedChangesDeltaPrice;
	}

	public void setReOpenedChangesDeltaPercentage(BigDecimal reOpenedChangesDeltaPercentage) {
		this.reOpenedChangesDeltaPercentage = reOpenedChangesDeltaPercentage;
	}

}
