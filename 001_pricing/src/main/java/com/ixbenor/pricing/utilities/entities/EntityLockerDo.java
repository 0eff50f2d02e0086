/*
 * Maps one edit lock to UT_ENTITY_LOCKS; the unique constraint on lockable id and type allows one
 * row per entity and screen, so releasing a lock changes its status and release fields rather than
 * adding a row.
 */
package com.ixbenor.pricing.utilities.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import lombok.Data;

/**
 * The edit lock of one entity (lockableId) on one screen (lockableType); one row per pair.
 */
@Data
@Entity
@Table(name = "UT_ENTITY_LOCKS", uniqueConstraints = @UniqueConstraint(columnNames = { "LOCKABLE_ID", "LOCKABLE_TYPE" }))
public class EntityLockerDo implements BaseDo {

	private static final long serialVersionUID = 1L;

	// Not generated: the id must be set before saving; 36 characters fits a UUID in text form.
	@Id
	@Column(name = "ID", columnDefinition = "NVARCHAR(36)")
	private String id;

	// Together with LOCKABLE_TYPE this pair is unique, so a second insert for the same entity and
	// screen fails.
	@Column(name = "LOCKABLE_ID", columnDefinition = "NVARCHAR(100)")
	private String lockableId;

	@Column(name = "LOCKABLE_TYPE", columnDefinition = "NVARCHAR(50)")
	private String lockableType;

	@Column(name = "LOCKED_BY", columnDefinition = "NVARCHAR(100)")
	private String lockedBy;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "LOCKED_AT")
	private Date lockedAt;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "RELEASED_AT")
	private Date releasedAt;

	// At most 20 characters.
	@Column(name = "RELEASE_REASON", columnDefinition = "NVARCHAR(20)")
	private String releaseReason;

	@Column(name = "STATUS", columnDefinition = "NVARCHAR(20)")
	private String status;

	@Override
	public Object getPrimaryKey() {
		return id;
	}
}
