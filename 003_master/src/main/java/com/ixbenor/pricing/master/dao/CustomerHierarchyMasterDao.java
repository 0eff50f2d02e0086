/*
 * Declares lookups over the customer hierarchy, which places customers under sectors and sectors
 * under divisions and ties them to profit centers. Callers fetch single records by id, lists
 * filtered by one or many parent ids, or full sector and division lists. They can also map profit
 * centers back to customers and sectors. Several methods return Object[] rows whose column order
 * the implementation defines, so callers must index them to match.
 */
package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.DivisionDto;
import com.ixbenor.pricing.master.dto.ProfitCenterDetailsByCustIdDto;
import com.ixbenor.pricing.master.dto.SectorDto;
import com.ixbenor.pricing.master.utils.ProfitCenterUiDto;

import java.util.List;
import java.util.Map;

public interface CustomerHierarchyMasterDao {

	SectorDto getSectorBySectorId(String sectorId);

	CustomerDto getCustomerByCustomerId(String customerId);

	List<CustomerDto> getCustomersByDivisionIds(List<String> divisionIdList);

	List<CustomerDto> getCustomersByDivisionId(String divisionId);

	Object[] getSectorAndRevClassDetailsByCustomerId(String customerId);

	Object[] getSectorDetailsByCustomerId(String customerId);

	List<Object[]> getCustomerDetailByCustomerId(List<String> customerIdList);

	ProfitCenterDetailsByCustIdDto getProfitCenterDetailsByCustId(String customerId);

	/**
	 * Keyed by profit center, so each profit center maps to one ProfitCenterUiDto, and duplicates
	 * in the input collapse to a single entry.
	 */
	Map<String, ProfitCenterUiDto> getCustAndSecByProfitCenter(List<String> profitCenterList);

	List<String> getProfitCentersByDivisionId(String divisionId);

	List<CustomerDto> getCustomerListByCustomerIds(List<String> customerIdList, String deletionFlag);

	DivisionDto getDivisionByDivisionId(String divisionId, String deletionFlag);

	DivisionDto getDivisionBySectorId(String sectorId);

	List<SectorDto> getSectorsBySectorIds(List<String> asList, String deletionFlag);

	List<String> getCustomerIdBySectorIds(String sectorId);

	List<CustomerDto> getCustomersBySectorIds(List<String> sectorIdList);

	String getProfitCenterbySectorId(String sectorId);

	List<String> getProfitCenterbyCustomerId(String customerId);

	List<CustomerDto> getCustomersBySectorId(String sectorId);

	List<SectorDto> getSectorsByDivisionId(String divisionId);

	List<SectorDto> getAllSectors();

	List<DivisionDto> getAllDivisions();
}
