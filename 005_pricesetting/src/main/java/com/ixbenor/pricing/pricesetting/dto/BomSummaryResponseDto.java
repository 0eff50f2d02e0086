/*
 * Mutable response holder, with Lombok-generated accessors and toString, pairing customer and
 * workbook identifiers with BOM summary rows and two counts.
 */
package com.ixbenor.pricing.pricesetting.dto;

import java.math.BigInteger;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter @Setter @ToString
public class BomSummaryResponseDto {
    private Integer jpnCount;
    private String customerId;
    private String workbookId;
    private String customerName;
    private BigInteger count;
    private List<BOMSummaryExcelDto> boms;
}
