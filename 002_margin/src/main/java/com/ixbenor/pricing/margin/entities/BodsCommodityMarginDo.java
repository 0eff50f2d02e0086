/*
 * Maps one row of table MM_BODS_COMMODITY_MARGIN as a JPA entity: a commodity and sub-commodity
 * with up to four attribute id and name pairs, tagged with a version id, a division and audit
 * fields. Hibernate assigns the string key, and getPrimaryKey exposes it through BaseDo.
 */
package com.ixbenor.pricing.margin.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok equality and hashCode compare all non-static fields, including id, which stays null until
 * Hibernate assigns it.
 */
@Data
@Entity
@EqualsAndHashCode
@Table(name = "MM_BODS_COMMODITY_MARGIN")
public class BodsCommodityMarginDo implements BaseDo {

	private static final long serialVersionUID = 1L;

	/**
	 * On persist, Hibernate fills the key with a generated UUID using the uuid2 strategy. The
	 * 36-character column fits its text form, and updatable=false keeps the key from changing
	 * after insert.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	@Column(name = "ID", updatable = false, nullable = false, columnDefinition = "NVARCHAR(36)")
	private String id;

	@Column(name = "VERSION_ID", columnDefinition = "NVARCHAR(36)")
	private String versionId;

	@Column(name = "COMMODITY_ID", columnDefinition = "NVARCHAR(50)")
	private String commodityId;

	@Column(name = "COMMODITY_NAME", columnDefinition = "NVARCHAR(50)")
	private String commodityName;

	@Column(name = "SUB_COMMODITY_ID", columnDefinition = "NVARCHAR(75)")
	private String subCommodityId;

	@Column(name = "SUB_COMMODITY_NAME", columnDefinition = "NVARCHAR(75)")
	private String subCommodityName;

	@Column(name = "ATTRIBUTE1_ID", columnDefinition = "NVARCHAR(100)")
	private String attribute1Id;

	@Column(name = "ATTRIBUTE2_ID", columnDefinition = "NVARCHAR(100)")
	private String attribute2Id;

	@Column(name = "ATTRIBUTE3_ID", columnDefinition = "NVARCHAR(100)")
	private String attribute3Id;

	@Column(name = "ATTRIBUTE4_ID", columnDefinition = "NVARCHAR(100)")
	private String attribute4Id;

	@Column(name = "ATTRIBUTE1_NAME", columnDefinition = "NVARCHAR(100)")
	private String attribute1Name;

	@Column(name = "ATTRIBUTE2_NAME", columnDefinition = "NVARCHAR(100)")
	private String attribute2Name;

	@Column(name = "ATTRIBUTE3_NAME", columnDefinition = "NVARCHAR(100)")
	private String attribute3Name;

	@Column(name = "ATTRIBUTE4_NAME", columnDefinition = "NVARCHAR(100)")
	private String attribute4Name;

	/**
	 * Stored as a full timestamp, so the time of day is kept as well as the date.
	 */
	@Column(name = "CREATED_ON")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdOn;

	@Column(name = "CREATED_BY", columnDefinition = "NVARCHAR(200)")
	private String createdBy;

	@Column(name = "UPDATED_ON")
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedOn;

	@Column(name = "UPDATED_BY", columnDefinition = "NVARCHAR(200)")
	private String updatedBy;

	@Column(name = "DIVISION", columnDefinition = "NVARCHAR(50)")
	private String division;

	/**
	 * Returns the generated id, which is null before the entity is first persisted.
	 */
	@Override
	public Object getPrimaryKey() {
		return this.id;
	}
}
