package com.ixbenor.pricing.customerprofile.helpers;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Identifies a profile version (customerId, version) and carries the request's status, mode and
 * creator.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class CustomerIdAndVersionDto {

    private String customerId;
    private String version;
    private String status;
    private String mode;
    private String createdBy;
    private Date createdAt;
    private String updatedBy;
}
