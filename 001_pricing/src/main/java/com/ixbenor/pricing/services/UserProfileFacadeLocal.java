/*
 * Declares user-profile operations: group, level and area lookups, user activation and expiry,
 * pending and completed task handling, approvals, and user associations. Most of them report their
 * outcome inside a ResponseDto. The others return GroupDto, UserDto, plain Strings, or maps keyed
 * by String. Only getGroupByUserId and getUserDetailsByUserId declare thrown faults.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.userprofile.dto.GroupDto;
import com.ixbenor.pricing.userprofile.dto.UserDto;
import com.ixbenor.pricing.userprofile.helpers.ApproverUiDto;
import com.ixbenor.pricing.userprofile.helpers.UserIdDto;
import com.ixbenor.pricing.userprofile.helpers.UserProfileDetailsUiDto;

import java.util.List;
import java.util.Map;

public interface UserProfileFacadeLocal {

    ResponseDto getAllGroups();

    /**
     * Takes both the user id and the user name.
     */
    ResponseDto activateUser(String userId, String userName);

    ResponseDto saveUserProfile(UserProfileDetailsUiDto createUserUiDto);

    ResponseDto getPendingTasks(String userId);

    ResponseDto getPendingTasksCount(String userId);

    ResponseDto approveTask(ApproverUiDto approverUiDto);

    /**
     * Takes no argument, unlike expireUser, which takes a single String.
     */
    ResponseDto expireUsers();

    ResponseDto sendNotificationMailToUsers();

    ResponseDto getAllLevels();

    ResponseDto getAreasForLevel(String levelId);

    ResponseDto getCompletedTasks(String userId);

    ResponseDto getUserGroupAssociation(String userId, String areaId);

    ResponseDto getCustOrCommList(UserIdDto userIdDto);

    ResponseDto getBusinessAdminDetails(String userId);

    ResponseDto demolishUser(String userId);

    ResponseDto removeAssociation(List<String> associationIds, String userId);

    /**
     * workflowId and watchlist are boxed types, so callers can pass null and the implementation
     * must allow for it.
     */
    ResponseDto getUserProfileDetailsByUserId(String userId, Long workflowId, Boolean watchlist);

    ResponseDto getUserProfileDetailsByUserName(String userName);

    ResponseDto getUserProfileAndWorkflowStatusByUserId(String userId, Boolean watchlist);

    ResponseDto getCompletedTaskDeatilsByTaskId(Long taskId);

    ResponseDto getAllCommodities(String divisionId, String sectorId);

    ResponseDto notifyApproverAboutPendingTasks();

    GroupDto getGroupByUserId(String userId) throws NoResultFault, NonUniqueRecordFault;

    /**
     * Takes a list of ids and returns an Object array per String key; getSectorLead and
     * getScdmForCustomer use the same shape.
     */
    Map<String, Object[]> getDivisionLead(List<String> divisionIds);

    String getUserstatus(String userId);

    List<String> getDivisionIdByUserId(String userId);

    ResponseDto validateAssociations(String userId);

    Map<String, Object[]> getSectorLead(List<String> sectorIds);

    Map<String, Object[]> getScdmForCustomer(List<String> customerIds);

    /**
     * Declares four fault types, more than any other method here.
     */
    UserDto getUserDetailsByUserId(String userId) throws ExecutionFault, InvalidInputFault, NoResultFault, NonUniqueRecordFault;

    ResponseDto expireUser(String expireInactiveUser);

    /**
     * Returns an untyped array, so callers read its elements by position.
     */
    Object[] getNameByUserId(String changedBy);

    String getOwnerEmailsOfCustomer(String customerId);

    /**
     * Takes a list of user ids and returns a String-to-String map, so several ids are resolved in
     * one call.
     */
    Map<String, String> getUserNameByUserId(List<String> userIds);
}
