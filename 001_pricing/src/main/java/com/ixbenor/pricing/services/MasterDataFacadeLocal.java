/*
 * Declares the lookups over customer, sector, division, profit-center, currency and sourcing
 * master data that the pricing services call. Results come back in two shapes: many operations
 * wrap their output in ResponseDto, while the rest return typed values, String-keyed maps or raw
 * Object arrays. For those arrays the order of the elements is set by the implementation, so
 * callers read them by position. Only three operations declare thrown types, at getAllCustomerIds,
 * getCustomerDataByCustomerId and getAllCustomerMasterData.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.CustomerMasterDto;
import com.ixbenor.pricing.master.dto.DemandInventoryMasterDto;
import com.ixbenor.pricing.master.dto.DivisionDto;
import com.ixbenor.pricing.master.dto.JpnSourcingMasterDto;
import com.ixbenor.pricing.master.utils.DivisionMasterDataDto;
import com.ixbenor.pricing.master.utils.ProfitCenterUiDto;
import com.ixbenor.pricing.master.utils.SectorMasterDataDto;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.services.helpers.CustomerDetailsDto;
import com.ixbenor.pricing.services.helpers.SectorListDto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;

public interface MasterDataFacadeLocal {

    /**
     * Takes the SectorListDto wrapper and answers in a ResponseDto, whereas
     * getCustomersBySectorIds takes a plain id list and returns CustomerDto objects directly.
     */
    ResponseDto getCustomersBySectorIdList(SectorListDto sectorIdList);

    ResponseDto getAllDivisions();

    ResponseDto getAllSectors();

    ResponseDto getSectorsByDivisionId(String divisionId);

    ResponseDto getProfitCenterbyCustomerId(String customerId);

    ResponseDto getProfitCenterbySectorId(String sectorId);

    ResponseDto getCommodityAndPartCountByCustomerId(String customerId);

    /**
     * Returns a bare BigDecimal rather than a ResponseDto, so the rate can go straight into
     * arithmetic.
     */
    BigDecimal getRateForCurrency(String currencyId);

    ResponseDto getListOfCurrencies();

    /**
     * Each value in the returned map is a CustomerDetailsDto from the helpers package, looked up
     * by its String key rather than by position in the input list.
     */
    Map<String, CustomerDetailsDto> getCustomerDetailByCustomerId(List<String> customerIdList);

    ResponseDto getSatViewByJpnPlantFromJpnSourcing(String jpnPlant, String commodityId, String versionId, String sat);

    /**
     * Callers read the returned array by index, so the element order must stay fixed on both
     * sides.
     */
    Object[] getSectorDetailsByCustomerId(String customerId);

    String getRevenueClassification(String sectorId, BigDecimal revenueMonth);

    Object[] getCalculatedLastPoCost(String jpnPlant, String versionId);

    String getMarketConditionBySubcommodity(String subcommodityId, String currency);

    /**
     * Each list entry is one untyped row, read by position like the single arrays above.
     */
    List<Object[]> getCalculatedPoAvgCost(String jpnPlant, String versionId);

    /**
     * Answers with a primitive int, so there is no null result to check.
     */
    int getSatPctStatusBySupplier(String supplierId);

    int getQuoteItemStatusByJpnPlant(String jpnPlant, String versionId, Date asOfDate);

    BigDecimal getWeightedAvgQuotedCost(String jpnPlant, String versionId, Date asOfDate, String commodityId);

    List<JpnSourcingMasterDto> getJpnSourcingDtoByJpnPlant(String commodityId, String versionId);

    List<Object[]> getJpnMasterByCustomerId(String customerId, String commodityId, String versionId);

    DemandInventoryMasterDto getDemandInventoryMasterByJpnPlant(String jpnPlant, String versionId);

    ResponseDto getAllCustomerIds() throws NoResultFault;

    SectorMasterDataDto getMasterDataForSector(String sectorId);

    DivisionMasterDataDto getMasterDataForDivision(String divisionId);

    List<CustomerDto> getCustomersByCommodityId(List<String> sectorId, String divisionId);

    /**
     * javax.persistence.NoResultException is unchecked, so listing it here documents the case
     * without forcing callers to catch it; NonUniqueRecordFault is declared beside it.
     */
    CustomerMasterDto getCustomerDataByCustomerId(String customerId) throws NoResultException, NonUniqueRecordFault;

    /**
     * Takes one id and returns a boxed Long, while getActiveCustomerCount takes a list of ids.
     */
    Long getAllActiveCustomerCount(String id);

    List<CustomerDto> getCustomersByDivisionIds(List<String> divIds);

    Long getActiveCustomerCount(List<String> ids);

    List<CustomerMasterDto> getAllCustomerMasterData() throws NoResultFault;

    List<CustomerDto> getCustomersBySectorIds(List<String> sectorIds);

    Map<String, ProfitCenterUiDto> getCustAndSecByProfitCenter(List<String> profitCenterList);

    List<DivisionDto> getDivisionsByCommodityId(List<String> commodityList, String versionId);

    /**
     * Passes demandConsumptionPeriod and includeRev as Strings, so the implementation decides
     * which values it accepts.
     */
    BigDecimal getAssemblyDemandByJpnPlant(String jpnPlant, String versionId, String demandConsumptionPeriod, String includeRev);
}
