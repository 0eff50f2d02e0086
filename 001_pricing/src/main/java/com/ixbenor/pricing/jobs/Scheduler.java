/*
 * Registers three cron jobs with the shared ThreadPoolTaskScheduler once the bean's dependencies
 * are injected. Each job's configuration is read twice by job id through
 * schedulerJobServicesLocal. At startup, scheduleTask schedules the job if the record exists with
 * a non-null enabled flag and a cron expression, whether that flag is true or false. At each
 * firing, the Runnable reads the record again and runs its user-service action only when the flag
 * is true. It then stores the run time and the response message. Flipping the flag therefore takes
 * effect on the next firing. A changed cron expression or time zone takes effect only after the
 * bean is created again, because the trigger is built once.
 */
package com.ixbenor.pricing.jobs;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.services.UserProfileFacadeLocal;
import com.ixbenor.pricing.utilities.dto.SchedulerJobDto;
import com.ixbenor.pricing.utilities.services.SchedulerJobServicesLocal;

import java.util.Date;
import java.util.TimeZone;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Component;

@Component
public class Scheduler {

	private final Logger MYLOGGER = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private ThreadPoolTaskScheduler taskScheduler;

	@Autowired
	private SchedulerJobServicesLocal schedulerJobServicesLocal;

	@Autowired
	private UserProfileFacadeLocal userServiceLocal;

	/**
	 * TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so a mistyped zone
	 * in the job record shifts the schedule instead of failing.
	 */
	private CronTrigger cronTrigger(String cronExpression, String timeZone) {
		return new CronTrigger(cronExpression, TimeZone.getTimeZone(timeZone));
	}

	/**
	 * Reads the job record once, at registration. If the record is missing, or its enabled flag or
	 * cron expression is null, nothing is scheduled and the job stays inactive until the bean is
	 * recreated.
	 */
	private void scheduleTask(String jobId, Runnable task) {
		SchedulerJobDto schedulerJobDto = schedulerJobServicesLocal.getJobDetailsbyId(jobId);
		if (null != schedulerJobDto && schedulerJobDto.getIsEnabled() != null
				&& schedulerJobDto.getCronExpression() != null) {
			// The returned ScheduledFuture is discarded, so this class keeps no handle that could
			// later cancel or reschedule the job.
			taskScheduler.schedule(task,
					cronTrigger(schedulerJobDto.getCronExpression(), schedulerJobDto.getTimeZone()));
		}
	}

	/**
	 * Runs once after injection, so taskScheduler and both services are already set when
	 * scheduleTask uses them.
	 */
	@PostConstruct
	private void notifyUserAboutProfileExpirationJob() {
		scheduleTask("UserProfileExpirationNotificationJob", new Runnable() {
			@Override
			public void run() {
				// The record is reloaded on every firing, so the run-time check uses the current
				// enabled flag and not the one seen at startup.
				SchedulerJobDto schedulerJobDto = schedulerJobServicesLocal
						.getJobDetailsbyId("UserProfileExpirationNotificationJob");
				if (null != schedulerJobDto && schedulerJobDto.getIsEnabled() != null
						&& schedulerJobDto.getIsEnabled()) {
					ResponseDto responseDto = userServiceLocal.sendNotificationMailToUsers();
					// The timestamp is taken after sendNotificationMailToUsers returns, and the
					// stored message is the one from that call's response.
					schedulerJobServicesLocal.updateJobExecutionDetails("UserProfileExpirationNotificationJob",
							new Date(), responseDto.getMessage());
					MYLOGGER.error("notifyUserAboutProfileExpirationJob:" + schedulerJobDto.getIsEnabled());
				} else {
					// The logged value is false when the flag is false and null when the record or
					// its flag is missing.
					MYLOGGER.error("notifyUserAboutProfileExpirationJob:"
							+ ((schedulerJobDto != null) ? schedulerJobDto.getIsEnabled() : null));
				}
			}
		});

	}

	@PostConstruct
	private void expireUserProfileExpirationJob() {
		// Follows the same pattern as the notification job, but the action is
		// userServiceLocal.expireUsers under the job id "ExpireUserProfileJob".
		scheduleTask("ExpireUserProfileJob", new Runnable() {
			@Override
			public void run() {
				SchedulerJobDto schedulerJobDto = schedulerJobServicesLocal
						.getJobDetailsbyId("ExpireUserProfileJob");
				if (null != schedulerJobDto && schedulerJobDto.getIsEnabled() != null
						&& schedulerJobDto.getIsEnabled()) {
					ResponseDto responseDto = userServiceLocal.expireUsers();
					schedulerJobServicesLocal.updateJobExecutionDetails("ExpireUserProfileJob", new Date(),
							responseDto.getMessage());
					MYLOGGER.error("expireUserProfileExpirationJob:" + schedulerJobDto.getIsEnabled());
				} else {
					MYLOGGER.error("expireUserProfileExpirationJob:"
							+ ((schedulerJobDto != null) ? schedulerJobDto.getIsEnabled() : null));
				}
			}
		});

	}

	@PostConstruct
	private void notifyApproverAboutPendingTasksJob() {
		// Follows the same pattern, but the action is notifyApproverAboutPendingTasks under the
		// job id "PendingTasksNotificationToApprover".
		scheduleTask("PendingTasksNotificationToApprover", new Runnable() {
			@Override
			public void run() {
				SchedulerJobDto schedulerJobDto = schedulerJobServicesLocal
						.getJobDetailsbyId("PendingTasksNotificationToApprover");
				if (null != schedulerJobDto && schedulerJobDto.getIsEnabled() != null
						&& schedulerJobDto.getIsEnabled()) {
					ResponseDto responseDto = userServiceLocal.notifyApproverAboutPendingTasks();
					schedulerJobServicesLocal.updateJobExecutionDetails("PendingTasksNotificationToApprover",
							new Date(), responseDto.getMessage());

					MYLOGGER.error("notifyApproverAboutPendingTasks job:" + schedulerJobDto.getIsEnabled());
				} else {
					MYLOGGER.error("notifyApproverAboutPendingTasks job:"
							+ ((schedulerJobDto != null) ? schedulerJobDto.getIsEnabled() : null));
				}
			}
		});
	}

}
