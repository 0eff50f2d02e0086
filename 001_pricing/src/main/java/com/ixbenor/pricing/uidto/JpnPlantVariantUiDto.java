/*
 * Mutable plant variant request carrying user, workbook and variant ids, filter operations, a
 * global search string and mass-edit data; isDisplayAll is typed as String, not Boolean.
 */
package com.ixbenor.pricing.uidto;

import com.ixbenor.pricing.pricesetting.services.helpers.MassEditUiDto;
import com.ixbenor.pricing.utilities.dto.VariantOperationsDto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class JpnPlantVariantUiDto {
	private String userId;
	private String userName;
	private String workbookId;
	private String variantId;
	private List<VariantOperationsDto> filterVariantOperationList;
	private String globalSearch;
	private MassEditUiDto massEditUiDto;
	private String isDisplayAll;
}
