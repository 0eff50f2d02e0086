/*
 * Groups a list of margin nodes under one commodity, sector and sourcing owner, with Lombok
 * accessors and toString.
 */
package com.ixbenor.pricing.margin.helpers;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CommoditySectorMarginPerSectorAndOwnerDto {
    private String commodityId;
    private String sectorId;
    private String sourcingOwnerId;
    private List<CommoditySectorMarginNodeDto> commoditySectorMarginNodeDtoList;
}
