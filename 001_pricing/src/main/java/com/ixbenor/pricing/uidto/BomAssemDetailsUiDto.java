/*
 * Holds one BOM assembly's detail node together with its workbook, customer, plant, quote and
 * material-group fields, plus an integer size.
 */
package com.ixbenor.pricing.uidto;

import com.ixbenor.pricing.pricesetting.dto.BOMDetailNodeDtoNew;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class BomAssemDetailsUiDto {
    private String workbookId,assembly,custName,plant,quoteCycle,quoteStartDate,customerId,extMaterialGroup;
    private BOMDetailNodeDtoNew assemDetails;
    private int size;
}
