package com.ixbenor.pricing.services;

import com.ixbenor.pricing.customerprofile.dto.CustomerProfilesDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerIdAndVersionDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerProfileExportRequestDto;
import com.ixbenor.pricing.margin.services.CommodityMarginServiceLocal;
import com.ixbenor.pricing.margin.services.CustomerMarginServiceLocal;
import com.ixbenor.pricing.master.dto.CustomerMasterDto;
import com.ixbenor.pricing.master.services.CustomerDetailsFacadeLocal;
import com.ixbenor.pricing.master.utils.CurrenciesPair;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingWorkbookDao;
import com.ixbenor.pricing.pricesetting.services.BillOfMaterialServicesLocal;
import com.ixbenor.pricing.userprofile.helpers.EmailSenderUtil;
import com.ixbenor.pricing.utilities.dao.DropdownTableDao;
import com.ixbenor.pricing.utilities.dto.ExcelMasterConfigDto;
import com.ixbenor.pricing.utilities.dto.UILookUpDto;
import com.ixbenor.pricing.utilities.services.ExcelTemplateServiceLocal;
import com.ixbenor.pricing.utilities.services.LookUpConfigServiceLocal;
import com.ixbenor.pricing.utilities.services.ServiceTempDataServiceLocal;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ExcelService implements ExcelServiceLocal {

    private final Logger MYLOGGER = LoggerFactory.getLogger(getClass());

    @Autowired
    private ExcelTemplateServiceLocal excelTemplateServiceLocal;

    @Autowired
    private CustomerDetailsFacadeLocal customerDetailsFacadeLocal;

    @Autowired
    private CustomerProfileFacadeLocal customerProfileFacadeLocal;

    @Autowired
    private CustomerMarginServiceLocal customerMarginServiceLocal;

    @Autowired
    private CommodityMarginServiceLocal commodityMarginServiceLocal;

    @Autowired
    private MasterDataFacadeLocal masterDataFacadeLocal;

    @Autowired
    private LookUpConfigServiceLocal lookUpConfigServiceLocal;

    @Autowired
    private JpnPriceSettingFacadeLocal jpnPriceSettingFacadeLocal;

    @Autowired
    private DropdownTableDao dropdownTableDao;

    @Autowired
    private BillOfMaterialServicesLocal billOfMaterialServicesLocal;

    @Autowired
    private UtilitiesFacadeLocal utilitiesFacadeLocal;

    @Autowired
    private UserProfileFacadeLocal userProfileFacadeLocal;

    @Autowired
    private MasterDataFacadeLocal dataFacadeLocal;

    @Autowired
    private EmailSenderUtil emailSenderUtil;

    @Autowired
    private JpnPriceSettingWorkbookDao jpnPriceSettingWorkbookDao;

    @Autowired
    private ServiceTempDataServiceLocal serviceTempDataServiceLocal;

    @Override
    public ResponseDto getCustomerProfileExcel(CustomerProfileExportRequestDto exportRequestDto) {
        MYLOGGER.info("Pricing | ExcelService | getCustomerProfileExcel | Begins with input:" + (exportRequestDto != null ? exportRequestDto.toString() : null));
        ResponseDto responseDto = new ResponseDto();
        try {
            ExcelMasterConfigDto eConfigDto = excelTemplateServiceLocal.getExcelTemplateData(exportRequestDto.getExcelName());
            XSSFWorkbook customerProfileWorkbook = excelTemplateServiceLocal.getExcelBaseTemplate(eConfigDto);
            List<CustomerProfilesDto> customersDetails = null;
            // The mode is matched case-insensitively. Any other value is treated as a
            // single-customer export looked up by version id alone.
            if (exportRequestDto.getMode().equalsIgnoreCase("ALL Customers")) {
                customersDetails = new ArrayList<>();
                customersDetails = customerProfileFacadeLocal.getActiveVersionforMultipleCustomer(exportRequestDto.getCustomers());
            } else {
                System.err.println("in single customer");
                customersDetails = new ArrayList<>();
                CustomerProfilesDto customerProfilesDto = customerProfileFacadeLocal.getCustomerDetailsfromDB(new CustomerIdAndVersionDto(null, exportRequestDto.getVersionId(), null, null, null, null, null));
                // If no profile matches the version id, the list stays empty and the template is
                // returned without customer data.
                if (customerProfilesDto != null) {
                    customersDetails.add(customerProfilesDto);
                }
            }
            // A null result from the multi-customer lookup skips filling, so the bare template is
            // still encoded and returned.
            if (customersDetails != null) {
                List<String> custIdList = new ArrayList<>();
                for (CustomerProfilesDto customerProfilesDto : customersDetails) {
                    custIdList.add(customerProfilesDto.getCustomerId());
                }
                Map<String, String> custNameMap = customerProfileFacadeLocal.getCustomerNames(custIdList);
                for (CustomerProfilesDto customerProfilesDto : customersDetails) {
                    customerProfilesDto.setCustomerName(custNameMap.get(customerProfilesDto.getCustomerId()));
                }
                // Customers are sorted by the names filled in just above, so each customer id must
                // have an entry in custNameMap. The sorted order also sets the customerCount index
                // used when writing each customer.
                Collections.sort(customersDetails, new Comparator<CustomerProfilesDto>() {
                    @Override
                    public int compare(CustomerProfilesDto o1, CustomerProfilesDto o2) {
                        return o1.getCustomerName().compareTo(o2.getCustomerName());
                    }
                });
                customerProfileWorkbook = setDatatoCustomerProfileExcel(customerProfileWorkbook, customersDetails, custNameMap);
            }

            // The finished workbook is returned as a Base64 string in the response data.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            String excel = null;
            customerProfileWorkbook.write(outputStream);
            byte[] bytes = outputStream.toByteArray();
            if (bytes != null) {
                excel = Base64.getEncoder().encodeToString(bytes);
            }
            responseDto.setStatus(true);
            responseDto.setStatusCode(200);
            responseDto.setData(excel);

        } catch (Exception e) {
            MYLOGGER.error("Pricing | ExcelService | getCustomerProfileExcel | Message : " + e.getMessage());
            responseDto.setMessage(e.getLocalizedMessage());
            responseDto.setStatus(false);
            responseDto.setStatusCode(500);
        }
        MYLOGGER.info("Pricing | ExcelService | getCustomerProfileExcel | Completed Successfully");
        return responseDto;
    }

    /**
     * Fills the template with one block per customer in list order and returns the same workbook.
     */
    private XSSFWorkbook setDatatoCustomerProfileExcel(XSSFWorkbook excelTemplateWorkbook, List<CustomerProfilesDto> customerDataList, Map<String,String> custNameMap) throws NoResultFault, NonUniqueRecordFault {
        MYLOGGER.info("Pricing | ExcelService | setDatatoCustomerProfileExcel | Begins ");
        HashMap<Integer, Integer> sheetRowCount = new HashMap<Integer, Integer>();

        // Row offsets for the supply chain, value chain, exchange rate and miscellaneous sheets.
        int sheet4Count = 0;
        int sheet5Count = 0;
        int sheet6Count = 0;
        int sheet7Count = 0;

        // This is the zero-based position of the customer in the sorted list.
        int customerCount = 0;

        // The lookups and currency pairs are fetched once and shared by every customer in the
        // loop.
        UILookUpDto lookUpDto = (UILookUpDto) getDropDownsByModuleName("customer_profile").getData();
        ResponseDto responseDto = masterDataFacadeLocal.getListOfCurrencies();
        List<CurrenciesPair> currenciesPairList = (List<CurrenciesPair>) responseDto.getData();

        for (CustomerProfilesDto dto : customerDataList) {
            CustomerMasterDto customerMasterDto = masterDataFacadeLocal.getCustomerDataByCustomerId(dto.getCustomerId());
            Object[] objArray = masterDataFacadeLocal.getSectorDetailsByCustomerId(dto.getCustomerId());
            String sector = ""; // stays empty when no sector details are found
            if (objArray != null) {
                // Index 1 of the sector details holds the sector name. A null value becomes an
                // empty string.
                sector = (String) objArray[1] == null ? "" : (String) objArray[1];
            }
            // These offsets are the total rows that earlier customers wrote to sheets 4 to 7, so
            // each customer's rows start right after the previous ones. They are stored before the
            // call and increased after it. For example, if the first customer has 3 supply chain
            // rows and the second has 2, the second customer starts at sheet 4 offset 3 and the
            // third at offset 5.
            sheetRowCount.put(4, sheet4Count);
            sheetRowCount.put(5, sheet5Count);
            sheetRowCount.put(6, sheet6Count);
            sheetRowCount.put(7, sheet7Count);
            excelTemplateWorkbook = setDataForSingleCustomerInExcel(excelTemplateWorkbook, dto, customerCount, customerMasterDto, sheetRowCount, lookUpDto, currenciesPairList, custNameMap.get(dto.getCustomerId()), sector);
            if (!ServicesUtil.isEmpty(dto.getCustomerSupplyChainStrengthDtoList())) {
                sheet4Count = sheet4Count + dto.getCustomerSupplyChainStrengthDtoList().size();
            }
            // Unlike the other three sheets, the value chain list has no empty check here, so
            // every customer must carry a non-null list.
            sheet5Count = sheet5Count + dto.getCustomerValueChainActivitiesDtoList().size();
            if (!ServicesUtil.isEmpty(dto.getCustomerExchangeRateDtoList())) {
                sheet6Count = sheet6Count + dto.getCustomerExchangeRateDtoList().size();
            }
            if (!ServicesUtil.isEmpty(dto.getMiscellaneousDtoList())) {
                sheet7Count = sheet7Count + dto.getMiscellaneousDtoList().size();
            }
            customerCount++;
        }
        MYLOGGER.info("Pricing | ExcelService | setDatatoCustomerProfileExcel | Completed Successfully ");
        return excelTemplateWorkbook;
    }


}
