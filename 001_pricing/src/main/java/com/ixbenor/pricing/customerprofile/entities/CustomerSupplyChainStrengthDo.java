/*
 * Maps supply-chain strength rows to CP_CUSTOMER_SUPPLY_CHAIN_STRENGTH, several per profile
 * version. CustomerSupplyChainStrengthDaoImpl converts them, and they are removed with the rest of
 * a version by its bulk delete.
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
 * Supply-chain strength of a profile version, one row per commodity.
 */
@Data
@Entity
@Table(name = "CP_CUSTOMER_SUPPLY_CHAIN_STRENGTH")
public class CustomerSupplyChainStrengthDo implements ProfileSection {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "org.hibernate.id.UUIDGenerator")
    @Column(name = "CUSTOMER_SUPPLY_CHAIN_STRENGTH_ID", columnDefinition = "NVARCHAR(36)")
    private String customerSupplyChainStrengthId;
    /**
     * The link ProfileSectionDao filters on as customerProfilesDo.versionId; it is lazy, so
     * reading rows does not load the profile.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "VERSION_ID")
    private CustomerProfilesDo customerProfilesDo;
    @Column(name = "COMMODITY", columnDefinition = "NVARCHAR(50)")
    private String commodity;
    /**
     * A Long, so counts beyond the int range fit, and null is allowed.
     */
    @Column(name = "PART_COUNT")
    private Long partCount;
    @Column(name = "STRENGTH", columnDefinition = "NVARCHAR(100)")
    private String strength;

    @Override
    public Object getPrimaryKey() {
        return customerSupplyChainStrengthId;
    }
}
