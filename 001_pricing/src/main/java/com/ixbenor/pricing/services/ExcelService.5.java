package com.ixbenor.pricing.services;

import com.ixbenor.pricing.margin.services.CustomerMarginServiceLocal;
import com.ixbenor.pricing.master.services.CustomerDetailsFacadeLocal;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.uidto.CustomerMarginExcelImportRequestDto;
import com.ixbenor.pricing.uidto.ExcelImportResponseDto;
import com.ixbenor.pricing.uidto.ExcelParseResponseDto;
import com.ixbenor.pricing.utilities.dto.ExcelOuputDto;
import com.ixbenor.pricing.utilities.services.ExcelTemplateServiceLocal;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;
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
	private CustomerDetailsFacadeLocal customerDetailsFacadeLocal;

	@Autowired
	private CustomerMarginServiceLocal customerMarginServiceLocal;

	@Override
	public ResponseDto importCustomerMarginExcel(CustomerMarginExcelImportRequestDto customerMarginExcelImportRequestDto) {
		MYLOGGER.info("Pricing | ExcelService | importCustomerMarginExcel | Begins: " + customerMarginExcelImportRequestDto);
		ExcelImportResponseDto excelImportResponseDto = null;
		System.err.println("Entered");
		System.err.println("data:" + customerMarginExcelImportRequestDto);
		String custFromExcel = null;
		String custFromUI = null;
		String supplierFromExcel = null;
		String supplierFromUI = null;
		String warningMessage = null;
		ExcelParseResponseDto excelParseResponseDto = null;
		String fileName = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		String base64 = null;
		ResponseDto responseDto = null;
		boolean inValidExcel = false;
		try {
			if (customerMarginExcelImportRequestDto != null) {
				if (customerMarginExcelImportRequestDto.getBase64() != null) {
					if (customerMarginExcelImportRequestDto.getIsCrp() == false) {
						// The header count requested here must match the size check below. The
						// general template has five header rows and the CRP template four.
						ExcelOuputDto excelOuputDto = excelTemplateServiceLocal.getExcelData(customerMarginExcelImportRequestDto.getBase64(), 5);
						if (excelOuputDto != null && excelOuputDto.getHeaders() != null && excelOuputDto.getData() != null) {
							if (excelOuputDto.getHeaders().size() == 5) {
								fileName = excelOuputDto.getHeaders().get(0).get(0);
								// The customer name is the text after " - " in the second header
								// row, e.g. "Customer - X" gives "X". A header without a
								// separator, or with more than one (three parts), yields null, and
								// the import is rejected.
								custFromExcel = excelOuputDto.getHeaders().get(1).get(0).split(" - ").length == 2 ? excelOuputDto.getHeaders().get(1).get(0).split(" - ")[1] : null;
								// Same split on the third header row. A null supplier here does
								// not block the import; it only changes the supplier reported
								// back.
								supplierFromExcel = excelOuputDto.getHeaders().get(2).get(0).split(" - ").length == 2 ? excelOuputDto.getHeaders().get(2).get(0).split(" - ")[1] : null;
								// Without a customer id the UI side becomes "NA", so only an Excel
								// customer literally named "NA" would match.
								custFromUI = customerMarginExcelImportRequestDto.getCustomerId() != null ? customerDetailsFacadeLocal.getCustomerByCustomerId(customerMarginExcelImportRequestDto.getCustomerId()).getCustomerName() : "NA";
								// The UI value "general" (any case) maps to "ALL", the form the
								// general template carries. The success branch maps "ALL" back to
								// "general".
								supplierFromUI = customerMarginExcelImportRequestDto.getSupplier() != null && !customerMarginExcelImportRequestDto.getSupplier().equalsIgnoreCase("general") ? customerMarginExcelImportRequestDto.getSupplier() :"ALL"; 
								if (fileName != null && fileName.equalsIgnoreCase("Customer Margin Maintainance - General")) {
									if (custFromExcel != null && custFromExcel.equalsIgnoreCase(custFromUI)) {
										excelParseResponseDto = parseCustomerMarginExcel(excelOuputDto, customerMarginExcelImportRequestDto.getLoggedInUser(), false);
										if (excelParseResponseDto != null) {
											// Rows are written only when parsing produced no
											// errors. Otherwise nothing is updated and the error
											// workbook is returned as Base64. inValidExcel stays
											// false, so the response goes through the success
											// branch.
											if (excelParseResponseDto.getErrorMap().isEmpty()) {
												ResponseDto updateRes = customerMarginServiceLocal.updateCustomerMarginFromExcel(excelParseResponseDto.getParsedData());
												if (updateRes.isStatus()) {
													// A supplier mismatch is reported only as a warning
													// after the update has already succeeded. It never
													// blocks the import.
													if (supplierFromExcel != null && !supplierFromExcel.equalsIgnoreCase(supplierFromUI)) {
														warningMessage = "The imported excel belongs to a different supplier and not same as the supplier currently being worked on.";
													}
												} else {
													inValidExcel = true;
												}
											} else {
												XSSFWorkbook generateErrorFile = excelTemplateServiceLocal.generateErrorFileTemplate(
														excelParseResponseDto.getErrorMap(), fileName);
												generateErrorFile.write(byteArrayOutputStream);
												byte[] bytes = byteArrayOutputStream.toByteArray();
												if (bytes != null) {
													base64 = Base64.getEncoder().encodeToString(bytes);
												}
											}
										} else {
											inValidExcel = true;
										}
									} else {
										inValidExcel = true;
									}
								} else {
									inValidExcel = true;
								}
							} else {
								inValidExcel = true;
							}

						} else {
							inValidExcel = true;
						}
					} else {
						ExcelOuputDto excelOuputDto = excelTemplateServiceLocal.getExcelData(customerMarginExcelImportRequestDto.getBase64(), 4);
						if (excelOuputDto != null && excelOuputDto.getHeaders() != null && excelOuputDto.getData() != null) {
							if (excelOuputDto.getHeaders().size() == 4) {
								fileName = excelOuputDto.getHeaders().get(0).get(0);
								custFromUI = customerMarginExcelImportRequestDto.getCustomerId() != null ? customerDetailsFacadeLocal.getCustomerByCustomerId(customerMarginExcelImportRequestDto.getCustomerId()).getCustomerName() : "NA";
								// The CRP template carries no supplier row, so supplierFromExcel
								// stays null on this path and the response reports "crp".
								custFromExcel = excelOuputDto.getHeaders().get(1).get(0).split(" - ").length == 2 ? excelOuputDto.getHeaders().get(1).get(0).split(" - ")[1] : null;
								if (fileName != null && fileName.equalsIgnoreCase("Customer Margin Maintainance - CRP")) {
									if (custFromExcel != null && custFromExcel.equalsIgnoreCase(custFromUI)) {
										excelParseResponseDto = parseCustomerMarginExcel(excelOuputDto, customerMarginExcelImportRequestDto.getLoggedInUser(), true);
										if (excelParseResponseDto != null) {
											if (excelParseResponseDto.getErrorMap().isEmpty()) {
												ResponseDto updateRes = customerMarginServiceLocal.updateCustomerMarginFromExcel(excelParseResponseDto.getParsedData());
												if (!updateRes.isStatus()) {
													inValidExcel = true;
												}
											} else {
												XSSFWorkbook generateErrorFile = excelTemplateServiceLocal.generateErrorFileTemplate(
														excelParseResponseDto.getErrorMap(), fileName);
												generateErrorFile.write(byteArrayOutputStream);
												byte[] bytes = byteArrayOutputStream.toByteArray();
												if (bytes != null) {
													base64 = Base64.getEncoder().encodeToString(bytes);
												}
											}
										} else {
											inValidExcel = true;
										}
									} else {
										inValidExcel = true;
									}
								} else {
									inValidExcel = true;
								}
							} else {
								inValidExcel = true;
							}

						} else {
							inValidExcel = true;
						}
					}
				} else {
					inValidExcel = true;
				}
			} else {
				inValidExcel = true;
			}
			// base64 is set only on the parse-error path, which never sets inValidExcel, so it is
			// always null in this branch.
			if (inValidExcel) {
				excelImportResponseDto = new ExcelImportResponseDto();
				excelImportResponseDto.setErrorExcelBase64(base64);
				excelImportResponseDto.setSuccessMessage("Excel Import Failed");
				excelImportResponseDto.setErrorMessage("Invalid Excel Uploaded");
				// The request may be null here because a null request also marks the Excel
				// invalid.
				excelImportResponseDto.setCustomer(customerMarginExcelImportRequestDto != null ? customerMarginExcelImportRequestDto.getCustomerId() : null);
				excelImportResponseDto.setSupplier(supplierFromExcel);
				responseDto = new ResponseDto();
				responseDto.setStatus(false);
				responseDto.setData(excelImportResponseDto);
				responseDto.setStatusCode(500);
				responseDto.setMessage("Invalid Excel Uploaded");
				MYLOGGER.debug("Pricing | ExcelService | importCustomerMarginExcel | InValid Excel ");
			} else {
				excelImportResponseDto = new ExcelImportResponseDto();
				excelImportResponseDto.setWarningMessage(warningMessage);
				excelImportResponseDto.setErrorExcelBase64(base64);
				excelImportResponseDto.setSuccessMessage("Excel Imported Successfully");
				// No null check is needed: reaching this branch means the request was non-null.
				excelImportResponseDto.setCustomer(customerMarginExcelImportRequestDto.getCustomerId());
				// A null supplier means either the CRP path or a general header that did not split
				// into exactly two parts.
				if(supplierFromExcel == null) {
					excelImportResponseDto.setSupplier("crp");
				}else if(supplierFromExcel != null && supplierFromExcel.equals("ALL")) {
					excelImportResponseDto.setSupplier("general");
				}else {
					excelImportResponseDto.setSupplier(supplierFromExcel);
				}
				
				responseDto = new ResponseDto();
				responseDto.setStatus(true);
				responseDto.setData(excelImportResponseDto);
				responseDto.setStatusCode(200);
				MYLOGGER.debug("Pricing | ExcelService | importCustomerMarginExcel | Valid Excel ");
			}
		} catch (Exception e) {
			MYLOGGER.error("ExcelService | importCustomerMarginExcel | Error " + e.getMessage());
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
		// This line is logged on every path, including the invalid and exception responses.
		MYLOGGER.info("Pricing | ExcelService | importCustomerMarginExcel | Completed Successfully");
		return responseDto;
	}

}
