/*
 * Carries a user, a customer, a workbook id and a status string for a workbook request. Every
 * field is a free-form String with no validation, so the allowed status values are up to whatever
 * reads them.
 */
package com.ixbenor.pricing.services.helpers;

public class GenerateWorkbookUiDto {
    private String userId;
    private String customerId;
    private String workbookId;
    private String status;

    public String getUserId() {
        return userId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getWorkbookId() {
        return workbookId;
    }

    public String getStatus() {
        return status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setWorkbookId(String workbookId) {
        this.workbookId = workbookId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Built from the getters, so an unset field appears as "null".
        return "GenerateWorkbookUiDto(userId="+this.getUserId() + ", customerId=" + this.getCustomerId() + ", workbookId=" + this.getWorkbookId()
                + ", status=" + this.getStatus() + ")";
    }
}
