/*
 * JPA entity for one key-value entry of a profile version, grouped by a section name and linked to
 * CustomerProfilesDo through VERSION_ID. Lombok @Data generates the accessors the ProfileSection
 * interface needs, and getPrimaryKey returns the generated UUID.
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
 * Miscellaneous entry of a profile version (sections Manufacturers, Initiators).
 */
@Data
@Entity
@Table(name = "CP_CUSTOMER_MISCELLANEOUS")
public class MiscellaneousDo implements ProfileSection {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "org.hibernate.id.UUIDGenerator")
    @Column(name = "MISCELLANEOUS_ID", columnDefinition = "NVARCHAR(36)")
    private String miscellaneousId;
    /**
     * Lazily loaded, so reading it outside an open session fails.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "VERSION_ID")
    private CustomerProfilesDo customerProfilesDo;
    /**
     * The mapping declares no unique constraint over section and key, so duplicates are not
     * rejected here.
     */
    @Column(name = "SECTION", columnDefinition = "NVARCHAR(100)")
    private String section;
    @Column(name = "MISC_KEY", columnDefinition = "NVARCHAR(100)")
    private String key;
    /**
     * The value holds up to 500 characters and its description up to 1000.
     */
    @Column(name = "MISC_VALUE", columnDefinition = "NVARCHAR(500)")
    private String value;
    @Column(name = "VALUE_DESC", columnDefinition = "NVARCHAR(1000)")
    private String valueDesc;

    @Override
    public Object getPrimaryKey() {
        return miscellaneousId;
    }
}
