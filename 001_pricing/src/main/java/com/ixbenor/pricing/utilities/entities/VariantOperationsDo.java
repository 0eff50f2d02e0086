/*
 * Maps the settings of one grid column within one variant to UT_VARIANT_OPERATIONS with a
 * generated id; rows of a variant are linked only by the variantId string, with no mapped relation
 * to UserVariantDo.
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
 * The settings of one JPN_PRICE_SETTING column in one variant: display, filter, sort.
 */
@Data
@Entity
@Table(name = "UT_VARIANT_OPERATIONS")
public class VariantOperationsDo implements BaseDo {

	private static final long serialVersionUID = 1L;

	/**
	 * Generated on insert; also the tie-breaker when rows share a display sequence.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	/**
	 * Plain text holding a UserVariantDo id; deleting a variant does not cascade here, so its rows
	 * are removed by variant id.
	 */
	@Column(name = "VARIANT_ID", columnDefinition = "NVARCHAR(36)")
	private String variantId;

	@Column(name = "COLUMN_ID", columnDefinition = "NVARCHAR(50)")
	private String columnId;

	@Column(name = "COLUMN_LABEL", columnDefinition = "NVARCHAR(100)")
	private String columnLabel;

	@Column(name = "COLUMN_TOOLTIP", columnDefinition = "NVARCHAR(255)")
	private String columnTooltip;

	@Column(name = "DATA_TYPE", columnDefinition = "NVARCHAR(20)")
	private String dataType;

	/**
	 * The length is stored as text, up to 5 characters.
	 */
	@Column(name = "COLUMN_LENGTH", columnDefinition = "NVARCHAR(5)")
	private String columnLength;

	@Column(name = "IS_DISPLAY")
	private Boolean isDisplay;

	@Column(name = "DISPLAY_SEQUENCE")
	private Integer displaySequence;

	@Column(name = "IS_FILTER")
	private Boolean isFilter;

	/**
	 * Holds a drop-down key as text, up to 10 characters.
	 */
	@Column(name = "FILTER_OPERATION", columnDefinition = "NVARCHAR(10)")
	private String filterOperation;

	/**
	 * Several values are joined with "|" and share the 1000-character limit.
	 */
	@Column(name = "FILTER_VALUE", columnDefinition = "NVARCHAR(1000)")
	private String filterValue;

	@Column(name = "IS_SORT")
	private Boolean isSort;

	/**
	 * 4 characters fits "ASCE" or "DESC".
	 */
	@Column(name = "SORT_TYPE", columnDefinition = "NVARCHAR(4)")
	private String sortType;

	/**
	 * Order of this column among sorted columns.
	 */
	@Column(name = "SORT_SEQUENCE")
	private Integer sortSequence;

	@Column(name = "IS_DROPDOWN")
	private Boolean isDropDown;

	@Column(name = "DROPDOWN_NAME", columnDefinition = "NVARCHAR(100)")
	private String dropDownName;

	@Column(name = "IS_EDITABLE")
	private Boolean isEditable;

	@Override
	public Object getPrimaryKey() {
		return id;
	}
}
