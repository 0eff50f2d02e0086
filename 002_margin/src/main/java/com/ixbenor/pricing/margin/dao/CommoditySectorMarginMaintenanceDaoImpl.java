/*
 * Reads and writes commodity sector margin rows (CommoditySectorMarginMaintenanceDo) for a
 * commodity, version, division and, in some methods, a sector and a sourcing owner. Most queries
 * are HQL text built up piece by piece: a null division adds "divisionId is null", a sourcing
 * owner of "ALL" adds no owner filter, a null owner adds "is null", and each named parameter is
 * bound under the same test that added it, so the text and the bindings must change together.
 * Reads run through the Hibernate session or a stateless session and turn entities into DTOs with
 * exportDto. Writes use session save or saveOrUpdate, bulk HQL updates and deletes, or
 * JdbcTemplate batches of raw SQL against MM_COMMODITY_SECTOR_SO, where each inserted row gets a
 * random UUID key. The margin lookups at the end choose a margin column by revenue classification
 * and match only non-draft rows whose date window covers the current date.
 */
package com.ixbenor.pricing.margin.dao;

import com.ixbenor.pricing.margin.dto.BodsCommodityMarginDto;
import com.ixbenor.pricing.margin.dto.CommoditySectorMarginMaintenanceDto;
import com.ixbenor.pricing.margin.entities.CommoditySectorMarginMaintenanceDo;
import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;
import org.springframework.stereotype.Repository;

/**
 * DAO implementation for commodity sector margin maintenance.
 */
