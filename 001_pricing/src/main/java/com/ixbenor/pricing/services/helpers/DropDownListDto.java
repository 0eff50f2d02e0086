package com.ixbenor.pricing.services.helpers;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One entry of a selection list: id and display name.
 */
@Getter
@Setter
@ToString
public class DropDownListDto {

	private String id;
	private String name;
}
