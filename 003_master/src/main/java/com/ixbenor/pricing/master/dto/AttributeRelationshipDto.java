/*
 * Carries one attribute relationship record: a commodity and sub-commodity, the commodity's owner,
 * up to four attribute name and group-value pairs, and deletion and audit fields. Lombok generates
 * the accessors and toString.
 */
package com.ixbenor.pricing.master.dto;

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
public class AttributeRelationshipDto extends BaseDto {

    private Integer id;
    private String commodity;
    private String commodityOwnedBy;
    private String subCommodity;
    private String attribute1Name;
    private String attribute1GroupValue;
    private String attribute2Name;
    private String attribute2GroupValue;
    private String attribute3Name;
    private String attribute3GroupValue;
    private String attribute4Name;
    private String attribute4GroupValue;
    private String deletionFlag;
    private String updatedBy;
    private Date updatedAt;

    /**
     * Returns null instead of a Boolean, whereas the customer DTOs in this package return true.
     * Callers that unbox this value will fail.
     */
    public Boolean getValidForUsage() {
        return null;
    }

    /**
     * Performs no checks, so every operation is accepted.
     */
    public void validate(EnOperation operation) throws InvalidInputFault {
    }
}
