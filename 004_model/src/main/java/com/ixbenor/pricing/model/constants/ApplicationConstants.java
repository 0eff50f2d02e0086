package com.ixbenor.pricing.model.constants;

/**
 * The "JPN to include" values equal the labels of that drop-down's rows.
 */
public class ApplicationConstants {
    public static final String ACTIVE_ONLY = "Active Only";
    public static final String ALL = "All";
    public static final String PARTS_WITH_GROSS_DEMAND_FOR_PERIOD = "Parts with Gross Demand for Period";
    public static final String PARTS_WITH_NET_DEMAND_FOR_CYCLE = "Parts with Net Demand for Cycle";
    public static final String MAKE_BUY = "BUY";

    private ApplicationConstants() {
    }
}
