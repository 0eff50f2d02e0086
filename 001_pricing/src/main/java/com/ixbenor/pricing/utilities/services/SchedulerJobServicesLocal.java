package com.ixbenor.pricing.utilities.services;

import com.ixbenor.pricing.utilities.dto.SchedulerJobDto;

import java.util.Date;

/**
 * The rows of the scheduled jobs: cron expression, time zone, enabled flag and last run.
 */
public interface SchedulerJobServicesLocal {

	/**
	 * The job, or null when the id is unknown.
	 */
	SchedulerJobDto getJobDetailsbyId(String jobId);

	/**
	 * Records the time and the outcome message of a run on the job's row.
	 */
	void updateJobExecutionDetails(String jobId, Date executedAt, String message);
}
