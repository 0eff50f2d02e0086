/*
 * Maps exchange rates of a profile version to CP_CUSTOMER_EXCHANGE_RATES, several rows per
 * version, linked through VERSION_ID. They are read, merged and bulk-deleted by that link through
 * ProfileSectionDao.
 */
package com.ixbenor.pricing.customerprofile.entities;

import java.math.BigDecimal;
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
 * Agreed exchange rate of a profile version for a currency and date range.
 */
@Data
@Entity
@Table(name = "CP_CUSTOMER_EXCHANGE_RATES")
public class CustomerExchangeRateDo implements ProfileSection {

    private static final long serialVersionUID = 1L;

    /**
     * The id stays null on a new entity until merge inserts the row and the generator assigns a
     * UUID.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "org.hibernate.id.UUIDGenerator")
    @Column(name = "CUSTOMER_EXCHANGE_RATE_ID", columnDefinition = "NVARCHAR(36)")
    private String customerExchangeRateId;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "VERSION_ID")
    private CustomerProfilesDo customerProfilesDo;
    @Column(name = "FROM_CURRENCY", columnDefinition = "NVARCHAR(10)")
    private String fromCurrency;
    /**
     * DATE mapping keeps only the calendar day, so any time of day on fromDate and toDate is lost
     * when stored.
     */
    @Column(name = "FROM_DATE")
    @Temporal(TemporalType.DATE)
    private Date fromDate;
    @Column(name = "TO_DATE")
    @Temporal(TemporalType.DATE)
    private Date toDate;
    /**
     * Precision 25 with scale 7 leaves 18 digits before the point, so a rate like 1.23456789 has
     * one decimal more than the column holds. These attributes shape only generated DDL.
     */
    @Column(name = "RATE", precision = 25, scale = 7)
    private BigDecimal rate;

    @Override
    public Object getPrimaryKey() {
        return customerExchangeRateId;
    }
}
