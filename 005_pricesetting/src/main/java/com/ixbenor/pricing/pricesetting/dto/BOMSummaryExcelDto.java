/*
 * Holds one row of the BOM summary Excel export with Lombok accessors. BOMSummaryExcelMapper fills
 * it from a JDBC row, copying most fields from columns and deriving the two SPV percentages and
 * the two comment labels from the price fields.
 */
package com.ixbenor.pricing.pricesetting.dto;

import java.math.BigDecimal;
import java.math.BigInteger;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class BOMSummaryExcelDto {
	
	
	
	private BigDecimal agreedSPVAmount ;
	/**
	 * Derived by the mapper as (customerAgreedPP2 - currPP2) * 100 / customerAgreedPP2, and left
	 * null when the divisor is null or zero.
	 */
	private BigDecimal agreedSPVPercent;
	private BigDecimal currPP2 ;
	private BigDecimal currSPVAmount ;
	/**
	 * Derived by the mapper as (currPP2 - currStd) * 100 / currPP2, with the same null and zero
	 * rule.
	 */
	private BigDecimal currSPVPercent ;
	private BigDecimal currStd ;
	private BigDecimal customerAgreedPP2 ;
	private BigDecimal delta;
	private BigDecimal finalPP1 ;
	private BigDecimal finalPP2 ;
	private BigDecimal newSPVAmount ;
	private BigDecimal newSPVPercent ;
	private String assembly ;
	private String assemblyDesc ;
	private String comment ;
	private String commentCurrPP2vsAgreed ;
	private String commentPP2vsPP1 ;
	private String subAssembly ;
	private Integer levelCount ;
	private Integer partsWithFrctCost ;
	private Integer partsWithPP2Cst ;
	/**
	 * Built from the column value's string form, so any numeric type the driver returns is
	 * accepted.
	 */
	private BigInteger uniquePartCount ;
	private String isAssembly;
	private String plant;

}
