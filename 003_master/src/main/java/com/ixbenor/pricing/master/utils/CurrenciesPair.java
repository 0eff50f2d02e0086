/*
 * Holds a simple string key and value pair with Lombok-generated accessors.
 */
package com.ixbenor.pricing.master.utils;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CurrenciesPair {
	private String Key;
	private String value;
}
