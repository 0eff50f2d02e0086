/*
 * Flat summary of one commodity: its identity, division, owner, last update and part count,
 * exposed through Lombok accessors with no behaviour of its own.
 */
package com.ixbenor.pricing.margin.helpers;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CommodityTilesDto {
    private String commodityId;
    private String commodityName;
    private String updatedBy;
    private String divisionId;
    private String divisionName;
    private String commodityOwner;
    private Date updatedAt;
    private Long partCount;
}
