package com.ixbenor.pricing.services;

import com.ixbenor.pricing.margin.dto.CustomerMarginPerSupplierDto;
import com.ixbenor.pricing.margin.services.CustomerMarginServiceLocal;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.utilities.dto.ExcelMasterConfigDto;
import com.ixbenor.pricing.utilities.services.ExcelTemplateServiceLocal;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ExcelService implements ExcelServiceLocal {
    private final Logger MYLOGGER = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private ExcelTemplateServiceLocal excelTemplateServiceLocal;

    @Autowired
    private CustomerMarginServiceLocal customerMarginServiceLocal;

    /**
     * Turns null into an empty string so cells never get the text "null".
     */
    private String checkNullAndFormat(Object data) {
        if (data != null) {
            return String.valueOf(data);
        }
        return ("");
    }

    /**
     * True only for null; an empty string or zero counts as present.
     */
    private boolean isEmpty(Object data) {
        if (data != null) {
            return false;
        }
        return true;
    }

    /**
     * Builds the customer margin Excel file (general or CRP template) and returns it Base64-encoded.
     */
    @Override
    public ResponseDto getCustomerMarginExcel(CustomerMarginPerSupplierDto customerMarginPerSupplierDto) {
        MYLOGGER.info("Pricing | ExcelService | getCustomerMarginExcel | Begins ");
        ResponseDto responseDto = new ResponseDto();
        String excel = null;
        // Holds the whole workbook in memory, so the Base64 text is about four thirds of the file
        // size.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // A null DTO skips building and still returns status true, code 200 and null data, so
            // callers must check the data itself.
            if (customerMarginPerSupplierDto != null) {
                // False picks the general template and true picks the CRP one; both branches then
                // fill, write and encode the same way.
                if (!customerMarginPerSupplierDto.getIsCrp()) {
                    ExcelMasterConfigDto configDto = excelTemplateServiceLocal.getExcelTemplateData("Customer_Margin_General");
                    XSSFWorkbook workbook = excelTemplateServiceLocal.getExcelBaseTemplate(configDto);
                    System.err.println("customerMarginPerSupplierDto:" + customerMarginPerSupplierDto);
                    workbook = this.setDatatoCustomerMarginExcel(workbook, customerMarginServiceLocal.makeInputForExcel(customerMarginPerSupplierDto));
                    workbook.write(outputStream);
                    byte[] bytes = outputStream.toByteArray();
                    if (bytes != null) {
                        excel = Base64.getEncoder().encodeToString(bytes);
                    }
                } else {
                    System.err.println("is Crp True:");
                    ExcelMasterConfigDto configDto = excelTemplateServiceLocal.getExcelTemplateData("Customer_Margin_CRP");
                    XSSFWorkbook workbook = excelTemplateServiceLocal.getExcelBaseTemplate(configDto);
                    workbook = this.setDatatoCustomerMarginExcel(workbook, customerMarginServiceLocal.makeInputForExcel(customerMarginPerSupplierDto));
                    workbook.write(outputStream);
                    byte[] bytes = outputStream.toByteArray();
                    if (bytes != null) {
                        excel = Base64.getEncoder().encodeToString(bytes);
                    }
                }
            }
            responseDto.setStatus(true);
            responseDto.setStatusCode(200);
            responseDto.setData(excel);
        }catch (Exception e) {
            MYLOGGER.error("Pricing | ExcelService | getCustomerMarginExcel | " + "Message : " + e.getMessage());
            responseDto.setMessage(e.getLocalizedMessage());
            responseDto.setStatus(false);
            responseDto.setStatusCode(500);
        }
        MYLOGGER.info("Pricing | ExcelService | getCustomerMarginExcel | Completed Successfully ");
        return responseDto;
    }


}
