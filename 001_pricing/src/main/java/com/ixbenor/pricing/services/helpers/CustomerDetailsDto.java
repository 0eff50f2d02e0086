/*
 * Carries one customer's pricing-cycle, profile, currency, revenue, sector and division details.
 * It is the value type of the map returned by getCustomerDetailByCustomerId. Every field is set
 * and read through a plain accessor with no checks or defaults, so any field left unset stays
 * null. Setters store the references they are given, so the Date and List values remain shared
 * with the caller.
 */
package com.ixbenor.pricing.services.helpers;

import java.util.Date;
import java.util.List;

public class CustomerDetailsDto {

    private String pricingCycleId;
    private String customerId;
    private String profileOwner;
    private String profileStatus;
    private String quoteCycle;
    /**
     * java.util.Date is mutable, and these fields hold the caller's instance. Changing the Date
     * after it is set also changes what this object reports, and nothing here checks that
     * cycleBeginDate falls before cycleEndDate.
     */
    private Date cycleBeginDate;
    private Date cycleEndDate;
    private Date quoteDeadline;
    /**
     * A boxed Integer, so it is null until set. Unboxing it with an int assignment would then
     * throw a NullPointerException. It is stored on its own and is never worked out from
     * quoteDeadline in this class, so the two can disagree.
     */
    private Integer DaysBeforeDeadline;
    private String customerCurrency;
    private String revenueClassification;
    private String recoupReason;
    private String versionId;
    private String jpnToInclude;
    private String sectorId;
    private String customerName;
    private String sectorName;
    private String divisionId;
    private String divisionName;
    /**
     * Holds the caller's list as it was given, with null and empty both allowed.
     */
    private List<String> profitCenter;

    public String getPricingCycleId() {
        return pricingCycleId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getProfileOwner() {
        return profileOwner;
    }

    public String getProfileStatus() {
        return profileStatus;
    }

    public String getQuoteCycle() {
        return quoteCycle;
    }

    public Date getCycleBeginDate() {
        return cycleBeginDate;
    }

    public Date getCycleEndDate() {
        return cycleEndDate;
    }

    public Date getQuoteDeadline() {
        return quoteDeadline;
    }

    public Integer getDaysBeforeDeadline() {
        return DaysBeforeDeadline;
    }

    public String getCustomerCurrency() {
        return customerCurrency;
    }

    public String getRevenueClassification() {
        return revenueClassification;
    }

    public String getRecoupReason() {
        return recoupReason;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getJpnToInclude() {
        return jpnToInclude;
    }

    public String getSectorId() {
        return sectorId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getSectorName() {
        return sectorName;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public List<String> getProfitCenter() {
        return profitCenter;
    }


    public void setPricingCycleId(String pricingCycleId) {
        this.pricingCycleId = pricingCycleId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setProfileOwner(String profileOwner) {
        this.profileOwner = profileOwner;
    }

    public void setProfileStatus(String profileStatus) {
        this.profileStatus = profileStatus;
    }

    public void setQuoteCycle(String quoteCycle) {
        this.quoteCycle = quoteCycle;
    }

    public void setCycleBeginDate(Date cycleBeginDate) {
        this.cycleBeginDate = cycleBeginDate;
    }

    public void setCycleEndDate(Date cycleEndDate) {
        this.cycleEndDate = cycleEndDate;
    }

    public void setQuoteDeadline(Date quoteDeadline) {
        this.quoteDeadline = quoteDeadline;
    }

    /**
     * The parameter keeps the capitalized field name, so this.DaysBeforeDeadline is needed to tell
     * the field from the parameter.
     */
    public void setDaysBeforeDeadline(Integer DaysBeforeDeadline) {
        this.DaysBeforeDeadline = DaysBeforeDeadline;
    }

    public void setCustomerCurrency(String customerCurrency) {
        this.customerCurrency = customerCurrency;
    }

    public void setRevenueClassification(String revenueClassification) {
        this.revenueClassification = revenueClassification;
    }

    public void setRecoupReason(String recoupReason) {
        this.recoupReason = recoupReason;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setJpnToInclude(String jpnToInclude) {
        this.jpnToInclude = jpnToInclude;
    }

    public void setSectorId(String sectorId) {
        this.sectorId = sectorId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    /**
     * Stores the reference without copying it, so adding to the caller's list later shows up in
     * getProfitCenter as well.
     */
    public void setProfitCenter(List<String> profitCenter) {
        this.profitCenter = profitCenter;
    }

    @Override
    public String toString() {
        // Prints all twenty fields through their getters, with unset ones shown as "null". Dates
        // use Date.toString, and profitCenter uses the list's own format, for example [A, B].
        return "CustomerDetailsDto(pricingCycleId="+this.getPricingCycleId() + ", customerId=" + this.getCustomerId() + ", profileOwner=" + this.getProfileOwner() +
                ", profileStatus=" + this.getProfileStatus() + ", quoteCycle=" + this.getQuoteCycle() + ", cycleBeginDate=" + this.getCycleBeginDate() +
                ", cycleEndDate=" + this.getCycleEndDate() + ", quoteDeadline=" + this.getQuoteDeadline()+ ", DaysBeforeDeadline=" + this.getDaysBeforeDeadline() +
                ", customerCurrency=" + this.getCustomerCurrency()+ ", revenueClassification=" + this.getRevenueClassification() + ", recoupReason=" + this.getRecoupReason() +
                ", versionId=" + this.getVersionId() + ", jpnToInclude=" + this.getJpnToInclude() + ", sectorId=" + this.getSectorId() +
                ", customerName=" + this.getCustomerName() + ", sectorName=" + this.getSectorName()+ ", divisionId=" + this.getDivisionId() +
                ", divisionName=" + this.getDivisionName() + ", profitCenter=" + this.getProfitCenter() + ")";
    }
}
