/*
 * Holds one sourcing-master record as a mutable bean: a JpnSourcingMasterDoPk key plus quoted
 * costs and percentages, supplier and quote dates, supply terms, dispute and no-bid details, and
 * update and deletion markers. Each field starts null and changes only through its setter, and
 * each getter returns the stored reference unchanged, with no conversion or defaulting. The class
 * extends BaseDto and adds a validity hook that always answers true and a validate method that
 * accepts every operation. toString reads each field through its getter in declaration order, so
 * it shows whatever the setters last stored.
 */
package com.ixbenor.pricing.master.dto;

import com.ixbenor.pricing.master.entities.JpnSourcingMasterDoPk;
import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.math.BigDecimal;
import java.util.Date;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor and stay
 * empty until setters run.
 */
public class JpnSourcingMasterDto extends BaseDto {
    /**
     * The key object is held by reference, so changing it after setJpnSourcingMasterId also
     * changes what this DTO reports.
     */
    private JpnSourcingMasterDoPk jpnSourcingMasterId;
    /**
     * Amounts and percentages are BigDecimal and keep the exact digits and scale given to the
     * setter: 1.50 and 1.5 print differently in toString and are unequal under BigDecimal.equals,
     * though compareTo treats them as the same.
     */
    private java.math.BigDecimal supplierQuotedCost;
    private java.math.BigDecimal priorQuotedPrice;
    private java.math.BigDecimal priorSatPct;
    private String quotedCurr;
    private java.math.BigDecimal satPct;
    private java.math.BigDecimal sapPct;
    private String correctedMPN;
    private String supplier;
    /**
     * The three quote dates are independent; nothing here checks their order, so an end date
     * before the start date is stored as given.
     */
    private Date quoteUploadDate;
    private Date quoteStartDate;
    private Date quoteEndDate;
    private String src90Days;
    /**
     * lt, moq, oi, cancWindow and tco are numeric while it, pt, coo, cp, ncnr and sc are Strings,
     * and all of them pass through their setters without range or format checks, so zero, negative
     * or null values are kept.
     */
    private java.math.BigDecimal lt;
    private java.math.BigDecimal moq;
    private String it;
    private java.math.BigDecimal oi;
    private String pt;
    private java.math.BigDecimal cancWindow;
    private String coo;
    private String cp;
    private String ncnr;
    private java.math.BigDecimal tco;
    /**
     * Dispute and no-bid values are separate fields, so a reason can be set without its matching
     * flag, and no code here links them.
     */
    private String disputeComment;
    private String disputeReason;
    private String disputedFlag;
    private String sc;
    private String noBidReason;
    private String noBid;
    private Date updatedAt;
    /**
     * The deletion marker is a String, not a boolean, so null and any text are accepted.
     */
    private String deletionFlag;

    /**
     * Returns Boolean.TRUE for every instance, whatever the fields hold, even when every field is
     * null.
     */
    public Boolean getValidForUsage() {
        return true;
    }

    /**
     * Performs no checks and never throws InvalidInputFault for any EnOperation, so any field
     * combination passes.
     */
    public void validate(EnOperation enOperation) throws InvalidInputFault {

    }

    public JpnSourcingMasterDoPk getJpnSourcingMasterId() {
        return jpnSourcingMasterId;
    }

    public BigDecimal getSupplierQuotedCost() {
        return supplierQuotedCost;
    }

    public BigDecimal getPriorQuotedPrice() {
        return priorQuotedPrice;
    }

    public BigDecimal getPriorSatPct() {
        return priorSatPct;
    }

    public String getQuotedCurr() {
        return quotedCurr;
    }

    public BigDecimal getSatPct() {
        return satPct;
    }

    public BigDecimal getSapPct() {
        return sapPct;
    }

    public String getCorrectedMPN() {
        return correctedMPN;
    }

    public String getSupplier() {
        return supplier;
    }

    /**
     * Date getters return the stored object itself, so a caller that calls setTime on the result
     * alters this DTO.
     */
    public Date getQuoteUploadDate() {
        return quoteUploadDate;
    }

    public Date getQuoteStartDate() {
        return quoteStartDate;
    }

    public Date getQuoteEndDate() {
        return quoteEndDate;
    }

    public String getSrc90Days() {
        return src90Days;
    }

    public BigDecimal getLt() {
        return lt;
    }

    public BigDecimal getMoq() {
        return moq;
    }

    public String getIt() {
        return it;
    }

    public BigDecimal getOi() {
        return oi;
    }

    public String getPt() {
        return pt;
    }

    public BigDecimal getCancWindow() {
        return cancWindow;
    }

    public String getCoo() {
        return coo;
    }

    public String getCp() {
        return cp;
    }

