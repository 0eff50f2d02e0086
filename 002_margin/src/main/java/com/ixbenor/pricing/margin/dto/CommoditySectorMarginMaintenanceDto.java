package com.ixbenor.pricing.margin.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Setter;
import lombok.ToString;

/**
 * Lombok builds toString from every field declared here but not from BaseDto's fields, since
 * callSuper is left false. Lombok skips any setter whose name already exists, so the hand-written
 * setters below are the ones in effect and edits to their bodies take effect.
 */
@Setter
@ToString
public class CommoditySectorMarginMaintenanceDto extends BaseDto {

	/**
	 * Only this field feeds getPrimaryKey. versionId, nodeId, commodityId, sectorId and divisionId
	 * play no part in the key.
	 */
	private String commoditySectorMarginMaintenanceId;
    private String versionId;
    private String nodeId;
    private String nodeName;
    private String parent;
    /**
     * Revenue classes A, B and C each carry a margin, a margin flag, a sector flag and an inherit
     * level. All are boxed types, so null means unset and is distinct from zero or false.
     */
    private BigDecimal revClassAMargin;
    private BigDecimal revClassBMargin;
    private BigDecimal revClassCMargin;
    private Boolean revClassAMarginCF;
    private Boolean revClassBMarginCF;
    private Boolean revClassCMarginCF;
    private Boolean revClassASectorCF;
    private Boolean revClassBSectorCF;
    private Boolean revClassCSectorCF;
    private Integer revClassAMarginInheritLevel;
    private Integer revClassBMarginInheritLevel;
    private Integer revClassCMarginInheritLevel;
    private String type;
    private String commodityId;
    private String sectorId;
    private String sourcingOwner;
    /**
     * level, marginLevel and the inherit levels are boxed Integers. Unboxing a null one into an
     * int throws NullPointerException.
     */
    private Integer level;
    private String status;
    /**
     * Date is mutable and the getters return the stored instance, so a caller that changes a
     * returned date also changes this DTO.
     */
    private Date startDate;
    private Date endDate;
    private Date createdOn;
    private String createdBy;
    private Date updatedOn;
    private String updatedBy;
    /**
     * BigDecimal equals also compares scale, so 0.1 and 0.10 are not equal under equals. Use
     * compareTo when margins must match by value.
     */
    private BigDecimal margin;
    private Integer marginLevel;
    private Integer marginInheritLevel;
    private String owner;
    private String divisionId;
    
    /**
     * The key is commoditySectorMarginMaintenanceId alone, and it stays null until set, so a
     * freshly built instance reports a null primary key.
     */
    @Override
	public Object getPrimaryKey() {
		return commoditySectorMarginMaintenanceId;
	}

	/**
	 * Always returns null, never true or false. A caller that unboxes the result into a primitive
	 * boolean, or tests it directly in an if, gets a NullPointerException.
	 */
	public Boolean getValidForUsage() {
		return null;
	}

	/**
	 * Checks nothing for any operation and never throws InvalidInputFault. Null ids, null margins
	 * and an end date before the start date all pass through unchanged.
	 */
	public void validate(EnOperation enOperation) throws InvalidInputFault {

	}

	/**
	 * @return the commoditySectorMarginMaintenanceId
	 */
	public String getCommoditySectorMarginMaintenanceId() {
		return commoditySectorMarginMaintenanceId;
	}

	/**
	 * @return the versionId
	 */
	public String getVersionId() {
		return versionId;
	}

	/**
	 * @return the nodeId
	 */
	public String getNodeId() {
		return nodeId;
	}

	/**
	 * @return the nodeName
	 */
	public String getNodeName() {
		return nodeName;
	}

	/**
	 * @return the parent
	 */
	public String getParent() {
		return parent;
	}

	/**
	 * @return the revClassAMargin
	 */
	public BigDecimal getRevClassAMargin() {
		return revClassAMargin;
	}

	/**
	 * @return the revClassBMargin
	 */
	public BigDecimal getRevClassBMargin() {
		return revClassBMargin;
	}

