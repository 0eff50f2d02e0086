/*
 * Hibernate-backed user repository: it converts between UserDto and the UserDo entity, reads and
 * changes user rows through HQL, and joins users to UserProfileDo association rows and workflow
 * task rows. The save, update and key-lookup wrappers hand DTOs to inherited BaseDao methods,
 * while the other methods build HQL on the session from getSession(). Association rows are linked
 * through the user's activeRequestId, which matches the profile row's id.requestId, so most
 * association queries join on that pair. Fixed literals drive the filters: status "ACTIVE", group
 * ids such as "business_admin", "division_lead", "scdm" and "scdm_lead", and association types
 * "DIV", "SEC" and "CUST".
 */
package com.ixbenor.pricing.userprofile.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.userprofile.dto.GroupDto;
import com.ixbenor.pricing.userprofile.dto.UserDto;
import com.ixbenor.pricing.userprofile.entities.GroupDo;
import com.ixbenor.pricing.userprofile.entities.UserDo;
import com.ixbenor.pricing.userprofile.entities.UserProfileDo;
import com.ixbenor.pricing.userprofile.helpers.BusinessAdminDetailsDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("UserDaoImpl")
public class UserDaoImpl extends BaseDao<UserDo, UserDto> implements UserDao {

	@Override
	protected UserDo importDto(UserDto userDto) {
		// Maps a UserDto onto a new UserDo entity; the DTO's id becomes the entity's userId
		// primary key.
		UserDo userDo = new UserDo();
		userDo.setUpdatedBy(userDto.getUpdatedBy());
		userDo.setUpdatedOn(userDto.getUpdatedOn());
		userDo.setUserId(userDto.getId());
		userDo.setEmailId(userDto.getEmailId());
		userDo.setFirstName(userDto.getFirstName());
		userDo.setLastName(userDto.getLastName());
		userDo.setStatus(userDto.getStatus());
		userDo.setActivatedDate(userDto.getActivatedDate());
		userDo.setActiveRequestId(userDto.getActiveRequestId());
		// createdOn is stamped with the current time on every conversion. Its column is not
		// updatable, so only the first save stores it.
		userDo.setCreatedOn(new Date());
		// The group is set by key alone: a new GroupDo carrying only the roleId, with no group
		// name, is attached as the user's group reference.
		GroupDo group = new GroupDo();
		group.setGroupId(userDto.getRoleId());
		userDo.setGroupDo(group);
		return userDo;
	}

	@Override
	protected UserDto exportDto(UserDo userDo) {
		// Maps the entity back to a DTO, taking both role id and role name from the loaded group;
		// it reads getGroupDo() without a null check, so it expects every user row to have a
		// group.
		UserDto userDto = new UserDto();
		userDto.setUpdatedBy(userDo.getUpdatedBy());
		userDto.setUpdatedOn(userDo.getUpdatedOn());
		userDto.setId(userDo.getUserId());
		userDto.setEmailId(userDo.getEmailId());
		userDto.setFirstName(userDo.getFirstName());
		userDto.setLastName(userDo.getLastName());
		userDto.setStatus(userDo.getStatus());
		userDto.setActivatedDate(userDo.getActivatedDate());
		userDto.setActiveRequestId(userDo.getActiveRequestId());
		GroupDo group = userDo.getGroupDo();
		userDto.setRoleId(group.getGroupId());
		userDto.setRole(group.getGroupName());
		return userDto;
	}

	/**
	 * A user counts as new when no row exists. A HibernateException from the lookup is passed on.
	 */
	@Override
	public boolean checkforNewUser(String userId) {
		boolean newUser = false;
		// Session.get looks the row up by primary key and yields null when no row exists, which
		// makes the user new.
		UserDo userDo = getSession().get(UserDo.class, userId);
		if (ServicesUtil.isEmpty(userDo))
			newUser = true;
		return newUser;
	}

	/**
	 * This method is used to save user details into user table
	 * 
	 * @param userdto
	 */

	@Override
	public void saveUser(UserDto userdto) throws ExecutionFault, InvalidInputFault, NoResultFault {
		save(userdto);
	}

