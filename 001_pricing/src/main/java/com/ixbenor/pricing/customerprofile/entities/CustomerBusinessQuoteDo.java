/*
 * Maps the business quote section to CP_CUSTOMER_BUSINESS_QUOTE, linked to its profile version
 * through VERSION_ID. Because it implements ProfileSection, ProfileSectionDao can set that link on
 * save and query or bulk-delete by customerProfilesDo.versionId.
 */
package com.ixbenor.pricing.customerprofile.entities;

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
 * Business quote section of a profile version (one row per version).
 */
@Data
@Entity
@Table(name = "CP_CUSTOMER_BUSINESS_QUOTE")
public class CustomerBusinessQuoteDo implements ProfileSection {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's UUIDGenerator fills the id on insert. The textual UUID is 36 characters, 32 hex
     * digits and 4 hyphens, which is the width of the column.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "org.hibernate.id.UUIDGenerator")
    @Column(name = "CUST_BUSINESS_QUOTE_ID", columnDefinition = "NVARCHAR(36)")
    private String custBusinessQuoteId;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "VERSION_ID")
    private CustomerProfilesDo customerProfilesDo;
    @Column(name = "QUOTE_INITIATION", columnDefinition = "NVARCHAR(20)")
    private String quoteInitiation;
    @Column(name = "TOOL_USED", columnDefinition = "NVARCHAR(20)")
    private String toolUsed;
    @Column(name = "IXBENOR_COORDINATOR", columnDefinition = "NVARCHAR(200)")
    private String ixbenorCoordinator;
    @Column(name = "IS_PENANG_GROUP")
    private Boolean isPenangGroup;

    @Override
    public Object getPrimaryKey() {
        return custBusinessQuoteId;
    }
}
