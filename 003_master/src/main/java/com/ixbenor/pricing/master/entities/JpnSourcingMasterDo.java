/*
 * Maps one row of the MASTER_PRODUCT_SOURCING table to a JPA entity describing a supplier quote
 * for a product: current and prior prices, currencies and percentages, quote dates, ordering
 * terms, dispute and no-bid details, and a deletion flag. Lombok's @Data generates getters,
 * setters, equals, hashCode and toString over every field. The composite key sits in one embedded
 * key object, and getPrimaryKey returns it to meet the BaseDo contract.
 */
package com.ixbenor.pricing.master.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

/**
 * <p>
 * Entity class for table MASTER_PRODUCT_SOURCING
 * </p>
 * 
 */
@Entity
@Data
@Table(name = "MASTER_PRODUCT_SOURCING")
public class JpnSourcingMasterDo implements BaseDo {

	/**
	 * For Serializable
	 */
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private JpnSourcingMasterDoPk jpnSourcingMasterId;

	/**
	 * Precision 25 with scale 7 allows up to 18 digits before the decimal point and 7 after it.
	 */
	@Column(name = "SUPPLIER_QUOTED_PRICE", precision = 25, scale = 7)
	private BigDecimal supplierQuotedPrice;

	/**
	 * Precision 18 with scale 5 leaves 13 digits before the point, so a value such as 12.50000
	 * fits.
	 */
	@Column(name = "PRIOR_SAT_PCT", precision = 18, scale = 5)
	private BigDecimal priorSatPct;

	/**
	 * Sized for a three-character currency code.
	 */
	@Column(name = "QUOTED_CURR", columnDefinition = "NVARCHAR(3)")
	private String quotedCurr;

	@Column(name = "PRIOR_QUOTED_CURR", columnDefinition = "NVARCHAR(3)")
	private String priorQuotedCurr;

	@Column(name = "SAT_PCT", precision = 18, scale = 5)
	private BigDecimal satPct;

	@Column(name = "SAP_PCT", precision = 18, scale = 5)
	private BigDecimal sapPct;

	@Column(name = "CORRECTED_MPN", columnDefinition = "NVARCHAR(50)")
	private String correctedMPN;

	@Column(name = "SUPPLIER", columnDefinition = "NVARCHAR(65)")
	private String supplier;

	/**
	 * TIMESTAMP keeps the time of day as well as the date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "QUOTE_UPLOAD_DATE")
	private Date quoteUploadDate;

	@Column(name = "PRIOR_QUOTED_PRICE", precision = 25, scale = 7)
	private BigDecimal priorQuotedPrice;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "QUOTE_START_DATE")
	private Date quoteStartDate;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "QUOTE_END_DATE")
	private Date quoteEndDate;

	/**
	 * Like the other NVARCHAR(1) columns, this holds a single-character code.
	 */
	@Column(name = "SRC_90_DAYS", columnDefinition = "NVARCHAR(1)")
	private String src90Days;

	/**
	 * Scale 0 stores whole numbers only, even though the field is a BigDecimal.
	 */
	@Column(name = "LT", precision = 18, scale = 0)
	private BigDecimal lt;

	@Column(name = "MOQ", precision = 18, scale = 0)
	private BigDecimal moq;

	@Column(name = "INCOTERM", columnDefinition = "NVARCHAR(100)")
	private String it;

	@Column(name = "ORDER_INCREMENT", precision = 18, scale = 0)
	private BigDecimal oi;

	@Column(name = "PACKAGE_TYPE", columnDefinition = "NVARCHAR(100)")
	private String pt;

	@Column(name = "CANCELLATION_WINDOW", precision = 18, scale = 0)
	private BigDecimal cancWindow;

	@Column(name = "COUNTRY_ORIGIN", columnDefinition = "NVARCHAR(100)")
	private String coo;

	@Column(name = "CUSTOMER_PRICE", columnDefinition = "NVARCHAR(1)")
	private String cp;

	@Column(name = "NON_CANCELLABLE_RETURNABLE", columnDefinition = "NVARCHAR(1)")
	private String ncnr;

	@Column(name = "TCO", precision = 25, scale = 7)
	private BigDecimal tco;

	@Column(name = "DISPUTE_COMMENT", columnDefinition = "NVARCHAR(1000)")
	private String disputeComment;

	@Column(name = "DISPUTE_REASON", columnDefinition = "NVARCHAR(50)")
	private String disputeReason;

	@Column(name = "DISPUTED_FLAG", columnDefinition = "NVARCHAR(1)")
	private String disputedFlag;

	@Column(name = "SUPPLY_CHAIN", columnDefinition = "NVARCHAR(50)")
	private String sc;

	@Column(name = "NO_BID_REASON", columnDefinition = "NVARCHAR(1000)")
	private String noBidReason;

	@Column(name = "NO_BID_CODE", columnDefinition = "NVARCHAR(1)")
	private String noBid;

	@Column(name = "UPDATED_AT")
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedAt;

	@Column(name = "DELETION_FLAG", columnDefinition = "NVARCHAR(1)")
	private String deletionFlag;

	/**
	 * Returns the embedded key object itself, which is null until a key has been set.
	 */
	@Override
	public Object getPrimaryKey() {
		return jpnSourcingMasterId;
	}

}
