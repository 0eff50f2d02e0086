/*
 * Declares the lookup that maps a sector and a revenue figure to a revenue class.
 */
package com.ixbenor.pricing.master.dao;

import java.math.BigDecimal;

public interface RevenueClassRangeMasterDao {

    public String getRevenueClassification(String sectorId, BigDecimal revenue);
}
