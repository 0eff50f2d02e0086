/*
 * Bundles a streaming POI workbook, its sheet, a row counter and a string-to-integer map so one
 * object can carry Excel export state.
 */
package com.ixbenor.pricing.uidto;

import java.util.Map;

import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class BomSumWorkbookExcelDto {
    private SXSSFWorkbook workbook;
    private int rowCount;
    private Map<String,Integer> squenceMap;
    private SXSSFSheet sheet;
}
