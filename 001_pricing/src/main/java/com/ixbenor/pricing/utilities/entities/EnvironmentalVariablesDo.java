package com.ixbenor.pricing.utilities.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * A named setting of the running program (links, day counts, the rule service id).
 */
@Data
@Entity
@Table(name = "UT_ENVIRONMENT_VARIABLES")
public class EnvironmentalVariablesDo implements BaseDo {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "VARIABLE_KEY", columnDefinition = "NVARCHAR(100)")
	private String key;

	@Column(name = "VARIABLE_VALUE", columnDefinition = "NVARCHAR(1000)")
	private String value;

	@Override
	public Object getPrimaryKey() {
		return key;
	}
}
