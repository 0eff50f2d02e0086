package com.ixbenor.pricing.margin.helpers;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Number of commodities active for a user.
 */
@Getter
@Setter
@ToString
public class CommodityActiveCountDto {
	private Long count;
}
