/*
 * Declares the user data-access contract. It covers lookups of users, groups, statuses, names and
 * email addresses, bulk status and deletion-flag updates over lists of user ids, and maps built
 * from sector, division or customer id lists. Several methods return untyped Object[] rows or maps
 * of Object[], so callers depend on the column order chosen by the implementation. Only seven
 * methods declare checked faults, and the rest declare none.
 */
package com.ixbenor.pricing.userprofile.dao;

import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.userprofile.dto.GroupDto;
import com.ixbenor.pricing.userprofile.dto.UserDto;
import com.ixbenor.pricing.userprofile.helpers.BusinessAdminDetailsDto;

import java.util.List;
import java.util.Map;

public interface UserDao {

	/**
	 * This stateless-session lookup also declares NonUniqueRecordFault, which getUserByUserId does
	 * not.
	 */
	public UserDto getUserByIdWithStatelessSession(String userId)
			throws ExecutionFault, InvalidInputFault, NoResultFault, NonUniqueRecordFault;

	public String getRequestStatus(String userId);

	public int updateStatusAndActivationDateByUserId(String userId);

	/**
	 * A separate notification variant below takes the same noOfDays argument.
	 */
	public List<String> getUsersByActiveNoOfDays(int noOfDays);

	public void updateStatusByUserList(List<String> userIds, String status);

	/**
	 * The Object[] rows have no fixed type here, so their column positions must match the
	 * implementing query.
	 */
	public List<Object[]> getGroupsByUserIdList(List<String> userIds) throws NoResultFault, NonUniqueRecordFault;

	public List<String> getEmailIdByUserList(List<String> emailIds);

	public Object[] getUserRequestStatus(String userId);

	public List<String> getUserNameListByTaskId(Long taskId);

	public List<String> getAssociationDataByUserIdAndAssociationType(String userId, String taskStatusId);

	public List<BusinessAdminDetailsDto> getUserDetailsByGroupId(String groupId);

	public Integer updateDeletionFlagForAssociations(List<String> userId, String deletionFlag);

	public int updateStatusByUserId(String userId, String status);

	public List<Object[]> getUserIdAndEmailIdByAssociation(List<String> associationIds, String cusSectDivFlg, String cusSectDivProdId, String associationType);

	public GroupDto getGroupByUserId(String userId) throws NoResultFault, NonUniqueRecordFault;

	public UserDto getUserByUserId(String userId) throws ExecutionFault, InvalidInputFault, NoResultFault;

	/**
	 * It sits beside separate saveUser and updateUser methods that declare the same three faults.
	 */
	public void saveOrUpdateUser(UserDto userDto) throws ExecutionFault, InvalidInputFault, NoResultFault;

	public List<Object[]> getUserIdAndEmailIdByGroupId(String groupId);

	public boolean checkforNewUser(String userId);

	public void saveUser(UserDto user) throws ExecutionFault, InvalidInputFault, NoResultFault;

	public void updateUser(UserDto user) throws ExecutionFault, InvalidInputFault, NoResultFault;

	public String getUserDisplayNameByUserId(String userId);

	public String getUserStatus(String userId);

    public List<String> getDivisionIdByUserId(String userId);

    /**
     * This method and the next two take id lists and return maps whose Object[] values are laid
     * out by the implementation.
     */
    public Map<String, Object[]> getSectorLeadBySectorId(List<String> sectorId);

    public List<String> getUsersByActiveNoOfDaysForNotification(int noOfDays);

	public Map<String, Object[]> getScdmForCustomer(List<String> customerId);

	public Map<String, Object[]> getDivisionLeadByDivisionId(List<String> divId);

	public Object[] getNameByUserId(String userId);

	public List<String> getOwnersForCustomer(String customerId);

	public List<String> getBusinessAdmins();

	public Map<String, String> getUserNameByUserId(List<String> requestedBy);

}
