/*
 * Composite key embedded in a JPA entity, made of the columns JPN, PLANT, MPN, MFR, SOURCED_DATE
 * and QUOTE_ITEM_NO.
 */
package com.ixbenor.pricing.master.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok generates equals and hashCode over all six fields, which JPA uses to compare embedded
 * keys, so two keys match only when every column matches.
 */
@Embeddable
@Getter @Setter @EqualsAndHashCode @ToString

public class JpnSourcingMasterDoPk implements Serializable {

  private static final long serialVersionUID = 1L;

  @Column(name = "JPN", columnDefinition = "NVARCHAR(18)")
  private String jpn;

  @Column(name = "PLANT", columnDefinition = "NVARCHAR(4)")
  private String plant;

  @Column(name = "MPN", columnDefinition = "NVARCHAR(50)")
  private String mpn;

  @Column(name = "MFR", columnDefinition = "NVARCHAR(65)")
  private String mfr;

  /**
   * The value keeps the time of day, so two sourcings on the same date at different times are
   * different keys.
   */
  @Column(name = "SOURCED_DATE")
  @Temporal(TemporalType.TIMESTAMP)
  private Date sourcedDate;

  @Column(name = "QUOTE_ITEM_NO")
  private Integer quoteItemNumber;

}
