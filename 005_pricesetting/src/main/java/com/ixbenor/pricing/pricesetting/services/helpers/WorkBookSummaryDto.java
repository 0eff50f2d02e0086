/*
 * Bundles two SummaryDetailsDto snapshots, the last updated and the second-last updated, with no
 * link or ordering check between them. toString nests each snapshot's own Lombok output and prints
 * null for an unset one.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import lombok.ToString;

@ToString
public class WorkBookSummaryDto {

	private SummaryDetailsDto lastupdated;
	private SummaryDetailsDto seconlastUpdated;

	public void setLastupdated(SummaryDetailsDto lastupdated) {
		this.lastupdated = lastupdated;
	}

	public void setSeconlastUpdated(SummaryDetailsDto seconlastUpdated) {
		this.seconlastUpdated = seconlastUpdated;
	}

	public SummaryDetailsDto getLastupdated() {
		return lastupdated;
	}

	public SummaryDetailsDto getSeconlastUpdated() {
		return seconlastUpdated;
	}

}
