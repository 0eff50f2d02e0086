/*
 * Summary values for one customer tile, with revenue kept as a BigDecimal and the last update as a
 * Date.
 */
package com.ixbenor.pricing.customerprofile.helpers;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustomerTileInformationDto {

    private String custId;
    private String customerName;
    private BigDecimal revenue;
    private String hqLocation;
    private String custManager;
    private Date lastUpdated;
}
