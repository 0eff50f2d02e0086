/*
 * Maps one row of MASTER_OPEN_ORDERS, identified by the single string column POKEY. The row holds
 * JPN, PLANT, MPN and MFR, a price with its currency, a quantity with its unit, and a delivery
 * timestamp.
 */
package com.ixbenor.pricing.master.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "MASTER_OPEN_ORDERS")
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class OpenOrdersDo implements BaseDo {

  private static final long serialVersionUID = 1L;

  @Id
  @Column(name = "POKEY", columnDefinition = "NVARCHAR(19)")
  private String poKey;

  @Column(name = "JPN", columnDefinition = "NVARCHAR(18)")
  private String jpn;

  @Column(name = "PLANT", columnDefinition = "NVARCHAR(4)")
  private String plant;

  @Column(name = "MPN", columnDefinition = "NVARCHAR(50)")
  private String mpn;

  @Column(name = "MFR", columnDefinition = "NVARCHAR(65)")
  private String mfr;

  /**
   * Holds up to 25 digits, 7 of them after the decimal point, which leaves 18 before it; the
   * currency code sits in its own column.
   */
  @Column(name = "PRICE", precision = 25, scale = 7)
  private BigDecimal price;

  @Column(name = "CURRENCY", columnDefinition = "NVARCHAR(5)")
  private String currency;

  /**
   * Holds 18 digits with 3 decimal places, which allows fractional quantities such as 12.500 in
   * the unit given by UOM.
   */
  @Column(name = "QTY", precision = 18, scale = 3)
  private BigDecimal qty;

  @Column(name = "DELIVERY_DATE")
  @Temporal(TemporalType.TIMESTAMP)
  private Date deliveryDate;

  /**
   * A one-character flag stored as a string, not as a boolean.
   */
  @Column(name = "IS_OPEN", columnDefinition = "NVARCHAR(1)")
  private String isOpen;

  @Column(name = "UOM", columnDefinition = "NVARCHAR(3)")
  private String uom;

  @Column(name = "UPDATED_AT")
  @Temporal(TemporalType.TIMESTAMP)
  private Date updatedAt;

  @Override
  public Object getPrimaryKey() {
    return this.poKey;
  }

}
