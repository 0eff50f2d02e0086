/*
 * Carries a group-to-role association: its composite key, reusing the entity layer's key type
 * directly, plus an access value, with Lombok-generated accessors and toString.
 */
package com.ixbenor.pricing.userprofile.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.userprofile.entities.GroupRolesAssociationPk;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class GroupRolesAssociationDto extends BaseDto {

    /**
     * The capitalised field name makes Lombok generate accessors named
     * getUserGroupRolesAssociationPk and setUserGroupRolesAssociationPk.
     */
    private GroupRolesAssociationPk UserGroupRolesAssociationPk;
    private String access;

    @Override
    public Boolean getValidForUsage() {
        return null;
    }
    @Override
    public void validate(EnOperation enOperation) throws InvalidInputFault {

    }
}
