/*
 * Passes scheduled-job reads and run records straight to SchedulerJobDao, each call running under
 * the class-level @Transactional.
 */
package com.ixbenor.pricing.utilities.services;

import com.ixbenor.pricing.utilities.dao.SchedulerJobDao;
import com.ixbenor.pricing.utilities.dto.SchedulerJobDto;

import java.util.Date;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.sql.init.dependency.DependsOnDatabaseInitialization;
import org.springframework.stereotype.Service;

/**
 * Created after the configuration rows are loaded, because the scheduler reads the job rows while
 * it starts.
 */
@Service("SchedulerJobServices")
@Transactional
@DependsOnDatabaseInitialization
public class SchedulerJobServices implements SchedulerJobServicesLocal {

	@Autowired
	private SchedulerJobDao schedulerJobDao;

	@Override
	public SchedulerJobDto getJobDetailsbyId(String jobId) {
		return schedulerJobDao.getJobDetailsbyId(jobId);
	}

	/**
	 * The job id, run time and message reach the DAO unchanged. SchedulerTest reads them back
	 * through getJobDetailsbyId as the last execution time and message.
	 */
	@Override
	public void updateJobExecutionDetails(String jobId, Date executedAt, String message) {
		schedulerJobDao.updateJobExecutionDetails(jobId, executedAt, message);
	}
}
