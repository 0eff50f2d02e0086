/*
 * Declares the persistence operations for versioned commodity margin rows: saving a batch of DTOs
 * under one version id, then reading back distinct customers, sectors, sourcing owners and
 * commodity attribute combinations for a commodity in that version. Optional id lists narrow the
 * customer and sector lookups.
 */
package com.ixbenor.pricing.margin.dao;

import com.ixbenor.pricing.margin.dto.BodsCommodityMarginDto;
import com.ixbenor.pricing.margin.helpers.CustomerIdAndNameDto;
import com.ixbenor.pricing.margin.helpers.SectorIdAndNameDto;
import com.ixbenor.pricing.margin.helpers.SourcingOwnerNameDto;

import java.util.List;

public interface BodsCommodityMarginDao {

	public void saveData(List<BodsCommodityMarginDto> bodsCommodityDtoList, String versionId);

	public List<CustomerIdAndNameDto> getCustomers(String versionId, String commodityId, List<String> customerIdList);

	public List<SourcingOwnerNameDto> getSourcingOwners(String versionId, String commodityId);

	public List<BodsCommodityMarginDto> getCommodityAttributeRelations(String commodityId, String sectorId,
			String sourcingOwner, String versionId);

	public List<BodsCommodityMarginDto> getCommodityAttributeRelationsForCustomer(String commodityId, String customerId,
			String sourcingOwner, String versionId);

	public List<SectorIdAndNameDto> getSectors(String versionId, String commodityId, List<String> sectorIdList);
}
