/*
 * Declares the contract that PricingMasterService implements. Three lookups by commodity or
 * customer return a ResponseDto envelope, while the plant, source-date and JPN-master lookups
 * return plain values.
 */
package com.ixbenor.pricing.master.services;

import com.ixbenor.pricing.master.dto.JpnMasterDto;
import com.ixbenor.pricing.model.config.ResponseDto;

import java.util.Date;
import java.util.List;

public interface PricingMasterServiceLocal {
	
	public ResponseDto getCountOfJpnMasters(String commodityId);

	public ResponseDto getCommodityAndPartCountByCustomerId(String customerId);

	public ResponseDto getAllJpnPriceList(String customerId);
	
	public List<String> getAllPlants();
	
	public Date getlastUndisputedSourceDate(String jpn,String plant);
	
	/**
	 * The result is true when the sourcing count for the JPN and plant is positive.
	 */
	public Boolean getCountOfSourcDate(String jpn,String plant);
	public List<JpnMasterDto> getJpnMasterDetailsByProfitCenter(List<String> profitCenter,String jpnToinclude);
	public JpnMasterDto getJpnMasterDtoByJpnPlant(String jpn,String plant);
	public Integer getDaysSinceSrcDate(String jpn,String plant,Date lastUndisputedSrcDate) ;
}
