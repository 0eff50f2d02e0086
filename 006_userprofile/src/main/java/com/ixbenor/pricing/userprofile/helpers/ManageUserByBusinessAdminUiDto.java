/*
 * Holds one user row for a business admin's user-management view: identity, group, division,
 * creation date and two string lists.
 */
package com.ixbenor.pricing.userprofile.helpers;

import java.util.Date;
import java.util.List;

public class ManageUserByBusinessAdminUiDto {

	private String userName;
	private String userId;
	private String group;
	private String division;
	/**
	 * The setter stores the caller's Date object itself, so later changes made to that Date
	 * through the caller's reference show up here.
	 */
	private Date createdOn;
	/**
	 * Both list setters keep the caller's list reference rather than a copy; null is accepted and
	 * printed as "null" by toString.
	 */
	private List<String> sectors;
	private List<String> custOrComm;

	public String getUserName() {
		return userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getGroup() {
		return group;
	}

	public String getDivision() {
		return division;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public List<String> getSectors() {
		return sectors;
	}

	public List<String> getCustOrComm() {
		return custOrComm;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	public void setSectors(List<String> sectors) {
		this.sectors = sectors;
	}

	public void setCustOrComm(List<String> custOrComm) {
		this.custOrComm = custOrComm;
	}

	public String toString() {
		// Lists are printed through their own toString, for example [A, B].
		return "ManageUserByBusinessAdminUiDto(userName=" + getUserName() + ", userId=" + getUserId() + ", group=" + getGroup() + ", division=" + getDivision() + ", createdOn=" + getCreatedOn()
				+ ", sectors=" + getSectors() + ", custOrComm=" + getCustOrComm() + ")";
	}
}
