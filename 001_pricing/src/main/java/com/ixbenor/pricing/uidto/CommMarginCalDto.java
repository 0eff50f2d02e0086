/*
 * Holds one commodity margin record tagged with customer, sector, commodity and node ids, a
 * sourcing owner and a revenue class. It carries a general margin and margins for classes A to C.
 */
package com.ixbenor.pricing.uidto;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class CommMarginCalDto {
    private String pkey;
    private String customerId;
    private String sectorId;
    private String commodityId;
    private String nodeId;
    private String sourcingOwner;
    private String revClass;
    private BigDecimal margin;
    private BigDecimal revClassAMargin;
    private BigDecimal revClassBMargin;
    private BigDecimal revClassCMargin;
}
