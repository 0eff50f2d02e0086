/*
 * Groups three text values with a list of CustomerDto objects as a mutable bean filled through
 * setters; the list is shared by reference with whoever set it, and toString prints all four
 * fields.
 */
package com.ixbenor.pricing.master.utils;

import com.ixbenor.pricing.master.dto.CustomerDto;

import java.util.List;

public class SectorMasterDataDto {

    private String sectorId;
    private String sectorName;
    private String sectorLead;
    private List<CustomerDto> customerList;


    public String getSectorId() {
        return sectorId;
    }

    public String getSectorName() {
        return sectorName;
    }

    public String getSectorLead() {
        return sectorLead;
    }

    /**
     * Returns the same list instance that was set, not a copy, so changes made through it are
     * visible to every holder of that list, and it is null until set.
     */
    public List<CustomerDto> getCustomerList() {
        return customerList;
    }

    public void setSectorId(String sectorId) {
        this.sectorId = sectorId;
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    public void setSectorLead(String sectorLead) {
        this.sectorLead = sectorLead;
    }

    /**
     * Stores the caller's list reference without copying or null-checking it.
     */
    public void setCustomerList(List<CustomerDto> customerList) {
        this.customerList = customerList;
    }

    /**
     * Appends the list's own toString, so a null list prints as "customerList=null".
     */
    public String toString() {
        return "SectorMasterDataDto(sectorId=" + this.getSectorId() + ", sectorName=" + this.getSectorName() + ", sectorLead=" + this.getSectorLead() + ", customerList=" + this.getCustomerList() + ")";
    }
}
