/*
 * Declares the bill-of-material operations that callers use through this interface, with no
 * implementation given here. It offers one write that saves or updates a summary, and reads that
 * return a tree response, flat node lists, and summary rows for a UI or spreadsheet. It also
 * returns an active/inactive count object looked up by a customer profile id string.
 */
package com.ixbenor.pricing.pricesetting.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.pricesetting.dto.AssemblyActiveInActiveDto;
import com.ixbenor.pricing.pricesetting.dto.BOMDetailNodeDtoNew;
import com.ixbenor.pricing.pricesetting.dto.BOMDetailsResponseDto;
import com.ixbenor.pricing.pricesetting.dto.BOMRequestDto;
import com.ixbenor.pricing.pricesetting.dto.BOMSummaryExcelDto;
import com.ixbenor.pricing.pricesetting.dto.BOMSummaryRequestDto;
import com.ixbenor.pricing.pricesetting.dto.BomSummaryDto;

import java.util.List;

public interface BillOfMaterialServicesLocal {

	public void saveOrUpdateBomSummary(BomSummaryDto bomSummaryDto);

	public BOMDetailsResponseDto getBomTree(BOMRequestDto bomRequestDto);

	/**
	 * Takes one node and returns a flat list of the same node type.
	 */
	public List<BOMDetailNodeDtoNew> getPreOrderListForBomDto(BOMDetailNodeDtoNew bomDetailNodeDto);

	public ResponseDto getBOMSummaryUI(BOMSummaryRequestDto bomSummarydto);

	public List<BOMSummaryExcelDto> getBOMSummaryForUIByJDBCTemplate(BOMSummaryRequestDto bomSummaryRequestDto);

	public List<BOMDetailNodeDtoNew> getBomDetailsForExcel(BOMRequestDto bomRequestDto);

	public AssemblyActiveInActiveDto getActiveInActiveAssemblyCount(String customerProfileId);

}
