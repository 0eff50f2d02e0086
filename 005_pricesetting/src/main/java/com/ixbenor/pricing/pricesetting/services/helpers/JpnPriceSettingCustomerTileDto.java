/*
 * Lombok-backed holder for the figures shown on one customer tile in the price-setting view.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class JpnPriceSettingCustomerTileDto {

    private String customerId;
    private String customerName;
    private String customerManager;
    private String quoteCycle;
    private String status;
    /**
     * Kept as text, unlike quoteStartDate, which is a Date.
     */
    private String lastUpdated;
    private Date quoteStartDate;
    private String customerHqLocation;

}
