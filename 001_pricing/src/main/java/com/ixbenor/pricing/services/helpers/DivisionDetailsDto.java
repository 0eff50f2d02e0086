/*
 * Bundles a division's id, name and lead with lists of its customers and sectors. Plain accessors
 * store and return the same list references, and no check is made that the lists belong to this
 * division.
 */
package com.ixbenor.pricing.services.helpers;

import java.util.List;

public class DivisionDetailsDto {

    private String divisionId;
    private String divisionName;
    private String divisionLead;
    private List<String> customerList;
    /**
     * Like customerList, this holds the caller's list directly, so changes made outside the object
     * show through the getter.
     */
    private List<String> sectorList;

    public String getDivisionId() {
        return divisionId;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public String getDivisionLead() {
        return divisionLead;
    }

    public List<String> getCustomerList() {
        return customerList;
    }

    public List<String> getSectorList() {
        return sectorList;
    }


    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public void setDivisionLead(String divisionLead) {
        this.divisionLead = divisionLead;
    }

    public void setCustomerList(List<String> customerList) {
        this.customerList = customerList;
    }

    public void setSectorList(List<String> sectorList) {
        this.sectorList = sectorList;
    }

    @Override
    public String toString() {
        // A list field prints with the list's own format, for example [S1, S2], or as "null" if it
        // was never set.
        return "DivisionDetailsDto(divisionId=" + this.getDivisionId() + ", divisionName=" + this.getDivisionName() + ", divisionLead="
                + this.getDivisionLead() + ", customerList=" + this.getCustomerList() + ", sectorList=" + this.getSectorList() + ")";
    }

}
