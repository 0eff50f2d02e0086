/*
 * Maps one activity entry to UT_ACTIVITY_LOGS, keyed by a database-generated number; the text
 * columns are NVARCHAR with fixed maximum lengths.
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
 * One entry of a module's activity timeline (for a workbook: versionId is the workbook id).
 */
@Data
@Entity
@Table(name = "UT_ACTIVITY_LOGS")
public class ActivityLogDo implements BaseDo {

	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY means the id is known only after the insert runs.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	private Long id;

	@Column(name = "MODULE_NAME", columnDefinition = "NVARCHAR(50)")
	private String moduleName;

	@Column(name = "VERSION_ID", columnDefinition = "NVARCHAR(50)")
	private String versionId;

	@Column(name = "ACTIVITY_NAME", columnDefinition = "NVARCHAR(100)")
	private String activityName;

	/**
	 * At most 10 characters, so activity type codes must stay short.
	 */
	@Column(name = "ACTIVITY_TYPE", columnDefinition = "NVARCHAR(10)")
	private String activityType;

	/**
	 * 100 characters, the same width as user ids elsewhere, so it can hold the writer's user id.
	 */
	@Column(name = "OWNER", columnDefinition = "NVARCHAR(100)")
	private String owner;

	@Column(name = "COMMENTS", columnDefinition = "NVARCHAR(2000)")
	private String comments;

	/**
	 * Stored with date and time, not date only.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CREATED_AT")
	private Date createdAt;

	@Override
	public Object getPrimaryKey() {
		return id;
	}
}
