/*
 * Maps the header row of a profile version to CP_CUSTOMER_PROFILES. Its generated VERSION_ID is
 * the key that every section entity's VERSION_ID column references and that the section DAOs read
 * and delete by. The mapping puts no uniqueness on CUSTOMER_ID, so one customer can have many
 * version rows.
 */
package com.ixbenor.pricing.customerprofile.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

import org.hibernate.annotations.GenericGenerator;

/**
 * One version of a customer's profile; STATUS is Draft, Active or Expired.
 */
@Data
@Entity
@Table(name = "CP_CUSTOMER_PROFILES")
public class CustomerProfilesDo implements BaseDo {

    private static final long serialVersionUID = 1L;

    /**
     * Generated on first insert. A new profile must be persisted before sections are saved with
     * it, because their join column stores this value.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "org.hibernate.id.UUIDGenerator")
    @Column(name = "VERSION_ID", columnDefinition = "NVARCHAR(36)")
    private String versionId;
    @Column(name = "CUSTOMER_ID", columnDefinition = "NVARCHAR(50)")
    private String customerId;
    @Column(name = "STATUS", columnDefinition = "NVARCHAR(20)")
    private String status;
    @Column(name = "OWNER", columnDefinition = "NVARCHAR(200)")
    private String owner;
    @Column(name = "CREATED_BY", columnDefinition = "NVARCHAR(200)")
    private String createdBy;
    @Column(name = "CREATED_AT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdAt;
    @Column(name = "UPDATED_BY", columnDefinition = "NVARCHAR(200)")
    private String updatedBy;
    @Column(name = "UPDATED_AT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt;

    @Override
    public Object getPrimaryKey() {
        return versionId;
    }
}
