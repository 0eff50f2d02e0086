package com.ixbenor.pricing.utilities.dto;

import java.util.HashMap;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The drop-downs of a screen, by drop-down name.
 */
@Getter
@Setter
@ToString
public class UILookUpDto {

	private HashMap<String, List<LookUpDto>> lookUps;
}
