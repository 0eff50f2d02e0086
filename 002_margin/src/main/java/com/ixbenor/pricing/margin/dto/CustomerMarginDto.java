package com.ixbenor.pricing.margin.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Setter;
import lombok.ToString;

/**
 * Lombok builds toString from every field here, including headerList and the nested list, but not
 * from BaseDto's fields. Lombok skips setter names that already exist, so the explicit setters
 * below take precedence over generated ones.
 */
@Setter
@ToString
public class CustomerMarginDto extends BaseDto {
    
	private String customerMarginId;
    private String versionId;
    private String customerId;
    private String supplier;
    /**
     * Boxed Boolean, so isCrp can be null as well as true or false. Code that tests it directly in
     * a condition must handle null first.
     */
    private Boolean isCrp;
    private String nodeId;
    private String nodeName;
    private String parent;
    private String type;
    /**
     * The base margin has its own flag, level and inherit level, and it sits outside headerList.
     * BigDecimal equals also compares scale, so 0.1 and 0.10 differ under equals. Use compareTo
     * when margins must match by value.
     */
    private BigDecimal margin;
    private Boolean marginFlag;
    private Integer marginLevel;
    private Integer marginInheritLevel;
    /**
     * Nine categories (ccgb, ccm, ccSite, cr, cs, gb, gcm, msg, site) each carry a margin, a flag
     * and an inherit level. All are boxed, so null means unset. Unboxing a null flag into boolean
     * or a null level into int throws NullPointerException.
     */
    private BigDecimal ccgbMargin;
    private Boolean ccgbFlag;
    private Integer ccgbInheritLevel;
    private BigDecimal ccmMargin;
    private Boolean ccmFlag;
    private Integer ccmInheritLevel;
    private BigDecimal ccSiteMargin;
    private Boolean ccSiteFlag;
    private Integer ccSiteInheritLevel;
    private BigDecimal crMargin;
    private Boolean crFlag;
    private Integer crInheritLevel;
    private BigDecimal csMargin;
    private Boolean csFlag;
    private Integer csInheritLevel;
    private BigDecimal gbMargin;
    private Boolean gbFlag;
    private Integer gbInheritLevel;
    private BigDecimal gcmMargin;
    private Boolean gcmFlag;
    private Integer gcmInheritLevel;
    private BigDecimal msgMargin;
    private Boolean msgFlag;
    private Integer msgInheritLevel;
    private BigDecimal siteMargin;
    private Boolean siteFlag;
    private Integer siteInheritLevel;
    private Integer level;
    private String status;
    /**
     * The Date getters return the stored instance, not a copy, so a caller that changes a returned
     * date also changes this DTO.
     */
    private Date startDate;
    private Date endDate;
    private Date createdOn;
    private String createdBy;
    private Date updatedOn;
    private String updatedBy;
    private String commodityName;
    private String subCommodityName;
    /**
     * Boxed Long, not long, so null means no count was set, which is distinct from a count of
     * zero.
     */
    private Long commodityPartCount;
    /**
     * Holds child DTOs of the same type and stays null until set. The generated toString walks
     * into each child, so a DTO placed in its own list, directly or through a child, recurses
     * until the stack overflows.
     */
    private List<CustomerMarginDto> customerMarginDtoList;
    /**
     * The initialiser runs before the constructor body, so the add calls always find a list. A new
     * instance therefore holds nine entries, and setHeaderList is the only way to start from
     * anything else.
     */
    private List<String> headerList = new ArrayList<String>();
    
    /**
     * Every instance starts with these nine header names in exactly this order, which is not the
     * field declaration order: ccSiteMargin comes first and siteMargin last. Each string matches
     * the name of a BigDecimal margin field, so renaming one of those fields needs the matching
     * string changed too. The plain margin field is not in the list.
     */
    public CustomerMarginDto() {
    	headerList.add("ccSiteMargin");
    	headerList.add("ccgbMargin");
    	headerList.add("ccmMargin");
    	headerList.add("crMargin");
    	headerList.add("csMargin");
    	headerList.add("gbMargin");
    	headerList.add("gcmMargin");
    	headerList.add("msgMargin");
    	headerList.add("siteMargin");
    }

