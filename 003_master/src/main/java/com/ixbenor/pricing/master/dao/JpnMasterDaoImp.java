/*
 * Converts JPN master rows between the JpnMasterDo entity and JpnMasterDto, and runs read queries
 * over them through the Hibernate session that BaseDao supplies. importDto and exportDto are the
 * two directions of a field-by-field mapping. getJpnMasterDetailsByProfitCenter and
 * getJpnMasterDtoByJpnPlant load whole entities and pass them through exportDto. The other queries
 * select projections and either return raw Object[] rows or unpack them by position into UI DTOs,
 * so the column order of each select and the index order of its loop have to match.
 * getJpnMasterByCustomerId instead runs a native SQL query against a view that takes placeholder
 * parameters.
 */
package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.JpnMasterDto;
import com.ixbenor.pricing.master.entities.JpnMasterDo;
import com.ixbenor.pricing.master.utils.CommodityAndPartCountUiDto;
import com.ixbenor.pricing.master.utils.JpnPricelistUiDto;
import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.model.constants.ApplicationConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository under the bean name JpnMasterDaoImp, so injection by name must
 * use that exact string.
 */
@Repository(value = "JpnMasterDaoImp")
public class JpnMasterDaoImp extends BaseDao<JpnMasterDo, JpnMasterDto> implements JpnMasterDao {

	/**
	 * Builds a new entity by assigning each DTO field, including the composite jpnMasterId, to the
	 * matching entity field. A field added to both classes has to be added here and in exportDto,
	 * or it stays unset in that direction.
	 */
	@Override
	protected JpnMasterDo importDto(JpnMasterDto dto) {
		JpnMasterDo jpnMasterDo = new JpnMasterDo();

		jpnMasterDo.setJpnMasterId(dto.getJpnMasterId());
		jpnMasterDo.setProfitCenter(dto.getProfitCenter());
		jpnMasterDo.setSourcingOwner(dto.getSourcingOwner());
		jpnMasterDo.setMaterialGroup(dto.getMaterialGroup());
		jpnMasterDo.setExtMaterialGroup(dto.getExtMaterialGroup());
		jpnMasterDo.setPrimaryMfr(dto.getPrimaryMfr());
		jpnMasterDo.setPrimaryMpn(dto.getPrimaryMpn());
		jpnMasterDo.setPp1EffDate(dto.getPp1EffDate());
		jpnMasterDo.setStd(dto.getStd());
		jpnMasterDo.setCategory(dto.getCategory());
		jpnMasterDo.setCommodity(dto.getCommodity());
		jpnMasterDo.setSubCommodity(dto.getSubCommodity());
		jpnMasterDo.setAttribute1Group(dto.getAttribute1Group());
		jpnMasterDo.setAttribute2Group(dto.getAttribute2Group());
		jpnMasterDo.setAttribute3Group(dto.getAttribute3Group());
		jpnMasterDo.setAttribute4Group(dto.getAttribute4Group());
		jpnMasterDo.setAttribute1Value(dto.getAttribute1Value());
		jpnMasterDo.setAttribute2Value(dto.getAttribute2Value());
		jpnMasterDo.setAttribute3Value(dto.getAttribute3Value());
		jpnMasterDo.setAttribute4Value(dto.getAttribute4Value());
		jpnMasterDo.setAttribute1Name(dto.getAttribute1Name());
		jpnMasterDo.setAttribute2Name(dto.getAttribute2Name());
		jpnMasterDo.setAttribute3Name(dto.getAttribute3Name());
		jpnMasterDo.setAttribute4Name(dto.getAttribute4Name());
		jpnMasterDo.setSapCurrency(dto.getSapCurrency());
		jpnMasterDo.setMakeBuy(dto.getMakeBuy());
		jpnMasterDo.setProductType(dto.getProductType());
		jpnMasterDo.setAbcCode(dto.getAbcCode());
		jpnMasterDo.setJpnDesc(dto.getJpnDesc());
		jpnMasterDo.setIsActive(dto.getIsActive());

		jpnMasterDo.setPp1(dto.getPp1());
		jpnMasterDo.setPp2(dto.getPp2());
		jpnMasterDo.setPp3(dto.getPp3());

		jpnMasterDo.setPp2EffDate(dto.getPp2EffDate());
		jpnMasterDo.setPp3EffDate(dto.getPp3EffDate());
		jpnMasterDo.setPurchasingGroup(dto.getPurchasingGroup());
		jpnMasterDo.setSatPp2Override(dto.getSatPp2Override());
		jpnMasterDo.setSatPp2OverrideComment(dto.getSatPp2OverrideComment());
		jpnMasterDo.setSatPp2OverrideUser(dto.getSatPp2OverrideUser());
		jpnMasterDo.setStdEffDate(dto.getStdEffDate());
		jpnMasterDo.setBaseUom(dto.getBaseUom());
		jpnMasterDo.setPriceUnit(dto.getPriceUnit());

		jpnMasterDo.setSupplier(dto.getSupplier());
		jpnMasterDo.setDeletionFlag(dto.getDeletionFlag());
		jpnMasterDo.setLastUpdatedAt(dto.getLastUpdatedAt());
		jpnMasterDo.setBomComments(dto.getBomComments());
		return jpnMasterDo;
	}

