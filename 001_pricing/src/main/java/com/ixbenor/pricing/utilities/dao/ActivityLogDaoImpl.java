/*
 * Hibernate DAO for activity-log rows. Spring BeanUtils copies same-named properties between
 * ActivityLogDto and ActivityLogDo in both directions. persistActivityLog saves one entry, and the
 * reader returns a module version's entries through the base class's exportDtoList.
 */
package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.utilities.dto.ActivityLogDto;
import com.ixbenor.pricing.utilities.entities.ActivityLogDo;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Repository;

@Repository("ActivityLogDaoImpl")
public class ActivityLogDaoImpl extends BaseDao<ActivityLogDo, ActivityLogDto> implements ActivityLogDao {

	@Override
	protected ActivityLogDo importDto(ActivityLogDto dto) {
		ActivityLogDo entity = new ActivityLogDo();
		BeanUtils.copyProperties(dto, entity);
		return entity;
	}

	@Override
	protected ActivityLogDto exportDto(ActivityLogDo entity) {
		ActivityLogDto dto = new ActivityLogDto();
		BeanUtils.copyProperties(entity, dto);
		return dto;
	}

	@Override
	public void persistActivityLog(ActivityLogDto activityLogDto) {
		ActivityLogDo entity = importDto(activityLogDto);
		// A caller-supplied time is kept; only a missing one is set to now.
		if (entity.getCreatedAt() == null) {
			entity.setCreatedAt(new Date());
		}
		getSession().save(entity);
	}

	@Override
	public List<ActivityLogDto> getActivityLogByModuleNameAndVersionId(String moduleName, String versionId) {
		// The id sort breaks ties when two entries share the same createdAt, so the order stays
		// the same between calls.
		Query<ActivityLogDo> query = getSession().createQuery(
				"from ActivityLogDo where moduleName = :moduleName and versionId = :versionId order by createdAt desc, id desc",
				ActivityLogDo.class);
		query.setParameter("moduleName", moduleName);
		query.setParameter("versionId", versionId);
		return exportDtoList(query.getResultList());
	}
}