	/**
	 * This method is used to update user details in user table
	 * 
	 * @param userdto
	 */

	@Override
	public void updateUser(UserDto userdto) throws ExecutionFault, InvalidInputFault, NoResultFault {
		update(userdto);
	}

	/**
	 * This method is used to save or update User details into User table
	 * 
	 * @param userdto
	 */

	@Override
	public void saveOrUpdateUser(UserDto userdto) throws ExecutionFault, InvalidInputFault, NoResultFault {
		saveOrUpdate(userdto);
	}

	@Override
	public UserDto getUserByUserId(String userId) throws ExecutionFault, InvalidInputFault, NoResultFault {
		// Builds a probe DTO with only the id set, so getByKeys searches by the user key alone.
		UserDto userDto = new UserDto();
		userDto.setId(userId);
		return getByKeys(userDto);
	}

	@Override
	public UserDto getUserByIdWithStatelessSession(String userId)
			throws ExecutionFault, InvalidInputFault, NoResultFault, NonUniqueRecordFault {
		String hql = "from UserDo u where u.userId=:userId";
		Query<UserProfileDo> q = getStatelessSession().createQuery(hql);
		q.setParameter("userId", userId);
		// The label and argument array go to the inherited getSingleResult, which declares
		// NoResultFault and NonUniqueRecordFault; its result is cast to UserDo and converted with
		// exportDto.
		return exportDto((UserDo) getSingleResult("UserDo.userId", q, new Object[] { "userId" }));
	}

	@Override
	public List<String> getUsersByActiveNoOfDays(int days) {
		// Selects active users other than business admins whose activation is at least `days` days
		// old; with days = 30, a user activated 45 days ago matches and one activated 29 days ago
		// does not.
		String hql = "select u.userId from UserDo u where u.status=:status and  DAYS_BETWEEN(u.activatedDate,CURRENT_DATE) >= :days  and not u.groupDo.groupId=:groupId";
		Query<String> q = getSession().createQuery(hql);
		q.setParameter("days", days);
		q.setParameter("groupId", "business_admin");
		q.setParameter("status", "ACTIVE");
		List<String> userIdList = q.list();
		return userIdList;
	}

	@Override
	public List<String> getUsersByActiveNoOfDaysForNotification(int days) {
		// Uses equality rather than >=, so with days = 7 only users activated exactly 7 days ago
		// match, and each user matches on one day only.
		String hql = "select u.userId from UserDo u where u.status=:status and DAYS_BETWEEN(ACTIVATED_AT,CURRENT_DATE) =:days  and not u.groupDo.groupId=:groupId";
		Query<String> q = getSession().createQuery(hql);
		q.setParameter("days", days);
		q.setParameter("groupId", "business_admin");
		q.setParameter("status", "ACTIVE");
		List<String> userIdList = q.list();
		return userIdList;
	}

	@Override
	public int updateStatusAndActivationDateByUserId(String userId) {
		// Bulk HQL update that marks the user ACTIVE and stamps the activation date with now; it
		// returns the affected row count, 0 when no user has that id. As a bulk statement it does
		// not change UserDo objects already loaded in the session.
		String hql = "update UserDo set activatedDate = :activatedDate,status = :status where userId = :userId";
		Query<Integer> q = getSession().createQuery(hql);
		q.setParameter("activatedDate", new Date());
		q.setParameter("status", "ACTIVE");
		q.setParameter("userId", userId);
		int result = q.executeUpdate();
		return result;
	}

	@Override
	public int updateStatusByUserId(String userId, String status) {
		// Bulk status change for one user; returns the row count, 0 for an unknown id.
		String hql = "update UserDo set status=:status  where userId=:userId";
		Query<Integer> q = getSession().createQuery(hql);
		q.setParameter("status", status);
		q.setParameter("userId", userId);
		return q.executeUpdate();
	}

	@Override
	public void updateStatusByUserList(List<String> userList, String status) {
		// Same bulk status change for several users at once; the affected row count is not
		// returned.
		String hql = "update UserDo set status=:status  where userId in (:userList) ";
		Query<Integer> q = getSession().createQuery(hql);
		q.setParameterList("userList", userList);
		q.setParameter("status", status);
		q.executeUpdate();

	}

