package com.ixbenor.pricing.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.pricesetting.services.helpers.CompleteSummaryReportDto;
import com.ixbenor.pricing.uidto.SummaryExcelUiDto;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ExcelService implements ExcelServiceLocal {
    @Autowired
    private JpnPriceSettingFacadeLocal jpnPriceSettingFacadeLocal;

    /**
     * The column index is zero-based (0 gives "A", 27 gives "AB"), while the row number is
     * appended unchanged, so callers pass the 1-based row as shown in Excel.
     */
    private String getCellPosition(int colnum, int row) {
        return CellReference.convertNumToColString(colnum) + "" + row;
    }

    @Override
    public ResponseDto exportSummaries(SummaryExcelUiDto summaryExcelUiDto) {
        ResponseDto responseDto = new ResponseDto();
        try {
            if (summaryExcelUiDto.getExcelType() != null) {
                CompleteSummaryReportDto completeSummaryReportDto = null;
                ResponseDto responseFromDb = null;
                // This passes when the excel type is a suffix of the label, so "Summary" or an
                // empty type also selects the division summary. Branch order decides which report
                // such values get.
                if ("Division Summary".endsWith(summaryExcelUiDto.getExcelType())) {
                    responseFromDb = jpnPriceSettingFacadeLocal.getDivisionSummary(summaryExcelUiDto.getUserId(),
                            summaryExcelUiDto.getId());
                } else if ("Sector Summary".endsWith(summaryExcelUiDto.getExcelType())) {
                    responseFromDb = jpnPriceSettingFacadeLocal.getSectorSummary(summaryExcelUiDto.getUserId(),
                            summaryExcelUiDto.getId());
                } else if ("GCM Summary - Division Level".endsWith(summaryExcelUiDto.getExcelType())) {
                    responseFromDb = jpnPriceSettingFacadeLocal.getGcmSummaryForDivisionLevel(summaryExcelUiDto.getUserId(),
                            summaryExcelUiDto.getCommodityList());
                } else if ("GCM Summary - Customer Level".endsWith(summaryExcelUiDto.getExcelType())) {
                    responseFromDb = jpnPriceSettingFacadeLocal.getGcmSummaryForCustomerLevel(summaryExcelUiDto.getUserId(),
                            summaryExcelUiDto.getId(), summaryExcelUiDto.getCommodityList());
                }
                if (responseFromDb != null && responseFromDb.isStatus()) {
                    // If the data is not a CompleteSummaryReportDto, the cast throws and the catch
                    // below reports it as a 500.
                    completeSummaryReportDto = (CompleteSummaryReportDto) responseFromDb.getData();
                }

                if (completeSummaryReportDto != null) {
                    XSSFWorkbook workbook = createSummaryExcelAndSetData(summaryExcelUiDto.getExcelType(),
                            completeSummaryReportDto);

                    // when the creation of excel completed then Convert Excel To
                    // Byte[]
                    String excel = null;
                    // The response data is the whole .xlsx file as a Base64 string.
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    workbook.write(outputStream);
                    byte[] bytes = outputStream.toByteArray();
                    if (bytes != null)
                        excel = Base64.getEncoder().encodeToString(bytes);
                    responseDto.setData(excel);
                } else
                    responseDto.setMessage("Data is not available ");
            } else {
                responseDto.setMessage("Excel type mandatory");
            }
            // Status stays true with code 200 when the type is missing or no data was found, so
            // callers must check the message or the null data.
            responseDto.setStatus(true);
            responseDto.setStatusCode(200);
        } catch (Exception e) {
            responseDto.setStatus(false);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }
        return responseDto;
    }

}
