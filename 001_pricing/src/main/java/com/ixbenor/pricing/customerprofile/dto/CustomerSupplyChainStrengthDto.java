/*
 * One commodity's strength row for a profile version; partCount is a Long, matching the PART_COUNT
 * mapping.
 */
package com.ixbenor.pricing.customerprofile.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustomerSupplyChainStrengthDto extends ProfileBaseDto {

    private String customerSupplyChainStrengthId;
    private String commodity;
    private Long partCount;
    private String strength;
}
