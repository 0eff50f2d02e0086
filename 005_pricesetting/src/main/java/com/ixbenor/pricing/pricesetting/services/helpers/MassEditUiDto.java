/*
 * Holds one reviewed flag, one reason code and one note, together with the list of JPN-plant rows
 * they go with.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class MassEditUiDto {

    private Boolean isReviewed;
    private Integer scdmReason;
    private String scdmNotes;
    private List<JpnPlantDto> jpnPlantDto;
    
}