	/**
	 * Reverse of importDto, field for field. The query methods that load whole entities build
	 * their return values with it, so a field missing here never reaches their callers.
	 */
	@Override
	protected JpnMasterDto exportDto(JpnMasterDo jpnMasterEntity) {
		JpnMasterDto jpnMasterDto = new JpnMasterDto();

		jpnMasterDto.setJpnMasterId(jpnMasterEntity.getJpnMasterId());
		jpnMasterDto.setProfitCenter(jpnMasterEntity.getProfitCenter());
		jpnMasterDto.setSourcingOwner(jpnMasterEntity.getSourcingOwner());
		jpnMasterDto.setMaterialGroup(jpnMasterEntity.getMaterialGroup());
		jpnMasterDto.setExtMaterialGroup(jpnMasterEntity.getExtMaterialGroup());
		jpnMasterDto.setPrimaryMfr(jpnMasterEntity.getPrimaryMfr());
		jpnMasterDto.setPrimaryMpn(jpnMasterEntity.getPrimaryMpn());
		jpnMasterDto.setPp1EffDate(jpnMasterEntity.getPp1EffDate());
		jpnMasterDto.setStd(jpnMasterEntity.getStd());
		jpnMasterDto.setCategory(jpnMasterEntity.getCategory());
		jpnMasterDto.setCommodity(jpnMasterEntity.getCommodity());
		jpnMasterDto.setSubCommodity(jpnMasterEntity.getSubCommodity());
		jpnMasterDto.setAttribute1Group(jpnMasterEntity.getAttribute1Group());
		jpnMasterDto.setAttribute2Group(jpnMasterEntity.getAttribute2Group());
		jpnMasterDto.setAttribute3Group(jpnMasterEntity.getAttribute3Group());
		jpnMasterDto.setAttribute4Group(jpnMasterEntity.getAttribute4Group());
		jpnMasterDto.setAttribute1Value(jpnMasterEntity.getAttribute1Value());
		jpnMasterDto.setAttribute2Value(jpnMasterEntity.getAttribute2Value());
		jpnMasterDto.setAttribute3Value(jpnMasterEntity.getAttribute3Value());
		jpnMasterDto.setAttribute4Value(jpnMasterEntity.getAttribute4Value());
		jpnMasterDto.setAttribute1Name(jpnMasterEntity.getAttribute1Name());
		jpnMasterDto.setAttribute2Name(jpnMasterEntity.getAttribute2Name());
		jpnMasterDto.setAttribute3Name(jpnMasterEntity.getAttribute3Name());
		jpnMasterDto.setAttribute4Name(jpnMasterEntity.getAttribute4Name());
		jpnMasterDto.setSapCurrency(jpnMasterEntity.getSapCurrency());
		jpnMasterDto.setMakeBuy(jpnMasterEntity.getMakeBuy());
		jpnMasterDto.setProductType(jpnMasterEntity.getProductType());
		jpnMasterDto.setAbcCode(jpnMasterEntity.getAbcCode());
		jpnMasterDto.setJpnDesc(jpnMasterEntity.getJpnDesc());
		jpnMasterDto.setIsActive(jpnMasterEntity.getIsActive());

		jpnMasterDto.setPp1(jpnMasterEntity.getPp1());
		jpnMasterDto.setPp2(jpnMasterEntity.getPp2());
		jpnMasterDto.setPp3(jpnMasterEntity.getPp3());

		jpnMasterDto.setPp2EffDate(jpnMasterEntity.getPp2EffDate());
		jpnMasterDto.setPp3EffDate(jpnMasterEntity.getPp3EffDate());
		jpnMasterDto.setPurchasingGroup(jpnMasterEntity.getPurchasingGroup());
		jpnMasterDto.setSatPp2Override(jpnMasterEntity.getSatPp2Override());
		jpnMasterDto.setSatPp2OverrideComment(jpnMasterEntity.getSatPp2OverrideComment());
		jpnMasterDto.setSatPp2OverrideUser(jpnMasterEntity.getSatPp2OverrideUser());
		jpnMasterDto.setStdEffDate(jpnMasterEntity.getStdEffDate());
		jpnMasterDto.setBaseUom(jpnMasterEntity.getBaseUom());
		jpnMasterDto.setPriceUnit(jpnMasterEntity.getPriceUnit());

		jpnMasterDto.setSupplier(jpnMasterEntity.getSupplier());
		jpnMasterDto.setDeletionFlag(jpnMasterEntity.getDeletionFlag());
		jpnMasterDto.setLastUpdatedAt(jpnMasterEntity.getLastUpdatedAt());
		jpnMasterDto.setBomComments(jpnMasterEntity.getBomComments());
		return jpnMasterDto;
	}

