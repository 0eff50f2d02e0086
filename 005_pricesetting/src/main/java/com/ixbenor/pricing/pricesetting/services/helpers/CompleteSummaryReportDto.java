/*
 * Bundles one overview object with two lists of summary rows so they travel as a single report,
 * with no logic of its own. Every field starts null, and the setters keep the caller's list
 * references, so later changes to those lists show through the getters.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.util.List;

import lombok.ToString;

@ToString
public class CompleteSummaryReportDto {

	private SummaryOverviewDto summaryOverviewDto;
	private List<SummaryDto> summaryDtoList;
	private List<SummaryDataDto> summaryDataDto;

	public SummaryOverviewDto getSummaryOverviewDto() {
		return summaryOverviewDto;
	}

	public List<SummaryDto> getSummaryDtoList() {
		return summaryDtoList;
	}

	public List<SummaryDataDto> getSummaryDataDto() {
		return summaryDataDto;
	}

	public void setSummaryOverviewDto(SummaryOverviewDto summaryOverviewDto) {
		this.summaryOverviewDto = summaryOverviewDto;
	}

	public void setSummaryDtoList(List<SummaryDto> summaryDtoList) {
		this.summaryDtoList = summaryDtoList;
	}

	public void setSummaryDataDto(List<SummaryDataDto> summaryDataDto) {
		this.summaryDataDto = summaryDataDto;
	}

}
