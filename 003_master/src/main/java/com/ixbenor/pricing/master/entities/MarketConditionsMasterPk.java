/*
 * Composite key for MASTER_MARKET_CONDITIONS. A row is identified by the pair MARKET_ATTRIBUTE and
 * SUB_COMMODITY, which the Lombok-generated equals and hashCode compare field by field.
 */
package com.ixbenor.pricing.master.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Embeddable
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class MarketConditionsMasterPk implements Serializable {

  @Column(name = "MARKET_ATTRIBUTE", columnDefinition = "NVARCHAR(20)")
  private String attribute;

  @Column(name = "SUB_COMMODITY", columnDefinition = "NVARCHAR(75)")
  private String subCommodityId;

}
