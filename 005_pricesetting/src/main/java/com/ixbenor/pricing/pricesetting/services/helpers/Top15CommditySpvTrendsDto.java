/*
 * Carries two lists of Top15CommoditySpvSummaryDto rows, one current and one previous. The setters
 * keep the caller's list objects without copying, so later changes to those lists show through the
 * getters. Nothing here limits either list to fifteen entries, and toString prints each element
 * through its own Lombok toString.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.util.List;

import lombok.ToString;

@ToString
public class Top15CommditySpvTrendsDto {
private  List<Top15CommoditySpvSummaryDto> currentTop15CommoditySpvTrend;
private List<Top15CommoditySpvSummaryDto> previouscurrentTop15CommoditySpvTrend;


public void setCurrentTop15CommoditySpvTrend(List<Top15CommoditySpvSummaryDto> currentTop15CommoditySpvTrend) {
	this.currentTop15CommoditySpvTrend = currentTop15CommoditySpvTrend;
}

public void setPreviouscurrentTop15CommoditySpvTrend(
		List<Top15CommoditySpvSummaryDto> previouscurrentTop15CommoditySpvTrend) {
	this.previouscurrentTop15CommoditySpvTrend = previouscurrentTop15CommoditySpvTrend;
}

public List<Top15CommoditySpvSummaryDto> getCurrentTop15CommoditySpvTrend() {
	return currentTop15CommoditySpvTrend;
}

public List<Top15CommoditySpvSummaryDto> getPreviouscurrentTop15CommoditySpvTrend() {
	return previouscurrentTop15CommoditySpvTrend;
}

}
