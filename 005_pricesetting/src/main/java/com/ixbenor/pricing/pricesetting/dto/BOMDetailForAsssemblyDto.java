/*
 * Wraps a list of BOMDetailNodeDto nodes, stored and returned by reference without copying, and
 * null until setDetails is called.
 */
package com.ixbenor.pricing.pricesetting.dto;

import java.util.List;

public class BOMDetailForAsssemblyDto {

    private List<BOMDetailNodeDto> details;

    public List<BOMDetailNodeDto> getDetails() {
        return details;
    }

    public void setDetails(List<BOMDetailNodeDto> details) {
        this.details = details;
    }

	@Override
	public String toString() {
		return "BOMDetailForAsssemblyDto(details=" + this.getDetails() + ")";
	}

}