	@Override
	public List<String> getEmailIdByUserList(List<String> userList) {
		List<String> listOfUserEmails = new ArrayList<>();
		// There is no ORDER BY, so the emails need not come back in the order of userList, and ids
		// with no row add nothing.
		String hql = "select emailId from UserDo where userId in (:userId)";
		Query<String> q = getSession().createQuery(hql);
		q.setParameterList("userId", userList);
		listOfUserEmails = q.list();
		return listOfUserEmails;
	}

	@Override
	public String getUserDisplayNameByUserId(String userId) {
		String displayName = "";
		String hql = "select u.firstName,u.lastName from UserDo u where u.userId = :userId";
		Query<Object[]> q = getSession().createQuery(hql);
		q.setParameter("userId", userId);
		// getSingleResult throws NoResultException when the user is absent, so the empty-name
		// default is only returned if the row itself is empty.
		Object[] objectArr = q.getSingleResult();
		if (!ServicesUtil.isEmpty(objectArr))
			displayName = (ServicesUtil.isEmpty(objectArr[0]) ? "" : (String) objectArr[0]) + " "
					+ (ServicesUtil.isEmpty(objectArr[1]) ? "" : (String) objectArr[1]);
		return displayName;
	}

	@Override
	public Object[] getUserRequestStatus(String userId) {
		StringBuffer hql = new StringBuffer();
		hql.append(
				"select wft.status,wft.approvalAction,wft.processor,wft.taskId,wft.updatedAt from WorkFlowTaskDo wft ");
		// Links the user to the workflow task of its active request; each row holds status,
		// approvalAction, processor, taskId and updatedAt in that order. uniqueResult returns null
		// when nothing matches and throws when more than one task matches.
		hql.append(" inner join UserDo u " + "on wft.workflowDo.requestId=u.activeRequestId where u.userId=:userId ");

		Query<Object[]> q = getSession().createQuery(hql.toString());
		q.setParameter("userId", userId);
		return q.uniqueResult();
	}

	@Override
	public String getRequestStatus(String userId) {
		StringBuffer hql = new StringBuffer();
		// Returns only the task status for the user's active request, under the same single-row
		// rule as getUserRequestStatus.
		hql.append(
				"select wft.status from WorkFlowTaskDo wft left join UserDo u on wft.workflowDo.requestId = u.activeRequestId where u.userId = :userId ");
		Query<String> q = getSession().createQuery(hql.toString());
		q.setParameter("userId", userId);
		return q.uniqueResult();
	}

	@Override
	public List<Object[]> getUserIdAndEmailIdByGroupId(String groupId) {
		// No status filter is applied, so inactive users are included; each row is [userId,
		// emailId].
		String hql = "select userId,emailId from UserDo where groupDo.groupId=:groupId ";
		Query<Object[]> q = getSession().createQuery(hql);
		q.setParameter("groupId", groupId);

		return q.getResultList();
	}

	@Override
	public List<Object[]> getUserIdAndEmailIdByAssociation(List<String> associationIdList, String userId,
			String associationType, String groupId) {
		// Finds active users of the given group whose active request has an association of the
		// given type with any of the listed ids, leaving out the given userId; with ids [X, Y] and
		// the caller's own id, all other matching users are returned.
		String hql = "select u.userId,u.emailId from UserDo u where u.status=:status and  u.groupDo.groupId=:groupId  and u.activeRequestId in (select up.id.requestId from UserProfileDo up where up.id.associationType=:associationType and  up.id.associationId in (:associationIdList)) and not u.userId=:userId";
		Query<Object[]> q = getSession().createQuery(hql);
		q.setParameter("status", "ACTIVE");
		q.setParameter("groupId", groupId);
		q.setParameter("associationType", associationType);
		q.setParameterList("associationIdList", associationIdList);
		q.setParameter("userId", userId);
		return  q.getResultList();
	}

