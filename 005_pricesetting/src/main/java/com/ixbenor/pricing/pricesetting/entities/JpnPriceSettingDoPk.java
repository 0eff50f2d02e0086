/*
 * Embeddable composite key of plant code and workbook ID; @Data supplies the equals and hashCode
 * that JPA needs to compare key instances.
 */
package com.ixbenor.pricing.pricesetting.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Data;

@Data
@Embeddable
public class JpnPriceSettingDoPk implements Serializable{

	@Column(name="JPN_PLANT", columnDefinition="NVARCHAR(23)")
	private String jpnPlant;
	
	@Column(name="WORKBOOK_ID", columnDefinition="NVARCHAR(36)")
	private String workbookId;
}
