/*
 * Maps one row of the MASTER_PRODUCT table to a JPA entity: each field binds to a named column,
 * the composite key sits in an embedded id object, and Lombok's @Data generates the accessors,
 * equals, hashCode and toString. getPrimaryKey returns that embedded id object as the row's key.
 */
package com.ixbenor.pricing.master.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

@Data
@Entity
@Table(name = "MASTER_PRODUCT")
public class JpnMasterDo implements BaseDo {

    private static final long serialVersionUID = 1L;

    /**
     * The key columns come from the fields of JpnMasterDoPK, stored in this same table; JPA does
     * not allow changing an entity's identity after it is persisted, so these key values must not
     * be altered on a managed instance.
     */
    @EmbeddedId
    private JpnMasterDoPK jpnMasterId;

    @Column(name = "PROFIT_CENTER", columnDefinition = "NVARCHAR(10)")
    private String profitCenter;

    @Column(name = "SOURCING_OWNER", columnDefinition = "NVARCHAR(50)")
    private String sourcingOwner;

    @Column(name = "MATERIAL_GROUP", columnDefinition = "NVARCHAR(20)")
    private String materialGroup;

    @Column(name = "EXT_MATERIAL_GROUP", columnDefinition = "NVARCHAR(20)")
    private String extMaterialGroup;

    @Column(name = "PRIMARY_MFR", columnDefinition = "NVARCHAR(65)")
    private String primaryMfr;

    @Column(name = "PRIMARY_MPN", columnDefinition = "NVARCHAR(50)")
    private String primaryMpn;

    @Column(name = "PP1_EFF_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date pp1EffDate;

    /**
     * Precision 25 with scale 7 allows up to 18 digits before the decimal point and 7 after it; a
     * value with more decimals, such as 12.12345678, does not fit the declared scale.
     */
    @Column(name = "STD", precision = 25, scale = 7)
    private BigDecimal std;

    @Column(name = "CATEGORY", columnDefinition = "NVARCHAR(50)")
    private String category;

    @Column(name = "COMMODITY", columnDefinition = "NVARCHAR(50)")
    private String commodity;

    @Column(name = "SUB_COMMODITY", columnDefinition = "NVARCHAR(75)")
    private String subCommodity;

    @Column(name = "ATTRIBUTE1_GROUP_VALUE", columnDefinition = "NVARCHAR(100)")
    private String attribute1Group;

    @Column(name = "ATTRIBUTE2_GROUP_VALUE", columnDefinition = "NVARCHAR(100)")
    private String attribute2Group;

    @Column(name = "ATTRIBUTE3_GROUP_VALUE", columnDefinition = "NVARCHAR(100)")
    private String attribute3Group;

    @Column(name = "ATTRIBUTE4_GROUP_VALUE", columnDefinition = "NVARCHAR(100)")
    private String attribute4Group;

    @Column(name = "ATTRIBUTE1_ACTUAL_VALUE", columnDefinition = "NVARCHAR(100)")
    private String attribute1Value;

    @Column(name = "ATTRIBUTE2_ACTUAL_VALUE", columnDefinition = "NVARCHAR(100)")
    private String attribute2Value;

    @Column(name = "ATTRIBUTE3_ACTUAL_VALUE", columnDefinition = "NVARCHAR(100)")
    private String attribute3Value;

    @Column(name = "ATTRIBUTE4_ACTUAL_VALUE", columnDefinition = "NVARCHAR(100)")
    private String attribute4Value;

    @Column(name = "ATTRIBUTE1_NAME", columnDefinition = "NVARCHAR(50)")
    private String attribute1Name;

    @Column(name = "ATTRIBUTE2_NAME", columnDefinition = "NVARCHAR(50)")
    private String attribute2Name;

    @Column(name = "ATTRIBUTE3_NAME", columnDefinition = "NVARCHAR(50)")
    private String attribute3Name;

    @Column(name = "ATTRIBUTE4_NAME", columnDefinition = "NVARCHAR(50)")
    private String attribute4Name;

    @Column(name = "SAP_CURRENCY", columnDefinition = "NVARCHAR(5)")
    private String sapCurrency;

    @Column(name = "MAKE_BUY", columnDefinition = "NVARCHAR(4)")
    private String makeBuy;

    @Column(name = "PRODUCT_TYPE", columnDefinition = "NVARCHAR(20)")
    private String productType;

    @Column(name = "ABC_CODE", columnDefinition = "NVARCHAR(1)")
    private String abcCode;

    /**
     * The field name differs from the column, so JPQL refers to jpnDesc while native SQL uses
     * DESCRIPTION; the 40-character limit lives only in the column definition and is not checked
     * in Java.
     */
    @Column(name = "DESCRIPTION", columnDefinition = "NVARCHAR(40)")
    private String jpnDesc;

    @Column(name = "IS_ACTIVE", columnDefinition = "NVARCHAR(1)")
    private String isActive;

    /**
     * PP1, PP2 and PP3 each pair with their own effective-date column and share the same 25/7
     * numeric shape as STD.
     */
    @Column(name = "PP1", precision = 25, scale = 7)
    private BigDecimal pp1;

    @Column(name = "PP2", precision = 25, scale = 7)
    private BigDecimal pp2;

    @Column(name = "PP3", precision = 25, scale = 7)
    private BigDecimal pp3;

    @Column(name = "PP2_EFF_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date pp2EffDate;

    @Column(name = "PP3_EFF_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date pp3EffDate;

    @Column(name = "PURCHASING_GROUP", columnDefinition = "NVARCHAR(50)")
    private String purchasingGroup;

    /**
     * The override amount, its comment and its user are three separate nullable columns, and
     * nothing in this class keeps them consistent with one another.
     */
    @Column(name = "SAT_PP2_OVERRIDE", precision = 25, scale = 7)
    private BigDecimal satPp2Override;

    @Column(name = "SAT_PP2_OVERRIDE_COMMENT", columnDefinition = "NVARCHAR(1000)")
    private String satPp2OverrideComment;

    @Column(name = "SAT_PP2_OVERRIDE_USER", columnDefinition = "NVARCHAR(100)")
    private String satPp2OverrideUser;

    @Column(name = "STD_EFF_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date stdEffDate;

    @Column(name = "BASE_UOM", columnDefinition = "NVARCHAR(3)")
    private String baseUom;

    /**
     * Boxed Integer so a NULL column loads as null rather than 0; auto-unboxing it without a null
     * check throws NullPointerException.
     */
    @Column(name = "PRICE_UNIT")
    private Integer priceUnit;

    @Column(name = "SUPPLIER", columnDefinition = "NVARCHAR(65)")
    private String supplier;

    @Column(name = "DELETION_FLAG", columnDefinition = "NVARCHAR(1)")
    private String deletionFlag;

    /**
     * TIMESTAMP keeps both the date and the time of day; the column is UPDATED_AT although the
     * field is lastUpdatedAt, and nothing in this class sets it automatically.
     */
    @Column(name = "UPDATED_AT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastUpdatedAt;

    @Column(name = "BOM_COMMENTS", columnDefinition = "NVARCHAR(1000)")
    private String bomComments;

    /**
     * Returns the embedded key object itself, typed as Object, so callers must cast it to
     * JpnMasterDoPK; it is null until a key is assigned.
     */
    public Object getPrimaryKey() {
        return this.jpnMasterId;
    };

}
