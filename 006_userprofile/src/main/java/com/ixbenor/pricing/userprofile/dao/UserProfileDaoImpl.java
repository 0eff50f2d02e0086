/*
 * Stores user-profile association rows keyed by request id, association id and association type.
 * The importDto and exportDto overrides of BaseDao convert between UserProfileDto and
 * UserProfileDo. Rows are retired by a flag rather than removed: updateDeletionFlagForAssociations
 * sets the flag on every row of a request, and getUserProfileByRequestId reads back only rows
 * whose flag is false. Calling the two in that order empties a request's visible profile set. The
 * writes go through the regular session, while the read uses a stateless session.
 */
package com.ixbenor.pricing.userprofile.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.userprofile.dto.UserProfileDto;
import com.ixbenor.pricing.userprofile.entities.UserProfileDo;
import com.ixbenor.pricing.userprofile.entities.UserProfilePk;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("UserProfileDaoImpl")


public class UserProfileDaoImpl extends BaseDao<UserProfileDo,UserProfileDto> implements UserProfileDao {
	
	/**
	 * Builds the composite key from the DTO's request id, association id and association type.
	 * updatedOn is always set to the current time here, so any timestamp carried on the DTO is
	 * ignored on write.
	 */
	@Override
	protected UserProfileDo importDto(UserProfileDto dto) {
		UserProfileDo entity=new UserProfileDo();
		UserProfilePk userProfilePk=new UserProfilePk();
		userProfilePk.setRequestId(dto.getRequestId());
		userProfilePk.setAssociationId(dto.getAssociationId());
		userProfilePk.setAssociationType(dto.getAssociationType());
		entity.setId(userProfilePk);
		entity.setParentAssociationId(dto.getParentAssociationId());
		entity.setLevel(dto.getLevel());
		entity.setDeletedFlag(dto.getDeletedFlag());
		entity.setUpdatedOn(new Date());
		entity.setUpdatedBy(dto.getUpdatedBy());
		return entity;
	}

	/**
	 * Copies the stored updatedOn back out, so a read shows the time set by the last importDto or
	 * flag update.
	 */
	@Override
	protected UserProfileDto exportDto(UserProfileDo entity) {
		UserProfileDto dto=new UserProfileDto();
		dto.setRequestId(entity.getId().getRequestId());
		dto.setAssociationId(entity.getId().getAssociationId());
		dto.setAssociationType(entity.getId().getAssociationType());
		dto.setParentAssociationId(entity.getParentAssociationId());
		dto.setLevel(entity.getLevel());
		dto.setDeletedFlag(entity.getDeletedFlag());
		dto.setUpdatedOn(entity.getUpdatedOn());
		dto.setUpdatedBy(entity.getUpdatedBy());
		return dto;
	}	
	
	/**
	 * Saves each DTO one at a time in list order through the inherited save. An empty list writes
	 * nothing, and a null list throws NullPointerException at the loop.
	 */
	@Override
	public void saveUserProfiles(List<UserProfileDto> userProfileDtoList)
			throws ExecutionFault, InvalidInputFault, NoResultFault{
		for (UserProfileDto userProfileDto : userProfileDtoList) {
			save(userProfileDto);
		}
	}

	public void deleteUserProfileByUserId(String userId) {
		String hql = "delete from UserProfileDo where id.userId=:userId";
		Query<Integer> q = getSession().createQuery(hql);
		q.setParameter("userId", userId);
		q.executeUpdate();
	}
	
	@Override
	public List<UserProfileDto> getUserProfileByRequestId(String requestId) throws NoResultFault {
		// Only rows with deletedFlag false match, so rows retired by
		// updateDeletionFlagForAssociations drop out of this result.
		String hql = "from UserProfileDo where id.requestId=:requestId and deletedFlag =:deletedFlag";
		Query<UserProfileDo> q = getStatelessSession().createQuery(hql);
		q.setParameter("requestId", requestId);
		q.setParameter("deletedFlag", Boolean.FALSE);
		return exportDtoList(getResultList("UserProfileDo.requestId", q, new Object[] {"requestId"}));
	}

	@Override
	public Integer updateDeletionFlagForAssociations(final String requestId) {
		int result = 0;
		if (!ServicesUtil.isEmpty(requestId)) {
			String hql = "update UserProfileDo up set up.deletedFlag = :deletionFlag, up.updatedOn = :currentDate where up.id.requestId = :requestId";
			Query<Integer> q = getSession().createQuery(hql);
			q.setParameter("deletionFlag", Boolean.TRUE);
			q.setParameter("requestId", requestId);
			q.setParameter("currentDate", new Date());
			result = q.executeUpdate();
		}
		return result;
	}

}
