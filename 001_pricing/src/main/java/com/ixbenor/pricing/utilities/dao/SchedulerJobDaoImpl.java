/*
 * Hibernate DAO for scheduled job rows. Both methods load the job by primary key through the
 * session: one exports it as a DTO and the other updates its last-run fields.
 */
package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.utilities.dto.SchedulerJobDto;
import com.ixbenor.pricing.utilities.entities.SchedulerJobDo;

import java.util.Date;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Repository;

@Repository("SchedulerJobDaoImpl")
public class SchedulerJobDaoImpl extends BaseDao<SchedulerJobDo, SchedulerJobDto> implements SchedulerJobDao {

	@Override
	protected SchedulerJobDo importDto(SchedulerJobDto dto) {
		SchedulerJobDo entity = new SchedulerJobDo();
		BeanUtils.copyProperties(dto, entity);
		return entity;
	}

	@Override
	protected SchedulerJobDto exportDto(SchedulerJobDo entity) {
		SchedulerJobDto dto = new SchedulerJobDto();
		BeanUtils.copyProperties(entity, dto);
		return dto;
	}

	@Override
	public SchedulerJobDto getJobDetailsbyId(String jobId) {
		SchedulerJobDo entity = getSession().get(SchedulerJobDo.class, jobId);
		return entity != null ? exportDto(entity) : null;
	}

	@Override
	public void updateJobExecutionDetails(String jobId, Date executedAt, String message) {
		SchedulerJobDo entity = getSession().get(SchedulerJobDo.class, jobId);
		// An unknown id is ignored silently; for a known one, the changed fields reach the
		// database when the session flushes, because no save call is made.
		if (entity != null) {
			entity.setLastExecutedAt(executedAt);
			entity.setLastExecutionMessage(message);
		}
	}
}
