/*
 * JPA entity for the BOM ownership section of a profile version, linked through VERSION_ID to
 * CustomerProfilesDo; Lombok @Data supplies the accessors, including the setter ProfileSection
 * requires, and getPrimaryKey returns the UUID id.
 */
package com.ixbenor.pricing.customerprofile.entities;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;

import org.hibernate.annotations.GenericGenerator;

/**
 * BOM ownership section of a profile version (one row per version).
 */
@Data
@Entity
@Table(name = "CP_IXBENOR_BOM_OWNERSHIP")
public class IxbenorBomOwnershipDo implements ProfileSection {

    private static final long serialVersionUID = 1L;

    /**
     * Filled by Hibernate's UUIDGenerator on save as 36-character text; null before the row is
     * persisted.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "org.hibernate.id.UUIDGenerator")
    @Column(name = "IXBENOR_BOM_OWNERSHIP_ID", columnDefinition = "NVARCHAR(36)")
    private String ixbenorBomOwnershipId;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "VERSION_ID")
    private CustomerProfilesDo customerProfilesDo;
    /**
     * The three BigDecimal columns are declared with precision 25 and scale 7, which allows up to
     * 18 digits before the point and 7 after it.
     */
    @Column(name = "BU", precision = 25, scale = 7)
    private BigDecimal bu;
    @Column(name = "GCM", precision = 25, scale = 7)
    private BigDecimal gcm;
    @Column(name = "CR", precision = 25, scale = 7)
    private BigDecimal cr;
    @Column(name = "SINGLE_SOURCE_DEVICE", columnDefinition = "NVARCHAR(200)")
    private String singleSourceDevice;

    @Override
    public Object getPrimaryKey() {
        return ixbenorBomOwnershipId;
    }
}
