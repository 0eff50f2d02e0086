package com.ixbenor.pricing.uidto;

import java.util.HashMap;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@NoArgsConstructor
@Getter
@Setter
@ToString
public class ExcelParseResponseDto {

	private HashMap<String, String> errorMap;

	/**
	 * Wildcard type: readers get elements as Object and cannot add non-null items.
	 */
	private List<?> parsedData;

}
