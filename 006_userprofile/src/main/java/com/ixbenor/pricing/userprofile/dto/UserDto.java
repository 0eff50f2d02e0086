package com.ixbenor.pricing.userprofile.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A user row; roleId and role are the id and name of the user's group.
 */
@Getter
@Setter
@ToString
public class UserDto extends BaseDto {

    private String id;
    private String userName;
    private String firstName;
    private String lastName;
    private String emailId;
    private String roleId;
    private String role;
    private String status;
    private String activeRequestId;
    private String updatedBy;
    private Date activatedDate;
    private Date updatedOn;

    @Override
    public Boolean getValidForUsage() {
        return null;
    }

    @Override
    public void validate(EnOperation enOperation) throws InvalidInputFault {

    }
}
