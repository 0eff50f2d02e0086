/*
 * Pairs a commodity id with its part count, using Lombok accessors.
 */
package com.ixbenor.pricing.master.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CommodityPartCountDto {
    private String commodityId;
    private Long partCount;
}
