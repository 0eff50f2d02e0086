/*
 * Reads commodity, division, sector and customer views for the attribute relationship table by
 * building HQL strings at run time and running them on the session from getSession. Most queries
 * join AttributeRelationshipDo, JpnMasterDo and CustomerHierarchyMasterDo. Commodities link JPN
 * rows directly, and JPN rows reach the customer hierarchy through a shared profit center. Each
 * method appends optional clauses and then binds exactly the named parameters it appended, so the
 * two sets of null checks must stay in step. importDto and exportDto copy the relationship entity
 * to and from its DTO.
 */
package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.AttributeRelationshipDto;
import com.ixbenor.pricing.master.dto.CommodityDto;
import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.DivisionDto;
import com.ixbenor.pricing.master.dto.SectorDto;
import com.ixbenor.pricing.master.entities.AttributeRelationshipDo;
import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

/**
 * Registered under the bean name AttributeRelationshipDaoImpl, so any injection by name must use
 * that exact string.
 */
@Repository("AttributeRelationshipDaoImpl")
public class AttributeRelationshipDaoImpl extends BaseDao<AttributeRelationshipDo, AttributeRelationshipDto> implements AttributeRelationshipDao {

	@Override
	protected AttributeRelationshipDo importDto(AttributeRelationshipDto fromDto) throws InvalidInputFault, ExecutionFault, NoResultFault {
		AttributeRelationshipDo entity = new AttributeRelationshipDo();

		entity.setCommodity(fromDto.getCommodity());
		entity.setCommodityOwnedBy(fromDto.getCommodityOwnedBy());
		entity.setSubCommodity(fromDto.getSubCommodity());
		entity.setAttribute1Name(fromDto.getAttribute1Name());
		entity.setAttribute1GroupValue(fromDto.getAttribute1GroupValue());
		entity.setAttribute2Name(fromDto.getAttribute2Name());
		entity.setAttribute2GroupValue(fromDto.getAttribute2GroupValue());
		entity.setAttribute3Name(fromDto.getAttribute3Name());
		entity.setAttribute3GroupValue(fromDto.getAttribute3GroupValue());
		entity.setAttribute4Name(fromDto.getAttribute4Name());
		entity.setAttribute4GroupValue(fromDto.getAttribute4GroupValue());
		entity.setId(fromDto.getId());
		entity.setDeletionFlag(fromDto.getDeletionFlag());
		entity.setUpdatedAt(fromDto.getUpdatedAt());

		return entity;
	}

	@Override
	protected AttributeRelationshipDto exportDto(AttributeRelationshipDo entity) {

		AttributeRelationshipDto dto = new AttributeRelationshipDto();
		dto.setId(entity.getId());
		dto.setCommodity(entity.getCommodity());
		dto.setCommodityOwnedBy(entity.getCommodityOwnedBy());
		dto.setSubCommodity(entity.getSubCommodity());
		dto.setAttribute1Name(entity.getAttribute1Name());
		dto.setAttribute1GroupValue(entity.getAttribute1GroupValue());
		dto.setAttribute2Name(entity.getAttribute2Name());
		dto.setAttribute2GroupValue(entity.getAttribute2GroupValue());
		dto.setAttribute3Name(entity.getAttribute3Name());
		dto.setAttribute3GroupValue(entity.getAttribute3GroupValue());
		dto.setAttribute4Name(entity.getAttribute4Name());
		dto.setAttribute4GroupValue(entity.getAttribute4GroupValue());
		dto.setDeletionFlag(entity.getDeletionFlag());
		dto.setUpdatedAt(entity.getUpdatedAt());

		return dto;
	}

