package com.ixbenor.pricing.utilities.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A scheduled job: cron expression (six fields), time zone, enabled flag and its last run.
 */
@Getter
@Setter
@ToString
public class SchedulerJobDto extends BaseDto {

	private String jobId;
	private String cronExpression;
	private String timeZone;
	private Boolean isEnabled;
	private Date lastExecutedAt;
	private String lastExecutionMessage;

	@Override
	public Boolean getValidForUsage() {
		return null;
	}

	@Override
	public void validate(EnOperation enOperation) throws InvalidInputFault {
	}
}
