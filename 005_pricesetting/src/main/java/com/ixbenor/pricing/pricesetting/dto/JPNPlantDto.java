/*
 * Mutable jpn and plant string pair with Lombok-generated accessors and toString.
 */
package com.ixbenor.pricing.pricesetting.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString
public class JPNPlantDto {
    private String jpn;
    private String plant;
}
