/*
 * Holds a user id and an optional division, sector and commodity list used as filters for a
 * summary request. Plain accessors store the values unchecked, and the commodity list is kept by
 * reference.
 */
package com.ixbenor.pricing.services.helpers;

import java.util.List;

public class SummaryUiDto {

    private String userId;
    private String divisionId;
    private String sectorId;
    /**
     * May be null or empty. This class does not check it; whoever reads it decides how each case
     * is handled.
     */
    private List<String> commodityIdList;

    public String getUserId() {
        return userId;
    }

    public String getDivisionId() {
        return divisionId;
    }

    public String getSectorId() {
        return sectorId;
    }

    public List<String> getCommodityIdList() {
        return commodityIdList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public void setSectorId(String sectorId) {
        this.sectorId = sectorId;
    }

    public void setCommodityIdList(List<String> commodityIdList) {
        this.commodityIdList = commodityIdList;
    }

    @Override
    public String toString() {
        // An unset field prints as "null", and a set list prints its elements in brackets.
        return "SummaryUiDto(userId="+this.getUserId() + ", divisionId=" + this.getDivisionId() + ", sectorId=" + this.getSectorId() + ", commodityIdList=" + this.getCommodityIdList() + ")";
    }
}
