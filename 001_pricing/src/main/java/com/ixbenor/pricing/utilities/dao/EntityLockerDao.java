package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.utilities.dto.EntityLockerDto;

/**
 * Edit locks, one per lockable id and type. The getters return null when there is no lock.
 */
public interface EntityLockerDao {

	String getLockDetailsByLockableId(String lockableId, String lockableType);

	EntityLockerDto getEntityLocker(String lockableId, String lockableType);

	void saveEntityLocker(EntityLockerDto entityLockerDto);

	/**
	 * Overwrites holder, times, reason and status of the lock with the DTO's lockable id and type.
	 */
	void updateEntityLocker(EntityLockerDto entityLockerDto);
}
