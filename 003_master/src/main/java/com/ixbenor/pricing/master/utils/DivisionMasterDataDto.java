/*
 * Groups a division's id, name and lead with its customers, its sectors and nested sector master
 * data, as a Lombok bean whose toString includes all three lists.
 */
package com.ixbenor.pricing.master.utils;

import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.SectorDto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class DivisionMasterDataDto {
	
	private String divisionId;
	private String divisionName;
	private String divisionLead;
	private List<CustomerDto> customerList;
	private List<SectorDto> sectorList;
	private List<SectorMasterDataDto> sectorMasterDataDtoList;

}
