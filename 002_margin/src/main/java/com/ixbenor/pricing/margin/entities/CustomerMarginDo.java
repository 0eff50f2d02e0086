package com.ixbenor.pricing.margin.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

import lombok.Data;

/**
 * One node of a customer's margin tree (global, commodity or sub-commodity level) for a supplier,
 * or for the "general" and CRP rows, within a version.
 */
@Data
@Entity
@Table(name = "MM_CUSTOMER_SUPPLIER_CRP")
public class CustomerMarginDo implements BaseDo {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	@Column(name = "CUSTOMER_MARGIN_ID", updatable = false, nullable = false, columnDefinition = "NVARCHAR(36)")
	private String customerMarginId;

	@Column(name = "VERSION_ID", columnDefinition = "NVARCHAR(36)")
	private String versionId;

	@Column(name = "CUSTOMER_ID", columnDefinition = "NVARCHAR(50)")
	private String customerId;

	@Column(name = "SUPPLIER", columnDefinition = "NVARCHAR(100)")
	private String supplier;

	/**
	 * Stored as 0/1, since the pricing engine reads the column back as a number over JDBC.
	 */
	@Type(type = "numeric_boolean")
	@Column(name = "IS_CRP", columnDefinition = "SMALLINT")
	private Boolean isCrp;

	@Column(name = "NODE_ID", columnDefinition = "NVARCHAR(500)")
	private String nodeId;

	@Column(name = "NODE_NAME", columnDefinition = "NVARCHAR(100)")
	private String nodeName;

	@Column(name = "PARENT", columnDefinition = "NVARCHAR(500)")
	private String parent;

	@Column(name = "TYPE", columnDefinition = "NVARCHAR(50)")
	private String type;

	@Column(name = "MARGIN", precision = 25, scale = 7)
	private BigDecimal margin;

	@Column(name = "MARGIN_FLAG")
	private Boolean marginFlag;

	@Column(name = "MARGIN_LEVEL")
	private Integer marginLevel;

	@Column(name = "MARGIN_INHERIT_LEVEL")
	private Integer marginInheritLevel;

	@Column(name = "CCGB_MARGIN", precision = 25, scale = 7)
	private BigDecimal ccgbMargin;

	@Column(name = "CCGB_FLAG")
	private Boolean ccgbFlag;

	@Column(name = "CCGB_INHERIT_LEVEL")
	private Integer ccgbInheritLevel;

	@Column(name = "CCM_MARGIN", precision = 25, scale = 7)
	private BigDecimal ccmMargin;

	@Column(name = "CCM_FLAG")
	private Boolean ccmFlag;

	@Column(name = "CCM_INHERIT_LEVEL")
	private Integer ccmInheritLevel;

	@Column(name = "CCSITE_MARGIN", precision = 25, scale = 7)
	private BigDecimal ccSiteMargin;

	@Column(name = "CCSITE_FLAG")
	private Boolean ccSiteFlag;

	@Column(name = "CCSITE_INHERIT_LEVEL")
	private Integer ccSiteInheritLevel;

	@Column(name = "CR_MARGIN", precision = 25, scale = 7)
	private BigDecimal crMargin;

	@Column(name = "CR_FLAG")
	private Boolean crFlag;

	@Column(name = "CR_INHERIT_LEVEL")
	private Integer crInheritLevel;

	@Column(name = "CS_MARGIN", precision = 25, scale = 7)
	private BigDecimal csMargin;

	@Column(name = "CS_FLAG")
	private Boolean csFlag;

	@Column(name = "CS_INHERIT_LEVEL")
	private Integer csInheritLevel;

	@Column(name = "GB_MARGIN", precision = 25, scale = 7)
	private BigDecimal gbMargin;

	@Column(name = "GB_FLAG")
	private Boolean gbFlag;

	@Column(name = "GB_INHERIT_LEVEL")
	private Integer gbInheritLevel;

	@Column(name = "GCM_MARGIN", precision = 25, scale = 7)
	private BigDecimal gcmMargin;

	@Column(name = "GCM_FLAG")
	private Boolean gcmFlag;

	@Column(name = "GCM_INHERIT_LEVEL")
	private Integer gcmInheritLevel;

	@Column(name = "MSG_MARGIN", precision = 25, scale = 7)
	private BigDecimal msgMargin;

	@Column(name = "MSG_FLAG")
	private Boolean msgFlag;

	@Column(name = "MSG_INHERIT_LEVEL")
	private Integer msgInheritLevel;

	@Column(name = "SITE_MARGIN", precision = 25, scale = 7)
	private BigDecimal siteMargin;

	@Column(name = "SITE_FLAG")
	private Boolean siteFlag;

	@Column(name = "SITE_INHERIT_LEVEL")
	private Integer siteInheritLevel;

	@Column(name = "LEVEL")
	private Integer level;

	@Column(name = "STATUS", columnDefinition = "NVARCHAR(20)")
	private String status;

	@Column(name = "START_DATE")
	@Temporal(TemporalType.DATE)
	private Date startDate;

	@Column(name = "END_DATE")
	@Temporal(TemporalType.DATE)
	private Date endDate;

	@Column(name = "CREATED_ON")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdOn;

	@Column(name = "CREATED_BY", columnDefinition = "NVARCHAR(200)")
	private String createdBy;

	@Column(name = "UPDATED_ON")
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedOn;

	@Column(name = "UPDATED_BY", columnDefinition = "NVARCHAR(200)")
	private String updatedBy;

	@Override
	public Object getPrimaryKey() {
		return this.customerMarginId;
	}
}
