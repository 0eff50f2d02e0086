/*
 * Serves customer hierarchy data (divisions, sectors, customers, profit centres), customer master
 * records and exchange rates, mostly by delegating to three DAOs. The methods that add logic build
 * composite results from several DAO calls: division and sector master data, a per-sector map for
 * a division, and sector rows recast as CustomerDto. Three methods wrap their DAO result in a
 * ResponseDto and turn any exception into a 500 response instead of throwing. The javax
 * @Transactional is honoured by Spring, so each public method runs in a transaction.
 */
package com.ixbenor.pricing.master.services;

import com.ixbenor.pricing.master.dao.CustomerHierarchyMasterDao;
import com.ixbenor.pricing.master.dao.CustomerMasterDao;
import com.ixbenor.pricing.master.dao.ExchangeRateMasterDao;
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
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Transactional
@Service
public class CustomerDetailsFacade implements CustomerDetailsFacadeLocal {

	@Autowired
	private CustomerMasterDao customerMasterDao;

	@Autowired
	private CustomerHierarchyMasterDao customerHierarchyMasterDao;

	@Autowired
	private ExchangeRateMasterDao exchangeRateMasterDao;

	@Override
	public List<DivisionDto> getAllDivisions() {
		return customerHierarchyMasterDao.getAllDivisions();
	}

	@Override
	public List<SectorDto> getSectorsByDivisionId(String divisionId) {
		return customerHierarchyMasterDao.getSectorsByDivisionId(divisionId);
	}

	@Override
	public List<CustomerDto> getCustomersBySectorId(String sectorId) {
		return customerHierarchyMasterDao.getCustomersBySectorId(sectorId);
	}

	@Override
	public List<String> getProfitCenterbyCustomerId(String customerId) {
		return customerHierarchyMasterDao.getProfitCenterbyCustomerId(customerId);
	}

	@Override
	public String getProfitCenterbySectorId(String sectorId) {
		return customerHierarchyMasterDao.getProfitCenterbySectorId(sectorId);
	}

	@Override
	public List<CustomerDto> getCustomerListBySectorIds(List<String> serctoIdList) {
		return customerHierarchyMasterDao.getCustomersBySectorIds(serctoIdList);
	}

	@Override
	public CustomerMasterDto getCustomerDataByCustomerId(String customerId)
			throws NoResultFault, NonUniqueRecordFault {
		return customerMasterDao.getCustomerDataByCustomerId(customerId);
	}

	@Override
	public Long getActiveCustomerCount(List<String> customerIds) {
		return customerMasterDao.getActiveCustomerCount(customerIds);
	}

	@Override
	public List<SectorDto> getSectorsBySectorIds(List<String> serctoIdList, String isDelete) {
		return customerHierarchyMasterDao.getSectorsBySectorIds(serctoIdList, isDelete);
	}

	@Override
	public DivisionDto getDivisionBySectorId(String sectorId) {
		return customerHierarchyMasterDao.getDivisionBySectorId(sectorId);
	}

	@Override
	public DivisionDto getDivisionByDivisionId(String divisionId, String deletionFlag) {
		return customerHierarchyMasterDao.getDivisionByDivisionId(divisionId,deletionFlag);
	}

	@Override
	public List<CustomerDto> getCustomerListByCustomerIds(List<String> customerIdList, String deletionFlag) {
		return customerHierarchyMasterDao.getCustomerListByCustomerIds(customerIdList,deletionFlag);
	}

	/**
	 * Status true and 200 are set before the DAO call. If the call throws, both are overwritten
	 * with false and 500 and the exception message, and data is left unset, so callers must check
	 * status and not catch exceptions.
	 */
	@Override
	public ResponseDto getCustAndSecByProfitCenter(List<String> profitCenterList) {
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(customerHierarchyMasterDao.getCustAndSecByProfitCenter(profitCenterList));
		} catch (Exception e) {
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		return responseDto;
	}

