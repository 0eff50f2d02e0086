/*
 * Holds every section of one customer profile form in one object. Most sections use DTOs from the
 * dto package, while the pricing cycle and exchange rates use form-shaped helper DTOs.
 * CustomerProfileUiDto nests it next to the version identity.
 */
package com.ixbenor.pricing.customerprofile.helpers;

import com.ixbenor.pricing.customerprofile.dto.CustomerBusinessQuoteDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerGeneralDataDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerPricingCycleDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerSupplyChainStrengthDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerValueChainActivitiesDto;
import com.ixbenor.pricing.customerprofile.dto.IxbenorBomOwnershipDto;
import com.ixbenor.pricing.customerprofile.dto.MiscellaneousDto;

import java.util.HashMap;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class CompleteCustomerDataDto {

    /** The stored version the form shows; set when a new Draft is created. */
    private String versionId;
    private CustomerGeneralDataDto customerGeneralDataDto;
    /**
     * Despite the Dto name, this holds the form view of the pricing cycle, while the list below
     * holds CustomerPricingCycleDto entries.
     */
    private CustomerPricingCycleUiDto customerPricingCycleDto;
    private List<CustomerPricingCycleDto> customerPricingCycleDtoList;
    private IxbenorBomOwnershipDto ixbenorBomOwnershipDto;
    private CustomerBusinessQuoteDto customerBusinessQuoteDto;
    private List<CustomerSupplyChainStrengthDto> customerSupplyChainStrengthDtoList;
    /**
     * Declared as HashMap rather than Map, so the setter accepts only a HashMap; each string key
     * maps to a list of activity entries.
     */
    private HashMap<String, List<CustomerValueChainActivitiesDto>> valueChainActivityDto;
    private AgreementAndExchangeRateDto agreementAndExchangeRateDto;
    private List<MiscellaneousDto> miscellaneousDtoList;
}
