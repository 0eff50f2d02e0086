/*
 * Carries one lock row between service code and the locks table with the same property names as
 * EntityLockerDo, so properties can be copied one to one; it adds no validation, since validate
 * accepts any input.
 */
package com.ixbenor.pricing.utilities.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The lock of one entity on one screen; status is "locked" or "released".
 */
@Getter
@Setter
@ToString
public class EntityLockerDto extends BaseDto {

	private String id;
	private String lockableId;
	private String lockableType;
	private String lockedBy;
	private Date lockedAt;
	private Date releasedAt;
	private String releaseReason;
	private String status;

	/**
	 * Returns null, so this DTO gives no usage verdict.
	 */
	@Override
	public Boolean getValidForUsage() {
		return null;
	}

	@Override
	public void validate(EnOperation enOperation) throws InvalidInputFault {
	}
}
