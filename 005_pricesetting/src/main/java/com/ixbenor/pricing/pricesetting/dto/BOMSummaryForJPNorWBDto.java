/*
 * Holds the top-level list of BOMSummaryNodeDto trees, each node carrying its own children.
 */
package com.ixbenor.pricing.pricesetting.dto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class BOMSummaryForJPNorWBDto {
	private List<BOMSummaryNodeDto> hierarchies;

}
