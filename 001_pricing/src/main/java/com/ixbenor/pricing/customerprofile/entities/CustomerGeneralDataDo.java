/*
 * Maps the general-data section of a profile version to CP_CUSTOMER_GENERAL_DATA. Rows link to
 * CustomerProfilesDo through VERSION_ID, which ProfileSectionDao matches when reading or
 * bulk-deleting a version. CustomerGeneralDataDto carries the same fields minus that link.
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
 * General data of a profile version (one row per version).
 */
@Data
@Entity
@Table(name = "CP_CUSTOMER_GENERAL_DATA")
public class CustomerGeneralDataDo implements ProfileSection {

    private static final long serialVersionUID = 1L;

    /**
     * Generated UUID string, null until the first merge inserts the row.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "org.hibernate.id.UUIDGenerator")
    @Column(name = "CUST_GENERAL_DATA_ID", columnDefinition = "NVARCHAR(36)")
    private String custGeneralDataId;
    /**
     * A lazy many-to-one owned by this side: setting it in ProfileSectionDao.save writes
     * VERSION_ID, and the profile itself is fetched only on access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "VERSION_ID")
    private CustomerProfilesDo customerProfilesDo;
    @Column(name = "CUSTOMER_NAME", columnDefinition = "NVARCHAR(200)")
    private String customerName;
    @Column(name = "CUSTOMER_HQ_LOCATION", columnDefinition = "NVARCHAR(200)")
    private String customerHqLocation;
    /**
     * Precision 25 with scale 7 allows 18 digits before the point and 7 after, e.g.
     * 123456789012345678.1234567 at most. Each BigDecimal column here has that same shape.
     */
    @Column(name = "REVENUE", precision = 25, scale = 7)
    private BigDecimal revenue;
    @Column(name = "CUSTOMER_PRODUCTS", columnDefinition = "NVARCHAR(500)")
    private String customerProducts;
    /**
     * The column name is abbreviated and differs from the field; HQL uses the field name, SQL the
     * column name.
     */
    @Column(name = "CUST_OUTSOURCE_PENETRATION", precision = 25, scale = 7)
    private BigDecimal customerOutSourcePenetration;
    @Column(name = "CUSTOMER_MANAGER", columnDefinition = "NVARCHAR(200)")
    private String customerManager;
    @Column(name = "IXBENOR_REV_CUSTOMER", precision = 25, scale = 7)
    private BigDecimal ixbenorRevCustomer;
    @Column(name = "CUST_REV_CLAS", columnDefinition = "NVARCHAR(50)")
    private String customerRevenueClassification;
    @Column(name = "IXBENOR_MFG_LOCATION", columnDefinition = "NVARCHAR(200)")
    private String ixbenorMfgLocation;
    @Column(name = "IXBENOR_PCT_CUST_BUSINESS", precision = 25, scale = 7)
    private BigDecimal ixbenorPercentCustomerbusiness;
    @Column(name = "IXBENOR_SECTOR", columnDefinition = "NVARCHAR(200)")
    private String ixbenorSector;
    @Column(name = "OTHER_EMS_USED", columnDefinition = "NVARCHAR(500)")
    private String otherEmsUsed;
    /**
     * Boolean objects, so a row may leave these flags null.
     */
    @Column(name = "BU_REVEAL_QTR")
    private Boolean buRevealQtr;
    @Column(name = "RECOUP_REASON", columnDefinition = "NVARCHAR(20)")
    private String recoupReason;
    @Column(name = "CURRENCY", columnDefinition = "NVARCHAR(10)")
    private String currency;
    @Column(name = "PRICE_IN_USD")
    private Boolean priceInUsd;

    @Override
    public Object getPrimaryKey() {
        return custGeneralDataId;
    }
}
