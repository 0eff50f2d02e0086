/*
 * Maps each row of the MASTER_DEMAND_FORECAST table to one object keyed by the embedded
 * JpnPlantDoPk, holding twelve net demand figures, six gross demand figures, inventory, two
 * aggregate amounts and three dates. Lombok @Data generates the accessors, equals, hashCode and
 * toString, and getPrimaryKey exposes the key through BaseDo.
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

import lombok.Data;

@Entity
@Table(name = "MASTER_DEMAND_FORECAST")
@Data
public class DemandInventoryMasterDo implements BaseDo {
  private static final long serialVersionUID = 1L;

  /**
   * The embedded key's own columns form the table's primary key, so rows with equal keys resolve
   * to the same entity.
   */
  @EmbeddedId
  private JpnPlantDoPk jpnPlantId;

  /**
   * The DATE temporal type maps this to an SQL DATE with no time of day, unlike updatedAt, which
   * uses TIMESTAMP.
   */
  @Column(name = "INITIAL_DATE")
  @Temporal(TemporalType.DATE)
  private Date initialDate;

  /**
   * Precision 25 with scale 7 allows 25 digits, 7 after the decimal point and so up to 18 before
   * it; every amount column here uses these bounds.
   */
  @Column(name = "NET_DEMAND1",precision=25,scale=7)
  private BigDecimal netDemand1;

  @Column(name = "NET_DEMAND2",precision=25,scale=7)
  private BigDecimal netDemand2;

  @Column(name = "NET_DEMAND3",precision=25,scale=7)
  private BigDecimal netDemand3;

  @Column(name = "NET_DEMAND4",precision=25,scale=7)
  private BigDecimal netDemand4;

  @Column(name = "NET_DEMAND5",precision=25,scale=7)
  private BigDecimal netDemand5;

  @Column(name = "NET_DEMAND6",precision=25,scale=7)
  private BigDecimal netDemand6;
  
  @Column(name = "NET_DEMAND7",precision=25,scale=7)
  private BigDecimal netDemand7;

  @Column(name = "NET_DEMAND8",precision=25,scale=7)
  private BigDecimal netDemand8;

  @Column(name = "NET_DEMAND9",precision=25,scale=7)
  private BigDecimal netDemand9;

  @Column(name = "NET_DEMAND10",precision=25,scale=7)
  private BigDecimal netDemand10;

  @Column(name = "NET_DEMAND11",precision=25,scale=7)
  private BigDecimal netDemand11;

  @Column(name = "NET_DEMAND12",precision=25,scale=7)
  private BigDecimal netDemand12;

  @Column(name = "GROSS_DEMAND1",precision=25,scale=7)
  private BigDecimal grossDemand1;

  @Column(name = "GROSS_DEMAND2",precision=25,scale=7)
  private BigDecimal grossDemand2;

  @Column(name = "GROSS_DEMAND3",precision=25,scale=7)
  private BigDecimal grossDemand3;

  @Column(name = "GROSS_DEMAND4",precision=25,scale=7)
  private BigDecimal grossDemand4;

  @Column(name = "GROSS_DEMAND5",precision=25,scale=7)
  private BigDecimal grossDemand5;

  @Column(name = "GROSS_DEMAND6",precision=25,scale=7)
  private BigDecimal grossDemand6;

  @Column(name = "INVENTORY",precision=25,scale=7)
  private BigDecimal inventory;

  @Column(name="NET_DEMAND_SEMI_ANNUAL",precision=25,scale=7)
  private BigDecimal netDemandSemiAnnual;
  
  @Column(name="TOTAL_GROSS_DEMAND",precision=25,scale=7)
  private BigDecimal totalGrossDemand;
  
  @Column(name="LAST_DEMAND_DATE")
  @Temporal(TemporalType.DATE)
  private Date lastDemandDate;

  @Column(name = "UPDATED_AT")
  @Temporal(TemporalType.TIMESTAMP)
  private Date updatedAt;

  /**
   * Returns the key field itself rather than a copy, so changing its fields changes this entity's
   * identity.
   */
  @Override
  public Object getPrimaryKey() {
    return jpnPlantId;
  }
  
}
