/*
 * Maps one saved grid variant to UT_USER_VARIANTS with a string id assigned by the DAO, plus
 * private and global default flags that UserVariantDaoImpl clears in bulk.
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

import lombok.Data;

/**
 * A saved grid layout of the pricing workbook. variantType is "Private" (seen by its user),
 * "Global" (seen by all) or "System" (the all-columns variant).
 */
@Data
@Entity
@Table(name = "UT_USER_VARIANTS")
public class UserVariantDo implements BaseDo {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned, not generated; 36 characters fits the UUID text set in saveUserVariantDo.
	 */
	@Id
	@Column(name = "VARIANT_ID", columnDefinition = "NVARCHAR(36)")
	private String variantId;

	@Column(name = "VARIANT_NAME", columnDefinition = "NVARCHAR(100)")
	private String variantName;

	/**
	 * Queries compare this against the exact strings "Private", "Global" and "System".
	 */
	@Column(name = "VARIANT_TYPE", columnDefinition = "NVARCHAR(10)")
	private String variantType;

	@Column(name = "USER_ID", columnDefinition = "NVARCHAR(100)")
	private String userId;

	/**
	 * The private default; the DAO expects at most one true per user, otherwise the first row
	 * returned wins.
	 */
	@Column(name = "IS_DEFAULTED")
	private Boolean isDefaulted;

	/**
	 * The default for all users, used when a user has no private default.
	 */
	@Column(name = "IS_GLOBAL_DEFAULT")
	private Boolean isGlobalDefault;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "CREATED_ON")
	private Date createdOn;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "UPDATED_ON")
	private Date updatedOn;

	@Override
	public Object getPrimaryKey() {
		return variantId;
	}
}
