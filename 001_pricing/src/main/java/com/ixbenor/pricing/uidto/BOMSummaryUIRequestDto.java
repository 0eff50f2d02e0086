/*
 * Request holder for a BOM summary view: workbook, mode, part list, search text, page number,
 * customer and variant details.
 */
package com.ixbenor.pricing.uidto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class BOMSummaryUIRequestDto {
    private String workbookId;
    private String mode;
    private String[] jpnList;
    private String searchParam;
    private Integer pageNo;
    private String customername;
    private String customerId;
    /**
     * This field is a primitive, so it defaults to false, and Lombok names its getter isForExcel.
     */
    private boolean forExcel;
    private JpnPlantVariantUiDto variantDetail;
}
