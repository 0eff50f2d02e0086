package com.ixbenor.pricing.services;

import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginNodeDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.uidto.ExcelParseResponseDto;
import com.ixbenor.pricing.uidto.JpnPlantVariantUiDto;
import com.ixbenor.pricing.uidto.WorkbookExcelExportDto;
import com.ixbenor.pricing.uidto.WorkbookExcelResponse;
import com.ixbenor.pricing.utilities.dao.DropdownTableDao;
import com.ixbenor.pricing.utilities.dto.DropdownTableDto;
import com.ixbenor.pricing.utilities.dto.ExcelOuputDto;
import com.ixbenor.pricing.utilities.dto.LookUpDto;
import com.ixbenor.pricing.utilities.dto.UILookUpDto;
import com.ixbenor.pricing.utilities.dto.VariantOperationsDto;
import com.ixbenor.pricing.utilities.helpers.VariantDetailsUiDto;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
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
	private JpnPriceSettingFacadeLocal jpnPriceSettingFacadeLocal;
	
	@Autowired
	private DropdownTableDao dropdownTableDao;

	

	public ExcelParseResponseDto parseCommodityMarginPerCustomerExcel(ExcelOuputDto excelOuputDto, String loggedinUser)
			throws ParseException {
		MYLOGGER.info("Pricing | ExcelService | parseCommodityMarginPerCustomerExcel | Begins");
		
		int rowCount = 0;
		int colCount = 0;
		HashMap<String , String> errorMap = new HashMap<>();
		ExcelParseResponseDto excelParseResponseDto = new ExcelParseResponseDto();
		CommodityCustomerMarginNodeDto marginNodeDto =null;
		DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		 List<CommodityCustomerMarginNodeDto> customerMarginNodeDtos = new ArrayList<>();
	

		if(excelOuputDto!=null && excelOuputDto.getData()!=null && excelOuputDto.getData().size()>0) {
				
			for (List<String> rowData : excelOuputDto.getData()) {
				
				colCount=0;
				marginNodeDto = new CommodityCustomerMarginNodeDto();
				// Columns are read by fixed position, so every row needs at least 30 entries
				// (indexes 0 to 29). Reordering the sheet columns means changing this sequence to
				// match.
				marginNodeDto.setSubCommodityName(rowData.get(colCount++));
				marginNodeDto.setAttribute1Name(rowData.get(colCount++));
				marginNodeDto.setAttribute2Name(rowData.get(colCount++));
				marginNodeDto.setAttribute3Name(rowData.get(colCount++));
				marginNodeDto.setAttribute4Name(rowData.get(colCount++));
				// A row whose margin fails validation is still added to the parsed data, with no
				// customer margin set. Callers must check the error map before they use the rows.
				if(rowData.get(colCount)==null) {
					marginNodeDto.setCustomerMargin(null);
					colCount++;
				} else if(!isNumber(rowData.get(colCount))) {
					// Error keys are sheet cell references, with data rows starting at sheet row
					// 7. For example, column index 5 on the first row (rowCount 0) becomes "F7". A
					// later error for the same cell would replace the earlier one.
					errorMap.put(CellReference.convertNumToColString(colCount)+""+(rowCount+7), "Invalid Data Type: Should be number");
					colCount++;
				} else if(Double.parseDouble(rowData.get(colCount))>100) {
					errorMap.put(CellReference.convertNumToColString(colCount)+""+(rowCount+7), "Margin should not be more than 100");
					colCount++;
				} else {
					marginNodeDto.setCustomerMargin(new BigDecimal(rowData.get(colCount++)));
				}
				// Boolean.parseBoolean gives true only for "true", ignoring case. Any other
				// non-null text becomes false.
				marginNodeDto.setChangeFlag(rowData.get(colCount)!=null?Boolean.parseBoolean(rowData.get(colCount)):null);
				colCount++;
				marginNodeDto.setCustomerMarginInheritLevel(rowData.get(colCount)!=null?Integer.parseInt(rowData.get(colCount).trim()):null);
				colCount++;
				marginNodeDto.setType(rowData.get(colCount++));
				marginNodeDto.setCommodityId(rowData.get(colCount++));
				marginNodeDto.setCustomerId(rowData.get(colCount++));
				marginNodeDto.setSourcingOwner(rowData.get(colCount++));
				marginNodeDto.setLevel(rowData.get(colCount)!=null?Integer.parseInt(rowData.get(colCount).trim()):null);
				colCount++;
				marginNodeDto.setPartCount(rowData.get(colCount)!=null?Long.parseLong(rowData.get(colCount).trim()):null);
				colCount++;
				marginNodeDto.setStatus(rowData.get(colCount++));
				// A badly formatted date throws ParseException and stops the whole parse, unlike
				// margin errors, which are collected per cell. The same applies to non-numeric
				// level, count and inherit-level values, which throw NumberFormatException.
				marginNodeDto.setStartDate(rowData.get(colCount)!=null?dateFormat.parse(rowData.get(colCount)):null);
				colCount++;
				marginNodeDto.setEndDate(rowData.get(colCount)!=null?dateFormat.parse(rowData.get(colCount)):null);
				colCount++;
				marginNodeDto.setCreatedOn(rowData.get(colCount)!=null?dateFormat.parse(rowData.get(colCount)):null);
				colCount++;
				marginNodeDto.setCreatedBy(rowData.get(colCount++));
				// Column 19 is skipped. Updated-by always comes from the logged-in user, whatever
				// the sheet holds.
				marginNodeDto.setUpdatedBy(loggedinUser);
				colCount++;
				// Formatting and then parsing drops the time of day, so the updated date is today
				// at midnight. Column 20 is skipped in the same way as column 19.
				marginNodeDto.setUpdatedOn(dateFormat.parse(dateFormat.format(new Date())));
				colCount++;
				marginNodeDto.setMargin(rowData.get(colCount)!=null?new BigDecimal(rowData.get(colCount).trim()):null);
				colCount++;
				marginNodeDto.setMarginLevel(rowData.get(colCount)!=null?Integer.parseInt(rowData.get(colCount).trim()):null);
				colCount++;
				marginNodeDto.setOwner(rowData.get(colCount++));
				marginNodeDto.setCommoditycustomerMarginId(rowData.get(colCount++));
				marginNodeDto.setVersionId(rowData.get(colCount++));
				marginNodeDto.setNodeId(rowData.get(colCount++));
				marginNodeDto.setNodeName(rowData.get(colCount++));
				marginNodeDto.setParent(rowData.get(colCount++));
				marginNodeDto.setDivisionId(rowData.get(colCount++));	
				customerMarginNodeDtos.add(marginNodeDto);
				rowCount++;
			}
			
		}
		excelParseResponseDto.setErrorMap(errorMap);
		excelParseResponseDto.setParsedData(customerMarginNodeDtos);
		MYLOGGER.info("Pricing | ExcelService | parseCommodityMarginPerCustomerExcel | Completed Successfully");
		return excelParseResponseDto;
		
	}

	

	public ResponseDto getDropDownsByModuleName(String screenName) {
		MYLOGGER.info("Pricing | ExcelService | getDropDownsByModuleName | Begins");
		ResponseDto responseDto = new ResponseDto();
		UILookUpDto uiLookUpDto=new UILookUpDto();
		HashMap<String, List<LookUpDto>> map =new HashMap<>();
		try {
			
			
			// Success is set before the lookup, and the catch overrides it with 500 and the
			// exception message on any failure.
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			// Rows are grouped by dropdown name. Within each name, the order of entries follows
			// the order the DAO returns.
			List<DropdownTableDto> list = dropdownTableDao.getDropDownsByModuleName(screenName);
			for(int i=0;i<list.size();i++)
			{
				if(map.containsKey(list.get(i).getDropdownName()))
				{
					List<LookUpDto> lookUpList = map.get(list.get(i).getDropdownName());
					LookUpDto lookUpDto = new LookUpDto();
					lookUpDto.setKey(list.get(i).getKey());
					lookUpDto.setValue(list.get(i).getValue());
					lookUpList.add(lookUpDto);
					map.put(list.get(i).getDropdownName(),lookUpList );
				}
				else
				{
					List<LookUpDto> lookUpList =  new ArrayList<>();
					LookUpDto lookUpDto = new LookUpDto();
					lookUpDto.setKey(list.get(i).getKey());
					lookUpDto.setValue(list.get(i).getValue());
					lookUpList.add(lookUpDto);
					map.put(list.get(i).getDropdownName(),lookUpList );
				}
				
			}
			uiLookUpDto.setLookUps(map);
			responseDto.setData(uiLookUpDto);
		} catch (Exception e) {
			MYLOGGER.error("Pricing | ExcelService | getDropDownsByModuleName | Message : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | ExcelService | getDropDownsByModuleName | Completed Successfully");
		return responseDto;
	}



	@Override
	
	public WorkbookExcelResponse generateWorkbookExcel(WorkbookExcelExportDto workbookExcelExportDto) {
		MYLOGGER.info(" Pricing | ExcelService | generateWorkbookExcel | Execution start input " + workbookExcelExportDto);
		LocalDateTime methodStart = LocalDateTime.now();
		WorkbookExcelResponse workbookExcelResponse = new WorkbookExcelResponse();
		workbookExcelResponse.setStatusCode(200);
		workbookExcelResponse.setMessage("Exported Successfully");

		// Type 1, 2 or 3 sets the excel type. Any other type leaves the caller's excelType in
		// place, and a null there ends with "Excel type mandatory".
		if (workbookExcelExportDto.getType() == 1) {
			workbookExcelExportDto.setExcelType("General Price");
		} else if (workbookExcelExportDto.getType() == 2) {
			workbookExcelExportDto.setExcelType("Customer Restricted Price");
		} else if (workbookExcelExportDto.getType() == 3) {
			workbookExcelExportDto.setExcelType("Customer Agreed Price");
		}

		try {
			if (workbookExcelExportDto.getExcelType() != null) {
				List<VariantOperationsDto> filterVariantOperationList = new ArrayList<>();
				// These HashMaps do not keep insertion order, so the order of columns in the query
				// list is not the order of the put calls.
				Map<String, String> mandatoryColumnsMap = new HashMap<>();
				Map<String, String> calColumnsMap = new HashMap<>();

				mandatoryColumnsMap.put("PLANT", "Plant");
				mandatoryColumnsMap.put("JPN", "JPN");

				// Excel Type Dependent Columns
				if (workbookExcelExportDto.getExcelType().equals("General Price")) {
					mandatoryColumnsMap.put("FINAL_FCST_COST", "Final Fcst Cost (PP1)");
					mandatoryColumnsMap.put("IS_REVIEWED", "Tag/Watch");
					mandatoryColumnsMap.put("SCDM_REASON", "SCDM Reason");
					mandatoryColumnsMap.put("SCDM_NOTES", "SCDM Notes");
					mandatoryColumnsMap.put("FINAL_MARGIN", "Final Margin %");
					mandatoryColumnsMap.put("FINAL_PRICE_NEW", "Final Price");

				} else if (workbookExcelExportDto.getExcelType().equals("Customer Restricted Price")) {
					mandatoryColumnsMap.put("FINAL_PRICE_NEW", "Final Price");
					mandatoryColumnsMap.put("FINAL_MARGIN", "Final Margin %");

				} else if (workbookExcelExportDto.getExcelType().equals("Customer Agreed Price")) {
					mandatoryColumnsMap.put("CUSTOMER_AGREED_PRICE", "Customer Agreed Price");
				}

				// Excel Type Dependent Calculated Columns
				if (!workbookExcelExportDto.getExcelType().equals("General Price")
						&& !workbookExcelExportDto.getExcelType().equals("Customer Restricted Price")) {
					if (workbookExcelExportDto.getExcelType().equals("Customer Agreed Price")) {
						calColumnsMap.put("GROSS_DEMAND", "Gross Demand");
						calColumnsMap.put("FINAL_FCST_COST", "Final Fcst Cost (PP1)");
						calColumnsMap.put("CUSTOMER_CURR_FX_RATE", "Customer Curr Fx Rate");
					}
				} else {
					calColumnsMap.put("LAST_CYCLE_FINAL_PRICE", "Last Cycle Final Price");
					calColumnsMap.put("GROSS_DEMAND", "Gross Demand");
					if (workbookExcelExportDto.getExcelType().equals("Customer Restricted Price")) {
						calColumnsMap.put("FINAL_FCST_COST", "Final Fcst Cost (PP1)");

					}
					calColumnsMap.put("CUSTOMER_CURR_FX_RATE", "Customer Curr Fx Rate");

					if (workbookExcelExportDto.getExcelType().equals("General Price")) {
						calColumnsMap.put("PP2", "PP2");
					}
				}

				List<String> filterColumnList = workbookExcelExportDto.getFilterColumnList();

				// Columns already in the user's filter list are skipped so none is requested
				// twice. A null filter list throws here, and the catch below turns that into a 500
				// response.
				for (Map.Entry<String, String> entry : mandatoryColumnsMap.entrySet()) {
					if (!filterColumnList.contains(entry.getKey())) {
						VariantOperationsDto variantOperationsDto = new VariantOperationsDto();
						variantOperationsDto.setColumnId(entry.getKey());
						variantOperationsDto.setIsDisplay(Boolean.TRUE);
						if (entry.getKey().equals("IS_REVIEWED")) {
							variantOperationsDto.setDataType("BOOLEAN");
						} else {
							variantOperationsDto.setDataType(" ");
						}
						
						variantOperationsDto.setIsFilter(Boolean.FALSE);
						variantOperationsDto.setIsSort(Boolean.FALSE);

						filterVariantOperationList.add(variantOperationsDto);
					}
				}

				for (Map.Entry<String, String> entry : calColumnsMap.entrySet()) {
					if (!filterColumnList.contains(entry.getKey())) {
						VariantOperationsDto variantOperationsDto = new VariantOperationsDto();
						variantOperationsDto.setColumnId(entry.getKey());
						variantOperationsDto.setIsDisplay(Boolean.TRUE);
						variantOperationsDto.setDataType(" ");
						variantOperationsDto.setIsFilter(Boolean.FALSE);
						variantOperationsDto.setIsSort(Boolean.FALSE);

						filterVariantOperationList.add(variantOperationsDto);
					}
				}

				// The user's own column operations are appended after the forced mandatory and
				// calculated columns.
				if (workbookExcelExportDto.getFilterVariantOperationList() != null
						&& !workbookExcelExportDto.getFilterVariantOperationList().isEmpty())
					filterVariantOperationList.addAll(workbookExcelExportDto.getFilterVariantOperationList());

				JpnPlantVariantUiDto jpnPlantVariantUiDto = new JpnPlantVariantUiDto();
				jpnPlantVariantUiDto.setUserId(workbookExcelExportDto.getUserId());
				jpnPlantVariantUiDto.setVariantId(workbookExcelExportDto.getVariantId());
				jpnPlantVariantUiDto.setWorkbookId(workbookExcelExportDto.getWorkbookId());
				jpnPlantVariantUiDto.setFilterVariantOperationList(filterVariantOperationList);
				jpnPlantVariantUiDto.setIsDisplayAll("O");
				jpnPlantVariantUiDto.setGlobalSearch(workbookExcelExportDto.getGlobalSearch());

				ResponseDto response = jpnPriceSettingFacadeLocal.triggerQuery(jpnPlantVariantUiDto, null, null,
						Boolean.TRUE);
				MYLOGGER.debug(" Pricing | ExcelService | generateWorkbookExcel | variant data " + response);
				VariantDetailsUiDto variantDetailsUiDto = (VariantDetailsUiDto) response.getData();

				// The ":OLD" columns are added only after the query has run. They never reach
				// filterVariantOperationList and are passed only to the workbook template.
				if (workbookExcelExportDto.getExcelType().equals("General Price")) {
					mandatoryColumnsMap.put("FINAL_FCST_COST:OLD", "Final Fcst Cost (PP1):old");
					mandatoryColumnsMap.put("IS_REVIEWED:OLD", "Tag/Watch:old");
					mandatoryColumnsMap.put("SCDM_REASON:OLD", "SCDM Reason:old");
					mandatoryColumnsMap.put("SCDM_NOTES:OLD", "SCDM Notes:old");
					mandatoryColumnsMap.put("FINAL_MARGIN:OLD", "Final Margin %:old");
					mandatoryColumnsMap.put("FINAL_PRICE_NEW:OLD", "Final Price:old");

				} else if (workbookExcelExportDto.getExcelType().equals("Customer Restricted Price")) {

					mandatoryColumnsMap.put("FINAL_PRICE_NEW:OLD", "Final Price:old");
					mandatoryColumnsMap.put("FINAL_MARGIN:OLD", "Final Margin %:old");

				} else if (workbookExcelExportDto.getExcelType().equals("Customer Agreed Price")) {
					mandatoryColumnsMap.put("CUSTOMER_AGREED_PRICE:OLD",
							"Customer Agreed Price:old");
				}

				// A failed query status or an empty value list gives no workbook, only a message
				// carrying the facade's own message.
				if (variantDetailsUiDto != null && response.isStatus()
						&& !ServicesUtil.isEmpty(variantDetailsUiDto.getValues())) {
					SXSSFWorkbook workbook = createBaseTemaplateForWorkbook(variantDetailsUiDto,
							workbookExcelExportDto, mandatoryColumnsMap, calColumnsMap);

					workbookExcelResponse.setWorkbook(workbook);
				} else {
					workbookExcelResponse.setMessage("Data is not available : " + response.getMessage());
				}
			} else {
				// The status code stays 200 here and on the no-data branch. Only the message and
				// the missing workbook show that nothing was exported.
				workbookExcelResponse.setMessage("Excel type mandatory");
			}

		} catch (Exception e) {
			MYLOGGER.error("Pricing | ExcelService | generateWorkbookExcel | Message : " + e.getMessage());
			workbookExcelResponse.setMessage("Failed :" + e.getMessage());
			workbookExcelResponse.setStatusCode(500);
		}
		LocalDateTime methodEnd = LocalDateTime.now();
		MYLOGGER.debug(" ExcelService | generateWorkbookExcel |  Genarate workbook time : "
				+ Duration.between(methodStart, methodEnd).toMillis());
		MYLOGGER.info(" ExcelService | generateWorkbookExcel | Execution end ");
		return workbookExcelResponse;
	}

}