	@Override
	public List<CommodityDto> getAllCommoditiesByGroup(String group, String divisionId, String deletionFlag) {
		List<CommodityDto> commodityMasterDtoList = new ArrayList<>();

		StringBuffer hql = new StringBuffer();
		hql.append("select distinct AR.commodity,AR.deletionFlag from AttributeRelationshipDo AR ");
		// Each optional condition ends in " and ". The commodity subquery is always appended last,
		// so the where clause never ends on a dangling conjunction, even with all three arguments
		// null.
		hql.append("where ");
		if (group != null) {
			hql.append("AR.commodityOwnedBy=:group");
			hql.append(" and ");
		}

		if (deletionFlag != null) {
			hql.append(" AR.deletionFlag=:deletionFlag");
			hql.append(" and ");
		}
		if (divisionId != null) {
			hql.append(" AR.commodity ");
			// Walks division to profit center in the customer hierarchy, then profit center to
			// commodity in JpnMasterDo.
			hql.append("in ( select distinct jm.commodity from JpnMasterDo jm where jm.profitCenter  ");
			hql.append("in (select chm.profitCenter from CustomerHierarchyMasterDo chm where chm.divisionId=:divisionId ))");
		} else {
			hql.append(" AR.commodity ");
			hql.append("in ( select distinct jm.commodity from JpnMasterDo jm )");
		}

		hql.append(" order by AR.commodity");

		Query<Object[]> q = getSession().createQuery(hql.toString());

		// Hibernate rejects binding a name that is not in the query, so each bind is guarded
		// exactly like its clause above.
		if (group != null) {
			q.setParameter("group", group);
		}
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}
		if (deletionFlag != null) {
			q.setParameter("deletionFlag", deletionFlag);
		}

		List<Object[]> commodityList = q.list();
		// Distinct runs on the pair (commodity, deletionFlag). With a null deletionFlag argument,
		// a commodity that has both T and F rows appears twice.
		for (Object[] commodityArray : commodityList) {
			CommodityDto commodityDto = new CommodityDto();
			commodityDto.setCommodityId((String) commodityArray[0]);
			// No separate name column exists, so the commodity value serves as both id and name.
			commodityDto.setCommodityName((String) commodityArray[0]);
			// Only "T" means deleted. For example, ("C1","T") gives true, while ("C2","F") and
			// ("C2",null) both give false.
			if ((String) commodityArray[1] != null) {
				commodityDto.setDeletionFlag(((String) commodityArray[1]).equals("T"));
			} else {
				commodityDto.setDeletionFlag(false);
			}
			commodityMasterDtoList.add(commodityDto);
		}

