/*
 * JPA entity for one BOM_SUMMARY row, tying a workbook ID to an assembly and sub-assembly with
 * free-text comments and last-update fields; Lombok's @Data generates its accessors, equals and
 * hashCode.
 */
package com.ixbenor.pricing.pricesetting.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

@Data
@Entity
@Table(name="BOM_SUMMARY")
public class BomSummaryDo implements BaseDo {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The persistence provider assigns this value on insert, so it stays null on a new, unsaved
	 * instance.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name="ID")
	private Long bomSummaryId;
	
	@Column(name="WORKBOOK_ID", columnDefinition="NVARCHAR(36)")
	private String workBookId;
	
	@Column(name="ASSEMBLY", columnDefinition="NVARCHAR(18)")
	private String assembly;
	
	@Column(name="SUB_ASSEMBLY", columnDefinition="NVARCHAR(18)")
	private String subAssembly;
	
	@Column(name="COMMENTS")
	private String comments;
	
	/**
	 * TIMESTAMP keeps the time of day as well as the date.
	 */
	@Column(name="UPDATED_AT")
	@Temporal(TemporalType.TIMESTAMP)
	private Date updatedAt;
	
	@Column(name="UPDATED_BY", columnDefinition="NVARCHAR(300)")
	private String updatedBy;
	
	@Override
	public Object getPrimaryKey() {
		return this.bomSummaryId;
	}
}
