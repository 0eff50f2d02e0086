/*
 * Repository for LevelDo entities, exchanged with callers as LevelDto by copying only id and name.
 * It lists every level sorted by name, and it fetches one level by id through
 * BaseDao.getSingleResult, converting the result with exportDto.
 */
package com.ixbenor.pricing.userprofile.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.userprofile.dto.LevelDto;
import com.ixbenor.pricing.userprofile.entities.LevelDo;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("LevelDaoImpl")
public class LevelDaoImpl extends BaseDao<LevelDo, LevelDto> implements LevelDao {

    @Override
    protected LevelDo importDto(LevelDto entity) {
        LevelDo dto = new LevelDo();
        dto.setLevelId(entity.getId());
        dto.setLevelName(entity.getName());
        return dto;
    }

    @Override
    protected LevelDto exportDto(LevelDo dto) {
        LevelDto entity = new LevelDto();
        entity.setId(dto.getLevelId());
        entity.setName(dto.getLevelName());
        return entity;
    }

    @Override
    public List<LevelDto> getAllLevels() throws NoResultFault {
        String hql = "from LevelDo order by levelName";
        Query<LevelDo> q = getSession().createQuery(hql);
        // The query has no filter, so every level is passed to getResultList in levelName order.
        return exportDtoList(getResultList("LevelDo", q, new Object[] { "Level" }));
    }

	@Override
	public LevelDto getLevelById(String levelId) throws NoResultFault, NonUniqueRecordFault {
		// Sorting has no effect for a single matching id. The declared NoResultFault and
		// NonUniqueRecordFault can only come from getSingleResult, since exportDto throws neither.
		String hql = "from LevelDo where levelId=:levelId order by levelName";
		Query<LevelDo> q = getSession().createQuery(hql);
		q.setParameter("levelId", levelId);
		return exportDto(getSingleResult("LevelDo.Name", q,
				new Object[] { "getLevelNameByLevelId" }));
	}
}
