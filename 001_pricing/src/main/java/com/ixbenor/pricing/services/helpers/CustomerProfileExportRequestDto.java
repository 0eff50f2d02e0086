/*
 * Collects the inputs for a customer-profile export: the customer list, a version id, an Excel
 * file name and a mode. It has no checks, and unlike the other helpers here it defines no
 * toString, so logging it prints the default Object form.
 */
package com.ixbenor.pricing.services.helpers;

import java.util.List;

public class CustomerProfileExportRequestDto {
    private List<String> customers;
    private String versionId;
    private String excelName;
    private String mode;

    public List<String> getCustomers() {
        return customers;
    }

    public void setCustomers(List<String> customers) {
        this.customers = customers;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getExcelName() {
        return excelName;
    }

    public void setExcelName(String excelName) {
        this.excelName = excelName;
    }
}
