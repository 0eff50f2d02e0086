/*
 * BOM ownership section DTO, converted field by field by its DAO. The three numeric values are
 * BigDecimal and may be null.
 */
package com.ixbenor.pricing.customerprofile.dto;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class IxbenorBomOwnershipDto extends ProfileBaseDto {

    private String ixbenorBomOwnershipId;
    private BigDecimal bu;
    private BigDecimal gcm;
    private BigDecimal cr;
    private String singleSourceDevice;
}
