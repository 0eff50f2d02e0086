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

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The rate from one currency to another, effective from the key's date.
 */
@Entity
@Table(name = "MASTER_EXCHANGE_RATES")
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class ExchangeRateMasterDo implements BaseDo {

  private static final long serialVersionUID = 1L;

  @EmbeddedId
  private ExchangeRateMasterDoPk exchangeRateMasterId;

  @Column(name = "RATE", precision = 25, scale = 7)
  private BigDecimal rate;

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "UPDATED_AT")
  private Date updatedAt;

  @Override
  public Object getPrimaryKey() {
    return this.exchangeRateMasterId;
  }

}
