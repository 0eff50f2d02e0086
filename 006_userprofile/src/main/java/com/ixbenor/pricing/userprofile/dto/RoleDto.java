package com.ixbenor.pricing.userprofile.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A user group: roleId is the group id, roleName the group name.
 */
@Getter
@Setter
@ToString
public class RoleDto extends BaseDto {

    private String roleId;
    private String roleName;

    @Override
    public Boolean getValidForUsage() {
        return null;
    }

    @Override
    public void validate(EnOperation enOperation) throws InvalidInputFault {

    }
}
