package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.utilities.dto.SchedulerJobDto;

import java.util.Date;

/**
 * Rows of the scheduled jobs.
 */
public interface SchedulerJobDao {

	/**
	 * The job, or null when the id is unknown.
	 */
	SchedulerJobDto getJobDetailsbyId(String jobId);

	void updateJobExecutionDetails(String jobId, Date executedAt, String message);
}
