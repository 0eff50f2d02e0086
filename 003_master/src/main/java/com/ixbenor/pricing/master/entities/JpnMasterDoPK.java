/*
 * Embeddable pair of JPN and PLANT columns; Lombok @Data generates getters, setters, equals and
 * hashCode over both fields.
 */
package com.ixbenor.pricing.master.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import lombok.Data;

@Data
@Embeddable
public class JpnMasterDoPK implements Serializable {

	@Column(name = "JPN", columnDefinition = "NVARCHAR(18)")
	private String jpn;

	@Column(name = "PLANT", columnDefinition = "NVARCHAR(4)")
	private String plant;

}
