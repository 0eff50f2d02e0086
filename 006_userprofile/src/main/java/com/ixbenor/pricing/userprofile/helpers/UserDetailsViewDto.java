/*
 * Holds one flattened row describing a user's role and its sector, division, customer or commodity
 * association, with both display names and ids kept as strings. All eleven fields are Strings set
 * one by one, with no checks.
 */
package com.ixbenor.pricing.userprofile.helpers;

public class UserDetailsViewDto {
	/**
	 * The row id is a String, unlike the Long task ids in TaskDetailsDto.
	 */
	private String id;
	private String role;
	private String sectorName;
	private String divisionName;
	private String customerName;
	private String commodityName;
	/**
	 * associationId and associationType are kept together; the code stores them independently and
	 * does not check that the id matches the type.
	 */
	private String associationId;
	private String associationType;
	/**
	 * Ids are kept next to the matching name fields, roleId with role, divisionId with
	 * divisionName and sectorId with sectorName, and each is set on its own.
	 */
	private String roleId;
	private String divisionId;
	private String sectorId;
	public String getId() {
		return id;
	}
	public String getRole() {
		return role;
	}
	public String getSectorName() {
		return sectorName;
	}
	public String getDivisionName() {
		return divisionName;
	}
	public String getCustomerName() {
		return customerName;
	}
	public String getCommodityName() {
		return commodityName;
	}
	public String getAssociationId() {
		return associationId;
	}
	public String getAssociationType() {
		return associationType;
	}
	public String getRoleId() {
		return roleId;
	}
	public String getDivisionId() {
		return divisionId;
	}
	public String getSectorId() {
		return sectorId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public void setSectorName(String sectorName) {
		this.sectorName = sectorName;
	}
	public void setDivisionName(String divisionName) {
		this.divisionName = divisionName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}
	public void setAssociationId(String associationId) {
		this.associationId = associationId;
	}
	public void setAssociationType(String associationType) {
		this.associationType = associationType;
	}
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}
	public void setSectorId(String sectorId) {
		// No toString, equals or hashCode is defined, so printing shows Object's default
		// class-and-hash form and comparison is by identity.
		this.sectorId = sectorId;
	}
}
