/*
 * Hibernate repository for BodsCommodityMarginDo rows grouped by version. saveData stamps the
 * incoming DTOs and persists them under a version id. The read methods run HQL against the same
 * entity to list distinct sectors, customers, sourcing owners or commodity/attribute combinations
 * for one commodity and version. Each query is built as a string, and one condition decides both
 * which clause is appended and which parameter is bound, so the two must change together. Sessions
 * come from BaseDao, and importDto and exportDto convert between DTO and entity.
 */
package com.ixbenor.pricing.margin.dao;

import com.ixbenor.pricing.margin.dto.BodsCommodityMarginDto;
import com.ixbenor.pricing.margin.entities.BodsCommodityMarginDo;
import com.ixbenor.pricing.margin.helpers.CustomerIdAndNameDto;
import com.ixbenor.pricing.margin.helpers.SectorIdAndNameDto;
import com.ixbenor.pricing.margin.helpers.SourcingOwnerNameDto;
import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Repository;

/**
 * Registered under an explicit bean name, so any lookup by name must use this exact string rather
 * than the default derived from the class name.
 */
@Repository("BodsCommodityMarginDaoImpl")
public class BodsCommodityMarginDaoImpl extends BaseDao<BodsCommodityMarginDo, BodsCommodityMarginDto>
		implements BodsCommodityMarginDao {

	Logger logger = LoggerFactory.getLogger(BodsCommodityMarginDaoImpl.class);

	@Override
	protected BodsCommodityMarginDo importDto(BodsCommodityMarginDto fromDto) {
		BodsCommodityMarginDo entity = new BodsCommodityMarginDo();
		if (fromDto != null) {
			BeanUtils.copyProperties(fromDto, entity);
		}
		return entity;
	}

	@Override
	protected BodsCommodityMarginDto exportDto(BodsCommodityMarginDo entity) {
		BodsCommodityMarginDto dto = new BodsCommodityMarginDto();
		if (entity != null) {
			BeanUtils.copyProperties(entity, dto);
		}
		return dto;
	}

	@Override
	public void saveData(List<BodsCommodityMarginDto> bodsCommodityDtoList, String versionId) {

		// getStackTrace()[0] is the frame that created the Throwable, so the log reads
		// "com.ixbenor.pricing.margin.dao.BodsCommodityMarginDaoImpl | saveData | Execution Start:
		// Input : VersionId=V1".
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start: Input  : VersionId="
				+ versionId);

		if (bodsCommodityDtoList != null && bodsCommodityDtoList.size() != 0) {

			bodsCommodityDtoList.forEach(obj -> {

				obj.setVersionId(versionId);
				// createdOn and updatedOn come from two separate Date instances, so they can
				// differ by a millisecond if the clock ticks between the calls.
				obj.setCreatedOn(new Date());
				obj.setUpdatedOn(new Date());
				// Each DTO becomes a new entity saved in the current session. When the rows reach
				// the database depends on the surrounding transaction, not on this method.
				getSession().save(importDto(obj));
			});

		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");

	}

	/**
	 * Returns distinct (sectorId, sectorName) pairs for the commodity and version, sorted by name.
	 * For example, rows (S1, Alpha), (S1, Alpha), (S2, Beta) give two DTOs, S1/Alpha then S2/Beta.
	 * The same id under two different names gives two entries.
	 */
	@Override
	public List<SectorIdAndNameDto> getSectors(String versionId, String commodityId, List<String> sectorIdList) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start: Input  : VersionId="
				+ versionId + ",commodityId=" + commodityId);

		StringBuilder str = new StringBuilder();

		List<SectorIdAndNameDto> sectorList = new ArrayList<SectorIdAndNameDto>();

		try {

			str.append(
					"  select distinct bods.sectorId, bods.sectorName from   BodsCommodityMarginDo bods ");
			str.append(" where   bods.commodityId=:commodityId "
					+ "and bods.versionId=:versionId  ");

			// A null or empty sectorIdList adds no sector filter, so every sector of the commodity
			// and version is returned, not none.
			if (!ServicesUtil.isEmpty(sectorIdList)) {
				str.append(" and bods.sectorId in(:sectorIdList) ");
			}
			// Relies on each earlier fragment ending in a space, so the keywords never run
			// together.
			str.append(" order by bods.sectorName");

			Query<Object[]> q = getSession().createQuery(str.toString());

			q.setParameter("commodityId", commodityId);
			q.setParameter("versionId", versionId);

			// Must use the same test as the clause above: a bound name with no placeholder, or a
			// placeholder left unbound, makes Hibernate reject the query.
			if (!ServicesUtil.isEmpty(sectorIdList)) {
				q.setParameter("sectorIdList", sectorIdList);
			}

			List<Object[]> objArrayList = q.getResultList();

			// Column positions follow the select list: index 0 is the id and 1 is the name.
			for (Object[] objArray : objArrayList) {

				SectorIdAndNameDto sectorDto = new SectorIdAndNameDto();

				sectorDto.setSectorId((String) objArray[0]);
				sectorDto.setSectorName((String) objArray[1]);

				sectorList.add(sectorDto);

			}

		} catch (NoResultException e) {

			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception :" + e.getMessage());

			// Callers must handle both outcomes: null when this exception is caught, an empty list
			// when nothing matches.
			return null;
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");

		return sectorList;
	}

	/**
	 * Same pattern as getSectors, for distinct (customerId, customerName) pairs sorted by customer
	 * name. A null or empty customerIdList means no customer filter.
	 */
	@Override
	public List<CustomerIdAndNameDto> getCustomers(String versionId, String commodityId, List<String> customerIdList) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start: Input  : VersionId="
				+ versionId + ",commodityId=" + commodityId);
		StringBuilder str = new StringBuilder();
		List<CustomerIdAndNameDto> customerList = new ArrayList<CustomerIdAndNameDto>();

		try {

			str.append(
					"  select distinct bods.customerId, bods.customerName from   BodsCommodityMarginDo bods ");
			str.append(" where   bods.commodityId=:commodityId " + "and bods.versionId=:versionId ");
			if (!ServicesUtil.isEmpty(customerIdList)) {
				str.append(" and bods.customerId in(:customerIdList) ");
			}

			// This fragment has no leading space and depends on the preceding fragment ending in
			// one.
			str.append("order by bods.customerName");

			Query<Object[]> q = getSession().createQuery(str.toString());

			q.setParameter("commodityId", commodityId);
			q.setParameter("versionId", versionId);
			if (!ServicesUtil.isEmpty(customerIdList)) {
				// Binds the list to the IN placeholder, which Hibernate expands to one bind value
				// per element.
				q.setParameterList("customerIdList", customerIdList);
			}

			List<Object[]> objArrayList = q.getResultList();

			for (Object[] objArray : objArrayList) {

				CustomerIdAndNameDto customerIdAndNameDto = new CustomerIdAndNameDto();

				customerIdAndNameDto.setCustomerId((String) objArray[0]);
				customerIdAndNameDto.setCustomerName((String) objArray[1]);

				customerList.add(customerIdAndNameDto);

			}

		} catch (NoResultException e) {

			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception  : " + e.getMessage());

			return null;
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");

		return customerList;
	}

	/**
	 * Lists distinct (sourcingOwnerId, sourcingOwnerName) pairs whose id is present, in whatever
	 * order the database returns them, since there is no order by.
	 */
	@Override
	public List<SourcingOwnerNameDto> getSourcingOwners(String versionId, String commodityId) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start: Input  : VersionId="
				+ versionId + ",commodityId=" + commodityId);

		StringBuilder str = new StringBuilder();
		List<SourcingOwnerNameDto> sourcingOwnerList = new ArrayList<SourcingOwnerNameDto>();

		try {

			// The not-null condition always closes the where clause, so the optional filters below
			// can each start with "and" whatever combination is present.
			str.append(
					"  select distinct bods.sourcingOwnerId, bods.sourcingOwnerName from   BodsCommodityMarginDo bods  where "
							+ "bods.sourcingOwnerId is not null  ");

			// A null commodityId or versionId drops that filter instead of matching nulls. With
			// both null, owners from every commodity and version are returned.
			if (commodityId != null) {
				str.append(" and   bods.commodityId=:commodityId ");
			}

			if (versionId != null) {
				str.append(" and bods.versionId=:versionId  ");
			}

			Query<Object[]> q = getSession().createQuery(str.toString());

			// These null checks must match the ones that appended the clauses, or the query fails
			// on an unbound or unknown parameter.
			if (commodityId != null) {
				q.setParameter("commodityId", commodityId);
			}
			if (versionId != null) {
				q.setParameter("versionId", versionId);
			}

			List<Object[]> objArrayList = q.getResultList();

			for (Object[] objArray : objArrayList) {

				SourcingOwnerNameDto sourcingOwnerNameDto = new SourcingOwnerNameDto();

				sourcingOwnerNameDto.setSourcingOwnerId((String) objArray[0]);
				sourcingOwnerNameDto.setSourcingOwnerName((String) objArray[1]);

				sourcingOwnerList.add(sourcingOwnerNameDto);

			}

		} catch (NoResultException e) {

			logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception : " + e.getMessage());

			return null;

		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");

		return sourcingOwnerList;
	}

	/**
	 * Returns each distinct commodity, sub-commodity and four-attribute combination for the
	 * commodity and version. The filter uses only these two values. Query errors are not caught
	 * and propagate to the caller.
	 */
	@Override
	public List<BodsCommodityMarginDto> getCommodityAttributeRelations(String commodityId, String sectorId,
			String sourcingOwner, String versionId) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start: Input  : VersionId="
				+ versionId + ",commodityId=" + commodityId + ",sectorId=" + sectorId + ",sourcingOwner="
				+ sourcingOwner);
		StringBuilder str = new StringBuilder();
		Query<Object[]> q = null;
		List<BodsCommodityMarginDto> bodsCommodityDtoList = new ArrayList<BodsCommodityMarginDto>();

		// The twelve selected columns are read back by position, 0 to 11, in this order. Adding or
		// moving a column means renumbering every index in the loop below.
		str.append(" select distinct bods.commodityId,bods.commodityName,bods.subCommodityId ,");
		str.append(" bods.subCommodityName, bods.attribute1Id ,bods.attribute1Name, ");
		str.append(
				" bods.attribute2Id ,bods.attribute2Name,bods.attribute3Id ," + " bods.attribute3Name,bods.attribute4Id,bods.attribute4Name ");
		str.append(" from  BodsCommodityMarginDo bods ");
		str.append(
				" where bods.commodityId=:commodityId and "
						+ "bods.versionId=:versionId ");

		q = getSession().createQuery(str.toString());

		q.setParameter("commodityId", commodityId);
		q.setParameter("versionId", versionId);
		List<Object[]> objArrayList = q.getResultList();

		// Missing sub-commodity and attribute values are reported as "NA"
		for (Object[] objArray : objArrayList) {

			BodsCommodityMarginDto bodsCommodityMarginDto = new BodsCommodityMarginDto();

			bodsCommodityMarginDto.setCommodityId((String) objArray[0]);
			bodsCommodityMarginDto.setCommodityName((String) objArray[1]);
			bodsCommodityMarginDto.setSubCommodityId((String) objArray[2]);
			// The "NA" fallback is applied after distinct runs in the database. A row holding null
			// and another holding the literal "NA", otherwise equal, end up as two identical DTOs.
			// commodityId and commodityName get no fallback and may stay null.
			if ((String) objArray[2] == null) {
				bodsCommodityMarginDto.setSubCommodityId("NA");
			}
			bodsCommodityMarginDto.setSubCommodityName((String) objArray[3]);
			if ((String) objArray[3] == null) {
				bodsCommodityMarginDto.setSubCommodityName("NA");
			}
			bodsCommodityMarginDto.setAttribute1Id((String) objArray[4]);
			if ((String) objArray[4] == null) {
				bodsCommodityMarginDto.setAttribute1Id("NA");
			}
			bodsCommodityMarginDto.setAttribute1Name((String) objArray[5]);
			if ((String) objArray[5] == null) {
				bodsCommodityMarginDto.setAttribute1Name("NA");
			}
			bodsCommodityMarginDto.setAttribute2Id((String) objArray[6]);
			if ((String) objArray[6] == null) {
				bodsCommodityMarginDto.setAttribute2Id("NA");
			}
			bodsCommodityMarginDto.setAttribute2Name((String) objArray[7]);
			if ((String) objArray[7] == null) {
				bodsCommodityMarginDto.setAttribute2Name("NA");
			}
			bodsCommodityMarginDto.setAttribute3Id((String) objArray[8]);
			if ((String) objArray[8] == null) {
				bodsCommodityMarginDto.setAttribute3Id("NA");
			}
			bodsCommodityMarginDto.setAttribute3Name((String) objArray[9]);
			if ((String) objArray[9] == null) {
				bodsCommodityMarginDto.setAttribute3Name("NA");
			}
			bodsCommodityMarginDto.setAttribute4Id((String) objArray[10]);
			if ((String) objArray[10] == null) {
				bodsCommodityMarginDto.setAttribute4Id("NA");
			}
			bodsCommodityMarginDto.setAttribute4Name((String) objArray[11]);
			if ((String) objArray[11] == null) {
				bodsCommodityMarginDto.setAttribute4Name("NA");
			}
			bodsCommodityDtoList.add(bodsCommodityMarginDto);
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");

		return bodsCommodityDtoList;
	}

	/**
	 * Runs the same query on commodity and version with the same mapping as
	 * getCommodityAttributeRelations. For equal commodity and version it returns the same list,
	 * and customerId and sourcingOwner only appear in the start log line.
	 */
	@Override
	public List<BodsCommodityMarginDto> getCommodityAttributeRelationsForCustomer(String commodityId, String customerId,
			String sourcingOwner, String versionId) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start: Input  : VersionId="
				+ versionId + ",commodityId=" + commodityId + ",customerId=" + customerId + ",sourcingOwner="
				+ sourcingOwner);

		StringBuilder str = new StringBuilder();
		Query<Object[]> q = null;
		List<BodsCommodityMarginDto> bodsCommodityDtoList = new ArrayList<BodsCommodityMarginDto>();

		str.append(" select distinct bods.commodityId,bods.commodityName, bods.subCommodityId ,");
		str.append(" bods.subCommodityName, bods.attribute1Id ,bods.attribute1Name, ");
		str.append(
				" bods.attribute2Id ,bods.attribute2Name,bods.attribute3Id ," + " bods.attribute3Name,bods.attribute4Id,bods.attribute4Name ");
		str.append(" from BodsCommodityMarginDo bods ");
		str.append(" where bods.commodityId=:commodityId and "
				+ "bods.versionId=:versionId ");

		q = getSession().createQuery(str.toString());

		q.setParameter("commodityId", commodityId);
		q.setParameter("versionId", versionId);
		List<Object[]> objArrayList = q.getResultList();
		// Indices 0 to 11 follow the select list above, and the "NA" substitution matches the
		// sector variant field for field.
		for (

				Object[] objArray : objArrayList) {
			BodsCommodityMarginDto bodsCommodityMarginDto = new BodsCommodityMarginDto();

			bodsCommodityMarginDto.setCommodityId((String) objArray[0]);
			bodsCommodityMarginDto.setCommodityName((String) objArray[1]);
			bodsCommodityMarginDto.setSubCommodityId((String) objArray[2]);
			if ((String) objArray[2] == null) {
				bodsCommodityMarginDto.setSubCommodityId("NA");
			}
			bodsCommodityMarginDto.setSubCommodityName((String) objArray[3]);
			if ((String) objArray[3] == null) {
				bodsCommodityMarginDto.setSubCommodityName("NA");
			}
			bodsCommodityMarginDto.setAttribute1Id((String) objArray[4]);
			if ((String) objArray[4] == null) {
				bodsCommodityMarginDto.setAttribute1Id("NA");
			}
			bodsCommodityMarginDto.setAttribute1Name((String) objArray[5]);
			if ((String) objArray[5] == null) {
				bodsCommodityMarginDto.setAttribute1Name("NA");
			}
			bodsCommodityMarginDto.setAttribute2Id((String) objArray[6]);
			if ((String) objArray[6] == null) {
				bodsCommodityMarginDto.setAttribute2Id("NA");
			}
			bodsCommodityMarginDto.setAttribute2Name((String) objArray[7]);
			if ((String) objArray[7] == null) {
				bodsCommodityMarginDto.setAttribute2Name("NA");
			}
			bodsCommodityMarginDto.setAttribute3Id((String) objArray[8]);
			if ((String) objArray[8] == null) {
				bodsCommodityMarginDto.setAttribute3Id("NA");
			}
			bodsCommodityMarginDto.setAttribute3Name((String) objArray[9]);
			if ((String) objArray[9] == null) {
				bodsCommodityMarginDto.setAttribute3Name("NA");
			}
			bodsCommodityMarginDto.setAttribute4Id((String) objArray[10]);
			if ((String) objArray[10] == null) {
				bodsCommodityMarginDto.setAttribute4Id("NA");
			}
			bodsCommodityMarginDto.setAttribute4Name((String) objArray[11]);
			if ((String) objArray[11] == null) {
				bodsCommodityMarginDto.setAttribute4Name("NA");
			}
			bodsCommodityDtoList.add(bodsCommodityMarginDto);
		}

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");

		return bodsCommodityDtoList;
	}

}