	/**
	 * @return the revClassCMargin
	 */
	public BigDecimal getRevClassCMargin() {
		return revClassCMargin;
	}

	/**
	 * @return the revClassAMarginCF
	 */
	public Boolean getRevClassAMarginCF() {
		return revClassAMarginCF;
	}

	/**
	 * @return the revClassBMarginCF
	 */
	public Boolean getRevClassBMarginCF() {
		return revClassBMarginCF;
	}

	/**
	 * @return the revClassCMarginCF
	 */
	public Boolean getRevClassCMarginCF() {
		return revClassCMarginCF;
	}

	/**
	 * @return the revClassASectorCF
	 */
	public Boolean getRevClassASectorCF() {
		return revClassASectorCF;
	}

	/**
	 * @return the revClassBSectorCF
	 */
	public Boolean getRevClassBSectorCF() {
		return revClassBSectorCF;
	}

	/**
	 * @return the revClassCSectorCF
	 */
	public Boolean getRevClassCSectorCF() {
		return revClassCSectorCF;
	}

	/**
	 * @return the revClassAMarginInheritLevel
	 */
	public Integer getRevClassAMarginInheritLevel() {
		return revClassAMarginInheritLevel;
	}

	/**
	 * @return the revClassBMarginInheritLevel
	 */
	public Integer getRevClassBMarginInheritLevel() {
		return revClassBMarginInheritLevel;
	}

