/*
 * General-data section DTO for one profile version, mirroring CustomerGeneralDataDo field for
 * field except the profile link. Numeric values are BigDecimal, so the entity's seven decimal
 * places survive the round trip. The flags are Boolean objects and may be null.
 */
package com.ixbenor.pricing.customerprofile.dto;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustomerGeneralDataDto extends ProfileBaseDto {

    private String custGeneralDataId;
    private String customerName;
    private String customerHqLocation;
    private BigDecimal revenue;
    private String customerProducts;
    private BigDecimal customerOutSourcePenetration;
    private String customerManager;
    private BigDecimal ixbenorRevCustomer;
    private String customerRevenueClassification;
    private String ixbenorMfgLocation;
    private BigDecimal ixbenorPercentCustomerbusiness;
    private String ixbenorSector;
    private String otherEmsUsed;
    private Boolean buRevealQtr;
    private String recoupReason;
    private String currency;
    private Boolean priceInUsd;
}