	/**
	 * Method to fetch user group and group id for a particular user
	 * @throws NonUniqueRecordFault 
	 * @throws NoResultFault 
	 */
	@Override
	public GroupDto getGroupByUserId(String userId) throws NoResultFault, NonUniqueRecordFault {
		String hql = "select u.groupDo from UserDo u where u.userId=:userId";
		Query<GroupDo> q = getSession().createQuery(hql);
		q.setParameter("userId", userId);
		// Selects the group entity itself; when the result is empty the returned GroupDto keeps
		// null id and name rather than being null.
		GroupDo groupDo = (GroupDo) getSingleResult("UserDo.GroupDo", q, new Object[] { "User Id" });
		GroupDto groupDto = new GroupDto();
		if(!ServicesUtil.isEmpty(groupDo)) {
			groupDto.setGroupId(groupDo.getGroupId());
			groupDto.setGroupName(groupDo.getGroupName());
		}
		return groupDto;
	}

	@Override
	public List<Object[]> getGroupsByUserIdList(List<String> userIdList) throws NoResultFault, NonUniqueRecordFault {
		// Each row is [groupId, userId]: group first, user second.
		String hql = "select u.groupDo.groupId,u.userId from UserDo u where  u.userId in (:userIdList)";
		Query<Object[]> q = getSession().createQuery(hql);
		q.setParameterList("userIdList", userIdList);
		return q.list();
	}

	@Override
	public List<String> getAssociationDataByUserIdAndAssociationType(String userId, String associationType) {
		// The subquery must yield one activeRequestId, which holds because userId is the key; only
		// associations whose deletedFlag is false are returned.
		String hql = "select u.id.associationId from UserProfileDo u where u.id.requestId = "
				+ "(select activeRequestId from UserDo where userId = :userId) and u.id.associationType=:associationType AND u.deletedFlag=:flag ";
		Query<String> q = getSession().createQuery(hql);
		q.setParameter("userId", userId);
		q.setParameter("associationType", associationType);
		q.setParameter("flag", false);
		List<String> list = q.getResultList();
		return list;
	}

	/**
	 * Fetches details of all active users except business admins, optionally
	 * limited to one group.
	 */
	@Override
	@SuppressWarnings( "unchecked")
	public List<BusinessAdminDetailsDto> getUserDetailsByGroupId(String groupId) {
		List<BusinessAdminDetailsDto> list = new ArrayList<>();
		BusinessAdminDetailsDto adminDetailsDto = null;
		String hql = "select u.groupDo.groupId, u.createdOn, u.firstName, u.lastName, u.userId from UserDo u "
				+ " where u.status = :status and u.groupDo.groupId != :businessAdmin ";
		StringBuffer stringBuffer = new StringBuffer(hql);
		// The group filter and its parameter binding are both guarded by the same check, because
		// binding a parameter that is not in the query string makes Hibernate reject the call.
		if (!ServicesUtil.isEmpty(groupId)) {
			stringBuffer.append(" and u.groupDo.groupId = :group ");
		}
		stringBuffer.append(" order by u.firstName");
		Query<Object[]> q = getSession().createQuery(stringBuffer.toString());
		if (!ServicesUtil.isEmpty(groupId)) {
			q.setParameter("group", groupId);
		}
		q.setParameter("status", "ACTIVE");
		q.setParameter("businessAdmin", "business_admin");
		List<Object[]> objectList = q.getResultList();
		if (!ServicesUtil.isEmpty(objectList)) {
			for (Object[] objects : objectList) {
				adminDetailsDto = new BusinessAdminDetailsDto();
				// Row positions follow the select list: 0 group, 1 createdOn, 2 first name, 3 last
				// name, 4 userId. String concatenation turns a null name part into the text
				// "null".
				adminDetailsDto.setUserNames((String) objects[2] + " " + (String) objects[3]);
				adminDetailsDto.setGroup((String) objects[0]);
				adminDetailsDto.setCreatedOn((Date) objects[1]);
				adminDetailsDto.setFirstName((String) objects[2]);
				adminDetailsDto.setLastName((String) objects[3]);
				adminDetailsDto.setUserId((String) objects[4]);
				list.add(adminDetailsDto);
			}
		}
		return list;
	}

