/*
 * Holds a customer with its sector and division ids and names. deletionFlag is a primitive
 * boolean, so it defaults to false.
 */
package com.ixbenor.pricing.master.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustomerDto {
    private String customerId;
    private String customerName;
    private String sectorId;
    private String sectorName;
    private String divisionName;
    private String divisionId;
    private boolean deletionFlag;
}
