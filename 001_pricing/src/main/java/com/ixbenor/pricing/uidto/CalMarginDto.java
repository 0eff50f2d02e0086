/*
 * Holds a general margin and separate margins for revenue classes A, B and C, all as BigDecimal.
 */
package com.ixbenor.pricing.uidto;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class CalMarginDto {
    private BigDecimal margin;
    private BigDecimal revClassAMargin;
    private BigDecimal revClassBMargin;
    private BigDecimal revClassCMargin;
}
