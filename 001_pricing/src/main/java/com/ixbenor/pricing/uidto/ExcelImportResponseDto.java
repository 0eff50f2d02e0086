/*
 * Mutable Excel import result, built through the no-argument constructor and setters; error,
 * warning and success messages are separate fields, and each field stays null until set.
 */
package com.ixbenor.pricing.uidto;

import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginDetailsDto;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@NoArgsConstructor
@Getter
@Setter
@ToString
public class ExcelImportResponseDto {

	private String errorMessage;
	private String warningMessage;
	private String errorExcelBase64;
	private String successMessage;
	private String supplier;
	private String customer;
	private String sector;
	private String sourcingOwner;
	private String commodity;
	private CommoditySectorMarginDetailsDto commoditySectorMarginDetailsDto;

}
