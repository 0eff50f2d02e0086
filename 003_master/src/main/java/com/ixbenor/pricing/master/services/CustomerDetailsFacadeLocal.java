/*
 * Contract for customer-hierarchy, customer-master and currency lookups, implemented by
 * CustomerDetailsFacade. Most methods return DTOs or lists directly. Three return a ResponseDto
 * whose status and code report failure. Several may return null when nothing matches, so callers
 * must check.
 */
package com.ixbenor.pricing.master.services;

import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.CustomerMasterDto;
import com.ixbenor.pricing.master.dto.DivisionDto;
import com.ixbenor.pricing.master.dto.SectorDto;
import com.ixbenor.pricing.master.utils.CurrenciesPair;
import com.ixbenor.pricing.master.utils.DivisionMasterDataDto;
import com.ixbenor.pricing.master.utils.SectorMasterDataDto;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.model.config.ResponseDto;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface CustomerDetailsFacadeLocal {

	List<DivisionDto> getAllDivisions();

	List<SectorDto> getAllSectors();

	List<SectorDto> getSectorsByDivisionId(String divisionId);

	List<CustomerDto> getCustomersBySectorId(String sectorId);

	List<String> getProfitCenterbyCustomerId(String customerId);

	String getProfitCenterbySectorId(String sectorId);

	List<CustomerDto> getCustomerListBySectorIds(List<String> serctoIdList);

	/**
	 * Declares the faults the DAO raises when a customer id matches no record or more than one.
	 */
	CustomerMasterDto getCustomerDataByCustomerId(String customerId) throws NoResultFault, NonUniqueRecordFault;

	List<CustomerMasterDto> getAllCustomerMasterData() throws NoResultFault;

	Long getActiveCustomerCount(List<String> customerIds);

	List<SectorDto> getSectorsBySectorIds(List<String> serctoIdList, String isDelete);

	DivisionDto getDivisionBySectorId(String sectorId);

	DivisionDto getDivisionByDivisionId(String divisionId, String deletionFlag);

	List<CustomerDto> getCustomerListByCustomerIds(List<String> customerIdList, String deletionFlag);

	/**
	 * The implementation reports errors inside the ResponseDto (status false, code 500, message)
	 * rather than throwing.
	 */
	ResponseDto getCustAndSecByProfitCenter(List<String> profitCenterList);

	List<String> getProfitCentersByDivisionId(String divisionId);

	List<CurrenciesPair> getListOfCurrencies();

	/**
	 * Returns null when the customer has no sector row; revClass may be unset even when a sector
	 * is found.
	 */
	SectorDto getSectorRevClass(String customerId);

	DivisionMasterDataDto getMasterDataForDivision(String divisionId);

	ResponseDto getAllCustomerIds();

	/**
	 * Returns null when no sector with deletion flag "F" matches the id.
	 */
	SectorMasterDataDto getMasterDataForSector(String sectorId);

	Map<String,Object[]> getSectorCustomerDataByDivisionId(String divisionId);

	List<CustomerDto> getSecorListBySectorIds(List<String> sectorIdList, String deletionFlag);

	SectorDto getSectorBySectorId(String sectorId);

	CustomerDto getCustomerByCustomerId(String customerId);

	ResponseDto getCustomerIdByDivisionId(List<String> divisionIdList) throws NoResultFault;

	/**
	 * A blank or null code gives a rate of 1 in the implementation.
	 */
	BigDecimal getRateForCurrency(String sapCurrency);

	Long getAllActiveCustomerCount(String deletionFlag);
}
