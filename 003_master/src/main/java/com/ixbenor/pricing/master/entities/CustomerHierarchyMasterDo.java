/*
 * JPA entity for MASTER_CUSTOMER_HIERARCHY rows, each holding profit center, division, sector and
 * customer ids and names side by side, plus a one-character deletion flag and an update timestamp.
 * Lombok @Data generates accessors, equals, hashCode and toString. getPrimaryKey exposes the id to
 * BaseDo callers.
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
@Table(name = "MASTER_CUSTOMER_HIERARCHY")
@Data
public class CustomerHierarchyMasterDo implements BaseDo{
	
	/**
	 * Version id for Java serialization; changing it stops existing serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;

	@Override
	public Object getPrimaryKey() {
		return id;
	}
	
	/**
	 * Without a generation strategy, the caller must set this id before persisting.
	 */
	@Id	
	@Column(name = "ID")
	private Integer id;

	@Column(name = "PROFIT_CENTER", columnDefinition = "NVARCHAR(50)")
	private String profitCenter;

	@Column(name = "DIVISION_ID", columnDefinition = "NVARCHAR(50)")
	private String divisionId;

	@Column(name = "DIVISION_NAME", columnDefinition = "NVARCHAR(50)")
    private String divisionName;

	@Column(name = "SECTOR_ID", columnDefinition = "NVARCHAR(50)")
	private String sectorId;
	
	@Column(name = "SECTOR_NAME", columnDefinition = "NVARCHAR(50)")
    private String sectorName;
	
	@Column(name = "CUSTOMER_ID", columnDefinition = "NVARCHAR(50)")
	private String customerId;

	@Column(name = "CUSTOMER_NAME", columnDefinition = "NVARCHAR(50)")
    private String customerName;
	
	@Column(name = "DELETION_FLAG", columnDefinition = "NVARCHAR(1)")
	private String deletionFlag;
	
	/**
	 * TIMESTAMP mapping stores both date and time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "UPDATED_AT")
	private Date updatedAt;

}
