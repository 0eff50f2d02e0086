/*
 * Declares the data-access contract for BOM summaries: saving one summary and reading back summary
 * rows, detail nodes and assembly flags, with no call order imposed.
 */
package com.ixbenor.pricing.pricesetting.dao;

import com.ixbenor.pricing.pricesetting.dto.AssemblyActiveInActiveDto;
import com.ixbenor.pricing.pricesetting.dto.BOMDetailNodeDtoNew;
import com.ixbenor.pricing.pricesetting.dto.BOMRequestDto;
import com.ixbenor.pricing.pricesetting.dto.BOMSummaryRequestDto;
import com.ixbenor.pricing.pricesetting.dto.BomSummaryDto;

import java.util.List;

public interface BomSummaryDao {
    /**
     * @param bomSummaryDto
     */
    void saveOrUpdateBomSummaryDetails(BomSummaryDto bomSummaryDto);

    /**
     * @param bomSummaryRequestDto
     * @return
     */
    List<Object[]> getBOMSummaryFromDB(BOMSummaryRequestDto bomSummaryRequestDto);

    /**
     * @param bomRequestDto
     * @return
     */
    List<BOMDetailNodeDtoNew> getBomDetailsFromDb(BOMRequestDto bomRequestDto);

    /**
     * Despite the name, the result holds only two boolean flags, not numeric counts.
     */
    AssemblyActiveInActiveDto getActiveInActiveAssemblyCount(String syntheticId);
}
