/*
 * Mutable workbook export request holding ids, an Excel type, a base64 string or a File, column
 * and variant filters and a global search.
 */
package com.ixbenor.pricing.uidto;

import com.ixbenor.pricing.utilities.dto.VariantOperationsDto;

import java.io.File;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class WorkbookExcelExportDto {
	private String userId;
	private String variantId;
	private String workbookId;
	private String customerId;
	private String excelType;
	private String customerName;
	private String base64;
	private File file;
	private Boolean isFileType;
	private String loggedInUser;
	/**
	 * Unlike the boxed fields, type is a primitive int and reads 0 when never set.
	 */
	private int type;
	private String loggedInUserMailId;
	private List<String> filterColumnList;
	private List<VariantOperationsDto> filterVariantOperationList;
	private String globalSearch;

}
