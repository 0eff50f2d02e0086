/*
 * One value-chain activity of a profile version. Its DAO copies all six fields as they are, with
 * no lookup against the activity catalogue.
 */
package com.ixbenor.pricing.customerprofile.dto;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustomerValueChainActivitiesDto extends ProfileBaseDto {

    private String customerValueChainActivityId;
    private String activityType;
    private String serviceName;
    private String value;
    private Date serviceDate;
    private String comment;
}
