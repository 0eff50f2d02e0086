/*
 * JPA entity for one value-chain activity row of a customer profile version, linked to its
 * CustomerProfilesDo through VERSION_ID. Lombok @Data generates the accessors, including the
 * setCustomerProfilesDo that ProfileSection requires, and getPrimaryKey exposes the generated id.
 */
package com.ixbenor.pricing.customerprofile.entities;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

import org.hibernate.annotations.GenericGenerator;

/**
 * Value-chain activity of a profile version, one row per activity type and service.
 */
@Data
@Entity
@Table(name = "CP_CUSTOMER_VALUE_CHAIN_ACTIVITIES")
public class CustomerValueChainActivitiesDo implements ProfileSection {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's UUIDGenerator fills this on save with a 36-character text UUID, exactly the
     * NVARCHAR(36) width, so it is null until the row is persisted.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "org.hibernate.id.UUIDGenerator")
    @Column(name = "CUSTOMER_VALUE_CHAIN_ACTIVITY_ID", columnDefinition = "NVARCHAR(36)")
    private String customerValueChainActivityId;
    /**
     * Lazy: the profile is loaded on first access, which needs an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "VERSION_ID")
    private CustomerProfilesDo customerProfilesDo;
    @Column(name = "ACTIVITY_TYPE", columnDefinition = "NVARCHAR(100)")
    private String activityType;
    @Column(name = "SERVICE_NAME", columnDefinition = "NVARCHAR(200)")
    private String serviceName;
    @Column(name = "ACTIVITY_VALUE", columnDefinition = "NVARCHAR(200)")
    private String value;
    /**
     * TemporalType.DATE stores only the day, so any time of day in the Date is dropped.
     */
    @Column(name = "SERVICE_DATE")
    @Temporal(TemporalType.DATE)
    private Date serviceDate;
    @Column(name = "COMMENTS", columnDefinition = "NVARCHAR(1000)")
    private String comment;

    @Override
    public Object getPrimaryKey() {
        return customerValueChainActivityId;
    }
}
