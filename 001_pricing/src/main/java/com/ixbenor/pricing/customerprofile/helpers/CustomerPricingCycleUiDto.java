package com.ixbenor.pricing.customerprofile.helpers;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Current and previous pricing cycle as shown on the form; dates are yyyy-MM-dd text.
 */
@Getter
@Setter
@ToString
public class CustomerPricingCycleUiDto {

    private String beginDate;
    private String endDate;
    private String quoteDeadLine;
    private Integer daysBeforeDeadLine;
    private String quoteCycle;
    private String jpnToInclude;
    private String prevBeginDate;
    private String prevEndDate;
    private String previousQuoteDeadLine;
    private String previousGenerationDate;
}
