package com.ixbenor.pricing.services;

import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginNodeDto;
import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginPerCustomerDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginDetailsDto;
import com.ixbenor.pricing.margin.services.CommodityMarginServiceLocal;
import com.ixbenor.pricing.master.services.CustomerDetailsFacadeLocal;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.uidto.CommoditySectorMarginExcelImportRequestDto;
import com.ixbenor.pricing.uidto.ExcelImportResponseDto;
import com.ixbenor.pricing.uidto.ExcelParseResponseDto;
import com.ixbenor.pricing.utilities.dto.ExcelOuputDto;
import com.ixbenor.pricing.utilities.services.ExcelTemplateServiceLocal;
import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.List;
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

@Service
@Transactional
public class ExcelService implements ExcelServiceLocal
{
	private final Logger MYLOGGER = LoggerFactory.getLogger(this.getClass());
	
	@Autowired private ExcelTemplateServiceLocal excelTemplateServiceLocal;
	@Autowired private CustomerDetailsFacadeLocal customerDetailsFacadeLocal;
	@Autowired private CommodityMarginServiceLocal commodityMarginServiceLocal;
	
	/**
	 * Fills the customer margin template's first sheet with one row per margin node. It returns
	 * the same workbook instance, and exceptions are logged rather than thrown.
	 */
	public XSSFWorkbook setDataToCommodityCustomerMarginExcel
	(
			final XSSFWorkbook xssfWorkbook, 
			final CommodityCustomerMarginPerCustomerDto customerMarginPerCustomerDto
	)
	{
		MYLOGGER.info("Pricing | ExcelService | setDataToCommodityCustomerMarginExcel | Begins");
		
		int rowCount = 0;
		int columnCount = 0;
		
		XSSFRow row = null;
		XSSFCell cell = null;
		// Dates are written as MM-dd-yyyy text, not as date cells.
		DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		
		// Locked and unlocked styles have no effect until the sheet is protected at the end of the
		// method.
		XSSFCellStyle lockedCellStyle = xssfWorkbook.createCellStyle();
		lockedCellStyle.setLocked(true);
		
		XSSFCellStyle unlockedStyle = xssfWorkbook.createCellStyle();
		unlockedStyle.setLocked(false);

		XSSFCellStyle formulaCell = xssfWorkbook.createCellStyle();
		formulaCell.setLocked(false);
		
		try
		{
			// With no dto or no node list, the template is returned unchanged.
			if(customerMarginPerCustomerDto != null && customerMarginPerCustomerDto.getCommodityCustomerMarginNodeDtoList() != null)
			{
				// Data rows start at index 6, below the template's title and header rows.
				rowCount = 6;
				XSSFSheet sheet = xssfWorkbook.getSheetAt(0);
				
				// Rows 1 to 3, column 0 of the template hold {commodity}, {SO} and {customer}
				// placeholders. If a row or cell is absent, the catch below stops filling and the
				// workbook is returned as far as it got.
				row = sheet.getRow(1);
				cell = row.getCell(0);
				cell.setCellValue
				(
						customerMarginPerCustomerDto.getCommodityId() != null ? 
						cell.getStringCellValue().replace("{commodity}", customerMarginPerCustomerDto.getCommodityId()): 
						cell.getStringCellValue().replace("{commodity}", "NA")
				);
				
				row = sheet.getRow(2);
				cell = row.getCell(0);
				cell.setCellValue
				(
						customerMarginPerCustomerDto.getSourcingOwnerId() != null ? 
						cell.getStringCellValue().replace("{SO}", customerMarginPerCustomerDto.getSourcingOwnerId()):
						cell.getStringCellValue().replace("{SO}", "ALL")
				);
				
				row = sheet.getRow(3);
				cell = row.getCell(0);
				cell.setCellValue
				(
						customerMarginPerCustomerDto.getCustomerId() != null ? 
						cell.getStringCellValue().replace("{customer}", customerDetailsFacadeLocal.getCustomerByCustomerId(customerMarginPerCustomerDto.getCustomerId()).getCustomerName()):
						cell.getStringCellValue().replace("{customer}", "NA")
				);
				
				for(CommodityCustomerMarginNodeDto marginNodeDto: customerMarginPerCustomerDto.getCommodityCustomerMarginNodeDtoList())
				{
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
					
					cell = row.createCell(columnCount++);//Customer Margin
					// Numbers are written as strings, with an empty string for null.
					cell.setCellValue(marginNodeDto.getCustomerMargin() != null ? marginNodeDto.getCustomerMargin().toString(): "");
					// Both counters were post-incremented, so subtracting one addresses the cell
					// just created.
					excelTemplateServiceLocal.setDecimalConstraint(xssfWorkbook, (rowCount - 1), (rowCount - 1), (columnCount - 1), (columnCount - 1), 0);
					cell.setCellStyle(unlockedStyle);
					
					cell = row.createCell(columnCount++);//Change Flag
					cell.setCellValue(marginNodeDto.getChangeFlag()!= null ? marginNodeDto.getChangeFlag().toString(): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//Customer Margin Inherit Level
					cell.setCellValue(marginNodeDto.getCustomerMarginInheritLevel()!= null ? String.valueOf(marginNodeDto.getCustomerMarginInheritLevel()): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//Type
					cell.setCellValue(marginNodeDto.getType());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//CommodityId
					cell.setCellValue(marginNodeDto.getCommodityId());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//CustomerId
					cell.setCellValue(marginNodeDto.getCustomerId());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//SourcingOwner
					cell.setCellValue(marginNodeDto.getSourcingOwner());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//Level
					cell.setCellValue(marginNodeDto.getLevel()!= null ? String.valueOf(marginNodeDto.getLevel()): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//PartCount
					cell.setCellValue(marginNodeDto.getPartCount()!= null ? String.valueOf(marginNodeDto.getPartCount()): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//Status
					cell.setCellValue(marginNodeDto.getStatus());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//StartDate
					cell.setCellValue(marginNodeDto.getStartDate()!= null ? dateFormat.format(marginNodeDto.getStartDate()): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//EndDate
					cell.setCellValue(marginNodeDto.getEndDate()!= null ? dateFormat.format(marginNodeDto.getEndDate()): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//CreatedOn
					cell.setCellValue(marginNodeDto.getCreatedOn()!= null ? dateFormat.format(marginNodeDto.getCreatedOn()): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//CreatedBy
					cell.setCellValue(marginNodeDto.getCreatedBy());
					cell.setCellStyle(lockedCellStyle);
					
					// Columns T and U (indices 19 and 20) are left uncreated, so Margin lands in
					// column V (index 21). Every column position here is fixed: inserting or
					// removing a cell shifts all later columns.
					columnCount += 2;//Skipped 2 columns
					cell = row.createCell(columnCount++);//Margin
					cell.setCellValue(marginNodeDto.getMargin()!= null ? marginNodeDto.getMargin().toString(): "");
					excelTemplateServiceLocal.setDecimalConstraint(xssfWorkbook, (rowCount - 1), (rowCount - 1), (columnCount - 1), (columnCount - 1), 0);
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//MarginLevel
					cell.setCellValue(marginNodeDto.getMarginLevel()!= null ? String.valueOf(marginNodeDto.getMarginLevel()): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//Owner
					cell.setCellValue(marginNodeDto.getOwner());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//CommodityCustomerMarginId
					cell.setCellValue(marginNodeDto.getCommoditycustomerMarginId());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//VersionId
					cell.setCellValue(marginNodeDto.getVersionId());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//NodeId
					cell.setCellValue(marginNodeDto.getNodeId());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//NodeName
					cell.setCellValue(marginNodeDto.getNodeName());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//Parent
					cell.setCellValue(marginNodeDto.getParent());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//DivisionId
					cell.setCellValue(marginNodeDto.getDivisionId());
					cell.setCellStyle(lockedCellStyle);
				}
				
				// After the loop columnCount is 30, which counts the two skipped columns. With an
				// empty list it stays 0 and nothing is sized.
				for(int i=0; i<columnCount; i++)//Can be done only in the end or after setting up all the values required
					sheet.autoSizeColumn(i);
				
				// Row 6 (1-based) is the header row and data starts below it. rowCount now equals
				// the 1-based number of the last data row. For example, three nodes fill indices 6
				// to 8 and leave rowCount at 9, giving A6:F9. The filter spans the five name
				// columns plus Customer Margin.
				sheet.setAutoFilter(CellRangeAddress.valueOf("A6:F" + rowCount)); 
				// The filter is set and unlocked before protection so it stays usable on the
				// protected sheet.
				sheet.lockAutoFilter(false);
				// Protection is what enforces the locked flags, leaving Customer Margin as the
				// only editable cell in each data row.
				sheet.protectSheet("password");

				// Freezes columns A to E (the five name columns) and the top six rows, matching
				// where the data starts.
				sheet.createFreezePane(5, 6);
			}
		}
		catch (Exception e)
		{
			MYLOGGER.error("ExcelService | setDataToCommodityCustomerMarginExcel | Error "+e.getMessage());
		}
		
		MYLOGGER.info("Pricing | ExcelService | setDataToCommodityCustomerMarginExcel | Completed Successfully");
		return xssfWorkbook;
	}
	
	/**
	 * Validates the uploaded sector margin sheet's title and commodity against the request. It
	 * then parses it and imports it, or returns an error workbook built from the parse errors.
	 */
	@Override
	public ResponseDto importCommodityMarginForSectorExcel(final CommoditySectorMarginExcelImportRequestDto excelImportRequestDto) 
	{
		MYLOGGER.info("Pricing | ExcelService | importCommodityMarginForSectorExcel | Begins");
		
		ExcelImportResponseDto excelImportResponseDto = null;
		String commodityIdFromExcel = null;
		
		String sectorFromExcel = null;
		String sectorFromUI = null;
		
		String sourcingOwnerFromUI = null;
		String sourcingOwnerFromExcel = null;
		
		String warningMessage = null;
		ExcelParseResponseDto excelParseResponseDto = null;
		String fileName = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		
		String base64 = null;
		
		ResponseDto responseDto = null;
		boolean invalidCase = false;
		
		CommoditySectorMarginDetailsDto commoditySectorMarginDetailsDto = null;
		try
		{
			if(excelImportRequestDto != null && excelImportRequestDto.getBase64() != null)
			{
				// The same 6 is checked against the header count below, so the two values must
				// agree.
				final ExcelOuputDto excelOuputDto = excelTemplateServiceLocal.getExcelData(excelImportRequestDto.getBase64(), 6);
				if(excelOuputDto != null && excelOuputDto.getHeaders() != null && excelOuputDto.getData() != null)
				{
					if(excelOuputDto.getHeaders().size() == 6)//6 is fixed to validate the structure of the excel
					{
						// The first header's first cell is the sheet title. It must match the
						// expected title's spelling, ignoring case.
						fileName = (String) ((List) excelOuputDto.getHeaders().get(0)).get(0);
						
						// Header lines are read as "label - value". The value is taken only when
						// splitting on " - " yields exactly two parts, so a value that itself
						// contains " - " comes back null.
						commodityIdFromExcel =  ((String) ((List) excelOuputDto.getHeaders().get(1)).get(0)).split(" - ").length == 2 ? ((String) ((List) excelOuputDto.getHeaders().get(1)).get(0)).split(" - ")[1]: null;
						
						sectorFromExcel = ((String) ((List) excelOuputDto.getHeaders().get(2)).get(0)).split(" - ").length == 2 ? ((String) ((List) excelOuputDto.getHeaders().get(2)).get(0)).split(" - ")[1]: null;
						sourcingOwnerFromExcel = ((String) ((List) excelOuputDto.getHeaders().get(3)).get(0)).split(" - ").length == 2 ? ((String) ((List) excelOuputDto.getHeaders().get(3)).get(0)).split(" - ")[1]: null;
						
						// The UI sends a sector id but the sheet holds a name, so the id is
						// resolved to its name before comparing. "ALL SECTORS" is passed through
						// as is.
						sectorFromUI = excelImportRequestDto.getSectorId() != null && !excelImportRequestDto.getSectorId().equalsIgnoreCase("ALL SECTORS") ? 
								customerDetailsFacadeLocal.getSectorBySectorId(excelImportRequestDto.getSectorId()).getSectorName(): 
								"ALL SECTORS";
						
						sourcingOwnerFromUI = excelImportRequestDto.getSourcingOwnerName() != null ? 
								excelImportRequestDto.getSourcingOwnerName(): 
								"ALL";
						
						if(fileName != null && fileName.equalsIgnoreCase("Commodity Margin Maintainance - General"))
						{
							if(commodityIdFromExcel != null && excelImportRequestDto.getCommodityId() != null && commodityIdFromExcel.equalsIgnoreCase(excelImportRequestDto.getCommodityId()))
							{
								excelParseResponseDto = parseCommodityMarginPerSectorExcel(excelOuputDto, excelImportRequestDto.getLoggedInUser());
								if(excelParseResponseDto != null)
								{
									// Parse errors do not set invalidCase. The response goes out
									// with status true, nothing is imported, and the error
									// workbook is carried in errorExcelBase64.
									if(excelParseResponseDto.getErrorMap().isEmpty())
									{
										// A false status from importForSector makes the import
										// invalid. Otherwise its data is taken as the refreshed
										// sector margin details.
										ResponseDto tempResponse = commodityMarginServiceLocal.importForSector(excelParseResponseDto.getParsedData());
										if(!tempResponse.isStatus())
											invalidCase = true;
										else
											commoditySectorMarginDetailsDto = (CommoditySectorMarginDetailsDto) tempResponse.getData();
									}
									else//If there is some error in the parsing and validation of the data
									{
										XSSFWorkbook xssfWorkbook = excelTemplateServiceLocal.generateErrorFileTemplate(excelParseResponseDto.getErrorMap(), fileName);
										xssfWorkbook.write(byteArrayOutputStream);
										
										byte[] bytes = byteArrayOutputStream.toByteArray();
										if(bytes != null)
											base64 = Base64.getEncoder().encodeToString(bytes);
									}
								}
								else
									invalidCase = true;
								
								// A sector or sourcing owner mismatch only adds a warning, while a
								// commodity mismatch rejects the whole import.
								if(!sectorFromExcel.equalsIgnoreCase(sectorFromUI) || !sourcingOwnerFromExcel.equalsIgnoreCase(sourcingOwnerFromUI))
									warningMessage = "The imported excel has different sector and sourcing owner combination than the combination currently being worked on.";
							}
							else
								invalidCase = true;
						}
						else
							invalidCase = true;
					}
					else
						invalidCase = true;
				}
				else
					invalidCase = true;
			}
			else
				invalidCase = true;
			
			// Sector and sourcing owner from the sheet are echoed back and may be null if those
			// headers did not parse.
			if(invalidCase)
			{
				excelImportResponseDto = new ExcelImportResponseDto();
				excelImportResponseDto.setErrorExcelBase64(base64);
				excelImportResponseDto.setSuccessMessage("Excel Import Failed");
				excelImportResponseDto.setErrorMessage("Invalid Excel Uploaded");
				excelImportResponseDto.setSector(sectorFromExcel);
				excelImportResponseDto.setSourcingOwner(sourcingOwnerFromExcel);
				
				responseDto = new ResponseDto();
				responseDto.setStatus(false);
				responseDto.setData(excelImportResponseDto);
				responseDto.setStatusCode(500);
				responseDto.setMessage("Invalid Excel Uploaded");
			}
			else
			{
				excelImportResponseDto = new ExcelImportResponseDto();
				excelImportResponseDto.setWarningMessage(warningMessage);
				excelImportResponseDto.setErrorExcelBase64(base64);
				excelImportResponseDto.setSuccessMessage("Excel Imported Successfully");
				excelImportResponseDto.setSector(sectorFromExcel);
				excelImportResponseDto.setSourcingOwner(sourcingOwnerFromExcel);
				excelImportResponseDto.setCommoditySectorMarginDetailsDto(commoditySectorMarginDetailsDto);
				
				responseDto = new ResponseDto();
				responseDto.setStatus(true);
				responseDto.setData(excelImportResponseDto);
				responseDto.setStatusCode(200);
			}
		}
		catch (Exception e)
		{
			MYLOGGER.error("ExcelService | importCommodityMarginForSectorExcel | Error "+e.getMessage());
			
			excelImportResponseDto = new ExcelImportResponseDto();
			excelImportResponseDto.setWarningMessage(warningMessage);
			excelImportResponseDto.setErrorMessage(e.getLocalizedMessage());
			excelImportResponseDto.setErrorExcelBase64(base64);
			
			responseDto = new ResponseDto();
			responseDto.setStatus(false);
			responseDto.setData(excelImportResponseDto);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getLocalizedMessage());
		}
		
		MYLOGGER.error("ExcelService | importCommodityMarginForSectorExcel | Completed Successfully");
		return responseDto;
	}
}