	/**
	 * Counts the rows for one commodity with no deletionFlag filter, so flagged rows are counted
	 * too. A count query always yields exactly one row, so getSingleResult returns 0 instead of
	 * throwing when nothing matches.
	 */
	@Override
	public Long getCountOfJpnMasters(final String commodityId) {
		final String hql = "select count(jpnMasterId.jpn) from JpnMasterDo where commodity =: commodity";
		final Query<Long> q = this.getSession().createQuery(hql);
		q.setParameter("commodity", commodityId);
		q.setFirstResult(0);
		q.setMaxResults(1);

		final Long count = (Long) q.getSingleResult();

		return count;
	}

	/**
	 * Groups undeleted rows with a non-null commodity across the given profit centers and returns
	 * one entry per commodity, sorted by commodity. For example, rows with commodities A, A and B
	 * give [(A, 2), (B, 1)]. An empty result returns null rather than an empty list, so callers
	 * have to check for null.
	 */
	@Override
	public List<CommodityAndPartCountUiDto> getCommodityAndPartCountByCustomerId(final List<String> profitCenter) {
		System.err.println("ProfitCenter : " + profitCenter);
		final List<CommodityAndPartCountUiDto> commodityAndPartCountUiDtoList = new ArrayList<>();
		final String hql = "select j.commodity,count(j.jpnMasterId.jpn) from JpnMasterDo j where j.profitCenter in (:profitCenter) "
				+ "and j.commodity IS NOT NULL and j.deletionFlag='F' Group by j.commodity order by j.commodity ";
		final Query<Object[]> q = this.getSession().createQuery(hql);
		q.setParameterList("profitCenter", profitCenter);
		final List<Object[]> queryList = q.list();
		if (null == queryList || queryList.size() == 0) {
			return null;
		}
		for (final Object[] objects : queryList) {
			final CommodityAndPartCountUiDto commodityAndPartCountUiDto = new CommodityAndPartCountUiDto();
			// Indexes follow the select order: 0 is the commodity and 1 is the count, which HQL
			// returns as a Long.
			commodityAndPartCountUiDto.setCommodityId((String) objects[0]);

			commodityAndPartCountUiDto.setPartCount((Long) objects[1]);
			commodityAndPartCountUiDtoList.add(commodityAndPartCountUiDto);
		}
		return commodityAndPartCountUiDtoList;

	}

