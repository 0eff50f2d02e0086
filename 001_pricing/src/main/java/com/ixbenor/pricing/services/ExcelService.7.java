package com.ixbenor.pricing.services;

import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginPerCustomerDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginNodeDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginPerSectorAndOwnerDto;
import com.ixbenor.pricing.margin.services.CommodityMarginServiceLocal;
import com.ixbenor.pricing.master.services.CustomerDetailsFacadeLocal;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.utilities.dto.ExcelMasterConfigDto;
import com.ixbenor.pricing.utilities.services.ExcelTemplateServiceLocal;
import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * This service fills Excel margin templates with data and, for the customer export, returns the
 * file as Base64 text.
 */
@Service
@Transactional
public class ExcelService implements ExcelServiceLocal {

    private final Logger MYLOGGER = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private ExcelTemplateServiceLocal excelTemplateServiceLocal;

    @Autowired
    private CustomerDetailsFacadeLocal customerDetailsFacadeLocal;

    @Autowired
    private CommodityMarginServiceLocal commodityMarginServiceLocal;

    /**
     * This fills the commodity sector margin template with one row per margin node and returns the
     * same workbook instance. A null DTO or a null node list leaves the workbook untouched and
     * unprotected.
     */
    public XSSFWorkbook setDataToCommoditySectorMarginExcel(XSSFWorkbook workbook, CommoditySectorMarginPerSectorAndOwnerDto commoditySectorMarginPerSectorAndOwnerDto) {
        MYLOGGER.info("Pricing | ExcelService | setDataToCommoditySectorMarginExcel | Begins");
        int rowCount = 0;
        int columnCount = 0;
        XSSFRow row = null;
        XSSFCell cell = null;
        // Dates are written as MM-dd-yyyy text, not as Excel date values, so they sort as strings
        // under the filter.
        DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        XSSFCellStyle lockedCellStyle = workbook.createCellStyle();
        lockedCellStyle.setLocked(true);

        XSSFCellStyle unlockedStyle = workbook.createCellStyle();
        unlockedStyle.setLocked(false);

        XSSFCellStyle formulaCell = workbook.createCellStyle();
        formulaCell.setLocked(false);

        try {
            if (commoditySectorMarginPerSectorAndOwnerDto != null && commoditySectorMarginPerSectorAndOwnerDto.getCommoditySectorMarginNodeDtoList() != null) {
                // Rows 0 to 5 come from the template, and node rows start at index 6.
                rowCount = 6;
                XSSFSheet sheet = workbook.getSheetAt(0);

                // Rows 1 to 3 of the template must hold string cells in column 0 containing the
                // {commodity}, {sector} and {SO} placeholders. A missing row or cell throws, which
                // ends the method through the catch below.
                row = sheet.getRow(1);
                cell = row.getCell(0);
                cell.setCellValue(commoditySectorMarginPerSectorAndOwnerDto.getCommodityId() != null ? cell.getStringCellValue().replace("{commodity}", commoditySectorMarginPerSectorAndOwnerDto.getCommodityId()) : cell.getStringCellValue().replace("{commodity}", "NA"));

                row = sheet.getRow(2);
                cell = row.getCell(0);
                // A null sector id or "ALL SECTORS" in any case prints the literal text. Any other
                // id is resolved to its sector name through the customer details facade.
                cell.setCellValue(commoditySectorMarginPerSectorAndOwnerDto.getSectorId() != null && !commoditySectorMarginPerSectorAndOwnerDto.getSectorId().equalsIgnoreCase("ALL SECTORS") ? cell.getStringCellValue().replace("{sector}", customerDetailsFacadeLocal.getSectorBySectorId(commoditySectorMarginPerSectorAndOwnerDto.getSectorId()).getSectorName()) : cell.getStringCellValue().replace("{sector}", "ALL SECTORS"));

                row = sheet.getRow(3);
                cell = row.getCell(0);
                cell.setCellValue(commoditySectorMarginPerSectorAndOwnerDto.getSourcingOwnerId() != null ? cell.getStringCellValue().replace("{SO}", commoditySectorMarginPerSectorAndOwnerDto.getSourcingOwnerId()) : cell.getStringCellValue().replace("{SO}", "ALL"));

                for (CommoditySectorMarginNodeDto marginNodeDto : commoditySectorMarginPerSectorAndOwnerDto.getCommoditySectorMarginNodeDtoList()) {
                    row = sheet.createRow(rowCount++);
                    columnCount = 0;

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getSubCommodityNameExcel());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getAttribute1NameExcel());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getAttribute2NameExcel());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getAttribute3NameExcel());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getAttribute4NameExcel());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    // Numeric values are written as text, and a null value gives an empty string
                    // rather than a blank cell.
                    cell.setCellValue(marginNodeDto.getMargin() != null ? marginNodeDto.getMargin().toString() : "");
                    // Both counters were post-incremented when the row and cell were created, so
                    // rowCount - 1 and columnCount - 1 address the cell just made. For the first
                    // node the row index passed is 6 and the column index is 5, which is column F.
                    excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1, columnCount - 1, columnCount - 1, 0);
                    cell.setCellStyle(unlockedStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassAMargin() != null ? marginNodeDto.getRevClassAMargin().toString() : "");
                    excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1, columnCount - 1, columnCount - 1, 0);
                    cell.setCellStyle(unlockedStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassBMargin() != null ? marginNodeDto.getRevClassBMargin().toString() : "");
                    excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1, columnCount - 1, columnCount - 1, 0);
                    cell.setCellStyle(unlockedStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassCMargin() != null ? marginNodeDto.getRevClassCMargin().toString() : "");
                    excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1, columnCount - 1, columnCount - 1, 0);
                    cell.setCellStyle(unlockedStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassAMarginCF() != null ? marginNodeDto.getRevClassAMarginCF().toString() : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassBMarginCF() != null ? marginNodeDto.getRevClassBMarginCF().toString() : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassCMarginCF() != null ? marginNodeDto.getRevClassCMarginCF().toString() : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassAMarginInheritLevel() != null ? String.valueOf(marginNodeDto.getRevClassAMarginInheritLevel()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassBMarginInheritLevel() != null ? String.valueOf(marginNodeDto.getRevClassBMarginInheritLevel()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassCMarginInheritLevel() != null ? String.valueOf(marginNodeDto.getRevClassCMarginInheritLevel()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getType());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getCommodityId());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getSectorId());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getSourcingOwner());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getLevel() != null ? String.valueOf(marginNodeDto.getLevel()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getPartCount() != null ? String.valueOf(marginNodeDto.getPartCount()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getStatus());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getStartDate() != null ? dateFormat.format(marginNodeDto.getStartDate()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getEndDate() != null ? dateFormat.format(marginNodeDto.getEndDate()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getCreatedOn() != null ? dateFormat.format(marginNodeDto.getCreatedOn()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getCreatedBy());
                    cell.setCellStyle(lockedCellStyle);

                    // leave two columns empty before the hidden detail columns
                    columnCount = columnCount + 2;
                    cell = row.createCell(columnCount++);
                    // This is a locked copy of the same margin written to the editable column F.
                    cell.setCellValue(marginNodeDto.getMargin() != null ? marginNodeDto.getMargin().toString() : "");
                    excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1, columnCount - 1, columnCount - 1, 0);
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getMarginLevel() != null ? String.valueOf(marginNodeDto.getMarginLevel()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getOwner());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getCommoditySectorMarginMaintenanceId());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getVersionId());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getNodeId());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getNodeName());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getParent());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassASectorCF() != null ? marginNodeDto.getRevClassASectorCF().toString() : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassBSectorCF() != null ? marginNodeDto.getRevClassBSectorCF().toString() : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassCSectorCF() != null ? marginNodeDto.getRevClassCSectorCF().toString() : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getMarginInheritLevel() != null ? marginNodeDto.getMarginInheritLevel().toString() : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getDivisionId() != null ? marginNodeDto.getDivisionId().toString() : "");
                    cell.setCellStyle(lockedCellStyle);
                }
                sheet.setAutoFilter(CellRangeAddress.valueOf("A6:I" + rowCount));
                // This keeps the auto filter usable once the sheet is protected below.
                sheet.lockAutoFilter(false);

                // After protection only cells given unlockedStyle can be edited: the margin and
                // the three rev class margins in columns F to I. Every other written cell uses
                // lockedCellStyle.
                sheet.protectSheet("password");

                // columnCount holds the width of the last row written, which is 41 when any node
                // exists. With an empty list it is 0 and no column is sized.
                for (int i = 0; i < columnCount; i++) {
                    sheet.autoSizeColumn(i);
                }
                // This freezes the first five columns, which hold the sub commodity and attribute
                // names, and rows 0 to 5, so both stay visible while scrolling.
                sheet.createFreezePane(5, 6);
            }
        } catch (Exception e) {
            MYLOGGER.error("ExcelService | setDataToCommoditySectorMarginExcel | Error " + e.getMessage());
        }
        MYLOGGER.info("Pricing | ExcelService | setDataToCommoditySectorMarginExcel | Completed Successfully");
        return workbook;
    }

    @Override
    public ResponseDto getCommodityCustomerMarginExcel(CommodityCustomerMarginPerCustomerDto customerMarginPerCustomerDto) {
        MYLOGGER.info("Pricing | ExcelService | customerMarginPerCustomerDto | Begins");
        ResponseDto responseDto = new ResponseDto();
        String excel = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            if (customerMarginPerCustomerDto != null) {
                ExcelMasterConfigDto configDto = excelTemplateServiceLocal.getExcelTemplateData("Comm_Margin_Customer");
                XSSFWorkbook workbook = excelTemplateServiceLocal.getExcelBaseTemplate(configDto);
                workbook = setDataToCommodityCustomerMarginExcel(workbook, commodityMarginServiceLocal.exportCommodityDetailsForCustomer(customerMarginPerCustomerDto, customerMarginPerCustomerDto.getVersionId()));
                // The workbook is serialized only into memory, so the whole file is held as a byte
                // array and then as a Base64 string, which grows it by a third.
                workbook.write(outputStream);
                byte[] bytes = outputStream.toByteArray();
                if (bytes != null) {
                    excel = Base64.getEncoder().encodeToString(bytes);
                }
                responseDto.setStatus(true);
                responseDto.setStatusCode(200);
                responseDto.setData(excel);
            }
        } catch (Exception e) {
            MYLOGGER.error("ExcelService | getCommodityCustomerMarginExcel | Error " + e.getMessage());
            responseDto.setMessage(e.getLocalizedMessage());
            responseDto.setStatus(false);
            responseDto.setStatusCode(500);
        }
        MYLOGGER.info("Pricing | ExcelService | customerMarginPerCustomerDto | Completed Successfully");
        return responseDto;
    }
}
