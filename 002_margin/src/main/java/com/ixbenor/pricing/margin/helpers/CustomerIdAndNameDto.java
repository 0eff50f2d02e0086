package com.ixbenor.pricing.margin.helpers;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustomerIdAndNameDto {
	private String customerId;
	private String customerName;
}
