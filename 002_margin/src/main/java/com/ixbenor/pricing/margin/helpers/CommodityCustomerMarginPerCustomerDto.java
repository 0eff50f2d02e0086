/*
 * Groups the margin nodes for one commodity, customer, sourcing owner and version into a mutable
 * bean. Its getters and setters store and return values exactly as given. toString prints the four
 * ids and then the node list, which expands each CommodityCustomerMarginNodeDto and its nested
 * children in full.
 */
package com.ixbenor.pricing.margin.helpers;

import java.util.List;

public class CommodityCustomerMarginPerCustomerDto {
	private String commodityId;
	private String customerId;
	/**
	 * This is named sourcingOwnerId here, while each node carries its own sourcingOwner field. The
	 * values are held apart, and nothing matches one against the other.
	 */
	private String sourcingOwnerId;
	private String versionId;
	private List<CommodityCustomerMarginNodeDto> commodityCustomerMarginNodeDtoList;


	public String getCommodityId() {
		return commodityId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getSourcingOwnerId() {
		return sourcingOwnerId;
	}

	public String getVersionId() {
		return versionId;
	}
	
	public List<CommodityCustomerMarginNodeDto> getCommodityCustomerMarginNodeDtoList() {
		return commodityCustomerMarginNodeDtoList;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setSourcingOwnerId(String sourcingOwnerId) {
		this.sourcingOwnerId = sourcingOwnerId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	
	public void setCommodityCustomerMarginNodeDtoList(
			List<CommodityCustomerMarginNodeDto> commodityCustomerMarginNodeDtoList) {
		// The list is stored by reference, so the caller and this object share the same list and
		// see each other's changes.
		this.commodityCustomerMarginNodeDtoList = commodityCustomerMarginNodeDtoList;
	}

	@Override
	public String toString() {
		return "CommodityCustomerMarginPerCustomerDto(commodityId=" + this.getCommodityId() + ", customerId="
				+ this.getCustomerId() + ", sourcingOwnerId=" + this.getSourcingOwnerId() + ", versionId="
				+ this.getVersionId() + ", commodityCustomerMarginNodeDtoList="
				+ this.getCommodityCustomerMarginNodeDtoList() + ")";
	}

	

}
