/*
 * Carries the business quote section of a profile version, matching CustomerBusinessQuoteDo field
 * for field without its profile link.
 */
package com.ixbenor.pricing.customerprofile.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustomerBusinessQuoteDto extends ProfileBaseDto {

    private String custBusinessQuoteId;
    private String quoteInitiation;
    private String toolUsed;
    private String ixbenorCoordinator;
    private Boolean isPenangGroup;
}
