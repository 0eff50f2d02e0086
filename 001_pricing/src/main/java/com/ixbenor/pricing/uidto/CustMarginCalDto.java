/*
 * Holds a customer margin record with supplier, sourcing owner, parent and node ids, a CRP flag
 * and ten BigDecimal margin fields.
 */
package com.ixbenor.pricing.uidto;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class CustMarginCalDto {
    private String customerId;
    private String supplier;
    private String sourcingOwner;
    private String parentId;
    private String nodeId;
    /**
     * Because this is a wrapper Boolean, it may be null, and Lombok generates getIsCrp and
     * setIsCrp for it rather than an is-prefixed getter.
     */
    private Boolean isCrp;
    private BigDecimal margin;
    private BigDecimal ccgbMargin;
    private BigDecimal ccmMargin;
    private BigDecimal ccSiteMargin;
    private BigDecimal crMargin;
    private BigDecimal csMargin;
    private BigDecimal gbMargin;
    private BigDecimal gcmMargin;
    private BigDecimal msgMargin;
    private BigDecimal siteMargin;
}