	public String getEmailIdByUserId(String userId) {
		String hql = "select emailId from UserDo where userId = :userId";
		Query<String> q = getSession().createQuery(hql);
		q.setParameter("userId", userId);
		List<String> objectList = q.getResultList();
		// Expects at least one row; an empty result makes get(0) throw IndexOutOfBoundsException,
		// and with several rows only the first email is returned.
		return objectList.get(0);
	}

	public List<Object[]> getAccosiationIdByUserId(String userId, String group) {
		// Each row holds userName, userId, associationId and associationType, in that order.
		String hql = " select u.userName, u.userId, up.id.associationId, up.id.associationType "
				+ " from UserProfileDo up left join UserDo u on up.id.userId = u.userId "
				+ " where u.roleDo.roleId = :group and u.userId = :userId";
		Query<Object[]> q = getSession().createQuery(hql);
		q.setParameter("userId", userId);
		q.setParameter("group", group);
		List<Object[]> objectList = q.getResultList();
		return objectList;
	}

	@Override
	public List<String> getUserNameListByTaskId(Long taskId) {
		List<String> userNameList = new ArrayList<>();
		// A null taskId returns an empty list without running a query.
		if (taskId != null) {
			// The subquery gathers the owners of the task, and each owner's first and last names
			// are joined with a space; a null part appears as "null".
			String hql = "select firstName,lastName from UserDo where userId in (select tw.taskOwner from WorkflowTaskOwnerDo tw where tw.workFlowTaskDo.taskId=:taskId) ";
			Query<Object[]> q = getSession().createQuery(hql);
			q.setParameter("taskId", taskId);
			List<Object[]> userNameObjList = q.getResultList();
			if (userNameObjList != null) {
				for (Object[] objArray : userNameObjList) {
					userNameList.add((String) objArray[0] + " " + (String) objArray[1]);
				}
			}
		}
		return userNameList;
	}

	public String getUserIdByUserName(String userName) {
		String result = null;
		// A null or blank name returns null without a query; otherwise getSingleResult throws
		// NoResultException when no user has the name.
		if (userName != null && !userName.trim().isEmpty()) {
			String hql = "select userId from UserDo where userName = :userName ";
			Query<String> q = getSession().createQuery(hql);
			q.setParameter("userName", userName);
			result = q.getSingleResult();
		}
		return result;
	}

	@Override
	public Integer updateDeletionFlagForAssociations(List<String> associations, String requestId) {
		int result = 0;
		// Soft delete: it runs only when both the association list and the request id are
		// non-empty, and otherwise returns 0 without touching the database.
		if (!ServicesUtil.isEmpty(associations) && associations.size() > 0 && !ServicesUtil.isEmpty(requestId)) {
			// Sets deletedFlag and updatedOn on the matching profile rows of one request; the
			// count of changed rows is returned.
			String hql = "update UserProfileDo up set up.deletedFlag = :deletionFlag , up.updatedOn = :currentDate "
					+ "where up.id.requestId = :requestId and up.id.associationId in (:associations)";
			Query<Integer> q = getSession().createQuery(hql);
			q.setParameter("deletionFlag", true);
			q.setParameter("requestId", requestId);
			q.setParameter("currentDate", new Date());
			q.setParameterList("associations", associations);
			result = q.executeUpdate();
		}
		return result;
	}

	public Integer removeAssociation(List<String> associations, String userId) {
		int result = 0;
		// Hard delete keyed by userId, unlike the soft delete above, which is keyed by requestId;
		// null or blank input returns 0 without a query.
		if (associations != null && associations.size() != 0 && userId != null && !userId.trim().isEmpty()) {
			String hql = "delete from UserProfileDo up " + "where up.id.userId = :userId "
					+ "and up.id.associationId in (:associations)";
			Query<Integer> q = getSession().createQuery(hql);
			q.setParameter("userId", userId);
			q.setParameterList("associations", associations);
			result = q.executeUpdate();
		}
		return result;
	}

