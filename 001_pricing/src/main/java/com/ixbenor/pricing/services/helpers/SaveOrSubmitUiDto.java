/*
 * Carries a save or submit request: the acting user, the workbook, the customer and a list of
 * JpnPlantUpdateUiDto items from the price-setting helpers. The list is stored and returned by
 * reference, with null or empty allowed.
 */
package com.ixbenor.pricing.services.helpers;

import com.ixbenor.pricing.pricesetting.services.helpers.JpnPlantUpdateUiDto;

import java.util.List;

public class SaveOrSubmitUiDto {

    private String userId;
    private String workbookId;
    private String customerId;
    /**
     * Holds the caller's list directly, so items added after setting also show up in
     * getJpnPlantUpdateUiDtoList.
     */
    private List<JpnPlantUpdateUiDto> jpnPlantUpdateUiDtoList;

    public String getUserId() {
        return userId;
    }

    public String getWorkbookId() {
        return workbookId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public List<JpnPlantUpdateUiDto> getJpnPlantUpdateUiDtoList() {
        return jpnPlantUpdateUiDtoList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkbookId(String workbookId) {
        this.workbookId = workbookId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setJpnPlantUpdateUiDtoList(List<JpnPlantUpdateUiDto> jpnPlantUpdateUiDtoList) {
        this.jpnPlantUpdateUiDtoList = jpnPlantUpdateUiDtoList;
    }

    @Override
    public String toString() {
        // Printing the list calls each JpnPlantUpdateUiDto's own toString, so the output depends
        // on that class.
        return "SaveOrSubmitUiDto(userId="+this.getUserId() + ", workbookId=" + this.getWorkbookId() + ", customerId=" + this.getCustomerId() +
                ", jpnPlantUpdateUiDtoList=" + this.getJpnPlantUpdateUiDtoList() + ")";
    }

}
