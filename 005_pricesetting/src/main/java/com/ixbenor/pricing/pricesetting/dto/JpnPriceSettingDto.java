/*
 * Carries one price-setting record's product, cost, margin, demand and history values as a plain
 * bean between layers. Lombok generates every getter and setter and a toString at compile time, so
 * the class holds no logic of its own beyond two overrides of BaseDto hooks. Neither override
 * checks or derives anything from the fields.
 */
package com.ixbenor.pricing.pricesetting.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.pricesetting.entities.JpnPriceSettingDoPk;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class JpnPriceSettingDto extends BaseDto {

	/**
	 * Nothing in this class keeps this key object in step with the separate jpn and plant fields
	 * below, so callers must set them together.
	 */
	private JpnPriceSettingDoPk jpnPriceSettingDoPk;

	private String jpn;
	private String plant;
	/**
	 * With a Boolean wrapper, Lombok names the accessors getIsReviewed and setIsReviewed rather
	 * than isIsReviewed, and null stands as a third state beside true and false.
	 */
	private Boolean isReviewed;

	private Date updatedAt;

	private String primaryMpn;
	private String primaryMfr;
	private String jpnDescription;

	// Product information
	private String sourcingOwner;
	private String profitCenter;
	private String customerName;
	private String customerId;
	private String sectorName;
	private String sectorId;
	private String divisionId;
	private String divisionName;
	private String materialGroup;
	private String extMaterialGroup;
	private String category;
	private String commodity;
	private String subCommodity;
	private String attribute1Value;
	private String attribute2Value;
	private String attribute3Value;
	private String attribute4Value;
	private String makeBuy;
	private String productType;
	private String abcCode;

	// Pricing details
	private BigDecimal std;
	/**
	 * Prices and margins use BigDecimal so decimal amounts keep their exact scale. Each pp value
	 * pairs with the pp EffDate field of the same number below.
	 */
	private BigDecimal pp1;
	private BigDecimal pp2;
	private BigDecimal pp3;
	private Date stdEffDate;
	private Date pp1EffDate;
	private Date pp2EffDate;
	private Date pp3EffDate;
	private BigDecimal poAvgCost;
	private BigDecimal lastPoCost;

	private BigDecimal currentSpvUsd;
	private BigDecimal currentSpvPer;

	// Fcst Cost details
	private BigDecimal suggFcstCost;
	private String suggFcstCostRule;
	private BigDecimal finalFcstCost;
	private BigDecimal costEffect;
	private BigDecimal projectedSpend;

	// CM details
	private BigDecimal cmSuggPrice;
	private BigDecimal cmSuggMargin;
	private String cmSuggPriceRule;
	private String cmComment;
	private String cmUser;
	private BigDecimal cmPriceDelta;
	private BigDecimal cmPriceEffect;
	private String cmRiskOppr;

	private String supply;
	private String cost;
	private String dynamics;

	// SCDM details
	private Boolean sourced;
	private Date lastUndisputedSrcDate;
	private Integer daysSinceSourced;
	private BigDecimal scdmSuggPrice;
	private BigDecimal scdmSuggMargin;
	private String scdmSuggPriceRule;
	private Integer scdmReason;
	private String scdmNotes;

	// Final Pricing Details
	private BigDecimal finalPriceOld;
	private BigDecimal finalPriceNew;
	private BigDecimal finalMargin;
	private BigDecimal finalPriceDelta;
	private BigDecimal finalPriceEffect;
	private BigDecimal finalSpvUsd;
	private BigDecimal finalSpvPer;

	// Customer USD details
	private BigDecimal customerAgreedPrice;
	private BigDecimal customerAgreedMarginUsd;
	private BigDecimal customerAgreedMarginPer;

	// Customer currency details
	private String customerCurr;
	private BigDecimal customerCurrFxRate;
	private String sapCurr;
	private BigDecimal customerCurrFinalJpnPrice;
	private BigDecimal customerCurrAgreedPrice;

	// Demand details
	private BigDecimal inventory;
	private BigDecimal netDemand;
	private BigDecimal grossDemand;
	private BigDecimal demandChange;
	private BigDecimal totalGrossDemand;
	private Date lastDemandDate;

	// BI Info details
	private String topReviewReason;
	private String topRevenue;
	private String topSpend;
	private String topMargin;
	private BigDecimal topRevenueValue;
	private BigDecimal topSpendValue;
	private BigDecimal topMarginValue;

	private String buyer;
	private Boolean isActive;
	private Integer assemblyCount;
	private String purchasingGroup;
	private String supplier;
	private BigDecimal satPp2Override;
	private Integer fcstStdChanged;
	private Integer finalPp2Changed;

	private String baseUom;
	private Integer priceUnit;

	// Historical Data
	private BigDecimal lastCycleFinalFcstCost;
	private BigDecimal lastCycleCmSuggPrice;
	private BigDecimal lastCycleCmSuggMargin;
	private String lastCycleCmComment;
	private Date lastCycleStartDate;
	private BigDecimal lastCycleGrossDemand;
	private BigDecimal lastCycleNetDemand;
	private BigDecimal lastCycleFinalPrice;
	private BigDecimal lastCycleFinalMargin;
	private Integer lastCycleScdmReason;
	private BigDecimal lastCycleCustomerAgreedPrice;
	private BigDecimal lastCycleCustomerAgreedMarginPer;

	@Override
	public Boolean getValidForUsage() {
		return null;
	}

	@Override
	public void validate(EnOperation enOperation) throws InvalidInputFault {
	}

}
