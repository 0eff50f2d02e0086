/*
 * Mutable node of a bill-of-materials tree, with getters, setters and toString generated by
 * Lombok. Each node holds a children list of its own type, so a whole assembly hierarchy can nest
 * inside one root object.
 */
package com.ixbenor.pricing.pricesetting.dto;

import java.math.BigDecimal;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class BOMDetailNodeDtoNew {

	private String nodeId;

	private String nodeName;

	private String parent;

	private Integer level;

	private String type;

	private String customer;

	private String extMaterialGrp;

	private String siteCode;

	private String subAssyJPN;

	private String partJPN;

	private String assembly;

	private String assmDesc;

	private String commodity;

	private String partType;

	private String abcCode;

	private BigDecimal qPA;

	private BigDecimal assmDemand;

	private String UOM;

	private BigDecimal currStd;

	private BigDecimal currPP2;

	private BigDecimal currSPVAmount;
	
	private BigDecimal currSPVpercent;
	
	private BigDecimal finalPP1;

	private BigDecimal finalPP2;

	private BigDecimal newSPVAmount;

	private BigDecimal newSPVPercent;

	private BigDecimal delta1;

	private BigDecimal custAgreedPP2;

	private BigDecimal custAgreedSPVAmount;

	private BigDecimal custAgreedSPVPercent;

	private BigDecimal delta2;

	private String partDesc;

	private String comment;

	private String partFromCurrentWb;

	private Boolean isDeleted;

	private Boolean isAssembly;
	
	/**
	 * Unlike the Boolean flags around it, this flag is an Integer, so callers compare its value
	 * instead of testing it as true or false.
	 */
	private Integer isParent;
	
	private Boolean isSubAssembly;
	
	private Integer uniquePartCount;
	
	private Integer partswithFrcstChange;
	
	private Integer partswithPP2Change;

	/**
	 * Child nodes of the same type. A leaf may carry either null or an empty list, so recursive
	 * walkers must handle both.
	 */
	private List<BOMDetailNodeDtoNew> children;

}
