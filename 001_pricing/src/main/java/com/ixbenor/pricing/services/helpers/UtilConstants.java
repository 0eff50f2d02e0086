/*
 * Static string constants naming margin import files: two for customer margin maintenance and two
 * for commodity margin maintenance.
 */
package com.ixbenor.pricing.services.helpers;

public class UtilConstants {

    public static final String SCDM_MARGIN_IMPORT_FILENAME_GEN = "Customer Margin Maintainance - General";
    public static final String SCDM_MARGIN_IMPORT_FILENAME_CRP = "Customer Margin Maintainance - CRP";
    public static final String GCM_MARGIN_IMPORT_FILENAME_GENERAL = "Commodity Margin Maintainance - General";
    public static final String GCM_MARGIN_IMPORT_FILENAME_CUSTOMER = "Commodity Margin Maintainance - Customer Specific"; 
}
