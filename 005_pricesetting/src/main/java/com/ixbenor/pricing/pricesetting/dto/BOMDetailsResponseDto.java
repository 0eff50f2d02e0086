/*
 * Pairs one assembly's header values with its list of BOMDetailNodeDtoNew nodes, with Lombok
 * generating getters, setters and toString.
 */
package com.ixbenor.pricing.pricesetting.dto;

import java.math.BigDecimal;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class BOMDetailsResponseDto {

	private String assyNumber;

	private String customer;

	private String externalMaterialGroup;

	private String siteCode;

	private BigDecimal assmDemand;

	private List<BOMDetailNodeDtoNew> detailsList;
	
}