	@Override
	public List<String> getProfitCentersByDivisionId(String divisionId) {
		return customerHierarchyMasterDao.getProfitCentersByDivisionId(divisionId);
	}

	@Override
	public Long getAllActiveCustomerCount(String deletionFlag) {
		return customerMasterDao.getAllActiveCustomerCount(deletionFlag);
	}

	@Override
	public List<CustomerMasterDto> getAllCustomerMasterData() throws NoResultFault {
		return customerMasterDao.getAllCustomerMasterData();
	}

	@Override
	public List<CurrenciesPair> getListOfCurrencies() {
		return exchangeRateMasterDao.getListOfCurrencies();
	}

	/**
	 * The DAO returns one row as an array: [sectorId, sectorName] or [sectorId, sectorName,
	 * revClass]. revClass is read only when the length is exactly 3. For example, {"S1","North"}
	 * gives a SectorDto with no revClass. A null row gives null, not an empty DTO.
	 */
	@Override
	public SectorDto getSectorRevClass(String customerId) {
		SectorDto dto = null;
		Object[] objArray = customerHierarchyMasterDao.getSectorAndRevClassDetailsByCustomerId(customerId);
		if (objArray != null) {
			dto = new SectorDto();
			dto.setSectorId((String) objArray[0]);
			dto.setSectorName((String) objArray[1]);
			if (objArray.length == 3) {
				dto.setRevClass((String) objArray[2]);
			}
		}
		return dto;
	}

	/**
	 * All three queries run before the check, so customers and sectors are fetched even when the
	 * division is absent. The division lookup passes deletion flag "F", while the customer and
	 * sector lookups take no flag. The result is null unless ServicesUtil.isEmpty reports a
	 * division.
	 */
	@Override
	public DivisionMasterDataDto getMasterDataForDivision(String divisionId) {
		DivisionMasterDataDto divisionMasterDataDto = null;
		DivisionDto divisionDto = customerHierarchyMasterDao.getDivisionByDivisionId(divisionId, "F");
		List<CustomerDto> customerDtoList = customerHierarchyMasterDao.getCustomersByDivisionId(divisionId);
		List<SectorDto> sectorDtoList = customerHierarchyMasterDao.getSectorsByDivisionId(divisionId);
		if (!ServicesUtil.isEmpty(divisionDto)) {
			divisionMasterDataDto = new DivisionMasterDataDto();
			divisionMasterDataDto.setDivisionId(divisionId);
			divisionMasterDataDto.setDivisionName(divisionDto.getDivisionName());
			divisionMasterDataDto.setCustomerList(customerDtoList);
			divisionMasterDataDto.setSectorList(sectorDtoList);
		}
		return divisionMasterDataDto;
	}

	/**
	 * Same error pattern as getCustAndSecByProfitCenter: failures come back as a 500 ResponseDto,
	 * not as a thrown exception.
	 */
	@Override
	public ResponseDto getAllCustomerIds() {
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(customerMasterDao.getAllCustomerIds());
		} catch (Exception e) {
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		return responseDto;
	}

	/**
	 * Failures inside the DAO call are caught and reported as status false with code 500.
	 */
	@Override
	public ResponseDto getCustomerIdByDivisionId(List<String> divisionIdList) throws NoResultFault {
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(customerHierarchyMasterDao.getCustomersByDivisionIds(divisionIdList));
		} catch (Exception e) {
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		return responseDto;
	}

	@Override
	public List<SectorDto> getAllSectors() {
		return customerHierarchyMasterDao.getAllSectors();
	}

