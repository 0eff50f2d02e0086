/*
 * Import request shaped like the customer-specific one, except that it names a sector by both name
 * and id instead of a customer.
 */
package com.ixbenor.pricing.uidto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class CommoditySectorMarginExcelImportRequestDto {
    private String commodityId;
    private String sectorName;
    private String sectorId;
    private String sourcingOwnerName;
    private String base64;
    private String loggedInUser;
}
