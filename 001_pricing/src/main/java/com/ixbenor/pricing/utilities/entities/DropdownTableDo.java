package com.ixbenor.pricing.utilities.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * One entry of a drop-down. The key is unique over all drop-downs, because other tables store the
 * bare key (for example JPN_PRICE_SETTING.SCDM_REASON, the customer profile's quote cycle).
 */
@Data
@Entity
@Table(name = "UT_DROPDOWN_VALUES")
public class DropdownTableDo implements BaseDo {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "DROPDOWN_KEY")
	private Integer key;

	@Column(name = "DROPDOWN_NAME", columnDefinition = "NVARCHAR(100)")
	private String dropdownName;

	@Column(name = "DROPDOWN_VALUE", columnDefinition = "NVARCHAR(255)")
	private String value;

	@Column(name = "MODULE_NAME", columnDefinition = "NVARCHAR(50)")
	private String moduleName;

	@Column(name = "IS_DEFAULT")
	private Boolean isDefault;

	@Column(name = "SORT_ORDER")
	private Integer sortOrder;

	@Override
	public Object getPrimaryKey() {
		return key;
	}
}