	@Override
	public Map<String, Object[]> getDivisionLeadByDivisionId(List<String> divisionIdList) {
		List<Object[]> obj = null;
		Map<String, Object[]> divisionLeadMap = new LinkedHashMap<>();
		try {
			// Rows are ordered by the lead's first name, so the LinkedHashMap built below keeps,
			// for each division, the lead whose first name sorts first; insertion order follows
			// that name order.
			String hql = " select  userP.id.associationId, userD.firstName,userD.lastName ,userD.userId "
					+ "from UserDo userD  " + "inner join UserProfileDo userP "
					+ "on  userD.activeRequestId =userP.id.requestId where "
					+ "userD.groupDo.groupId=:groupId  and userP.id.associationType=:type and  userP.id.associationId "
					+ "in(:assionId)" + "   and userP.deletedFlag=:flag and userD.status=:status ORDER BY userD.firstName ";

			Query<Object[]> q = getSession().createQuery(hql);
			q.setParameter("groupId", "division_lead");
			q.setParameter("type", "DIV");
			q.setParameterList("assionId", divisionIdList);
			q.setParameter("flag", false);
			q.setParameter("status", "ACTIVE");
			obj = q.getResultList();
			if (obj != null) {
				obj.forEach(division -> {
					// Only the first row per association id is kept; if division D1 has leads
					// named "B" and "A", the row for "A" arrives first and is kept.
					if (!divisionLeadMap.containsKey((String) division[0])) {
						divisionLeadMap.put((String) division[0], division);
					}
				});
			}
			return divisionLeadMap;

		} catch (NoResultException e) {
			// The catch path returns the map as built so far.
			return divisionLeadMap;
		}
	}

	@Override
	public Map<String, Object[]> getSectorLeadBySectorId(List<String> sectorIdList) {
		List<Object[]> obj = new ArrayList<>();
		Map<String, Object[]> map = new LinkedHashMap<>();
		try {
			// A null or empty id list skips the query and returns an empty map.
			if (!ServicesUtil.isEmpty(sectorIdList)) {
				String hql = "select userP.id.associationId, userD.firstName,userD.lastName ,userD.userId from UserDo userD  "
						+ "inner join UserProfileDo userP on  userD.activeRequestId =userP.id.requestId "
						+ "where userD.groupDo.groupId=:groupId  and userP.id.associationType=:type "
						+ "and  userP.id.associationId in(:assionId ) "
						+ " and userP.deletedFlag=:flag and userD.status=:status  order by userP.id.associationId ASC, userD.firstName ASC ";
				Query<Object[]> q = getSession().createQuery(hql);
				q.setParameter("groupId", "scdm_lead");
				q.setParameter("type", "SEC");
				q.setParameterList("assionId", sectorIdList);
				q.setParameter("flag", false);
				q.setParameter("status", "ACTIVE");
				obj = q.getResultList();
				obj.forEach(object -> {
					if (!map.containsKey((String) object[0])) {
						map.put((String) object[0], object);
					}
				});
			}
			return map;
		} catch (NoResultException e) {
			// This catch path returns null rather than a map, so callers must handle both null and
			// an empty map.
			return null;
		}
	}

	@Override
	public String getUserStatus(String userId) {
		String status = null;
		// A null userId returns null without a query; otherwise getSingleResult throws
		// NoResultException for an unknown user.
		if (userId != null) {
			String hql = "select userD.status from UserDo userD where userD.userId=:userId ";
			Query<String> q = getSession().createQuery(hql);
			q.setParameter("userId", userId);
			status = q.getSingleResult();
		}
		return status;
	}

	@Override
	public List<String> getDivisionIdByUserId(String userId) {
		List<String> divisionIdList = new ArrayList<>();
		if (userId != null) {
			// Returns the division ids of the user's active request, and only while the user is
			// ACTIVE and the association is not soft-deleted; a null userId gives an empty list.
			String hql = "select userP.id.associationId from UserDo userD  "
					+ "inner join UserProfileDo userP on  userD.activeRequestId =userP.id.requestId "
					+ "where userD.userId=:userId  and userP.id.associationType=:type"
					+ " and userP.deletedFlag=:flag and userD.status=:status";
			Query<String> q = getSession().createQuery(hql);
			q.setParameter("userId", userId);
			q.setParameter("type", "DIV");
			q.setParameter("flag", false);
			q.setParameter("status", "ACTIVE");
			divisionIdList = q.getResultList();
		}
		return divisionIdList;
	}

