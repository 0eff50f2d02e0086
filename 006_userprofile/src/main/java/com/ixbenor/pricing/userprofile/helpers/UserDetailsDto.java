/*
 * Bundles a user, that user's profile list and an optional pending task into one response object.
 * pendingTaskDto uses TaskDetailsDto from this package.
 */
package com.ixbenor.pricing.userprofile.helpers;

import com.ixbenor.pricing.userprofile.dto.UserDto;
import com.ixbenor.pricing.userprofile.dto.UserProfileDto;

import java.util.List;

public class UserDetailsDto {
private UserDto userDto;
private List<UserProfileDto> userProfileDtoList;
private TaskDetailsDto pendingTaskDto;
public UserDto getUserDto() {
	return userDto;
}
public List<UserProfileDto> getUserProfileDtoList() {
	return userProfileDtoList;
}
public TaskDetailsDto getPendingTaskDto() {
	return pendingTaskDto;
}
public void setUserDto(UserDto userDto) {
	this.userDto = userDto;
}
public void setUserProfileDtoList(List<UserProfileDto> userProfileDtoList) {
	this.userProfileDtoList = userProfileDtoList;
}
public void setPendingTaskDto(TaskDetailsDto pendingTaskDto) {
	this.pendingTaskDto = pendingTaskDto;
}
public String toString() {
	// Nests the toString of each part, so TaskDetailsDto's full field list appears inside this
	// string.
	return "UserDetailsDto(userDto=" + getUserDto() + ", userProfileDtoList=" + getUserProfileDtoList() + ", pendingTaskDto=" + getPendingTaskDto() + ")";
}


}
