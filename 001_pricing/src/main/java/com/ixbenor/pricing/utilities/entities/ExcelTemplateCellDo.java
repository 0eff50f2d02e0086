/*
 * Maps one template cell to UT_EXCEL_TEMPLATE_CELLS with a generated id; sheet, row and column
 * indexes place the cell, and a template is the set of rows sharing templateName.
 */
package com.ixbenor.pricing.utilities.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * One cell of an Excel template: its sheet, position, text and style (TITLE, HEADER or none). A
 * cell with isColumnHidden set hides its whole column.
 */
@Data
@Entity
@Table(name = "UT_EXCEL_TEMPLATE_CELLS")
public class ExcelTemplateCellDo implements BaseDo {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "TEMPLATE_NAME", columnDefinition = "NVARCHAR(50)")
	private String templateName;

	@Column(name = "SHEET_INDEX")
	private Integer sheetIndex;

	/**
	 * 31 characters matches Excel's limit on sheet names.
	 */
	@Column(name = "SHEET_NAME", columnDefinition = "NVARCHAR(31)")
	private String sheetName;

	@Column(name = "ROW_INDEX")
	private Integer rowIndex;

	@Column(name = "COL_INDEX")
	private Integer colIndex;

	@Column(name = "CELL_VALUE", columnDefinition = "NVARCHAR(500)")
	private String cellValue;

	/**
	 * 10 characters, enough for "HEADER" or "TITLE"; null means no style.
	 */
	@Column(name = "CELL_STYLE", columnDefinition = "NVARCHAR(10)")
	private String cellStyle;

	/**
	 * One set flag on any cell of a column hides that column.
	 */
	@Column(name = "IS_COLUMN_HIDDEN")
	private Boolean isColumnHidden;

	@Override
	public Object getPrimaryKey() {
		return id;
	}
}
