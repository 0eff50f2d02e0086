/*
 * Maps one row of MASTER_MARKET_CONDITIONS to a market condition string, an update timestamp and a
 * one-character deletion flag. The row is keyed by the composite MarketConditionsMasterPk, which
 * holds the attribute and the sub-commodity.
 */
package com.ixbenor.pricing.master.entities;

import com.ixbenor.pricing.model.config.BaseDo;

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
@Table(name = "MASTER_MARKET_CONDITIONS")
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class MarketConditionsMasterDo implements BaseDo {

  private static final long serialVersionUID = 1L;

  @EmbeddedId
  private MarketConditionsMasterPk marketConditionsMasterId;

  @Column(name = "MARKET_CONDITION", columnDefinition = "NVARCHAR(20)")
  private String marketCondition;

  @Column(name = "UPDATED_AT")
  @Temporal(TemporalType.TIMESTAMP)
  private Date updatedAt;

  @Column(name = "DELETION_FLAG", columnDefinition = "NVARCHAR(1)")
  private String deletionFlag;

  /**
   * Returns the embedded composite key object itself rather than a single column value, so callers
   * get the attribute and the sub-commodity together.
   */
  @Override
  public Object getPrimaryKey() {
    return this.marketConditionsMasterId;
  }

}
