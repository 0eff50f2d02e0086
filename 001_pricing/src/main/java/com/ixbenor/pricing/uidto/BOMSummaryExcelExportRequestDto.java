/*
 * Request holder naming a workbook and a customer for a BOM summary Excel export.
 */
package com.ixbenor.pricing.uidto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class BOMSummaryExcelExportRequestDto {
    private String workbookId,customername;
}
