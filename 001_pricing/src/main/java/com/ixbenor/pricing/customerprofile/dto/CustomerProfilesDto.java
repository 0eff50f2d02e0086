/*
 * Aggregates one profile version: the header fields of CustomerProfilesDo plus every section.
 * General data, business quote and BOM ownership are single objects; the other sections are lists.
 * Those are the shapes that save and saveAll of ProfileSectionDao accept.
 */
package com.ixbenor.pricing.customerprofile.dto;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustomerProfilesDto extends ProfileBaseDto {

    /**
     * Matches VERSION_ID, the value every section row links to and is deleted by.
     */
    private String versionId;
    private String customerId;
    /** Filled in by the Excel export; not stored. */
    private String customerName;
    private String status;
    private String owner;
    private String createdBy;
    private Date createdAt;
    private String updatedBy;
    private Date updatedAt;
    private CustomerGeneralDataDto customerGeneralDataDto;
    private CustomerBusinessQuoteDto customerBusinessQuoteDto;
    private IxbenorBomOwnershipDto ixbenorBomOwnershipDto;
    private List<CustomerPricingCycleDto> customerPricingCycleDtoList;
    private List<CustomerSupplyChainStrengthDto> customerSupplyChainStrengthDtoList;
    private List<CustomerValueChainActivitiesDto> customerValueChainActivitiesDtoList;
    private List<CustomerExchangeRateDto> customerExchangeRateDtoList;
    private List<MiscellaneousDto> miscellaneousDtoList;
}
