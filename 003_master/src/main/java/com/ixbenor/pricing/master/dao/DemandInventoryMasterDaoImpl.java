/*
 * Copies demand and inventory fields one by one between DemandInventoryMasterDo and its DTO, and
 * looks up a single record by jpn and plant. The lookup converts the entity through exportDto and
 * returns null when nothing matches, so callers must check for null.
 */
package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.DemandInventoryMasterDto;
import com.ixbenor.pricing.master.entities.DemandInventoryMasterDo;
import com.ixbenor.pricing.model.config.BaseDao;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

/**
 * Bean name used for injection by name.
 */
@Repository("DemandInventoryMasterDaoImpl")
public class DemandInventoryMasterDaoImpl extends BaseDao<DemandInventoryMasterDo, DemandInventoryMasterDto> implements DemandInventoryMasterDao {

	/**
	 * A null DTO gives an empty entity rather than null.
	 */
	@Override
	protected DemandInventoryMasterDo importDto(DemandInventoryMasterDto dto) {
		DemandInventoryMasterDo entity = new DemandInventoryMasterDo();
		if (dto != null) {
			// Each field set here has a matching line in exportDto. A new field must be added to
			// both methods, or it is silently lost in one direction.
			entity.setGrossDemand1(dto.getGrossDemand1());
			entity.setGrossDemand2(dto.getGrossDemand2());
			entity.setGrossDemand3(dto.getGrossDemand3());
			entity.setGrossDemand4(dto.getGrossDemand4());
			entity.setGrossDemand5(dto.getGrossDemand5());
			entity.setGrossDemand6(dto.getGrossDemand6());
			entity.setInitialDate(dto.getInitialDate());
			entity.setInventory(dto.getInventory());
			entity.setJpnPlantId(dto.getJpnPlantId()); 
			entity.setNetDemand1(dto.getNetDemand1());
			entity.setNetDemand10(dto.getNetDemand10());
			entity.setNetDemand11(dto.getNetDemand11());
			entity.setNetDemand12(dto.getNetDemand12());
			entity.setNetDemand2(dto.getNetDemand2());
			entity.setNetDemand3(dto.getNetDemand3());
			entity.setNetDemand4(dto.getNetDemand4());
			entity.setNetDemand5(dto.getNetDemand5());
			entity.setNetDemand6(dto.getNetDemand6());
			entity.setNetDemand7(dto.getNetDemand7());
			entity.setNetDemand8(dto.getNetDemand8());
			entity.setNetDemand9(dto.getNetDemand9());
			entity.setNetDemandSemiAnnual(dto.getNetDemandSemiAnnual());
			entity.setUpdatedAt(dto.getUpdatedAt());
			entity.setTotalGrossDemand(dto.getTotalGrossDemand());
			entity.setLastDemandDate(dto.getLastDemandDate());
		}

		return entity;
	}

	/**
	 * A null entity gives an empty DTO, not null.
	 */
	@Override
	protected DemandInventoryMasterDto exportDto(DemandInventoryMasterDo entity) {
		DemandInventoryMasterDto dto = new DemandInventoryMasterDto();
		if (entity != null) {
			dto.setGrossDemand1(entity.getGrossDemand1());
			dto.setGrossDemand2(entity.getGrossDemand2());
			dto.setGrossDemand3(entity.getGrossDemand3());
			dto.setGrossDemand4(entity.getGrossDemand4());
			dto.setGrossDemand5(entity.getGrossDemand5());
			dto.setGrossDemand6(entity.getGrossDemand6());
			dto.setInitialDate(entity.getInitialDate());
			dto.setInventory(entity.getInventory());
			dto.setJpnPlantId(entity.getJpnPlantId());
			dto.setNetDemand1(entity.getNetDemand1());
			dto.setNetDemand10(entity.getNetDemand10());
			dto.setNetDemand11(entity.getNetDemand11());
			dto.setNetDemand12(entity.getNetDemand12());
			dto.setNetDemand2(entity.getNetDemand2());
			dto.setNetDemand3(entity.getNetDemand3());
			dto.setNetDemand4(entity.getNetDemand4());
			dto.setNetDemand5(entity.getNetDemand5());
			dto.setNetDemand6(entity.getNetDemand6());
			dto.setNetDemand7(entity.getNetDemand7());
			dto.setNetDemand8(entity.getNetDemand8());
			dto.setNetDemand9(entity.getNetDemand9());
			dto.setNetDemandSemiAnnual(entity.getNetDemandSemiAnnual());
			dto.setUpdatedAt(entity.getUpdatedAt());
			dto.setTotalGrossDemand(entity.getTotalGrossDemand());
			dto.setLastDemandDate(entity.getLastDemandDate());
		}
		return dto;
	}

	@Override
	public DemandInventoryMasterDto getDemandInventoryMasterByJpnPlant(String jpn, String plant) {
		try {
			// Both parameters are required to match. The query returns whole entities so exportDto
			// can copy every field.
			String hql = "select d from DemandInventoryMasterDo d where jpn =:jpn and plant =:plant ";
			Query<DemandInventoryMasterDo> q = this.getSession().createQuery(hql);
			q.setParameter("jpn", jpn);
			q.setParameter("plant", plant);
			// If more than one record matches, NonUniqueResultException is not caught here and
			// propagates to the caller.
			return exportDto(q.getSingleResult());
		} catch (NoResultException e) {
			return null;
		}
	}

}
