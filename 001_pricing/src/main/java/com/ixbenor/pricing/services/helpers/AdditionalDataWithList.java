package com.ixbenor.pricing.services.helpers;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A titled list for a selection screen (header, title, label of the selection, the entries).
 */
@Getter
@Setter
@ToString
public class AdditionalDataWithList {

	private String header;
	private String title;
	private String selected;
	private List<?> list;
}