		return commodityMasterDtoList;
	}

	@Override
	public List<CommodityDto> getCommodityListByCommodityIds(List<String> commodityIdList, String deletionFlag) {
		List<CommodityDto> commodityDtoList = new ArrayList<>();

		StringBuffer hql = new StringBuffer();
		hql.append(
				"select distinct a.commodity,a.deletionFlag from AttributeRelationshipDo a   inner join JpnMasterDo  jpn  on a.commodity=jpn.commodity where ");

		if (deletionFlag != null) {
			// The trailing "and" is closed by the IN clause appended next, which is unconditional.
			hql.append("  a.deletionFlag=:deletionFlag and jpn.deletionFlag=:deletionFlag  and  ");
		}
		hql.append(" a.commodity in (:commodityIdList) order by a.commodity");

		Query<Object[]> q = getSession().createQuery(hql.toString());

		if (deletionFlag != null) {
			q.setParameter("deletionFlag", deletionFlag);
		}
		q.setParameterList("commodityIdList", commodityIdList);

		List<Object[]> queryList = q.list();
		if (queryList != null && queryList.size() != 0) {
			for (Object[] objects : queryList) {
				CommodityDto commodityDto = new CommodityDto();
				commodityDto.setCommodityId((String) objects[0]);
				commodityDto.setCommodityName((String) objects[0]);
				if ((String) objects[1] != null) {
					commodityDto.setDeletionFlag(((String) objects[1]).equals("T"));
				} else {
					commodityDto.setDeletionFlag(false);
				}
				commodityDtoList.add(commodityDto);
			}
		}
		return commodityDtoList;
	}

	@Override
	public Long getCountOfActiveCommodity(List<String> commodityIdList) {
		String hql = "select count(distinct attrRelationDo.commodity) from AttributeRelationshipDo attrRelationDo "
				+ "where  attrRelationDo.commodity in(:commodityIdList) and attrRelationDo.deletionFlag=:flag";
		Query<Long> q = getSession().createQuery(hql);
		q.setParameterList("commodityIdList", commodityIdList);
		q.setParameter("flag", "F");
		// A count query always yields exactly one row, so getSingleResult returns 0 rather than
		// throwing when nothing matches.
		Long count = (Long) q.getSingleResult();
		return count;
	}

	@Override
	public String getCommodityName(String commodityId) {
		String hql = "select distinct a.commodity from  AttributeRelationshipDo a where a.commodity=:commodityId";
		Query<String> q = getSession().createQuery(hql);
		q.setParameter("commodityId", commodityId);

		return q.getSingleResult();
	}

	@Override
	public List<CustomerDto> getCustomersByCommodityId(List<String> commodityIdList, List<String> customerIdList, String deletionFlag) {
		StringBuilder str = new StringBuilder();
		List<CustomerDto> customerUiDtoList = new ArrayList<>();
		// When ServicesUtil.isEmpty reports no commodities, no query runs and an empty list is
		// returned.
		if (!ServicesUtil.isEmpty(commodityIdList)) {
			str.append("select distinct cust.customerId,cust.customerName from");
			str.append("  CustomerHierarchyMasterDo cust inner join   JpnMasterDo jpn on ");
			str.append("  cust.profitCenter=jpn.profitCenter where jpn.commodity in(:commodityList)");
			if (!ServicesUtil.isEmpty(customerIdList)) {
				str.append(" and  cust.customerId in(:customerIdList) ");
			}
			if (deletionFlag != null) {
				// A single flag parameter filters both the hierarchy and JPN rows, so both must
				// share the same deletion state.
				str.append(" and  cust.deletionFlag=:flag and jpn.deletionFlag=:flag ");
			}
			str.append("  order by cust.customerName ");

			Query<Object[]> q = getSession().createQuery(str.toString());
			q.setParameter("commodityList", commodityIdList);
			if (deletionFlag != null) {
				q.setParameter("flag", deletionFlag);
			}
			if (!ServicesUtil.isEmpty(customerIdList)) {
				q.setParameter("customerIdList", customerIdList);
			}

			List<Object[]> queryList = q.list();
			if (queryList != null && queryList.size() != 0) {
				for (Object[] objects : queryList) {
					CustomerDto customerUiDto = new CustomerDto();
					customerUiDto.setCustomerId((String) objects[0]);
					customerUiDto.setCustomerName((String) objects[1]);
					customerUiDtoList.add(customerUiDto);
				}
			}
		}
		return customerUiDtoList;
	}

	@Override
	public List<CommodityDto> getCommodity(List<String> divisionIdList, List<String> sectorIdList, List<String> customerIdList, String owner) {
		StringBuilder str = new StringBuilder();
		List<CommodityDto> commodityUiDtoList = new ArrayList<>();
		// The commodity is selected twice so that columns 0 and 1 can fill id and name the same
		// way the other list methods do.
		str.append("select distinct jpn.commodity,jpn.commodity from");
		str.append("    JpnMasterDo jpn  inner join   CustomerHierarchyMasterDo cust on");
		str.append(
				"  cust.profitCenter=jpn.profitCenter inner join  AttributeRelationshipDo ar on jpn.commodity=ar.commodity and ar.commodityOwnedBy=:owner ");
		str.append(
				" where jpn.commodity is  not null  and jpn.deletionFlag=:flag and cust.deletionFlag=:flag  and ar.deletionFlag=:flag ");
		// A null list skips its filter entirely, while a non-null list, even an empty one, still
		// adds an IN clause.
		if (divisionIdList != null) {
			str.append(" and cust.divisionId in(:divisionIdList) ");
		}
		if (sectorIdList != null) {
			str.append(" and cust.sectorId in(:sectorIdList) ");
		}
		if (customerIdList != null) {
			str.append(" and cust.customerId in(:customerIdList)");
		}
		str.append("  order by jpn.commodity");

		Query<Object[]> q = getSession().createQuery(str.toString());
		q.setParameter("flag", "F");
		q.setParameter("owner", owner);
		if (divisionIdList != null) {
			q.setParameterList("divisionIdList", divisionIdList);
		}
		if (sectorIdList != null) {
			q.setParameterList("sectorIdList", sectorIdList);
		}
		if (customerIdList != null) {
			q.setParameterList("customerIdList", customerIdList);
		}

		List<Object[]> queryList = q.list();
		if (queryList != null && queryList.size() != 0) {
			for (Object[] objects : queryList) {
				CommodityDto commodityDto = new CommodityDto();
				commodityDto.setCommodityId((String) objects[0]);
				commodityDto.setCommodityName((String) objects[1]);
				commodityUiDtoList.add(commodityDto);
			}
		}
		return commodityUiDtoList;
	}

	@Override
	public List<CommodityDto> getAllCommodities(String deletionFlag) {
		StringBuilder str = new StringBuilder();
		List<CommodityDto> commodityUiDtoList = new ArrayList<>();
		str.append("select distinct jpn.commodity,jpn.commodity from");
		str.append("    JpnMasterDo jpn  inner join  AttributeRelationshipDo ar on  ");
		str.append("  jpn.commodity=ar.commodity  ");
		str.append(" where jpn.commodity is  not null  ");
		if (deletionFlag != null) {
			str.append("  and jpn.deletionFlag=:flag and ar.deletionFlag=:flag ");
		}
		str.append("  order by jpn.commodity");

		Query<Object[]> q = getSession().createQuery(str.toString());
		if (deletionFlag != null) {
			q.setParameter("flag", deletionFlag);
		}

		List<Object[]> queryList = q.list();
		if (queryList != null && queryList.size() != 0) {
			for (Object[] objects : queryList) {
				CommodityDto commodityDto = new CommodityDto();
				commodityDto.setCommodityId((String) objects[0]);
				commodityDto.setCommodityName((String) objects[1]);
				commodityUiDtoList.add(commodityDto);
			}
		}
		return commodityUiDtoList;
	}

	@Override
	public List<Object[]> getCommodityTiles(List<String> commodityIdList, String deletionFlag, String divisionId) {
		StringBuilder str = new StringBuilder();
		str.append(" select distinct jpnMaster.commodity,jpnMaster.commodity,");
		if(divisionId!=null){
			str.append(" ch.divisionId,ch.divisionName, ");
		}		
		str.append(" count( jpnMaster.jpnMasterId.jpn) from JpnMasterDo jpnMaster ");
		// The hierarchy join, and therefore the ch alias used below, exists only when a division
		// is given, which is why every ch clause repeats this null check.
		if(divisionId!=null){
			str.append(" inner join CustomerHierarchyMasterDo ch on jpnMaster.profitCenter=ch.profitCenter and ch.divisionId=:divisionId ");
		}
		str.append(" where jpnMaster.commodity in ");
		str.append(" ( select distinct ar.commodity from AttributeRelationshipDo ar where ar.commodity in(:commodityIdList ) ");
		if (deletionFlag != null) {
			str.append(" and ar.deletionFlag=:aFlag ");
		}
		str.append(" ) ");
		if (deletionFlag != null) {
			str.append(" and jpnMaster.deletionFlag=:aFlag ");
		}
		// The hierarchy deletion filter needs both a flag and the join; otherwise ch would be
		// undefined in the query.
		if(deletionFlag != null && divisionId!=null){
			str.append(" and ch.deletionFlag=:aFlag ");
		}
		// Group by must list every non-aggregated selected column, so the division columns are
		// added here exactly when they are selected. For example, commodity A with three JPN rows
		// and no division gives ["A","A",3].
		str.append(" group by jpnMaster.commodity ");
		if(divisionId!=null){
			str.append(", ch.divisionId,ch.divisionName ");
		}		
		str.append(" order by jpnMaster.commodity ");

		Query<Object[]> q = getSession().createQuery(str.toString());
		q.setParameterList("commodityIdList", commodityIdList);
		if (deletionFlag != null) {
			// The argument only decides whether the filter applies; the bound value is always "F",
			// whatever string was passed.
			q.setParameter("aFlag", "F");
		}
		if(divisionId!=null){
			q.setParameter("divisionId", divisionId);
		}


		List<Object[]> objectArray = q.getResultList();
		return objectArray;
	}

	@Override
	public List<Object[]> getCommodityTiles(String commodityId, String deletionFlag) {
		StringBuilder str = new StringBuilder();
		str.append("select distinct jpnMaster.commodity,jpnMaster.commodity,ch.divisionId,ch.divisionName,");
		str.append(" count( jpnMaster.jpnMasterId.jpn) from JpnMasterDo jpnMaster ");
		str.append(" inner join CustomerHierarchyMasterDo ch on jpnMaster.profitCenter=ch.profitCenter ");
		str.append(" where jpnMaster.commodity in ");
		str.append(" ( select distinct ar.commodity from AttributeRelationshipDo ar where ar.commodity =:commodityId ");
		if (deletionFlag != null) {
			str.append(" and ar.deletionFlag=:aFlag ");
		}
		str.append(" ) ");
		if (deletionFlag != null) {
			str.append(" and jpnMaster.deletionFlag=:aFlag ");
		}
		str.append(" group by jpnMaster.commodity ");
		str.append(" ,ch.divisionId,ch.divisionName ");
		str.append(" order by jpnMaster.commodity ");

		Query<Object[]> q = getSession().createQuery(str.toString());
		q.setParameter("commodityId", commodityId);
		if (deletionFlag != null) {
			// As in the list variant, only the presence of deletionFlag matters, since "F" is
			// always bound.
			q.setParameter("aFlag", "F");
		}

		List<Object[]> objectArray = q.getResultList();
		return objectArray;
	}

	@Override
	public LinkedHashMap<String, String> getCommodityOwners(List<String> commodityIdList, String deletionFlag) {
		LinkedHashMap<String, String> map = new LinkedHashMap<>();
		StringBuilder str = new StringBuilder();
		// If a commodity has several distinct owners, several rows come back and each put
		// overwrites the previous one, so the map keeps whichever owner arrives last.
		str.append(" select distinct commodity, commodityOwnedBy from AttributeRelationshipDo where commodity in(:commodityIdList ) ");
		if (deletionFlag != null) {
			str.append(" and deletionFlag=:aFlag ");
		}
		str.append(" order by commodity ");
		Query<Object[]> q = getSession().createQuery(str.toString());
		q.setParameterList("commodityIdList", commodityIdList);
		if (deletionFlag != null) {
			q.setParameter("aFlag", "F");
		}
		List<Object[]> objectArray = q.getResultList();
		if (!ServicesUtil.isEmpty(objectArray)) {
			objectArray.forEach(obj -> map.put((String) obj[0], (String) obj[1]));
		}
		return map;
	}

	@Override
	public List<DivisionDto> getDivisionsByCommodityId(List<String> commodityIdList, String deletionFlag) {
		StringBuilder str = new StringBuilder();
		List<DivisionDto> divisionUiDtoList = new ArrayList<>();
		if (!ServicesUtil.isEmpty(commodityIdList)) {
			str.append("select distinct cust.divisionId,cust.divisionName from");
			str.append("  CustomerHierarchyMasterDo cust inner join   JpnMasterDo jpn on ");
			str.append("  cust.profitCenter=jpn.profitCenter where jpn.commodity in(:commodityList)");
			if (deletionFlag != null) {
				str.append(" and  cust.deletionFlag=:flag and jpn.deletionFlag=:flag ");
			}
			str.append("  order by cust.divisionName ");

			Query<Object[]> q = getSession().createQuery(str.toString());
			q.setParameter("commodityList", commodityIdList);
			if (deletionFlag != null) {
				q.setParameter("flag", deletionFlag);
			}

			List<Object[]> queryList = q.list();
			if (queryList != null && queryList.size() != 0) {
				for (Object[] objects : queryList) {
					DivisionDto divisionUiDto = new DivisionDto();
					divisionUiDto.setDivisionId((String) objects[0]);
					divisionUiDto.setDivisionName((String) objects[1]);
					divisionUiDtoList.add(divisionUiDto);
				}
			}
		}
		return divisionUiDtoList;
	}

	@Override
	public List<SectorDto> getSectorsByCommodityId(List<String> commodityIdList, List<String> sectorIdList, String deletionFlag) {
		List<SectorDto> sectorDtoList = new ArrayList<>();
		StringBuilder str = new StringBuilder();
		str.append("select distinct cust.sectorId,cust.sectorName from ");
		str.append("  CustomerHierarchyMasterDo cust  inner join JpnMasterDo jpn  ");
		str.append("  on cust.profitCenter=jpn.profitCenter ");
		str.append("  where jpn.commodity in(:commodityIdList) ");
		// An empty or null sectorIdList drops the sector filter, so every sector linked to the
		// commodities is returned.
		if (!ServicesUtil.isEmpty(sectorIdList)) {
			str.append("  and  cust.sectorId in(:sectorIdList) ");
		}
		if (deletionFlag != null) {
			str.append(" and cust.deletionFlag=:flag ");
			str.append(" and jpn.deletionFlag=:flag ");
		}
		str.append(" order by cust.sectorName ");

		Query<Object[]> q = getSession().createQuery(str.toString());
		q.setParameter("commodityIdList", commodityIdList);
		if (!ServicesUtil.isEmpty(sectorIdList)) {
			q.setParameterList("sectorIdList", sectorIdList);
		}
		if (deletionFlag != null) {
			q.setParameter("flag", deletionFlag);
		}
		List<Object[]> queryList = q.list();
		if (queryList != null && queryList.size() != 0) {
			for (Object[] objects : queryList) {
				SectorDto sectorDto = new SectorDto();
				sectorDto.setSectorId((String) objects[0]);
				sectorDto.setSectorName((String) objects[1]);
				sectorDtoList.add(sectorDto);
			}
		}

		return sectorDtoList;
	}

}
