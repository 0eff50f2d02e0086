/*
 * Pairs a price-setting workbook DTO with status and mode strings; Lombok supplies accessors and
 * toString.
 */
package com.ixbenor.pricing.uidto;

import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingWorkbookDto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class JpnPriceSettingWorkbookUIDto {

	private String status;
	private String mode;
	private JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto;
}