	/**
	 * @return the revClassCMarginInheritLevel
	 */
	public Integer getRevClassCMarginInheritLevel() {
		return revClassCMarginInheritLevel;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the commodityId
	 */
	public String getCommodityId() {
		return commodityId;
	}

	/**
	 * @return the sectorId
	 */
	public String getSectorId() {
		return sectorId;
	}

	/**
	 * @return the sourcingOwner
	 */
	public String getSourcingOwner() {
		return sourcingOwner;
	}

	/**
	 * @return the level
	 */
	public Integer getLevel() {
		return level;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the startDate
	 */
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * @return the endDate
	 */
	public Date getEndDate() {
		return endDate;
	}

	/**
	 * @return the createdOn
	 */
	public Date getCreatedOn() {
		return createdOn;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return createdBy;
	}

	/**
	 * @return the updatedOn
	 */
	public Date getUpdatedOn() {
		return updatedOn;
	}

	/**
	 * @return the updatedBy
	 */
	public String getUpdatedBy() {
		return updatedBy;
	}

	/**
	 * @return the margin
	 */
	public BigDecimal getMargin() {
		return margin;
	}

	/**
	 * @return the marginLevel
	 */
	public Integer getMarginLevel() {
		return marginLevel;
	}

	/**
	 * @return the marginInheritLevel
	 */
	public Integer getMarginInheritLevel() {
		return marginInheritLevel;
	}

	/**
	 * @return the owner
	 */
	public String getOwner() {
		return owner;
	}

	/**
	 * @return the divisionId
	 */
	public String getDivisionId() {
		return divisionId;
	}

	/**
	 * @param commoditySectorMarginMaintenanceId the commoditySectorMarginMaintenanceId to set
	 */
	public void setCommoditySectorMarginMaintenanceId(String commoditySectorMarginMaintenanceId) {
		this.commoditySectorMarginMaintenanceId = commoditySectorMarginMaintenanceId;
	}

	/**
	 * @param versionId the versionId to set
	 */
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	/**
	 * @param nodeId the nodeId to set
	 */
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	/**
	 * @param nodeName the nodeName to set
	 */
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	/**
	 * @param parent the parent to set
	 */
	public void setParent(String parent) {
		this.parent = parent;
	}

	/**
	 * @param revClassAMargin the revClassAMargin to set
	 */
	public void setRevClassAMargin(BigDecimal revClassAMargin) {
		this.revClassAMargin = revClassAMargin;
	}

	/**
	 * @param revClassBMargin the revClassBMargin to set
	 */
	public void setRevClassBMargin(BigDecimal revClassBMargin) {
		this.revClassBMargin = revClassBMargin;
	}

	/**
	 * @param revClassCMargin the revClassCMargin to set
	 */
	public void setRevClassCMargin(BigDecimal revClassCMargin) {
		this.revClassCMargin = revClassCMargin;
	}

	/**
	 * @param revClassAMarginCF the revClassAMarginCF to set
	 */
	public void setRevClassAMarginCF(Boolean revClassAMarginCF) {
		this.revClassAMarginCF = revClassAMarginCF;
	}

	/**
	 * @param revClassBMarginCF the revClassBMarginCF to set
	 */
	public void setRevClassBMarginCF(Boolean revClassBMarginCF) {
		this.revClassBMarginCF = revClassBMarginCF;
	}

	/**
	 * @param revClassCMarginCF the revClassCMarginCF to set
	 */
	public void setRevClassCMarginCF(Boolean revClassCMarginCF) {
		this.revClassCMarginCF = revClassCMarginCF;
	}

	/**
	 * @param revClassASectorCF the revClassASectorCF to set
	 */
	public void setRevClassASectorCF(Boolean revClassASectorCF) {
		this.revClassASectorCF = revClassASectorCF;
	}

	/**
	 * @param revClassBSectorCF the revClassBSectorCF to set
	 */
	public void setRevClassBSectorCF(Boolean revClassBSectorCF) {
		this.revClassBSectorCF = revClassBSectorCF;
	}

	/**
	 * @param revClassCSectorCF the revClassCSectorCF to set
	 */
	public void setRevClassCSectorCF(Boolean revClassCSectorCF) {
		this.revClassCSectorCF = revClassCSectorCF;
	}

	/**
	 * @param revClassAMarginInheritLevel the revClassAMarginInheritLevel to set
	 */
	public void setRevClassAMarginInheritLevel(Integer revClassAMarginInheritLevel) {
		this.revClassAMarginInheritLevel = revClassAMarginInheritLevel;
	}

	/**
	 * @param revClassBMarginInheritLevel the revClassBMarginInheritLevel to set
	 */
	public void setRevClassBMarginInheritLevel(Integer revClassBMarginInheritLevel) {
		this.revClassBMarginInheritLevel = revClassBMarginInheritLevel;
	}

	/**
	 * @param revClassCMarginInheritLevel the revClassCMarginInheritLevel to set
	 */
	public void setRevClassCMarginInheritLevel(Integer revClassCMarginInheritLevel) {
		this.revClassCMarginInheritLevel = revClassCMarginInheritLevel;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @param commodityId the commodityId to set
	 */
	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	/**
	 * @param sectorId the sectorId to set
	 */
	public void setSectorId(String sectorId) {
		this.sectorId = sectorId;
	}

	/**
	 * @param sourcingOwner the sourcingOwner to set
	 */
	public void setSourcingOwner(String sourcingOwner) {
		this.sourcingOwner = sourcingOwner;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(Integer level) {
		this.level = level;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * @param createdOn the createdOn to set
	 */
	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @param updatedOn the updatedOn to set
	 */
	public void setUpdatedOn(Date updatedOn) {
		this.updatedOn = updatedOn;
	}

	/**
	 * @param updatedBy the updatedBy to set
	 */
	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	/**
	 * @param margin the margin to set
	 */
	public void setMargin(BigDecimal margin) {
		this.margin = margin;
	}

	/**
	 * @param marginLevel the marginLevel to set
	 */
	public void setMarginLevel(Integer marginLevel) {
		this.marginLevel = marginLevel;
	}

	/**
	 * @param marginInheritLevel the marginInheritLevel to set
	 */
	public void setMarginInheritLevel(Integer marginInheritLevel) {
		this.marginInheritLevel = marginInheritLevel;
	}

	/**
	 * @param owner the owner to set
	 */
	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * @param divisionId the divisionId to set
	 */
	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}
	
}
