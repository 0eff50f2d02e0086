/*
 * Serves the customer profile screens and the workbook jobs. It decides which customers a user may
 * see from the user's status and role, reads, copies, saves and deletes versioned customer
 * profiles, and rolls pricing cycles forward. Reads go from the profiles DAO through
 * convertCustomerProfileToUiDto, which merges master data and picks the current and previous
 * pricing cycles, and then through setDefaults. Saves go back through
 * convertCustomerProfileUiDtoToCustomerProfileDto into saveUpdateProfile. A "New" request copies
 * the Active version into a Draft. Submitting a Draft calls makeVersionExpired for the Active
 * version before saving the draft as Active.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.customerprofile.dao.CustomerBusinessQuoteDao;
import com.ixbenor.pricing.customerprofile.dao.CustomerExchangeRateDao;
import com.ixbenor.pricing.customerprofile.dao.CustomerGeneralDataDao;
import com.ixbenor.pricing.customerprofile.dao.CustomerPricingCycleDao;
import com.ixbenor.pricing.customerprofile.dao.CustomerProfilesDao;
import com.ixbenor.pricing.customerprofile.dao.CustomerSupplyChainStrengthDao;
import com.ixbenor.pricing.customerprofile.dao.CustomerValueChainActivitiesDao;
import com.ixbenor.pricing.customerprofile.dao.IxbenorBomOwnershipDao;
import com.ixbenor.pricing.customerprofile.dao.MiscellaneousDao;
import com.ixbenor.pricing.customerprofile.dao.SupplyChainActivityTypeDao;
import com.ixbenor.pricing.customerprofile.dto.CustManagersUiDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerBusinessQuoteDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerExchangeRateDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerGeneralDataDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerPricingCycleDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerProfilesDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerSupplyChainStrengthDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerValueChainActivitiesDto;
import com.ixbenor.pricing.customerprofile.dto.IxbenorBomOwnershipDto;
import com.ixbenor.pricing.customerprofile.dto.MiscellaneousDto;
import com.ixbenor.pricing.customerprofile.dto.SupplyChainActivityTypeDto;
import com.ixbenor.pricing.customerprofile.helpers.AgreementAndExchangeRateDto;
import com.ixbenor.pricing.customerprofile.helpers.CompleteCustomerDataDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerExchangeRateUiDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerIdAndVersionDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerPricingCycleUiDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerProfileUiDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerTileInformationDto;
import com.ixbenor.pricing.customerprofile.helpers.SectorIdDto;
import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.CustomerMasterDto;
import com.ixbenor.pricing.master.utils.CommodityAndPartCountUiDto;
import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.model.config.PaginationHelperDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.services.helpers.AdditionalDataWithList;
import com.ixbenor.pricing.services.helpers.CustomerDetailsDto;
import com.ixbenor.pricing.userprofile.dto.GroupDto;
import com.ixbenor.pricing.userprofile.dto.UserDto;
import com.ixbenor.pricing.userprofile.helpers.UserIdDto;
import com.ixbenor.pricing.utilities.dto.EntityLockerDto;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * This class Contains all kinds of methods relavent to customer profile
 * operations
 *
 */
@Transactional
@Service
public class CustomerProfileFacade implements CustomerProfileFacadeLocal {

    /**
     * The logger is named after the runtime class. Each message also starts with the class and
     * method names taken from the first frame of a newly created Throwable, which is the method
     * that builds the message.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * This is the central DAO for profile versions. It serves tile queries, version lookups,
     * saves, expiry and the positional row queries used for workbook generation.
     */
    @Autowired
    private CustomerProfilesDao customerProfilesDao;

    /**
     * Supplies the catalogue of services per activity type. It is read only when a profile has no
     * value chain activities yet, to build one blank entry per service.
     */
    @Autowired
    private SupplyChainActivityTypeDao supplyChainActivityTypeDao;

    /**
     * The general data DAO deletes the section by version id and also supplies the customer
     * managers used for sorting and for the default manager.
     */
    @Autowired
    private CustomerGeneralDataDao customerGeneralDataDao;

    /**
     * Exchange rate rows are deleted in three ways: per profile version during removal and during
     * save, or one row at a time by its id.
     */
    @Autowired
    private CustomerExchangeRateDao customerExchangeRateDao;

    @Autowired
    private CustomerSupplyChainStrengthDao customerSupplyChainStrengthDao;

    /**
     * Pricing cycles are read here for scheduling, updated when a workbook is generated, saved
     * when the next cycle is created, and deleted per version.
     */
    @Autowired
    private CustomerPricingCycleDao customerPricingCycleDao;

    /**
     * User lookups come from here: status and role for access decisions, the group for
     * getCustomerInfoForScdm, and the lists of associated customer or division ids.
     */
    @Autowired
    private UserProfileFacadeLocal userProfileFacadeLocal;

    /**
     * Entity locks and dropdown lookups go through this facade, including the default values map
     * and the label behind a quote cycle key.
     */
    @Autowired
    private UtilitiesFacadeLocal utilitiesFacadeLocal;

    /**
     * Master data comes from this facade: customers, divisions, sectors, profit centers,
     * currencies, commodities, revenue classification, and the customer counts used by the count
     * method.
     */
    @Autowired
    private MasterDataFacadeLocal masterDataFacadeLocal;

    @Autowired
    private CustomerBusinessQuoteDao customerBusinessQuoteDao;

    @Autowired
    private IxbenorBomOwnershipDao ixbenorBomOwnershipDao;

    @Autowired
    private MiscellaneousDao miscellaneousDao;

    @Autowired
    private CustomerValueChainActivitiesDao customerValueChainActivitiesDao;

    /**
    *
    * This method is used to get assosiated customers count
    *
    */
    @Override
    public ResponseDto getUserAssociatedCustomersCount(String userId, String associationType) {
        // The count depends on the user's role. business_admin counts all active customers with a
        // null filter. gcm, gcm_lead, dcm and dcm_lead pass "F". Division roles count the
        // customers of their associated divisions. Any other role counts the ids associated
        // through the caller's associationType. Every response uses status code 200, so callers
        // must read the status flag to tell success from refusal.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start : Input : userId=" + userId
                + " ,associationType=" + associationType);
        ResponseDto responseDto = new ResponseDto();
        String status = null;
        String groupId = null;
        UserDto user = null;
        try {
            // Any of the four faults from the user lookup ends the call at once with data 0 and
            // status false. The stack-trace logging and the fault message are the only record of
            // which fault it was.
            user = userProfileFacadeLocal.getUserDetailsByUserId(userId);

        } catch (ExecutionFault | InvalidInputFault | NoResultFault | NonUniqueRecordFault e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
            responseDto.setData(0);
            responseDto.setMessage("User does not exist in the system");
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(200);
            return responseDto;
        }
        // A null user leaves status null. The ACTIVE check below then fails, and the call takes
        // the inactive branch.
        if (!ServicesUtil.isEmpty(user)) {
            status = user.getStatus();
            groupId = user.getRoleId();
        }
        // The comparison is exact and case-sensitive. Any status other than "ACTIVE", such as a
        // pending approval state, returns 0 with the inactive message.
        if (!ServicesUtil.isEmpty(status) && status.equals("ACTIVE")) {
            if (!ServicesUtil.isEmpty(groupId) && (groupId.equals("business_admin") || groupId.equals("gcm")
                    || groupId.equals("gcm_lead") || "dcm".equals(groupId) || "dcm_lead".equals(groupId))) {

                // The only difference inside this branch is the filter argument: null for
                // business_admin and "F" for the four manager roles. The same "F" literal is
                // passed to getCustomerTileInformation by the list methods.
                if (groupId.equals("business_admin")) {
                    responseDto.setData(masterDataFacadeLocal.getAllActiveCustomerCount(null));
                } else {
                    responseDto.setData(masterDataFacadeLocal.getAllActiveCustomerCount("F"));
                }
            } else if (!ServicesUtil.isEmpty(groupId) && "division_lead".equals(groupId)
                    || "division_admin".equals(groupId)) {
                // Division roles always use the "DIV" association type, whatever the caller
                // passed. The division ids from getCustOrCommList are resolved to customers, and
                // the count is the size of that customer list. Any exception on this path gives
                // data 0, status false and the exception message.
                try {
                    UserIdDto userIdDto = new UserIdDto();
                    userIdDto.setUserId(userId);
                    userIdDto.setAssociationType("DIV");
                    List<String> associationList = (List<String>) userProfileFacadeLocal.getCustOrCommList(userIdDto)
                            .getData();

                    List<CustomerDto> customerDtoList = masterDataFacadeLocal.getCustomersByDivisionIds(associationList);
                    responseDto.setData(customerDtoList.size());
                } catch (Exception e) {
                    logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                            + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
                    responseDto.setData(0);
                    responseDto.setMessage(e.getMessage());
                    responseDto.setStatus(Boolean.FALSE);
                    responseDto.setStatusCode(200);
                    return responseDto;
                }

            } else {
                // For the remaining roles the caller's associationType chooses the association
                // list. When associationType is empty, no count is set, yet the response still
                // ends with status true.
                UserIdDto userIdDto = new UserIdDto();
                userIdDto.setUserId(userId);
                userIdDto.setAssociationType(associationType);
                List<String> associationList = (List<String>) userProfileFacadeLocal.getCustOrCommList(userIdDto)
                        .getData();
                if (!ServicesUtil.isEmpty(associationType)) {

                    responseDto.setData(masterDataFacadeLocal.getActiveCustomerCount(associationList));
                }

            }
            // Success status and code are set once here for all three role branches. Error paths
            // have already returned before this point.
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);

            logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                    + responseDto);
            return responseDto;
        } else {
            responseDto.setData(0);
            responseDto.setMessage("Status is INACTIVE or any request is pending for approval");
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(200);
            return responseDto;
        }

    }

    /**
     *
     * This method is used to get assosiated customer list
     *
     */
    @Override
    public ResponseDto getUserAssociatedCustomerList(String userId) {
        // Builds the tile list for the user's home view with the same role split as the count
        // method. Managers and admins get every customer id with the "F" or null filter, division
        // roles get their divisions' customers, and any other role gets the "CUST" associations.
        // Every branch sorts the tiles by customer name. An inactive or unknown user gets status
        // false with code 200.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start : Input : userId=" + userId);

        ResponseDto responseDto = new ResponseDto();
        String status = null;
        String groupId = null;
        UserDto user = null;
        try {
            // The response for a missing user also carries data 0, the same shape as the count
            // method, even though the success data here is a list.
            user = userProfileFacadeLocal.getUserDetailsByUserId(userId);
        } catch (ExecutionFault | InvalidInputFault | NoResultFault | NonUniqueRecordFault e) {
            responseDto.setData(0);
            responseDto.setMessage("User does not exist in the system");
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(200);
            return responseDto;
        }

        if (!ServicesUtil.isEmpty(user)) {
            status = user.getStatus();
            groupId = user.getRoleId();
        }
        // The tile list is created once and filled by whichever branch runs, so the three branches
        // never mix their results.
        if (!ServicesUtil.isEmpty(status) && status.equals("ACTIVE")) {
            List<CustomerTileInformationDto> customerTileInformationList = new ArrayList<>();

            if (!ServicesUtil.isEmpty(groupId) && "business_admin".equals(groupId) || "gcm".equals(groupId)
                    || "gcm_lead".equals(groupId) || "dcm".equals(groupId) || "dcm_lead".equals(groupId)) {
                try {
                    // business_admin and the four manager roles first load every customer id from
                    // master data. The tile query then receives the filter: null for
                    // business_admin and "F" for the other four.
                    List<String> customerIdList = (List<String>) masterDataFacadeLocal.getAllCustomerIds().getData();

                    List<Object[]> objArray = null;
                    if ("business_admin".equals(groupId)) {
                        objArray = customerProfilesDao.getCustomerTileInformation(customerIdList, null);
                    } else {

                        objArray = customerProfilesDao.getCustomerTileInformation(customerIdList, "F");
                    }
                    if (!ServicesUtil.isEmpty(objArray)) {
                        // Query rows are mapped by position. Column 0 is the id, 1 the name, 2 the
                        // revenue as a BigDecimal, 3 the HQ location, 4 the customer manager and 5
                        // the last update date. For example, the row {"C1", "Alpha", 100, "Hub",
                        // "mgr1", d} gives a tile with revenue 100 and location "Hub". Columns 2
                        // and 3 are read in the opposite order to the setters, which is intended.
                        objArray.forEach(obj -> {
                            CustomerTileInformationDto customerTileInformationDto = new CustomerTileInformationDto();
                            customerTileInformationDto.setCustId((String) obj[0]);
                            customerTileInformationDto.setCustomerName((String) obj[1]);
                            customerTileInformationDto.setHqLocation((String) obj[3]);
                            customerTileInformationDto.setRevenue((BigDecimal) obj[2]);
                            customerTileInformationDto.setCustManager((String) obj[4]);
                            customerTileInformationDto.setLastUpdated((Date) obj[5]);
                            customerTileInformationList.add(customerTileInformationDto);
                        });
                    }

                    // Sort list according to customer name
                    Collections.sort(customerTileInformationList, new Comparator<CustomerTileInformationDto>() {
                        // String.compareTo makes the order case-sensitive, with uppercase before
                        // lowercase, and it requires every customer name to be non-null.
                        @Override
                        public int compare(CustomerTileInformationDto o1, CustomerTileInformationDto o2) {
                            return o1.getCustomerName().compareTo(o2.getCustomerName());
                        }
                    });
                    responseDto.setData(customerTileInformationList);
                } catch (NoResultFault e) {
                    responseDto.setStatus(Boolean.FALSE);
                    responseDto.setStatusCode(200);
                    responseDto.setData(e.getMessage());
                    logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                            + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
                    return responseDto;
                }

            } else if (!ServicesUtil.isEmpty(groupId) && "division_lead".equals(groupId)
                    || "division_admin".equals(groupId)) {

                // The division path turns division ids into customers and then into a plain id
                // list before the tile query. The query always receives "F" here, and any
                // exception returns status false with the message.
                UserIdDto userIdDto = new UserIdDto();
                userIdDto.setUserId(userId);
                userIdDto.setAssociationType("DIV");
                ResponseDto response = userProfileFacadeLocal.getCustOrCommList(userIdDto);
                try {
                    List<CustomerDto> customerDtoList = masterDataFacadeLocal
                            .getCustomersByDivisionIds((List<String>) response.getData());
                    List<String> customerIdList = new ArrayList<>();
                    // An empty or null customer list leaves customerIdList empty. The tile query
                    // still runs with that empty list.
                    if (!ServicesUtil.isEmpty(customerDtoList)) {
                        customerDtoList.forEach(obj -> customerIdList.add(obj.getCustomerId()));
                    }

                    List<Object[]> objArray = customerProfilesDao.getCustomerTileInformation(customerIdList, "F");

                    if (!ServicesUtil.isEmpty(objArray)) {
                        objArray.forEach(obj -> {
                            CustomerTileInformationDto customerTileInformationDto = new CustomerTileInformationDto();
                            customerTileInformationDto.setCustId((String) obj[0]);
                            customerTileInformationDto.setCustomerName((String) obj[1]);
                            customerTileInformationDto.setHqLocation((String) obj[3]);
                            customerTileInformationDto.setRevenue((BigDecimal) obj[2]);
                            customerTileInformationDto.setCustManager((String) obj[4]);
                            customerTileInformationDto.setLastUpdated((Date) obj[5]);
                            customerTileInformationList.add(customerTileInformationDto);
                        });
                    }
                    // Sort list according to customer name
                    Collections.sort(customerTileInformationList, new Comparator<CustomerTileInformationDto>() {
                        @Override
                        public int compare(CustomerTileInformationDto o1, CustomerTileInformationDto o2) {
                            return o1.getCustomerName().compareTo(o2.getCustomerName());
                        }
                    });
                    responseDto.setData(customerTileInformationList);

                } catch (Exception e) {
                    logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
                            + new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
                    responseDto.setMessage(e.getMessage());
                    responseDto.setStatus(Boolean.FALSE);
                    responseDto.setStatusCode(200);
                    return responseDto;
                }

            } else {
                // The fallback path uses the ids from the "CUST" association and passes them to
                // the tile query without change, cast from the untyped response data.
                UserIdDto userIdDto = new UserIdDto();
                userIdDto.setUserId(userId);
                userIdDto.setAssociationType("CUST");
                ResponseDto response = userProfileFacadeLocal.getCustOrCommList(userIdDto);

                try {
                    List<Object[]> objArray = customerProfilesDao
                            .getCustomerTileInformation((List<String>) response.getData(), "F");

                    if (!ServicesUtil.isEmpty(objArray)) {
                        objArray.forEach(obj -> {
                            CustomerTileInformationDto customerTileInformationDto = new CustomerTileInformationDto();
                            customerTileInformationDto.setCustId((String) obj[0]);
                            customerTileInformationDto.setCustomerName((String) obj[1]);
                            customerTileInformationDto.setHqLocation((String) obj[3]);
                            customerTileInformationDto.setRevenue((BigDecimal) obj[2]);
                            customerTileInformationDto.setCustManager((String) obj[4]);
                            customerTileInformationDto.setLastUpdated((Date) obj[5]);
                            customerTileInformationList.add(customerTileInformationDto);
                        });
                    }

                    // Sort list according to customer name
                    Collections.sort(customerTileInformationList, new Comparator<CustomerTileInformationDto>() {
                        @Override
                        public int compare(CustomerTileInformationDto o1, CustomerTileInformationDto o2) {
                            return o1.getCustomerName().compareTo(o2.getCustomerName());
                        }
                    });
                    responseDto.setData(customerTileInformationList);
                } catch (Exception e) {
                    logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
                            + new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
                    responseDto.setMessage(e.getMessage());
                    responseDto.setStatus(Boolean.FALSE);
                    responseDto.setStatusCode(200);
                    return responseDto;
                }

            }
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);

            logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                    + responseDto);
            return responseDto;

        } else {

            responseDto.setMessage("Status is INACTIVE or any request is pending for approval");
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(200);
            return responseDto;
        }

    }

    /**
     *
     * Retrieves a page of customer profile versions for the given customer id
     *
     */
    @Override
    public ResponseDto getCustomerProfileWorkbookListByCustomerId(String customerId, Integer page) {

        // The page number is turned into a start index and a batch size by
        // ServicesUtil.getIndexByPage. The DAO result becomes the data unchanged. Success status
        // is set before the query and is replaced by false with code 500 if anything throws.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start : Input : customerId="
                + customerId + ",page =" + page);

        ResponseDto responseDto = new ResponseDto();
        try {
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
            PaginationHelperDto paginationHelperDto = ServicesUtil.getIndexByPage(page);

            responseDto.setData(customerProfilesDao.getCustomerProfiles(customerId,
                    paginationHelperDto.getStartIndex(), paginationHelperDto.getBatchSize()));

        } catch (Exception e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
                    + new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                + responseDto);

        return responseDto;

    }

    /*
     *
     * This method is used to get the active version for given list of
     * customerIds
     *
     *
     */
    @Override
    public List<CustomerProfilesDto> getActiveVersionforMultipleCustomer(List<String> customerIds) {

        // This is a direct pass-through with no ResponseDto wrapper. Exceptions from the DAO reach
        // the caller.
        return customerProfilesDao.getActiveVersionforMultipleCustomer(customerIds);
    }

    /**
     * Retrieves CustomerProfile details by the given input filter's VersionId ,
     * CustomerId
     *
     * @param customerIdAndVersionDto
     * @return CustomerProfilesDto
     */
    @Override
    public CustomerProfilesDto getCustomerDetailsfromDB(CustomerIdAndVersionDto customerIdAndVersionDto) {

        // Unlike getCustomerDetails, this returns the raw persistence DTO. It applies no
        // master-data merge and no dropdown defaults.
        return customerProfilesDao.getCustomerDetails(customerIdAndVersionDto);
    }

    /*
     *
     *This method is used to get customer names for given list of
     * customerIds
     *
     */
    @Override
    public Map<String, String> getCustomerNames(List<String> custIdList) {

        // A direct pass-through that returns the DAO's map of customer id to name.
        return customerProfilesDao.getCustomerNames(custIdList);
    }

    /**
     * Returns id-and-name tiles for picking a customer, with no sorting and no other tile fields.
     * The role comes from the user's group, not from the user record, and a failed group lookup is
     * only logged. business_admin reads every customer from master data. Division roles and all
     * others go through the tile query with the "F" filter, like getUserAssociatedCustomerList.
     */
    @Override
    public ResponseDto getCustomerInfoForScdm(String userId) {

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start : Input : userId=" + userId);

        ResponseDto responseDto = new ResponseDto();

        List<CustomerTileInformationDto> customerProfileTileDisplayDtoList = new ArrayList<>();

        String groupId = "";
        try {

            GroupDto groupDto = userProfileFacadeLocal.getGroupByUserId(userId);
            groupId = groupDto.getGroupId();
        } catch (NoResultFault | NonUniqueRecordFault e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
        }
        if ("business_admin".equals(groupId)) {
            try {
                // This branch reads the customer master directly, so it can include customers with
                // no profile. The two other branches only see what getCustomerTileInformation
                // returns.
                List<CustomerMasterDto> customerMasterDtoList = masterDataFacadeLocal.getAllCustomerMasterData();

                for (CustomerMasterDto customerMasterDto : customerMasterDtoList) {
                    CustomerTileInformationDto customerTileInformationDto = new CustomerTileInformationDto();
                    customerTileInformationDto.setCustId(customerMasterDto.getCustomerId());
                    customerTileInformationDto.setCustomerName(customerMasterDto.getCustomerName());

                    customerProfileTileDisplayDtoList.add(customerTileInformationDto);
                }

            } catch (NoResultFault e) {
                logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
                        + new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
                responseDto.setStatus(Boolean.FALSE);
                responseDto.setStatusCode(200);
                responseDto.setData(e.getMessage());
            }
        } else if (!ServicesUtil.isEmpty(groupId) && "division_lead".equals(groupId)
                || "division_admin".equals(groupId)) {
            UserIdDto userIdDto = new UserIdDto();
            userIdDto.setUserId(userId);
            userIdDto.setAssociationType("DIV");
            ResponseDto response = userProfileFacadeLocal.getCustOrCommList(userIdDto);
            try {
                List<CustomerDto> customerDtoList = masterDataFacadeLocal
                        .getCustomersByDivisionIds((List<String>) response.getData());
                List<String> customerIdList = new ArrayList<>();
                if (!ServicesUtil.isEmpty(customerDtoList)) {
                    customerDtoList.forEach(obj -> customerIdList.add(obj.getCustomerId()));
                }

                // Only columns 0 (id) and 1 (name) of each tile row are used. Revenue, location,
                // manager and update date are left unset on these tiles.
                List<Object[]> objArray = customerProfilesDao.getCustomerTileInformation(customerIdList, "F");

                if (!ServicesUtil.isEmpty(objArray)) {
                    objArray.forEach(obj -> {
                        CustomerTileInformationDto customerTileInformationDto1 = new CustomerTileInformationDto();
                        customerTileInformationDto1.setCustId((String) obj[0]);
                        customerTileInformationDto1.setCustomerName((String) obj[1]);

                        customerProfileTileDisplayDtoList.add(customerTileInformationDto1);
                    });
                }
                responseDto.setData(customerProfileTileDisplayDtoList);

            } catch (Exception e) {
                logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
                        + new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
            }

        } else {
            UserIdDto userIdDto = new UserIdDto();
            userIdDto.setUserId(userId);
            userIdDto.setAssociationType("CUST");
            ResponseDto response = userProfileFacadeLocal.getCustOrCommList(userIdDto);

            try {
                List<Object[]> objArray = customerProfilesDao
                        .getCustomerTileInformation((List<String>) response.getData(), "F");

                if (!ServicesUtil.isEmpty(objArray)) {
                    objArray.forEach(obj -> {
                        CustomerTileInformationDto customerTileInformationDto1 = new CustomerTileInformationDto();
                        customerTileInformationDto1.setCustId((String) obj[0]);
                        customerTileInformationDto1.setCustomerName((String) obj[1]);
                        customerProfileTileDisplayDtoList.add(customerTileInformationDto1);
                    });
                }
                responseDto.setData(customerProfileTileDisplayDtoList);
            } catch (Exception e) {
                logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
                        + new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
            }

        }
        // The final lines set the list gathered by whichever branch ran as the data. Exceptions
        // inside the division and fallback branches were only logged, so they yield whatever tiles
        // were added before the failure.
        responseDto.setStatus(Boolean.TRUE);
        responseDto.setStatusCode(200);
        responseDto.setData(customerProfileTileDisplayDtoList);

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                + responseDto);
        return responseDto;
    }

    /**
     * The Objective of this method is to validate and return the desired
     * information of the Customers by the given Input filter's sectorIds.
     *
     * @param sectorIdDto
     * @return responseDto
     */
    @Override
    public ResponseDto getCustomersBySectorIds(SectorIdDto sectorIdDto) {

        // The selected sector ids go to the master data facade. The resulting customer list is
        // wrapped with fixed UI labels: header "Customer List", title "Customer" and selection
        // label "Selected Customer".
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start : Input : SectorIdDto="
                + sectorIdDto);

        ResponseDto responseDto = new ResponseDto();
        // The wrapper is created before the try block, but it is only attached to the response on
        // success. A failure returns status false, code 500 and the message, with no data.
        AdditionalDataWithList additionalDataWithList = new AdditionalDataWithList();
        try {
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
            additionalDataWithList.setHeader("Customer List");
            additionalDataWithList.setTitle("Customer");
            additionalDataWithList.setSelected("Selected Customer");
            additionalDataWithList.setList(masterDataFacadeLocal.getCustomersBySectorIds(sectorIdDto.getSectorIds()));
            responseDto.setData(additionalDataWithList);

        } catch (Exception e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
                    + new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                + responseDto);
        return responseDto;
    }

    /**
     * The Objective of this method is to return the information of all
     * Divisions.
     *
     * @return responseDto
     */
    @Override
    public ResponseDto getAllDivisions() {
        // The master facade returns its own ResponseDto. Only its data is copied across, so its
        // status and message are dropped and this method's status is always true unless an
        // exception is thrown.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start ");

        ResponseDto responseDto = new ResponseDto();
        try {
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
            responseDto.setData(masterDataFacadeLocal.getAllDivisions().getData());

        } catch (Exception e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(500);
            responseDto.setMessage((e.getMessage()));
        }

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                + responseDto);
        return responseDto;
    }

    /**
     * The Objective of this method is to return Sectors by the input filter
     * basis of Divisions.
     *
     * @param divisionId
     * @return responseDto
     */

    @Override
    public ResponseDto getSectorsByDivisionId(String divisionId) {
        // This has the same unwrap-and-rewrap pattern as getAllDivisions. The inner response's
        // status and message are ignored, and only an exception produces status false with code
        // 500.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start : Input : divisionId="
                + divisionId);
        ResponseDto responseDto = new ResponseDto();
        try {
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
            responseDto.setData(masterDataFacadeLocal.getSectorsByDivisionId(divisionId).getData());

        } catch (Exception e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                + responseDto);
        return responseDto;
    }

    /**
     * The Objective of this method is to return Profit Center by the input
     * filter basis of Customer Id.
     *
     * @param customerId
     * @return responseDto
     */

    @Override
    public ResponseDto getProfitCentersByCustomerId(String customerId) {
        // The inner ResponseDto's data is copied as is. Only a thrown exception turns this
        // response into status false with code 500.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start : Input : customerId="
                + customerId);
        ResponseDto responseDto = new ResponseDto();
        try {
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
            responseDto.setData(masterDataFacadeLocal.getProfitCenterbyCustomerId(customerId).getData());

        } catch (Exception e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                + responseDto);
        return responseDto;
    }

    /**
     *
     * This method is used to get customer profile
     *
     */

    @Override
    public ResponseDto getCustomerProfileDetails(CustomerIdAndVersionDto customerIdAndVersionDto) {

        // The status field chooses the path. "New", compared exactly and case-sensitively, creates
        // and saves a Draft copied from the Active version. Any other value reads the requested
        // version. The status must be non-null, because the comparison is made on it before any
        // try block.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName()
                + " |  Execution Start : Input : CustomerIdAndVersionDto=" + customerIdAndVersionDto);
        if (!customerIdAndVersionDto.getStatus().equals("New")) {
            return getCustomerDetails(customerIdAndVersionDto);
        } else {
            return createNewProfile(customerIdAndVersionDto);
        }
    }

    /*
     *
     * This method is used to convert commodity and part count UiDtos to
     * supplyChainStrengthDtos
     *
     */

    @SuppressWarnings("null")
    private List<CustomerSupplyChainStrengthDto> setSupplychainValues(
            List<CommodityAndPartCountUiDto> commodityAndPartCountUiDtoList) {
        // Converts master commodity rows into supply chain strength entries that hold only the
        // commodity id and the part count. Strength and row id are left unset. A null or empty
        // input gives an empty list, never null.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");
        List<CustomerSupplyChainStrengthDto> customerSupplyChainStrengthDtoList = new ArrayList<>();

        if (commodityAndPartCountUiDtoList != null && commodityAndPartCountUiDtoList.size() != 0) {

            commodityAndPartCountUiDtoList.forEach(obj -> {
                CustomerSupplyChainStrengthDto dto = new CustomerSupplyChainStrengthDto();
                dto.setCommodity(obj.getCommodityId());
                dto.setPartCount(obj.getPartCount());
                customerSupplyChainStrengthDtoList.add(dto);

            });

        }

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
        return customerSupplyChainStrengthDtoList;

    }

    /**
     *
     * This method is used to get all customer profile details
     *
     */

    @Override
    public ResponseDto getAllCustomerProfileDetails(List<CustomerIdAndVersionDto> custIdAndVersionList) {
        // Each entry goes through getCustomerProfileDetails. An entry with status "New" therefore
        // creates and saves a Draft as a side effect of this read. The LinkedHashMap keeps input
        // order and is keyed by customer id. A repeated id replaces the earlier value but keeps
        // its first position. A failed entry maps to the null data of its failed response. The
        // overall status is always true.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");
        ResponseDto responseDto = new ResponseDto();
        LinkedHashMap<String, Object> customerDataMap = new LinkedHashMap<>();

        responseDto.setStatus(Boolean.TRUE);
        responseDto.setStatusCode(200);

        for (CustomerIdAndVersionDto customerIdAndVersionDto : custIdAndVersionList) {
            Object completeCustomerDataDto = getCustomerProfileDetails(customerIdAndVersionDto).getData();
            customerDataMap.put(customerIdAndVersionDto.getCustomerId(), completeCustomerDataDto);
        }

        responseDto.setData(customerDataMap);

        return responseDto;

    }

    /*
     *
     * This method is used to delete given customer profile version
     *
     */
    @Override
    public ResponseDto removeCustomerProfile(CustomerIdAndVersionDto customerIdAndVersionDto) {
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName()
                + " |  Execution Start :Input CustomerIdAndVersionDto= " + customerIdAndVersionDto);

        ResponseDto responseDto = new ResponseDto();
        try {
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
            // Child sections are deleted first and the profile row last, using the version id.
            // Some DAOs take the bare version and others take the whole id-and-version DTO. Any
            // exception stops the remaining deletes and returns status false with code 500 and the
            // message.
            customerGeneralDataDao.deleteCustomerGeneralData(customerIdAndVersionDto.getVersion());
            customerBusinessQuoteDao.deleteCustomerBusinessQuote(customerIdAndVersionDto.getVersion());
            ixbenorBomOwnershipDao.deleteIxbenorBomOwnership(customerIdAndVersionDto.getVersion());
            customerExchangeRateDao.deleteCustomerExchangeRate(customerIdAndVersionDto);
            customerPricingCycleDao.deleteCustomerPricingCycle(customerIdAndVersionDto.getVersion());
            miscellaneousDao.deleteCustomerMiscellaneous(customerIdAndVersionDto.getVersion());
            customerValueChainActivitiesDao.deleteCustomerValueChainActivities(customerIdAndVersionDto);
            customerSupplyChainStrengthDao.deleteCustomerSupplyChainStrength(customerIdAndVersionDto);
            customerExchangeRateDao.deleteCustomerExchangeRate(customerIdAndVersionDto);
            // A throwaway DTO carrying only the version id identifies the profile row to delete.
            // Nothing else on it is set.
            CustomerProfilesDto customerProfilesDto = new CustomerProfilesDto();
            customerProfilesDto.setVersionId(customerIdAndVersionDto.getVersion());
            customerProfilesDao.deleteCustomerProfile(customerProfilesDto);
            responseDto.setMessage("deleted succesfully");

        } catch (Exception e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + "::"
                    + new Throwable().getStackTrace()[0].getMethodName() + "::" + e.getMessage());
            responseDto.setStatusCode(500);
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setMessage(e.getMessage());
        }
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                + responseDto);
        return responseDto;

    }

    /*
     *
     * This method is used to get given list of profitCenter hierarchy
     *
     */
    @Override
    public ResponseDto getCustomerHierarchiesByProfitCenterList(List<String> profitCenterList) {
        // The profit center list goes to the master facade unchanged. Its result, customers and
        // sectors for those profit centers, becomes the data, and an exception gives status false
        // with code 500.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");
        ResponseDto responseDto = new ResponseDto();
        try {
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
            responseDto.setData(masterDataFacadeLocal.getCustAndSecByProfitCenter(profitCenterList));

        } catch (Exception e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                + responseDto);

        return responseDto;
    }

    /*
     * This Api is to save and update the entity locker.
     *
     */

    @Override
    public ResponseDto saveEntityLocker(EntityLockerDto entityLockerDto) {

        // Lock handling is fully delegated. The utilities facade's own ResponseDto is returned
        // unchanged, with no logging here.
        return utilitiesFacadeLocal.saveEntityLocker(entityLockerDto);

    }

    /*
     * This Api is to get locked details.
     *
     */

    @Override
    public ResponseDto getEntityLocker(String lockableId, String lockableType) {

        // Returns the utilities facade's response as is, for the given lockable id and type.
        return utilitiesFacadeLocal.getEntityLocker(lockableId, lockableType);
    }

    /**
     *
     * @param screenName
     * @return This Api is to get dropdown values from the database for the
     *         given screen
     */
    @Override
    public ResponseDto getLookUpValuesByModuleName(String screenName) {

        // The screen name is passed as the module name. The dropdown response is returned without
        // rewrapping.
        return utilitiesFacadeLocal.getDropDownsByModuleName(screenName);
    }

    /**
     *
     * This API is to get dropdown default value from DB
     */
    @Override
    public Map<String, Integer> getDropDownDefaulltValue(String screenName) {
        // Returns the map from dropdown label to default key. setDefaults reads the same map for
        // the "customer_profile" screen.
        return utilitiesFacadeLocal.getDropDownDefaulltValue(screenName);
    }

    /**
     *
     * This API is to get commodities and part counts for the given customer
     */
    @Override
    public ResponseDto getCommodityAndPartCountBycustomerId(String customerId) {
        // This direct pass-through returns the master facade's ResponseDto.
        // compareCommoditiesWithMasterData calls the master facade method directly rather than
        // going through here.
        return masterDataFacadeLocal.getCommodityAndPartCountByCustomerId(customerId);
    }

    /**
     *
     * This API is to get customer manager by given Version
     */
    @Override
    public String getCustomerManagerByVersionId(String versionId) {

        // A direct DAO lookup of the customer manager stored in the general data for one profile
        // version.
        return customerGeneralDataDao.getCustomerManagerByVersionId(versionId);

    }

    /**
     *
     * This API is to get look up values of currencies from DB
     */
    @Override
    public ResponseDto getCurrencyLookUpValues() {
        // The currency list is unwrapped from the master response and rewrapped. Only an exception
        // produces status false with code 500.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");
        ResponseDto responseDto = new ResponseDto();
        try {
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
            responseDto.setData(masterDataFacadeLocal.getListOfCurrencies().getData());

        } catch (Exception e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                + responseDto);

        return responseDto;
    }

    /**
     *
     * This API is to get CustomerManager By CustomerId
     */

    @Override
    public ResponseDto getCustomerManagersByCustomerId(String customerId) {
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName()
                + " |  Execution Start :Input :  customerId=" + customerId);
        ResponseDto responseDto = new ResponseDto();
        try {
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
            // Managers come straight from the general data DAO. They are sorted in place by user
            // name with the case-sensitive String.compareTo, so every user name must be non-null.
            // An empty or null list skips the sort and is returned as it is.
            List<CustManagersUiDto> custManagersUiDtoList = customerGeneralDataDao.getManagersByCustomerId(customerId);
            if (!ServicesUtil.isEmpty(custManagersUiDtoList)) {

                Collections.sort(custManagersUiDtoList, new Comparator<CustManagersUiDto>() {
                    @Override
                    public int compare(CustManagersUiDto o1, CustManagersUiDto o2) {
                        return o1.getUserName().compareTo(o2.getUserName());
                    }
                });

            }
            responseDto.setData(custManagersUiDtoList);

        } catch (Exception e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                + responseDto);

        return responseDto;
    }

    /**
     *
     * This API is to get rate for given currrency
     */

    @Override
    public BigDecimal getRateForCurrency(String sapCurrency) {
        // Returns the DAO's rate for the given currency code, with no wrapping and no logging.
        return customerExchangeRateDao.getRateForCurrency(sapCurrency);

    }

    /**
    *
    * This API is to get the pricing cycles, keyed by customer id, selected by
    * their quote deadline
    *
    */
    @Override
    public Map<String, CustomerPricingCycleDto> getCustomerIdsByQuoteDeadLine() {
        // The map and its contents come from the DAO unchanged. saveOrUpdateCustomerPricing is
        // then called with each cycle and the profile version it belongs to.
        return customerPricingCycleDao.getCustomerIdsByQuoteDeadLine();
    }

    /**
     *
     * This API is to update workbook generation flag to true for given
     * pricingCycle and to save the next pricing cycle
     */

    @Override
    public void saveOrUpdateCustomerPricing(CustomerPricingCycleDto dto, String versionId) {
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName()
                + " |  Execution Start :Input :  versionId=" + versionId + ",CustomerPricingCycleDto" + dto);
        // The passed cycle is first marked as generated, stamped with the current time and
        // "System", and written back. Only after that is the next cycle built and saved, so the
        // same version holds both the closed cycle and the new open one.
        dto.setWorkbookGeneratedFlag(true);
        dto.setWorkbookGenerationDate(new Date());
        dto.setUpdatedBy("System");
        dto.setUpdatedAt(new Date());

        customerPricingCycleDao.updateCustomerpricingCycleDo(dto, versionId);

        // The next cycle copies quote cycle, JPN selection and days before deadline. Its flag is
        // false, so convertCustomerProfileToUiDto will pick it as the current cycle and show the
        // one just closed as the previous cycle.
        CustomerPricingCycleDto customerPricingCycleDto = new CustomerPricingCycleDto();
        customerPricingCycleDto.setQuoteCycle(dto.getQuoteCycle());
        customerPricingCycleDto.setUpdatedBy("System");
        customerPricingCycleDto.setUpdatedAt(new Date());
        customerPricingCycleDto.setJpnToInclude(dto.getJpnToInclude());
        customerPricingCycleDto.setDaysBeforeDeadLine(dto.getDaysBeforeDeadLine());
        customerPricingCycleDto.setWorkbookGeneratedFlag(false);

        // The quote cycle is stored as a numeric dropdown key, and Integer.parseInt throws on a
        // non-numeric value. The key is turned into its label so that the switch can pick the
        // step. The lookup must return a non-null label, because switching on a null string
        // throws.
        String choice = utilitiesFacadeLocal.getDropDownValueByKey(Integer.parseInt(dto.getQuoteCycle()));

        // The month step comes from the label: 1 for Monthly, 3 for Quarterly, 6 for Semi Annually
        // and 12 for Annually. The same step is passed to ServicesUtil.addMonth for begin date,
        // end date and quote deadline, so a quarterly cycle moves all three dates by 3. Labels
        // must match these strings exactly.
        switch (choice) {
        case "Monthly":
            customerPricingCycleDto.setBeginDate(ServicesUtil.addMonth(dto.getBeginDate(), 1));
            customerPricingCycleDto.setEndDate(ServicesUtil.addMonth(dto.getEndDate(), 1));
            customerPricingCycleDto.setQuoteDeadLine(ServicesUtil.addMonth(dto.getQuoteDeadLine(), 1));

            break;
        case "Quarterly":
            customerPricingCycleDto.setBeginDate(ServicesUtil.addMonth(dto.getBeginDate(), 3));
            customerPricingCycleDto.setEndDate(ServicesUtil.addMonth(dto.getEndDate(), 3));
            customerPricingCycleDto.setQuoteDeadLine(ServicesUtil.addMonth(dto.getQuoteDeadLine(), 3));

            break;
        case "Semi Annually":
            customerPricingCycleDto.setBeginDate(ServicesUtil.addMonth(dto.getBeginDate(), 6));
            customerPricingCycleDto.setEndDate(ServicesUtil.addMonth(dto.getEndDate(), 6));
            customerPricingCycleDto.setQuoteDeadLine(ServicesUtil.addMonth(dto.getQuoteDeadLine(), 6));

            break;
        case "Annually":
            customerPricingCycleDto.setBeginDate(ServicesUtil.addMonth(dto.getBeginDate(), 12));
            customerPricingCycleDto.setEndDate(ServicesUtil.addMonth(dto.getEndDate(), 12));
            customerPricingCycleDto.setQuoteDeadLine(ServicesUtil.addMonth(dto.getQuoteDeadLine(), 12));

            break;

        // An unrecognised label leaves all three dates of the new cycle null. The cycle is still
        // saved below.
        default:
            break;

        }

        customerPricingCycleDao.saveCustomerPricing(customerPricingCycleDto, versionId);
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
    }

    /**
     *
     * This API is to get customerpriningCycleDto for given customerId
     */

    @Override
    public CustomerPricingCycleDto getCustomerCycleForCustomer(String customerId) {
        return customerPricingCycleDao.getCustomerCycleForCustomer(customerId);
    }

    /**
     *
     * This API is to get quotecycle for given customerIdList
     */
    @Override
    public Map<String, String> getQuoteCycleByCustomerId(List<String> customerIdList) {
        return customerProfilesDao.getCustomerQuoteCycle(customerIdList);
    }

    /*
     *
     * This method is used to create a new draft version of customer profile
     * from the active version
     *
     */
    public ResponseDto createNewProfile(CustomerIdAndVersionDto customerIdAndVersionDto) {
        // The Active version is read first. If that read throws, the error is only logged and the
        // copy starts from an empty profile, so a customer without an Active version still gets a
        // blank Draft. The Draft is converted for the UI before it is saved. Because the converter
        // changes the shared general data object in place, the master-data values it merges are
        // saved with the Draft.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName()
                + " |  Execution Start :Input :  customerIdAndVersionDto=" + customerIdAndVersionDto);
        ResponseDto responseDto = new ResponseDto();
        CustomerProfilesDto customerProfilesDto = null;
        try {
            customerProfilesDto = customerProfilesDao
                    .getActiveVersionOfCustomer(customerIdAndVersionDto.getCustomerId());
        } catch (Exception e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
        }
        customerProfilesDto = copyActiveVersionToDraft(customerProfilesDto, customerIdAndVersionDto);
        try {

            // The conversion runs before saveUpdateProfile. A NonUniqueResultException from the
            // sector lookup inside the conversion therefore stops the save, and no Draft is
            // written.
            CompleteCustomerDataDto completeCustomerDataDto = convertCustomerProfileToUiDto(customerProfilesDto);
            responseDto.setData(completeCustomerDataDto);
            customerProfilesDao.saveUpdateProfile(customerProfilesDto);
            // The version id is read back after the save. copyActiveVersionToDraft cleared it, so
            // any value here can only come from saveUpdateProfile.
            completeCustomerDataDto.setVersionId(customerProfilesDto.getVersionId());

        } catch (NonUniqueResultException e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());

            // The third stack frame tells the sector lookup apart from other duplicate-result
            // failures. Only a failure raised from getSectorDetailsByCustomerId gets the
            // explanatory message. Callers see this only through the message, because status true
            // and code 200 are set after the catch blocks.
            StackTraceElement[] stktrace = e.getStackTrace();

            if (stktrace[2].getFileName().equals("CustomerHierarchyMasterDaoImpl.java")
                    && stktrace[2].getMethodName().equals("getSectorDetailsByCustomerId")) {
                responseDto.setMessage("This Customer has 2 sectors associated please change bods data ");
            }

        } catch (ExecutionFault | InvalidInputFault | NoResultFault e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
        }
        responseDto.setStatus(Boolean.TRUE);
        responseDto.setStatusCode(200);
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                + responseDto);

        return responseDto;
    }

    /*
     *
     * This method is used to copy a ACTIVE Version to a new version in DRAFT status
     *
     */
    @SuppressWarnings({ "deprecation" })
    private CustomerProfilesDto copyActiveVersionToDraft(CustomerProfilesDto customerProfilesDto,
            CustomerIdAndVersionDto customerIdAndVersionDto) {
        // Turns a loaded Active profile into an unsaved Draft. The version id and every child row
        // id are cleared, so none of the copied rows carry the Active version's identifiers. The
        // creator of the request becomes creator, updater and owner. The creation time becomes
        // both created and updated time. A null input becomes a new empty profile, so the method
        // never returns null.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start ");

        if (ServicesUtil.isEmpty(customerProfilesDto)) {
            customerProfilesDto = new CustomerProfilesDto();
        }

        // setting Gerneral data
        customerProfilesDto.setVersionId(null);
        customerProfilesDto.setCreatedBy(customerIdAndVersionDto.getCreatedBy());
        customerProfilesDto.setCreatedAt(customerIdAndVersionDto.getCreatedAt());
        customerProfilesDto.setUpdatedAt(customerIdAndVersionDto.getCreatedAt());
        customerProfilesDto.setUpdatedBy(customerIdAndVersionDto.getCreatedBy());
        customerProfilesDto.setOwner(customerIdAndVersionDto.getCreatedBy());
        customerProfilesDto.setStatus("Draft");
        customerProfilesDto.setCustomerId(customerIdAndVersionDto.getCustomerId());

        // Each single section is checked for presence before its id is cleared. Sections missing
        // from the Active version stay null here, and the UI conversion fills them later.
        if (!ServicesUtil.isEmpty(customerProfilesDto.getCustomerGeneralDataDto())) {
            customerProfilesDto.getCustomerGeneralDataDto().setCustGeneralDataId(null);
        }
        if (!ServicesUtil.isEmpty(customerProfilesDto.getCustomerBusinessQuoteDto())) {
            customerProfilesDto.getCustomerBusinessQuoteDto().setCustBusinessQuoteId(null);

        }
        if (!ServicesUtil.isEmpty(customerProfilesDto.getIxbenorBomOwnershipDto())) {
            customerProfilesDto.getIxbenorBomOwnershipDto().setIxbenorBomOwnershipId(null);
        }

        if (!ServicesUtil.isEmpty(customerProfilesDto.getCustomerSupplyChainStrengthDtoList())) {

            for (CustomerSupplyChainStrengthDto dto : customerProfilesDto.getCustomerSupplyChainStrengthDtoList()) {
                dto.setCustomerSupplyChainStrengthId(null);
            }
        }

        if (!ServicesUtil.isEmpty(customerProfilesDto.getCustomerValueChainActivitiesDtoList())) {
            for (CustomerValueChainActivitiesDto dto : customerProfilesDto.getCustomerValueChainActivitiesDtoList()) {
                dto.setCustomerValueChainActivityId(null);
            }
        }

        if (!ServicesUtil.isEmpty(customerProfilesDto.getCustomerExchangeRateDtoList())) {
            for (CustomerExchangeRateDto dto : customerProfilesDto.getCustomerExchangeRateDtoList()) {

                dto.setCustomerExchangeRateId(null);
            }

        }

        if (!ServicesUtil.isEmpty(customerProfilesDto.getMiscellaneousDtoList())) {

            for (MiscellaneousDto dto : customerProfilesDto.getMiscellaneousDtoList()) {
                dto.setMiscellaneousId(null);
            }

        }

        // Only the two most recently updated pricing cycles are carried over. The list is sorted
        // in place by updatedAt in ascending order, so every cycle needs a non-null updatedAt.
        // Older cycles are dropped from the Draft.
        if (!ServicesUtil.isEmpty(customerProfilesDto.getCustomerPricingCycleDtoList())) {
            
            int i = 2;
            
            List<CustomerPricingCycleDto> customerPricingCycleDtoList = new ArrayList<>();
            List<CustomerPricingCycleDto> customerPricingCycleDtoListForActive = customerProfilesDto
                    .getCustomerPricingCycleDtoList();

            if (customerPricingCycleDtoListForActive.size() >= 2) {
                Collections.sort(customerPricingCycleDtoListForActive, new Comparator<CustomerPricingCycleDto>() {
                    @Override
                    public int compare(CustomerPricingCycleDto o1, CustomerPricingCycleDto o2) {
                        return o1.getUpdatedAt().compareTo(o2.getUpdatedAt());
                    }
                });

                // Take three cycles A, B and C updated in that order. C is the latest and B the
                // one before it, and A is dropped. If C's flag is false, the Draft holds [C, B];
                // otherwise it holds [B, C]. The latest cycle's workbookGeneratedFlag must be
                // non-null for this check.
                CustomerPricingCycleDto latestPricingData = customerPricingCycleDtoListForActive
                        .get(customerPricingCycleDtoListForActive.size() - 1);
                CustomerPricingCycleDto pricingData = customerPricingCycleDtoListForActive
                        .get(customerPricingCycleDtoListForActive.size() - 2);
                latestPricingData.setCustomerPricingCycleId(null);
                pricingData.setCustomerPricingCycleId(null);
                if (customerPricingCycleDtoListForActive.get(customerPricingCycleDtoListForActive.size() - 1) != null
                        && customerPricingCycleDtoListForActive.get(customerPricingCycleDtoListForActive.size() - 1)
                                .getWorkbookGeneratedFlag().equals(false)) {
                    customerPricingCycleDtoList.add(latestPricingData);
                    customerPricingCycleDtoList.add(pricingData);
                } else {
                    customerPricingCycleDtoList.add(pricingData);
                    customerPricingCycleDtoList.add(latestPricingData);
                }
            } else {
                // With exactly one cycle, that cycle is copied with its id cleared, whatever the
                // state of its workbook flag.
                CustomerPricingCycleDto latestPricingData = customerPricingCycleDtoListForActive.get(0);
                latestPricingData.setCustomerPricingCycleId(null);
                customerPricingCycleDtoList.add(latestPricingData);
            }
            customerProfilesDto.setCustomerPricingCycleDtoList(customerPricingCycleDtoList);
        }

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End ");
        return customerProfilesDto;
    }

    /*
     *
     * This method is used to build the supply chain strength list from the master
     * data commodities of the given customer, keeping the strength already set in
     * the current list
     *
     */
    private List<CustomerSupplyChainStrengthDto> compareCommoditiesWithMasterData(
            List<CustomerSupplyChainStrengthDto> customerSupplyChainStrengthCurrentList, String customerId) {
        // The returned list follows the master data commodities, not the stored list. Part counts
        // come from master data, and the stored strength is kept where the commodity matches. The
        // master list is read through an unchecked cast of the untyped response data. When master
        // data has no commodities the method returns null, and the UI then receives a null supply
        // chain list.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start :Input :customerId= "
                + customerId);
        List<CommodityAndPartCountUiDto> commodityAndPartCountUiDtoList = (List<CommodityAndPartCountUiDto>) masterDataFacadeLocal
                .getCommodityAndPartCountByCustomerId(customerId).getData();

        List<CustomerSupplyChainStrengthDto> customerSupplyChainStrengthFinalList = null;

        if (!ServicesUtil.isEmpty(commodityAndPartCountUiDtoList)) {
            customerSupplyChainStrengthFinalList = setSupplychainValues(commodityAndPartCountUiDtoList);

            if (!ServicesUtil.isEmpty(customerSupplyChainStrengthCurrentList)
                    && customerSupplyChainStrengthCurrentList.size() > 0) {

                // Stored entries are indexed by commodity id. A repeated commodity keeps only its
                // last entry. Ids are cleared while the map is built, so the ids copied below are
                // always null.
                Map<String, CustomerSupplyChainStrengthDto> mapAtActive = new LinkedHashMap<>();

                customerSupplyChainStrengthCurrentList.forEach(obj -> {
                    obj.setCustomerSupplyChainStrengthId(null);
                    mapAtActive.put(obj.getCommodity(), obj);
                });

                // Suppose master data gives C1 with 10 parts and C2 with 5, and the stored list
                // holds C1 with strength High and C3 with strength Low. The result is C1 (10,
                // High) and C2 (5, no strength). C3 is dropped because master data no longer lists
                // it.
                customerSupplyChainStrengthFinalList.forEach(obj -> {
                    CustomerSupplyChainStrengthDto dto = mapAtActive.get(obj.getCommodity());

                    if (dto != null) {
                        obj.setStrength(dto.getStrength());
                        obj.setCustomerSupplyChainStrengthId(dto.getCustomerSupplyChainStrengthId());

                    }

                });
            }
        }

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
        return customerSupplyChainStrengthFinalList;

    }

    /*
     *
     * This method is used to set default values in some dropdowns using reference
     * screenName
     *
     */
    private CompleteCustomerDataDto setDefaults(CompleteCustomerDataDto completeCustomerDataDto, String customerId) {
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start :Input :customerId= "
                + customerId);

        // The default map goes from a dropdown label to a numeric key. Defaults are written as the
        // string form of that key, and only into fields that are still null. Labels must match the
        // stored text exactly, including the typographic apostrophe in "JPN’s to Include".
        Map<String, Integer> defaultValuesMap = utilitiesFacadeLocal.getDropDownDefaulltValue("customer_profile");

        if (defaultValuesMap.containsKey("How to recoup the reval difference")
                && !ServicesUtil.isEmpty(completeCustomerDataDto)
                && !ServicesUtil.isEmpty(completeCustomerDataDto.getCustomerGeneralDataDto())
                && completeCustomerDataDto.getCustomerGeneralDataDto().getRecoupReason() == null) {
            completeCustomerDataDto.getCustomerGeneralDataDto()
                    .setRecoupReason(String.valueOf(defaultValuesMap.get("How to recoup the reval difference")));

        }

        if (defaultValuesMap.containsKey("Quote cycle") && !ServicesUtil.isEmpty(completeCustomerDataDto)
                && !ServicesUtil.isEmpty(completeCustomerDataDto.getCustomerPricingCycleDto())
                && completeCustomerDataDto.getCustomerPricingCycleDto().getQuoteCycle() == null) {
            completeCustomerDataDto.getCustomerPricingCycleDto()
                    .setQuoteCycle(String.valueOf(defaultValuesMap.get("Quote cycle")));
        }

        if (defaultValuesMap.containsKey("JPN’s to Include") && !ServicesUtil.isEmpty(completeCustomerDataDto)
                && !ServicesUtil.isEmpty(completeCustomerDataDto.getCustomerPricingCycleDto())
                && completeCustomerDataDto.getCustomerPricingCycleDto().getJpnToInclude() == null) {
            completeCustomerDataDto.getCustomerPricingCycleDto()
                    .setJpnToInclude(String.valueOf(defaultValuesMap.get("JPN’s to Include")));
        }

        if (defaultValuesMap.containsKey("How is the quote initiated") && !ServicesUtil.isEmpty(completeCustomerDataDto)
                && !ServicesUtil.isEmpty(completeCustomerDataDto.getCustomerBusinessQuoteDto())
                && completeCustomerDataDto.getCustomerBusinessQuoteDto().getQuoteInitiation() == null) {
            completeCustomerDataDto.getCustomerBusinessQuoteDto()
                    .setQuoteInitiation(String.valueOf(defaultValuesMap.get("How is the quote initiated")));
        }

        if (defaultValuesMap.containsKey("What tool is used") && !ServicesUtil.isEmpty(completeCustomerDataDto)
                && !ServicesUtil.isEmpty(completeCustomerDataDto.getCustomerBusinessQuoteDto())
                && completeCustomerDataDto.getCustomerBusinessQuoteDto().getToolUsed() == null) {
            completeCustomerDataDto.getCustomerBusinessQuoteDto()
                    .setToolUsed(String.valueOf(defaultValuesMap.get("What tool is used")));
        }

        // Currency has no dropdown default. A profile without a currency is shown as "USD".
        if (!ServicesUtil.isEmpty(completeCustomerDataDto)
                && !ServicesUtil.isEmpty(completeCustomerDataDto.getCustomerGeneralDataDto())
                && completeCustomerDataDto.getCustomerGeneralDataDto().getCurrency() == null) {
            completeCustomerDataDto.getCustomerGeneralDataDto().setCurrency("USD");
        }

        // Default value for select customer manager
        List<CustManagersUiDto> customerManagers = customerGeneralDataDao.getManagersByCustomerId(customerId);
        // The first manager flagged as default becomes the customer manager, but only when none is
        // set. Once a manager is filled in, later flags are ignored. getCustomerGeneralDataDto is
        // non-null here because the converter always supplies one.
        for (CustManagersUiDto custManagersUiDto : customerManagers) {
            if (custManagersUiDto.getIsDefault()
                    && (completeCustomerDataDto.getCustomerGeneralDataDto().getCustomerManager() == null)) {
                completeCustomerDataDto.getCustomerGeneralDataDto().setCustomerManager(custManagersUiDto.getUserName());
                break;
            }
        }
        // An empty miscellaneous section is replaced by ten blank rows: five in section
        // "Manufacturers" with keys Manufacturer1 to Manufacturer5, and five in "Initiators" with
        // keys Initiative1 to Initiative5. Their values stay unset for the UI to fill.
        if (ServicesUtil.isEmpty(completeCustomerDataDto.getMiscellaneousDtoList())) {
            MiscellaneousDto m1 = new MiscellaneousDto();
            MiscellaneousDto m2 = new MiscellaneousDto();
            MiscellaneousDto m3 = new MiscellaneousDto();
            MiscellaneousDto m4 = new MiscellaneousDto();
            MiscellaneousDto m5 = new MiscellaneousDto();

            MiscellaneousDto i1 = new MiscellaneousDto();
            MiscellaneousDto i2 = new MiscellaneousDto();
            MiscellaneousDto i3 = new MiscellaneousDto();
            MiscellaneousDto i4 = new MiscellaneousDto();
            MiscellaneousDto i5 = new MiscellaneousDto();

            List<MiscellaneousDto> miscellaneousDtoList = new ArrayList<>();

            miscellaneousDtoList = new ArrayList<>();
            m1.setSection("Manufacturers");
            m1.setKey("Manufacturer1");

            m2.setSection("Manufacturers");
            m2.setKey("Manufacturer2");

            m3.setSection("Manufacturers");
            m3.setKey("Manufacturer3");

            m4.setSection("Manufacturers");
            m4.setKey("Manufacturer4");

            m5.setSection("Manufacturers");
            m5.setKey("Manufacturer5");

            i1.setSection("Initiators");
            i1.setKey("Initiative1");

            i2.setSection("Initiators");
            i2.setKey("Initiative2");

            i3.setSection("Initiators");
            i3.setKey("Initiative3");

            i4.setSection("Initiators");
            i4.setKey("Initiative4");

            i5.setSection("Initiators");
            i5.setKey("Initiative5");

            miscellaneousDtoList.add(m1);
            miscellaneousDtoList.add(m2);
            miscellaneousDtoList.add(m3);
            miscellaneousDtoList.add(m4);
            miscellaneousDtoList.add(m5);

            miscellaneousDtoList.add(i1);
            miscellaneousDtoList.add(i2);
            miscellaneousDtoList.add(i3);
            miscellaneousDtoList.add(i4);
            miscellaneousDtoList.add(i5);

            completeCustomerDataDto.setMiscellaneousDtoList(miscellaneousDtoList);
        }
        // These debug lines dereference the pricing cycle UI object without a check. This relies
        // on convertCustomerProfileToUiDto always setting a non-null CustomerPricingCycleUiDto.
        logger.debug(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  begin Date = "
                + completeCustomerDataDto.getCustomerPricingCycleDto().getBeginDate());
        logger.debug(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  End Date = "
                + completeCustomerDataDto.getCustomerPricingCycleDto().getEndDate());
        logger.debug(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Quote DeadLine Date = "
                + completeCustomerDataDto.getCustomerPricingCycleDto().getQuoteDeadLine());

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End ");

        return completeCustomerDataDto;

    }

    /*
     *
     * This method is used to get customer Profile details
     *
     */
    public ResponseDto getCustomerDetails(CustomerIdAndVersionDto customerIdAndVersionDto) {

        // Loads the exact version named by the id-and-version DTO, converts it for the UI, and
        // fills defaults using the customer id. Any exception from these steps, including a
        // duplicate sector result, gives status false with code 500 and the message.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName()
                + " |  Execution Start :Input :customerIdAndVersionDto= " + customerIdAndVersionDto);
        ResponseDto responseDto = new ResponseDto();
        try {
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
            CustomerProfilesDto customerProfilesDto = customerProfilesDao.getCustomerDetails(customerIdAndVersionDto);
            responseDto.setData(setDefaults(convertCustomerProfileToUiDto(customerProfilesDto),
                    customerIdAndVersionDto.getCustomerId()));
        } catch (Exception e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                + responseDto);
        return responseDto;

    }

    /**
     *
     * This method is used to convert customerprofileDto to UiDto
     *
     */
    @SuppressWarnings("deprecation")
    private CompleteCustomerDataDto convertCustomerProfileToUiDto(CustomerProfilesDto customerProfilesDto) {
        // Builds the UI view of a stored profile. Each missing section is replaced by an empty
        // one. The current and previous pricing cycles are chosen, value chain activities are
        // grouped by type, and exchange rates become strings. Unless the version is Expired, name,
        // revenue, sector, revenue classification and supply chain commodities are refreshed from
        // master data. The input must be non-null and must have a non-null status.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");

        CompleteCustomerDataDto completeCustomerDataDto = new CompleteCustomerDataDto();
        // This formatter is used only for the previous workbook generation date. All other dates
        // are turned into text with the date object's own toString.
        DateFormat dataFormatter = new SimpleDateFormat("yyyy-MM-dd");

        CustomerGeneralDataDto customerGeneralDataDto = customerProfilesDto.getCustomerGeneralDataDto();
        // A profile without general data gets a new section whose reveal-quarter flag starts as
        // false rather than null.
        if (ServicesUtil.isEmpty(customerGeneralDataDto)) {
            customerGeneralDataDto = new CustomerGeneralDataDto();
            customerGeneralDataDto.setBuRevealQtr(false);
        }

        CustomerPricingCycleUiDto customerPricingCycleUiDto = new CustomerPricingCycleUiDto();
        List<CustomerPricingCycleDto> customerPricingCycleDtoList = customerProfilesDto.getCustomerPricingCycleDtoList();

        if (ServicesUtil.isEmpty(customerPricingCycleDtoList)) {
            customerPricingCycleDtoList = new ArrayList<>();
        } else if (customerPricingCycleDtoList.size() >= 2) {

            // The cycles are sorted in place with the newest updatedAt first, so every updatedAt
            // must be non-null. The newest cycle becomes the current one if its workbook is not
            // yet generated. Otherwise the second newest becomes current and the newest becomes
            // previous. For example, with N (flag true) newer than O, the current cycle is O and
            // the previous is N.
            Collections.sort(customerPricingCycleDtoList, new Comparator<CustomerPricingCycleDto>() {
                @Override
                public int compare(CustomerPricingCycleDto o1, CustomerPricingCycleDto o2) {
                    return o2.getUpdatedAt().compareTo(o1.getUpdatedAt());
                }
            });

            CustomerPricingCycleDto firstObject = new CustomerPricingCycleDto();
            CustomerPricingCycleDto secondObject = new CustomerPricingCycleDto();
            // The newest cycle's workbookGeneratedFlag must be non-null. Cycles after the first
            // two are ignored by the UI fields.
            if (customerPricingCycleDtoList.get(0).getWorkbookGeneratedFlag().equals(false)) {
                firstObject = customerPricingCycleDtoList.get(0);
                secondObject = customerPricingCycleDtoList.get(1);

            } else {
                firstObject = customerPricingCycleDtoList.get(1);
                secondObject = customerPricingCycleDtoList.get(0);
            }

            if (firstObject.getBeginDate() != null) {
                customerPricingCycleUiDto.setBeginDate(firstObject.getBeginDate().toString());
            }

            customerPricingCycleUiDto.setDaysBeforeDeadLine(firstObject.getDaysBeforeDeadLine());

            if (firstObject.getEndDate() != null) {
                customerPricingCycleUiDto.setEndDate(firstObject.getEndDate().toString());

            }
            customerPricingCycleUiDto.setJpnToInclude(firstObject.getJpnToInclude());
            customerPricingCycleUiDto.setQuoteCycle(firstObject.getQuoteCycle());
            if (firstObject.getQuoteDeadLine() != null) {
                customerPricingCycleUiDto.setQuoteDeadLine((firstObject.getQuoteDeadLine()).toString());
            }

            // Previous begin date, end date and deadline come from the cycle that was not chosen
            // as current. Each is filled only when present.
            if (secondObject.getBeginDate() != null) {
                customerPricingCycleUiDto.setPrevBeginDate(secondObject.getBeginDate().toString());
            }
            if (secondObject.getEndDate() != null) {
                customerPricingCycleUiDto.setPrevEndDate(secondObject.getEndDate().toString());
            }
            if (secondObject.getQuoteDeadLine() != null) {
                customerPricingCycleUiDto.setPreviousQuoteDeadLine(secondObject.getQuoteDeadLine().toString());
            }

            // The previous workbook generation date is shown as yyyy-MM-dd. No generation date is
            // shown for the current cycle.
            if (!ServicesUtil.isEmpty(secondObject.getWorkbookGenerationDate())) {
                customerPricingCycleUiDto
                        .setPreviousGenerationDate(dataFormatter.format(secondObject.getWorkbookGenerationDate()));

            }
        } else if (customerPricingCycleDtoList.size() == 1) {
            if (customerPricingCycleDtoList.get(0).getBeginDate() != null) {
                customerPricingCycleUiDto.setBeginDate(customerPricingCycleDtoList.get(0).getBeginDate().toString());
            }
            customerPricingCycleUiDto.setDaysBeforeDeadLine(customerPricingCycleDtoList.get(0).getDaysBeforeDeadLine());
            if (customerPricingCycleDtoList.get(0).getEndDate() != null) {
                customerPricingCycleUiDto.setEndDate(customerPricingCycleDtoList.get(0).getEndDate().toString());
            }
            customerPricingCycleUiDto.setJpnToInclude(customerPricingCycleDtoList.get(0).getJpnToInclude());
            customerPricingCycleUiDto.setQuoteCycle(customerPricingCycleDtoList.get(0).getQuoteCycle());
            if (customerPricingCycleDtoList.get(0).getQuoteDeadLine() != null) {
                customerPricingCycleUiDto
                        .setQuoteDeadLine(customerPricingCycleDtoList.get(0).getQuoteDeadLine().toString());
            }
        }

        IxbenorBomOwnershipDto bomOwnerShipDto = customerProfilesDto.getIxbenorBomOwnershipDto();
        if (ServicesUtil.isEmpty(bomOwnerShipDto)) {
            bomOwnerShipDto = new IxbenorBomOwnershipDto();
        }

        CustomerBusinessQuoteDto customerBusinessQuoteDto = customerProfilesDto.getCustomerBusinessQuoteDto();
        if (ServicesUtil.isEmpty(customerBusinessQuoteDto)) {
            // A missing business quote section gets a new section with its group flag set to
            // false.
            customerBusinessQuoteDto = new CustomerBusinessQuoteDto();
            customerBusinessQuoteDto.setIsPenangGroup(false);

        }

        List<CustomerSupplyChainStrengthDto> customerSupplyChainStrengthDtoList = customerProfilesDto
                .getCustomerSupplyChainStrengthDtoList();
        if (ServicesUtil.isEmpty(customerSupplyChainStrengthDtoList)) {
            customerSupplyChainStrengthDtoList = new ArrayList<>();
        }

        List<CustomerValueChainActivitiesDto> customerValueChainActivitiesDtoList = customerProfilesDto
                .getCustomerValueChainActivitiesDtoList();
        // A profile without value chain activities gets one blank entry for every service in the
        // activity type catalogue. The type comes from the activity name in the catalogue's
        // composite key, and the service date is null.
        if (ServicesUtil.isEmpty(customerValueChainActivitiesDtoList)) {
            customerValueChainActivitiesDtoList = new ArrayList<>();

            List<SupplyChainActivityTypeDto> activityTypeDtoList = supplyChainActivityTypeDao
                    .getServicesByActivityType(null);
            for (SupplyChainActivityTypeDto dto : activityTypeDtoList) {
                CustomerValueChainActivitiesDto customerValueChainActivityDto = new CustomerValueChainActivitiesDto();
                customerValueChainActivityDto.setActivityType(
                        dto.getSupplyChainActivityTypeDoPk().getActivityName().toString());
                customerValueChainActivityDto.setServiceName(dto.getServiceName());
                customerValueChainActivityDto.setServiceDate(null);
                customerValueChainActivitiesDtoList.add(customerValueChainActivityDto);
            }

        }

        // Collectors.groupingBy builds a HashMap by default, which makes the cast succeed. A null
        // activity type would throw. Each group is then sorted in place by service name, so
        // service names must be non-null.
        HashMap<String, List<CustomerValueChainActivitiesDto>> cuLinkedHashMap = (HashMap<String, List<CustomerValueChainActivitiesDto>>) customerValueChainActivitiesDtoList
                .stream().collect(Collectors.groupingBy(CustomerValueChainActivitiesDto::getActivityType));

        cuLinkedHashMap.keySet().forEach(obj -> Collections.sort(cuLinkedHashMap.get(obj),
                new Comparator<CustomerValueChainActivitiesDto>() {
                    @Override
                    public int compare(CustomerValueChainActivitiesDto o1, CustomerValueChainActivitiesDto o2) {
                        return o1.getServiceName().compareTo(o2.getServiceName());
                    }
                }));

        // Exchange rates keep their ids so that saving can update them. Null dates are left unset
        // rather than turned into text. An absent list becomes an empty list, never null.
        List<CustomerExchangeRateDto> exchangeRateDtoList = customerProfilesDto.getCustomerExchangeRateDtoList();
        AgreementAndExchangeRateDto agreementAndExchangeRateDto = new AgreementAndExchangeRateDto();

        if (!ServicesUtil.isEmpty(exchangeRateDtoList)) {
            List<CustomerExchangeRateUiDto> exchangeRateDtoUiList = new ArrayList<>();
            exchangeRateDtoList.forEach(exchangeRate -> {
                CustomerExchangeRateUiDto customerExchangeRateUiDto = new CustomerExchangeRateUiDto();
                customerExchangeRateUiDto.setCustomerExchangeRateId(exchangeRate.getCustomerExchangeRateId());
                customerExchangeRateUiDto.setFromCurrency(exchangeRate.getFromCurrency());
                if (exchangeRate.getFromDate() != null) {
                    customerExchangeRateUiDto.setFromDate(exchangeRate.getFromDate().toString());
                }
                if (exchangeRate.getToDate() != null) {
                    customerExchangeRateUiDto.setToDate(exchangeRate.getToDate().toString());
                }
                customerExchangeRateUiDto.setRate(exchangeRate.getRate());
                exchangeRateDtoUiList.add(customerExchangeRateUiDto);
            });

            agreementAndExchangeRateDto.setCustomerExchangeRateUiDtoList(exchangeRateDtoUiList);

        } else {
            agreementAndExchangeRateDto.setCustomerExchangeRateUiDtoList(new ArrayList<>());
        }

        // The agreement section shows the currency and the USD price held in general data.
        // convertCustomerProfileUiDtoToCustomerProfileDto copies them back in the other direction.
        agreementAndExchangeRateDto.setCurrency(customerGeneralDataDto.getCurrency());
        agreementAndExchangeRateDto.setPriceInUsd(customerGeneralDataDto.getPriceInUsd());

        List<MiscellaneousDto> miscellaneousDtoList = customerProfilesDto.getMiscellaneousDtoList();
        if (ServicesUtil.isEmpty(miscellaneousDtoList)) {
            miscellaneousDtoList = new ArrayList<>();
        }

        // Expired versions skip the master-data refresh. They keep their stored name, revenue,
        // sector and supply chain list, without master commodity reconciliation.
        if (!customerProfilesDto.getStatus().equals("Expired")) {
            // copy the Values from customer Master for customerName,custSector,Revenue
            // Classifocation
            CustomerMasterDto customerMasterDto = null;
            try {

                // A master lookup that finds no customer or more than one is only logged, and
                // customerMasterDto stays null. Revenue classification is then asked with a null
                // revenue.
                customerMasterDto = masterDataFacadeLocal
                        .getCustomerDataByCustomerId(customerProfilesDto.getCustomerId());
                customerGeneralDataDto.setCustomerName(customerMasterDto.getCustomerName());
                customerGeneralDataDto.setIxbenorRevCustomer(customerMasterDto.getRevenue());
                customerGeneralDataDto.setIxbenorMfgLocation(customerMasterDto.getIxbenorMfgLocation());

            } catch (NonUniqueRecordFault | NoResultException e) {
                logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                        + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
            }

            // This call is outside any try block. A NonUniqueResultException from it propagates to
            // the caller; createNewProfile handles it. Column 0 of the result feeds the revenue
            // classification lookup, and column 1 is stored as the sector.
            Object[] objectArr = masterDataFacadeLocal.getSectorDetailsByCustomerId(customerProfilesDto.getCustomerId());

            if (objectArr != null) {

                customerGeneralDataDto.setIxbenorSector((String) objectArr[1]);
                customerGeneralDataDto.setCustomerRevenueClassification(masterDataFacadeLocal.getRevenueClassification(
                        (String) objectArr[0], customerMasterDto != null ? customerMasterDto.getRevenue() : null));
            }
            // The supply chain list is rebuilt from master commodities, keeping stored strengths.
            // The new list is used only for the UI object, and the profile's own list is not
            // changed.
            customerSupplyChainStrengthDtoList = compareCommoditiesWithMasterData(customerSupplyChainStrengthDtoList,
                    customerProfilesDto.getCustomerId());

        }

        completeCustomerDataDto.setCustomerGeneralDataDto(customerGeneralDataDto);
        completeCustomerDataDto.setCustomerPricingCycleDto(customerPricingCycleUiDto);
        completeCustomerDataDto.setCustomerPricingCycleDtoList(customerPricingCycleDtoList);
        completeCustomerDataDto.setIxbenorBomOwnershipDto(bomOwnerShipDto);
        completeCustomerDataDto.setCustomerBusinessQuoteDto(customerBusinessQuoteDto);

        completeCustomerDataDto.setCustomerSupplyChainStrengthDtoList(customerSupplyChainStrengthDtoList);
        completeCustomerDataDto.setValueChainActivityDto(cuLinkedHashMap);

        completeCustomerDataDto.setAgreementAndExchangeRateDto(agreementAndExchangeRateDto);
        completeCustomerDataDto.setMiscellaneousDtoList(miscellaneousDtoList);

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
        return completeCustomerDataDto;
    }

    /**
     *
     * This method is used to convert customerprofileDtoUiDto to Dto
     *
     */
    private CustomerProfilesDto convertCustomerProfileUiDtoToCustomerProfileDto(
            CustomerProfileUiDto customerProfileUiDto) throws ParseException {
        // Turns an edited UI profile back into a persistence DTO. Customer id, version and status
        // come from the id-and-version part, and the audit fields come from the UI root. The
        // general data object from the payload is reused and changed in place. All date strings
        // are parsed as yyyy-MM-dd, so the first unparsable date throws ParseException to the
        // caller.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");
        CompleteCustomerDataDto completeCustomerDataDto = customerProfileUiDto.getCompleteCustomerDataDto();
        CustomerIdAndVersionDto customerIdAndVersionDto = customerProfileUiDto.getCustomerIdAndVersionDto();

        CustomerProfilesDto customerProfilesDto = new CustomerProfilesDto();

        DateFormat formatter1 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);

        // DateFormat.parse reads a date from the start of the text. Trailing text is ignored, and
        // text that does not begin with a date throws ParseException.
        formatter1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        customerProfilesDto.setCustomerId(customerIdAndVersionDto.getCustomerId());
        customerProfilesDto.setCreatedAt(customerProfileUiDto.getCreatedAt());
        customerProfilesDto.setCreatedBy(customerProfileUiDto.getCreatedBy());
        customerProfilesDto.setUpdatedAt(customerProfileUiDto.getUpdatedAt());
        customerProfilesDto.setUpdatedBy(customerProfileUiDto.getUpdatedBy());
        customerProfilesDto.setVersionId(customerIdAndVersionDto.getVersion());
        customerProfilesDto.setStatus(customerIdAndVersionDto.getStatus());
        customerProfilesDto.setOwner(customerProfileUiDto.getOwner());

        CustomerGeneralDataDto customerGeneralDataDto = completeCustomerDataDto.getCustomerGeneralDataDto();

        // Currency and price in USD are taken from the agreement and exchange rate section
        customerGeneralDataDto.setCurrency(completeCustomerDataDto.getAgreementAndExchangeRateDto().getCurrency());
        customerGeneralDataDto
                .setPriceInUsd(completeCustomerDataDto.getAgreementAndExchangeRateDto().getPriceInUsd());

        customerProfilesDto.setCustomerGeneralDataDto(customerGeneralDataDto);

        // Create new list of customer pricing for new version
        if (ServicesUtil.isEmpty(completeCustomerDataDto.getCustomerPricingCycleDtoList())) {
            // A new cycle is created only when the UI pricing object has at least one non-empty
            // field. For example, a payload with only quote cycle "5" gives one cycle with key 5,
            // null dates, flag false, and updatedAt set to now.
            CustomerPricingCycleUiDto customerPricingCycleUiDto = completeCustomerDataDto.getCustomerPricingCycleDto();
            if (!ServicesUtil.isEmpty(customerPricingCycleUiDto)
                    && (!ServicesUtil.isEmpty(customerPricingCycleUiDto.getBeginDate())
                            || !ServicesUtil.isEmpty(customerPricingCycleUiDto.getDaysBeforeDeadLine())
                            || !ServicesUtil.isEmpty(customerPricingCycleUiDto.getEndDate())
                            || !ServicesUtil.isEmpty(customerPricingCycleUiDto.getJpnToInclude())
                            || !ServicesUtil.isEmpty(customerPricingCycleUiDto.getQuoteCycle())
                            || !ServicesUtil.isEmpty(customerPricingCycleUiDto.getQuoteDeadLine()))) {

                CustomerPricingCycleDto dto = new CustomerPricingCycleDto();

                if (!ServicesUtil.isEmpty(customerPricingCycleUiDto.getBeginDate())) {
                    dto.setBeginDate(formatter1.parse(customerPricingCycleUiDto.getBeginDate()));
                }
                dto.setDaysBeforeDeadLine(customerPricingCycleUiDto.getDaysBeforeDeadLine());

                if (!ServicesUtil.isEmpty(customerPricingCycleUiDto.getEndDate())) {
                    dto.setEndDate(formatter1.parse(customerPricingCycleUiDto.getEndDate()));
                }
                dto.setJpnToInclude(customerPricingCycleUiDto.getJpnToInclude());
                dto.setQuoteCycle(customerPricingCycleUiDto.getQuoteCycle());

                if (!ServicesUtil.isEmpty(customerPricingCycleUiDto.getQuoteDeadLine())) {
                    dto.setQuoteDeadLine((formatter1.parse(customerPricingCycleUiDto.getQuoteDeadLine())));
                }

                dto.setWorkbookGeneratedFlag(false);
                dto.setUpdatedAt(new Date());
                dto.setUpdatedBy(customerProfileUiDto.getUpdatedBy());

                List<CustomerPricingCycleDto> customerPricingCycleDtoList = new ArrayList<>();
                customerPricingCycleDtoList.add(dto);

                customerProfilesDto.setCustomerPricingCycleDtoList(customerPricingCycleDtoList);

            }
        } else {
            // Edits go only to the first element of the stored cycle list. Other elements pass
            // through unchanged. A date counts as changed only when its parsed value differs from
            // the stored one. Each field left empty in the UI clears the stored value.
            CustomerPricingCycleUiDto customerPricingCycleUiDto = completeCustomerDataDto.getCustomerPricingCycleDto();
            if (!ServicesUtil.isEmpty(customerPricingCycleUiDto)) {

                boolean isUpdated = false;
                if (!ServicesUtil.isEmpty(customerPricingCycleUiDto.getBeginDate())) {
                    if (completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0).getBeginDate() == null
                            || ((formatter1.parse(customerPricingCycleUiDto.getBeginDate())
                                    .compareTo(completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0)
                                            .getBeginDate()) != 0))) {
                        completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0)
                                .setBeginDate(formatter1.parse(customerPricingCycleUiDto.getBeginDate()));
                        isUpdated = true;
                    }

                } else {
                    completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0).setBeginDate(null);
                    isUpdated = true;
                }

                // This step sets isUpdated in both branches. As a result, updatedAt is refreshed
                // on every save that carries a pricing UI object. That makes this cycle the newest
                // in the updatedAt sorts used when the profile is read or copied.
                if (!ServicesUtil.isEmpty(customerPricingCycleUiDto.getDaysBeforeDeadLine())) {
                    completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0)
                            .setDaysBeforeDeadLine(customerPricingCycleUiDto.getDaysBeforeDeadLine());
                    isUpdated = true;
                } else {
                    completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0).setDaysBeforeDeadLine(null);
                    isUpdated = true;
                }

                if (!ServicesUtil.isEmpty(customerPricingCycleUiDto.getEndDate())) {
                    if (completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0).getEndDate() == null
                            || (formatter1.parse(customerPricingCycleUiDto.getEndDate())
                                    .compareTo(completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0)
                                            .getEndDate()) != 0)) {
                        completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0)
                                .setEndDate(formatter1.parse(customerPricingCycleUiDto.getEndDate()));
                        isUpdated = true;
                    }
                } else {
                    completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0).setEndDate(null);
                    isUpdated = true;
                }

                if (!ServicesUtil.isEmpty(customerPricingCycleUiDto.getQuoteDeadLine())) {
                    if (completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0).getQuoteDeadLine() == null
                            || (formatter1.parse(customerPricingCycleUiDto.getQuoteDeadLine())
                                    .compareTo(completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0)
                                            .getQuoteDeadLine()) != 0)) {
                        completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0)
                                .setQuoteDeadLine(formatter1.parse(customerPricingCycleUiDto.getQuoteDeadLine()));
                        isUpdated = true;
                    }
                } else {
                    completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0).setQuoteDeadLine(null);
                    isUpdated = true;
                }

                if (!ServicesUtil.isEmpty(customerPricingCycleUiDto.getJpnToInclude())) {
                    completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0)
                            .setJpnToInclude(customerPricingCycleUiDto.getJpnToInclude());
                    isUpdated = true;
                } else {
                    completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0).setJpnToInclude(null);
                    isUpdated = true;
                }

                // The quote cycle key is compared as a string, so "5" and "05" count as different.
                // When the value differs, the UI value replaces the stored one.
                if (!ServicesUtil.isEmpty(customerPricingCycleUiDto.getQuoteCycle())) {
                    if (!customerPricingCycleUiDto.getQuoteCycle()
                            .equals(completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0).getQuoteCycle())) {
                        completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0)
                                .setQuoteCycle(customerPricingCycleUiDto.getQuoteCycle());
                        isUpdated = true;
                    }
                } else {
                    completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0).setQuoteCycle(null);
                    isUpdated = true;
                }

                if (isUpdated) {
                    completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0).setUpdatedAt(new Date());
                    completeCustomerDataDto.getCustomerPricingCycleDtoList().get(0)
                            .setUpdatedBy(customerProfileUiDto.getUpdatedBy());
                }
                customerProfilesDto
                        .setCustomerPricingCycleDtoList(completeCustomerDataDto.getCustomerPricingCycleDtoList());
            }
        }

        customerProfilesDto.setIxbenorBomOwnershipDto(completeCustomerDataDto.getIxbenorBomOwnershipDto());
        customerProfilesDto.setCustomerBusinessQuoteDto(completeCustomerDataDto.getCustomerBusinessQuoteDto());
        customerProfilesDto
                .setCustomerSupplyChainStrengthDtoList(completeCustomerDataDto.getCustomerSupplyChainStrengthDtoList());

        // The flat activity list is rebuilt from four fixed groups in a fixed order:
        // Manufacturing, Engineering and Technology, Others, and Supply Chain Services. A group
        // under any other activity type name is left out of the saved profile.
        List<CustomerValueChainActivitiesDto> customerValueChainActivitiesDtoList = new ArrayList<>();
        HashMap<String, List<CustomerValueChainActivitiesDto>> valueChainActivitiesMap = completeCustomerDataDto
                .getValueChainActivityDto();

        if (!ServicesUtil.isEmpty(valueChainActivitiesMap.get("Manufacturing"))) {
            customerValueChainActivitiesDtoList.addAll(valueChainActivitiesMap.get("Manufacturing"));
        }

        if (!ServicesUtil.isEmpty(valueChainActivitiesMap.get("Engineering and Technology"))) {
            customerValueChainActivitiesDtoList.addAll(valueChainActivitiesMap.get("Engineering and Technology"));
        }

        if (!ServicesUtil.isEmpty(valueChainActivitiesMap.get("Others"))) {
            customerValueChainActivitiesDtoList.addAll(valueChainActivitiesMap.get("Others"));
        }

        if (!ServicesUtil.isEmpty(valueChainActivitiesMap.get("Supply Chain Services"))) {
            customerValueChainActivitiesDtoList.addAll(valueChainActivitiesMap.get("Supply Chain Services"));
        }

        customerProfilesDto.setCustomerValueChainActivitiesDtoList(customerValueChainActivitiesDtoList);

        List<CustomerExchangeRateUiDto> customerExchangeRateUiDtoList = completeCustomerDataDto
                .getAgreementAndExchangeRateDto().getCustomerExchangeRateUiDtoList();

        // An empty or absent exchange rate list leaves the profile's rate list unset. Each rate
        // keeps its id, so existing rows can be matched.
        if (!ServicesUtil.isEmpty(customerExchangeRateUiDtoList)) {
            List<CustomerExchangeRateDto> customerExchangeRateDtoList = new ArrayList<>();

            for (CustomerExchangeRateUiDto exchnageRate : customerExchangeRateUiDtoList) {
                CustomerExchangeRateDto customerExchangeRateDto = new CustomerExchangeRateDto();

                customerExchangeRateDto.setCustomerExchangeRateId(exchnageRate.getCustomerExchangeRateId());
                // a date that does not parse fails the whole conversion
                customerExchangeRateDto.setFromDate(formatter1.parse(exchnageRate.getFromDate()));
                customerExchangeRateDto.setToDate(formatter1.parse(exchnageRate.getToDate()));
                customerExchangeRateDto.setFromCurrency(exchnageRate.getFromCurrency());
                customerExchangeRateDto.setRate(exchnageRate.getRate());
                customerExchangeRateDtoList.add(customerExchangeRateDto);
            }
            customerProfilesDto.setCustomerExchangeRateDtoList(customerExchangeRateDtoList);

        }
        customerProfilesDto.setMiscellaneousDtoList(completeCustomerDataDto.getMiscellaneousDtoList());
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End   ");
        return customerProfilesDto;
    }

    /*
     *
     * This method is used to check for saving draft and submit request
     *
     */

    @Override
    public ResponseDto saveOrSubmitCustomerProfile(CustomerProfileUiDto customerProfileUiDto) {
        // Converts the payload and then applies the status rules. "New" is saved as Draft. A Draft
        // with mode SUBMIT, in any letter case, first calls makeVersionExpired for the customer's
        // Active version and is then saved as Active. Every other combination keeps the incoming
        // status. A parse failure returns code 500 before anything is written.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");

        ResponseDto responseDto = new ResponseDto();
        try {
            logger.error("Pricing | CustomerProfileFacade| saveOrSubmitCustomerProfile: begin Date"
                    + customerProfileUiDto.getCompleteCustomerDataDto().getCustomerPricingCycleDto().getBeginDate());

            logger.error("Pricing | CustomerProfileFacade| saveOrSubmitCustomerProfile: end Date"
                    + customerProfileUiDto.getCompleteCustomerDataDto().getCustomerPricingCycleDto().getEndDate());

            logger.error("Pricing | CustomerProfileFacade| saveOrSubmitCustomerProfile: quote deadeline Date"
                    + customerProfileUiDto.getCompleteCustomerDataDto().getCustomerPricingCycleDto().getQuoteDeadLine());

            CustomerProfilesDto customerProfilesDto = new CustomerProfilesDto();
            try {
                customerProfilesDto = convertCustomerProfileUiDtoToCustomerProfileDto(customerProfileUiDto);
            } catch (ParseException e) {
                logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                        + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
                responseDto.setStatus(Boolean.FALSE);
                responseDto.setStatusCode(500);
                responseDto.setMessage(e.getMessage());
                return responseDto;
            }
            CustomerIdAndVersionDto versionDto = customerProfileUiDto.getCustomerIdAndVersionDto();

            // if new customer mode in save then the status should be draft
            if (versionDto.getStatus().equals("New")) {
                customerProfilesDto.setStatus("Draft");
            } else if (versionDto.getStatus().equals("Draft") && versionDto.getMode().toUpperCase().equals("SUBMIT")) {

                customerProfilesDao.makeVersionExpired(customerProfilesDto.getCustomerId(), "Active",
                        customerProfileUiDto.getUpdatedAt(), customerProfileUiDto.getUpdatedBy());
                customerProfilesDto.setStatus("Active");

            }

            // The version's supply chain strength and exchange rate rows are deleted first.
            // saveUpdateProfile then writes the lists carried by the converted profile.
            customerSupplyChainStrengthDao
                    .deleteCustomerSupplyChainStrength(customerProfileUiDto.getCustomerIdAndVersionDto());
            customerExchangeRateDao.deleteCustomerExchangeRate(customerProfileUiDto.getCustomerIdAndVersionDto());
            customerProfilesDao.saveUpdateProfile(customerProfilesDto);
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
        } catch (Exception e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                + responseDto);

        return responseDto;

    }

    /**
     * Deletes one exchange rate row by its id, using the String form of
     * deleteCustomerExchangeRate. The profile-level deletes pass the id-and-version DTO instead.
     * Failure gives status false with code 500 and the message.
     */
    @Override
    public ResponseDto deleteExchangeRate(String exchangeRateId) {
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start :Input :exchangeRateId="
                + exchangeRateId);
        ResponseDto responseDto = new ResponseDto();
        try {
            customerExchangeRateDao.deleteCustomerExchangeRate(exchangeRateId);
            responseDto.setStatus(Boolean.TRUE);
            responseDto.setStatusCode(200);
        } catch (Exception e) {
            logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
                    + new Throwable().getStackTrace()[0].getMethodName() + " |  Exception = " + e.getMessage());
            responseDto.setStatus(Boolean.FALSE);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());

        }

        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  :Output :RespponseDto= "
                + responseDto);
        return responseDto;
    }

    /*
     *
     * This method is used to get customer details for generation of jpnDf workbooks
     *
     */
    @Override
    public Map<String, CustomerDetailsDto> getValidCustomersForWorkbookGeneration() {
        // Returns a map keyed by customer id for the workbook jobs, or null rather than an empty
        // map when the query returns no rows. If two rows share a customer id, the later row
        // replaces the earlier one.
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");

        List<Object[]> customerList = customerProfilesDao.getValidCustomersForWorkbookGeneration();
        Map<String, CustomerDetailsDto> customerDetailsMap = null;
        CustomerDetailsDto customerDetailsDto = null;
        if (!ServicesUtil.isEmpty(customerList)) {
            customerDetailsMap = new HashMap<>();
            for (Object[] objects : customerList) {
                customerDetailsDto = new CustomerDetailsDto();
                // Columns are read by position: 0 pricing cycle id, 1 customer id, 2 owner, 3
                // status, 4 quote cycle, 5 to 7 begin, end and deadline dates, 8 days before the
                // deadline as an Integer, 9 currency, 10 revenue classification, 11 recoup reason,
                // 12 version id and 13 JPN selection. An empty column becomes null instead of
                // being cast.
                customerDetailsDto
                        .setPricingCycleId(!ServicesUtil.isEmpty(objects[0]) ? (String) objects[0] : null);
                customerDetailsDto.setCustomerId(!ServicesUtil.isEmpty(objects[1]) ? (String) objects[1] : null);
                customerDetailsDto.setProfileOwner(!ServicesUtil.isEmpty(objects[2]) ? (String) objects[2] : null);
                customerDetailsDto.setProfileStatus(!ServicesUtil.isEmpty(objects[3]) ? (String) objects[3] : null);
                customerDetailsDto.setQuoteCycle(!ServicesUtil.isEmpty(objects[4]) ? (String) objects[4] : null);
                customerDetailsDto
                        .setCycleBeginDate(!ServicesUtil.isEmpty(objects[5]) ? (Date) objects[5] : null);
                customerDetailsDto.setCycleEndDate(!ServicesUtil.isEmpty(objects[6]) ? (Date) objects[6] : null);
                customerDetailsDto.setQuoteDeadline(!ServicesUtil.isEmpty(objects[7]) ? (Date) objects[7] : null);
                customerDetailsDto
                        .setDaysBeforeDeadline(!ServicesUtil.isEmpty(objects[8]) ? (Integer) objects[8] : null);
                customerDetailsDto
                        .setCustomerCurrency(!ServicesUtil.isEmpty(objects[9]) ? (String) objects[9] : null);
                customerDetailsDto.setRevenueClassification(
                        !ServicesUtil.isEmpty(objects[10]) ? (String) objects[10] : null);
                customerDetailsDto
                        .setRecoupReason(!ServicesUtil.isEmpty(objects[11]) ? (String) objects[11] : null);
                customerDetailsDto.setVersionId(!ServicesUtil.isEmpty(objects[12]) ? (String) objects[12] : null);
                customerDetailsDto.setJpnToInclude(!ServicesUtil.isEmpty(objects[13]) ? (String) objects[13] : null);

                customerDetailsMap.put(customerDetailsDto.getCustomerId(), customerDetailsDto);

            }
        }
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
        return customerDetailsMap;
    }

    /*
     *
     * This method is used to get customer details of the given customer profile
     * for regeneration
     *
     */
    @Override
    public Map<String, CustomerDetailsDto> getCustomerDetailsForRegeneration(String customerprofileId,
            String customerId) {
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName()
                + " |  Execution Start :Input :customerprofileId=" + customerprofileId + ",customerId=" + customerId);
        logger.info("Pricing | CustomerProfileFacade | getCustomerDetailsForRegeneration | Execution start");

        // The query takes only the profile id. The caller's customerId serves only as the map key,
        // because this row has no customer id column.
        Object[] customerData = customerProfilesDao.getCustomerDetailsForRegeneration(customerprofileId);
        Map<String, CustomerDetailsDto> customerDetailsMap = null;
        CustomerDetailsDto customerDetailsDto = null;
        if (!ServicesUtil.isEmpty(customerData)) {
            customerDetailsMap = new HashMap<>();
            customerDetailsDto = new CustomerDetailsDto();
            // This row has its own layout: 0 pricing cycle id, 1 quote cycle, 2 to 4 begin, end
            // and deadline dates, 5 days before the deadline, 6 currency, 7 revenue
            // classification, 8 recoup reason, 9 version id and 10 JPN selection. Owner and status
            // stay unset. An empty result gives a null map.
            customerDetailsDto
                    .setPricingCycleId(!ServicesUtil.isEmpty(customerData[0]) ? (String) customerData[0] : null);
            customerDetailsDto
                    .setQuoteCycle(!ServicesUtil.isEmpty(customerData[1]) ? (String) customerData[1] : null);
            customerDetailsDto.setCycleBeginDate(!ServicesUtil.isEmpty(customerData[2]) ? (Date) customerData[2] : null);
            customerDetailsDto.setCycleEndDate(!ServicesUtil.isEmpty(customerData[3]) ? (Date) customerData[3] : null);
            customerDetailsDto.setQuoteDeadline(!ServicesUtil.isEmpty(customerData[4]) ? (Date) customerData[4] : null);
            customerDetailsDto
                    .setDaysBeforeDeadline(!ServicesUtil.isEmpty(customerData[5]) ? (Integer) customerData[5] : null);
            customerDetailsDto
                    .setCustomerCurrency(!ServicesUtil.isEmpty(customerData[6]) ? (String) customerData[6] : null);
            customerDetailsDto.setRevenueClassification(
                    !ServicesUtil.isEmpty(customerData[7]) ? (String) customerData[7] : null);
            customerDetailsDto.setRecoupReason(!ServicesUtil.isEmpty(customerData[8]) ? (String) customerData[8] : null);
            customerDetailsDto.setVersionId(!ServicesUtil.isEmpty(customerData[9]) ? (String) customerData[9] : null);
            customerDetailsDto
                    .setJpnToInclude(!ServicesUtil.isEmpty(customerData[10]) ? (String) customerData[10] : null);
            customerDetailsMap.put(customerId, customerDetailsDto);
        }
        logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
                + new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
        return customerDetailsMap;
    }

}
