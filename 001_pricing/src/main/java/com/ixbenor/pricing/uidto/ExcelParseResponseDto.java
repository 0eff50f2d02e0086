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
	 * Raw type: each import hands its own list on to the service that saves it.
	 */
	@SuppressWarnings("rawtypes")
	private List parsedData;

}
