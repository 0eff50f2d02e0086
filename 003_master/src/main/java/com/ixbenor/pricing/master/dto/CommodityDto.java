/*
 * Holds a commodity's id, name and deletion flag, with Lombok-generated accessors and toString.
 */
package com.ixbenor.pricing.master.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CommodityDto {
    private String commodityId;
    private String commodityName;
    private Boolean deletionFlag;
}
