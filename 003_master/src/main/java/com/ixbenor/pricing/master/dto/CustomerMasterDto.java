/*
 * Carries a customer's revenue, manufacturing location and revenue class, together with its
 * deletion and update fields. Lombok generates the getters, setters and toString.
 */
package com.ixbenor.pricing.master.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustomerMasterDto extends BaseDto {

    private String customerId;
    private String customerName;
    private BigDecimal revenue;
    private String ixbenorMfgLocation;
    private String revenueClass;
    private Date updatedAt;
    private String deletionFlag;

    /**
     * Reports every instance as valid for usage, regardless of its field values.
     */
    public Boolean getValidForUsage() {
        return true;
    }

    /**
     * Performs no checks, so any operation passes.
     */
    public void validate(EnOperation operation) throws InvalidInputFault {
    }

}
