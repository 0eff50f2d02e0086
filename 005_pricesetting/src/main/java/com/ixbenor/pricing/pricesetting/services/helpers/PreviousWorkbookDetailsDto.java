/*
 * Lombok-generated accessors over a flat set of values from an earlier cycle: cost, suggested and
 * final price and margin, demand, agreed price, status and start date.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class PreviousWorkbookDetailsDto {

    private BigDecimal lastCycleFinalFcstCost;
    private BigDecimal lastCycleCmSuggPrice;
    private BigDecimal lastCycleCmSuggMargin;
    private String lastCycleCmComment;
    private Date lastCycleStartDate;
    private BigDecimal lastCycleGrossDemand;
    private BigDecimal lastCycleNetDemand;
    private BigDecimal lastCycleFinalPrice;
    private BigDecimal lastCycleFinalMargin;
    private Integer lastCycleScdmReason;
    private BigDecimal lastCycleCustomerAgreedPrice;
    private BigDecimal lastCycleCustomerAgreedMarginPer;
    private String lastCycleStatus;
    /**
     * The lowercase "w" carries into Lombok's accessor names, which become getLastCycleworkbookId
     * and setLastCycleworkbookId.
     */
    private String lastCycleworkbookId;

}
