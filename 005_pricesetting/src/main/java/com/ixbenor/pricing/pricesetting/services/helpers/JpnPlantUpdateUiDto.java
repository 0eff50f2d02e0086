/*
 * Plain mutable holder for one JPN-plant row edit. Lombok generates a getter, setter and toString
 * for every field. Identifying keys come first, then old and new values for each editable column,
 * then single figures that carry no earlier value.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class JpnPlantUpdateUiDto {

    private String userId;
    private String workbookId;
    private String jpn;
    private String plant;
    private String jpnPlant;

    /**
     * Each editable column appears twice, old before new, so a consumer can compare both sides.
     * All of them are boxed types, so either side may be null.
     */
    private BigDecimal oldFinalFcstCost;
    private BigDecimal newFinalFcstCost;
    private Boolean oldIsReviewed;
    private Boolean newIsReviewed;
    private Integer oldScdmReason;
    private Integer newScdmReason;
    private String oldScdmNotes;
    private String newScdmNotes;
    private BigDecimal oldFinalMargin;
    private BigDecimal newFinalMargin;
    private BigDecimal oldFinalPrice;
    private BigDecimal newFinalPrice;
    private BigDecimal oldCustomerAgreedPrice;
    private BigDecimal newCustomerAgreedPrice;

    /**
     * From here on, fields carry one value only, with no before-image to compare against.
     */
    private BigDecimal finalPriceDelta;
    private BigDecimal finalPriceEffect;
    private BigDecimal finalSPVPercentage;
    private BigDecimal finalSPVAmount;
    private BigDecimal custCurrFinalJPNPrice;
    private BigDecimal custAgreedMargin;
    private BigDecimal custAgreedPriceEffect;
    private BigDecimal custCurrCustAgreedPrice;
    private BigDecimal costEffect;
    private BigDecimal projectedSpend;
    private BigDecimal cmSuggPrice;
    private BigDecimal cmSuggMargin;
    private BigDecimal cmPriceDelta;
    private BigDecimal cmPriceEffect;
    private String cmRiskOppr;
    private String topReviewReason;
    private BigDecimal scdmSuggPrice;
    private BigDecimal scdmSuggMargin;
    private String scdmSuggPriceRule;
    
}
