/*
 * Maps one row of the JPN_PRICE_SETTING_WORKBOOK table to a JPA entity, with each field bound to a
 * named column. Lombok @Data generates accessors, equals, hashCode and toString over all the
 * fields. The workbook ID is the key exposed through BaseDo.getPrimaryKey, so callers get the
 * Hibernate-assigned UUID once the entity has been persisted.
 */
package com.ixbenor.pricing.pricesetting.entities;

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

import lombok.Data;

import org.hibernate.annotations.GenericGenerator;

@Data
@Entity
@Table(name = "JPN_PRICE_SETTING_WORKBOOK")
public class JpnPriceSettingWorkbookDo implements BaseDo {
	/**
	 * Returns workbookId, which stays null until Hibernate generates it on persist, so a newly
	 * built, unsaved instance reports no key.
	 */
	@Override
	public Object getPrimaryKey() {
		return this.workbookId;
	}

	private static final long serialVersionUID = 1L;
	/**
	 * Hibernate's UUIDGenerator produces a 36-character UUID string on insert, which fits the
	 * NVARCHAR(36) column width.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "org.hibernate.id.UUIDGenerator")
	@Column(name = "WORKBOOK_ID", columnDefinition = "NVARCHAR(36)")
	private String workbookId;
	@Column(name = "CUSTOMER_ID", columnDefinition = "NVARCHAR(50)")
	private String customerId;
	@Column(name = "WORKBOOK_NAME", columnDefinition = "NVARCHAR(100)")
	private String workbookName;
	@Column(name = "PART_COUNT")
	private Integer partCount;
	@Column(name = "QUOTE_CYCLE", columnDefinition = "NVARCHAR(20)")
	private String quoteCycle;
	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day on the Date is dropped;
	 * the submission, completion and audit stamps below use TIMESTAMP instead.
	 */
	@Column(name = "QUOTE_START_DATE")
	@Temporal(TemporalType.DATE)
	private Date quoteStartDate;
	@Column(name = "QUOTE_DEADLINE")
	@Temporal(TemporalType.DATE)
	private Date quoteDeadline;
	/**
	 * Precision 25 with scale 7 allows up to 18 digits before the decimal point and 7 after, so
	 * 12.5 is stored as 12.5000000.
	 */
	@Column(name = "FINAL_SPV", precision = 25, scale = 7)
	private BigDecimal finalSpv;
	@Column(name = "STATUS", columnDefinition = "NVARCHAR(30)")
	private String status;
	@Column(name = "PREVIOUS_STATUS", columnDefinition = "NVARCHAR(20)")
	private String previousStatus;
	@Column(name = "OWNER", columnDefinition = "NVARCHAR(200)")
	private String owner;
	@Column(name = "SUBMITTED_ON")
	@Temporal(TemporalType.TIMESTAMP)
	private Date submittedOn;
	@Column(name = "COMPLETED_ON")
	@Temporal(TemporalType.TIMESTAMP)
	private Date completedOn;
	@Column(name = "TOTAL_FINAL_PRICE", precision = 25, scale = 7)
	private BigDecimal totalFinalPrice;
	/**
	 * Boolean wrappers can hold null, so a row with no flag set reads back as null rather than
	 * false, and callers that unbox these need a null check.
	 */
	@Column(name = "IS_DELETED")
	private Boolean isDeleted;
	@Column(name = "IS_REPRICE")
	private Boolean isReprice;
	@Column(name = "REPRICE_DATE")
	@Temporal(TemporalType.TIMESTAMP)
	private Date repriceDate;
	@Column(name = "IS_REGENERATED")
	private Boolean isRegenerated;
	@Column(name = "REGENERATED_DATE")
	@Temporal(TemporalType.TIMESTAMP)
	private Date regeneratedDate;
	@Column(name = "IS_REVOKED")
	private Boolean isRevoked;
	/**
	 * Uses the same 36-character width as workbookId.
	 */
	@Column(name = "CUSTOMER_PROFILE_ID", columnDefinition = "NVARCHAR(36)")
	private String customerprofileId;
	@Column(name = "CREATED_ON")
	@Temporal(TemporalType.TIMESTAMP)
	private Date createdOn;
	@Column(name = "CREATED_BY", columnDefinition = "NVARCHAR(200)")
	private String createdBy;
	@Column(name = "UPDATED_ON")
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedOn;
	@Column(name = "UPDATED_By", columnDefinition = "NVARCHAR(200)")
	private String updatedBy;
	@Column(name = "JPN_INCLUDED", columnDefinition = "NVARCHAR(3)")
	private String jpnIncluded;
}
