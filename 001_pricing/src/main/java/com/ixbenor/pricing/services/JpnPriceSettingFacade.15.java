package com.ixbenor.pricing.services;

import com.ixbenor.pricing.master.utils.DivisionMasterDataDto;
import com.ixbenor.pricing.master.utils.SectorMasterDataDto;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.services.helpers.CompleteSummaryReportDto;
import com.ixbenor.pricing.services.helpers.DropDownListDto;
import com.ixbenor.pricing.userprofile.dto.GroupDto;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class JpnPriceSettingFacade implements JpnPriceSettingFacadeLocal {

  Logger MYLOGGER = LoggerFactory.getLogger(JpnPriceSettingFacade.class);
  @Autowired
  private MasterDataFacadeLocal masterDataFacadeLocal;
  @Autowired
  private UserProfileFacadeLocal userProfileFacadeLocal;
  @Autowired
  private UtilitiesFacadeLocal utilitiesFacadeLocal;

  /**
   * Retrieve list of sector name
   *
   * @param userId user id of logged in user.
   */
  @Override
  public ResponseDto getSectorListForSummary(String userId) {
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getSectorListForSummary | Execution start : Input : userId = " + userId);
    ResponseDto responseDto = new ResponseDto();
    String status = "";
    try {
      // NoResultException must stay in the catch above the general Exception catch, because Java
      // rejects a subclass caught after its superclass. Any other failure is also turned into a
      // response here rather than thrown.
      status = userProfileFacadeLocal.getUserstatus(userId);
    } catch (NoResultException ex) {
      // Every outcome of the list methods, including lookup failures, returns status TRUE and code
      // 200. Callers can tell results apart only by message and data.
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setMessage("No such user is there please check your user id");
      return responseDto;
    } catch (Exception e) {
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      // Here the exception message is placed in data, not in message, unlike the not-found branch
      // above.
      responseDto.setData(e.getMessage());
      return responseDto;
    }
    // Only the exact, case-sensitive value "ACTIVE" counts as active. A null status or any other
    // value takes the inactive branch.
    if (status != null && status.equals("ACTIVE")) {
      String groupId = "";
      try {
        GroupDto groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
        groupId = groupDto.getGroupId();
        // "SEC" selects sector entries for this user and group.
        List<DropDownListDto> dropDownList = getDataByJpnPriceSetting(userId, groupId, "SEC");
        responseDto.setData(dropDownList);
      } catch (NoResultException ex) {
        MYLOGGER.error("Pricing | JpnPriceSettingFacade | getSectorListForSummary | Message : " + ex.getMessage());
        responseDto.setStatus(Boolean.TRUE);
        responseDto.setStatusCode(200);
        responseDto.setMessage("No such data is there please check your input");
        return responseDto;
      } catch (NoResultFault | NonUniqueRecordFault e) {
        MYLOGGER.error("Pricing | JpnPriceSettingFacade | getSectorListForSummary | Message : " + e.getMessage());
        responseDto.setStatus(Boolean.TRUE);
        responseDto.setStatusCode(200);
        responseDto.setData(e.getMessage());
        return responseDto;
      }
    } else {
      // On this path data holds the Integer 0, not a list. Callers must therefore accept three
      // shapes of data: a DropDownListDto list, an exception message String, or 0.
      responseDto.setData(0);
      responseDto.setMessage("User is not active so that data is not there");
    }
    responseDto.setStatus(Boolean.TRUE);
    responseDto.setStatusCode(200);
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getSectorListForSummary | Execution end : Output : responseDto = " + responseDto.toString());
    return responseDto;
  }

  /**
   * Retrieve list of division
   *
   * @param userId Id of logged in user.
   * @param ForDivisionSummary whether the list is requested for the division
   * summary, which scdm, scdm lead and pricing manager users may not access
   */
  @Override
  public ResponseDto getDivisionListForSummary(String userId, Boolean ForDivisionSummary) {
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getDivisionListForSummary | Execution start : Input : userId = " + userId + " ForDivisionSummary = " + ForDivisionSummary);
    ResponseDto responseDto = new ResponseDto();
    String status = "";
    try {
      status = userProfileFacadeLocal.getUserstatus(userId);
    } catch (NoResultException ex) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getDivisionListForSummary | Message : " + ex.getMessage());
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setMessage("No such user is there please check your user id");
      return responseDto;
    } catch (Exception e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getDivisionListForSummary | Message : " + e.getMessage());
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setData(e.getMessage());
      return responseDto;
    }
    if (status != null && status.equals("ACTIVE")) {
      String groupId = "";
      try {
        GroupDto groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
        // The access test below checks groupId for null before comparing it. It unboxes
        // ForDivisionSummary only when the group is scdm_lead, scdm or pricing_manager, so a null
        // flag is accepted for any other group.
        groupId = groupDto.getGroupId();
        // If user is non-division user and performed for division summary
        if (groupId != null && (groupId.equals("scdm_lead") || groupId.equals("scdm") || groupId.equals("pricing_manager")) && ForDivisionSummary) {
          // Reached only for the three restricted groups when ForDivisionSummary is true. No data
          // is set, and the response still ends with status TRUE and code 200.
          responseDto.setMessage(" This user dont have a access to division summary ");
        } else {
          // "DIV" selects division entries for this user and group.
          List<DropDownListDto> dropDownList = getDataByJpnPriceSetting(userId, groupId, "DIV");
          responseDto.setData(dropDownList);
        }
      } catch (NoResultException ex) {
        MYLOGGER.error("Pricing | JpnPriceSettingFacade | getDivisionListForSummary | Exception : message : " + ex.getMessage());
        responseDto.setStatus(Boolean.TRUE);
        responseDto.setStatusCode(200);
        responseDto.setMessage("No such data is there please check your input");
        return responseDto;
      } catch (NoResultFault | NonUniqueRecordFault e) {
        MYLOGGER.error("Pricing | JpnPriceSettingFacade | getDivisionListForSummary | Exception : message : " + e.getMessage());
        responseDto.setStatus(Boolean.TRUE);
        responseDto.setStatusCode(200);
        responseDto.setData(e.getMessage());
        return responseDto;
      }
    } else {
      responseDto.setData(0);
      responseDto.setMessage("User is not active so that data is not there");
    }
    responseDto.setStatus(Boolean.TRUE);
    responseDto.setStatusCode(200);
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getDivisionListForSummary | Execution end : Output : responseDto = " + responseDto.toString());
    return responseDto;
  }

  /**
   * Retrieve list of commodity
   *
   * @param userId user id of logged in user.
   */
  @Override
  public ResponseDto getCommodityListForGcmSummary(String userId) {
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCommodityListForGcmSummary | Execution start : Input : userId = " + userId);
    ResponseDto responseDto = new ResponseDto();
    String status = "";
    try {
      status = userProfileFacadeLocal.getUserstatus(userId);
    } catch (NoResultException ex) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCommodityListForGcmSummary | Exception : message : " + ex.getMessage());
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setMessage("No such user is there please check your user id");
      return responseDto;
    } catch (Exception e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCommodityListForGcmSummary | Exception : message : " + e.getMessage());
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setData(e.getMessage());
      return responseDto;
    }
    if (status != null && status.equals("ACTIVE")) {
      String groupId = "";
      try {
        GroupDto groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
        groupId = groupDto.getGroupId();
        // "COMM" selects commodity entries for this user and group.
        List<DropDownListDto> dropDownList = getDataByJpnPriceSetting(userId, groupId, "COMM");
        responseDto.setData(dropDownList);
      } catch (NoResultException ex) {
        MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCommodityListForGcmSummary | Exception : message : " + ex.getMessage());
        responseDto.setStatus(Boolean.TRUE);
        responseDto.setStatusCode(200);
        responseDto.setMessage("No such data is there please check your input");
        return responseDto;
      } catch (NoResultFault | NonUniqueRecordFault e) {
        MYLOGGER.error("Pricing | JpnPriceSettingFacade | getCommodityListForGcmSummary | Exception : message : " + e.getMessage());
        responseDto.setStatus(Boolean.TRUE);
        responseDto.setStatusCode(200);
        responseDto.setData(e.getMessage());
        return responseDto;
      }
    } else {
      responseDto.setData(0);
      responseDto.setMessage("User is not active so that data is not there");
    }
    responseDto.setStatus(Boolean.TRUE);
    responseDto.setStatusCode(200);
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getCommodityListForGcmSummary | Execution end : Output : responseDto = " + responseDto.toString());
    return responseDto;
  }
  /**
   * Retrieve Sector summary according to logged in user.
   * 
   * @param userId user id of logged in user.
   * @param sectorId sector id
   */
  @Override
  public ResponseDto getSectorSummary(String userId, String sectorId) {
    // Builds the sector summary. It collects the sector's customers from workbook rows, keeps only
    // those the user may see, then passes the sector lead map, the scdm map and the quote cycle
    // dropdown to the five-argument overload.
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getSectorSummary | Execution start : Input : sectorId = " + sectorId);
    ResponseDto responseDto = new ResponseDto();
    try {
      CompleteSummaryReportDto completeSummaryReportDto = null;

      // Status TRUE and code 200 are set first, so the message-only outcomes (blank sector, no
      // permitted customers) still read as success. Only the general catch below replaces them
      // with FALSE and 500.
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      List<String> sectorIdList = new ArrayList<>();
      if (!ServicesUtil.isEmpty(sectorId)) {
        sectorIdList.add(sectorId);
        // Get sector lead map. Sector and sector lead map
        Map<String, Object[]> map = userProfileFacadeLocal.getSectorLead(sectorIdList);
        SectorMasterDataDto dto = masterDataFacadeLocal.getMasterDataForSector(sectorId);
        // Fetch customers of the sector
        List<Object[]> customerListFromWb = getDropDownListForSummary("CUST", null, sectorIdList, null, null);
        // Get Quote cycle dropdown.
        Map<Integer, String> quoteCycleMap = utilitiesFacadeLocal.getDropDownById("Quote cycle");
        // When the sector master data is empty, the response carries neither data nor a message.
        // Only the TRUE and 200 set above remain.
        if (!ServicesUtil.isEmpty(dto)) {
          List<String> customerIdList = new ArrayList<>();

          if (!ServicesUtil.isEmpty(customerListFromWb)) {
            // Iterrate loop to fetch only customer ids
            for (Object[] obj : customerListFromWb) {
              // The first column of each row is cast to a String customer id. A row with another
              // type raises ClassCastException, which the general catch turns into a 500 response.
              customerIdList.add((String) obj[0]);
            }
          }

          // Remove those customers which user don't have privileges to get summary for workbook.
          customerIdList = getUpdatedCustomersAccordingToUser(customerIdList, userId);

          if (!ServicesUtil.isEmpty(customerIdList)) {
            // Get scdm map for customer ids list.
            Map<String, Object[]> customerMap = userProfileFacadeLocal.getScdmForCustomer(customerIdList);
            // Get sector summary of customer list.
            completeSummaryReportDto = getSectorSummary(sectorId, map, customerIdList, customerMap, quoteCycleMap);
            responseDto.setData(completeSummaryReportDto);
          } else {
            responseDto.setMessage(" Dont have any workbook for selected sector and logged in userId ");
          }
        }
      } else {
        responseDto.setMessage(" Select some proper Sector ");
      }
    } catch (NoResultException e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Exception : Message : " + e.getMessage());
      // A not-found lookup anywhere in the summary is reported as success (TRUE and 200), with the
      // exception text in data.
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setData(e.getMessage());
      return responseDto;
    } catch (Exception e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel |Exception : Message : " + responseDto.getMessage());
      // Unexpected errors are the only case reported as failure: status FALSE, code 500, with the
      // exception text as the message.
      responseDto.setStatus(Boolean.FALSE);
      responseDto.setStatusCode(500);
      responseDto.setMessage(e.getMessage());
    }
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Execution end : Output : " + responseDto.toString());
    return responseDto;
  }
  @Override
  public ResponseDto getDivisionSummary(String userId, String divisionId) {
    // Same flow as the sector summary, one level up. The division's sectors come from workbook
    // rows and are filtered by user privilege, and the sector lead map is fetched only when at
    // least one sector remains.
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Execution start : Input : divisionId = " + divisionId);
    ResponseDto responseDto = new ResponseDto();
    try {
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      List<String> sectorIdList = new ArrayList<>();
      CompleteSummaryReportDto completeSummaryReportDto = null;
      if (!ServicesUtil.isEmpty(divisionId)) {
        List<String> divisionIdList = new ArrayList<String>();
        divisionIdList.add(divisionId);
        // Get division lead map. Division and division lead map
        Map<String, Object[]> divisionLeadMap = userProfileFacadeLocal.getDivisionLead(divisionIdList);
        DivisionMasterDataDto dto = masterDataFacadeLocal.getMasterDataForDivision(divisionId);
        // Fetch sectors of the division
        List<Object[]> sectorListFromWb = getDropDownListForSummary("SEC", divisionIdList, null, null, null);
        if (!ServicesUtil.isEmpty(sectorListFromWb)) {
          for (Object[] obj : sectorListFromWb) {
            sectorIdList.add((String) obj[0]);
          }
        }
        // Remove those sector which user don't have privileges to get summary for workbook.
        sectorIdList = getUpdatedSectorsAccordingToUser(sectorIdList, userId);

        // Get quote cycle dropdown.
        Map<Integer, String> quoteCycleMap = utilitiesFacadeLocal.getDropDownById("Quote cycle");
        // An empty division master record leaves the response without data or message, as in the
        // sector summary.
        if (!ServicesUtil.isEmpty(dto)) {
          if (!ServicesUtil.isEmpty(sectorIdList)) {
            // Get sector and sector lead map
            Map<String, Object[]> sectorMap = userProfileFacadeLocal.getSectorLead(sectorIdList);
            completeSummaryReportDto = getDivisionSummary(divisionId, divisionLeadMap, sectorIdList, sectorMap, quoteCycleMap);
            responseDto.setData(completeSummaryReportDto);
          } else {
            responseDto.setMessage(" Dont have any workbook for selected division and logged in userId ");
          }
        }
      } else {
        responseDto.setMessage(" select some proper division ");
      }
    } catch (NoResultException e) {
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setData(e.getMessage());
      return responseDto;
    } catch (Exception e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Message : " + responseDto.getMessage());
      responseDto.setStatus(Boolean.FALSE);
      responseDto.setStatusCode(500);
      responseDto.setMessage(e.getMessage());
    }
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Execution end : Output : " + responseDto.toString());
    return responseDto;
  }
  /**
   * Retrieve GCM price summary in Division index
   *
   * @param userId user id of logged in user.
   * @param commodityIdList List of commodity ids selected in user search.
   */
  @Override
  public ResponseDto getGcmSummaryForDivisionLevel(String userId, List<String> commodityIdList) {
    // Finds the divisions that hold the given commodities, keeps those the user may see, and
    // summarises them at division level.
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Execution start : Input : divisionId = " + commodityIdList);
    ResponseDto responseDto = new ResponseDto();
    try {
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      List<String> divisionIdList = new ArrayList<>();
      List<Object[]> divisionDtoList = new ArrayList<>();
      if (!ServicesUtil.isEmpty(commodityIdList)) {
        // Get divisions of the user provided commodity ids.
        divisionDtoList = getDropDownListForSummary("DIV", null, null, null, commodityIdList);
        // When the commodities match no division, neither data nor a message is set.
        if (!ServicesUtil.isEmpty(divisionDtoList)) {
          for (Object[] obj : divisionDtoList) {
            divisionIdList.add((String) obj[0]);
          }
          // Remove those divisions which user don't have privileges to get summary for workbook.
          divisionIdList = getUpdatedDivisionsAccordingToUser(divisionIdList, userId);

          if (!ServicesUtil.isEmpty(divisionIdList)) {
            // Get division and division lead map
            Map<String, Object[]> divisionLeadMap = userProfileFacadeLocal.getDivisionLead(divisionIdList);
            // Get quote cycle dropdown.
            Map<Integer, String> quoteCycleMap = utilitiesFacadeLocal.getDropDownById("Quote cycle");
            CompleteSummaryReportDto completeSummaryReportDto = new CompleteSummaryReportDto();
            // Get division summary.
            completeSummaryReportDto = getPriceSettingDetailsForDivisionOrSector(divisionIdList, null, divisionLeadMap, quoteCycleMap, null, null, commodityIdList);
            responseDto.setData(completeSummaryReportDto);
          } else {
            responseDto.setMessage(" Dont have any workbook for selected Commodity and logged in userId ");
          }
        }
      } else {
        responseDto.setMessage(" Select Some Commodities For Data");
      }
    } catch (NoResultException e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Message : " + e.getMessage());
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setData(e.getMessage());
      return responseDto;
    } catch (Exception e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Message : " + responseDto.getMessage());
      responseDto.setStatus(Boolean.FALSE);
      responseDto.setStatusCode(500);
      responseDto.setMessage(e.getMessage());
    }
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getGcmSummaryForDivisionLevel | Execution end : Output : " + responseDto.toString());
    return responseDto;
  }
  /**
   * Retrieve GCM price summary in Customer index
   *
   * @param userId user id of logged in user.
   * @param divisionId selected division id, may be null.
   * @param commodityIdList List of commodity ids selected in user search.
   */
  @Override
  public ResponseDto getGcmSummaryForCustomerLevel(String userId, String divisionId, List<String> commodityIdList) {
    // Summarises at customer level for the given commodities, the given division, or both.
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getGcmSummaryForCustomerLevel | Execution start : Input : commodityId = " + commodityIdList);
    ResponseDto responseDto = new ResponseDto();
    try {
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      List<String> customerIdList = new ArrayList<>();

      // Either a commodity list or a division id is enough. The request is refused only when both
      // are empty.
      if (ServicesUtil.isEmpty(commodityIdList) && ServicesUtil.isEmpty(divisionId)) {
        responseDto.setMessage(" Select Some Commodities  or division For Data");
      } else {
        List<String> divisionIdList = new ArrayList<>();
        // With no division, an empty list is passed rather than null, so the customer lookup is
        // narrowed by the commodities alone.
        if (divisionId != null) {
          divisionIdList.add(divisionId);
        }
        // Get customers of the division and commodities
        List<Object[]> customerIdFromWb = getDropDownListForSummary("CUST", divisionIdList, null, null, commodityIdList);
        List<String> customerList = new ArrayList<>();
        if (!ServicesUtil.isEmpty(customerIdFromWb)) {
          // The lambda can only add to an effectively final list. That is why the rows are
          // collected into customerList and the filtered result goes to a separate variable.
          customerIdFromWb.forEach((obj) -> {
            customerList.add((String) obj[0]);
          });
        }
        customerIdList = getUpdatedCustomersAccordingToUser(customerList, userId);
        if (!ServicesUtil.isEmpty(customerIdList)) {
          Map<String, Object[]> customerMap = userProfileFacadeLocal.getScdmForCustomer(customerIdList);
          Map<Integer, String> quoteCycleMap = utilitiesFacadeLocal.getDropDownById("Quote cycle");
          CompleteSummaryReportDto completeSummaryReportDto = new CompleteSummaryReportDto();
          // divisionId and commodityIdList are passed on so the customer summary keeps the same
          // narrowing as the lookup above.
          completeSummaryReportDto = getPriceSettingDetailsForCustomers(customerIdList, customerMap, quoteCycleMap, divisionId, null, commodityIdList);
          responseDto.setData(completeSummaryReportDto);
        } else {
          responseDto.setMessage("No Customers are there for this commodity ");
        }
      }
    } catch (NoResultException e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getGcmSummaryForCustomerLevel | Message : " + e.getMessage());
      responseDto.setStatus(Boolean.TRUE);
      responseDto.setStatusCode(200);
      responseDto.setData(e.getMessage());
      return responseDto;
    } catch (Exception e) {
      MYLOGGER.error("Pricing | JpnPriceSettingFacade | getGcmSummaryForCustomerLevel | Message : " + responseDto.getMessage());
      responseDto.setStatus(Boolean.FALSE);
      responseDto.setStatusCode(500);
      responseDto.setMessage(e.getMessage());
    }
    MYLOGGER.info("Pricing | JpnPriceSettingFacade | getGcmSummaryForCustomerLevel | Execution end : Output : " + responseDto.toString());
    return responseDto;
  }

}
