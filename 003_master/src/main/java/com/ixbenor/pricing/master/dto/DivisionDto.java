/*
 * Holds one division's identifier, name and deletion flag as a plain mutable bean; unlike the
 * other DTOs here, it does not extend BaseDto and has no getValidForUsage or validate.
 */
package com.ixbenor.pricing.master.dto;

public class DivisionDto {
    private String divisionId;

    private String divisionName;

    /**
     * A Boolean object, so it has three states: true, false, and null while unset.
     */
    private Boolean deletionFlag;

    public String getDivisionId() {
        return divisionId;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public Boolean getDeletionFlag() {
        return deletionFlag;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public void setDeletionFlag(Boolean deletionFlag) {
        this.deletionFlag = deletionFlag;
    }

    public String toString() {
        return "DivisionDto(divisionId=" + getDivisionId() + ", divisionName=" + getDivisionName() + ", deletionFlag=" + getDeletionFlag() + ")";
    }
}