    /**
     * Always returns null, never true or false. Unboxing the result into a primitive boolean
     * throws NullPointerException.
     */
    @Override
	public Boolean getValidForUsage() {
		return null;
	}

	/**
	 * Checks nothing for any operation and never throws InvalidInputFault. Null ids, null margins
	 * and an end date before the start date all pass unchanged.
	 */
	public void validate(EnOperation enOperation) throws InvalidInputFault {

	}

	/**
	 * @return the customerMarginId
	 */
	public String getCustomerMarginId() {
		return customerMarginId;
	}

	/**
	 * @return the versionId
	 */
	public String getVersionId() {
		return versionId;
	}

	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * @return the supplier
	 */
	public String getSupplier() {
		return supplier;
	}

	/**
	 * @return the isCrp
	 */
	public Boolean getIsCrp() {
		return isCrp;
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
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the margin
	 */
	public BigDecimal getMargin() {
		return margin;
	}

	/**
	 * @return the marginFlag
	 */
	public Boolean getMarginFlag() {
		return marginFlag;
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
	 * @return the ccgbMargin
	 */
	public BigDecimal getCcgbMargin() {
		return ccgbMargin;
	}

	/**
	 * @return the ccgbFlag
	 */
	public Boolean getCcgbFlag() {
		return ccgbFlag;
	}

	/**
	 * @return the ccgbInheritLevel
	 */
	public Integer getCcgbInheritLevel() {
		return ccgbInheritLevel;
	}

	/**
	 * @return the ccmMargin
	 */
	public BigDecimal getCcmMargin() {
		return ccmMargin;
	}

	/**
	 * @return the ccmFlag
	 */
	public Boolean getCcmFlag() {
		return ccmFlag;
	}

	/**
	 * @return the ccmInheritLevel
	 */
	public Integer getCcmInheritLevel() {
		return ccmInheritLevel;
	}

	/**
	 * @return the ccSiteMargin
	 */
	public BigDecimal getCcSiteMargin() {
		return ccSiteMargin;
	}

	/**
	 * @return the ccSiteFlag
	 */
	public Boolean getCcSiteFlag() {
		return ccSiteFlag;
	}

	/**
	 * @return the ccSiteInheritLevel
	 */
	public Integer getCcSiteInheritLevel() {
		return ccSiteInheritLevel;
	}

	/**
	 * @return the crMargin
	 */
	public BigDecimal getCrMargin() {
		return crMargin;
	}

	/**
	 * @return the crFlag
	 */
	public Boolean getCrFlag() {
		return crFlag;
	}

	/**
	 * @return the crInheritLevel
	 */
	public Integer getCrInheritLevel() {
		return crInheritLevel;
	}

	/**
	 * @return the csMargin
	 */
	public BigDecimal getCsMargin() {
		return csMargin;
	}

	/**
	 * @return the csFlag
	 */
	public Boolean getCsFlag() {
		return csFlag;
	}

	/**
	 * @return the csInheritLevel
	 */
	public Integer getCsInheritLevel() {
		return csInheritLevel;
	}

	/**
	 * @return the gbMargin
	 */
	public BigDecimal getGbMargin() {
		return gbMargin;
	}

	/**
	 * @return the gbFlag
	 */
	public Boolean getGbFlag() {
		return gbFlag;
	}

	/**
	 * @return the gbInheritLevel
	 */
	public Integer getGbInheritLevel() {
		return gbInheritLevel;
	}

	/**
	 * @return the gcmMargin
	 */
	public BigDecimal getGcmMargin() {
		return gcmMargin;
	}

	/**
	 * @return the gcmFlag
	 */
	public Boolean getGcmFlag() {
		return gcmFlag;
	}

	/**
	 * @return the gcmInheritLevel
	 */
	public Integer getGcmInheritLevel() {
		return gcmInheritLevel;
	}

	/**
	 * @return the msgMargin
	 */
	public BigDecimal getMsgMargin() {
		return msgMargin;
	}

	/**
	 * @return the msgFlag
	 */
	public Boolean getMsgFlag() {
		return msgFlag;
	}

	/**
	 * @return the msgInheritLevel
	 */
	public Integer getMsgInheritLevel() {
		return msgInheritLevel;
	}

	/**
	 * @return the siteMargin
	 */
	public BigDecimal getSiteMargin() {
		return siteMargin;
	}

	/**
	 * @return the siteFlag
	 */
	public Boolean getSiteFlag() {
		return siteFlag;
	}

	/**
	 * @return the siteInheritLevel
	 */
	public Integer getSiteInheritLevel() {
		return siteInheritLevel;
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
	 * @return the commodityName
	 */
	public String getCommodityName() {
		return commodityName;
	}

	/**
	 * @return the subCommodityName
	 */
	public String getSubCommodityName() {
		return subCommodityName;
	}

	/**
	 * @return the commodityPartCount
	 */
	public Long getCommodityPartCount() {
		return commodityPartCount;
	}

	/**
	 * @return the customerMarginDtoList
	 */
	public List<CustomerMarginDto> getCustomerMarginDtoList() {
		return customerMarginDtoList;
	}

	/**
	 * @return the headerList
	 */
	public List<String> getHeaderList() {
		// Returns the live list, not a copy. Adding or removing names through it changes this
		// instance's headers and whatever toString prints.
		return headerList;
	}

	/**
	 * @param customerMarginId the customerMarginId to set
	 */
	public void setCustomerMarginId(String customerMarginId) {
		this.customerMarginId = customerMarginId;
	}

	/**
	 * @param versionId the versionId to set
	 */
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	/**
	 * @param customerId the customerId to set
	 */
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * @param supplier the supplier to set
	 */
	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	/**
	 * @param isCrp the isCrp to set
	 */
	public void setIsCrp(Boolean isCrp) {
		this.isCrp = isCrp;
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
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @param margin the margin to set
	 */
	public void setMargin(BigDecimal margin) {
		this.margin = margin;
	}

	/**
	 * @param marginFlag the marginFlag to set
	 */
	public void setMarginFlag(Boolean marginFlag) {
		this.marginFlag = marginFlag;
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
	 * @param ccgbMargin the ccgbMargin to set
	 */
	public void setCcgbMargin(BigDecimal ccgbMargin) {
		this.ccgbMargin = ccgbMargin;
	}

	/**
	 * @param ccgbFlag the ccgbFlag to set
	 */
	public void setCcgbFlag(Boolean ccgbFlag) {
		this.ccgbFlag = ccgbFlag;
	}

	/**
	 * @param ccgbInheritLevel the ccgbInheritLevel to set
	 */
	public void setCcgbInheritLevel(Integer ccgbInheritLevel) {
		this.ccgbInheritLevel = ccgbInheritLevel;
	}

	/**
	 * @param ccmMargin the ccmMargin to set
	 */
	public void setCcmMargin(BigDecimal ccmMargin) {
		this.ccmMargin = ccmMargin;
	}

	/**
	 * @param ccmFlag the ccmFlag to set
	 */
	public void setCcmFlag(Boolean ccmFlag) {
		this.ccmFlag = ccmFlag;
	}

	/**
	 * @param ccmInheritLevel the ccmInheritLevel to set
	 */
	public void setCcmInheritLevel(Integer ccmInheritLevel) {
		this.ccmInheritLevel = ccmInheritLevel;
	}

	/**
	 * @param ccSiteMargin the ccSiteMargin to set
	 */
	public void setCcSiteMargin(BigDecimal ccSiteMargin) {
		this.ccSiteMargin = ccSiteMargin;
	}

	/**
	 * @param ccSiteFlag the ccSiteFlag to set
	 */
	public void setCcSiteFlag(Boolean ccSiteFlag) {
		this.ccSiteFlag = ccSiteFlag;
	}

	/**
	 * @param ccSiteInheritLevel the ccSiteInheritLevel to set
	 */
	public void setCcSiteInheritLevel(Integer ccSiteInheritLevel) {
		this.ccSiteInheritLevel = ccSiteInheritLevel;
	}

	/**
	 * @param crMargin the crMargin to set
	 */
	public void setCrMargin(BigDecimal crMargin) {
		this.crMargin = crMargin;
	}

	/**
	 * @param crFlag the crFlag to set
	 */
	public void setCrFlag(Boolean crFlag) {
		this.crFlag = crFlag;
	}

	/**
	 * @param crInheritLevel the crInheritLevel to set
	 */
	public void setCrInheritLevel(Integer crInheritLevel) {
		this.crInheritLevel = crInheritLevel;
	}

	/**
	 * @param csMargin the csMargin to set
	 */
	public void setCsMargin(BigDecimal csMargin) {
		this.csMargin = csMargin;
	}

	/**
	 * @param csFlag the csFlag to set
	 */
	public void setCsFlag(Boolean csFlag) {
		this.csFlag = csFlag;
	}

	/**
	 * @param csInheritLevel the csInheritLevel to set
	 */
	public void setCsInheritLevel(Integer csInheritLevel) {
		this.csInheritLevel = csInheritLevel;
	}

	/**
	 * @param gbMargin the gbMargin to set
	 */
	public void setGbMargin(BigDecimal gbMargin) {
		this.gbMargin = gbMargin;
	}

	/**
	 * @param gbFlag the gbFlag to set
	 */
	public void setGbFlag(Boolean gbFlag) {
		this.gbFlag = gbFlag;
	}

	/**
	 * @param gbInheritLevel the gbInheritLevel to set
	 */
	public void setGbInheritLevel(Integer gbInheritLevel) {
		this.gbInheritLevel = gbInheritLevel;
	}

	/**
	 * @param gcmMargin the gcmMargin to set
	 */
	public void setGcmMargin(BigDecimal gcmMargin) {
		this.gcmMargin = gcmMargin;
	}

	/**
	 * @param gcmFlag the gcmFlag to set
	 */
	public void setGcmFlag(Boolean gcmFlag) {
		this.gcmFlag = gcmFlag;
	}

	/**
	 * @param gcmInheritLevel the gcmInheritLevel to set
	 */
	public void setGcmInheritLevel(Integer gcmInheritLevel) {
		this.gcmInheritLevel = gcmInheritLevel;
	}

	/**
	 * @param msgMargin the msgMargin to set
	 */
	public void setMsgMargin(BigDecimal msgMargin) {
		this.msgMargin = msgMargin;
	}

	/**
	 * @param msgFlag the msgFlag to set
	 */
	public void setMsgFlag(Boolean msgFlag) {
		this.msgFlag = msgFlag;
	}

	/**
	 * @param msgInheritLevel the msgInheritLevel to set
	 */
	public void setMsgInheritLevel(Integer msgInheritLevel) {
		this.msgInheritLevel = msgInheritLevel;
	}

	/**
	 * @param siteMargin the siteMargin to set
	 */
	public void setSiteMargin(BigDecimal siteMargin) {
		this.siteMargin = siteMargin;
	}

	/**
	 * @param siteFlag the siteFlag to set
	 */
	public void setSiteFlag(Boolean siteFlag) {
		this.siteFlag = siteFlag;
	}

	/**
	 * @param siteInheritLevel the siteInheritLevel to set
	 */
	public void setSiteInheritLevel(Integer siteInheritLevel) {
		this.siteInheritLevel = siteInheritLevel;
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
	 * @param commodityName the commodityName to set
	 */
	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	/**
	 * @param subCommodityName the subCommodityName to set
	 */
	public void setSubCommodityName(String subCommodityName) {
		this.subCommodityName = subCommodityName;
	}

	/**
	 * @param commodityPartCount the commodityPartCount to set
	 */
	public void setCommodityPartCount(Long commodityPartCount) {
		this.commodityPartCount = commodityPartCount;
	}

	/**
	 * @param customerMarginDtoList the customerMarginDtoList to set
	 */
	public void setCustomerMarginDtoList(List<CustomerMarginDto> customerMarginDtoList) {
		this.customerMarginDtoList = customerMarginDtoList;
	}

	/**
	 * @param headerList the headerList to set
	 */
	public void setHeaderList(List<String> headerList) {
		// Replaces the whole list, dropping the nine defaults. Passing null makes getHeaderList
		// return null, and a caller that then iterates it gets a NullPointerException.
		this.headerList = headerList;
	}
}
