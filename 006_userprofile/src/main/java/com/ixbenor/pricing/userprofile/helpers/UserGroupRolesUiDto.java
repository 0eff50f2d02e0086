/*
 * Pairs an access type with a group name as two free-form strings.
 */
package com.ixbenor.pricing.userprofile.helpers;

public class UserGroupRolesUiDto {
	private String accessType;
	private String group;

	public void setAccessType(String accessType) {
		this.accessType = accessType;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getAccessType() {
		return accessType;
	}

	public String getGroup() {
		return group;
	}

	public String toString() {
		// Null fields print as "null".
		return "UserGroupRolesUiDto(accessType=" + getAccessType() + ", group=" + getGroup() + ")";
	}
}
