/*
 * Embeddable pair mapping the same JPN and PLANT columns, at the same widths, as JpnMasterDoPK;
 * @Data derives equality from both fields.
 */
package com.ixbenor.pricing.master.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Data;

@Data
@Embeddable
public class JpnPlantDoPk implements Serializable {

	@Column(name = "JPN", columnDefinition = "NVARCHAR(18)")
	private String jpn;

	@Column(name = "PLANT", columnDefinition = "NVARCHAR(4)")
	private String plant;

}
