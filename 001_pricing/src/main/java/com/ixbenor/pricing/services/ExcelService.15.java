package com.ixbenor.pricing.services;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.services.helpers.CompleteSummaryReportDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SummaryDataDto;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ExcelService implements ExcelServiceLocal {

  /**
   * Builds a one-sheet workbook for the given summary type, with the title in row 0, group bands
   * in row 1, column headers in row 2 and data from row 3. Sector Summary adds five status columns
   * after Lead, and GCM Summary - Customer Level adds Division, Sector and SCDM before those.
   */
  private XSSFWorkbook createSummaryExcelAndSetData(String excelType, CompleteSummaryReportDto completeSummaryReportDto) {
    // SimpleDateFormat holds mutable state and cannot be shared between threads; it is created
    // once per call and used only within it.
    DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    XSSFWorkbook workbook = new XSSFWorkbook();
    XSSFSheet sheet = workbook.createSheet("Priceworkbook " + excelType);
    // Maps header text to its column index; the band and merges in row 1 read the group start
    // columns from it.
    Map<String, Integer> squenceMap = new HashMap<>();
    int columnSize = 0;
    /* For Division and Sector Sumamry */
    Boolean isFourthRowExists = Boolean.FALSE;

    XSSFCellStyle firstRowCellStyle = workbook.createCellStyle();
    firstRowCellStyle.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
    firstRowCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

    XSSFCellStyle secondRowCellStyle = workbook.createCellStyle();
    secondRowCellStyle.setFillForegroundColor(IndexedColors.CORNFLOWER_BLUE.getIndex());
    secondRowCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    secondRowCellStyle.setBorderBottom(BorderStyle.THIN);
    secondRowCellStyle.setBorderTop(BorderStyle.THIN);
    secondRowCellStyle.setBorderLeft(BorderStyle.THIN);
    secondRowCellStyle.setBorderRight(BorderStyle.THIN);
    secondRowCellStyle.setAlignment(HorizontalAlignment.CENTER);

    XSSFCellStyle thirdRowCellStyle = workbook.createCellStyle();
    thirdRowCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
    thirdRowCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    thirdRowCellStyle.setBorderBottom(BorderStyle.THIN);
    thirdRowCellStyle.setBorderTop(BorderStyle.THIN);
    thirdRowCellStyle.setBorderLeft(BorderStyle.THIN);
    thirdRowCellStyle.setBorderRight(BorderStyle.THIN);

    XSSFCellStyle thirdRowCellStyle2 = workbook.createCellStyle();
    thirdRowCellStyle2.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
    thirdRowCellStyle2.setFillPattern(FillPatternType.SOLID_FOREGROUND);

    XSSFCellStyle fifthRowCellStyle = workbook.createCellStyle();
    fifthRowCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
    fifthRowCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

    // Create a font
    XSSFFont font = workbook.createFont();
    font.setBold(true);
    firstRowCellStyle.setFont(font);
    secondRowCellStyle.setFont(font);
    thirdRowCellStyle.setFont(font);
    thirdRowCellStyle2.setFont(font);
    fifthRowCellStyle.setFont(font);

    Row firstRow = sheet.createRow(0);
    Cell fisrtRowCell0 = firstRow.createCell(0);
    fisrtRowCell0.setCellValue(excelType);
    fisrtRowCell0.setCellStyle(firstRowCellStyle);

    Row secondRow = sheet.createRow(1);
    Row thirdRow = sheet.createRow(2);

    // The test is reversed: it is true when excelType is the whole label or any trailing part of
    // it, so "Summary" alone would take the Division branch. The data loop repeats these checks in
    // the same order, so a given type picks the same branch in both places.
    if ("Division Summary".endsWith(excelType)) {
      Row fifthRow = sheet.createRow(4);
      getCellWithValueAndStyle(thirdRow, columnSize, "Division", thirdRowCellStyle2);
      getCellWithValueAndStyle(fifthRow, 0, "Sector", fifthRowCellStyle);
      squenceMap.put("Division", columnSize);
      isFourthRowExists = Boolean.TRUE;
    } else if ("Sector Summary".endsWith(excelType)) {
      Row fifthRow = sheet.createRow(4);
      getCellWithValueAndStyle(thirdRow, columnSize, "Sector", thirdRowCellStyle2);
      getCellWithValueAndStyle(fifthRow, 0, "Customer", fifthRowCellStyle);
      squenceMap.put("Sector", columnSize);
      isFourthRowExists = Boolean.TRUE;
    } else if ("GCM Summary - Division Level".endsWith(excelType)) {
      getCellWithValueAndStyle(thirdRow, columnSize, "Division", thirdRowCellStyle2);
      squenceMap.put("Division", columnSize);
    } else if ("GCM Summary - Customer Level".endsWith(excelType)) {
      getCellWithValueAndStyle(thirdRow, columnSize, "Customers", thirdRowCellStyle2);
      squenceMap.put("Customers", columnSize);
    }

    // This runs for every type, so Lead is always at column 1. For a type that matches none of the
    // branches above, column 0 gets no header.
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Lead", thirdRowCellStyle2);
    squenceMap.put("Lead", columnSize);
    if ("Sector Summary".endsWith(excelType) || "GCM Summary - Customer Level".endsWith(excelType)) {
      if ("GCM Summary - Customer Level".endsWith(excelType)) {
        columnSize++;
        getCellWithValueAndStyle(thirdRow, columnSize, "Division", thirdRowCellStyle2);
        squenceMap.put("Division", columnSize);
        columnSize++;
        getCellWithValueAndStyle(thirdRow, columnSize, "Sector", thirdRowCellStyle2);
        squenceMap.put("Sector", columnSize);
        columnSize++;
        getCellWithValueAndStyle(thirdRow, columnSize, "SCDM", thirdRowCellStyle2);
        squenceMap.put("SCDM", columnSize);
      }
      columnSize++;
      getCellWithValueAndStyle(thirdRow, columnSize, "Pricing Cycle Frequency", thirdRowCellStyle2);
      squenceMap.put("Pricing Cycle Frequency", columnSize);
      columnSize++;
      getCellWithValueAndStyle(thirdRow, columnSize, "Last WB Generated", thirdRowCellStyle2);
      squenceMap.put("Last WB Generated", columnSize);
      columnSize++;
      getCellWithValueAndStyle(thirdRow, columnSize, "Workbook Submitted", thirdRowCellStyle2);
      squenceMap.put("Workbook Submitted", columnSize);

      columnSize++;
      getCellWithValueAndStyle(thirdRow, columnSize, "Was Workbook Re-opened", thirdRowCellStyle2);
      squenceMap.put("Was Workbook Re-opened", columnSize);
      columnSize++;
      getCellWithValueAndStyle(thirdRow, columnSize, "Customer Agr Loaded", thirdRowCellStyle2);
      squenceMap.put("Customer Agr Loaded", columnSize);
    }
    // From here on positions depend on the type: Part Count is at column 2 for Division Summary
    // and GCM Summary - Division Level, 7 for Sector Summary and 10 for GCM Summary - Customer
    // Level.
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Part Count", thirdRowCellStyle2);
    squenceMap.put("Part Count", columnSize);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Forecast Cost Change", thirdRowCellStyle2);
    squenceMap.put("Forecast Cost Change", columnSize);

    columnSize++;
    // Value columns from here on take the bordered style; the descriptive columns before them use
    // the borderless variant.
    getCellWithValueAndStyle(thirdRow, columnSize, "Extd STD Cost", thirdRowCellStyle);
    squenceMap.put("Extd STD Cost", columnSize);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Extd PP2", thirdRowCellStyle);
    squenceMap.put("Extd PP2", columnSize);
    columnSize++;
    // Each Delta key is overwritten by every later group, so the map keeps only the last pair,
    // columns 21 and 22 in Division Summary. The group bands below reach the deltas through
    // offsets from each group's first column instead.
    squenceMap.put("Delta (SPV %)", columnSize);
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV %)", thirdRowCellStyle);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV $)", thirdRowCellStyle);
    squenceMap.put("Delta (SPV $)", columnSize);

    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "CM Proposal (PP2)", thirdRowCellStyle);
    squenceMap.put("CM Proposal (PP2)", columnSize);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV %)", thirdRowCellStyle);
    squenceMap.put("Delta (SPV %)", columnSize);
    columnSize++;
    squenceMap.put("Delta (SPV $)", columnSize);
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV $)", thirdRowCellStyle);

    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "SCDM Proposal", thirdRowCellStyle);
    squenceMap.put("SCDM Proposal", columnSize);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV %)", thirdRowCellStyle);
    squenceMap.put("Delta (SPV %)", columnSize);
    columnSize++;
    squenceMap.put("Delta (SPV $)", columnSize);
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV $)", thirdRowCellStyle);

    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Customer Proposal", thirdRowCellStyle);
    squenceMap.put("Customer Proposal", columnSize);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV %)", thirdRowCellStyle);
    squenceMap.put("Delta (SPV %)", columnSize);
    columnSize++;
    squenceMap.put("Delta (SPV $)", columnSize);
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV $)", thirdRowCellStyle);

    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Customer Agreemant", thirdRowCellStyle);
    squenceMap.put("Customer Agreemant", columnSize);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV %)", thirdRowCellStyle);
    squenceMap.put("Delta (SPV %)", columnSize);
    columnSize++;
    squenceMap.put("Delta (SPV $)", columnSize);
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV $)", thirdRowCellStyle);

    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Re-opened Changes", thirdRowCellStyle);
    squenceMap.put("Re-opened Changes", columnSize);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV %)", thirdRowCellStyle);
    squenceMap.put("Delta (SPV %)", columnSize);
    columnSize++;
    squenceMap.put("Delta (SPV $)", columnSize);
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV $)", thirdRowCellStyle);

    // Row 1 groups the value columns: System spans four columns and each later group spans three.
    // The blank cells get the same style so fill and borders run along the whole merged span.
    getCellWithValueAndStyle(secondRow, squenceMap.get("Extd STD Cost"),
        "System", secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Extd STD Cost") + 1,
        null, secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Extd STD Cost") + 2,
        null, secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Extd STD Cost") + 3,
        null, secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("CM Proposal (PP2)"),
        "CM Proposals", secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("CM Proposal (PP2)") + 1,
        null, secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("CM Proposal (PP2)") + 2,
        null, secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("SCDM Proposal"), "SCDM Team Proposal",
        secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("SCDM Proposal") + 1,
        null, secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("SCDM Proposal") + 2,
        null, secondRowCellStyle);

    getCellWithValueAndStyle(secondRow, squenceMap.get("Customer Proposal"), "SCDM team Final",
        secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Customer Proposal") + 1, null,
        secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Customer Proposal") + 2, null,
        secondRowCellStyle);

    getCellWithValueAndStyle(secondRow, squenceMap.get("Customer Agreemant"),
        "SCDM Team-Customer Agreement", secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Customer Agreemant") + 1, null,
        secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Customer Agreemant") + 2, null,
        secondRowCellStyle);

    getCellWithValueAndStyle(secondRow, squenceMap.get("Re-opened Changes"),
        "Re-opened Changes", secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Re-opened Changes") + 1,
        null, secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Re-opened Changes") + 2,
        null, secondRowCellStyle);

    if ("Division Summary".endsWith(excelType) || "Sector Summary".endsWith(excelType)) {
      // The sub-header row spans the full width, like the title in row 0.
      sheet.addMergedRegion(new CellRangeAddress(4, 4, 0, columnSize));
    }
    // POI rejects a merged region that overlaps one already added, so the row 1 spans below must
    // stay disjoint. columnSize still holds the last column index here, 22 for Division Summary.
    sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, columnSize));
    // Merges the blank part of row 1 to the left of the System band, columns 0 to 3 for Division
    // Summary.
    sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, squenceMap.get("Extd STD Cost") - 1));
    sheet.addMergedRegion(new CellRangeAddress(1, 1, squenceMap.get("Extd STD Cost"),
        squenceMap.get("Extd STD Cost") + 3));
    sheet.addMergedRegion(new CellRangeAddress(1, 1, squenceMap.get("CM Proposal (PP2)"),
        squenceMap.get("CM Proposal (PP2)") + 2));
    sheet.addMergedRegion(new CellRangeAddress(1, 1, squenceMap.get("SCDM Proposal"),
        squenceMap.get("SCDM Proposal") + 2));

    sheet.addMergedRegion(new CellRangeAddress(1, 1, squenceMap.get("Customer Proposal"),
        squenceMap.get("Customer Proposal") + 2));
    sheet.addMergedRegion(new CellRangeAddress(1, 1, squenceMap.get("Customer Agreemant"),
        squenceMap.get("Customer Agreemant") + 2));
    sheet.addMergedRegion(new CellRangeAddress(1, 1, squenceMap.get("Re-opened Changes"),
        squenceMap.get("Re-opened Changes") + 2));

    if (!ServicesUtil.isEmpty(completeSummaryReportDto.getSummaryDataDto())) {
      // Rows 0 to 2 hold the title, the group band and the column headers, so data starts at index
      // 3.
      int rowCount = 3;
      int dataColumnCount = 0;
      List<SummaryDataDto> summaryDataDtoList = completeSummaryReportDto.getSummaryDataDto();
      if (!ServicesUtil.isEmpty(summaryDataDtoList)) {
        // For these two types the first entry is held back from sorting, because it is the one
        // printed above the sub-header at row index 4.
        if ("Sector Summary".endsWith(excelType) || "Division Summary".endsWith(excelType)) {
          // The first entry stays on top; the rest is sorted by name
          SummaryDataDto firstObject = summaryDataDtoList.get(0);
          summaryDataDtoList.remove(0);
          // Collections.sort is stable, so entries with equal names keep their incoming order.
          Collections.sort(summaryDataDtoList,
              new Comparator<SummaryDataDto>() {
                @Override
                public int compare(SummaryDataDto o1, SummaryDataDto o2) {
                  return o1.getName().compareTo(o2.getName());
                }
              });
          // Put back at index 0 so the loop below still writes it first.
          summaryDataDtoList.add(0, firstObject);
        } else {
          Collections.sort(summaryDataDtoList,
              new Comparator<SummaryDataDto>() {
                @Override
                public int compare(SummaryDataDto o1, SummaryDataDto o2) {
                  return o1.getName().compareTo(o2.getName());
                }
              });
        }
      }

      // Columns here must follow the same order and the same type branches as the header row built
      // above. A header column added without a matching increment here shifts every later value
      // one cell off.
      for (SummaryDataDto summaryDataDto : completeSummaryReportDto.getSummaryDataDto()) {

        // Row index 4 holds the Sector or Customer sub-header for Division and Sector Summary, so
        // it is skipped once. With three entries the rows land at 3, 5 and 6, which leaves the
        // first entry above the sub-header.
        if (isFourthRowExists && rowCount == 4) {
          rowCount++;
        }
        Row row = sheet.createRow(rowCount);

        if ("Division Summary".endsWith(excelType)) {
          getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getName()), null);
        } else if ("Sector Summary".endsWith(excelType)) {
          getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getName()), null);
        } else if ("GCM Summary - Division Level".endsWith(excelType)) {
          getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getName()), null);
        } else if ("GCM Summary - Customer Level".endsWith(excelType)) {
          getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getName()), null);
        }
        dataColumnCount++;
        getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getLead()), null);

        if ("Sector Summary".endsWith(excelType) || "GCM Summary - Customer Level".endsWith(excelType)) {
          if ("GCM Summary - Customer Level".endsWith(excelType)) {
            dataColumnCount++;
            getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getDivision()), null);
            dataColumnCount++;
            getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getSector()), null);
            dataColumnCount++;
            getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getScdm()), null);
          }

          dataColumnCount++;
          getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getPricingCycleFreq()),
              null);
          dataColumnCount++;
          // A missing date is written as empty text instead of being skipped, unlike the numeric
          // columns below.
          getCellWithValueAndStyle(row, dataColumnCount,
              summaryDataDto.getLastWBGeneratedDate() != null ? dateFormat.format(summaryDataDto.getLastWBGeneratedDate())
                  : "", null);
          dataColumnCount++;
          getCellWithValueAndStyle(row, dataColumnCount,
              summaryDataDto.getWBSubMittedDate() != null ? dateFormat.format(summaryDataDto.getWBSubMittedDate()) : "",
              null);
          dataColumnCount++;
          getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getWbReOpened()), null);
          dataColumnCount++;
          getCellWithValueAndStyle(row, dataColumnCount,
              summaryDataDto.getCustomerAgreementReLoadedDate() != null
                  ? dateFormat.format(summaryDataDto.getCustomerAgreementReLoadedDate()) : "",
              null);
        }

        // A null value writes no cell, but the counter still advances so later values keep their
        // columns.
        dataColumnCount++;
        if (summaryDataDto.getPartcount() != null) {
          // Numbers are passed in their String.valueOf form; a Double 12.5 becomes "12.5".
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getPartcount()), null);
        }
        dataColumnCount++;
        if (summaryDataDto.getNoOfForeCastCostsChanged() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getNoOfForeCastCostsChanged()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getSystemExtdStdCost() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getSystemExtdStdCost()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getSystemExtdPP2() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getSystemExtdPP2()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getSystemDeltaPercentage() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getSystemDeltaPercentage()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getSystemDeltaPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getSystemDeltaPrice()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCmSuggPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getCmSuggPrice()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCmDeltaPercentage() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getCmDeltaPercentage()),
              null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCmDeltaPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getCmDeltaPrice()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getScdmSuggPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getScdmSuggPrice()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getScdmDeltaPercentage() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getScdmDeltaPercentage()),
              null);
        }

        dataColumnCount++;
        if (summaryDataDto.getScdmDeltaPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getScdmDeltaPrice()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCustomerSuggPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getCustomerSuggPrice()),
              null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCustomerSuggDeltaPercentage() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getCustomerSuggDeltaPercentage()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCustomerSuggDeltaPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getCustomerSuggDeltaPrice()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCustomerAgreedPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getCustomerAgreedPrice()),
              null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCustomerAgreedDeltaPercentage() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getCustomerAgreedDeltaPercentage()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCustomerAgreedDeltaPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getCustomerAgreedDeltaPrice()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getReOpenedChanges() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getReOpenedChanges()),
              null);
        }

        dataColumnCount++;
        if (summaryDataDto.getReOpenedChangesDeltaPercentage() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getReOpenedChangesDeltaPercentage()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getReOpenedChangesDeltaPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getReOpenedChangesDeltaPrice()), null);
        }
        // Reset so the next row starts again at column 0.
        dataColumnCount = 0;
        rowCount++;
      }
    }
    // Turns the last column index into a column count, 23 for Division Summary, so the loop sizes
    // every column including the last.
    columnSize++;
    for (int i = 0; i < columnSize; i++) {
      sheet.autoSizeColumn(i);
    }
    return workbook;
  }

}