	/**
	 * The id is wrapped in a one-element list so that the list query with deletion flag "F" can be
	 * reused. Only the first returned row supplies id and name. Customers come from a separate
	 * query without that flag. If no sector row is found, the result is null.
	 */
	@Override
	public SectorMasterDataDto getMasterDataForSector(String sectorId) {
		SectorMasterDataDto sectorMasterDataDto = null;
		
		List<String> sectorList=new ArrayList<>();
		sectorList.add(sectorId);
		
		List<SectorDto> sectorDtoList=customerHierarchyMasterDao.getSectorsBySectorIds(sectorList, "F");
		List<CustomerDto> customerDtoList=customerHierarchyMasterDao.getCustomersBySectorId(sectorId);
		if(!ServicesUtil.isEmpty(sectorDtoList)) {
		sectorMasterDataDto=new SectorMasterDataDto();
		sectorMasterDataDto.setSectorId(sectorDtoList.get(0).getSectorId());
		sectorMasterDataDto.setSectorName(sectorDtoList.get(0).getSectorName());
		sectorMasterDataDto.setCustomerList(customerDtoList);
		}
		return sectorMasterDataDto;
	}

	@Override
	public Map<String, Object[]> getSectorCustomerDataByDivisionId(String divisionId) {
		// The LinkedHashMap keeps the DAO's sector order. Entries are keyed by sector id, so a
		// repeated id overwrites the earlier entry.
		Map<String,Object[]> map= new LinkedHashMap<>();
	List<SectorDto> sectorDtoList=customerHierarchyMasterDao.getSectorsByDivisionId(divisionId);
	
	// For each sector this calls getMasterDataForSector, which queries the sector again with flag
	// "F". Slots 0 and 1 take id and name from that result, and slot 2 takes the customer ids from
	// getCustomerIdBySectorIds.
	sectorDtoList.forEach(sector->{
		Object[] obj=new Object[4];
		SectorMasterDataDto sectorData=getMasterDataForSector(sector.getSectorId());
		obj[0]=sectorData.getSectorId();
		obj[1]=sectorData.getSectorName();
		obj[2]=customerHierarchyMasterDao.getCustomerIdBySectorIds(sector.getSectorId());
		map.put(sector.getSectorId(), obj);
	});
	return map;
	}

	/**
	 * Sector rows are recast as CustomerDto objects that carry only sector, division and
	 * deletion-flag fields, with no customer data. An empty or missing sector result gives an
	 * empty list, never null.
	 */
	@Override
	public List<CustomerDto> getSecorListBySectorIds(List<String> sectorIdList, String deletionFlag) {
		List<CustomerDto> customerDtoList=new ArrayList<>();
		List<SectorDto> sectorDtoList=customerHierarchyMasterDao.getSectorsBySectorIds(sectorIdList, deletionFlag);
		if(!ServicesUtil.isEmpty(sectorDtoList)) {
			for(SectorDto sectorDto:sectorDtoList) {
				CustomerDto customerDto=new CustomerDto();
				customerDto.setSectorId(sectorDto.getSectorId());
				customerDto.setSectorName(sectorDto.getSectorName());
				customerDto.setDivisionId(sectorDto.getDivisionId());
				customerDto.setDivisionName(sectorDto.getDivisionName());
				customerDto.setDeletionFlag(sectorDto.isDeletionFlag());
				customerDtoList.add(customerDto);
			}
		}
		return customerDtoList;
	}

	@Override
	public SectorDto getSectorBySectorId(String sectorId) {
		return customerHierarchyMasterDao.getSectorBySectorId(sectorId);
	}

	@Override
	public CustomerDto getCustomerByCustomerId(String customerId) {
		return customerHierarchyMasterDao.getCustomerByCustomerId(customerId);
	}

	/**
	 * A missing or blank currency code yields a neutral rate of 1 without querying the DAO.
	 * Otherwise the DAO's rate is returned as is.
	 */
	@Override
	public BigDecimal getRateForCurrency(String sapCurrency) {
		if(!ServicesUtil.isEmpty(sapCurrency)) {
		return exchangeRateMasterDao.getRateForCurrency(sapCurrency);
		}
		return new BigDecimal(1);
	}
}
