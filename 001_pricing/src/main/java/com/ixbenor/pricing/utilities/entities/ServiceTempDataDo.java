package com.ixbenor.pricing.utilities.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import lombok.Data;

/**
 * A request payload (JSON text) kept under an id until it is read once.
 */
@Data
@Entity
@Table(name = "UT_SERVICE_TEMP_DATA")
public class ServiceTempDataDo implements BaseDo {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "ID", columnDefinition = "NVARCHAR(36)")
	private String id;

	@Lob
	@Column(name = "DATA")
	private String data;

	@Override
	public Object getPrimaryKey() {
		return id;
	}
}