	@Override
	public Map<String, Object[]> getScdmForCustomer(List<String> customerIdList) {
		List<Object[]> obj = new ArrayList<>();
		Map<String, Object[]> map = new LinkedHashMap<>();
		try {
			String hql = "select userP.id.associationId, userD.firstName,userD.lastName ,userD.userId from UserDo userD  "
					+ "inner join UserProfileDo userP on  userD.activeRequestId =userP.id.requestId "
					+ "where userD.groupDo.groupId=:groupId  and userP.id.associationType=:type "
					+ "and  userP.id.associationId in(:assionId ) " + "and userP.deletedFlag=:flag and userD.status=:status order by  userP.id.associationId ASC,userD.firstName ASC";
			Query<Object[]> q = getSession().createQuery(hql);
			q.setParameter("groupId", "scdm_lead");
			q.setParameter("type", "CUST");
			q.setParameterList("assionId", customerIdList);
			q.setParameter("flag", false);
			q.setParameter("status", "ACTIVE");
			obj = q.getResultList();
			obj.forEach(object -> {
				if (!map.containsKey((String) object[0])) {
					map.put((String) object[0], object);
				}
			});
			return map;
		} catch (NoResultException e) {
			return map;
		}
	}

	@Override
	public List<String> getBusinessAdmins() {
		List<String> emails = new ArrayList<String>();
		// Collects the emails of every active user in the business admin group.
		String hql = "select userD.emailId  from UserDo userD where userD.groupDo.groupId =:groupId and userD.status=:status";
		List<String> groupList = new ArrayList<String>();
		groupList.add("scdm");
		groupList.add("scdm_lead");
		Query<String> q = getSession().createQuery(hql);
		q.setParameter("groupId", "business_admin");
		q.setParameter("status", "ACTIVE");
		emails = q.getResultList();
		return emails;
	}

	@Override
	public List<String> getOwnersForCustomer(String customerId) {
		List<String> emails = new ArrayList<String>();
		// Matches users in either the scdm or scdm_lead group who own the customer through a
		// non-deleted CUST association on their active request.
		String hql = "select userD.emailId  from UserDo userD  inner join UserProfileDo userP on  "
				+ "userD.activeRequestId =userP.id.requestId where userD.groupDo.groupId IN "
				+ "(:groupIdList)  and userP.id.associationType=:type and  userP.id.associationId = :assionId and "
				+ "userP.deletedFlag=:flag and "
				+ "userD.status=:status order by  userP.id.associationId ASC,userD.firstName ASC";
		List<String> groupList = new ArrayList<String>();
		groupList.add("scdm");
		groupList.add("scdm_lead");
		Query<String> q = getSession().createQuery(hql);
		q.setParameterList("groupIdList", groupList);
		q.setParameter("type", "CUST");
		q.setParameter("assionId", customerId);
		q.setParameter("flag", false);
		q.setParameter("status", "ACTIVE");
		emails = q.getResultList();
		return emails;

	}

	@Override
	public Object[] getNameByUserId(String userId) {
		String hql = "select firstName,lastName from UserDo where userId=:userId";
		Query<Object[]> q = getSession().createQuery(hql);
		q.setParameter("userId", userId);
		// Returns [firstName, lastName]; getSingleResult throws NoResultException when the user
		// does not exist.
		return q.getSingleResult();
	}

	@Override
	public Map<String, String> getUserNameByUserId(List<String> userIdList) {
		// HashMap from userId to "first last"; ids with no row are simply absent, and its
		// iteration order does not follow userIdList.
		Map<String, String> map = new HashMap<>();
		String userId = "";
		String userName = "";
		String hql = "select userId, firstName, lastName from UserDo where userId in (:userId) ";
		Query<Object[]> q = getSession().createQuery(hql);
		q.setParameterList("userId", userIdList);
		List<Object[]> objects = q.getResultList();
		if(objects != null && objects.size() > 0) {
			for (Object[] object : objects) {
				userId = (String) object[0];
				// Null name parts are joined as the text "null", for example "A null".
				userName = (String) object[1] + " " +(String) object[2];
				map.put(userId, userName);
			}
		}
		return map;
	}

}
