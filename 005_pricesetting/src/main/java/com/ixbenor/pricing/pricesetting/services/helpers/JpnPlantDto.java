/*
 * Pairs two strings, jpn and plant, with plain accessors and a Lombok toString; both start null.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import lombok.ToString;

@ToString
public class JpnPlantDto {

	private String jpn;
	private String plant;

	public String getJpn() {
		return jpn;
	}

	public String getPlant() {
		return plant;
	}

	public void setJpn(String jpn) {
		this.jpn = jpn;
	}

	public void setPlant(String plant) {
		this.plant = plant;
	}

}
