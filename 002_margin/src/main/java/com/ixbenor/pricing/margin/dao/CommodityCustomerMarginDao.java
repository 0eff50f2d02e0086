package com.ixbenor.pricing.margin.dao;

import com.ixbenor.pricing.margin.dto.BodsCommodityMarginDto;
import com.ixbenor.pricing.margin.dto.CommodityCustomerMarginDto;
import com.ixbenor.pricing.margin.entities.CommodityCustomerMarginDo;
import com.ixbenor.pricing.margin.helpers.CommodityDetailsUiDto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This interface defines contracts for operations on commodity customer margin here.
 * </p>
 *
 */
public interface CommodityCustomerMarginDao {

    /**
     * Method to get margin from the DB for a particular commodity and customer Id.
     *
     * @param commodity
     * @param customerId
     * @param sourcingOwner
     */
    BigDecimal getMaginByCommodityCustomer(String commodity, String customerId, String sourcingOwner);

    /**
     * This method gets the commodity versions along with corresponding updated on date
     *
     * @param commodity
     * @param version
     * @param priority
     * @param customer
     * @return Map of commodity versions
     */
    Map<String, Object[]> getCommodityVersionsWithUpdatedOn(String commodity, Integer version,
                                                            Integer priority, String customer);

    /**
     * This method gets the commodity customer margin details by versionId
     *
     * @param versionId
     * @param customer
     * @param commodity
     * @return List of CommodityCustomerMarginDto
     */
    List<CommodityCustomerMarginDto> getCommodityCustomerMarginDetailsByVersionId(String versionId,
                                                                                  String customer, String commodity);

    /**
     * This method gets the active commodity customer margin details by commodity, customer, status and sourcing
     *
     * @param commodity
     * @param customer
     * @param status
     * @param sourcingIn
     * @return List of CommodityCustomerMarginDto
     */
    List<CommodityCustomerMarginDto> getActiveCommodityCustomerMarginDto(String commodity, String customer,
                                                                         String status, String sourcingIn);

    /**
     * This method gets the commodity customer margin details by versionId
     *
     * @param versionId
     * @param customer
     * @param status
     * @param commodity
     * @param sourcingIn
     * @return List of CommodityCustomerMarginDto
     */
    List<CommodityCustomerMarginDto> getCommodityCustomerMarginDetailsByVersionIdForCust(String versionId, String customer,
                                                                                         String status, String commodity, String sourcingIn);


    /**
     * This method saves the commodity customer margins
     *
     * @param list
     */
    void saveCommodityCustomerMarginsToDb(List<CommodityCustomerMarginDto> list);


    /**
     * This method updates the status during save
     *
     * @param versionId
     * @param commodity
     * @param customer
     * @param endDate
     * @param updatedBy
     * @param updatedOn
     * @param startDate
     * @param status
     * @param remarks
     */
    void updateStatus(String versionId, String commodity, String customer, Date endDate, String updatedBy,
                      Date updatedOn, Date startDate, String status, String remarks);

    /**
     * This method updates the start date during save
     *
     * @param versionId
     * @param customer
     * @param startDate
     * @param updatedBy
     */
    void updateStartDate(String versionId, String customer, Date startDate, String updatedBy);



    /**
     * This method updates the commodity customer margins
     *
     * @param list
     */

    void updateCommodityCustomerMargins(List<CommodityCustomerMarginDto> list);

    /**
     * This method deletes the commodity customer margins
     *
     * @param versionId
     * @param commodity
     * @param customer
     * @param sourcingOwner
     * @param status
     */

    void deleteCommodityCustomerMargins(String versionId, String commodity, String customer, String
            sourcingOwner, String status);


    /**
     * This method gets a list of version ids and updated dates
     *
     * @param commodity
     * @param status
     * @return LinkedHashMap
     */
    LinkedHashMap<String, String> getVersionIdByStatus(String commodity, String status);


    /**
     * This method gets the list of customer from active commodity version
     *
     * @param commodity
     * @param sourcingOwner
     * @return Map of customer lists
     */
    Map<String, List<String>> getCustomerListForActive(String commodity, String sourcingOwner);

    /**
     * This method gets the commodity margin details by commodity, category and source owner
     *
     * @param commodity
     * @param category
     * @param sourcingOwner
     * @return List of BodsCommodityMarginDto
     */
    List<BodsCommodityMarginDto> getCommodityAttributeRelations(String commodity, String category, String
            sourcingOwner);

    /**
     * This method validates if the commodity margin is already present or not.
     *
     * @param commodity
     * @param customer
     * @param category
     * @param sourcingIn
     * @param status
     * @return boolean
     */
    boolean valiDateDataForImport(String commodity, String customer, String category, String sourcingIn, String status);

    /**
     * This method validates if the commodity margin is already present or not.
     *
     * @param commodity
     * @param category
     * @param sectorTwo
     * @param sectorThree
     * @param status
     * @return boolean
     */
    boolean valiDateDataForImportSector(String commodity, String category, String sectorTwo, String sectorThree, String status);

    /**
     * Java cannot overload two methods that share the same name and parameter types. This method
     * therefore carries a distinct name, even though its signature matches the three-argument
     * getMaginByCommodityCustomer exactly. Callers pick the lookup by name alone, so check which
     * of the two a call site means.
     */
    BigDecimal getMaginByCommodityCustomerSo(String commodity, String customerId, String sourcingOwner);

    /**
     * This two-argument overload takes no sourcing owner. The three-argument
     * getMaginByCommodityCustomer is a separate method, so adding or dropping the third argument
     * switches lookups.
     */
    BigDecimal getMaginByCommodityCustomer(final String commodity, final String customer);

    /**
     * In this overload sectorThree comes before sourcingOwner. Both are Strings, so passing them
     * in the wrong order still compiles and silently queries with swapped values.
     */
    BigDecimal getMaginByCommodityCustomerSo(final String commodity, final String customer, final String sectorThree,
                                             final String sourcingOwner);

    /**
     * The result type is CommodityDetailsUiDto rather than a plain id String, even though the
     * method name says id.
     */
    CommodityDetailsUiDto getDefaultCustomerId(String commodity, String category, String sectorTwo);

    /**
     * The order follows getCommodityCustomerMarginDetailsByVersionIdForCust, but the fifth String
     * here is sectorThree rather than sourcingIn. A call moved between the two methods must change
     * that argument as well.
     */
    List<CommodityCustomerMarginDto> getCommodityCustomerMarginDetailsByVersionIdForCustWithStateLessSession(String versionId,
                                                                                                             String customer,
                                                                                                             String status,
                                                                                                             String commodity,
                                                                                                             String sectorThree);

    /**
     * This takes CommodityCustomerMarginDo entities instead of DTOs, so a caller holding entities
     * can save them without building CommodityCustomerMarginDto objects.
     */
    void saveCommodityCustomerMarginsToDbWithJdbcTemplateWithDo(List<CommodityCustomerMarginDo> finalDoList);

    /**
     * This takes the same DTO list type as saveCommodityCustomerMarginsToDb, so either save path
     * accepts identical input.
     */
    void saveCommodityCustomerMarginsToDbWithJdbcTemplate(List<CommodityCustomerMarginDto> margins);

    /**
     * This is the update counterpart of saveCommodityCustomerMarginsToDbWithJdbcTemplate and takes
     * the same DTO list type as updateCommodityCustomerMargins.
     */
    void updateCommodityCustomerMarginsToDbWithJdbcTemplate(List<CommodityCustomerMarginDto> margins);

}
