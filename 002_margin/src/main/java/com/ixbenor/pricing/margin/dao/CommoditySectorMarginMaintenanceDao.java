package com.ixbenor.pricing.margin.dao;

import com.ixbenor.pricing.margin.dto.BodsCommodityMarginDto;
import com.ixbenor.pricing.margin.dto.CommoditySectorMarginMaintenanceDto;
import com.ixbenor.pricing.margin.entities.CommoditySectorMarginMaintenanceDo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This interface covers operations on commodity sector margins. Its method set parallels
 * CommodityCustomerMarginDao, with sector arguments where that interface takes a customer.
 */
public interface CommoditySectorMarginMaintenanceDao {

    /**
     * This method gets the commodity versions along with corresponding created on date
     *
     * @param commodity
     * @param version
     * @param priority
     * @param sector
     * @return List of commodity version rows
     */
    List<Object[]> getCommodityVersionsWithCreatedOn(String commodity, Integer version, Integer priority, String sector);

    /**
     * This method gets the commodity versions along with corresponding updated on date
     *
     * @param commodity
     * @param version
     * @param priority
     * @param sector
     * @return Map of commodity versions
     */
    Map<String, Object[]> getCommodityVersionsWithUpdatedOn(String commodity, Integer version, Integer priority, String sector);

    /**
     * This method gets the commodity sector margin details by versionId
     *
     * @param versionId
     * @param sector
     * @param commodity
     * @return List of CommoditySectorMarginMaintenanceDto
     */
    List<CommoditySectorMarginMaintenanceDto> getCommoditySectorMarginDetailsByVersionId(String versionId,
                                                                                         String sector, String commodity);

    /**
     * This method gets the commodity sector margin details by versionId
     *
     * @param versionId
     * @param sector
     * @param commodity
     * @param createdOn
     * @param status
     * @return List of CommoditySectorMarginMaintenanceDto
     */
    List<CommoditySectorMarginMaintenanceDto> getCommoditySectorMarginDetailsByVersionId(String versionId,
                                                                                         String sector, String commodity, String createdOn, String status);

    /**
     * This method gets the active commodity sector margin details by commodity, sector, status and sourcing
     *
     * @param commodity
     * @param sector
     * @param status
     * @param sourcingIn
     * @return List of CommoditySectorMarginMaintenanceDto
     */
    List<CommoditySectorMarginMaintenanceDto> getActiveCommoditySectorMarginMaintenanceDto(String commodity, String sector,
                                                                                           String status, String sourcingIn);

    /**
     * This method updates the status during save
     *
     * @param versionId
     * @param commodity
     * @param sector
     * @param endDate
     * @param updatedBy
     * @param updatedOn
     * @param startDate
     * @param status
     * @param remarks
     */
    void updateStatus(String versionId, String commodity, String sector, Date endDate, String updatedBy,
                      Date updatedOn, Date startDate, String status, String remarks);

    /**
     * This method updates the start date during save
     *
     * @param versionId
     * @param sector
     * @param startDate
     * @param updatedBy
     */
    void updateStartDate(String versionId, String sector, Date startDate, String updatedBy);

    /**
     * This method saves the commodity sector margins
     *
     * @param list
     */

    void saveCommoditySectorMarginMaintenanceToDb(List<CommoditySectorMarginMaintenanceDto> list);

    /**
     * This method updates the commodity sector margins
     *
     * @param list
     */

    void updateCommoditySectorMarginMaintenance(List<CommoditySectorMarginMaintenanceDto> list);

    /**
     * This method deletes the commodity sector margins
     *
     * @param versionId
     * @param commodity
     * @param sector
     * @param sourcingOwner
     * @param status
     */
    void deleteCommoditySectorMarginMaintenance(String versionId, String commodity, String sector, String sourcingOwner, String status);

    /**
     * The parameters match deleteCommoditySectorMarginMaintenance one for one. The separate name
     * keeps the import delete apart from the regular delete, so a caller chooses between them by
     * name.
     */
    void deleteCommoditySectorMarginMaintenanceForImport(String versionId, String commodity, String sector, String sourcingowner, String status);


    /**
     * This method gets a list of version ids and updated dates
     *
     * @param commodity
     * @param status
     * @return LinkedHashMap
     */
    LinkedHashMap<String, String> getVersionIdByStatus(String commodity, String status);

