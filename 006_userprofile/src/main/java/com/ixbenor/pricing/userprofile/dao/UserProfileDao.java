package com.ixbenor.pricing.userprofile.dao;

import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.userprofile.dto.UserProfileDto;

import java.util.List;

/**
 * The Interface UserProfileDao.
 */
public interface UserProfileDao {
	
	/**
	 * Method to save user profile entry
	 * @param userProfiles
	 * @throws ExecutionFault
	 * @throws InvalidInputFault
	 * @throws NoResultFault
	 */
	 public void saveUserProfiles(List<UserProfileDto> userProfiles) throws ExecutionFault, InvalidInputFault, NoResultFault;

	 /**
	  * Returns the profile rows that belong to the given request.
	  */
	 public List<UserProfileDto> getUserProfileByRequestId(String requestId) throws NoResultFault;
	 
	/**
	 * Flags associations of the request as deleted and returns the count.
	 */
	public Integer updateDeletionFlagForAssociations(String requestId);
}
