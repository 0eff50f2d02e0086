/*
 * Carries one customer hierarchy row that links a profit center, a division, a sector and a
 * customer, each with its id and name. It also holds a string deletion flag and an update time,
 * with Lombok supplying the accessors.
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
public class CustomerHierarchyMasterDto extends BaseDto {

    private Integer id;
    private String profitCenter;
    private String divisionId;
    private String divisionName;
    private String sectorId;
    private String sectorName;
    private String customerId;
    private String customerName;
    private String deletionFlag;
    private Date updatedAt;

    /**
     * Reports the record as usable whatever its fields contain.
     */
    public Boolean getValidForUsage() {
        return true;
    }

    /**
     * Performs no validation for any operation and returns without inspecting any field.
     */
    public void validate(EnOperation operation) throws InvalidInputFault {
    }
}