	/**
	 * Turns the inclusion option into the view's IsActive placeholder. Only ACTIVE_ONLY becomes
	 * 'T'. ALL, both demand options, any other value and an empty value (as judged by
	 * ServicesUtil.isEmpty) all become 'ALL', so here the demand options return the same rows as
	 * ALL.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> getJpnMasterByCustomerId(final String customerId, final String versionId,
			String jpnToinclude) {
		if (!ServicesUtil.isEmpty(jpnToinclude)) {
			if (jpnToinclude.equals(ApplicationConstants.ACTIVE_ONLY)) {
				jpnToinclude = "T";
			} else if (jpnToinclude.equals(ApplicationConstants.ALL)) {
				jpnToinclude = "ALL";
			} else if (jpnToinclude.equals(ApplicationConstants.PARTS_WITH_GROSS_DEMAND_FOR_PERIOD)) {
				jpnToinclude = "ALL";
			} else if (jpnToinclude.equals(ApplicationConstants.PARTS_WITH_NET_DEMAND_FOR_CYCLE)) {
				jpnToinclude = "ALL";
			} else {
				jpnToinclude = "ALL";
			}
		} else {
			jpnToinclude = "ALL";
		}
		try {

			// The view receives three placeholders: customer version, IsActive and customer id.
			// versionId and customerId go through escapeSqlLiteral. jpnToinclude is concatenated
			// as is, but at this point it can only be 'T' or 'ALL'. Rows come back as untyped
			// Object[] in the view's column order.
			final String sql = "SELECT * FROM \"_SYS_BIC\".\"p360.app.views/pricingworkbook\"('PLACEHOLDER' = ('$$CustomerVersionId$$','"
					+ escapeSqlLiteral(versionId) + "'),"
					+ "'PLACEHOLDER' = ('$$IsActive$$','" + jpnToinclude + "'), 'PLACEHOLDER' = ('$$CustomerID$$', '"
					+ escapeSqlLiteral(customerId) + "'))";
			System.err.println("sql : " + sql);
			final Query<Object[]> q = (Query<Object[]>) this.getSession().createNativeQuery(sql);
			return q.getResultList();
		} catch (final NoResultException e) {
			return null;
		}

	}

	/**
	 * Doubles single quotes so the value cannot leave its SQL string literal.
	 */
	private static String escapeSqlLiteral(final String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Loads price-list columns for one profit center. There is no deletionFlag filter, so flagged
	 * rows are included. When nothing matches, the list holds one DTO with every field unset
	 * instead of being empty, so a profit center with zero parts and one with a single part both
	 * give a list of size 1.
	 */
	@Override
	public List<JpnPricelistUiDto> getAllJpnPriceList(final String profitCenter) {
		final List<JpnPricelistUiDto> jpnPriceListUiDtoList = new ArrayList<>();
		final String hql = "select jm.jpnMasterId.jpn, jm.jpnMasterId.mfgSite, jm.primaryMpn, jm.primaryMfr, jm.sourcingOwner, jm.materialGroup, jm.extMaterialGroup, jm.commodityName, jm.subCommodity, jm.attribute1Name, jm.attribute2Name, jm.attribute3Name, jm.attribute4Name, jm.makeBuy, jm.std, jm.pp1, jm.pp2, jm.pp3, jm.pp1EffDate, jm.pp2EffDate, jm.pp3EffDate, jm.sapCurrency, jm.category, jm.jpnDesc   from JpnMasterDo jm where profitCenter =: profitCenter ";
		final Query<Object[]> q = this.getSession().createQuery(hql);
		q.setParameter("profitCenter", profitCenter);
		final List<Object[]> queryList = q.list();
		if (null == queryList || queryList.size() == 0) {
			final JpnPricelistUiDto jpnPriceListUiDto = new JpnPricelistUiDto();
			jpnPriceListUiDtoList.add(jpnPriceListUiDto);
		} else {
			for (final Object[] objects : queryList) {
				final JpnPricelistUiDto jpnPriceListUiDto = new JpnPricelistUiDto();
				// Each index has to match its position in the select list. Reordering the select
				// without changing these indexes causes a ClassCastException or swaps values;
				// swapping std and pp1, for example, would exchange the two prices without any
				// error. Index 7 is commodityName, and index 8 is subCommodity, which is stored as
				// subCommodityName.
				jpnPriceListUiDto.setJpn((String) objects[0]);
				jpnPriceListUiDto.setMfgSite((String) objects[1]);
				jpnPriceListUiDto.setPrimaryMpn((String) objects[2]);
				jpnPriceListUiDto.setPrimaryMfr((String) objects[3]);
				jpnPriceListUiDto.setSourcingOwner((String) objects[4]);
				jpnPriceListUiDto.setMaterialGroup((String) objects[5]);
				jpnPriceListUiDto.setExtMaterialGroup((String) objects[6]);
				jpnPriceListUiDto.setCommodityName((String) objects[7]);
				jpnPriceListUiDto.setSubCommodityName((String) objects[8]);
				jpnPriceListUiDto.setAttribute1Name((String) objects[9]);
				jpnPriceListUiDto.setAttribute2Name((String) objects[10]);
				jpnPriceListUiDto.setAttribute3Name((String) objects[11]);
				jpnPriceListUiDto.setAttribute4Name((String) objects[12]);
				jpnPriceListUiDto.setMakeBuy((String) objects[13]);
				// Prices are cast to BigDecimal and dates to Date, so the entity's mapped types
				// for these fields have to match these casts.
				jpnPriceListUiDto.setStd((BigDecimal) objects[14]);
				jpnPriceListUiDto.setPp1((BigDecimal) objects[15]);
				jpnPriceListUiDto.setPp2((BigDecimal) objects[16]);
				jpnPriceListUiDto.setPp3((BigDecimal) objects[17]);
				jpnPriceListUiDto.setPp1EffDate((Date) objects[18]);
				jpnPriceListUiDto.setPp2EffDate((Date) objects[19]);
				jpnPriceListUiDto.setPp3EffDate((Date) objects[20]);
				jpnPriceListUiDto.setSapCurrency((String) objects[21]);
				jpnPriceListUiDto.setCategory((String) objects[22]);
				jpnPriceListUiDtoList.add(jpnPriceListUiDto);
			}

		}
		return jpnPriceListUiDtoList;
	}

	@Override
	public List<String> getAllPlants() {
		// Returns the distinct plant values across all rows, deleted or not, in no defined order.
		final String hql = "select distinct c.jpnMasterId.plant from JpnMasterDo c";
		final Query<String> q = this.getSession().createQuery(hql);
		return q.list();
	}

	@Override
	public List<String> getAllSourcingOwners() {

		// Excludes both null and empty-string owners. The empty string is bound as a parameter,
		// and the result is sorted ascending.
		final String hql = "select distinct m.sourcingOwner from JpnMasterDo m where m.sourcingOwner IS NOT NULL and m.sourcingOwner !=:empty order by  m.sourcingOwner";
		final Query<String> q = this.getSession().createQuery(hql);
		q.setParameter("empty", "");
		final List<String> sourcingOwnerList = q.list();
		return sourcingOwnerList;

	}

	/**
	 * Fetches whole undeleted entities in the given profit centers whose upper-cased makeBuy
	 * equals ApplicationConstants.MAKE_BUY, then maps each one through exportDto. ACTIVE_ONLY also
	 * requires isActive = 'T', while ALL and both demand options build the same query.
	 * jpnToinclude is dereferenced directly, so it has to be non-null.
	 */
	@Override
	public List<JpnMasterDto> getJpnMasterDetailsByProfitCenter(final List<String> profitCenters,
			final String jpnToinclude) {
		final List<JpnMasterDto> jpnMasterDtoList = new ArrayList<>();

		String hql = "";
		if (jpnToinclude.equals(ApplicationConstants.ACTIVE_ONLY)) {
			hql = "select j from JpnMasterDo j where j.profitCenter in (:profitCenter) and j.deletionFlag = 'F' and UPPER(makeBuy) = :makeBuy and isActive = 'T' ";
		} else if (jpnToinclude.equals(ApplicationConstants.ALL)) {
			hql = "select j from JpnMasterDo j where j.profitCenter in (:profitCenter) and j.deletionFlag = 'F' and UPPER(makeBuy) = :makeBuy ";
		} else if (jpnToinclude.equals(ApplicationConstants.PARTS_WITH_GROSS_DEMAND_FOR_PERIOD)) {
			hql = "select j from JpnMasterDo j where j.profitCenter in (:profitCenter) and j.deletionFlag = 'F' and UPPER(makeBuy) = :makeBuy ";
		} else if (jpnToinclude.equals(ApplicationConstants.PARTS_WITH_NET_DEMAND_FOR_CYCLE)) {
			hql = "select j from JpnMasterDo j where j.profitCenter in (:profitCenter) and j.deletionFlag = 'F' and UPPER(makeBuy) = :makeBuy ";
		}

		final Query<JpnMasterDo> q = this.getSession().createQuery(hql);
		q.setParameterList("profitCenter", profitCenters);
		// The comparison uses UPPER(makeBuy), so rows match regardless of their stored case only
		// while MAKE_BUY is itself written in upper case.
		q.setParameter("makeBuy", ApplicationConstants.MAKE_BUY);
		final List<JpnMasterDo> jpnMasterDoList = q.getResultList();
		jpnMasterDoList.forEach(jpnMasterDo -> {
			new JpnMasterDto();
			jpnMasterDtoList.add(this.exportDto(jpnMasterDo));
		});

		return jpnMasterDtoList;
	}

	/**
	 * Looks up an undeleted row for one jpn/plant pair whose makeBuy is exactly 'Buy', compared
	 * case-sensitively.
	 */
	@Override
	public JpnMasterDto getJpnMasterDtoByJpnPlant(final String jpn, final String plant) {
		try {
			final String hql = "select j from JpnMasterDo j where j.jpnMasterId.jpn =:jpn and j.jpnMasterId.plant =:plant and j.deletionFlag = 'F' and j.makeBuy = 'Buy' ";
			final Query<JpnMasterDo> q = this.getSession().createQuery(hql);
			q.setParameter("jpn", jpn);
			q.setParameter("plant", plant);
			// Limiting the query to one result makes getSingleResult return the first match
			// instead of throwing when several rows share the pair. No match raises
			// NoResultException, which is returned as null.
			q.setFirstResult(0);
			q.setMaxResults(1);
			final JpnMasterDo jpnMasterDo = q.getSingleResult();

			return this.exportDto(jpnMasterDo);
		} catch (final NoResultException e) {
			return null;
		}
	}

	/**
	 * Counts parts per commodity for the given commodity ids. Each row is [commodity, commodity,
	 * count], because the commodity is selected twice, once under the alias id. Commodities that
	 * have no rows are left out of the result.
	 */
	@Override
	public List<Object[]> getCommodityTiles(final List<String> commodityIdList, final String deletionFlag) {

		final StringBuilder str = new StringBuilder();
		str.append("select distinct jpnMaster.commodity as id,jpnMaster.commodity,");

		str.append(" count(jpnMaster.jpnMasterId.jpn) from   JpnMasterDo jpnMaster   ");
		str.append("  where jpnMaster.commodity in(:commodityIdList) ");

		// deletionFlag only works as a switch: any non-null value adds the filter, and the bound
		// value is always 'F', so passing 'T' still returns only undeleted rows. This check and
		// the binding check below have to stay in step, because a clause without its binding, or a
		// binding without its clause, makes Hibernate reject the query.
		if (deletionFlag != null) {
			str.append(" and jpnMaster.deletionFlag=:aFlag  ");
		}
		str.append(" group by jpnMaster.commodity  ");

		final Query<Object[]> q = this.getSession().createQuery(str.toString());
		q.setParameterList("commodityIdList", commodityIdList);
		if (deletionFlag != null) {
			q.setParameter("aFlag", "F");
		}
		final List<Object[]> objectArray = q.getResultList();
		return objectArray;
	}

	/**
	 * Finds the customer's profit centers through a subquery on CustomerHierarchyMasterDo. It then
	 * counts undeleted parts with a non-null commodity, grouped by commodity and supplier, so a
	 * commodity with two suppliers gives two entries. The single deletionFlag parameter filters
	 * both the hierarchy rows and the part rows. Returns null rather than an empty list when
	 * nothing matches, and unlike the list overload the result is not sorted.
	 */
	@Override
	public List<CommodityAndPartCountUiDto> getCommodityAndPartCountByCustomerId(final String customerId) {
		List<CommodityAndPartCountUiDto> commodityAndPartCountUiDtoList = null;
		CommodityAndPartCountUiDto commodityAndPartCountUiDto = null;

		final StringBuffer hql = new StringBuffer();
		hql.append("select j.commodity,j.supplier,count(j.jpnMasterId.jpn) from JpnMasterDo j ");
		hql.append(" where j.profitCenter in ( select c.profitCenter ");
		hql.append(" from CustomerHierarchyMasterDo c where c.customerId=:customerId and c.deletionFlag=:deletionFlag)");
		hql.append(" and j.commodity IS NOT NULL and j.deletionFlag=:deletionFlag group by j.commodity,j.supplier");
		final Query<Object[]> q = this.getSession().createQuery(hql.toString());
		q.setParameter("customerId", customerId);
		q.setParameter("deletionFlag", "F");
		final List<Object[]> queryList = q.list();

		if (!ServicesUtil.isEmpty(queryList)) {
			commodityAndPartCountUiDtoList = new ArrayList<>();
			for (final Object[] objects : queryList) {
				commodityAndPartCountUiDto = new CommodityAndPartCountUiDto();
				// The count is at index 2 and the supplier at index 1, following the select order
				// rather than the order of the setters.
				commodityAndPartCountUiDto.setCommodityId((String) objects[0]);
				commodityAndPartCountUiDto.setPartCount((Long) objects[2]);
				commodityAndPartCountUiDto.setSupplier((String) objects[1]);
				commodityAndPartCountUiDtoList.add(commodityAndPartCountUiDto);
			}
		}
		return commodityAndPartCountUiDtoList;

	}

}
