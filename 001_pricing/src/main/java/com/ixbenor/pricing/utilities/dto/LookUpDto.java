package com.ixbenor.pricing.utilities.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One drop-down entry as sent to a screen; type is the drop-down name.
 */
@Getter
@Setter
@ToString
public class LookUpDto {

	private Integer key;
	private String value;
	private String type;
	private Boolean isDefaut;
}
