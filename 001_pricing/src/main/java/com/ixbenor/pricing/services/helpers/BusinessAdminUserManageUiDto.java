/*
 * Pairs a user id with a UserProfileDetailsDto. That type is used without an import, so it must
 * come from this same helpers package. Neither field is checked on set.
 */
package com.ixbenor.pricing.services.helpers;

public class BusinessAdminUserManageUiDto {

    private UserProfileDetailsDto userProfileDetailsDto;
    private String userId;


    public UserProfileDetailsDto getUserProfileDetailsDto() {
        return userProfileDetailsDto;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserProfileDetailsDto(UserProfileDetailsDto userProfileDetailsDto) {
        this.userProfileDetailsDto = userProfileDetailsDto;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Reads through the getters, and string concatenation prints an unset field as "null".
        return "BusinessAdminUserManageUiDto(userProfileDetailsDto="+this.getUserProfileDetailsDto() + ", userId=" + this.getUserId() + ")";
    }

}
