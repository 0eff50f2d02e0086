package com.ixbenor.pricing.pricesetting.dao;

import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.pricesetting.dto.MassEditJdbcDto;
import com.ixbenor.pricing.pricesetting.services.helpers.FinalPriceCalulationDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPlantUpdateUiDto;
import com.ixbenor.pricing.pricesetting.services.helpers.MassEditUiDto;
import com.ixbenor.pricing.pricesetting.services.helpers.PreviousWorkbookDetailsDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SpvTrendsDto;
import com.ixbenor.pricing.pricesetting.services.helpers.Top15CommoditySpvSummaryDto;
import com.ixbenor.pricing.pricesetting.services.helpers.WorkBookSummaryDto;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JpnPriceSettingDao.
 */
public interface JpnPriceSettingDao {
    /**
     * @param workbookId
     * @return
     */
    int deleteJpnPriceSettingByWorkbookId(String workbookId);

    /**
     * Returns a single raw row rather than a DTO. The implementation's select list fixes the
     * meaning and order of its elements, so keep callers in step with it.
     */
    Object[] getJpnAndPlantByIsReviewed(String workbookId);

    /**
     * @param profitCenterCode
     * @return
     */
    List<Object[]> getJpnPlantByProfitCenter(List<String> profitCenterCode);

    /**
     * @param customerId
     * @return
     */
    Map<String, PreviousWorkbookDetailsDto> getPreviousWorkbookDetails(String customerId);

    /**
     * @param workbookId
     * @return
     */
    Long getTotalJpnsByWorkbookId(String workbookId);

    /**
     * @param workbookId
     * @return
     */
    List<String> getAllJpnByWorkbookId(String workbookId);

    /**
     * @param workbookId
     * @return
     */
    List<String> getAllPlantByWorkbookId(String workbookId);

    /**
     * @param workbookId
     */
    void updatePriceValuesFromMaster(String workbookId);

    /**
     * @param query
     * @param size
     * @param offset
     * @return
     */
    List<Object[]> triggerQuery(String query, String workbookId, Integer offset, Integer size);

    /**
     * @param customerId
     * @param workbookId
     * @return
     */
    WorkBookSummaryDto getWorkBookSummaryByCustomerId(String customerId, String workbookId);

    /**
     * @param jpnPriceSettings
     */
    void saveJpnPriceSetting(List<JpnPriceSettingDto> jpnPriceSettings, String username);

    /**
     * @param customerId
     * @param workbookId
     * @return
     */
    SpvTrendsDto getSpvTrendByCustomerId(String customerId, String workbookId);

    /**
     * @param workbookId
     */
    void updateJpnPriceSettingFromExcel(String workbookId);

    /**
     * @param customerId
     * @param workbookId
     * @return
     */
    List<Top15CommoditySpvSummaryDto> getTop15CommoditySpvTrend(String customerId, String workbookId);

    /**
     * Each Object[] is one raw row. Unlike getTop15CommoditySpvTrend, this takes no workbook id,
     * so it cannot be scoped to a single workbook.
     */
    List<Object[]> getTop15CommodityAndFinalSpvPrice(String customerId);

    /**
     * @param previousWorkbookId
     * @param top15commodityIds
     * @return
     */
    List<Object[]> getPerviousSpvForTop15Comm(String previousWorkbookId, List<String> top15commodityIds);

    /**
     * @param workbookId
     */
    void massEditJpnPriceSettingForWorkbook(String workbookId, String search, String token, MassEditUiDto massEditUiDto,
            FinalPriceCalulationDto finalPriceCalulationDto);

    /**
     * @param workbookId
     * @return
     */
    BigDecimal getTotalFinalPriceByWorkbookId(String workbookId);

    /**
     * @param workbookId
     * @return
     */
    List<JpnPriceSettingDto> getAllJpnPlantsByWorkbookId(String workbookId);

    /**
     * @param updatedWorkbookId
     * @param jpn
     * @param plant
     * @return
     */
    MassEditUiDto getMassEditUiDtobyJpnPlant(String updatedWorkbookId, String jpn, String plant);

    /**
     * @param jpnPriceSettingDto
     */
    void updateJpnPriceSettingDto(JpnPriceSettingDto jpnPriceSettingDto);

    /**
     * Takes the same query and workbookId parameters as triggerQuery. Pass identical values to
     * both so this total matches the rows that triggerQuery pages through. Note that triggerQuery
     * takes offset before size, although its javadoc lists size first.
     */
    BigInteger getTotalQuerryDataSize(String query, String workbookId);

    /**
     * @param divisionIds
     * @param sectorIds
     * @param commodityIds
     * @param customerIds
     * @return
     */
    List<Object[]> getDivisions(List<String> divisionIds, List<String> sectorIds, List<String> commodityIds,
            List<String> customerIds);

