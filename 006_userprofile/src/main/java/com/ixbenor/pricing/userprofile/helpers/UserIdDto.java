/*
 * Describes a user by id and name together with one association type and the list of association
 * values under it.
 */
package com.ixbenor.pricing.userprofile.helpers;

import java.util.List;

public class UserIdDto {

	private String userId;
	private String userName;
	private String associationType;
	/**
	 * The setter keeps the caller's list, not a copy, so edits the caller makes afterwards are
	 * visible here.
	 */
	private List<String> associations;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getAssociationType() {
		return associationType;
	}

	public List<String> getAssociations() {
		return associations;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAssociationType(String associationType) {
		this.associationType = associationType;
	}

	public void setAssociations(List<String> associations) {
		this.associations = associations;
	}

	public String toString() {
		// The associations list prints in its own toString form, for example [X, Y].
		return "UserIdDto(userId=" + getUserId() + ", userName=" + getUserName() + ", associationType=" + getAssociationType() + ", associations=" + getAssociations() + ")";
	}
}
