/*
 * Maps market-condition rows between entity and DTO and looks up one market-condition text by
 * sub-commodity id and attribute. The lookup runs HQL on the session from BaseDao, with both
 * values bound as parameters.
 */
package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.MarketConditionsMasterDto;
import com.ixbenor.pricing.master.entities.MarketConditionsMasterDo;
import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.util.List;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("MarketConditionsMasterDaoImpl")
public class MarketConditionsMasterDaoImpl extends BaseDao<MarketConditionsMasterDo, MarketConditionsMasterDto>
		implements MarketConditionsMasterDao {

	/**
	 * Copies the composite id, condition, update time and deletion flag, and a null DTO yields an
	 * empty entity.
	 */
	@Override
	protected MarketConditionsMasterDo importDto(MarketConditionsMasterDto dto) {
		MarketConditionsMasterDo entity = new MarketConditionsMasterDo();
		if (dto != null) {
			entity.setMarketConditionsMasterId(dto.getMarketConditionsMasterId());
			entity.setMarketCondition(dto.getMarketCondition());
			entity.setUpdatedAt(dto.getUpdatedAt());
			entity.setDeletionFlag(dto.getDeletionFlag());
		}
		return entity;
	}

	/**
	 * Mirror of importDto; a null entity yields an empty DTO.
	 */
	@Override
	protected MarketConditionsMasterDto exportDto(MarketConditionsMasterDo entity) {
		MarketConditionsMasterDto dto = new MarketConditionsMasterDto();
		if (entity != null) {
			dto.setMarketConditionsMasterId(entity.getMarketConditionsMasterId());
			dto.setMarketCondition(entity.getMarketCondition());
			dto.setUpdatedAt(entity.getUpdatedAt());
			dto.setDeletionFlag(entity.getDeletionFlag());
		}
		return dto;
	}

	/**
	 * Matches both parts of the composite id. If several rows match, the first one the query
	 * returns is used, since the query has no ordering.
	 */
	@Override
	public String getMarketConditionBySubcommodity(String subCommodity, String marketAttribute) {

		try {
			String hql = "select m.marketCondition from MarketConditionsMasterDo m where m.marketConditionsMasterId.subCommodityId =:subCommodityId "
					+ " and m.marketConditionsMasterId.attribute =:attribute ";
			Query<String> q = getSession().createQuery(hql);
			q.setParameter("subCommodityId", subCommodity);
			q.setParameter("attribute", marketAttribute);
			List<String> querryList = q.getResultList();
			// An empty result gives null instead of an exception from get(0).
			if(ServicesUtil.isEmpty(querryList)) {
				return null;
			}
			return querryList.get(0);

		} catch (NoResultException e) {
			return null;
		}

	}

}
