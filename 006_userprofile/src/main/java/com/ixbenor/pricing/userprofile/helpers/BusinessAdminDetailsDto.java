package com.ixbenor.pricing.userprofile.helpers;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One active user as listed to a business admin; group is the group id.
 */
@Getter
@Setter
@ToString
public class BusinessAdminDetailsDto {

    private String userNames;
    private String userId;
    private String firstName;
    private String lastName;
    private String group;
    private Date createdOn;
}
