/*
 * Flattens a user association record into one data object: the request it belongs to, the
 * associated id and type, its parent, level, deletion flag and last update. Equality and hashing
 * are hand-written over the association id, type and parent only. As a result, sets and maps treat
 * records that differ only in request or audit fields as the same entry. It always reports itself
 * valid for usage.
 */
package com.ixbenor.pricing.userprofile.dto;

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
public class UserProfileDto extends BaseDto {

    private String requestId;
    private String associationId;
    private String associationType;
    private String parentAssociationId;
    private Integer level;
    private Boolean deletedFlag;
    private String updatedBy;
    private Date updatedOn;

    /**
     * Hashes the same three fields that equals compares, so equal objects hash alike; a null field
     * contributes 0.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((associationId == null) ? 0 : associationId.hashCode());
        result = prime * result + ((associationType == null) ? 0 : associationType.hashCode());
        result = prime * result + ((parentAssociationId == null) ? 0 : parentAssociationId.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // Example: two DTOs with association id A, type T, no parent and different requestIds
        // compare equal.
        UserProfileDto other = (UserProfileDto) obj;
        if (associationId == null) {
            if (other.associationId != null)
                return false;
        } else if (!associationId.equals(other.associationId))
            return false;
        if (associationType == null) {
            if (other.associationType != null)
                return false;
        } else if (!associationType.equals(other.associationType))
            return false;
        if (parentAssociationId == null) {
            if (other.parentAssociationId != null)
                return false;
        } else if (!parentAssociationId.equals(other.parentAssociationId))
            return false;
        return true;
    }

    @Override
    public Boolean getValidForUsage(){
        return Boolean.TRUE;
    }

    @Override
    public void validate(EnOperation enOperation) throws InvalidInputFault{

    }

}
