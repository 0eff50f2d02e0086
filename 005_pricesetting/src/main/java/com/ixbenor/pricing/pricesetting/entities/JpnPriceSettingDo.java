/*
 * Maps one row of the JPN_PRICE_SETTING table to a mutable JPA entity. The row is keyed by an
 * embedded composite key object and carries text, boolean flags, integer counts, dates and
 * BigDecimal amounts as plain columns. Lombok generates a getter and setter for every field, plus
 * equals, hashCode and toString over all non-static fields, so two instances are equal only when
 * the key and every column value match. The one hand-written method returns the embedded key, so
 * code typed against BaseDo can read the identity without knowing this class.
 */
package com.ixbenor.pricing.pricesetting.entities;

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
 * The generated hashCode covers every mutable field, including updatedAt. Calling any setter after
 * the object is placed in a HashSet, or used as a HashMap key, changes its hash, and the
 * collection can no longer find it.
 */
@Entity
@Table(name = "JPN_PRICE_SETTING")
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class JpnPriceSettingDo implements BaseDo {
	/**
	 * Java serialization compares this id when reading an instance back, so changing it stops
	 * earlier serialized forms from deserializing.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The entity's identity is the whole JpnPriceSettingDoPk value, whose own fields supply the
	 * key columns. JPA does not allow the identity of a managed instance to change, so set this
	 * before persisting.
	 */
	@EmbeddedId
	private JpnPriceSettingDoPk jpnPriceSettingDoPk;
	
	/**
	 * columnDefinition only feeds schema generation, and the NVARCHAR length is enforced by the
	 * database, not by this class. The setter accepts a string longer than 18 characters, and the
	 * length check only happens when the row is flushed.
	 */
	@Column(name = "JPN", columnDefinition = "NVARCHAR(18)")
	private String jpn;
	
	@Column(name = "PLANT", columnDefinition = "NVARCHAR(4)")
	private String plant;
	
	/**
	 * Flags and counts use wrapper types so a NULL column loads as null. Callers must check for
	 * null before unboxing, because auto-unboxing a null Boolean or Integer throws
	 * NullPointerException.
	 */
	@Column(name = "IS_REVIEWED")
	private Boolean isReviewed;
	
	@Column(name = "PRIMARY_MPN", columnDefinition = "NVARCHAR(50)")
	private String primaryMpn;
	
	@Column(name = "PRIMARY_MFR", columnDefinition = "NVARCHAR(65)")
	private String primaryMfr;
	
	@Column(name = "JPN_DESC", columnDefinition = "NVARCHAR(40)")
	private String jpnDescription;
	
	@Column(name = "SOURCING_OWNER", columnDefinition = "NVARCHAR(50)")
	private String sourcingOwner;
	
	@Column(name = "PROFIT_CENTER", columnDefinition = "NVARCHAR(10)")
	private String profitCenter;
	
	@Column(name = "CUSTOMER_NAME", columnDefinition = "NVARCHAR(50)")
	private String customerName;
	
	@Column(name = "CUSTOMER_ID", columnDefinition = "NVARCHAR(50)")
	private String customerId;
	
	@Column(name = "SECTOR_NAME", columnDefinition = "NVARCHAR(50)")
	private String sectorName;
	
	@Column(name = "SECTOR_ID", columnDefinition = "NVARCHAR(50)")
	private String sectorId;
	
	@Column(name = "DIVISION_ID", columnDefinition = "NVARCHAR(50)")
	private String divisionId;
	
	@Column(name = "DIVISION_NAME", columnDefinition = "NVARCHAR(50)")
	private String divisionName;
	
	@Column(name = "MATERIAL_GROUP", columnDefinition = "NVARCHAR(20)")
	private String materialGroup;
	
	@Column(name = "EXT_MATERIAL_GROUP", columnDefinition = "NVARCHAR(20)")
	private String extMaterialGroup;
	
	@Column(name = "CATEGORY", columnDefinition = "NVARCHAR(50)")
	private String category;
	
	@Column(name = "COMMODITY", columnDefinition = "NVARCHAR(50)")
	private String commodity;
	
	@Column(name = "SUB_COMMODITY", columnDefinition = "NVARCHAR(75)")
	private String subCommodity;
	
	/**
	 * JPQL and Criteria paths use the Java field name attribute1Value, while native SQL uses the
	 * column name ATTRIBUTE1. The same split applies to jpnDescription and JPN_DESC.
	 */
	@Column(name = "ATTRIBUTE1", columnDefinition = "NVARCHAR(100)")
	private String attribute1Value;
	
	@Column(name = "ATTRIBUTE2", columnDefinition = "NVARCHAR(100)")
	private String attribute2Value;
	
	@Column(name = "ATTRIBUTE3", columnDefinition = "NVARCHAR(100)")
	private String attribute3Value;
	
	@Column(name = "ATTRIBUTE4", columnDefinition = "NVARCHAR(100)")
	private String attribute4Value;
	
	@Column(name = "MAKE_BUY", columnDefinition = "NVARCHAR(4)")
	private String makeBuy;
	
	@Column(name = "PRODUCT_TYPE", columnDefinition = "NVARCHAR(20)")
	private String productType;
	
	@Column(name = "ABC_CODE", columnDefinition = "NVARCHAR(1)")
	private String abcCode;
	
	/**
	 * Precision 25 with scale 7 allows 25 − 7 = 18 digits before the decimal point and seven
	 * after, for example 123456789012345678.1234567. Most amount columns in this class share this
	 * shape.
	 */
	@Column(name = "STD", precision = 25, scale = 7)
	private BigDecimal std;
	
	@Column(name = "PP1", precision = 25, scale = 7)
	private BigDecimal pp1;
	
	@Column(name = "PP2", precision = 25, scale = 7)
	private BigDecimal pp2;
	
	@Column(name = "PP3", precision = 25, scale = 7)
	private BigDecimal pp3;
	
	/**
	 * TemporalType.DATE keeps only the calendar date, so a time of day set on this Date is not
	 * stored. The other DATE-typed effective and history dates behave the same way.
	 */
	@Column(name = "STD_EFF_DATE")
	@Temporal(TemporalType.DATE)
	private Date stdEffDate;
	
	@Column(name = "PP1_EFF_DATE")
	@Temporal(TemporalType.DATE)
	private Date pp1EffDate;
	
	@Column(name = "PP2_EFF_DATE")
	@Temporal(TemporalType.DATE)
	private Date pp2EffDate;
	
	@Column(name = "PP3_EFF_DATE")
	@Temporal(TemporalType.DATE)
	private Date pp3EffDate;
	
	@Column(name = "PO_AVG_COST", precision = 25, scale = 7)
	private BigDecimal poAvgCost;
	
	@Column(name = "LAST_PO_COST", precision = 25, scale = 7)
	private BigDecimal lastPoCost;
	
	@Column(name = "CURRENT_SPV_USD", precision = 25, scale = 7)
	private BigDecimal currentSpvUsd;
	
	@Column(name = "CURRENT_SPV_PER", precision = 25, scale = 7)
	private BigDecimal currentSpvPer;
	
	@Column(name = "SUGG_FCST_COST", precision = 25, scale = 7)
	private BigDecimal suggFcstCost;
	
	@Column(name = "SUGG_FCST_COST_RULE", columnDefinition = "NVARCHAR(50)")
	private String suggFcstCostRule;
	
	@Column(name = "FINAL_FCST_COST", precision = 25, scale = 7)
	private BigDecimal finalFcstCost;
	
	@Column(name = "COST_EFFECT", precision = 25, scale = 7)
	private BigDecimal costEffect;
	
	@Column(name = "PROJECTED_SPEND", precision = 25, scale = 7)
	private BigDecimal projectedSpend;
	
	@Column(name = "CM_SUGG_PRICE", precision = 25, scale = 7)
	private BigDecimal cmSuggPrice;
	
	/**
	 * Precision 18 and scale 5 give 13 integer digits and five decimals, which is narrower than
	 * the 25,7 shape of scdmSuggMargin and the final margin columns. A value with more than five
	 * decimals cannot be held here in full.
	 */
	@Column(name = "CM_SUGG_MARGIN", precision = 18, scale = 5)
	private BigDecimal cmSuggMargin;
	
	@Column(name = "CM_SUGG_PRICE_RULE", columnDefinition = "NVARCHAR(20)")
	private String cmSuggPriceRule;
	
	@Column(name = "CM_COMMENT", columnDefinition = "NVARCHAR(1000)")
	private String cmComment;
	
	@Column(name = "CM_USER", columnDefinition = "NVARCHAR(100)")
	private String cmUser;
	
	@Column(name = "CM_PRICE_DELTA", precision = 25, scale = 7)
	private BigDecimal cmPriceDelta;
	
	@Column(name = "CM_PRICE_EFFECT", precision = 25, scale = 7)
	private BigDecimal cmPriceEffect;
	
	@Column(name = "CM_RISK_OPPR", columnDefinition = "NVARCHAR(20)")
	private String cmRiskOppr;
	
	@Column(name = "SUPPLY", columnDefinition = "NVARCHAR(20)")
	private String supply;
	
	@Column(name = "COST", columnDefinition = "NVARCHAR(20)")
	private String cost;
	
	@Column(name = "DYNAMICS", columnDefinition = "NVARCHAR(20)")
	private String dynamics;
	
	@Column(name = "SOURCED")
	private Boolean sourced;
	
	@Column(name = "SUPPLIER", columnDefinition = "NVARCHAR(65)")
	private String supplier;
	
	@Column(name = "LAST_UNDISPUTED_SRC_DATE")
	@Temporal(TemporalType.DATE)
	private Date lastUndisputedSrcDate;
	
	/**
	 * This is a plain stored integer, and nothing in this class derives it from
	 * lastUndisputedSrcDate. Whatever writes the row must keep the two consistent.
	 */
	@Column(name = "DAYS_SINCE_SOURCED")
	private Integer daysSinceSourced;
	
	@Column(name = "SCDM_SUGG_PRICE", precision = 25, scale = 7)
	private BigDecimal scdmSuggPrice;
	
	@Column(name = "SCDM_SUGG_MARGIN", precision = 25, scale = 7)
	private BigDecimal scdmSuggMargin;
	
	@Column(name = "SCDM_SUGG_PRICE_RULE", columnDefinition = "NVARCHAR(50)")
	private String scdmSuggPriceRule;
	
	/**
	 * Holds an integer code rather than text. lastCycleScdmReason has the same type, so a value
	 * can be copied across directly.
	 */
	@Column(name = "SCDM_REASON")
	private Integer scdmReason;
	
	@Column(name = "SCDM_NOTES", columnDefinition = "NVARCHAR(100)")
	private String scdmNotes;
	
	@Column(name = "FINAL_PRICE_OLD", precision = 25, scale = 7)
	private BigDecimal finalPriceOld;
	
	@Column(name = "FINAL_PRICE_NEW", precision = 25, scale = 7)
	private BigDecimal finalPriceNew;
	
	@Column(name = "FINAL_MARGIN", precision = 25, scale = 7)
	private BigDecimal finalMargin;
	
	@Column(name = "FINAL_PRICE_DELTA", precision = 25, scale = 7)
	private BigDecimal finalPriceDelta;
	
	@Column(name = "FINAL_PRICE_EFFECT", precision = 25, scale = 7)
	private BigDecimal finalPriceEffect;
	
	@Column(name = "FINAL_SPV_USD", precision = 25, scale = 7)
	private BigDecimal finalSpvUsd;
	
	@Column(name = "FINAL_SPV_PER", precision = 25, scale = 7)
	private BigDecimal finalSpvPer;
	
	@Column(name = "CUSTOMER_AGREED_PRICE", precision = 25, scale = 7)
	private BigDecimal customerAgreedPrice;
	
	@Column(name = "CUSTOMER_AGREED_MARGIN_USD", precision = 25, scale = 7)
	private BigDecimal customerAgreedMarginUsd;
	
	@Column(name = "CUSTOMER_AGREED_MARGIN_PER", precision = 25, scale = 7)
	private BigDecimal customerAgreedMarginPer;
	
	@Column(name = "CUSTOMER_CURR", columnDefinition = "NVARCHAR(3)")
	private String customerCurr;
	
	@Column(name = "CUSTOMER_CURR_FX_RATE", precision = 25, scale = 7)
	private BigDecimal customerCurrFxRate;
	
	@Column(name = "SAP_CURR", columnDefinition = "NVARCHAR(3)")
	private String sapCurr;
	
	@Column(name = "CUSTOMER_CURR_FINAL_JPN_PRICE", precision = 25, scale = 7)
	private BigDecimal customerCurrFinalJpnPrice;
	
	@Column(name = "CUSTOMER_CURR_AGREED_PRICE", precision = 25, scale = 7)
	private BigDecimal customerCurrAgreedPrice;
	
	@Column(name = "INVENTORY", precision = 25, scale = 7)
	private BigDecimal inventory;
	
	@Column(name = "NET_DEMAND", precision = 25, scale = 7)
	private BigDecimal netDemand;
	
	@Column(name = "GROSS_DEMAND", precision = 25, scale = 7)
	private BigDecimal grossDemand;
	
	@Column(name = "DEMAND_CHANGE", precision = 25, scale = 7)
	private BigDecimal demandChange;
	
	@Column(name = "TOTAL_GROSS_DEMAND", precision = 25, scale = 7)
	private BigDecimal totalGrossDemand;
	
	@Column(name = "LAST_DEMAND_DATE")
	@Temporal(TemporalType.DATE)
	private Date lastDemandDate;
	
	@Column(name = "TOP_REVIEW_REASON", columnDefinition = "NVARCHAR(20)")
	private String topReviewReason;
	
	@Column(name = "TOP_REVENUE", columnDefinition = "NVARCHAR(1)")
	private String topRevenue;
	
	@Column(name = "TOP_SPEND", columnDefinition = "NVARCHAR(1)")
	private String topSpend;
	
	@Column(name = "TOP_MARGIN", columnDefinition = "NVARCHAR(1)")
	private String topMargin;
	
	@Column(name = "BUYER", columnDefinition = "NVARCHAR(50)")
	private String buyer;
	
	@Column(name = "IS_ACTIVE")
	private Boolean isActive;
	
	@Column(name = "ASSEMBLY_COUNT")
	private Integer assemblyCount;
	
	@Column(name = "PURCHASING_GROUP", columnDefinition = "NVARCHAR(50)")
	private String purchasingGroup;
	
	@Column(name = "FCST_STD_CHANGED")
	private Integer fcstStdChanged;
	
	@Column(name = "FINAL_PP2_CHANGED")
	private Integer finalPp2Changed;
	
	@Column(name = "BASE_UOM", columnDefinition = "NVARCHAR(3)")
	private String baseUom;
	
	@Column(name = "PRICE_UNIT")
	private Integer priceUnit;
	
	/**
	 * The LAST_CYCLE_ columns are separate stored snapshots that mirror current columns such as
	 * finalFcstCost and cmComment. Nothing in this class copies values between them.
	 */
	@Column(name = "LAST_CYCLE_FINAL_FCST_COST", precision = 25, scale = 7)
	private BigDecimal lastCycleFinalFcstCost;
	
	@Column(name = "LAST_CYCLE_CM_SUGG_PRICE", precision = 25, scale = 7)
	private BigDecimal lastCycleCmSuggPrice;
	
	@Column(name = "LAST_CYCLE_CM_SUGG_MARGIN", precision = 25, scale = 7)
	private BigDecimal lastCycleCmSuggMargin;
	
	@Column(name = "LAST_CYCLE_CM_COMMENT", columnDefinition = "NVARCHAR(1000)")
	private String lastCycleCmComment;
	
	@Column(name = "LAST_CYCLE_START_DATE")
	@Temporal(TemporalType.DATE)
	private Date lastCycleStartDate;
	
	@Column(name = "LAST_CYCLE_GROSS_DEMAND", precision = 25, scale = 7)
	private BigDecimal lastCycleGrossDemand;
	
	@Column(name = "LAST_CYCLE_NET_DEMAND", precision = 25, scale = 7)
	private BigDecimal lastCycleNetDemand;
	
	@Column(name = "LAST_CYCLE_FINAL_PRICE", precision = 25, scale = 7)
	private BigDecimal lastCycleFinalPrice;
	
	@Column(name = "LAST_CYCLE_FINAL_MARGIN", precision = 25, scale = 7)
	private BigDecimal lastCycleFinalMargin;
	
	@Column(name = "LAST_CYCLE_SCDM_REASON")
	private Integer lastCycleScdmReason;
	
	@Column(name = "LAST_CYCLE_CUSTOMER_AGREED_PRICE", precision = 25, scale = 7)
	private BigDecimal lastCycleCustomerAgreedPrice;
	
	@Column(name = "LAST_CYCLE_CUSTOMER_AGREED_MARGIN_PER", precision = 25, scale = 7)
	private BigDecimal lastCycleCustomerAgreedMarginPer;
	
	/**
	 * TemporalType.TIMESTAMP keeps both date and time, unlike the DATE columns above. This class
	 * never sets it itself, so its value is whatever the caller assigns before saving.
	 */
	@Column(name = "UPDATED_AT")
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedAt;

	/**
	 * Satisfies BaseDo by returning the embedded key object itself, not a copy, so mutating the
	 * returned key alters this entity's identity. It returns null until a key has been set.
	 */
	@Override
	public Object getPrimaryKey() {
		return this.jpnPriceSettingDoPk;
	}
	
}
