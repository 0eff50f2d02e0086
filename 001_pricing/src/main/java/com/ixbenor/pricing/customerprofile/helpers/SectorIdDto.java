/*
 * Carries a list of sector id strings, the same shape as SectorListDto.
 */
package com.ixbenor.pricing.customerprofile.helpers;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SectorIdDto {

    private List<String> sectorIds;
}
