/*
 * Maps one row of MASTER_REVENUE_CLASS_RANGE to a minimum revenue and an update timestamp. The row
 * is keyed by the embedded RevenueClassRangeMasterDoPk.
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

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "MASTER_REVENUE_CLASS_RANGE")
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class RevenueClassRangeMasterDo implements BaseDo {

  private static final long serialVersionUID = 1L;

  @EmbeddedId
  private RevenueClassRangeMasterDoPk revenueClassRangeMasterId;

  /**
   * Scale 0 holds only whole numbers, up to 18 digits, such as 250000.
   */
  @Column(name = "MIN_REVENUE", precision = 18, scale = 0)
  private BigDecimal minRevenue;

  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "UPDATED_AT")
  private Date updatedAt;

  /**
   * Returns the embedded key object, not a single column value.
   */
  @Override
  public Object getPrimaryKey() {
    return this.revenueClassRangeMasterId;
  }

}
