/*
 * Mutable holder of request inputs, all strings except the jpn list and the BigDecimal
 * assemblyDemand. Dates and flags arrive unparsed.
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
public class BOMRequestDto 
{
	private List<String>jpn;
	private String assemblyId;
	private String wbId;
	private String mode;
	private String plant; 
	private String isActive ; 
	private String quoteCycle;
	private String quoteStartDate;
	private String customerName;
	private String customerId;
	private BigDecimal assemblyDemand;
}
