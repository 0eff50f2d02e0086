/*
 * Holds forty-eight independent values as a plain mutable bean: a caller builds it with the
 * implicit no-argument constructor, fills it through the setters, reads it back through the
 * getters, and toString renders every field in declaration order. No method checks, converts or
 * relates one field to another, so each field stays null until set and then holds exactly the
 * reference passed in. Numeric values use BigDecimal, dates and flag-like values are kept as text,
 * and the item number is a boxed Integer. The class defines no equals or hashCode, so two
 * instances with identical values are unequal under equals and hash by identity.
 */
package com.ixbenor.pricing.master.utils;

import java.math.BigDecimal;

public class SatViewUiDto {

    /**
     * Text fields are stored as given, with no trimming or validation, so an empty string and null
     * remain distinct values.
     */
    private String jpn;
    private String plant;
    private String sourcingOwner;
    private String customer;
    private String sector;
    private String quotedCurr;
    /**
     * BigDecimal keeps the scale it was set with and nothing rounds it here, so 12.5 and 12.50
     * round-trip unchanged but print differently in toString.
     */
    private BigDecimal supplierQuotedCost;
    /**
     * Nothing here fixes whether a value like 12 means twelve percent or a fraction, so writers
     * and readers of these percentage fields must agree on the scale.
     */
    private BigDecimal satPct;
    private BigDecimal sapPct;
    private String mpn;
    private String correctedMPN;
    private BigDecimal priorQuotedPrice;
    private BigDecimal priorSatPct;
    private BigDecimal quotedCostUsd;
    private String mfr;
    private String supplier;
    /**
     * The four date fields are plain strings, so no format is checked and a start date later than
     * the end date is accepted; any ordering or comparison must parse them first.
     */
    private String quoteUploadDate;
    private String sourcedDate;
    private String quoteStartDate;
    private String quoteEndDate;
    private String src90Days;
    private BigDecimal leadTime;
    private BigDecimal minimumOrderQuantity;
    private String incoterm;
    private BigDecimal orderIncrement;
    private String paymentTerms;
    private BigDecimal cancellationWindow;
    private String countryOfOrigin;
    /**
     * Unlike the BigDecimal price fields this one is text, so any non-numeric content is accepted
     * and arithmetic on it needs parsing by the caller.
     */
    private String customerPrice;
    /**
     * Flag-like values such as this one and the disputed and no-bid fields are kept as strings, so
     * "Y", "true", an empty string and null are all accepted, and nothing maps them to a boolean.
     */
    private String nonCancellableNonReturnable;
    private BigDecimal totalCostOwnership;
    private String disputeComment;
    private String disputeReason;
    private String disputedFlag;
    private BigDecimal aml;
    private String supplyChain;
    private String noBid;
    private String noBidReason;
    private BigDecimal grossDemand;
    private BigDecimal std;
    /**
     * These three values are set independently, and no ordering or relation between them is
     * enforced.
     */
    private BigDecimal pp1;
    private BigDecimal pp2;
    private BigDecimal pp3;
    /**
     * Highest and lowest prices and their quantities are set one by one, so nothing guarantees
     * highestPrice is at least lowestPrice or that each price has a matching quantity.
     */
    private BigDecimal highestPrice;
    private BigDecimal highestPriceQty;
    private BigDecimal lowestPrice;
    private BigDecimal lowestPriceQty;
    /**
     * Boxed so that an unset item number can be null; assigning it to an int while unset throws
     * NullPointerException through auto-unboxing.
     */
    private Integer quoteItemNumber;

    /**
     * Getters hand back the stored reference; because String and BigDecimal are immutable, a
     * caller cannot change the stored value through the returned object.
     */
    public String getJpn() {
        return jpn;
    }

    public String getPlant() {
        return plant;
    }

    public String getSourcingOwner() {
        return sourcingOwner;
    }

    public String getCustomer() {
        return customer;
    }

    public String getSector() {
        return sector;
    }

    public String getQuotedCurr() {
        return quotedCurr;
    }

    public BigDecimal getSupplierQuotedCost() {
        return supplierQuotedCost;
    }

    public BigDecimal getSatPct() {
        return satPct;
    }

    public BigDecimal getSapPct() {
        return sapPct;
    }

    public String getMpn() {
        return mpn;
    }

    public String getCorrectedMPN() {
        return correctedMPN;
    }

    public BigDecimal getPriorQuotedPrice() {
        return priorQuotedPrice;
    }

    public BigDecimal getPriorSatPct() {
        return priorSatPct;
    }

    public BigDecimal getQuotedCostUsd() {
        return quotedCostUsd;
    }

