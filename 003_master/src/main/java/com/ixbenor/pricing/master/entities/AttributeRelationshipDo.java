/*
 * JPA entity that maps each row of MASTER_ATTRIBUTE_RELATIONSHIPS, linking a commodity, its owner
 * code and a sub-commodity to four attribute name and group-value column pairs. Each row also
 * carries a one-character deletion flag and an update timestamp. Lombok @Data generates the
 * getters, setters, equals, hashCode and toString from these fields. getPrimaryKey hands the id to
 * code that works through the BaseDo type.
 */
package com.ixbenor.pricing.master.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

@Entity
@Table(name = "MASTER_ATTRIBUTE_RELATIONSHIPS")
@Data
public class AttributeRelationshipDo implements BaseDo {

	/**
	 * Fixed version id for Java serialization; changing it stops previously serialized instances
	 * from deserializing.
	 */
	private static final long serialVersionUID = -3699476213218196214L;

	/**
	 * Returns the raw id, which stays null until a caller sets it.
	 */
	@Override
	public Object getPrimaryKey() {
		return id;
	}

	/**
	 * No generation strategy is declared, so the id must be assigned before the entity is
	 * persisted.
	 */
	@Id
	@Column(name = "ID")
	private Integer id;

	/**
	 * These columnDefinition lengths only shape generated DDL; Java never checks string lengths
	 * before writing.
	 */
	@Column(name = "COMMODITY", columnDefinition = "NVARCHAR(50)")
	private String commodity;

	@Column(name = "COMMODITY_OWNER", columnDefinition = "NVARCHAR(5)")
	private String commodityOwnedBy;

	@Column(name = "SUB_COMMODITY", columnDefinition = "NVARCHAR(75)")
	private String subCommodity;

	/**
	 * Attribute slots go in pairs, name N with group value N, so keep both sides in step when
	 * adding a slot.
	 */
	@Column(name = "ATTRIBUTE1_NAME", columnDefinition = "NVARCHAR(50)")
	private String attribute1Name;

	@Column(name = "ATTRIBUTE1_GROUP_VALUE", columnDefinition = "NVARCHAR(100)")
	private String attribute1GroupValue;

	@Column(name = "ATTRIBUTE2_NAME", columnDefinition = "NVARCHAR(50)")
	private String attribute2Name;

	@Column(name = "ATTRIBUTE2_GROUP_VALUE", columnDefinition = "NVARCHAR(100)")
	private String attribute2GroupValue;

	@Column(name = "ATTRIBUTE3_NAME", columnDefinition = "NVARCHAR(50)")
	private String attribute3Name;

	@Column(name = "ATTRIBUTE3_GROUP_VALUE", columnDefinition = "NVARCHAR(100)")
	private String attribute3GroupValue;

	@Column(name = "ATTRIBUTE4_NAME", columnDefinition = "NVARCHAR(50)")
	private String attribute4Name;

	@Column(name = "ATTRIBUTE4_GROUP_VALUE", columnDefinition = "NVARCHAR(100)")
	private String attribute4GroupValue;

	@Column(name = "DELETION_FLAG", columnDefinition = "NVARCHAR(1)")
	private String deletionFlag;

	/**
	 * TIMESTAMP keeps both date and time of day, not just the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "UPDATED_AT")
	private Date updatedAt;

}
