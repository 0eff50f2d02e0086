/*
 * Reads and writes saved grid variants through the Hibernate session that BaseDao provides,
 * converting between UserVariantDo entities and UserVariantDto objects by copying properties of
 * matching name and type. The default lookup falls back in three steps: the user's own flag, then
 * the global flag, then the System row. The two bulk updates clear default flags without touching
 * the session's loaded entities, so a new default has to be saved after the clear, since a later
 * clear would also reset it. Inserts always get a fresh random UUID as id, while
 * saveorupdateUserVariantDo merges onto a given id and keeps the stored creation date when the DTO
 * has none.
 */
package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.utilities.dto.UserVariantDto;
import com.ixbenor.pricing.utilities.entities.UserVariantDo;

import java.util.List;
import java.util.UUID;

import org.hibernate.query.Query;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Repository;

/**
 * Registered with Spring under the bean name "UserVariantDaoImpl".
 */
@Repository("UserVariantDaoImpl")
public class UserVariantDaoImpl extends BaseDao<UserVariantDo, UserVariantDto> implements UserVariantDao {

	/**
	 * copyProperties copies only properties present on both sides with compatible types; anything
	 * BaseDto adds that the entity lacks is skipped.
	 */
	@Override
	protected UserVariantDo importDto(UserVariantDto dto) {
		UserVariantDo entity = new UserVariantDo();
		BeanUtils.copyProperties(dto, entity);
		return entity;
	}

	@Override
	protected UserVariantDto exportDto(UserVariantDo entity) {
		UserVariantDto dto = new UserVariantDto();
		BeanUtils.copyProperties(entity, dto);
		return dto;
	}

	/**
	 * With several matches, ids.get(0) takes whichever row the database returns first, since
	 * neither query orders. Example: no private default and one global default G returns G's id;
	 * with neither, the System id is returned, which is null if no System row exists.
	 */
	@Override
	public String getDefaultVariant(String userId) {
		Query<String> query = getSession().createQuery(
				"select variantId from UserVariantDo where userId = :userId and isDefaulted = true", String.class);
		query.setParameter("userId", userId);
		List<String> ids = query.getResultList();
		if (ids.isEmpty()) {
			ids = getSession().createQuery("select variantId from UserVariantDo where isGlobalDefault = true", String.class)
					.getResultList();
		}
		return ids.isEmpty() ? getAllColumnsVariantId() : ids.get(0);
	}

	@Override
	public List<UserVariantDto> getUserVariantByUserId(String userId) {
		// Private rows of other users are left out, while every Global and System row comes back
		// whatever its userId.
		Query<UserVariantDo> query = getSession().createQuery("from UserVariantDo where (variantType = 'Private' "
				+ "and userId = :userId) or variantType in ('Global', 'System')", UserVariantDo.class);
		query.setParameter("userId", userId);
		return exportDtoList(query.getResultList());
	}

	@Override
	public UserVariantDto getUserVariantByVariantId(String variantId) {
		// The null check is needed because Session.get does not accept a null id.
		UserVariantDo entity = variantId != null ? getSession().get(UserVariantDo.class, variantId) : null;
		return entity != null ? exportDto(entity) : null;
	}

	@Override
	public Boolean checkVariantNameExistence(String variantName, String variantId) {
		// The id filter lets a variant keep its own name on update; for a new variant (null id)
		// every row counts. Example: renaming "Q1" to "q1" under its own id counts 0 and returns
		// false.
		Query<Long> query = getSession().createQuery("select count(*) from UserVariantDo where upper(variantName) = "
				+ "upper(:variantName)" + (variantId != null ? " and variantId <> :variantId" : ""), Long.class);
		query.setParameter("variantName", variantName);
		if (variantId != null) {
			query.setParameter("variantId", variantId);
		}
		// count(*) yields exactly one row, so uniqueResult is never null here.
		return query.uniqueResult() > 0;
	}

	@Override
	public String getAllColumnsVariantId() {
		// setMaxResults(1) stops uniqueResult from failing when several System rows exist.
		return getSession().createQuery("select variantId from UserVariantDo where variantType = 'System'", String.class)
				.setMaxResults(1).uniqueResult();
	}

	@Override
	public void updateIsDefaultedValue(String userId) {
		getSession().createQuery("update UserVariantDo set isDefaulted = false where userId = :userId")
				.setParameter("userId", userId).executeUpdate();
	}

	@Override
	public void updateIsDefaultedForGlobalVariant() {
		getSession().createQuery("update UserVariantDo set isGlobalDefault = false").executeUpdate();
	}

	@Override
	public String saveUserVariantDo(UserVariantDto userVariantDto) {
		UserVariantDo entity = importDto(userVariantDto);
		// Any id already in the DTO is replaced.
		entity.setVariantId(UUID.randomUUID().toString());
		getSession().save(entity);
		return entity.getVariantId();
	}

	@Override
	public void saveorupdateUserVariantDo(UserVariantDto userVariantDto) {
		UserVariantDo entity = importDto(userVariantDto);
		// The stored row is read only to recover createdOn. Example: an update DTO with createdOn
		// null gets the stored date; an id with no row is inserted by merge.
		UserVariantDo stored = getSession().get(UserVariantDo.class, entity.getVariantId());
		if (stored != null && entity.getCreatedOn() == null) {
			entity.setCreatedOn(stored.getCreatedOn());
		}
		// merge writes every copied property, nulls included, onto the managed row loaded above.
		getSession().merge(entity);
	}
}
