/*
 * Checks that after startup the task scheduler's queue holds exactly the three scheduled jobs. It
 * then runs each job once and checks that its job row records a successful run.
 */
package com.ixbenor.pricing.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RunnableScheduledFuture;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

import com.ixbenor.pricing.PricingTestBase;
import com.ixbenor.pricing.utilities.dto.SchedulerJobDto;
import com.ixbenor.pricing.utilities.services.SchedulerJobServicesLocal;

class SchedulerTest extends PricingTestBase {

    @Autowired
    private ThreadPoolTaskScheduler taskScheduler;

    @Autowired
    private SchedulerJobServicesLocal schedulerJobServicesLocal;

    @Test
    void startsWithTheThreeJobsScheduledAndAFiredJobRecordsItsRun() {
        // The queue is copied into a list before any task runs, so the loop walks a fixed snapshot
        // of the queued entries.
        List<Runnable> scheduled = new ArrayList<>(taskScheduler.getScheduledThreadPoolExecutor().getQueue());
        assertEquals(3, scheduled.size());

        // Running each future directly on the calling thread fires the job at once instead of at
        // its scheduled time, so the reads below see finished runs.
        for (Runnable job : scheduled) {
            ((RunnableScheduledFuture<?>) job).run();
        }
        for (String jobId : new String[] { "UserProfileExpirationNotificationJob", "ExpireUserProfileJob",
                "PendingTasksNotificationToApprover" }) {
            SchedulerJobDto job = schedulerJobServicesLocal.getJobDetailsbyId(jobId);
            // The job id is the assertion message, so a failure names the job whose row was not
            // updated.
            assertNotNull(job.getLastExecutedAt(), jobId);
            assertEquals("success", job.getLastExecutionMessage(), jobId);
        }
    }
}
