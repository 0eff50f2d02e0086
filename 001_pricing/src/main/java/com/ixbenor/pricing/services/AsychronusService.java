/*
 * Accepts a workbook import request: it prepares a success response (status true, code 200, a
 * fixed message), hands the DTO to excelServiceLocal.importWorkbookExcel, and returns the prepared
 * response.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.uidto.WorkbookExcelExportDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AsychronusService {

	@Autowired
	private ExcelServiceLocal excelServiceLocal;
	
	public ResponseDto importWorkbookExcelWithAsync(WorkbookExcelExportDto workbookExcelExportDto)
	{
		ResponseDto responseDto=new ResponseDto();
		responseDto.setMessage("Your import request submitted successfuly and you will shortly receive status mail");
		responseDto.setStatusCode(200);
		responseDto.setStatus(true);
		// The response is built first but returned only after this call returns. If the call
		// throws, the exception propagates and the prepared response is never returned.
		excelServiceLocal.importWorkbookExcel(workbookExcelExportDto);
		
		return responseDto;
	}
	
}
