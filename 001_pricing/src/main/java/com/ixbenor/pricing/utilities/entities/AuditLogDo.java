/*
 * Maps one changed cell to UT_AUDIT_LOGS, keyed by a database-generated number, storing old and
 * new values as text so any column type can be recorded.
 */
package com.ixbenor.pricing.utilities.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

/**
 * One changed cell of a table row (for the workbook: one JPN/plant of a workbook), old and new value.
 */
@Data
@Entity
@Table(name = "UT_AUDIT_LOGS")
public class AuditLogDo implements BaseDo {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "TABLE_NAME", columnDefinition = "NVARCHAR(50)")
	private String tableName;

	@Column(name = "WORKBOOK_ID", columnDefinition = "NVARCHAR(50)")
	private String workbookId;

	/**
	 * At most 18 characters.
	 */
	@Column(name = "JPN", columnDefinition = "NVARCHAR(18)")
	private String jpn;

	/**
	 * At most 4 characters.
	 */
	@Column(name = "PLANT", columnDefinition = "NVARCHAR(4)")
	private String plant;

	@Column(name = "COLUMN_NAME", columnDefinition = "NVARCHAR(50)")
	private String columnName;

	/**
	 * Values are kept as text up to 1000 characters, whatever the type of the changed column.
	 */
	@Column(name = "OLD_VALUE", columnDefinition = "NVARCHAR(1000)")
	private String oldValue;

	@Column(name = "NEW_VALUE", columnDefinition = "NVARCHAR(1000)")
	private String newValue;

	/**
	 * 100 characters, enough for a user id.
	 */
	@Column(name = "CHANGED_BY", columnDefinition = "NVARCHAR(100)")
	private String changedBy;

	/**
	 * Full timestamp of the change.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CHANGED_ON")
	private Date changedOn;

	@Override
	public Object getPrimaryKey() {
		return id;
	}
}
