/*
 * Hibernate DAO for edit locks keyed by lockable id and type. Every reader and the updater share
 * getLock, while saving always inserts a new row. Updates change the loaded entity in place and
 * rely on the session flushing it, with no explicit save call.
 */
package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.utilities.dto.EntityLockerDto;
import com.ixbenor.pricing.utilities.entities.EntityLockerDo;

import java.util.UUID;

import org.hibernate.query.Query;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Repository;

@Repository("EntityLockerDaoImpl")
public class EntityLockerDaoImpl extends BaseDao<EntityLockerDo, EntityLockerDto> implements EntityLockerDao {

	@Override
	protected EntityLockerDo importDto(EntityLockerDto dto) {
		EntityLockerDo entity = new EntityLockerDo();
		BeanUtils.copyProperties(dto, entity);
		return entity;
	}

	@Override
	protected EntityLockerDto exportDto(EntityLockerDo entity) {
		EntityLockerDto dto = new EntityLockerDto();
		BeanUtils.copyProperties(entity, dto);
		return dto;
	}

	@Override
	public String getLockDetailsByLockableId(String lockableId, String lockableType) {
		// Returns the lock row's own id, or null when no lock exists.
		EntityLockerDo entity = getLock(lockableId, lockableType);
		return entity != null ? entity.getId() : null;
	}

	@Override
	public EntityLockerDto getEntityLocker(String lockableId, String lockableType) {
		EntityLockerDo entity = getLock(lockableId, lockableType);
		return entity != null ? exportDto(entity) : null;
	}

	@Override
	public void saveEntityLocker(EntityLockerDto entityLockerDto) {
		EntityLockerDo entity = importDto(entityLockerDto);
		// A fresh random UUID replaces any id copied from the DTO, so each call inserts a new row.
		entity.setId(UUID.randomUUID().toString());
		getSession().save(entity);
	}

	@Override
	public void updateEntityLocker(EntityLockerDto entityLockerDto) {
		EntityLockerDo entity = getLock(entityLockerDto.getLockableId(), entityLockerDto.getLockableType());
		// When no lock exists for that id and type, nothing changes and no error is raised; the
		// lockable id, type and row id are never overwritten.
		if (entity != null) {
			entity.setLockedBy(entityLockerDto.getLockedBy());
			entity.setLockedAt(entityLockerDto.getLockedAt());
			entity.setReleasedAt(entityLockerDto.getReleasedAt());
			entity.setReleaseReason(entityLockerDto.getReleaseReason());
			entity.setStatus(entityLockerDto.getStatus());
		}
	}

	private EntityLockerDo getLock(String lockableId, String lockableType) {
		Query<EntityLockerDo> query = getSession().createQuery(
				"from EntityLockerDo where lockableId = :lockableId and lockableType = :lockableType", EntityLockerDo.class);
		query.setParameter("lockableId", lockableId);
		query.setParameter("lockableType", lockableType);
		// uniqueResult gives null when nothing matches and throws when more than one row matches
		// the id and type.
		return query.uniqueResult();
	}
}
