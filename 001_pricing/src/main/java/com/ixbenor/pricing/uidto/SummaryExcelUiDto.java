/*
 * Mutable summary Excel request naming an Excel type, a commodity list and a user id.
 */
package com.ixbenor.pricing.uidto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SummaryExcelUiDto {
	private String id;
	private String excelType;
	private List<String> commodityList;
	private String userId;
}
