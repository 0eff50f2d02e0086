package com.ixbenor.pricing.pricesetting.dao;

import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingWorkbookDto;
import com.ixbenor.pricing.pricesetting.services.helpers.CustomerWorkbooksUiDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPriceSettingCustomerTileDto;

import java.util.List;
import java.util.Map;

/**
 * JpnPriceSettingWorkbookDao.
 */
public interface JpnPriceSettingWorkbookDao {

    /**
     * @return
     */
    List<JpnPriceSettingCustomerTileDto> getCustomersForJpnPriceSetting(List<String> customerId);

    /**
     * @param customerId
     * @return
     * @throws NoResultFault
     */
    List<CustomerWorkbooksUiDto> getWorkbooksForCustomer(String customerId, Integer pageNumber, Integer pageSize) throws NoResultFault;

    /**
     * @param workbookId
     */
    JpnPriceSettingWorkbookDto getJpnPriceDetailsByWorkbookId(String workbookId);

    /**
     * @param workbookId
     */
    int updateIsDeletedWorkbookId(String workbookId);

    /**
     * @param jpnPriceSettingWorkbookDto
     */
     int updateJpnPriceSettingWorkbook(JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto);

    /**
     * @param jpnPriceSettingWorkbookDto
     */
    void saveOrUpdateJpnPriceDetails(JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto);

    /**
     * @param jpnPriceSettingWorkbookDto
     */
    String saveJpnPriceSettingWorkbookDto(JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto);

    /**
     * @param customerId
     */
    List<String> getLatestWbIds(String customerId);

    /**
     * @param customerIds
     */
    Map<String,String> getLatestWbIds(List<String> customerIds);

    /**
     * @param customerId
     */
    Map<String, Object[]> getActiveWorkBookDetailsByCustId(List<String> customerId);

    /**
     * @param workbookDto
     */
    void updateJpnPriceSettingWorkbookDto(JpnPriceSettingWorkbookDto workbookDto);

    /**
     * @param workbookId
     * @param status
     * @param prevStatus
     */
    int updateStatusOfWorkbook(String workbookId, String status, String prevStatus, String username);

    /**
     * @param customerIds
     * @return
     */
    List<String> getCustomerListForWhichWbIsGenerated(List<String> customerIds);

    /**
     * @param customerId
     * @return
     */
    Long getCountOfWorkbooksByCustomerId(String customerId);

    /**
     * @param workbookId
     * @return
     */
    String getCustomerNameByWorkbookId(String workbookId);

    /**
     * @param customerId
     * @return
     */
    JpnPriceSettingWorkbookDto getLatestJpnPriceDetailsByCustomerId(String customerId);

    /**
     * @param workbookId
     * @return
     */
    Object[] getWorkbookDetailsByWorkbookId(String workbookId);

    /**
     * @param workbookId
     * @return
     */
    JpnPriceSettingWorkbookDto getPreviousWorkbookDetail(String workbookId);

    /**
     * @param workbookId
     * @return
     */
    JpnPriceSettingWorkbookDto getJpnPriceDetailsForDeletedWorkbook(String workbookId);

    /**
     * @param workbookId
     * @return
     */
    String getCustomerIdByWorkbookId(String workbookId);

    /**
     * @param workbookId
     */
    void makePreviousWorkbookExpired(String workbookId);

    /**
     * @param customerId
     * @return
     */
    String getStatusOfLastWorkbook(String customerId);

    /**
     * Takes status before prevStatus, the same order as updateStatusOfWorkbook. Both are Strings,
     * so reversed arguments compile and would write the values into the wrong columns. Unlike
     * updateStatusOfWorkbook, this returns void rather than an int count. The caller therefore
     * cannot tell from the return value whether any workbook row matched. If that matters, read
     * the workbook back afterwards with getJpnPriceDetailsByWorkbookId or
     * getWorkbookDetailsByWorkbookId.
     */
    void revokeWorkbook(String workbookId, String status, String prevStatus);

    /**
     * @param workbookId
     * @return
     */
    String getCustIdByworkbookId(String workbookId);

    /**
     * @param workbookId
     * @return
     */
    Object[] getCycleAndStartDateByWorkookId(String workbookId);

    /**
     * @param workbookId
     * @return
     */
    String getCustomerProfileIdByWorkbookId(String workbookId);

    /**
     * @param workbookId
     * @param prevstatus
     */
    void swapStatusAndPrevStatus(String workbookId, String prevstatus);

    /**
     * @return
     */
    Map<String, Object[]> getWbStatusByCustomerId();

}
