/*
 * Holds fixed display strings for customers and commodities: list headers, single-item titles and
 * selected-item labels.
 */
package com.ixbenor.pricing.model.constants;

public class HeaderAndTitleConstants {
    public static final String CustomerHeader = "Customer List";
    public static final String CustomerTitle = "Customer";

    public static final String CommodityHeader = "Commodity List";
    public static final String CommodityTitle = "Commodity";

    /**
     * Labels for the currently chosen customer or commodity.
     */
    public static final String CustomerSelected = "Selected Customer";
    public static final String CommoditySelected = "Selected Commodity";

}
