/*
 * Represents one node of a BOM summary tree, with identity, parent and level strings, counts,
 * price and SPV figures, and comment labels. It nests child nodes of the same type.
 */
package com.ixbenor.pricing.pricesetting.dto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class BOMSummaryNodeDto {

	 private String nodeId;
	 private String nodeName;
	 private String parent;
	 private String level;
	 private String type;
	 private String desc;

	 private Integer uniqueCount;
	 private Integer levelCount;

	 /**
	  * Prices are Doubles here, not BigDecimal, so decimal scale and exact cents are not kept.
	  */
	 private Double currStd;
	 private Double currPP2;
	 private Double finalPP1;
	 private Double finalPP2;
	 private Double currSPVPercent;
	 private Double currSPVAmount;
	 private Double newSPVPercent;
	 private Double newSPVAmount;
	 private Double delta;
	 private Double customerAgreedPP2;
	 private Double agreedSPVPercent;
	 private Double agreedSPVAmount;

	 private Integer partsWithFrctCost;
	 private Integer partsWithPP2Cst;
	 private String commentPP2vsPP1;
	 private String commentCurrPP2vsAgreed;
	 private String comment;

	 /**
	  * Each child is itself a BOMSummaryNodeDto, so the tree can be any depth.
	  */
	 private List<BOMSummaryNodeDto> children;
	
	
}
