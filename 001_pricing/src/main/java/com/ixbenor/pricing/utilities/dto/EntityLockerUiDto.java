package com.ixbenor.pricing.utilities.dto;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A lock as shown on a screen, with the name of the user holding it.
 */
@Getter
@Setter
@ToString
public class EntityLockerUiDto {

	private String id;
	private String lockableId;
	private String lockableType;
	private String lockedBy;
	private Date lockedAt;
	private Date releasedAt;
	private String releaseReason;
	private String status;
	private String firstName;
	private String lastName;
}
