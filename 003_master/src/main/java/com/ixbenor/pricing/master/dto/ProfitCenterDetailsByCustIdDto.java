/*
 * Bundles four Strings, customerName, profitCenter, sectorName and divisionName, with plain
 * accessors and no checks. It does not extend BaseDto, so it has no validate method or validity
 * hook.
 */
package com.ixbenor.pricing.master.dto;

/**
 * Holds no id field; all four values start null, and any of them may stay null.
 */
public class ProfitCenterDetailsByCustIdDto {

    private String customerName;
    private String profitCenter;
    private String sectorName;
    private String divisionName;

    public String getCustomerName() {
        return customerName;
    }

    public String getProfitCenter() {
        return profitCenter;
    }

    public String getSectorName() {
        return sectorName;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setProfitCenter(String profitCenter) {
        this.profitCenter = profitCenter;
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    @Override
    public String toString() {
        // Null values print as the text null.
        return "ProfitCenterDetailsByCustIdDto(customerName=" + this.getCustomerName() + ", profitCenter=" + this.getProfitCenter() + ", sectorName=" + this.getSectorName() + ", divisionName=" + this.getDivisionName() + ")";
    }
}
