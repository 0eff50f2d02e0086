/*
 * Pairs a user with that user's list of profile entries, the same data as UserDetailsDto but
 * without a pending task.
 */
package com.ixbenor.pricing.userprofile.helpers;

import com.ixbenor.pricing.userprofile.dto.UserDto;
import com.ixbenor.pricing.userprofile.dto.UserProfileDto;

import java.util.List;

public class UserProfileDetailsUiDto {
private List<UserProfileDto> userProfileDtoList;
private UserDto userDto;
public List<UserProfileDto> getUserProfileDtoList() {
	return userProfileDtoList;
}
public UserDto getUserDto() {
	return userDto;
}
public void setUserProfileDtoList(List<UserProfileDto> userProfileDtoList) {
	this.userProfileDtoList = userProfileDtoList;
}
public void setUserDto(UserDto userDto) {
	this.userDto = userDto;
}
public String toString() {
	// Prints the list through its toString, which in turn calls each UserProfileDto's own
	// toString.
	return "UserProfileDetailsUiDto(userProfileDtoList=" + getUserProfileDtoList() + ", userDto=" + getUserDto() + ")";
}
}
