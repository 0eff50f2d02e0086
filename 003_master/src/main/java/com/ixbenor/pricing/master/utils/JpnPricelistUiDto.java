/*
 * Holds one UI price-list row: part, sourcing and classification attributes, a standard cost, and
 * three price points with effective dates. It also holds customer, sector and division names,
 * which PricingMasterService copies in from the customer hierarchy.
 */
package com.ixbenor.pricing.master.utils;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class JpnPricelistUiDto {
	  
	private String jpn;
	private String mfgSite;
	private String primaryMpn;
	private String primaryMfr;
	private String sourcingOwner;
	private String materialGroup;
	private String extMaterialGroup;
	private String category;
	private String commodityName;
	private String subCommodityName;
	private String attribute1Name;
	private String attribute2Name;
	private String attribute3Name;
	private String attribute4Name;
	private String makeBuy;
	/**
	 * PricingMasterService uses std and pp2 to derive currSpvPercentage as (pp2 - std) / pp2.
	 */
	private BigDecimal std;
	private BigDecimal pp1;
	private BigDecimal pp2;
	private BigDecimal pp3;
	private Date pp1EffDate;
	private Date pp2EffDate;
	private Date pp3EffDate;
	private String sapCurrency;
	private BigDecimal currSpvPercentage;
	private String customerName;
	private String sectorName;
	private String divisionName;
	private String sector;
	private BigDecimal finalFcstCost;
	private String topReviewReason;
	private String dynamics;
}
