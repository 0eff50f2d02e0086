/*
 * Holds one stored BOM summary record, keyed by id, for a workbook, assembly, plant and
 * subassembly. It also holds comment text and the time and user of the last update. It extends
 * BaseDto and supplies the usage and validation hooks that BaseDto requires.
 */
package com.ixbenor.pricing.pricesetting.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class BomSummaryDto extends BaseDto {
    private Long bomSummaryId;
    private String workBookId;
    private String assembly;
    private String plant;
    private String subAssembly;
    private String comments;
    private Date updatedAt;
    private String updatedBy;

    /**
     * Returns null, not TRUE or FALSE, so callers unboxing it get a NullPointerException.
     */
    @Override
    public Boolean getValidForUsage() {
        return null;
    }

    @Override
    public void validate(EnOperation enOperation) throws InvalidInputFault {

    }
}
