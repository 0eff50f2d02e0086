/*
 * Describes one sector by its id and name, its division id and name, a revClass text and a
 * deletion flag, as a plain mutable bean outside the BaseDto hierarchy, with no validation.
 */
package com.ixbenor.pricing.master.dto;

public class SectorDto {

    private String sectorId;
    private String sectorName;
    private String divisionId;
    /**
     * Unlike the String deletion flags on the BaseDto classes here, this one is a primitive
     * boolean, so it can never be null and starts false.
     */
    private boolean deletionFlag;
    private String revClass;
    private String divisionName;

    public String getSectorId() {
        return sectorId;
    }

    public String getSectorName() {
        return sectorName;
    }

    public String getDivisionId() {
        return divisionId;
    }

    /**
     * The accessor uses the is prefix because the field is a primitive boolean, and toString calls
     * it under the deletionFlag label.
     */
    public boolean isDeletionFlag() {
        return deletionFlag;
    }

    public String getRevClass() {
        return revClass;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setSectorId(String sectorId) {
        this.sectorId = sectorId;
    }

    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public void setDeletionFlag(boolean deletionFlag) {
        this.deletionFlag = deletionFlag;
    }

    public void setRevClass(String revClass) {
        this.revClass = revClass;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    @Override
    public String toString() {
        return "SectorDto(sectorId=" + this.getSectorId() + ", sectorName=" + this.getSectorName() + ", divisionId=" + this.getDivisionId() + ", deletionFlag=" + this.isDeletionFlag() + ", revClass=" + this.getRevClass() + ", divisionName=" + this.getDivisionName() + ")";
    }
}
