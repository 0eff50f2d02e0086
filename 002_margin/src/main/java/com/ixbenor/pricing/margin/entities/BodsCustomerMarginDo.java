/*
 * JPA entity mapped to MM_BODS_CUSTOMER_MARGIN, with rows keyed by a generated UUID string and
 * grouped by VERSION_ID; Lombok @Data supplies the accessors, plus equals and hashCode over every
 * field.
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

/**
 * Snapshot, per customer margin version, of the customer's commodity, sub-commodity and supplier
 * relations taken from master data, with the part count of each.
 */
@Data
@Entity
@Table(name = "MM_BODS_CUSTOMER_MARGIN")
public class BodsCustomerMarginDo implements BaseDo {

	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate's uuid2 generator assigns a 36-character string when the row is persisted, which
	 * fits the NVARCHAR(36) column; updatable=false keeps the key unchanged after insert.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	@Column(name = "ID", updatable = false, nullable = false, columnDefinition = "NVARCHAR(36)")
	private String id;

	/**
	 * Same width as the generated id column.
	 */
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

	@Column(name = "CUSTOMER_ID", columnDefinition = "NVARCHAR(50)")
	private String customerId;

	@Column(name = "CUSTOMER_NAME", columnDefinition = "NVARCHAR(200)")
	private String customerName;

	@Column(name = "SUPPLIER_NAME", columnDefinition = "NVARCHAR(100)")
	private String supplierName;

	@Column(name = "SUPPLIER_ID", columnDefinition = "NVARCHAR(100)")
	private String supplierId;

	@Column(name = "STATUS", columnDefinition = "NVARCHAR(20)")
	private String status;

	/**
	 * TIMESTAMP keeps the time of day, not just the date.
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

	/**
	 * A Long wrapper, so a row without a count maps to null rather than 0.
	 */
	@Column(name = "PART_COUNT")
	private Long partCount;

	@Override
	public Object getPrimaryKey() {
		return this.id;
	}
}
