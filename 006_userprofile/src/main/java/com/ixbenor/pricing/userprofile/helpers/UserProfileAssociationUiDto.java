/*
 * Links one user to one association, given by a type and an id, and also carries the user's name.
 */
package com.ixbenor.pricing.userprofile.helpers;

public class UserProfileAssociationUiDto {

	private String userId;

	private String associationType;

	private String associationId;

	/**
	 * The field is spelled UserName, but its accessors are getUserName and setUserName, so the
	 * bean property name derived from them is userName, while toString labels it "UserName".
	 */
	private String UserName;

	public String getUserId() {
		return userId;
	}

	public String getAssociationType() {
		return associationType;
	}

	public String getAssociationId() {
		return associationId;
	}
	public String getUserName() {
		return UserName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAssociationType(String associationType) {
		this.associationType = associationType;
	}

	public void setAssociationId(String associationId) {
		this.associationId = associationId;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String toString() {
		// Reads every field through its getter, so null values print as "null".
		return "UserProfileAssociationUiDto(userId=" + getUserId() + ", associationType=" + getAssociationType() + ", associationId=" + getAssociationId() + ", UserName=" + getUserName() + ")";
	}

}
