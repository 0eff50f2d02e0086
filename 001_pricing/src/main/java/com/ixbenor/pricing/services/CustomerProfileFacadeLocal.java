/*
 * Declares the customer-profile operations: lookups of divisions, sectors, profit centers,
 * customers and managers; saving, submitting and removing profile versions; entity locks; lookup
 * and currency values; and quote-cycle data. Most results are wrapped in ResponseDto, while the
 * rest are plain maps, lists, DTOs, a BigDecimal, a String or nothing. The interface holds no
 * state and fixes no call order.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.customerprofile.dto.CustomerPricingCycleDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerProfilesDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerIdAndVersionDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerProfileUiDto;
import com.ixbenor.pricing.customerprofile.helpers.SectorIdDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.services.helpers.CustomerDetailsDto;
import com.ixbenor.pricing.utilities.dto.EntityLockerDto;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface CustomerProfileFacadeLocal {
  
  /**
   * Accepts several customer id and version pairs in one call, whereas getCustomerProfileDetails
   * takes a single pair.
   */
  public ResponseDto getAllCustomerProfileDetails(List<CustomerIdAndVersionDto> customerProfileUiDto);
  /**
   * The version is a boxed Integer, so callers may pass null; the interface does not say how null
   * is treated.
   */
  public ResponseDto getCustomerProfileWorkbookListByCustomerId(String customerId, Integer version);
  public ResponseDto getUserAssociatedCustomersCount(String userRole, String userId);
  public ResponseDto getUserAssociatedCustomerList(String userId);
  
  public ResponseDto getCustomersBySectorIds(SectorIdDto sectorIds);
  public ResponseDto getAllDivisions();
  public ResponseDto getSectorsByDivisionId(String divisionId);
  
  public ResponseDto getProfitCentersByCustomerId(String customerId);
  public ResponseDto saveOrSubmitCustomerProfile(CustomerProfileUiDto customerProfileDto);
  public ResponseDto removeCustomerProfile(CustomerIdAndVersionDto customerProfileUiDto);
  public ResponseDto getCustomerHierarchiesByProfitCenterList(List<String> profitCenter);
  public ResponseDto saveEntityLocker(EntityLockerDto entityLockerDto);
  public ResponseDto getEntityLocker(String entityId,String currentUserId);
  public ResponseDto getLookUpValuesByModuleName(String moduleName);
  public ResponseDto getCommodityAndPartCountBycustomerId(String customerId);
  public ResponseDto getCustomerInfoForScdm(String customerId);
    /**
     * Declared without public, yet as an interface member it is still public and abstract like the
     * methods around it.
     */
    String getCustomerManagerByVersionId(String customerId);

  ResponseDto getCurrencyLookUpValues();
  
  public ResponseDto getCustomerManagersByCustomerId(String customerId);
  
  public BigDecimal getRateForCurrency(String currency);
  
  /**
   * Returns a Map keyed by String rather than a ResponseDto, so callers read the cycle data
   * directly.
   */
  public Map<String, CustomerPricingCycleDto> getCustomerIdsByQuoteDeadLine();
  
  public Map<String, Integer> getDropDownDefaulltValue(String dropDownId);
  
  /**
   * Returns nothing, so a caller learns of failure only through an exception.
   */
  public void saveOrUpdateCustomerPricing(CustomerPricingCycleDto customerPricingCycleDto, String customerId);
  
  public CustomerPricingCycleDto getCustomerCycleForCustomer(String customerId); 
  
  public Map<String, String> getQuoteCycleByCustomerId(List<String> customerIds);
  
 public ResponseDto getCustomerProfileDetails(CustomerIdAndVersionDto customerProfileUiDto);
 
 public List<CustomerProfilesDto> getActiveVersionforMultipleCustomer(List<String> customerIds);
 
 public CustomerProfilesDto getCustomerDetailsfromDB(CustomerIdAndVersionDto customerIdAndVersionDto);
 
  public Map<String, String> getCustomerNames(List<String> customerIds);
  
  public ResponseDto deleteExchangeRate(String exchangeRateId);
  
  /**
   * Returns the same Map type as getCustomerDetailsForRegeneration, so both results can go through
   * one code path.
   */
  public Map<String, CustomerDetailsDto> getValidCustomersForWorkbookGeneration();
  
  public Map<String, CustomerDetailsDto> getCustomerDetailsForRegeneration(String customerId, String customerVersionId);

  


  
}
