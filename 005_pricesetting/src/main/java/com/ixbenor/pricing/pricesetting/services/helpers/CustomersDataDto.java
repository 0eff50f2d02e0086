/*
 * Holds one customer's descriptive fields and key dates, plus a single nested summary record. The
 * dates are mutable java.util.Date objects that are stored and returned as the same instance, so
 * changing one obtained from a getter alters this object too. Fields start null, and Lombok's
 * toString prints them all, including the nested record.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.util.Date;

import lombok.ToString;

@ToString
public class CustomersDataDto {

	private String customer;
	private String division;
	private String sector;
	private String scdm;
	private String pricingCycleFreq;
	private Date lastWBGeneratedDate;
	/**
	 * The field starts with a lowercase w while its accessors use WB. Bean-style tools take the
	 * property name from the accessors, so renaming either side changes how the value maps.
	 */
	private Date wBSubMittedDate;
	/**
	 * Kept as a String rather than a Boolean, and this class does not restrict which values it may
	 * hold.
	 */
	private String wbReOpened;
	private Date customerAgreementReLoadedDate;

	private SummaryDataDto summaryDataDto;

	public String getCustomer() {
		return customer;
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

	public SummaryDataDto getSummaryDataDto() {
		return summaryDataDto;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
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

	public void setSummaryDataDto(SummaryDataDto summaryDataDto) {
		this.summaryDataDto = summaryDataDto;
	}

}
