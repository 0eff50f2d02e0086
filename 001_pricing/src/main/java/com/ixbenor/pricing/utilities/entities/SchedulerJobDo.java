package com.ixbenor.pricing.utilities.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

/**
 * A scheduled job: its Spring cron expression (six fields), the time zone it runs in, whether it
 * does its work, and the outcome of its last run.
 */
@Data
@Entity
@Table(name = "UT_SCHEDULER_JOBS")
public class SchedulerJobDo implements BaseDo {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "JOB_ID", columnDefinition = "NVARCHAR(100)")
	private String jobId;

	@Column(name = "CRON_EXPRESSION", columnDefinition = "NVARCHAR(100)")
	private String cronExpression;

	@Column(name = "TIME_ZONE", columnDefinition = "NVARCHAR(50)", nullable = false)
	private String timeZone;

	@Column(name = "IS_ENABLED")
	private Boolean isEnabled;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "LAST_EXECUTED_AT")
	private Date lastExecutedAt;

	@Column(name = "LAST_EXECUTION_MESSAGE", columnDefinition = "NVARCHAR(1000)")
	private String lastExecutionMessage;

	@Override
	public Object getPrimaryKey() {
		return jobId;
	}
}
