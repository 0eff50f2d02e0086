/*
 * Contract for the BOM facade. Comment updates, tree lookups and UI summaries return a
 * ResponseDto, while the active/inactive assembly count is returned as its own DTO.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.pricesetting.dto.AssemblyActiveInActiveDto;
import com.ixbenor.pricing.pricesetting.dto.BOMRequestDto;
import com.ixbenor.pricing.pricesetting.dto.BomSummaryDto;
import com.ixbenor.pricing.uidto.BOMSummaryUIRequestDto;

public interface BOMServiceFacadeLocal {

	ResponseDto updateComment(BomSummaryDto bomSummaryDto);

	ResponseDto getBomSummaryDetails(BOMRequestDto requestDto);

	ResponseDto getBOMSummaryForUI(BOMSummaryUIRequestDto uiRequest);

	AssemblyActiveInActiveDto getActiveInActiveAssemblyCount(String customer_id);

}
