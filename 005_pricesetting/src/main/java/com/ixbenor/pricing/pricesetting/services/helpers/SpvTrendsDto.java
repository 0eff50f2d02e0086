/*
 * Holds two lists of trend summaries, one for the current workbook and one for the previous
 * workbook.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.util.List;

import lombok.Setter;
import lombok.ToString;

@ToString
public class SpvTrendsDto {

    /**
     * Lombok adds setters only on these two fields; the getters below are written by hand.
     */
    @Setter
    private List<SpvTrendsSummaryDto> currentWorkbookTrend;
    @Setter
    private List<SpvTrendsSummaryDto> previousWorkbooktrend;

    public List<SpvTrendsSummaryDto> getCurrentWorkbookTrend() {
        return currentWorkbookTrend;
    }

    /**
     * Keeps the field's lowercase "t" in its name.
     */
    public List<SpvTrendsSummaryDto> getPreviousWorkbooktrend() {
        return previousWorkbooktrend;
    }

}