    /**
     * @param divisionIds
     * @param sectorIds
     * @param commodityIds
     * @param customerIds
     * @return
     */
    List<Object[]> getSectors(List<String> divisionIds, List<String> sectorIds, List<String> commodityIds,
            List<String> customerIds);

    /**
     * @param divisionIds
     * @param sectorIds
     * @param commodityIds
     * @param customerIds
     * @return
     */
    List<Object[]> getCommodities(List<String> divisionIds, List<String> sectorIds, List<String> commodityIds,
            List<String> customerIds);

    /**
     * @param divisionIds
     * @param sectorIds
     * @param commodityIds
     * @param customerIds
     * @return
     */
    List<Object[]> getCustomers(List<String> divisionIds, List<String> sectorIds, List<String> commodityIds,
            List<String> customerIds);

    /**
     * @param divisionIds
     * @param customerIds
     * @return
     */
    LinkedHashMap<String, Long> getForecastChageCount(String workbookId, String username,List<String> divisionIds,List<String> customerIds);

    /**
     * Argument order is customerIds first, then divisionIds. This is the reverse of getDivisions,
     * getSectors, getCommodities and getCustomers, which take divisionIds first. Both are
     * List<String>, so a swapped call still compiles.
     */
    List<Object[]> getAvgPriceSettingDataByDivisionId(List<String> customerIds, List<String> divisionIds);

    /**
     * @param divisionId
     * @param customerIds
     * @return
     */
    List<Object[]> getAvgPriceSettingDataBySectorId(List<String> customerIds, String divisionId);

    /**
     * @param divisionId
     * @param sectorId
     * @param commodityIds
     * @param customerIds
     * @return
     */
    List<Object[]> getPriceSettingDataByCustomerId(List<String> customerIds, String divisionId, String sectorId,
            List<String> commodityIds);

    /**
     * @param workbookId
     * @return
     */
    List<Object[]> getAllDivisions(String workbookId);

    /**
     * @param workbookId
     * @return
     */
    List<Object[]> getAllCommodities(String workbookId);

    /**
     * @param workbookId
     * @return
     */
    List<Object[]> getAllSectors(String workbookId);

    /**
     * @param customerId
     * @return
     */
    List<Object[]> getJpnPlantByCustomerId(String divisionId, String customerId, String commodityId);

    /**
     * Returns raw rows scoped by customer only, with no workbook id. Column order comes from the
     * implementation's query.
     */
    List<Object[]> getSpvTop10CommodityTrends(String customerId);

    /**
     * @param jpnPriceSettings
     * @throws InvalidInputFault
     * @throws ExecutionFault
     * @throws NoResultFault
     */
    void updateJpnPriceSettingList(List<JpnPriceSettingDto> jpnPriceSettings)
            throws ExecutionFault, InvalidInputFault, NoResultFault;

    /**
     * @param workbookId
     * @return
     */
    List<JpnPriceSettingDto> getAllJpnPlantsByWorkbookIdWithStateLessSession(String workbookId);

    /**
     * @param finalPriceCalculationMap
     * @param workbookId
     * @return
     */
    Map<String, FinalPriceCalulationDto> getfinalPriceCalValue(
            Map<String, FinalPriceCalulationDto> finalPriceCalculationMap, String workbookId);

    /**
     * @param updatedWorkbookId
     * @param forupdate
     * @param massEditUiDto2
     */
    void massEditJpnPriceSettingForWorkbookWithJdbc(String updatedWorkbookId, List<MassEditJdbcDto> forupdate,
            MassEditUiDto massEditUiDto2, Boolean updateapprovedJpnPlant);

    /**
     * @param workbookId
     * @return
     */
    Object countOfJpnWithZeroFinalPrice(String workbookId);

    /**
     * @param workbookId
     */
    void saveSubmitCompletedUpdateQuery(String workbookId, JpnPlantUpdateUiDto dto, Boolean fromBom, Boolean isCompleted,
            Boolean isUpdated);

    /**
     * @param filteredstr
     * @param workbookId
     * @return
     */
    Map<String, JpnPriceSettingDto> getfinalPriceCalValueNew(List<String> filteredstr, String workbookId);

    /**
     * @param oldfin
     * @param workbookId
     * @return
     */
    Map<String, JpnPriceSettingDto> getfinalPriceCalValueNew2(Map<String, JpnPriceSettingDto> oldfin, String workbookId);

    /**
     * Takes sectorid first and customerId second. Both are Strings, so swapping them compiles
     * without complaint. The map keys are Strings and the values are BigDecimal; their meaning is
     * defined by the implementation.
     */
    Map<String, BigDecimal> getCustomerProposalPriceForSectorOrDivision(String sectorid, String customerId);

}
