/*
 * Contract for customer margin operations: version listing, reading, creating, updating,
 * submitting and deleting margins. It also covers supplier lists, tile info, Excel input and
 * suggested margin or CRP values. Most methods return a ResponseDto. The Excel method returns its
 * DTO type and the two suggestion methods return a bare BigDecimal.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.margin.dto.CustomerMarginPerSupplierDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginUiDto;
import com.ixbenor.pricing.model.config.ResponseDto;

import java.math.BigDecimal;
import java.util.Date;

public interface CustomerMarginFacadeLocal {
	public ResponseDto updateCustomerMargin(CustomerMarginUiDto dto);

	public ResponseDto getCustomerMarginVersions(String customerId);

	/**
	 * startDate is a string that the implementation parses into the validity start, while
	 * createdOn is passed through as a Date.
	 */
	public ResponseDto createCustomerMargin(String customerId, String createdBy, String startDate, Date createdOn);

	public ResponseDto deleteCustomerMargin(String customerId, String versionId, String supplier, String updatedBy);

	public ResponseDto submitCustMargin(CustomerMarginUiDto dto);

	public CustomerMarginPerSupplierDto makeInputForExcel(CustomerMarginPerSupplierDto CustomerMarginPerSupplierDTO);

	public ResponseDto getAllSuppliers(String custId);

	public ResponseDto getScdmCustomerTileInfo(String userId);

	/**
	 * isCrp is a boxed Boolean passed through to the service, so null can reach it.
	 */
	public ResponseDto getCustomerMarginByVersionId(String customerId, String versionId, String supplier,
			String createdBy, Boolean isCrp);

	/**
	 * The margin variant includes a supplier parameter, which getScdmSuggCRP below does not.
	 */
	public BigDecimal getScdmSuggMargin(String customerId, String commodity, String subCommodity, String supplier, String sourcingOwner);

	public ResponseDto getActiveMarginStartDate(String customerId);

	public BigDecimal getScdmSuggCRP(String customerId, String commodity, String subCommodity, String sourcingOwner);

}