    public String getMfr() {
        return mfr;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getQuoteUploadDate() {
        return quoteUploadDate;
    }

    public String getSourcedDate() {
        return sourcedDate;
    }

    public String getQuoteStartDate() {
        return quoteStartDate;
    }

    public String getQuoteEndDate() {
        return quoteEndDate;
    }

    public String getSrc90Days() {
        return src90Days;
    }

    public BigDecimal getLeadTime() {
        return leadTime;
    }

    public BigDecimal getMinimumOrderQuantity() {
        return minimumOrderQuantity;
    }

    public String getIncoterm() {
        return incoterm;
    }

    public BigDecimal getOrderIncrement() {
        return orderIncrement;
    }

    public String getPaymentTerms() {
        return paymentTerms;
    }

    public BigDecimal getCancellationWindow() {
        return cancellationWindow;
    }

    public String getCountryOfOrigin() {
        return countryOfOrigin;
    }

    public String getCustomerPrice() {
        return customerPrice;
    }

    public String getNonCancellableNonReturnable() {
        return nonCancellableNonReturnable;
    }

    public BigDecimal getTotalCostOwnership() {
        return totalCostOwnership;
    }

    public String getDisputeComment() {
        return disputeComment;
    }

    public String getDisputeReason() {
        return disputeReason;
    }

    public String getDisputedFlag() {
        return disputedFlag;
    }

    public BigDecimal getAml() {
        return aml;
    }

    public String getSupplyChain() {
        return supplyChain;
    }

    public String getNoBid() {
        return noBid;
    }

    public String getNoBidReason() {
        return noBidReason;
    }

    public BigDecimal getGrossDemand() {
        return grossDemand;
    }

    public BigDecimal getStd() {
        return std;
    }

    public BigDecimal getPp1() {
        return pp1;
    }

    public BigDecimal getPp2() {
        return pp2;
    }

    public BigDecimal getPp3() {
        return pp3;
    }

    public BigDecimal getHighestPrice() {
        return highestPrice;
    }

    public BigDecimal getHighestPriceQty() {
        return highestPriceQty;
    }

    public BigDecimal getLowestPrice() {
        return lowestPrice;
    }

    public BigDecimal getLowestPriceQty() {
        return lowestPriceQty;
    }

    /**
     * Returns null until setQuoteItemNumber has been called with a non-null value.
     */
    public Integer getQuoteItemNumber() {
        return quoteItemNumber;
    }

    /**
     * Setters accept null and overwrite any earlier value, so passing null clears a field; none of
     * them validates its argument or updates any other field.
     */
    public void setJpn(String jpn) {
        this.jpn = jpn;
    }

    public void setPlant(String plant) {
        this.plant = plant;
    }

    public void setSourcingOwner(String sourcingOwner) {
        this.sourcingOwner = sourcingOwner;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public void setQuotedCurr(String quotedCurr) {
        this.quotedCurr = quotedCurr;
    }

    public void setSupplierQuotedCost(BigDecimal supplierQuotedCost) {
        this.supplierQuotedCost = supplierQuotedCost;
    }

    public void setSatPct(BigDecimal satPct) {
        this.satPct = satPct;
    }

    public void setSapPct(BigDecimal sapPct) {
        this.sapPct = sapPct;
    }

    public void setMpn(String mpn) {
        this.mpn = mpn;
    }

    public void setCorrectedMPN(String correctedMPN) {
        this.correctedMPN = correctedMPN;
    }

    public void setPriorQuotedPrice(BigDecimal priorQuotedPrice) {
        this.priorQuotedPrice = priorQuotedPrice;
    }

    public void setPriorSatPct(BigDecimal priorSatPct) {
        this.priorSatPct = priorSatPct;
    }

    public void setQuotedCostUsd(BigDecimal quotedCostUsd) {
        this.quotedCostUsd = quotedCostUsd;
    }

    public void setMfr(String mfr) {
        this.mfr = mfr;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setQuoteUploadDate(String quoteUploadDate) {
        this.quoteUploadDate = quoteUploadDate;
    }

    public void setSourcedDate(String sourcedDate) {
        this.sourcedDate = sourcedDate;
    }

    public void setQuoteStartDate(String quoteStartDate) {
        this.quoteStartDate = quoteStartDate;
    }

    public void setQuoteEndDate(String quoteEndDate) {
        this.quoteEndDate = quoteEndDate;
    }

    public void setSrc90Days(String src90Days) {
        this.src90Days = src90Days;
    }

    public void setLeadTime(BigDecimal leadTime) {
        this.leadTime = leadTime;
    }

    public void setMinimumOrderQuantity(BigDecimal minimumOrderQuantity) {
        this.minimumOrderQuantity = minimumOrderQuantity;
    }

    public void setIncoterm(String incoterm) {
        this.incoterm = incoterm;
    }

    public void setOrderIncrement(BigDecimal orderIncrement) {
        this.orderIncrement = orderIncrement;
    }

    public void setPaymentTerms(String paymentTerms) {
        this.paymentTerms = paymentTerms;
    }

    public void setCancellationWindow(BigDecimal cancellationWindow) {
        this.cancellationWindow = cancellationWindow;
    }

    public void setCountryOfOrigin(String countryOfOrigin) {
        this.countryOfOrigin = countryOfOrigin;
    }

    public void setCustomerPrice(String customerPrice) {
        this.customerPrice = customerPrice;
    }

    public void setNonCancellableNonReturnable(String nonCancellableNonReturnable) {
        this.nonCancellableNonReturnable = nonCancellableNonReturnable;
    }

    public void setTotalCostOwnership(BigDecimal totalCostOwnership) {
        this.totalCostOwnership = totalCostOwnership;
    }

    public void setDisputeComment(String disputeComment) {
        this.disputeComment = disputeComment;
    }

    public void setDisputeReason(String disputeReason) {
        this.disputeReason = disputeReason;
    }

    public void setDisputedFlag(String disputedFlag) {
        this.disputedFlag = disputedFlag;
    }

    public void setAml(BigDecimal aml) {
        this.aml = aml;
    }

    public void setSupplyChain(String supplyChain) {
        this.supplyChain = supplyChain;
    }

    public void setNoBid(String noBid) {
        this.noBid = noBid;
    }

    public void setNoBidReason(String noBidReason) {
        this.noBidReason = noBidReason;
    }

    public void setGrossDemand(BigDecimal grossDemand) {
        this.grossDemand = grossDemand;
    }

    public void setStd(BigDecimal std) {
        this.std = std;
    }

    public void setPp1(BigDecimal pp1) {
        this.pp1 = pp1;
    }

    public void setPp2(BigDecimal pp2) {
        this.pp2 = pp2;
    }

    public void setPp3(BigDecimal pp3) {
        this.pp3 = pp3;
    }

    public void setHighestPrice(BigDecimal highestPrice) {
        this.highestPrice = highestPrice;
    }

    public void setHighestPriceQty(BigDecimal highestPriceQty) {
        this.highestPriceQty = highestPriceQty;
    }

    public void setLowestPrice(BigDecimal lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public void setLowestPriceQty(BigDecimal lowestPriceQty) {
        this.lowestPriceQty = lowestPriceQty;
    }

    public void setQuoteItemNumber(Integer quoteItemNumber) {
        this.quoteItemNumber = quoteItemNumber;
    }

    /**
     * Reads each field through its getter, so an unset field prints as "null": with only jpn set
     * to "A" the output starts "SatViewUiDto(jpn=A, plant=null, sourcingOwner=null". BigDecimal
     * values use their own toString, which can show exponent notation, so new BigDecimal("1E+3")
     * prints as 1E+3.
     */
    public String toString() {
        return "SatViewUiDto(jpn=" + this.getJpn() + ", plant=" + this.getPlant() + ", sourcingOwner=" + this.getSourcingOwner() + ", customer=" + this.getCustomer() + ", sector=" + this.getSector() + ", quotedCurr=" + this.getQuotedCurr() + ", supplierQuotedCost=" + this.getSupplierQuotedCost() + ", satPct=" + this.getSatPct() + ", sapPct=" + this.getSapPct() + ", mpn=" + this.getMpn() + ", correctedMPN=" + this.getCorrectedMPN() + ", priorQuotedPrice=" + this.getPriorQuotedPrice() + ", priorSatPct=" + this.getPriorSatPct() + ", quotedCostUsd=" + this.getQuotedCostUsd() + ", mfr=" + this.getMfr() + ", supplier=" + this.getSupplier() + ", quoteUploadDate=" + this.getQuoteUploadDate() + ", sourcedDate=" + this.getSourcedDate() + ", quoteStartDate=" + this.getQuoteStartDate() + ", quoteEndDate=" + this.getQuoteEndDate() + ", src90Days=" + this.getSrc90Days() + ", leadTime=" + this.getLeadTime() + ", minimumOrderQuantity=" + this.getMinimumOrderQuantity() + ", incoterm=" + this.getIncoterm() + ", orderIncrement=" + this.getOrderIncrement() + ", paymentTerms=" + this.getPaymentTerms() + ", cancellationWindow=" + this.getCancellationWindow() + ", countryOfOrigin=" + this.getCountryOfOrigin() + ", customerPrice=" + this.getCustomerPrice() + ", nonCancellableNonReturnable=" + this.getNonCancellableNonReturnable() + ", totalCostOwnership=" + this.getTotalCostOwnership() + ", disputeComment=" + this.getDisputeComment() + ", disputeReason=" + this.getDisputeReason() + ", disputedFlag=" + this.getDisputedFlag() + ", aml=" + this.getAml() + ", supplyChain=" + this.getSupplyChain() + ", noBid=" + this.getNoBid() + ", noBidReason=" + this.getNoBidReason() + ", grossDemand=" + this.getGrossDemand() + ", std=" + this.getStd() + ", pp1=" + this.getPp1() + ", pp2=" + this.getPp2() + ", pp3=" + this.getPp3() + ", highestPrice=" + this.getHighestPrice() + ", highestPriceQty=" + this.getHighestPriceQty() + ", lowestPrice=" + this.getLowestPrice() + ", lowestPriceQty=" + this.getLowestPriceQty() + ", quoteItemNumber=" + this.getQuoteItemNumber() + ")";
    }
}
