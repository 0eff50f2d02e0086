/*
 * Hibernate-backed area repository that converts between AreaDo entities and AreaDto objects
 * through importDto and exportDto, which the inherited BaseDao helpers work with. Lists come from
 * an HQL query filtered by the parent level's id, while a single area is fetched through
 * BaseDao.getByKeys with only the id filled in.
 */
package com.ixbenor.pricing.userprofile.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.userprofile.dto.AreaDto;
import com.ixbenor.pricing.userprofile.dto.LevelDto;
import com.ixbenor.pricing.userprofile.entities.AreaDo;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("AreaDaoImpl")
public class AreaDaoImpl extends BaseDao<AreaDo, AreaDto> implements AreaDao {

    @Override
    protected AreaDo importDto(AreaDto entity) {
        // Only id and name are copied, so the entity built here carries no level association.
        AreaDo dto = new AreaDo();
        dto.setAreaId(entity.getId());
        dto.setAreaName(entity.getName());
        return dto;
    }

    @Override
    protected AreaDto exportDto(AreaDo dto) {
        AreaDto entity = new AreaDto();
        entity.setId(dto.getAreaId());
        entity.setName(dto.getAreaName());
        LevelDto levelDto = new LevelDto();
        // Every loaded area must have a level, because a null levelDo would throw
        // NullPointerException here.
        levelDto.setId(dto.getLevelDo().getLevelId());
        levelDto.setName(dto.getLevelDo().getLevelName());
        entity.setLevelDto(levelDto);

        return entity;
    }

    @Override
    public List<AreaDto> getAreasByLevelId(String levelId) throws NoResultFault {
        // Filters on the associated level's id through the levelDo path and returns the areas
        // alphabetically by areaName.
        final String query = "from AreaDo where levelDo.levelId=:levelId order by areaName ";
        Query<AreaDo> q = getSession().createQuery(query);
        q.setParameter("levelId", levelId);
        return exportDtoList(getResultList("AreaDo.levelDo.levelId", q, new Object[] { "LevelId" }));
    }

    @Override
    public AreaDto getAreaNameByAreaId(String areaId) throws ExecutionFault, InvalidInputFault, NoResultFault {
        AreaDto levelDto = new AreaDto();
        levelDto.setId(areaId);
        levelDto = getByKeys(levelDto);
        return levelDto;
    }

}
