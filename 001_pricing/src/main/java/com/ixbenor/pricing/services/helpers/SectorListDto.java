package com.ixbenor.pricing.services.helpers;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Request body: the sector ids to list customers for.
 */
@Getter
@Setter
@ToString
public class SectorListDto {

	private List<String> sectorIds;
}
