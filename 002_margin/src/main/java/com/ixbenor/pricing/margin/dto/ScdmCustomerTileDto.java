/*
 * Holds a customer's id, name, supplier count and last-updated date, with Lombok supplying
 * accessors and toString.
 */
package com.ixbenor.pricing.margin.dto;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class ScdmCustomerTileDto {

	private String customerId;
	private String customerName;
	private Long supplierCount;
	private Date lastUpdated;
}
