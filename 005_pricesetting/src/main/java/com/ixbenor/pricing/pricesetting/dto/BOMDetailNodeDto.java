/*
 * Mutable node of a BOM tree: each instance carries identifying strings, part and assembly
 * attributes, quantities and a set of Double price values, plus a list of children of the same
 * type, so one root object can hold a whole hierarchy. The class only stores values: each setter
 * assigns its argument as given and each getter returns the stored reference, with no validation,
 * defaulting or computation across fields.
 */
package com.ixbenor.pricing.pricesetting.dto;

import java.util.List;

public class BOMDetailNodeDto {

    /**
     * Nothing here enforces uniqueness, so two nodes may carry the same id.
     */
    private String nodeId;

    private String nodeName;

    /**
     * Kept as a plain String while children are object references, so a node can reach its
     * children directly but reaching its parent needs a separate lookup.
     */
    private String parent;

    /**
     * A String, not a number: compared as text, "10" sorts before "2", so numeric ordering needs
     * parsing first.
     */
    private String level;

    private String type;

    private String customer;

    private String extMaterialGrp;

    private String siteCode;

    private String subAssyJPN;

    private String partJPN;

    private String assmDesc;

    private String commodity;

    private String partType;

    private String abcCode;

    /**
     * JavaBeans introspection names this property QPA, not qPA, because getQPA yields a name whose
     * first two letters are upper case and decapitalization leaves such names unchanged.
     */
    private Integer qPA;

    private Integer assmDemand;

    /**
     * Same rule as above: getUOM gives the bean property name UOM.
     */
    private String UOM;

    /**
     * Every boxed numeric field starts as null, and unboxing one into a primitive double or int
     * before it is set throws NullPointerException.
     */
    private Double currStd;

    private Double currPP2;

    private Double currSPVAmount;

    /**
     * Spelled with a lower-case p in percent, unlike newSPVPercent and custAgreedSPVPercent, so
     * code matching property names must use each spelling exactly.
     */
    private Double currSPVpercent;

    private Double finalPP1;

    private Double finalPP2;

    private Double newSPVAmount;

    private Double newSPVPercent;

    /**
     * Held as a stored value, not computed, so changing any other price field leaves it as it was.
     */
    private Double delta1;

    private Double custAgreedPP2;

    private Double custAgreedSPVAmount;

    private Double custAgreedSPVPercent;

    private Double delta2;

    private String partDesc;

    /**
     * A Boolean flag rather than text, so null, TRUE and FALSE are three distinct states.
     */
    private Boolean comment;

    /**
     * Null until setChildren is called, so recursive walks must check for null as well as for an
     * empty list.
     */
    private List<BOMDetailNodeDto> children;

