/*
 * Wraps a profile version's identity and its complete form data together with audit fields;
 * CustomerIdAndVersionDto also carries its own createdBy and createdAt.
 */
package com.ixbenor.pricing.customerprofile.helpers;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustomerProfileUiDto {

    private CustomerIdAndVersionDto customerIdAndVersionDto;
    private CompleteCustomerDataDto completeCustomerDataDto;
    private Date createdAt;
    private String createdBy;
    private Date updatedAt;
    private String updatedBy;
    private String owner;
}
