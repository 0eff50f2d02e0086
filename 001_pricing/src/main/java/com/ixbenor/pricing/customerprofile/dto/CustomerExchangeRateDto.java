/*
 * One currency's rate over a date range for a profile version. The BigDecimal rate keeps decimal
 * digits exact through conversion.
 */
package com.ixbenor.pricing.customerprofile.dto;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustomerExchangeRateDto extends ProfileBaseDto {

    private String customerExchangeRateId;
    private String fromCurrency;
    private Date fromDate;
    private Date toDate;
    private BigDecimal rate;
}
