/*
 * Catalogue row holding the composite key. serviceName repeats the key's service name and is
 * filled by exportDto for flat access.
 */
package com.ixbenor.pricing.customerprofile.dto;

import com.ixbenor.pricing.customerprofile.entities.SupplyChainActivityTypeDoPk;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SupplyChainActivityTypeDto extends ProfileBaseDto {

    private SupplyChainActivityTypeDoPk supplyChainActivityTypeDoPk;
    private String serviceName;
}
