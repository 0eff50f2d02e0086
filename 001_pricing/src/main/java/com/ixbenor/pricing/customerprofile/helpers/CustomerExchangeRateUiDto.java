/*
 * One exchange-rate row as the form sends it: the validity dates stay text and the rate is a
 * BigDecimal.
 */
package com.ixbenor.pricing.customerprofile.helpers;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustomerExchangeRateUiDto {

    private String customerExchangeRateId;
    private String fromCurrency;
    private String fromDate;
    private String toDate;
    private BigDecimal rate;
}
