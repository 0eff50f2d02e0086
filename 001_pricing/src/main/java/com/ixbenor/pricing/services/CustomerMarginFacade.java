/*
 * Transactional facade for customer margins, mostly passing calls straight to
 * CustomerMarginServiceLocal. The two version lookups first resolve the customer record through
 * masterDataFacadeLocal and return a failure response if that fails. Creating and reading margins
 * build a CustMarginReqUiDto whose validity end date is always 9999-12-31. Tile info joins the
 * customer list from customerProfileFacadeLocal with supplier-count and last-updated maps keyed by
 * customer id. The two suggestion getters return zero when ServicesUtil.isEmpty reports the
 * service result empty.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.customerprofile.helpers.CustomerTileInformationDto;
import com.ixbenor.pricing.margin.dto.CustMarginReqUiDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginPerSupplierDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginUiDto;
import com.ixbenor.pricing.margin.dto.ScdmCustomerTileDto;
import com.ixbenor.pricing.margin.services.CustomerMarginServiceLocal;
import com.ixbenor.pricing.master.dto.CustomerMasterDto;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("CustomerMarginFacade")
@Transactional
public class CustomerMarginFacade implements CustomerMarginFacadeLocal {

	@Autowired
	private CustomerMarginServiceLocal customerMarginServiceLocal;

	@Autowired
	private CustomerProfileFacadeLocal customerProfileFacadeLocal;
	
	@Autowired
	private MasterDataFacadeLocal masterDataFacadeLocal;

	@Override
	public ResponseDto updateCustomerMargin(CustomerMarginUiDto dto) {
		return customerMarginServiceLocal.updateCustomerMargin(dto);
	}

	/**
	 * Only NoResultException and NonUniqueRecordFault become a failure response, with status false
	 * and the exception message; no status code is set. Other exceptions propagate. On success the
	 * service's own response is returned unchanged.
	 */
	@Override
	public ResponseDto getCustomerMarginVersions(String customerId) {
		ResponseDto responseDto = new ResponseDto();
		CustomerMasterDto customerData;
		try {
			customerData = masterDataFacadeLocal.getCustomerDataByCustomerId(customerId);
		} catch (NoResultException | NonUniqueRecordFault e) {
			responseDto.setStatus(false);
			responseDto.setMessage(e.getMessage());
			return responseDto;
		}
		return customerMarginServiceLocal.getCustomerMarginVersions(customerId,customerData.getCustomerName());
	}

	@Override
	public ResponseDto getCustomerMarginByVersionId(String customerId, String versionId, String supplier,
			String createdBy, Boolean isCrp) {
		ResponseDto responseDto = new ResponseDto();
		// Because the catch block returns, customerData after the try holds the lookup's result.
		// The null check below leaves the customer name unset if that result is null.
		CustomerMasterDto customerData=null;
		try {
			customerData = masterDataFacadeLocal.getCustomerDataByCustomerId(customerId);
		} catch (NoResultException | NonUniqueRecordFault e) {
			responseDto.setStatus(false);
			responseDto.setMessage(e.getMessage());
			return responseDto;
		}
		CustMarginReqUiDto custMarginReqUiDto = new CustMarginReqUiDto();
		custMarginReqUiDto.setCustomerId(customerId);
		// createdOn and updatedOn come from two separate new Date() calls, so they can differ by a
		// few milliseconds.
		custMarginReqUiDto.setCreatedOn(new Date());
		custMarginReqUiDto.setLoggedInUser(createdBy);
		custMarginReqUiDto.setUpdatedOn(new Date());
		custMarginReqUiDto.setVersionId(versionId);
		if(customerData!=null)
			custMarginReqUiDto.setCustomerName(customerData.getCustomerName());
		// The same far-future end date is used in createCustomerMargin, so both paths build
		// requests with identical validity ends.
		custMarginReqUiDto.setValidityEndDate(ServicesUtil.convertStringToDate("9999-12-31"));
		return customerMarginServiceLocal.getCustomerMarginByVersionId(custMarginReqUiDto,isCrp,supplier);
	}

	/**
	 * Builds a Draft request from the caller's arguments. createdOn comes from the caller, while
	 * updatedOn is now. A null startDate leaves the validity start unset instead of being parsed.
	 */
	@Override
	public ResponseDto createCustomerMargin(String customerId, String createdBy, String startDate,
			Date createdOn) {
		CustMarginReqUiDto custMarginReqUiDto = new CustMarginReqUiDto();
		custMarginReqUiDto.setCustomerId(customerId);
		custMarginReqUiDto.setLoggedInUser(createdBy);
		custMarginReqUiDto.setStatus("Draft");
		custMarginReqUiDto.setCreatedOn(createdOn);
		custMarginReqUiDto.setUpdatedOn(new Date());
		if(startDate!=null)
			custMarginReqUiDto.setValidityStartDate(ServicesUtil.convertStringToDate(startDate));
		custMarginReqUiDto.setValidityEndDate(ServicesUtil.convertStringToDate("9999-12-31"));
		return customerMarginServiceLocal.createCustomerMargin(custMarginReqUiDto);
	}

	@Override
	public ResponseDto deleteCustomerMargin(String customerId, String versionId, String supplier, String updatedBy) {
		return customerMarginServiceLocal.deleteCustomerMargin(customerId, versionId, supplier, updatedBy);
	}

	@Override
	public ResponseDto submitCustMargin(CustomerMarginUiDto dto) {
		return customerMarginServiceLocal.submitCustMargin(dto);
	}

	@Override
	public CustomerMarginPerSupplierDto makeInputForExcel(CustomerMarginPerSupplierDto CustomerMarginPerSupplierDTO) {
		return customerMarginServiceLocal.makeInputForExcel(CustomerMarginPerSupplierDTO);
	}

	@Override
	public ResponseDto getAllSuppliers(String custId) {
		return customerMarginServiceLocal.getAllSuppliers(custId);
	}

	/**
	 * Only the data is set on the returned ResponseDto; status and code keep its defaults. A null
	 * customer list yields an empty tile list.
	 */
	@Override
	public ResponseDto getScdmCustomerTileInfo(String userId) {
		ResponseDto responseDto = new ResponseDto();
		List<ScdmCustomerTileDto> scdmCustomerTileDtoList = new ArrayList<>();

		Map<String, Date> dateMap = customerMarginServiceLocal.getCustMarginLastUpdatedDate();
		Map<String, Long> countMap = customerMarginServiceLocal.getCustMarginSupplierCount();
		
		ResponseDto custResponseDto = customerProfileFacadeLocal.getCustomerInfoForScdm(userId);
		List<CustomerTileInformationDto> custProfileTileInformationDtoList = (List<CustomerTileInformationDto>) custResponseDto.getData();
		
		if (null != custProfileTileInformationDtoList) {
			// Each customer from the profile lookup yields exactly one tile. For example, with
			// customers C1 and C2 and countMap {C1=3}, C1 gets count 3, C2 gets count 0, and C2's
			// lastUpdated is null unless dateMap has C2.
			for (CustomerTileInformationDto custProfileTileDisplayDto : custProfileTileInformationDtoList) {
				ScdmCustomerTileDto scdmCustomerTileDto = new ScdmCustomerTileDto();
				scdmCustomerTileDto.setCustomerId(custProfileTileDisplayDto.getCustId());
				scdmCustomerTileDto.setCustomerName(custProfileTileDisplayDto.getCustomerName());
				Long count = countMap.get(scdmCustomerTileDto.getCustomerId());
				scdmCustomerTileDto.setSupplierCount(count == null ? new Long("0") : count);
				scdmCustomerTileDto.setLastUpdated(dateMap.get(scdmCustomerTileDto.getCustomerId()));
				scdmCustomerTileDtoList.add(scdmCustomerTileDto);
			}
		}
		responseDto.setData(scdmCustomerTileDtoList);
		return responseDto;
	}

	/**
	 * Substitutes a new zero BigDecimal (scale 0) whenever ServicesUtil.isEmpty reports the
	 * service result empty; otherwise returns that result as is.
	 */
	@Override
	public BigDecimal getScdmSuggMargin(String customerId, String commodity, String subCommodity, String supplier, String sourcingOwner) {
		BigDecimal scdmSuggMargin = customerMarginServiceLocal.getScdmSuggMarginBySupplier(customerId, commodity,subCommodity, supplier,sourcingOwner);
		if (ServicesUtil.isEmpty(scdmSuggMargin)) {
			return new BigDecimal(0);
		} else {
			return scdmSuggMargin;
		}
	}

	/**
	 * Uses the same zero substitution as getScdmSuggMargin, but queries the CRP value without a
	 * supplier argument.
	 */
	@Override
	public BigDecimal getScdmSuggCRP(String customerId, String commodity, String subCommodity, String sourcingOwner) {
		BigDecimal scdmSuggMargin = customerMarginServiceLocal.getScdmSuggCRP(customerId, commodity,subCommodity, sourcingOwner);
		if (ServicesUtil.isEmpty(scdmSuggMargin)) {
			return new BigDecimal(0);
		} else {
			return scdmSuggMargin;
		}
	}

	@Override
	public ResponseDto getActiveMarginStartDate(String customerId) {
		return customerMarginServiceLocal.getActiveMarginStartDate(customerId);
	}

}
