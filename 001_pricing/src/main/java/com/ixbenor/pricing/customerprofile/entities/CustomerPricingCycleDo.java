/*
 * Maps one pricing cycle of a profile version to CP_CUSTOMER_PRICING_CYCLES; a version may hold
 * several such rows. Like the other sections, it links to CustomerProfilesDo through VERSION_ID
 * and is read, merged and bulk-deleted by that link through ProfileSectionDao.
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
 * A pricing cycle of a profile version; the current one is the latest by UPDATED_AT.
 */
@Data
@Entity
@Table(name = "CP_CUSTOMER_PRICING_CYCLES")
public class CustomerPricingCycleDo implements ProfileSection {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "org.hibernate.id.UUIDGenerator")
    @Column(name = "CUSTOMER_PRICING_CYCLE_ID", columnDefinition = "NVARCHAR(36)")
    private String customerPricingCycleId;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "VERSION_ID")
    private CustomerProfilesDo customerProfilesDo;
    @Column(name = "QUOTE_CYCLE", columnDefinition = "NVARCHAR(20)")
    private String quoteCycle;
    /**
     * DATE mapping keeps only the calendar day, so begin, end and deadline values lose any time of
     * day in the database.
     */
    @Column(name = "BEGIN_DATE")
    @Temporal(TemporalType.DATE)
    private Date beginDate;
    @Column(name = "END_DATE")
    @Temporal(TemporalType.DATE)
    private Date endDate;
    @Column(name = "QUOTE_DEADLINE")
    @Temporal(TemporalType.DATE)
    private Date quoteDeadLine;
    /**
     * An independent column; nothing in this mapping derives it from quoteDeadLine.
     */
    @Column(name = "DAYS_BEFORE_DEADLINE")
    private Integer daysBeforeDeadLine;
    @Column(name = "JPN_TO_INCLUDE", columnDefinition = "NVARCHAR(20)")
    private String jpnToInclude;
    /**
     * Mapped NOT NULL, so callers must set the flag to true or false before a cycle is saved.
     */
    @Column(name = "WORKBOOK_GENERATED_FLAG", nullable = false)
    private Boolean workbookGeneratedFlag;
    /**
     * TIMESTAMP keeps date and time, unlike the three DATE columns above, so two cycles updated on
     * the same day still order correctly.
     */
    @Column(name = "WORKBOOK_GENERATION_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date workbookGenerationDate;
    @Column(name = "UPDATED_BY", columnDefinition = "NVARCHAR(200)")
    private String updatedBy;
    @Column(name = "UPDATED_AT")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedAt;

    @Override
    public Object getPrimaryKey() {
        return customerPricingCycleId;
    }
}