    public String getNcnr() {
        return ncnr;
    }

    public BigDecimal getTco() {
        return tco;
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

    public String getSc() {
        return sc;
    }

    public String getNoBidReason() {
        return noBidReason;
    }

    public String getNoBid() {
        return noBid;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getDeletionFlag() {
        return deletionFlag;
    }

    public void setJpnSourcingMasterId(JpnSourcingMasterDoPk jpnSourcingMasterId) {
        this.jpnSourcingMasterId = jpnSourcingMasterId;
    }

    public void setSupplierQuotedCost(BigDecimal supplierQuotedCost) {
        this.supplierQuotedCost = supplierQuotedCost;
    }

    public void setPriorQuotedPrice(BigDecimal priorQuotedPrice) {
        this.priorQuotedPrice = priorQuotedPrice;
    }

    public void setPriorSatPct(BigDecimal priorSatPct) {
        this.priorSatPct = priorSatPct;
    }

    public void setQuotedCurr(String quotedCurr) {
        this.quotedCurr = quotedCurr;
    }

    public void setSatPct(BigDecimal satPct) {
        this.satPct = satPct;
    }

    public void setSapPct(BigDecimal sapPct) {
        this.sapPct = sapPct;
    }

    public void setCorrectedMPN(String correctedMPN) {
        this.correctedMPN = correctedMPN;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    /**
     * Date setters keep the caller's object, so later changes to it show through the getters and
     * toString.
     */
    public void setQuoteUploadDate(Date quoteUploadDate) {
        this.quoteUploadDate = quoteUploadDate;
    }

    public void setQuoteStartDate(Date quoteStartDate) {
        this.quoteStartDate = quoteStartDate;
    }

    public void setQuoteEndDate(Date quoteEndDate) {
        this.quoteEndDate = quoteEndDate;
    }

    public void setSrc90Days(String src90Days) {
        this.src90Days = src90Days;
    }

    public void setLt(BigDecimal lt) {
        this.lt = lt;
    }

    public void setMoq(BigDecimal moq) {
        this.moq = moq;
    }

    public void setIt(String it) {
        this.it = it;
    }

    public void setOi(BigDecimal oi) {
        this.oi = oi;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public void setCancWindow(BigDecimal cancWindow) {
        this.cancWindow = cancWindow;
    }

    public void setCoo(String coo) {
        this.coo = coo;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setNcnr(String ncnr) {
        this.ncnr = ncnr;
    }

    public void setTco(BigDecimal tco) {
        this.tco = tco;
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

    public void setSc(String sc) {
        this.sc = sc;
    }

    public void setNoBidReason(String noBidReason) {
        this.noBidReason = noBidReason;
    }

    public void setNoBid(String noBid) {
        this.noBid = noBid;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setDeletionFlag(String deletionFlag) {
        this.deletionFlag = deletionFlag;
    }

    @Override
    public String toString() {
        // String concatenation turns null fields into the text null, and dates print through
        // Date.toString in the JVM default time zone. BigDecimal.toString can switch to exponent
        // form, so a value with scale -3 such as 1E+3 prints as 1E+3, not 1000.
        return "JpnSourcingMasterDto(jpnSourcingMasterId=" + this.getJpnSourcingMasterId() + ", supplierQuotedCost=" + this.getSupplierQuotedCost() + ", priorQuotedPrice=" + this.getPriorQuotedPrice() + ", priorSatPct=" + this.getPriorSatPct() + ", quotedCurr=" + this.getQuotedCurr() + ", satPct=" + this.getSatPct() + ", sapPct=" + this.getSapPct() + ", correctedMPN=" + this.getCorrectedMPN() + ", supplier=" + this.getSupplier() + ", quoteUploadDate=" + this.getQuoteUploadDate() + ", quoteStartDate=" + this.getQuoteStartDate() + ", quoteEndDate=" + this.getQuoteEndDate() + ", src90Days=" + this.getSrc90Days() + ", lt=" + this.getLt() + ", moq=" + this.getMoq() + ", it=" + this.getIt() + ", oi=" + this.getOi() + ", pt=" + this.getPt() + ", cancWindow=" + this.getCancWindow() + ", coo=" + this.getCoo() + ", cp=" + this.getCp() + ", ncnr=" + this.getNcnr() + ", tco=" + this.getTco() + ", disputeComment=" + this.getDisputeComment() + ", disputeReason=" + this.getDisputeReason() + ", disputedFlag=" + this.getDisputedFlag() + ", sc=" + this.getSc() + ", noBidReason=" + this.getNoBidReason() + ", noBid=" + this.getNoBid() + ", updatedAt=" + this.getUpdatedAt() + ", deletionFlag=" + this.getDeletionFlag() + ")";
    }
}