    /**
     * This method gets the list of sectors for a commodity version
     *
     * @param versionId
     * @param commodity
     * @param sourcingOwner
     * @return List<String>
     */
    List<String> getSectorsByVersionId(String versionId, String commodity, String sourcingOwner);

    /**
     * This method gets the commodity margin details by commodity, category and sector
     *
     * @param commodity
     * @param category
     * @param sector
     * @return List of BodsCommodityMarginDto
     */
    List<BodsCommodityMarginDto> getCommodityAttributeRelations(String commodity, String category, String sector);

    /**
     * To get start date and end date of version
     *
     * @param versionId
     * @param commodity
     * @param sectorThree
     * @param sectorTwo
     */
    Map<String, Date> getStartDateEndDate(String versionId, String commodity, String sectorThree, String sectorTwo);

    /**
     * To get latest start date
     *
     * @param commodity
     * @param sectorTwo
     * @param sectorThree
     */
    Date getLatestStartDate(String commodity, String sectorTwo, String sectorThree);

    /**
     * This returns a boxed Long, unlike the boolean valiDateDataForImport on the customer DAO. If
     * a null is returned, assigning it to a long or comparing it with a primitive throws
     * NullPointerException.
     */
    Long valiDateDataForImport(String commodity, String sector, String sectorTwo, String sectorThree, String versionId);

    /**
     * These margin lookups return BigDecimal. Compare results with compareTo, because equals also
     * checks scale: new BigDecimal("1.0") is not equal to new BigDecimal("1.00").
     */
    BigDecimal getMarginByAllSector(String commodity, String sectorTwo, String sectorThree, String status);

    /**
     * This takes the same first four arguments as getMarginBySectorCommodity plus marginType as
     * the fifth. Keep the argument order, since every parameter is a String.
     */
    BigDecimal getMarginBySectorSourcingOwner(String commodity, String sectorTwo, String sectorThree, String status, String marginType);

    BigDecimal getMarginBySectorCommodity(String commodity, String sectorTwo, String sectorThree, String status);

    /**
     * This is the marginType-taking counterpart of getMarginByAllSector, with marginType added as
     * the last argument.
     */
    BigDecimal getMarginByAllSectorSO(String commodity, String sectorTwo, String sectorThree, String status, String marginType);

    /**
     * This returns a Map of String lists, the same result shape as getCustomerListForActive on the
     * customer DAO.
     */
    Map<String, List<String>> getSectorListFromActiveVersion(String commodity, String sourcingOwner);

    /**
     * Here status comes before createdOn, the reverse of the five-argument
     * getCommoditySectorMarginDetailsByVersionId, which takes createdOn then status. Both are
     * Strings, so copying a call between the two compiles but swaps the filters.
     */
    List<CommoditySectorMarginMaintenanceDto> getCommoditySectorMarginDetailsByVersionIdWithStateLessSession(String versionId, String sector, String commodity,
                                                                                                             String status,
                                                                                                             String createdOn);

    /**
     * This four-argument variant has no createdOn parameter; status is the last argument.
     */
    List<CommoditySectorMarginMaintenanceDto> getCommSecMarginDetailsByVersionIdWithStateLessSession(String versionId,
                                                                                                      String sector, String commodity, String status);

    /**
     * This takes the same DTO list type as saveCommoditySectorMarginMaintenanceToDb.
     */
    void saveCommoditySectorMarginMaintenanceToDbWithJdbc(List<CommoditySectorMarginMaintenanceDto> margins);

    /**
     * This is the update counterpart of saveCommoditySectorMarginMaintenanceToDbWithJdbc and takes
     * the same DTO list type.
     */
    void updateCommoditySectorMarginMaintenanceToDbWithJdbc(List<CommoditySectorMarginMaintenanceDto> margins);

    /**
     * This overload takes the ids as a List together with a modType argument.
     */
    Map<String, Date> getUpdatedDateForCommodityVersions(List<String> versionIdList, String modType);

    /**
     * This overload has no modType argument and takes the ids as one String named versionIdList
     * rather than a List.
     */
    Map<String, Date> getUpdatedDateForCommodityVersions(String versionIdList);

    /**
     * This takes CommoditySectorMarginMaintenanceDo entities instead of DTOs, so a caller holding
     * entities can save them without building DTO objects.
     */
    void saveCommoditySectorMarginMaintenanceToDbWithJdbcDoList(List<CommoditySectorMarginMaintenanceDo> finalDoList);
}
