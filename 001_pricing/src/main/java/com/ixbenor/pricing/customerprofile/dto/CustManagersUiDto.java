/*
 * Plain user row with Lombok accessors; unlike the profile DTOs, it has no base class.
 */
package com.ixbenor.pricing.customerprofile.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CustManagersUiDto {

    private String userId;
    private String userName;
    private Boolean isDefault;
}
