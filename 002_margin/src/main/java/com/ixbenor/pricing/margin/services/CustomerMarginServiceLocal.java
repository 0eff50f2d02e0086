/*
 * Declares the local service contract for customer margins keyed by cooCode and supplier: listing
 * versions, creating, updating, submitting and deleting them, building Excel input, updating from
 * Excel rows, listing suppliers per cooCode, and reading last-updated dates and supplier counts.
 * It also declares suggested margin and CRP lookups, which return a BigDecimal directly.
 */
package com.ixbenor.pricing.margin.services;

import com.ixbenor.pricing.margin.dto.CustMarginReqUiDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginPerSupplierDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginUiDto;
import com.ixbenor.pricing.model.config.ResponseDto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface CustomerMarginServiceLocal {

	public ResponseDto getCustomerMarginVersions(String cooCode, String id) ;

	public ResponseDto createCustomerMargin(
			CustMarginReqUiDto custMarginReqUiDto);

	public ResponseDto updateCustomerMargin(
			CustomerMarginUiDto customerMarginDto);

	/**
	 * Deletion identifies its target by four strings, with the year number passed as a String,
	 * rather than by a DTO.
	 */
	public ResponseDto deleteCustomerMargin(String uploadUsing, String supplierName, String cooCode,String custMarginYearNumber);
	
	public ResponseDto submitCustMargin(CustomerMarginUiDto customerMarginDto);

	CustomerMarginPerSupplierDto makeInputForExcel(
			CustomerMarginPerSupplierDto inputDto);

	public ResponseDto getAllSuppliers(String cooCode) ;

	/**
	 * These two return String-keyed maps directly, one holding Date values and the other Long
	 * counts, without a ResponseDto.
	 */
	public Map<String, Date> getCustMarginLastUpdatedDate();
	public Map<String, Long> getCustMarginSupplierCount();

	public ResponseDto updateCustomerMarginFromExcel(List<CustomerMarginDto> customerMarginDtoList) ;

	/**
	 * One version lookup serves both a plain read and an Excel download, chosen by the Boolean
	 * flag, with fileName passed alongside.
	 */
	public ResponseDto getCustomerMarginByVersionId(CustMarginReqUiDto custMarginReqUiDto,Boolean isExcelDownload,String fileName);
	
	public BigDecimal getScdmSuggMarginBySupplier(String bg, String sector, String coo, String supplier, String costElement);

	public ResponseDto getActiveMarginStartDate(String coo);


	public BigDecimal getScdmSuggCRP(String itemNumber, String sourcingCenter, String supplier, String iso);


}