@SuppressWarnings("deprecation")
@Repository("CommoditySectorMarginMaintenanceDaoImpl")
public class CommoditySectorMarginMaintenanceDaoImpl
		extends BaseDao<CommoditySectorMarginMaintenanceDo, CommoditySectorMarginMaintenanceDto>
		implements CommoditySectorMarginMaintenanceDao {
	/**
	 * Logger
	 */
	Logger logger = LoggerFactory.getLogger(CommoditySectorMarginMaintenanceDaoImpl.class);

	/**
	 * Used only by the three batch methods that write raw SQL to MM_COMMODITY_SECTOR_SO. Those
	 * writes go straight through JDBC and not through the Hibernate session, so entities already
	 * loaded in that session do not see them.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * import the dto to entity
	 * 
	 * @param dto CommoditySectorMarginMaintenanceDto
	 * @return CommoditySectorMarginMaintenanceDo
	 */
	@Override
	public CommoditySectorMarginMaintenanceDo importDto(CommoditySectorMarginMaintenanceDto dto) {
		// A new entity is returned even for a null DTO, so callers never get null back.
		// BeanUtils.copyProperties copies each property whose name and type match on both classes.
		// Nested objects are copied by reference, not cloned.
		CommoditySectorMarginMaintenanceDo entity = new CommoditySectorMarginMaintenanceDo();
		if (dto != null) {
			BeanUtils.copyProperties(dto, entity);
		}
		return entity;
	}

	/**
	 * export the entity to dto
	 * 
	 * @param entity CommoditySectorMarginMaintenanceDo
	 * @return CommoditySectorMarginMaintenanceDto
	 */
	@Override
	public CommoditySectorMarginMaintenanceDto exportDto(CommoditySectorMarginMaintenanceDo entity) {
		// Mirror of importDto. A null entity yields an empty DTO, and every read method in this
		// class converts its entities through this method.
		CommoditySectorMarginMaintenanceDto dto = new CommoditySectorMarginMaintenanceDto();
		if (entity != null) {
			BeanUtils.copyProperties(entity, dto);
		}
		return dto;
	}

	/**
	 * Gets list of commodity versions based on min createdOn date.
	 *
	 * @param commodityId Commodity ID
	 * 
	 * @param startIndex  start index
	 * 
	 * @param batchSize   batch size
	 * @param divisionId  the division Id
	 * @return List<Object[]> rows of version id, status, created by, created on,
	 *         start date, end date and division id
	 */
	@Override
	public List<Object[]> getCommodityVersionsWithCreatedOn(String commodityId, Integer startIndex, Integer batchSize,
			String divisionId) {
		// getStackTrace()[0] is the frame where the Throwable is created, so each log entry names
		// this class and the method running it. The same pattern opens and closes every method
		// below.
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",startIndex=" + startIndex
				+ "batchSize =" + batchSize);
		// Returns one row per distinct combination of version, status, creator, creation time,
		// start date, end date and division, keeping only rows whose createdOn equals a minimum
		// createdOn found by the subquery.
		StringBuilder str = new StringBuilder();
		str.append(" select distinct comSector.versionId,status,comSector.createdBy, ");
		str.append(" comSector.createdOn,comSector.startDate,comSector.endDate,comSector.divisionId   ");
		str.append(" from CommoditySectorMarginMaintenanceDo comSector ");
		str.append(" where  comSector.commodityId=:commodityId and ");
		// The subquery groups the commodity's rows by version and division and takes the earliest
		// createdOn in each group. The outer "in" then keeps the first rows saved for those
		// versions.
		str.append(" createdOn in(select min(createdOn )from CommoditySectorMarginMaintenanceDo ");
		str.append(" where commodityId=:commodityId ");
		// The division filter is added both inside the subquery and on the outer query. Both
		// additions depend on the same divisionId test, and the single binding further down serves
		// both uses of :divisionId.
		if (divisionId != null) {
			str.append(" and comSector.divisionId=:divisionId ");
		} else {
			str.append(" and comSector.divisionId is null ");
		}
		str.append(" group by versionId,divisionId  ) ");
		str.append(" and comSector.createdBy is not null ");
		if (divisionId != null) {
			str.append(" and comSector.divisionId=:divisionId ");
		} else {
			str.append(" and comSector.divisionId is null ");
		}
		// Status sorts as text, so with the values "Active" and "Draft" used elsewhere in this
		// class, Active rows come before Draft rows.
		str.append(" order by comSector.status asc ");
		@SuppressWarnings("unchecked")
		Query<Object[]> q = (Query<Object[]>) this.getSession().createQuery(str.toString());
		q.setParameter("commodityId", commodityId);
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}

		// Paging is applied only for usable values: a startIndex of 0 or more sets the first row,
		// and a batchSize above 0 caps the count. For example, startIndex 20 with batchSize 10
		// returns the 21st through 30th rows. A null or negative value leaves that limit off.
		if (startIndex != null && startIndex > -1) {
			q.setFirstResult(startIndex);
		}
		if (batchSize != null && batchSize > 0) {
			q.setMaxResults(batchSize);
		}
		// getResultList gives an empty list, not null, when nothing matches, so callers can
		// iterate over the result directly.
		List<Object[]> objArray = q.getResultList();
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		return objArray;
	}

	/**
	 * Gets list of commodity versions based on max updatedOn dates.
	 * 
	 * @param commodityId Commodity ID
	 * @param startIndex  start index
	 * @param batchSize   batch size
	 * @param divisionId  the division Id
	 * @return Map<String, Object[]> rows keyed by version id
	 */
	@Override
	public Map<String, Object[]> getCommodityVersionsWithUpdatedOn(String commodityId, Integer startIndex,
			Integer batchSize, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",startIndex=" + startIndex
				+ "batchSize =" + batchSize);
		StringBuilder str = new StringBuilder();
		// A LinkedHashMap keeps the keys in the order the sorted query returns them, so walking
		// the map follows status and then latest update.
		Map<String, Object[]> map = new LinkedHashMap<>();
		str.append(" select distinct comSector.versionId,comSector.status,comSector.updatedBy,comSector.updatedOn ");
		str.append(" from CommoditySectorMarginMaintenanceDo comSector ");
		// Same shape as the createdOn query, but it matches each group's latest updatedOn and
		// returns the updater and update time instead of the creator and dates.
		str.append(" where  comSector.commodityId=:commodityId and comSector.updatedOn in(select max(updatedOn ) ");
		str.append(" from CommoditySectorMarginMaintenanceDo where commodityId=:commodityId ");
		if (divisionId != null) {
			str.append(" and comSector.divisionId=:divisionId ");
		} else {
			str.append(" and comSector.divisionId is null ");
		}
		str.append(" group by versionId,divisionId) ");
		str.append(" and comSector.updatedBy is not null ");
		if (divisionId != null) {
			str.append(" and comSector.divisionId=:divisionId ");
		} else {
			str.append(" and comSector.divisionId is null ");
		}
		// Active sorts before Draft, and within a status the most recently updated rows come
		// first.
		str.append(" order by comSector.status asc , comSector.updatedOn Desc ");
		@SuppressWarnings("unchecked")
		Query<Object[]> q = (Query<Object[]>) this.getSession().createQuery(str.toString());
		q.setParameter("commodityId", commodityId);
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}
		if (startIndex != null && startIndex > -1) {
			q.setFirstResult(startIndex);
		}
		if (batchSize != null && batchSize > 0) {
			q.setMaxResults(batchSize);
		}
		List<Object[]> objArray = q.getResultList();
		// The version id in column 0 is the key. If a version comes back on two rows, for example
		// with two different updaters, the later row replaces the value, but the key keeps the
		// position where it was first inserted.
		if (!ServicesUtil.isEmpty(objArray)) {
			objArray.forEach(obj -> {
				map.put((String) obj[0], obj);
			});
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		return map;
	}

	/**
	 * Gets the commodity sector margin details.
	 * 
	 * @param commodityId Commodity ID
	 * 
	 * @param versionId   Version Id
	 * @param divisionId  the division Id
	 * @return commoditySectorMarginMaintenanceDtoList list of
	 *         CommoditySectorMarginMaintenanceDto objects
	 * 
	 */
	@Override
	public List<CommoditySectorMarginMaintenanceDto> getCommoditySectorMarginDetailsByVersionId(String commodityId,
			String versionId, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",versionId=" + versionId);

		// Returns every row of one version of the commodity in the requested division. No sector
		// or sourcing-owner filter is applied here, unlike the five-argument overload.
		List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList = new ArrayList<>();
		StringBuilder str = new StringBuilder();
		// fetching the data into CommoditySectorMarginMaintenanceDo objects
		str.append(" select sectMargin from CommoditySectorMarginMaintenanceDo sectMargin   ");

		str.append("  where sectMargin.versionId=:versionId  ");

		str.append("  and sectMargin.commodityId=:commodityId ");
		if (divisionId != null) {
			str.append(" and sectMargin.divisionId=:divisionId ");
		} else {
			str.append(" and sectMargin.divisionId is null ");
		}
		// Sorting by level puts the rows in tree-level order, so a caller walking the list meets
		// lower level numbers first.
		str.append(" order by sectMargin.level Asc ");

		@SuppressWarnings("unchecked")
		Query<CommoditySectorMarginMaintenanceDo> q = (Query<CommoditySectorMarginMaintenanceDo>) this.getSession()
				.createQuery(str.toString());
		q.setParameter("versionId", versionId);
		q.setParameter("commodityId", commodityId);
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}
		// The entities stay attached to the current session, but the caller only receives the DTO
		// copies made by exportDto.
		List<CommoditySectorMarginMaintenanceDo> commoditySectorMarginMaintenanceDoList = q.getResultList();
		// converting to dto
		commoditySectorMarginMaintenanceDoList
				.forEach(entity -> commoditySectorMarginMaintenanceDtoList.add(this.exportDto(entity)));

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		return commoditySectorMarginMaintenanceDtoList;
	}

	/**
	 * get Commodity Sector Margin Details By Version Id.
	 * 
	 * @param commodityId Commodity ID
	 * 
	 * @param versionId   Version Id
	 * @param so          Sourcing Owner
	 * @param sectorId    Sector Id
	 * @param divisionId  the division Id
	 * @return List<CommoditySectorMarginMaintenanceDto> list of
	 *         CommoditySectorMarginMaintenanceDto objects
	 * 
	 */
	@Override
	public List<CommoditySectorMarginMaintenanceDto> getCommoditySectorMarginDetailsByVersionId(String commodityId,
			String versionId, String sectorId, String so, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",versionId=" + versionId
				+ "sectorId=" + sectorId + ",sourcingOwner=" + so);
		// Narrows one version by sector, sourcing owner and division, using the session that is
		// bound to the current context.
		List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList = new ArrayList<>();
		StringBuilder str = new StringBuilder();
		Query<CommoditySectorMarginMaintenanceDo> q = null;
		str.append("select sectMargin from CommoditySectorMarginMaintenanceDo sectMargin ");
		str.append(" where sectMargin.versionId=:versionId and  ");
		str.append(" sectMargin.commodityId=:commodityId ");
		// A null sectorId means every sector, which is unlike the owner and division handling
		// below, where null matches only rows holding null.
		if (sectorId != null) {
			str.append(" and sectMargin.sectorId=:sectorId ");
		}
		// Three cases for the owner: a real value must match exactly, "ALL" adds no condition, and
		// null keeps only rows without an owner. For example, so = "ALL" returns the rows of every
		// owner plus the rows with no owner.
		if (so != null && !so.equals("ALL")) {
			str.append(" and sectMargin.sourcingOwner=:so ");
		} else if (so == null) {
			str.append(" and sectMargin.sourcingOwner  is null ");

		}
		// The else branch always runs when divisionId is null, so a null division keeps only rows
		// whose division column is null.
		if (divisionId != null) {
			str.append(" and sectMargin.divisionId=:divisionId ");
		} else if (divisionId == null) {
			str.append(" and sectMargin.divisionId  is null ");

		}
		// Within each level, rows are ordered by node name, so the order of siblings stays the
		// same from one call to the next.
		str.append(" order by sectMargin.level Asc,sectMargin.nodeName Asc ");
		q = this.getSession().createQuery(str.toString());
		q.setParameter("versionId", versionId);
		q.setParameter("commodityId", commodityId);
		// Each setParameter repeats the exact test that added its placeholder. Binding a name
		// whose placeholder is not in the text makes Hibernate reject the query.
		if (so != null && !so.equals("ALL")) {
			q.setParameter("so", so);
		}
		if (sectorId != null) {
			q.setParameter("sectorId", sectorId);
		}
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}
		List<CommoditySectorMarginMaintenanceDo> commoditySectorMarginMaintenanceDoList = q.getResultList();
		// converting the entities into dtoList
		commoditySectorMarginMaintenanceDoList.forEach(entity -> {
			CommoditySectorMarginMaintenanceDto dto = this.exportDto(entity);
			commoditySectorMarginMaintenanceDtoList.add(dto);

		});

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		return commoditySectorMarginMaintenanceDtoList;
	}

	/**
	 * get Commodity Sector Margin Details By Version Id With StateLess Session.
	 * 
	 * @param commodityId Commodity ID
	 * 
	 * @param versionId   Version Id
	 * @param sectorId    Sector Id
	 * @param so          Sourcing Owner
	 * 
	 * @param divisionId  the division Id
	 * @return commoditySectorMarginMaintenanceDtoList list of
	 *         CommoditySectorMarginMaintenanceDto objects
	 * 
	 */
	@Override
	public List<CommoditySectorMarginMaintenanceDto> getCommoditySectorMarginDetailsByVersionIdWithStateLessSession(
			String commodityId, String versionId, String sectorId, String so, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",versionId=" + versionId
				+ "sectorId=" + sectorId + ",sourcingOwner=" + so);
		// Same filters and ordering as the session-based overload above, but the query runs on a
		// stateless session.
		List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList = new ArrayList<>();
		StringBuilder str = new StringBuilder();
		Query<CommoditySectorMarginMaintenanceDo> q = null;
		str.append(" select sectMargin from CommoditySectorMarginMaintenanceDo sectMargin ");
		str.append(" where sectMargin.versionId=:versionId and  ");
		str.append(" sectMargin.commodityId=:commodityId ");
		if (sectorId != null) {
			str.append(" and sectMargin.sectorId=:sectorId ");
		}
		if (so != null && !so.equals("ALL")) {
			str.append(" and sectMargin.sourcingOwner=:so ");
		} else if (so == null) {
			str.append(" and sectMargin.sourcingOwner  is null ");

		}
		if (divisionId != null) {
			str.append(" and sectMargin.divisionId=:divisionId ");
		} else if (divisionId == null) {
			str.append(" and sectMargin.divisionId  is null ");

		}
		str.append(" order by sectMargin.level Asc,sectMargin.nodeName Asc ");
		// Entities read through a Hibernate StatelessSession are not kept in a persistence
		// context, so reading many rows does not fill a session cache.
		@SuppressWarnings("unchecked")
		Query<CommoditySectorMarginMaintenanceDo> q1 = (Query<CommoditySectorMarginMaintenanceDo>) this
				.getStatelessSession().createQuery(str.toString());
		q = q1;
		q.setParameter("versionId", versionId);
		q.setParameter("commodityId", commodityId);
		if (so != null && !so.equals("ALL")) {
			q.setParameter("so", so);
		}
		if (sectorId != null) {
			q.setParameter("sectorId", sectorId);
		}
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}
		List<CommoditySectorMarginMaintenanceDo> commoditySectorMarginMaintenanceDoList = q.getResultList();
		// converting the entities into dtoList
		commoditySectorMarginMaintenanceDoList.forEach(entity -> {
			CommoditySectorMarginMaintenanceDto dto = this.exportDto(entity);
			commoditySectorMarginMaintenanceDtoList.add(dto);

		});

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		return commoditySectorMarginMaintenanceDtoList;
	}

	/**
	 * gets the Commodity Sector Margin Details By Version Id.
	 * 
	 * @param commodityId Commodity ID
	 * 
	 * @param versionId   Version Id
	 * @param so          Sourcing Owner
	 * @param divisionId  the division Id
	 * @return commoditySectorMarginMaintenanceDtoList list of
	 *         CommoditySectorMarginMaintenanceDto objects
	 * 
	 */
	@Override
	public List<CommoditySectorMarginMaintenanceDto> getCommSecMarginDetailsByVersionIdWithStateLessSession(
			String commodityId, String versionId, String so, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",versionId=" + versionId
				+ ",sourcingOwner=" + so);
		// Variant of the stateless read without any sector filter: it always returns the rows of
		// every sector for the given owner and division.
		List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList = new ArrayList<>();
		StringBuilder str = new StringBuilder();
		Query<CommoditySectorMarginMaintenanceDo> q = null;
		str.append(" select sectMargin from CommoditySectorMarginMaintenanceDo sectMargin ");
		str.append(" where sectMargin.versionId=:versionId and  ");
		str.append(" sectMargin.commodityId=:commodityId ");

		// Owner handling follows the same three cases as the other reads: an exact match, "ALL"
		// for no filter, or null for rows without an owner.
		if (so != null && !so.equals("ALL")) {
			str.append(" and sectMargin.sourcingOwner=:so ");
		} else if (so == null) {
			str.append(" and sectMargin.sourcingOwner  is null ");

		}
		if (divisionId != null) {
			str.append(" and sectMargin.divisionId=:divisionId ");
		} else if (divisionId == null) {
			str.append(" and sectMargin.divisionId  is null ");

		}
		str.append(" order by sectMargin.level Asc,sectMargin.nodeName Asc ");

		@SuppressWarnings("unchecked")
		Query<CommoditySectorMarginMaintenanceDo> q1 = (Query<CommoditySectorMarginMaintenanceDo>) this
				.getStatelessSession().createQuery(str.toString());
		q = q1;

		// Parameters here are bound in a different order than in the sibling methods. Named
		// parameters do not depend on order, so this makes no difference.
		q.setParameter("versionId", versionId);
		q.setParameter("commodityId", commodityId);
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}

		if (so != null && !so.equals("ALL")) {
			q.setParameter("so", so);
		}

		List<CommoditySectorMarginMaintenanceDo> commoditySectorMarginMaintenanceDoList = q.getResultList();
		commoditySectorMarginMaintenanceDoList.forEach(entity -> {
			CommoditySectorMarginMaintenanceDto dto = this.exportDto(entity);
			commoditySectorMarginMaintenanceDtoList.add(dto);

		});

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		return commoditySectorMarginMaintenanceDtoList;
	}

	/**
	 * gets the Active Commodity Sector Margin Maintenance Details.
	 * 
	 * @param commodityId            Commodity Id
	 * 
	 * @param sectorId               Sector Id
	 * @param sourcingOwner          Sourcing Owner
	 * @param divisionId             the division Id
	 * @return CommoditySectorMarginMaintenanceDtoList list of
	 *         CommoditySectorMarginMaintenanceDto objects
	 */
	@Override
	public List<CommoditySectorMarginMaintenanceDto> getActiveCommoditySectorMarginMaintenanceDto(String commodityId,
			String sectorId, String sourcingOwner, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",sectorId=" + sectorId
				+ ",sourcingOwner=" + sourcingOwner);
		// Reads the rows whose status is Active rather than the rows of a given version. The
		// sector, owner and division filters follow the same rules as the version reads.
		List<CommoditySectorMarginMaintenanceDto> CommoditySectorMarginMaintenanceDtoList = new ArrayList<>();
		StringBuilder str = new StringBuilder();
		Query<CommoditySectorMarginMaintenanceDo> q = null;
		// get the active versions data
		str.append(" select sectMargin from CommoditySectorMarginMaintenanceDo sectMargin ");
		// The status is a named parameter bound below to the fixed value "Active".
		str.append("  where sectMargin.status=:status and ");
		// commodityId and sourcingOwner passed to get the active versions data
		str.append("  sectMargin.commodityId=:commodityId ");
		if (sectorId != null) {
			str.append(" and sectMargin.sectorId=:sectorId ");
		}
		if (sourcingOwner != null && !sourcingOwner.equals("ALL")) {
			str.append("  and sectMargin.sourcingOwner=:so  ");
		} else if (sourcingOwner == null) {
			str.append(" and sectMargin.sourcingOwner is null ");
		}
		if (divisionId != null) {
			str.append("  and sectMargin.divisionId=:divisionId  ");
		} else if (divisionId == null) {
			str.append(" and sectMargin.divisionId is null ");
		}
		// With no direction given, level sorts ascending, so the order matches the version reads:
		// level first, then node name.
		str.append("  order by sectMargin.level,sectMargin.nodeName Asc ");
		q = this.getSession().createQuery(str.toString());
		q.setParameter("status", "Active");
		q.setParameter("commodityId", commodityId);
		if (sectorId != null) {
			q.setParameter("sectorId", sectorId);
		}
		if (sourcingOwner != null && !sourcingOwner.equals("ALL")) {
			q.setParameter("so", sourcingOwner);
		}
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}
		List<CommoditySectorMarginMaintenanceDo> CommoditySectorMarginMaintenanceDoList = q.getResultList();
		CommoditySectorMarginMaintenanceDoList
				.forEach(entity -> CommoditySectorMarginMaintenanceDtoList.add(this.exportDto(entity)));
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		return CommoditySectorMarginMaintenanceDtoList;
	}

	/**
	 * update status.
	 * 
	 * @param commodityId   Commodity Id
	 * 
	 * @param statusToChange update status
	 * @param newStatus      new status to change
	 * @param updatedOn      updated on
	 * @param updatedBy      updated by
	 * @param startDate      start date
	 * @param endDate        end Date
	 * @param versionId      version Id
	 * @param divisionId     the division Id
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void updateStatus(String commodityId, String statusToChange, String newStatus, Date updatedOn,
			String updatedBy, Date startDate, Date endDate, String versionId, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",statusToChange=" + statusToChange
				+ ",newStatus =" + newStatus + ",updatedOn =" + updatedOn + ",updatedBy =" + updatedBy
				+ ",startDate =" + startDate + ",endDate =" + endDate + ",versionId =" + versionId);
		StringBuilder str = new StringBuilder();
		// When versionId is null, nothing runs, including the closing log line, and the method
		// returns without touching any rows.
		if(versionId != null){
		str.append(" update CommoditySectorMarginMaintenanceDo sect set sect.status=:changedStatus,");
		// endDate is always written, so passing a null endDate clears the end date on every
		// matched row.
		str.append(" sect.updatedOn=:updatedOn,sect.updatedBy=:updatedBy ,sect.endDate=:endDate ");

		// startDate is optional: when it is null the clause is left out, and the existing start
		// dates stay as they are.
		if (startDate != null) {
			str.append(" ,sect.startDate=:startDate ");
		}
		// Only rows that currently hold statusToChange change. For example, statusToChange "Draft"
		// with newStatus "Active" promotes the version's draft rows and leaves rows in any other
		// status alone.
		str.append(" where sect.commodityId=:commodityId and sect.status=:status and sect.versionId=:versionId ");
		if (divisionId != null) {
			str.append(" and sect.divisionId=:divisionId ");
		} else {
			str.append(" and sect.divisionId is null ");
		}

		Query<Object> q = this.getSession().createQuery(str.toString());
		q.setParameter("status", statusToChange);
		q.setParameter("changedStatus", newStatus);
		q.setParameter("commodityId", commodityId);
		q.setParameter("updatedOn", updatedOn);
		q.setParameter("updatedBy", updatedBy);
		q.setParameter("endDate", endDate);
		q.setParameter("versionId", versionId);
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}
		if (startDate != null) {
			q.setParameter("startDate", startDate);
		}
		// A bulk HQL update runs straight in the database, so entities of this type already loaded
		// in the session keep their old values until they are read again.
		q.executeUpdate();
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		}
	}

	/**
	 * update start date.
	 * 
	 * @param commodityId Commodity Id
	 * 
	 * @param versionId   Version Id
	 * @param startDate   start date
	 * @param divisionId  the division Id
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void updateStartDate(String commodityId, String versionId, Date startDate, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + "startDate =" + startDate
				+ ", versionId =" + versionId);
		StringBuilder str = new StringBuilder();
		// Sets the same start date on every row of the version in the division, whatever status
		// those rows hold.
		str.append(" update CommoditySectorMarginMaintenanceDo sect set ");
		str.append(" sect.startDate=:startDate");
		str.append(" where sect.commodityId=:commodityId and  sect.versionId=:versionId");
		if (divisionId != null) {
			str.append(" and sect.divisionId=:divisionId ");

		} else {
			str.append("  and sect.divisionId is null ");
		}
		Query<Object> q = this.getSession().createQuery(str.toString());
		q.setParameter("commodityId", commodityId);
		q.setParameter("startDate", startDate);
		q.setParameter("versionId", versionId);
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}
		q.executeUpdate();
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
	}

	/**
	 * Save commodity sector maintaince dto to db for import.
	 * 
	 * @param commoditySectorMarginMaintenanceDtoList List of
	 *                                        CommoditySectorMarginMaintenanceDto
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void saveCommoditySectorMarginMaintenanceToDb(
			List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()+ " |  Execution Start ");
		// A null or empty list skips all the work. A non-empty list is logged with its size and
		// the commodity id of the first entry.
		if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoList)) {
			logger.error("DAO_SAVE_NO_OF_OBJECTS "+commoditySectorMarginMaintenanceDtoList.size()+ " FOR_COMMODITY"+ commoditySectorMarginMaintenanceDtoList.get(0).getCommodityId() );
			commoditySectorMarginMaintenanceDtoList.forEach(obj -> {
				// Each DTO is copied into a new entity and handed to session.save, which schedules
				// the insert in the session.
				CommoditySectorMarginMaintenanceDo entity = importDto(obj);
				this.getSession().save(entity);
				// The position found by indexOf decides when to flush: entries at positions 0, 50,
				// 100 and so on send the pending inserts to the database and then empty the
				// session. With 120 entries, flushes happen at positions 0, 50 and 100, and the
				// last 19 saves wait for the session's next flush.
				if (commoditySectorMarginMaintenanceDtoList.indexOf(obj) % 50 == 0) {
					this.getSession().flush();
					this.getSession().clear();
				}
			});
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
	}

	/**
	 * save commodity sectors maintenance using jdbc.
	 * 
	 * @param commoditySectorMarginMaintenanceDtoList list of
	 *                                        CommoditySectorMarginMaintenanceDto
	 */
	@Override
	public void saveCommoditySectorMarginMaintenanceToDbWithJdbc(
			List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList) {

		// Entities are built with BeanUtils in list order, and the batch below writes them in that
		// same order.
		List<CommoditySectorMarginMaintenanceDo> commoditySectorMarginMaintenanceDoList = new ArrayList<>();

		if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoList)) {

			commoditySectorMarginMaintenanceDtoList.forEach(dto -> {

				CommoditySectorMarginMaintenanceDo obj = new CommoditySectorMarginMaintenanceDo();
				BeanUtils.copyProperties(dto, obj);
				commoditySectorMarginMaintenanceDoList.add(obj);

			});
			logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");
			StringBuilder str = new StringBuilder();
			// The column list, the 34 placeholders and the 34 setter indexes below must stay in
			// the same order. Adding or moving a column means changing all three together.
			str.append("   INSERT INTO  MM_COMMODITY_SECTOR_SO(  ");
			str.append("   COMMODITY_ID,  ");
			str.append(
					"   CREATED_BY,CREATED_ON,END_DATE,\tLEVEL,MARGIN,  ");
			str.append("   MARGIN_INHERIT_LEVEL,MARGIN_LEVEL,NODE_ID,  ");
			str.append("   NODE_NAME ,OWNER ,PARENT,  ");
			str.append("   REV_CLASS_A_MARGIN,REV_CLASS_A_MARGIN_CF,  ");
			str.append("   REV_CLASS_A_MARGIN_INHERIT_LEVEL,REV_CLASS_A_SECTOR_CF,  ");
			str.append("   REV_CLASS_B_MARGIN ,REV_CLASS_B_MARGIN_CF ,  ");
			str.append("   REV_CLASS_B_MARGIN_INHERIT_LEVEL,REV_CLASS_B_SECTOR_CF,  ");
			str.append(
					"   REV_CLASS_C_MARGIN,REV_CLASS_C_MARGIN_CF,REV_CLASS_C_MARGIN_INHERIT_LEVEL,  ");
			str.append("   REV_CLASS_C_SECTOR_CF ,SECTOR_ID ,SOURCING_OWNER ,  ");
			str.append(
					"   START_DATE,STATUS ,TYPE ,UPDATED_BY ,UPDATED_ON,VERSION_ID,COMMODITY_SECTOR_MARGIN_MAINTENANCE_ID,DIVISION_ID)  ");
			// There are 34 placeholders, 20 in the first string and 14 in the second, one for each
			// column listed above.
			str.append("  VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?,?,?,?,?);  ");

			// JdbcTemplate sends the entities in JDBC batches of 500 rows, and for each row calls
			// setValues to fill the placeholders. For example, 1200 entities go out as batches of
			// 500, 500 and 200.
			jdbcTemplate.batchUpdate(str.toString(), commoditySectorMarginMaintenanceDoList, 500,
					new ParameterizedPreparedStatementSetter<CommoditySectorMarginMaintenanceDo>() {
						@Override
						public void setValues(PreparedStatement prep, CommoditySectorMarginMaintenanceDo entity)
								throws SQLException {

							prep.setString(1, entity.getCommodityId());
							prep.setString(2, entity.getCreatedBy());
							// java.util.Date values are turned into java.sql.Date and bound as SQL
							// DATE values. A null date is passed as null.
							prep.setDate(3,
									entity.getCreatedOn() != null ? new java.sql.Date(entity.getCreatedOn().getTime())
											: null);
							prep.setDate(4,
									entity.getEndDate() != null ? new java.sql.Date(entity.getEndDate().getTime())
											: null);

							// setInt takes a primitive int, so unboxing a null Integer would
							// throw. Null levels are therefore bound with setNull and type
							// INTEGER.
							if (entity.getLevel() == null) {
								prep.setNull(5, Types.INTEGER);
							} else {
								prep.setInt(5, entity.getLevel());
							}

							// Margins are passed through as they are, null included.
							prep.setBigDecimal(6, entity.getMargin() != null ? entity.getMargin() : null);
							if (entity.getMarginInheritLevel() == null) {
								prep.setNull(7, Types.INTEGER);
							} else {
								prep.setInt(7, entity.getMarginInheritLevel());
							}

							if (entity.getMarginLevel() == null) {
								prep.setNull(8, Types.INTEGER);
							} else {
								prep.setInt(8, entity.getMarginLevel());
							}

							prep.setString(9, entity.getNodeId());
							prep.setString(10, entity.getNodeName());
							prep.setString(11, entity.getOwner());
							prep.setString(12, entity.getParent());
							prep.setBigDecimal(13,
									entity.getRevClassAMargin() != null ? entity.getRevClassAMargin() : null);
							// The carry-forward flags never go to the database as null: a null
							// Boolean is written as false.
							prep.setBoolean(14,
									entity.getRevClassAMarginCF() != null ? entity.getRevClassAMarginCF() : Boolean.FALSE);

							if (entity.getRevClassAMarginInheritLevel() == null) {
								prep.setNull(15, Types.INTEGER);
							} else {
								prep.setInt(15, entity.getRevClassAMarginInheritLevel());
							}

							prep.setBoolean(16, entity.getRevClassASectorCF() != null ? entity.getRevClassASectorCF() : Boolean.FALSE);
							prep.setBigDecimal(17,
									entity.getRevClassBMargin() != null ? entity.getRevClassBMargin() : null);
							prep.setBoolean(18,
									entity.getRevClassBMarginCF() != null ? entity.getRevClassBMarginCF() : Boolean.FALSE);

							if (entity.getRevClassBMarginInheritLevel() == null) {
								prep.setNull(19, Types.INTEGER);
							} else {
								prep.setInt(19, entity.getRevClassBMarginInheritLevel());
							}
							prep.setBoolean(20, entity.getRevClassBSectorCF() != null ? entity.getRevClassBSectorCF() : Boolean.FALSE);
							prep.setBigDecimal(21,
									entity.getRevClassCMargin() != null ? entity.getRevClassCMargin() : null);
							prep.setBoolean(22,
									entity.getRevClassCMarginCF() != null ? entity.getRevClassCMarginCF() : Boolean.FALSE);

							if (entity.getRevClassCMarginInheritLevel() == null) {
								prep.setNull(23, Types.INTEGER);
							} else {
								prep.setInt(23, entity.getRevClassCMarginInheritLevel());
							}

							prep.setBoolean(24, entity.getRevClassCSectorCF() != null ? entity.getRevClassCSectorCF() : Boolean.FALSE);
							prep.setString(25, entity.getSectorId());
							prep.setString(26, entity.getSourcingOwner());

							prep.setDate(27,
									entity.getStartDate() != null ? new java.sql.Date(entity.getStartDate().getTime())
											: null);
							prep.setString(28, entity.getStatus());
							prep.setString(29, entity.getType());
							prep.setString(30, entity.getUpdatedBy());

							prep.setDate(31,
									entity.getUpdatedOn() != null ? new java.sql.Date(entity.getUpdatedOn().getTime())
											: null);
							prep.setString(32, entity.getVersionId());
							// The primary key column gets a new random UUID for each row, so any
							// id already set on the entity is not used by this insert.
							prep.setString(33, UUID.randomUUID().toString());
							// The division goes last, after the generated key, matching the order
							// of the column list.
							prep.setString(34, entity.getDivisionId());

						}
					});
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
	}

	/**
	 * save the commodity sectors maintenance using jdbc.
	 * 
	 * @param commoditySectorMarginMaintenanceDoList list of
	 *                                        CommoditySectorMarginMaintenanceDo
	 */
	@Override
	public void saveCommoditySectorMarginMaintenanceToDbWithJdbcDoList(
			List<CommoditySectorMarginMaintenanceDo> commoditySectorMarginMaintenanceDoList) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");
		if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDoList)) {
			StringBuilder str = new StringBuilder();
			// Same insert and bindings as the DTO-based method, but it takes entities directly.
			// The update method below uses it for rows that have no id yet.
			str.append("   INSERT INTO  MM_COMMODITY_SECTOR_SO(  ");
			str.append("   COMMODITY_ID,  ");
			str.append(
					"   CREATED_BY,CREATED_ON,END_DATE,\tLEVEL,MARGIN,  ");
			str.append("   MARGIN_INHERIT_LEVEL,MARGIN_LEVEL,NODE_ID,  ");
			str.append("   NODE_NAME ,OWNER ,PARENT,  ");
			str.append("   REV_CLASS_A_MARGIN,REV_CLASS_A_MARGIN_CF,  ");
			str.append("   REV_CLASS_A_MARGIN_INHERIT_LEVEL,REV_CLASS_A_SECTOR_CF,  ");
			str.append("   REV_CLASS_B_MARGIN ,REV_CLASS_B_MARGIN_CF ,  ");
			str.append("   REV_CLASS_B_MARGIN_INHERIT_LEVEL,REV_CLASS_B_SECTOR_CF,  ");
			str.append(
					"   REV_CLASS_C_MARGIN,REV_CLASS_C_MARGIN_CF,REV_CLASS_C_MARGIN_INHERIT_LEVEL,  ");
			str.append("   REV_CLASS_C_SECTOR_CF ,SECTOR_ID ,SOURCING_OWNER ,  ");
			str.append(
					"   START_DATE,STATUS ,TYPE ,UPDATED_BY ,UPDATED_ON,VERSION_ID,COMMODITY_SECTOR_MARGIN_MAINTENANCE_ID,DIVISION_ID)  ");
			str.append("  VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?," + "?,?,?,?,?,?,?,?,?,?,?,?,?,?);  ");

			// Batches of 500, with each row's placeholders filled by the setter in index order.
			jdbcTemplate.batchUpdate(str.toString(), commoditySectorMarginMaintenanceDoList, 500,
					new ParameterizedPreparedStatementSetter<CommoditySectorMarginMaintenanceDo>() {
						@Override
						public void setValues(PreparedStatement prep, CommoditySectorMarginMaintenanceDo entity)
								throws SQLException {

							prep.setString(1, entity.getCommodityId());
							prep.setString(2, entity.getCreatedBy());
							prep.setDate(3,
									entity.getCreatedOn() != null ? new java.sql.Date(entity.getCreatedOn().getTime())
											: null);
							prep.setDate(4,
									entity.getEndDate() != null ? new java.sql.Date(entity.getEndDate().getTime())
											: null);

							if (entity.getLevel() == null) {
								prep.setNull(5, Types.INTEGER);
							} else {
								prep.setInt(5, entity.getLevel());
							}

							prep.setBigDecimal(6, entity.getMargin() != null ? entity.getMargin() : null);
							if (entity.getMarginInheritLevel() == null) {
								prep.setNull(7, Types.INTEGER);
							} else {
								prep.setInt(7, entity.getMarginInheritLevel());
							}

							if (entity.getMarginLevel() == null) {
								prep.setNull(8, Types.INTEGER);
							} else {
								prep.setInt(8, entity.getMarginLevel());
							}

							prep.setString(9, entity.getNodeId());
							prep.setString(10, entity.getNodeName());
							prep.setString(11, entity.getOwner());
							prep.setString(12, entity.getParent());
							prep.setBigDecimal(13,
									entity.getRevClassAMargin() != null ? entity.getRevClassAMargin() : null);
							prep.setBoolean(14, entity.getRevClassAMarginCF() != null ? entity.getRevClassAMarginCF() : Boolean.FALSE);

							if (entity.getRevClassAMarginInheritLevel() == null) {
								prep.setNull(15, Types.INTEGER);
							} else {
								prep.setInt(15, entity.getRevClassAMarginInheritLevel());
							}

							prep.setBoolean(16, entity.getRevClassASectorCF() != null ? entity.getRevClassASectorCF() : Boolean.FALSE);
							prep.setBigDecimal(17,
									entity.getRevClassBMargin() != null ? entity.getRevClassBMargin() : null);
							prep.setBoolean(18,
									entity.getRevClassBMarginCF() != null ? entity.getRevClassBMarginCF() : Boolean.FALSE);

							if (entity.getRevClassBMarginInheritLevel() == null) {
								prep.setNull(19, Types.INTEGER);
							} else {
								prep.setInt(19, entity.getRevClassBMarginInheritLevel());
							}
							prep.setBoolean(20, entity.getRevClassBSectorCF() != null ? entity.getRevClassBSectorCF() : Boolean.FALSE);
							prep.setBigDecimal(21,
									entity.getRevClassCMargin() != null ? entity.getRevClassCMargin() : null);
							prep.setBoolean(22,
									entity.getRevClassCMarginCF() != null ? entity.getRevClassCMarginCF() : Boolean.FALSE);

							if (entity.getRevClassCMarginInheritLevel() == null) {
								prep.setNull(23, Types.INTEGER);
							} else {
								prep.setInt(23, entity.getRevClassCMarginInheritLevel());
							}

							prep.setBoolean(24, entity.getRevClassCSectorCF() != null ? entity.getRevClassCSectorCF() : Boolean.FALSE);
							prep.setString(25, entity.getSectorId());
							prep.setString(26, entity.getSourcingOwner());

							prep.setDate(27,
									entity.getStartDate() != null ? new java.sql.Date(entity.getStartDate().getTime())
											: null);
							prep.setString(28, entity.getStatus());
							prep.setString(29, entity.getType());
							prep.setString(30, entity.getUpdatedBy());

							prep.setDate(31,
									entity.getUpdatedOn() != null ? new java.sql.Date(entity.getUpdatedOn().getTime())
											: null);
							prep.setString(32, entity.getVersionId());
							// Each row gets a fresh UUID key here too, so calling this twice with
							// the same entities inserts two separate sets of rows.
							prep.setString(33, UUID.randomUUID().toString());
							prep.setString(34, entity.getDivisionId());

						}
					});

		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");

	}

	/**
	 * Saves or updates each CommoditySectorMarginMaintenance entry.
	 * 
	 * @param commoditySectorMarginMaintenanceDtoList List of
	 *                                        CommoditySectorMarginMaintenanceDto
	 */
	@Override
	public void updateCommoditySectorMarginMaintenance(
			List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start ");
		// saveOrUpdate inserts or updates each copied entity depending on the state of its
		// identifier. The list is not flushed here, so the writes go out when the session next
		// flushes.
		if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoList)) {
			commoditySectorMarginMaintenanceDtoList
					.forEach(obj -> this.getSession().saveOrUpdate(this.importDto(obj)));

		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
	}

	/**
	 * Updates the commodity sector details that have an id and inserts the rest,
	 * using jdbc.
	 * 
	 * @param commoditySectorMarginMaintenanceDtoList list of
	 *                                        CommoditySectorMarginMaintenanceDto
	 */
	@Override
	public void updateCommoditySectorMarginMaintenanceToDbWithJdbc(
			List<CommoditySectorMarginMaintenanceDto> commoditySectorMarginMaintenanceDtoList) {

		// The DTOs are split in two: those that have a CommoditySectorMarginMaintenanceId are
		// updated in place by that id, and the rest are inserted.
		List<CommoditySectorMarginMaintenanceDo> commoditySectorMarginMaintenanceDoList = new ArrayList<>();
		List<CommoditySectorMarginMaintenanceDo> commoditySectorMarginMaintenanceDoListForInsert = new ArrayList<>();
		if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDtoList)) {

			commoditySectorMarginMaintenanceDtoList.forEach(dto -> {

				CommoditySectorMarginMaintenanceDo obj = new CommoditySectorMarginMaintenanceDo();
				BeanUtils.copyProperties(dto, obj);
				// ServicesUtil.isEmpty decides the branch, so an id that counts as empty sends the
				// row to the insert list.
				if (!ServicesUtil.isEmpty(obj.getCommoditySectorMarginMaintenanceId())) {
					commoditySectorMarginMaintenanceDoList.add(obj);

				} else {
					commoditySectorMarginMaintenanceDoListForInsert.add(obj);
				}
			});
			logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");
			StringBuilder str = new StringBuilder();
			// Every column except the key is overwritten, so the DTO has to carry all its values:
			// a field left null becomes NULL in the database, and a null flag becomes false.
			str.append("   UPDATE  MM_COMMODITY_SECTOR_SO SET   ");
			str.append("   COMMODITY_ID=?,  ");
			str.append(
					"   CREATED_BY=?,CREATED_ON=?,END_DATE=?,\tLEVEL=?,MARGIN=?,  ");
			str.append("   MARGIN_INHERIT_LEVEL=?,MARGIN_LEVEL=?,NODE_ID=?,  ");
			str.append("   NODE_NAME=? ,OWNER=? ,PARENT=?,  ");
			str.append("   REV_CLASS_A_MARGIN=?,REV_CLASS_A_MARGIN_CF=?,  ");
			str.append("   REV_CLASS_A_MARGIN_INHERIT_LEVEL=?,REV_CLASS_A_SECTOR_CF=?,  ");
			str.append("   REV_CLASS_B_MARGIN=? ,REV_CLASS_B_MARGIN_CF=? ,  ");
			str.append("   REV_CLASS_B_MARGIN_INHERIT_LEVEL=?,REV_CLASS_B_SECTOR_CF=?,  ");
			str.append(
					"   REV_CLASS_C_MARGIN=?,REV_CLASS_C_MARGIN_CF=?,REV_CLASS_C_MARGIN_INHERIT_LEVEL=?,  ");
			str.append("   REV_CLASS_C_SECTOR_CF=? ,SECTOR_ID=? ,SOURCING_OWNER=? ,  ");
			str.append(
					"   START_DATE=?,STATUS =?,TYPE=? ,UPDATED_BY=? ,UPDATED_ON=?,VERSION_ID=? ,DIVISION_ID=? WHERE COMMODITY_SECTOR_MARGIN_MAINTENANCE_ID=?");
			// The update batch runs first, in chunks of 500. Its per-row counts are not read, so
			// an id that matches no row updates nothing and is not inserted either.
			jdbcTemplate.batchUpdate(str.toString(), commoditySectorMarginMaintenanceDoList, 500,
					new ParameterizedPreparedStatementSetter<CommoditySectorMarginMaintenanceDo>() {
						@Override
						public void setValues(PreparedStatement prep, CommoditySectorMarginMaintenanceDo entity)
								throws SQLException {

							prep.setString(1, entity.getCommodityId());
							prep.setString(2, entity.getCreatedBy());
							prep.setDate(3,
									entity.getCreatedOn() != null ? new java.sql.Date(entity.getCreatedOn().getTime())
											: null);
							prep.setDate(4,
									entity.getEndDate() != null ? new java.sql.Date(entity.getEndDate().getTime())
											: null);

							if (entity.getLevel() == null) {
								prep.setNull(5, Types.INTEGER);
							} else {
								prep.setInt(5, entity.getLevel());
							}

							prep.setBigDecimal(6, entity.getMargin() != null ? entity.getMargin() : null);
							if (entity.getMarginInheritLevel() == null) {
								prep.setNull(7, Types.INTEGER);
							} else {
								prep.setInt(7, entity.getMarginInheritLevel());
							}

							if (entity.getMarginLevel() == null) {
								prep.setNull(8, Types.INTEGER);
							} else {
								prep.setInt(8, entity.getMarginLevel());
							}

							prep.setString(9, entity.getNodeId());
							prep.setString(10, entity.getNodeName());
							prep.setString(11, entity.getOwner());
							prep.setString(12, entity.getParent());
							prep.setBigDecimal(13,
									entity.getRevClassAMargin() != null ? entity.getRevClassAMargin() : null);
							prep.setBoolean(14,
									entity.getRevClassAMarginCF() != null ? entity.getRevClassAMarginCF() : Boolean.FALSE);

							if (entity.getRevClassAMarginInheritLevel() == null) {
								prep.setNull(15, Types.INTEGER);
							} else {
								prep.setInt(15, entity.getRevClassAMarginInheritLevel());
							}

							prep.setBoolean(16, entity.getRevClassASectorCF() != null ? entity.getRevClassASectorCF() : Boolean.FALSE);
							prep.setBigDecimal(17,
									entity.getRevClassBMargin() != null ? entity.getRevClassBMargin() : null);
							prep.setBoolean(18,
									entity.getRevClassBMarginCF() != null ? entity.getRevClassBMarginCF() : Boolean.FALSE);

							if (entity.getRevClassBMarginInheritLevel() == null) {
								prep.setNull(19, Types.INTEGER);
							} else {
								prep.setInt(19, entity.getRevClassBMarginInheritLevel());
							}
							prep.setBoolean(20, entity.getRevClassBSectorCF() != null ? entity.getRevClassBSectorCF() : Boolean.FALSE);
							prep.setBigDecimal(21,
									entity.getRevClassCMargin() != null ? entity.getRevClassCMargin() : null);
							prep.setBoolean(22,
									entity.getRevClassCMarginCF() != null ? entity.getRevClassCMarginCF() : Boolean.FALSE);

							if (entity.getRevClassCMarginInheritLevel() == null) {
								prep.setNull(23, Types.INTEGER);
							} else {
								prep.setInt(23, entity.getRevClassCMarginInheritLevel());
							}

							prep.setBoolean(24, entity.getRevClassCSectorCF() != null ? entity.getRevClassCSectorCF() : Boolean.FALSE);
							prep.setString(25, entity.getSectorId());
							prep.setString(26, entity.getSourcingOwner());

							prep.setDate(27,
									entity.getStartDate() != null ? new java.sql.Date(entity.getStartDate().getTime())
											: null);
							prep.setString(28, entity.getStatus());
							prep.setString(29, entity.getType());
							prep.setString(30, entity.getUpdatedBy());

							prep.setDate(31,
									entity.getUpdatedOn() != null ? new java.sql.Date(entity.getUpdatedOn().getTime())
											: null);
							prep.setString(32, entity.getVersionId());
							// In this statement the division is bound at index 33 and the key at
							// 34, which is the reverse of the insert, where the key comes before
							// the division.
							prep.setString(33, entity.getDivisionId());
							// The id goes into the WHERE clause, so each statement changes at most
							// the one row carrying that key.
							prep.setString(34, entity.getCommoditySectorMarginMaintenanceId());
						}
					});
		}
		// Rows without ids are inserted only after the updates, and each of them gets a new UUID
		// from the insert method. For example, three DTOs of which two have ids produce two
		// updates and then one insert.
		if (!ServicesUtil.isEmpty(commoditySectorMarginMaintenanceDoListForInsert)) {
			saveCommoditySectorMarginMaintenanceToDbWithJdbcDoList(commoditySectorMarginMaintenanceDoListForInsert);
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");

	}

	/**
	 * delete Commodity Sector Maintenance Details.
	 * 
	 * @param commodityId Commodity ID
	 * 
	 * @param versionId   Version Id
	 * @param so          Sourcing Owner
	 * @param sectorId    Sector Id
	 * @param divisionId  the division Id
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void deleteCommoditySectorMarginMaintenance(String commodityId, String versionId, String sectorId,
			String so, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",versionId=" + versionId
				+ ",sourcingOwner=" + so);
		StringBuilder str = new StringBuilder();
		Query<Object> q = null;
		// A bulk HQL delete: it removes the matching rows in the database in one statement,
		// without loading them into the session.
		str.append("  delete from   CommoditySectorMarginMaintenanceDo where ");
		str.append(" versionId=:versionId and commodityId=:commodityId  ");
		// A null sectorId deletes rows of every sector in the version, while a null owner or a
		// null division limits the delete to rows holding null in that column.
		if (sectorId != null) {
			str.append(" and sectorId=:sectorId ");
		}

		// so = "ALL" adds no owner condition, so the delete covers every owner and the owner-less
		// rows of the chosen sector scope.
		if (so != null && !so.equals("ALL")) {
			str.append(" and sourcingOwner=:sourcingOwner ");
		} else if (so == null) {
			str.append(" and sourcingOwner is null ");

		}
		if (divisionId != null) {
			str.append(" and divisionId=:divisionId ");
		} else if (divisionId == null) {
			str.append(" and divisionId is null ");

		}
		// All named parameters are bound under the same conditions that wrote them into the text,
		// before executeUpdate runs.
		q = this.getSession().createQuery(str.toString());
		if (sectorId != null) {
			q.setParameter("sectorId", sectorId);
		}
		if (so != null && !so.equals("ALL")) {
			q.setParameter("sourcingOwner", so);
		}
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}
		q.setParameter("versionId", versionId);
		q.setParameter("commodityId", commodityId);
		q.executeUpdate();
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");

	}

	/**
	 * delete Commodity Sector Maintenance for import.
	 * 
	 * @param commodityId Commodity ID
	 * 
	 * @param versionId   Version Id
	 * @param so          Sourcing Owner
	 * @param sectorId    Sector Id
	 * @param divisionId  the division Id
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void deleteCommoditySectorMarginMaintenanceForImport(String commodityId, String versionId, String sectorId,
			String so, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",versionId=" + versionId
				+ ",sourcingOwner=" + so);
		StringBuilder str = new StringBuilder();
		Query<Object> q = null;
		// Builds and runs the same delete as deleteCommoditySectorMarginMaintenance, with
		// identical filters and bindings.
		str.append(" delete from   CommoditySectorMarginMaintenanceDo where ");
		str.append(" versionId=:versionId and commodityId=:commodityId  ");
		if (sectorId != null) {
			str.append(" and sectorId=:sectorId ");
		}

		if (so != null && !so.equals("ALL")) {
			str.append(" and sourcingOwner=:sourcingOwner ");
		} else if (so == null) {
			str.append(" and sourcingOwner is null ");

		}
		if (divisionId != null) {
			str.append(" and divisionId=:divisionId ");
		} else if (divisionId == null) {
			str.append(" and divisionId is null ");

		}

		q = this.getSession().createQuery(str.toString());
		if (sectorId != null) {
			q.setParameter("sectorId", sectorId);
		}
		if (so != null && !so.equals("ALL")) {
			q.setParameter("sourcingOwner", so);
		}
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}

		q.setParameter("versionId", versionId);
		q.setParameter("commodityId", commodityId);
		// As with the other bulk statements, entities of this type already held in the session are
		// not updated by this delete.
		q.executeUpdate();
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");

	}

	/**
	 * gets the Updated date for commodity Versions.
	 * 
	 * @param commodityIdList Commodity Id List
	 * @param divisionId      the division Id
	 */
	@Override
	public Map<String, Date> getUpdatedDateForCommodityVersions(List<String> commodityIdList, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");
		StringBuilder str = new StringBuilder();
		// For each commodity in the list, returns the latest updatedOn among its Active rows in
		// the requested division.
		str.append(" select  distinct commodityId,divisionId, MAX(updatedOn)  from   ");
		str.append("   CommoditySectorMarginMaintenanceDo where commodityId in(:commodityId) ");
		str.append(" and status=:status ");
		if (divisionId != null) {
			str.append(" and divisionId=:divisionId ");
		} else {
			str.append(" and divisionId is null ");
		}
		str.append(" group by commodityId,divisionId ");
		@SuppressWarnings("unchecked")
		Query<Object[]> q = (Query<Object[]>) this.getSession().createQuery(str.toString());
		// setParameterList expands the list into the "in" clause, one bound value per element.
		q.setParameterList("commodityId", commodityIdList);
		q.setParameter("status", "Active");
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}

		List<Object[]> objArray = q.getResultList();
		Map<String, Date> map = new LinkedHashMap<>();
		// The key is the commodity id joined to the division id. Java string concatenation turns a
		// null into the text "null", so commodity "C100" with division "D1" gives "C100D1", and
		// with a null division gives "C100null".
		objArray.forEach(obj -> map.put((String) obj[0] + (String) obj[1], (Date) obj[2]));
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		return map;
	}

	/**
	 * gets the Updated date for commodity Versions.
	 * 
	 * @param commodityId Commodity ID
	 */
	@Override
	public Map<String, Date> getUpdatedDateForCommodityVersions(String commodityId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");
		StringBuilder str = new StringBuilder();
		// Unlike the list overload, there is no division filter, so one entry comes back for each
		// division of the commodity that has Active rows.
		str.append(" select  distinct commodityId,divisionId, MAX(updatedOn)  from   ");
		str.append("   CommoditySectorMarginMaintenanceDo where commodityId=:commodityId ");
		str.append(" and status=:status ");
		str.append(" group by commodityId ,divisionId ");

		@SuppressWarnings("unchecked")
		Query<Object[]> q = (Query<Object[]>) this.getSession().createQuery(str.toString());
		q.setParameter("commodityId", commodityId);
		q.setParameter("status", "Active");
		List<Object[]> objArray = q.getResultList();
		Map<String, Date> map = new LinkedHashMap<>();
		// Keys are built the same way as in the list overload, commodity id followed by division
		// id, or "null" when the division is null.
		objArray.forEach(obj -> map.put((String) obj[0] + (String) obj[1], (Date) obj[2]));
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		return map;

	}

	/**
	 * get Version Id based on the status.
	 * 
	 * @param commodityId Commodity Id
	 * @param divisionId  the division Id
	 * @return map Linked Hash map with status as key and version id as value
	 * 
	 */
	@Override
	public LinkedHashMap<String, String> getVersionIdByStatus(String commodityId, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId);

		LinkedHashMap<String, String> map = new LinkedHashMap<>();

		StringBuilder str = new StringBuilder();
		// Groups rows by version, division and status, and reports each group's latest updatedOn
		// under the alias ud, which the ordering uses.
		str.append("  select distinct  versionId,status,MAX(updatedOn) as ud  ");
		str.append("  from CommoditySectorMarginMaintenanceDo ");
		str.append(" where commodityId=:commodityId  ");
		if (divisionId != null) {
			str.append(" and  divisionId=:divisionId ");
		} else if (divisionId == null) {
			str.append(" and  divisionId is null ");
		}
		// Status sorts ascending, and within a status the most recently updated version comes
		// first, so the first row seen for each status is its latest version.
		str.append("  group by versionId,divisionId,status order by status asc,ud desc ");
		@SuppressWarnings("unchecked")
		Query<Object[]> q = (Query<Object[]>) this.getSession().createQuery(str.toString());
		q.setParameter("commodityId", commodityId);
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}
		// Every grouped row is read, and the map keeps at most three statuses.
		try {
			// When nothing matches, getResultList returns an empty list, so the method returns an
			// empty map.
			List<Object[]> objArray = q.getResultList();
			if (objArray != null) {
				objArray.forEach(obj -> {
					// Only the first version met for each status is kept. For example, rows (V2,
					// Active), (V1, Active) and (V3, Draft) give Active to V2 and Draft to V3, and
					// V1 is skipped.
					if (!map.containsKey(obj[1]) && map.size() < 3) {
						
						map.put((String) obj[1], (String) obj[0]);
					}
				});
			}
			logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
			return map;
		} catch (NoResultException ex) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception :" + ex.getMessage());
			return null;
		}

	}

	/**
	 * gets the Sectors based on version id and commodity id.
	 * 
	 * @param commodityId Commodity ID
	 * 
	 * @param versionId   Version Id
	 * @param divisionId  the division Id
	 */
	@Override
	public List<String> getSectorsByVersionId(String commodityId, String versionId, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",versionId=" + versionId);
		StringBuilder str = new StringBuilder();
		// Lists the distinct sector ids found in one version of the commodity for the given
		// division.
		str.append(" select distinct  sectorId from CommoditySectorMarginMaintenanceDo ");
		str.append("  where commodityId=:commodityId  and versionId=:versionId ");

		if (divisionId != null) {
			str.append("  and divisionId=:divisionId ");
		} else if (divisionId == null) {
			str.append("  and divisionId is null ");
		}

		@SuppressWarnings("unchecked")
		Query<String> q = (Query<String>) this.getSession().createQuery(str.toString());
		q.setParameter("commodityId", commodityId);
		q.setParameter("versionId", versionId);
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}

		// Each sector id appears once because of "distinct". A row with a null sector id comes
		// back as a null element.
		List<String> sectorIdList = q.getResultList();
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		return sectorIdList;
	}

	/**
	 * gets the Commodity Attribute Relations.
	 * 
	 * @param commodityId   Commodity ID
	 * @param sectorId      Sector Id
	 * @param sourcingOwner Sourcing Owner
	 */
	@Override
	public List<BodsCommodityMarginDto> getCommodityAttributeRelations(String commodityId, String sectorId,
			String sourcingOwner) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",sectorId=" + sectorId
				+ ",sourcingOwner=" + sourcingOwner);
		StringBuilder str = new StringBuilder();
		@SuppressWarnings("unchecked")
		Query<Object[]> q = null;
		List<BodsCommodityMarginDto> bodsCommodityDtoList = new ArrayList<>();
		// Each attribute column is selected twice, so the id and the name set below always hold
		// the same value. For example, a subCommodity "SC1" becomes both the sub-commodity id and
		// its name.
		str.append(" select distinct  a.commodity ,a.commodity, a.subCommodity ");
		str.append(" ,a.subCommodity, a.attribute1GroupValue  ,a.attribute1GroupValue, ");
		str.append(" a.attribute2GroupValue ,a.attribute2GroupValue,a.attribute3GroupValue ");
		str.append(" ,a.attribute3GroupValue,a.attribute4GroupValue ,a.attribute4GroupValue ");
		str.append(" from AttributeRelationshipDo a");

		// Only relationship rows for the commodity whose deletion flag is "F" are returned. The
		// sectorId and sourcingOwner arguments appear only in the log line.
		str.append(" where   a.commodity=:commodity AND a.deletionFlag=:flag ");
		q = (Query<Object[]>) this.getSession().createQuery(str.toString());

		q.setParameter("commodity", commodityId);
		// The flag value "F" is the only deletion-flag value read by this method.
		q.setParameter("flag", "F");
		List<Object[]> objArrayList = q.getResultList();
		for (Object[] objArray : objArrayList) {
			BodsCommodityMarginDto bodsCommodityMarginDto = new BodsCommodityMarginDto();
			bodsCommodityMarginDto.setCommodityId((String) objArray[0]);
			bodsCommodityMarginDto.setCommodityName((String) objArray[1]);
			bodsCommodityMarginDto.setSubCommodityId((String) objArray[2]);
			// Each field that comes back null or empty is replaced with the text "NA", so every
			// field of the DTO ends up holding a value.
			if ((String) objArray[2] == null || ((String) objArray[2]).equals("")) {
				bodsCommodityMarginDto.setSubCommodityId("NA");
			}
			bodsCommodityMarginDto.setSubCommodityName((String) objArray[3]);
			if ((String) objArray[3] == null || ((String) objArray[3]).equals("")) {
				bodsCommodityMarginDto.setSubCommodityName("NA");
			}
			bodsCommodityMarginDto.setAttribute1Id((String) objArray[4]);
			if ((String) objArray[4] == null || ((String) objArray[4]).equals("")) {
				bodsCommodityMarginDto.setAttribute1Id("NA");
			}
			bodsCommodityMarginDto.setAttribute1Name((String) objArray[5]);
			if ((String) objArray[5] == null || ((String) objArray[5]).equals("")) {
				bodsCommodityMarginDto.setAttribute1Name("NA");
			}
			bodsCommodityMarginDto.setAttribute2Id((String) objArray[6]);
			if ((String) objArray[6] == null || ((String) objArray[6]).equals("")) {
				bodsCommodityMarginDto.setAttribute2Id("NA");
			}
			bodsCommodityMarginDto.setAttribute2Name((String) objArray[7]);
			if ((String) objArray[7] == null || ((String) objArray[7]).equals("")) {
				bodsCommodityMarginDto.setAttribute2Name("NA");
			}
			bodsCommodityMarginDto.setAttribute3Id((String) objArray[8]);
			if ((String) objArray[8] == null || ((String) objArray[8]).equals("")) {
				bodsCommodityMarginDto.setAttribute3Id("NA");
			}
			bodsCommodityMarginDto.setAttribute3Name((String) objArray[9]);
			if ((String) objArray[9] == null || ((String) objArray[9]).equals("")) {
				bodsCommodityMarginDto.setAttribute3Name("NA");
			}
			bodsCommodityMarginDto.setAttribute4Id((String) objArray[10]);
			if ((String) objArray[10] == null || ((String) objArray[10]).equals("")) {
				bodsCommodityMarginDto.setAttribute4Id("NA");
			}
			bodsCommodityMarginDto.setAttribute4Name((String) objArray[11]);
			if ((String) objArray[11] == null || ((String) objArray[11]).equals("")) {
				bodsCommodityMarginDto.setAttribute4Name("NA");
			}

			// One DTO is added per distinct row, in the order the query returns them.
			bodsCommodityDtoList.add(bodsCommodityMarginDto);
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
		return bodsCommodityDtoList;
	}

	/**
	 * get Start Date and End Date.
	 * 
	 * @param commodityId Commodity ID
	 * 
	 * @param versionId   Version Id
	 * @param status      Status
	 * @param divisionId  the division Id
	 * @return Map map of String,Date
	 */
	@Override
	public Map<String, Date> getStartDateEndDate(String commodityId, String versionId, String status,
			String divisionId) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",versionId=" + versionId
				+ ",status=" + status);
		StringBuilder str = new StringBuilder();
		@SuppressWarnings("unchecked")
		Map<String, Date> map = new LinkedHashMap<>();
		try {
			// Reads a start and end date pair for the commodity, ignoring rows where either date
			// is null.
			str.append(" select  distinct startDate,endDate from  CommoditySectorMarginMaintenanceDo ");
			str.append(" where commodityId=:commodityId ");
			// A null versionId means any version of the commodity can supply the pair.
			if (versionId != null) {
				str.append(" and versionId=:versionId ");
			}
			str.append(" and startDate is not null and endDate is not null ");
			if (divisionId != null) {
				str.append(" and divisionId=:divisionId ");
			} else if (divisionId == null) {
				str.append(" and divisionId is null ");
			}
			Query<Object[]> q = (Query<Object[]>) this.getSession().createQuery(str.toString());
			q.setParameter("commodityId", commodityId);
			if (versionId != null) {
				q.setParameter("versionId", versionId);
			}
			if (divisionId != null) {
				q.setParameter("divisionId", divisionId);
			}
			// Limiting to one row lets getSingleResult succeed when several distinct date pairs
			// exist, since only the first returned pair is read.
			q.setMaxResults(1);
			// When no row matches, getSingleResult throws NoResultException, and the catch below
			// returns null instead of a map.
			Object[] obj = q.getSingleResult();
			if (obj != null) {
				// The map holds exactly the two keys "startDate" and "endDate", which callers use
				// to look the values up.
				map.put("startDate", (Date) obj[0]);
				map.put("endDate", (Date) obj[1]);

			}
			logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End");
			return map;
		} catch (NoResultException e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception :" + e.getMessage());

			return null;
		}
	}

	/**
	 * get Latest start date based on the status.
	 * 
	 * @param commodityId Commodity Id
	 * @param status      Status
	 * @param divisionId  the division Id
	 * @return startDate Date
	 * 
	 */
	@Override
	public Date getLatestStartDate(String commodityId, String status, String divisionId) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",status=" + status);
		StringBuilder str = new StringBuilder();
		try {
			// Returns the latest start date among rows of the given status in the division,
			// ignoring rows whose start date is null.
			str.append(" select  Max(startDate) from  CommoditySectorMarginMaintenanceDo  ");
			str.append("  where commodityId=:commodityId ");
			str.append(" and startDate is not null and status=:status ");
			if (divisionId != null) {
				str.append(" and  divisionId=:divisionId ");
			} else if (divisionId == null) {
				str.append(" and divisionId is null ");
			}
			@SuppressWarnings("unchecked")
			Query<Date> q = (Query<Date>) this.getSession().createQuery(str.toString());
			q.setParameter("commodityId", commodityId);
			q.setParameter("status", status);
			if (divisionId != null) {
				q.setParameter("divisionId", divisionId);
			}
			q.setMaxResults(1);

			// An aggregate query returns one row even when nothing matches, and MAX over no rows
			// is null, so this normally returns a null date rather than reaching the catch.
			Date date = q.getSingleResult();

			logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Execution End :output :  latest/active start date : " + date);
			return date;

		} catch (NoResultException e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception :" + e.getMessage());
			return null;
		}

	}

	/**
	 * validate the sector data to import.
	 * 
	 * @param commodityId Commodity Id
	 * @param versionId   Version Id
	 * @param sectorId    Sector Id
	 * @param so          Sourcing Owner
	 * @param divisionId  the divison Id
	 * @return count long
	 * 
	 */
	@Override
	public Long valiDateDataForImport(String commodityId, String versionId, String sectorId, String so,
			String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",sectorId=" + sectorId
				+ "sourcing Owner=" + so);
		StringBuilder str = new StringBuilder();
		try {
			// Counts the Draft rows of one version for an exact sector, owner and division, for
			// the import validation to use.
			str.append(" select count(sector.commodityId) from  CommoditySectorMarginMaintenanceDo sector   ");
			str.append(" where sector.commodityId=:commodityId and sector.versionId=:versionId and ");
			str.append(
					" sector.sectorId=:sectorId and sector.sourcingOwner=:so  and sector.status=:status  ");
			if (divisionId != null) {
				str.append(" and sector.divisionId=:divisionId ");
			} else if (divisionId == null) {
				str.append(" and sector.divisionId is null ");
			}
			@SuppressWarnings("unchecked")
			Query<Long> q = (Query<Long>) this.getSession().createQuery(str.toString());
			q.setParameter("commodityId", commodityId);
			q.setParameter("versionId", versionId);
			q.setParameter("sectorId", sectorId);
			q.setParameter("so", so);
			// The status is fixed to "Draft", so Active rows of the same version, sector and owner
			// are not counted.
			q.setParameter("status", "Draft");
			if (divisionId != null) {
				q.setParameter("divisionId", divisionId);
			}
			Object obj = q.getSingleResult();
			logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName()
					+ " |  Execution End  :output : count=" + obj);
			// A count query always returns one row, so a version with no matching rows yields 0.
			return (Long) obj;
		} catch (NoResultException e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception :" + e.getMessage());
			return 0L;
		}

	}

	/**
	 * gets the SectorList From Active Version.
	 * 
	 * @param commodityId Commodity Id
	 * @param divisionId  the division Id
	 * @return MAP map of String,List
	 */
	@Override
	public Map<String, List<String>> getSectorListFromActiveVersion(String commodityId, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId);
		Map<String, List<String>> map = new LinkedHashMap<>();
		StringBuilder str = new StringBuilder();
		// Collects the distinct sector and sourcing-owner pairs found among the commodity's Active
		// rows.
		str.append("  select distinct  sectorId , sourcingOwner from CommoditySectorMarginMaintenanceDo  ");
		str.append(" where  commodityId=:commodityId    and status=:status  ");
		if (divisionId != null) {
			str.append(" and divisionId=:divisionId ");
		} else if (divisionId == null) {
			str.append(" and divisionId is null  ");
		}
		@SuppressWarnings("unchecked")
		Query<Object[]> q = (Query<Object[]>) this.getSession().createQuery(str.toString());
		q.setParameter("commodityId", commodityId);
		q.setParameter("status", "Active");
		if (divisionId != null) {
			q.setParameter("divisionId", divisionId);
		}
		List<Object[]> sectorIdSoList = q.getResultList();
		if (!ServicesUtil.isEmpty(sectorIdSoList)) {
			sectorIdSoList.forEach(obj -> {
				// Owners are grouped under their sector in the order the rows arrive. For example,
				// pairs (S1, O1), (S1, O2) and (S2, null) give S1 mapped to [O1, O2] and S2 mapped
				// to a list holding one null.
				if (map.containsKey(obj[0])) {
					map.get(obj[0]).add((String) obj[1]);
				} else {
					List<String> soList = new ArrayList<>();
					soList.add((String) obj[1]);
					map.put((String) obj[0], soList);
				}

			});
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End ");

		// An empty or null query result leaves the map empty, never null.
		return map;
	}

	/**
	 * gets the Margin By All Sector.
	 * 
	 * @param revenueClassification Revenue Classification
	 * 
	 * @param commodityId           Commodity Id
	 * 
	 * @param nodeId                Node Id
	 * @param sectorId              Sector id
	 * @return BigDecimal big decimal
	 * 
	 */
	@Override
	public BigDecimal getMarginByAllSector(String sectorId, String commodityId, String revenueClassification,
			String nodeId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",revenueClassification="
				+ revenueClassification + ",nodeId=" + nodeId);
		StringBuilder hql = new StringBuilder();
		try {
			hql.append("select ");
			// The revenue classification picks the column to read: empty reads margin, and "A",
			// "B" or "C" read revClassAMargin, revClassBMargin or revClassCMargin.
			if (ServicesUtil.isEmpty(revenueClassification)) {
				hql.append(" margin ");
			} else if (revenueClassification.equals("A")) {
				hql.append(" revClassAMargin ");
			} else if (revenueClassification.equals("B")) {
				hql.append(" revClassBMargin ");
			} else if (revenueClassification.equals("C")) {
				hql.append(" revClassCMargin ");
			}
			// The date window includes the start date and excludes the end date. A row starting on
			// day 10 and ending on day 20 matches on days 10 through 19. Draft rows never match,
			// and only rows without a sourcing owner are read.
			hql.append(
					" from CommoditySectorMarginMaintenanceDo  where sectorId =:sectorId and commodityId=:commodityId and sourcingOwner IS NULL and nodeId =:nodeId and CURRENT_DATE < endDate and startDate <= CURRENT_DATE and status <> :status");

			final Query<Object> q = this.getSession().createQuery(hql.toString());

			q.setParameter("commodityId", commodityId);
			// The sector parameter is bound to the literal "ALL SECTORS", so the lookup reads the
			// all-sectors row of the commodity for this node.
			q.setParameter("sectorId", "ALL SECTORS");
			q.setParameter("nodeId", nodeId);
			q.setParameter("status", "Draft");
			// An empty result returns null. When several rows match, the first row returned by the
			// database is used, because the query has no ordering.
			List<Object> querryList = q.getResultList();
			if (ServicesUtil.isEmpty(querryList)) {
				return null;
			}

			return (BigDecimal) querryList.get(0);
		} catch (NoResultException e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception :" + e.getMessage());

			return null;
		}

	}

	/**
	 * gets the Margin By Sector SourcingOwner.
	 * 
	 * @param revenueClassification Revenue Classification
	 * @param sectorId              Sector Id
	 * @param sourcingOwner         Sourcing Owner
	 * @param commodityId           Commodity Id
	 * @param nodeId                Node Id
	 * @return BigDecimal big decimal
	 * 
	 */
	@Override
	public BigDecimal getMarginBySectorSourcingOwner(String sectorId, String sourcingOwner, String commodityId,
			String revenueClassification, String nodeId) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",sctorId=" + sectorId
				+ ",sourcingOwner=" + sourcingOwner + ",nodeId=" + nodeId);
		StringBuilder hql = new StringBuilder();
		try {
			hql.append("select ");
			// Same column choice as the other margin lookups: empty classification reads margin,
			// and A, B or C read the matching revenue-class column.
			if (ServicesUtil.isEmpty(revenueClassification)) {
				hql.append(" margin ");
			} else if (revenueClassification.equals("A")) {
				hql.append(" revClassAMargin ");
			} else if (revenueClassification.equals("B")) {
				hql.append(" revClassBMargin ");
			} else if (revenueClassification.equals("C")) {
				hql.append(" revClassCMargin ");
			}
			// Unlike the all-sector lookup, this one needs an exact sector and an exact sourcing
			// owner, with the same date window and the same exclusion of Draft rows.
			hql.append(
					" from CommoditySectorMarginMaintenanceDo  where sectorId =:sectorId and sourcingOwner=:sourcingOwner and commodityId=:commodityId and nodeId =:nodeId and CURRENT_DATE < endDate and startDate <= CURRENT_DATE  and status <> :status");

			final Query<Object> q = this.getSession().createQuery(hql.toString());

			q.setParameter("sourcingOwner", sourcingOwner);
			q.setParameter("commodityId", commodityId);
			q.setParameter("sectorId", sectorId);
			q.setParameter("nodeId", nodeId);
			q.setParameter("status", "Draft");
			// Returns null when no row matches, and otherwise the first returned value cast to
			// BigDecimal.
			List<Object> querryList = q.getResultList();
			if (ServicesUtil.isEmpty(querryList)) {
				return null;
			}

			return (BigDecimal) querryList.get(0);
		} catch (NoResultException e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception :" + e.getMessage());

			return null;
		}

	}

	/**
	 * gets the Margin By Sector from Commodity.
	 * 
	 * @param revenueClassification Revenue Classification
	 * @param sectorId              Sector Id
	 * @param commodityId           Commodity Id
	 * @param nodeId                Node Id
	 * @return BigDecimal big decimal
	 * 
	 */
	@Override
	public BigDecimal getMarginBySectorCommodity(String sectorId, String commodityId, String revenueClassification,
			String nodeId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",sctorId=" + sectorId
				+ ",revenueClassification=" + revenueClassification + ",nodeId=" + nodeId);
		StringBuilder hql = new StringBuilder();
		try {
			hql.append("select ");
			if (ServicesUtil.isEmpty(revenueClassification)) {
				hql.append(" margin ");
			} else if (revenueClassification.equals("A")) {
				hql.append(" revClassAMargin ");
			} else if (revenueClassification.equals("B")) {
				hql.append(" revClassBMargin ");
			} else if (revenueClassification.equals("C")) {
				hql.append(" revClassCMargin ");
			}
			// The commodity-level value for a given sector: only rows without a sourcing owner
			// match, with the same date window and the same exclusion of Draft rows.
			hql.append(
					" from CommoditySectorMarginMaintenanceDo  where sectorId =:sectorId and commodityId=:commodityId and sourcingOwner IS NULL and nodeId =:nodeId and CURRENT_DATE < endDate and startDate <= CURRENT_DATE  and status <> :status");

			final Query<Object> q = this.getSession().createQuery(hql.toString());

			q.setParameter("commodityId", commodityId);
			q.setParameter("sectorId", sectorId);
			q.setParameter("nodeId", nodeId);
			q.setParameter("status", "Draft");
			// With no row in the window, the result is null, which callers get back as "no margin
			// found".
			List<Object> querryList = q.getResultList();
			if (ServicesUtil.isEmpty(querryList)) {
				return null;
			}

			return (BigDecimal) querryList.get(0);
		} catch (NoResultException e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception :" + e.getMessage());

			return null;
		}

	}

	/**
	 * get the Margin By All Sector SO.
	 * 
	 * @param sectorId              Sector Id
	 * @param commodityId           Commodity Id
	 * @param sourcingOwner         Sourcing Owner
	 * @param revenueClassification Revenue Classification
	 * @param nodeId                Node Id
	 * @return BigDecimal big decimal
	 * 
	 */
	@Override
	public BigDecimal getMarginByAllSectorSO(String sectorId, String commodityId, String sourcingOwner,
			String revenueClassification, String nodeId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName()
				+ " |  Execution Start : Input : commodityId=  " + commodityId + ",sctorId=" + sectorId
				+ ",revenueClassification=" + revenueClassification + ",nodeId=" + nodeId);
		StringBuilder hql = new StringBuilder();
		try {
			// The column text begins with a space, so "select" without a trailing space still
			// produces valid HQL.
			hql.append("select");
			if (ServicesUtil.isEmpty(revenueClassification)) {
				hql.append(" margin ");
			} else if (revenueClassification.equals("A")) {
				hql.append(" revClassAMargin ");
			} else if (revenueClassification.equals("B")) {
				hql.append(" revClassBMargin ");
			} else if (revenueClassification.equals("C")) {
				hql.append(" revClassCMargin ");
			}
			// Reads the all-sectors row for one specific sourcing owner, which differs from
			// getMarginByAllSector, where only rows without an owner match.
			hql.append(
					" from CommoditySectorMarginMaintenanceDo  where sectorId =:sectorId and commodityId=:commodityId and sourcingOwner =:sourcingOwner and nodeId =:nodeId and CURRENT_DATE < endDate and startDate <= CURRENT_DATE  and status <> :status");

			final Query<Object> q = this.getSession().createQuery(hql.toString());

			q.setParameter("commodityId", commodityId);
			// As in getMarginByAllSector, the sector is bound to "ALL SECTORS", while the owner
			// passed in must match exactly.
			q.setParameter("sectorId", "ALL SECTORS");
			q.setParameter("nodeId", nodeId);
			q.setParameter("sourcingOwner", sourcingOwner);
			q.setParameter("status", "Draft");
			List<Object> querryList = q.getResultList();
			if (ServicesUtil.isEmpty(querryList)) {
				return null;
			}

			return (BigDecimal) querryList.get(0);
		} catch (NoResultException e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception :" + e.getMessage());

			return null;
		}

	}

}
