/*
 * Composite key of effective date, source currency and target currency, where @Data supplies the
 * field-based equals and hashCode used to compare keys, and JPA requires composite keys to be
 * Serializable.
 */
package com.ixbenor.pricing.master.entities;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

@Embeddable
@Data
public class ExchangeRateMasterDoPk implements Serializable {

  @Column(name = "EFFECTIVE_DATE")
  @Temporal(TemporalType.DATE)
  private Date effectiveDate;
  
  @Column(name = "FROM_CURRENCY",columnDefinition="NVARCHAR(5)")
  private String fromCurrency;
  
  @Column(name = "TO_CURRENCY",columnDefinition="NVARCHAR(5)")
  private String toCurrency;
}
