/*
 * Returns a status code and message together with an Apache POI streaming workbook, which stays
 * null until set.
 */
package com.ixbenor.pricing.uidto;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class WorkbookExcelResponse {
	private int statusCode;
	private String message;
	private SXSSFWorkbook workbook;
}
