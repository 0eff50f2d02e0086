/*
 * Composite key embedded in an entity: a sector id plus a one-character revenue class. Lombok's
 * @Data supplies the equals and hashCode that key identity needs.
 */
package com.ixbenor.pricing.master.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Data;

@Data
@Embeddable
public class RevenueClassRangeMasterDoPk implements Serializable {

	@Column(name = "SECTOR_ID", columnDefinition = "NVARCHAR(50)")
	private String sectorId;
	@Column(name = "REV_CLASS", columnDefinition = "NVARCHAR(1)")
	private String revClass;

}
