package com.ixbenor.pricing.services;

import com.ixbenor.pricing.model.config.ServicesUtil;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ExcelService implements ExcelServiceLocal {

    /**
     * squenceMap maps a data key, or a key with a ":CAL" or ":OLD" suffix, to a zero-based column
     * index. scdmMap maps an SCDM code to its label. Rows are written top-down from
     * headerRowCount. An excelType other than the three handled still writes rows but adds no
     * validation.
     */
    private void setDataToWorkbookExcel(SXSSFWorkbook workbook, List<Map<String, Object>> dataList,
            Map<String, Integer> squenceMap, int columnSize, Map<Integer, String> scdmMap, String excelType,
            List<String> booleanColumns, List<String> dateColumns, List<String> decimalColumns) {

        // The workbook must already contain a sheet at index 0.
        SXSSFSheet sheet = workbook.getSheetAt(0);
        int size = dataList.size();
        // data rows start below the header rows
        int headerRowCount = 5;

        // One shared unlocked style is used for every editable cell. Creating a style per cell
        // would run into the workbook's cell-style limit. Unlocking only matters once the sheet is
        // protected.
        CellStyle editableCellStyle = workbook.createCellStyle();

        editableCellStyle.setLocked(false);

        for (int j = 0; j < size; j++) {
            Set<Map.Entry<String, Object>> entrySet = dataList.get(j).entrySet();
            Row row = sheet.createRow(headerRowCount + j);
            for (Map.Entry<String, Object> entry : entrySet) {
                Cell cell = null;
                if (squenceMap.get(entry.getKey()) != null) {
                    //SCDM_REASON flow
                    if ((!entry.getKey().equals("SCDM_REASON")) && (!entry.getKey().equals("LAST_CYCLE_SCDM_REASON"))) {
                        if (booleanColumns.contains(entry.getKey())) {
                            // Only a value whose text is "1", ignoring case, becomes "Yes".
                            // Anything else, including null, becomes "No".
                            cell = getCellWithValue(row, squenceMap.get(entry.getKey()), (entry.getValue() != null && String.valueOf(
                                    entry.getValue()).equalsIgnoreCase("1")) ? "Yes" : "No");
                        } else if (dateColumns.contains(entry.getKey())) {
                            cell = getCellWithValue(row, squenceMap.get(entry.getKey()), convertObjectData(entry.getValue()));
                        } else if (decimalColumns.contains(entry.getKey())) {
                            cell = getCellWithValue(row, squenceMap.get(entry.getKey()), formateDecimalForWorkbook(entry.getValue()));
                            if ((excelType.equals("General Price")) || (excelType.equals("Customer Restricted Price"))) {

                                if (entry.getKey().equalsIgnoreCase("LAST_CYCLE_FINAL_PRICE")) {
                                    // Certain decimal columns are also copied into a parallel
                                    // "<key>:CAL" column for this excel type. That key must be
                                    // mapped whenever the source key appears. cell then points at
                                    // the copy, not the source column.
                                    cell = getCellWithValue(row, squenceMap.get("LAST_CYCLE_FINAL_PRICE:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                } else if (entry.getKey().equalsIgnoreCase("GROSS_DEMAND")) {
                                    cell = getCellWithValue(row, squenceMap.get("GROSS_DEMAND:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                } else if (entry.getKey().equalsIgnoreCase("CUSTOMER_CURR_FX_RATE")) {
                                    cell = getCellWithValue(row, squenceMap.get("CUSTOMER_CURR_FX_RATE:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                }

                                if (excelType.equals("Customer Restricted Price")) {
                                    if (entry.getKey().equalsIgnoreCase("FINAL_FCST_COST")) {

                                        cell = getCellWithValue(row, squenceMap.get("FINAL_FCST_COST:CAL"), formateDecimalForWorkbook(entry.
                                                getValue()));
                                    }
                                }
                                if (excelType.equals("General Price")) {
                                    if (entry.getKey().equalsIgnoreCase("PP2")) {

                                        cell = getCellWithValue(row, squenceMap.get("PP2:CAL"), formateDecimalForWorkbook(entry.
                                                getValue()));
                                    }
                                }

                            } else if (excelType.equals("Customer Agreed Price")) {

                                if (entry.getKey().equalsIgnoreCase("GROSS_DEMAND")) {
                                    cell = getCellWithValue(row, squenceMap.get("GROSS_DEMAND:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                } else if (entry.getKey().equalsIgnoreCase("FINAL_FCST_COST")) {
                                    cell = getCellWithValue(row, squenceMap.get("FINAL_FCST_COST:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                } else if (entry.getKey().equalsIgnoreCase("CUSTOMER_CURR_FX_RATE")) {
                                    cell = getCellWithValue(row, squenceMap.get("CUSTOMER_CURR_FX_RATE:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                }
                            }

                        } else {
                            cell = getCellWithValue(row, squenceMap.get(entry.getKey()), convertObjectData(entry.getValue()));
                            if (entry.getKey().equals("PLANT")) {
                                cell = getCellWithValue(row, squenceMap.get("PLANT:CAL"), convertObjectData(entry.getValue()));
                            }
                            if (entry.getKey().equals("JPN")) {
                                cell = getCellWithValue(row, squenceMap.get("JPN:CAL"), convertObjectData(entry.getValue()));
                            }
                        }
                    } else {
                        // SCDM values must be Integer, because the cast throws ClassCastException
                        // for any other type. A code of zero or less, or one not in scdmMap,
                        // passes null and leaves the cell blank.
                        cell = getCellWithValue(row, squenceMap.get(entry.getKey()), (entry.getValue() != null && (int) entry.getValue()
                                > 0) ? scdmMap.get(entry.getValue()) : null);
                    }
                    // added to get the old data
                    if (cell != null) {
                        // Only keys mapped to columns columnSize through columnSize + 6 get this
                        // treatment. With columnSize 20 that is columns 20 to 26. Those cells are
                        // unlocked for editing, and each key in that range must also have a
                        // "<key>:OLD" entry in squenceMap. Otherwise unboxing the null position
                        // throws NullPointerException.
                        if ((squenceMap.get(entry.getKey()) >= columnSize) && (squenceMap.get(entry.getKey()) <= columnSize + 6)) {
                            cell.setCellStyle(editableCellStyle);
                            if (entry.getKey().equals("SCDM_REASON")) {
                                cell = getCellWithValue(row, squenceMap.get(entry.getKey() + ":OLD"), (entry.getValue() != null && (int) entry.
                                        getValue() > 0) ? scdmMap.get(entry.getValue()) : null);
                            } else {
                                if (booleanColumns.contains(entry.getKey())) {
                                    cell = getCellWithValue(row, squenceMap.get(entry.getKey() + ":OLD"), (entry.getValue() != null && String.
                                            valueOf(entry.getValue()).equalsIgnoreCase("1")) ? "Yes" : "No");
                                } else if (decimalColumns.contains(entry.getKey())) {
                                    cell = getCellWithValue(row, squenceMap.get(entry.getKey() + ":OLD"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                } else {
                                    cell = getCellWithValue(row, squenceMap.get(entry.getKey() + ":OLD"), convertObjectData(entry.
                                            getValue()));
                                }
                            }
                        }
                    }

                } else {
                    // Keys with no column of their own still feed their ":CAL" copies. PLANT and
                    // JPN copy their text, and the decimal keys below copy their value by excel
                    // type.
                    if (entry.getKey().equals("PLANT")) {
                        cell = getCellWithValue(row, squenceMap.get("PLANT:CAL"), convertObjectData(entry.getValue()));
                    } else if (entry.getKey().equals("JPN")) {
                        cell = getCellWithValue(row, squenceMap.get("JPN:CAL"), convertObjectData(entry.getValue()));
                    }
                    if (decimalColumns.contains(entry.getKey())) {
                        if ((excelType.equals("General Price")) || (excelType.equals("Customer Restricted Price"))) {

                            if (entry.getKey().equalsIgnoreCase("LAST_CYCLE_FINAL_PRICE")) {
                                cell = getCellWithValue(row, squenceMap.get("LAST_CYCLE_FINAL_PRICE:CAL"), formateDecimalForWorkbook(entry.
                                        getValue()));
                            } else if (entry.getKey().equalsIgnoreCase("GROSS_DEMAND")) {
                                cell = getCellWithValue(row, squenceMap.get("GROSS_DEMAND:CAL"), formateDecimalForWorkbook(entry.
                                        getValue()));
                            } else if (entry.getKey().equalsIgnoreCase("CUSTOMER_CURR_FX_RATE")) {

                                cell = getCellWithValue(row, squenceMap.get("CUSTOMER_CURR_FX_RATE:CAL"), formateDecimalForWorkbook(entry.
                                        getValue()));
                            }

                            if (excelType.equals("Customer Restricted Price")) {
                                if (entry.getKey().equalsIgnoreCase("FINAL_FCST_COST")) {
                                    cell = getCellWithValue(row, squenceMap.get("FINAL_FCST_COST:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                }
                            }
                            if (excelType.equals("General Price")) {
                                if (entry.getKey().equalsIgnoreCase("PP2")) {

                                    cell = getCellWithValue(row, squenceMap.get("PP2:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                }
                            }

                        } else if (excelType.equals("Customer Agreed Price")) {
                            if (entry.getKey().equalsIgnoreCase("GROSS_DEMAND")) {
                                cell = getCellWithValue(row, squenceMap.get("GROSS_DEMAND:CAL"), formateDecimalForWorkbook(entry.
                                        getValue()));
                            } else if (entry.getKey().equalsIgnoreCase("FINAL_FCST_COST")) {
                                cell = getCellWithValue(row, squenceMap.get("FINAL_FCST_COST:CAL"), formateDecimalForWorkbook(entry.
                                        getValue()));
                            } else if (entry.getKey().equalsIgnoreCase("CUSTOMER_CURR_FX_RATE")) {
                                cell = getCellWithValue(row, squenceMap.get("CUSTOMER_CURR_FX_RATE:CAL"), formateDecimalForWorkbook(entry.
                                        getValue()));
                            }

                        }
                    }
                }
                // Dropping references as soon as each entry is written lets large exports release
                // row data early.
                entry = null;
            }

            // Each row map is released once written, so the caller's list holds only nulls after
            // this call. Callers must not reuse it.
            dataList.set(j, null);
        }
        dataList = null;

        //*********************SCDM_REASON Column as DropDown Menu********
        if (excelType.equals("General Price")) {
            // Validation ranges use the literal 5, which must stay equal to headerRowCount. The
            // range is inclusive. With size 3 it covers rows 5 to 8. Every type-specific key used
            // below must be present in squenceMap, or unboxing throws NullPointerException.
            CellRangeAddressList scdmAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("SCDM_REASON"), squenceMap.
                    get(
                            "SCDM_REASON"));
            List<String> scdmReason = new ArrayList<>();
            // Drop-down entries follow scdmMap's iteration order.
            for (Map.Entry<Integer, String> entry : scdmMap.entrySet()) {
                scdmReason.add(entry.getValue());
            }
            createDropDown(scdmAddressList, scdmReason.toArray(new String[0]), sheet);
            // *********************IS_REVIEWED Column as DropDown Menu*********
            CellRangeAddressList tagAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("IS_REVIEWED"), squenceMap.get(
                    "IS_REVIEWED"));
            createDropDown(tagAddressList, new String[]{"Yes,No"}, sheet);
            //**********************SCDM_NOTES Column as Text Length Validation*****
            DataValidationHelper dvHelper = sheet.getDataValidationHelper();
            // Inclusive bounds: 0 to 100 characters pass.
            DataValidationConstraint dvConstraint = dvHelper.createTextLengthConstraint(DataValidationConstraint.OperatorType.
                    BETWEEN, "0", String.valueOf(
                    100));
            CellRangeAddressList addressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("SCDM_NOTES"), squenceMap.get(
                    "SCDM_NOTES"));
            DataValidation validation = dvHelper.createValidation(dvConstraint, addressList);
            validation.setShowErrorBox(true);
            validation.createErrorBox("Invalid Data Entered", "Please enter a text smaller than 100 characters");
            sheet.addValidationData(validation);
            // ********************Final Margin for Decimal Validation
            DataValidationConstraint finalMarginDvConstraint = dvHelper.createDecimalConstraint(
                    DataValidationConstraint.OperatorType.BETWEEN, "-999999999999999999999999", "999999999999999999999999");
            // The ±24-nine bounds accept any practical number, so this rule in effect only rejects
            // non-numeric entries.
            CellRangeAddressList finalMarginAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("FINAL_MARGIN"),
                    squenceMap
                            .get(
                                    "FINAL_MARGIN"));
            DataValidation finalMarginValidation = dvHelper.createValidation(finalMarginDvConstraint, finalMarginAddressList);
            finalMarginValidation.setShowErrorBox(true);
            finalMarginValidation.createErrorBox("Invalid Data Entered", "Please enter numeric value");
            sheet.addValidationData(finalMarginValidation);
            // *******************************Decimal Validation
            DataValidationConstraint decimal = dvHelper.createDecimalConstraint(DataValidationConstraint.OperatorType.GREATER_OR_EQUAL,
                    "0", "0");

            // GREATER_OR_EQUAL reads only the first formula. Zero is accepted.
            CellRangeAddressList finalFcstCostAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("FINAL_FCST_COST"),
                    squenceMap.get("FINAL_FCST_COST"));
            DataValidation finalFcstCostValidation = dvHelper.createValidation(decimal, finalFcstCostAddressList);
            finalFcstCostValidation.setShowErrorBox(true);
            finalFcstCostValidation.createErrorBox("Invalid Data Entered", "Please enter postive value");
            CellRangeAddressList finalPriceAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("FINAL_PRICE_NEW"),
                    squenceMap.get("FINAL_PRICE_NEW"));
            DataValidation finalPriceValidation = dvHelper.createValidation(decimal, finalPriceAddressList);
            finalPriceValidation.setShowErrorBox(true);
            finalPriceValidation.createErrorBox("Invalid Data Entered", "Please enter postive value");
            sheet.addValidationData(finalFcstCostValidation);
            sheet.addValidationData(finalPriceValidation);
        } else if (excelType.equals("Customer Agreed Price")) {
            // ********Customer Agreed Price Validation
            DataValidationHelper dvHelper = sheet.getDataValidationHelper();
            DataValidationConstraint decimal = dvHelper.createDecimalConstraint(DataValidationConstraint.OperatorType.GREATER_OR_EQUAL,
                    "0", "0");
            CellRangeAddressList custResCostAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get(
                    "CUSTOMER_AGREED_PRICE"),
                    squenceMap.get("CUSTOMER_AGREED_PRICE"));
            DataValidation custResCostValidation = dvHelper.createValidation(decimal, custResCostAddressList);
            custResCostValidation.setShowErrorBox(true);
            custResCostValidation.createErrorBox("Invalid Data Entered", "Please enter postive value");
            sheet.addValidationData(custResCostValidation);
        } else if (excelType.equals("Customer Restricted Price")) {

            // *********************FINAL_PRICE_NEW Column as Decimal Check
            DataValidationHelper dvHelper = sheet.getDataValidationHelper();
            DataValidationConstraint decimal = dvHelper.createDecimalConstraint(DataValidationConstraint.OperatorType.GREATER_OR_EQUAL,
                    "0", "0");
            CellRangeAddressList finalPriceAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("FINAL_PRICE_NEW"),
                    squenceMap.get("FINAL_PRICE_NEW"));
            DataValidation finalPriceValidation = dvHelper.createValidation(decimal, finalPriceAddressList);
            finalPriceValidation.setShowErrorBox(true);
            finalPriceValidation.createErrorBox("Invalid Data Entered", "Please enter postive value");
            sheet.addValidationData(finalPriceValidation);

            // ********************Final Margin for Decimal Validation
            DataValidationConstraint finalMarginDvConstraint = dvHelper.createDecimalConstraint(DataValidationConstraint.OperatorType.BETWEEN,
                    "-999999999999999999999999", "999999999999999999999999");
            CellRangeAddressList finalMarginAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("FINAL_MARGIN"),
                    squenceMap
                            .get(
                                    "FINAL_MARGIN"));
            DataValidation finalMarginValidation = dvHelper.createValidation(finalMarginDvConstraint, finalMarginAddressList);
            finalMarginValidation.setShowErrorBox(true);
            finalMarginValidation.createErrorBox("Invalid Data Entered", "Please enter numeric value");
            sheet.addValidationData(finalMarginValidation);
        }

    }

    /**
     * Keeps null as null rather than the text "null".
     */
    private String convertObjectData(Object data) {
        String res = null;
        if (data != null) {
            res = String.valueOf(data);
        }
        return res;
    }

    private static String formateDecimalForWorkbook(Object data) {
        String res = "";
        if (!ServicesUtil.isEmpty(data)) {
            // Non-empty data must be a BigDecimal, or the cast throws ClassCastException.
            // toPlainString avoids exponent notation. For example, 1.20E+3 strips to 1.2E+3 and
            // prints "1200", and 12.500 prints "12.5".
            BigDecimal in = (BigDecimal) data;
            in = in.stripTrailingZeros();
            res = in.toPlainString();
        }
        return res;
    }

    private static String formateDecimalForAmount(Object data) {
        String res = "";
        if (!ServicesUtil.isEmpty(data)) {
            BigDecimal in = (BigDecimal) data;
            in = in.setScale(7, RoundingMode.CEILING);
            in = in.stripTrailingZeros();
            res = in.toPlainString();
        }
        return res;
    }

    private static String formateDecimalForPercentage(Object data) {
        String res = "";
        if (!ServicesUtil.isEmpty(data)) {
            BigDecimal in = (BigDecimal) data;
            in = in.setScale(5, RoundingMode.CEILING);
            in = in.stripTrailingZeros();
            res = in.toPlainString();
        }
        return res;
    }

    private CellStyle getCellStyle(SXSSFWorkbook workbook, Boolean isBorder, short color, Boolean isFont, Boolean isLock,
            String dataFormate) {
        // Each call creates a new style, plus a new font when bold is requested. Callers should
        // reuse the result rather than call this per cell.
        CellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setFillForegroundColor(color);
        // The fill colour only shows with a solid pattern.
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        cellStyle.setLocked(isLock);
        if (isFont) {
            Font font = workbook.createFont();
            font.setBold(true);
            cellStyle.setFont(font);
        }
        if (isBorder) {
            cellStyle.setBorderBottom(BorderStyle.THIN);
            cellStyle.setBorderTop(BorderStyle.THIN);
            cellStyle.setBorderLeft(BorderStyle.THIN);
            cellStyle.setBorderRight(BorderStyle.THIN);
        }
        // A null format keeps the default data format.
        if (dataFormate != null) {
            cellStyle.setDataFormat(workbook.createDataFormat().getFormat(dataFormate));
        }
        return cellStyle;
    }

    /**
     * A value ServicesUtil.isEmpty reports as empty is written as a single space, so the cell
     * always holds a string.
     */
    private Cell getCellWithValue(Row row, int position, String value) {
        Cell cell = row.createCell(position);
        if (!ServicesUtil.isEmpty(value)) {
            cell.setCellValue(value);
        } else {
            cell.setCellValue(" ");
        }
        return cell;
    }

    private Cell getCellWithValueAndStyle(Row row, int position, String value, XSSFCellStyle style) {
        Cell cell = row.createCell(position);
        // Unlike getCellWithValue, a null value leaves the cell blank, and a null style keeps the
        // default style.
        if (value != null) {
            cell.setCellValue(value);
        }
        if (style != null) {
            cell.setCellStyle(style);
        }
        return cell;
    }

    private void createDropDown(CellRangeAddressList addressList, String[] data, SXSSFSheet sheet) {
        DataValidationHelper validationHelper = sheet.getDataValidationHelper();
        // Excel caps an inline list at 255 characters in total, so all entries joined together
        // must fit within that limit.
        DataValidationConstraint constraint = validationHelper.createExplicitListConstraint(data);
        DataValidation dataValidationIN = validationHelper.createValidation(constraint, addressList);
        // STOP rejects any value not in the list rather than only warning.
        dataValidationIN.setErrorStyle(DataValidation.ErrorStyle.STOP);
        // For XSSF-based sheets, true makes Excel show the in-cell arrow.
        dataValidationIN.setSuppressDropDownArrow(Boolean.TRUE);
        dataValidationIN.setShowErrorBox(true);
        sheet.addValidationData(dataValidationIN);
    }

}
