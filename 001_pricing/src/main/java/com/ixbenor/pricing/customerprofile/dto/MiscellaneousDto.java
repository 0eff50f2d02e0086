/*
 * Section/key/value row of a profile version with a description, copied field by field by
 * MiscellaneousDaoImpl.
 */
package com.ixbenor.pricing.customerprofile.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class MiscellaneousDto extends ProfileBaseDto {

    private String miscellaneousId;
    private String section;
    private String key;
    private String value;
    private String valueDesc;
}
