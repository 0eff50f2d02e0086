package com.ixbenor.pricing.utilities.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * An activity of a module version. owner holds the user id when written and the display name
 * when read.
 */
@Getter
@Setter
@ToString
public class ActivityLogDto extends BaseDto {

	private String moduleName;
	private String versionId;
	private String activityName;
	private String activityType;
	private String owner;
	private String comments;
	private Date createdAt;

	@Override
	public Boolean getValidForUsage() {
		return null;
	}

	@Override
	public void validate(EnOperation enOperation) throws InvalidInputFault {
	}
}
