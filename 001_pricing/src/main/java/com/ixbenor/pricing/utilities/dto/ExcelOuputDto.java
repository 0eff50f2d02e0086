package com.ixbenor.pricing.utilities.dto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The rows of an uploaded sheet: the header rows, then the data rows, as cell texts.
 */
@Getter
@Setter
@ToString
public class ExcelOuputDto {

	private List<List<String>> headers;
	private List<List<String>> data;
}
