/*
 * Carries one workbook row for a UI: identifiers, quote cycle and status text, audit stamps, money
 * totals and several flags. It has no behaviour beyond plain get/set pairs and a Lombok toString
 * over every field. All dates are plain strings, so their format is whatever the filler supplies,
 * and nothing here parses or checks them.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.math.BigDecimal;

import lombok.ToString;

@ToString
public class CustomerWorkbooksUiDto {

	private String workbookId;
	private String customerId;
	private String workbookName;
	/**
	 * Boxed Integer, so it is null until set; assigning it to an int before then throws
	 * NullPointerException.
	 */
	private Integer partCount;
	private String quoteCycle;
	private String quoteStartDate;
	private String quoteDeadline;
	/**
	 * Amounts are BigDecimal and keep the scale they are given. compareTo ignores scale, while
	 * equals treats 5.0 and 5.00 as different, so use compareTo when checking totals.
	 */
	private BigDecimal finalSpv;
	private String status;
	private String owner;
	/**
	 * Audit stamps are strings as well, and nothing in this class fills them in automatically.
	 */
	private String createdOn;
	private String createdBy;
	private String updatedOn;
	private String updatedBy;
	/**
	 * The Boolean flags start null, a third state beside true and false; testing one directly in
	 * an if unboxes it and fails with NullPointerException while unset.
	 */
	private Boolean isDeleted;
	/**
	 * Held per row like every other field; this class neither counts records nor checks the value
	 * against anything.
	 */
	private Integer totalRecords;
	private String submittedOn;
	private String completedOn;
	private Boolean isReprice;
	private String repriceDate;
	private Boolean isRegenerated;
	private String regeneratedDate;
	private BigDecimal totalFinalSpvPer;
	private BigDecimal totalFinalPrice;
	/**
	 * The lowercase p carries into the accessor names, and bean-based mappers derive the property
	 * name from those accessors, so renaming this means renaming getCustomerprofileId and
	 * setCustomerprofileId together.
	 */
	private String customerprofileId;
	private Boolean isRevoked;

	public String getWorkbookId() {
		return workbookId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getWorkbookName() {
		return workbookName;
	}

	public Integer getPartCount() {
		return partCount;
	}

	public String getQuoteCycle() {
		return quoteCycle;
	}

	public String getQuoteStartDate() {
		return quoteStartDate;
	}

	public String getQuoteDeadline() {
		return quoteDeadline;
	}

	public BigDecimal getFinalSpv() {
		return finalSpv;
	}

	public String getStatus() {
		return status;
	}

	public String getOwner() {
		return owner;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getUpdatedOn() {
		return updatedOn;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	/**
	 * Accessors for the Boolean flags are named getIs rather than is, so JavaBeans introspection
	 * reports properties such as isDeleted and isReprice, not deleted and reprice.
	 */
	public Boolean getIsDeleted() {
		return isDeleted;
	}

	public Integer getTotalRecords() {
		return totalRecords;
	}

	public String getSubmittedOn() {
		return submittedOn;
	}

	public String getCompletedOn() {
		return completedOn;
	}

	public Boolean getIsReprice() {
		return isReprice;
	}

	public String getRepriceDate() {
		return repriceDate;
	}

	public Boolean getIsRegenerated() {
		return isRegenerated;
	}

	public String getRegeneratedDate() {
		return regeneratedDate;
	}

	public BigDecimal getTotalFinalSpvPer() {
		return totalFinalSpvPer;
	}

	public BigDecimal getTotalFinalPrice() {
		return totalFinalPrice;
	}

	public String getCustomerprofileId() {
		return customerprofileId;
	}

	public Boolean getIsRevoked() {
		return isRevoked;
	}

	public void setWorkbookId(String workbookId) {
		this.workbookId = workbookId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setWorkbookName(String workbookName) {
		this.workbookName = workbookName;
	}

	public void setPartCount(Integer partCount) {
		this.partCount = partCount;
	}

	public void setQuoteCycle(String quoteCycle) {
		this.quoteCycle = quoteCycle;
	}

	public void setQuoteStartDate(String quoteStartDate) {
		this.quoteStartDate = quoteStartDate;
	}

	public void setQuoteDeadline(String quoteDeadline) {
		this.quoteDeadline = quoteDeadline;
	}

	public void setFinalSpv(BigDecimal finalSpv) {
		this.finalSpv = finalSpv;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public void setIsDeleted(Boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public void setTotalRecords(Integer totalRecords) {
		this.totalRecords = totalRecords;
	}

	public void setSubmittedOn(String submittedOn) {
		this.submittedOn = submittedOn;
	}

	public void setCompletedOn(String completedOn) {
		this.completedOn = completedOn;
	}

	public void setIsReprice(Boolean isReprice) {
		this.isReprice = isReprice;
	}

	public void setRepriceDate(String repriceDate) {
		this.repriceDate = repriceDate;
	}

	public void setIsRegenerated(Boolean isRegenerated) {
		this.isRegenerated = isRegenerated;
	}

	public void setRegeneratedDate(String regeneratedDate) {
		this.regeneratedDate = regeneratedDate;
	}

	public void setTotalFinalSpvPer(BigDecimal totalFinalSpvPer) {
		this.totalFinalSpvPer = totalFinalSpvPer;
	}

	public void setTotalFinalPrice(BigDecimal totalFinalPrice) {
		this.totalFinalPrice = totalFinalPrice;
	}

	public void setCustomerprofileId(String customerprofileId) {
		this.customerprofileId = customerprofileId;
	}

	public void setIsRevoked(Boolean isRevoked) {
		this.isRevoked = isRevoked;
	}

}
