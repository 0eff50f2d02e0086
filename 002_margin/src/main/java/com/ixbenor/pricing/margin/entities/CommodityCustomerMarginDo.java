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

import lombok.Data;

/**
 * One node of a commodity's margin tree for a customer and sourcing owner, within a version.
 */
@Data
@Entity
@Table(name = "MM_COMMODITY_CUSTOMER_SO")
public class CommodityCustomerMarginDo implements BaseDo {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	@Column(name = "COMMODITY_CUSTOMER_MARGIN_ID", updatable = false, nullable = false, columnDefinition = "NVARCHAR(36)")
	private String commoditycustomerMarginId;

	@Column(name = "VERSION_ID", columnDefinition = "NVARCHAR(36)")
	private String versionId;

	@Column(name = "NODE_ID", columnDefinition = "NVARCHAR(500)")
	private String nodeId;

	@Column(name = "NODE_NAME", columnDefinition = "NVARCHAR(100)")
	private String nodeName;

	@Column(name = "PARENT", columnDefinition = "NVARCHAR(500)")
	private String parent;

	@Column(name = "CUSTOMER_MARGIN", precision = 25, scale = 7)
	private BigDecimal customerMargin;

	@Column(name = "CUSTOMER_MARGIN_CF")
	private Boolean changeFlag;

	@Column(name = "CUSTOMER_MARGIN_INHERIT_LEVEL")
	private Integer customerMarginInheritLevel;

	@Column(name = "TYPE", columnDefinition = "NVARCHAR(50)")
	private String type;

	@Column(name = "COMMODITY_ID", columnDefinition = "NVARCHAR(50)")
	private String commodityId;

	@Column(name = "CUSTOMER_ID", columnDefinition = "NVARCHAR(50)")
	private String customerId;

	@Column(name = "SOURCING_OWNER", columnDefinition = "NVARCHAR(100)")
	private String sourcingOwner;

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

	@Column(name = "OWNER", columnDefinition = "NVARCHAR(200)")
	private String owner;

	@Column(name = "DIVISION_ID", columnDefinition = "NVARCHAR(50)")
	private String divisionId;

	@Override
	public Object getPrimaryKey() {
		return this.commoditycustomerMarginId;
	}
}
