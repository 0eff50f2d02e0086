/*
 * Import request for a customer-specific commodity margin sheet, carrying commodity, customer,
 * sourcing owner, a Base64 text field and the requesting user.
 */
package com.ixbenor.pricing.uidto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class CommodityCustomerMarginExcelImportRequestDto {
    private String commodityId;
    private String customerId;
    private String sourcingOwnerName;
    private String base64;
    private String loggedInUser;
}