	public String getNodeId() {
		return nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public String getParent() {
		return parent;
	}

	public String getLevel() {
		return level;
	}

	public String getType() {
		return type;
	}

	public String getCustomer() {
		return customer;
	}

	public String getExtMaterialGrp() {
		return extMaterialGrp;
	}

	public String getSiteCode() {
		return siteCode;
	}

	public String getSubAssyJPN() {
		return subAssyJPN;
	}

	public String getPartJPN() {
		return partJPN;
	}

	public String getAssmDesc() {
		return assmDesc;
	}

	public String getCommodity() {
		return commodity;
	}

	public String getPartType() {
		return partType;
	}

	public String getAbcCode() {
		return abcCode;
	}

	public Integer getQPA() {
		return qPA;
	}

	public Integer getAssmDemand() {
		return assmDemand;
	}

	public String getUOM() {
		return UOM;
	}

	public Double getCurrStd() {
		return currStd;
	}

	public Double getCurrPP2() {
		return currPP2;
	}

	public Double getCurrSPVAmount() {
		return currSPVAmount;
	}

	public Double getCurrSPVpercent() {
		return currSPVpercent;
	}

	public Double getFinalPP1() {
		return finalPP1;
	}

	public Double getFinalPP2() {
		return finalPP2;
	}

	public Double getNewSPVAmount() {
		return newSPVAmount;
	}

	public Double getNewSPVPercent() {
		return newSPVPercent;
	}

	public Double getDelta1() {
		return delta1;
	}

	public Double getCustAgreedPP2() {
		return custAgreedPP2;
	}

	public Double getCustAgreedSPVAmount() {
		return custAgreedSPVAmount;
	}

	public Double getCustAgreedSPVPercent() {
		return custAgreedSPVPercent;
	}

	public Double getDelta2() {
		return delta2;
	}

	public String getPartDesc() {
		return partDesc;
	}

	public Boolean getComment() {
		return comment;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the result are changes
	 * to this node's children.
	 */
	public List<BOMDetailNodeDto> getChildren() {
		return children;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public void setExtMaterialGrp(String extMaterialGrp) {
		this.extMaterialGrp = extMaterialGrp;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public void setSubAssyJPN(String subAssyJPN) {
		this.subAssyJPN = subAssyJPN;
	}

	public void setPartJPN(String partJPN) {
		this.partJPN = partJPN;
	}

	public void setAssmDesc(String assmDesc) {
		this.assmDesc = assmDesc;
	}

	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public void setAbcCode(String abcCode) {
		this.abcCode = abcCode;
	}

	public void setQPA(Integer qPA) {
		this.qPA = qPA;
	}

	public void setAssmDemand(Integer assmDemand) {
		this.assmDemand = assmDemand;
	}

	public void setUOM(String UOM) {
		this.UOM = UOM;
	}

	public void setCurrStd(Double currStd) {
		this.currStd = currStd;
	}

	public void setCurrPP2(Double currPP2) {
		this.currPP2 = currPP2;
	}

	public void setCurrSPVAmount(Double currSPVAmount) {
		this.currSPVAmount = currSPVAmount;
	}

	public void setCurrSPVpercent(Double currSPVpercent) {
		this.currSPVpercent = currSPVpercent;
	}

	public void setFinalPP1(Double finalPP1) {
		this.finalPP1 = finalPP1;
	}

	public void setFinalPP2(Double finalPP2) {
		this.finalPP2 = finalPP2;
	}

	public void setNewSPVAmount(Double newSPVAmount) {
		this.newSPVAmount = newSPVAmount;
	}

	public void setNewSPVPercent(Double newSPVPercent) {
		this.newSPVPercent = newSPVPercent;
	}

	public void setDelta1(Double delta1) {
		this.delta1 = delta1;
	}

	public void setCustAgreedPP2(Double custAgreedPP2) {
		this.custAgreedPP2 = custAgreedPP2;
	}

	public void setCustAgreedSPVAmount(Double custAgreedSPVAmount) {
		this.custAgreedSPVAmount = custAgreedSPVAmount;
	}

	public void setCustAgreedSPVPercent(Double custAgreedSPVPercent) {
		this.custAgreedSPVPercent = custAgreedSPVPercent;
	}

	public void setDelta2(Double delta2) {
		this.delta2 = delta2;
	}

	public void setPartDesc(String partDesc) {
		this.partDesc = partDesc;
	}

	public void setComment(Boolean comment) {
		this.comment = comment;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to that list show up in this node.
	 */
	public void setChildren(List<BOMDetailNodeDto> children) {
		this.children = children;
	}

	/**
	 * Printing children calls each child's toString in turn, so the text covers the whole subtree
	 * below this node and grows with its size; unset fields print as null.
	 */
	@Override
	public String toString() {
		return "BOMDetailNodeDto(nodeId=" + this.getNodeId() + ", nodeName=" + this.getNodeName() + ", parent=" + this.getParent() + ", level=" + this.getLevel() + ", type=" + this.getType() + ", customer=" + this.getCustomer() + ", extMaterialGrp=" + this.getExtMaterialGrp() + ", siteCode=" + this.getSiteCode() + ", subAssyJPN=" + this.getSubAssyJPN() + ", partJPN=" + this.getPartJPN() + ", assmDesc=" + this.getAssmDesc() + ", commodity=" + this.getCommodity() + ", partType=" + this.getPartType() + ", abcCode=" + this.getAbcCode() + ", qPA=" + this.getQPA() + ", assmDemand=" + this.getAssmDemand() + ", UOM=" + this.getUOM() + ", currStd=" + this.getCurrStd() + ", currPP2=" + this.getCurrPP2() + ", currSPVAmount=" + this.getCurrSPVAmount() + ", currSPVpercent=" + this.getCurrSPVpercent() + ", finalPP1=" + this.getFinalPP1() + ", finalPP2=" + this.getFinalPP2() + ", newSPVAmount=" + this.getNewSPVAmount() + ", newSPVPercent=" + this.getNewSPVPercent() + ", delta1=" + this.getDelta1() + ", custAgreedPP2=" + this.getCustAgreedPP2() + ", custAgreedSPVAmount=" + this.getCustAgreedSPVAmount() + ", custAgreedSPVPercent=" + this.getCustAgreedSPVPercent() + ", delta2=" + this.getDelta2() + ", partDesc=" + this.getPartDesc() + ", comment=" + this.getComment() + ", children=" + this.getChildren() + ")";
	}


}
