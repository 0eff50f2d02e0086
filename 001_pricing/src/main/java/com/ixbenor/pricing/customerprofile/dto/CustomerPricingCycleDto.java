/*
 * One pricing cycle of a profile version, matching CustomerPricingCycleDo without its profile
 * link. The entity maps workbookGeneratedFlag NOT NULL, so it must be set before saving.
 */
package com.ixbenor.pricing.customerprofile.dto;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustomerPricingCycleDto extends ProfileBaseDto {

    private String customerPricingCycleId;
    private String quoteCycle;
    private Date beginDate;
    private Date endDate;
    private Date quoteDeadLine;
    private Integer daysBeforeDeadLine;
    private String jpnToInclude;
    private Boolean workbookGeneratedFlag;
    private Date workbookGenerationDate;
    private String updatedBy;
    private Date updatedAt;
}
