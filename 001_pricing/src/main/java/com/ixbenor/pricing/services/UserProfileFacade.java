/*
 * Handles user profiles and access requests for the pricing application. It lists groups, levels
 * and areas, submits a role request with its division, sector, customer, commodity, area and level
 * associations, and reads pending and completed approval tasks. It also activates, expires and
 * revokes users and sends reminder mails. A submission passes through addHeirarchyToAssociations,
 * determineApprovers and validateForSimilarUserProfile before the user and profile rows are
 * written and an approval workflow is started. Profile rows are grouped under a request id that
 * the user row stores as its active request id, and most reads follow that pointer. Many public
 * methods put DAO results into a ResponseDto with status, code and message instead of throwing.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.master.dao.JpnMasterDaoImp;
import com.ixbenor.pricing.master.dto.CommodityDto;
import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.DivisionDto;
import com.ixbenor.pricing.master.dto.SectorDto;
import com.ixbenor.pricing.master.services.CommodityDetailsFacadeLocal;
import com.ixbenor.pricing.master.services.CustomerDetailsFacadeLocal;
import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.services.helpers.AdditionalDataWithList;
import com.ixbenor.pricing.services.helpers.UserProfileDetailsDto;
import com.ixbenor.pricing.uidto.ValidateAssociationsUidto;
import com.ixbenor.pricing.userprofile.dao.AreaDao;
import com.ixbenor.pricing.userprofile.dao.GroupDao;
import com.ixbenor.pricing.userprofile.dao.GroupRolesAssociationDao;
import com.ixbenor.pricing.userprofile.dao.LevelDao;
import com.ixbenor.pricing.userprofile.dao.UserDao;
import com.ixbenor.pricing.userprofile.dao.UserProfileDao;
import com.ixbenor.pricing.userprofile.dao.WorkflowTaskDao;
import com.ixbenor.pricing.userprofile.dto.AreaDto;
import com.ixbenor.pricing.userprofile.dto.GroupDto;
import com.ixbenor.pricing.userprofile.dto.LevelDto;
import com.ixbenor.pricing.userprofile.dto.RoleDto;
import com.ixbenor.pricing.userprofile.dto.UserDto;
import com.ixbenor.pricing.userprofile.dto.UserProfileDto;
import com.ixbenor.pricing.userprofile.dto.WorkFlowTaskDto;
import com.ixbenor.pricing.userprofile.dto.WorkflowTaskOwnerDto;
import com.ixbenor.pricing.userprofile.helpers.ApproverUiDto;
import com.ixbenor.pricing.userprofile.helpers.EmailSenderUtil;
import com.ixbenor.pricing.userprofile.helpers.MailRequestDto;
import com.ixbenor.pricing.userprofile.helpers.NotificationMessage;
import com.ixbenor.pricing.userprofile.helpers.TaskDetailsDto;
import com.ixbenor.pricing.userprofile.helpers.UserDetailsDto;
import com.ixbenor.pricing.userprofile.helpers.UserGroupRolesUiDto;
import com.ixbenor.pricing.userprofile.helpers.UserIdDto;
import com.ixbenor.pricing.userprofile.helpers.UserProfileDetailsUiDto;
import com.ixbenor.pricing.userprofile.helpers.WorkFlowTriggerInputDto;
import com.ixbenor.pricing.userprofile.helpers.WorkflowSummaryDto;
import com.ixbenor.pricing.userprofile.services.AuthorizationUtilServiceLocal;
import com.ixbenor.pricing.userprofile.services.WorkFlowServiceLocal;
import com.ixbenor.pricing.utilities.services.EnvironmentalVariablesServiceLocal;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.naming.NamingException;
import javax.persistence.NoResultException;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Every public method runs in a transaction. Most methods catch their faults and report them in
 * the ResponseDto, so those failures never reach Spring and do not roll the transaction back by
 * themselves. Only unchecked exceptions that escape a method, or an explicit rollback mark, do.
 */
@Transactional
@Service
public class UserProfileFacade implements UserProfileFacadeLocal {
	/**
	 * Named after the runtime class of the instance; every message follows a "Pricing |
	 * UserService | method | ..." pattern.
	 */
	private final Logger MYLOGGER = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private GroupDao groupDao;

	@Autowired
	private LevelDao levelDao;

	@Autowired
	private AreaDao areaDao;

	/**
	 * Used only by getUserGroupAssociation, which reads the access type and group a user has for a
	 * module.
	 */
	@Autowired
	private GroupRolesAssociationDao userGroupRolesAssociationDao;

	/**
	 * Main DAO for user rows: request status, approver lookups, status updates, email lookups and
	 * group membership.
	 */
	@Autowired
	private UserDao userDao;

	/**
	 * Reads and writes association rows keyed by request id, which is how a request's selections
	 * are stored and found again.
	 */
	@Autowired
	private UserProfileDao userProfileDao;

	/**
	 * Source of approval tasks, their status and the approvers that still have pending work.
	 */
	@Autowired
	private WorkflowTaskDao workFlowTaskDao;

	@Autowired
	private EmailSenderUtil emailSenderUtil;

	/**
	 * Starts the approval workflow for a new request and forwards approvals of in-progress tasks.
	 */
	@Autowired
	private WorkFlowServiceLocal workFlowServiceLocal;

	/**
	 * Adds users to groups and removes them from the external authorization service; its calls can
	 * throw IOException, JSONException and NamingException, which the callers here catch.
	 */
	@Autowired
	private AuthorizationUtilServiceLocal authorizationUtilServiceLocal;

	@Autowired
	private CustomerDetailsFacadeLocal customerDetailsFacadeLocal;

	@Autowired
	private CommodityDetailsFacadeLocal commodityDetailsFacadeLocal;

	/**
	 * Supplies the plant ids that stand in for areas when the level is "site".
	 */
	@Autowired
	private JpnMasterDaoImp jpnMasterDaoImp;

	/**
	 * Reads named settings such as UI_APPROVAL_INBOX_LINK, UI_APPLICATION_LINK, EXPIRE_DAYS and
	 * NOTIFICATION_DAYS on each call.
	 */
	@Autowired
	private EnvironmentalVariablesServiceLocal eniveromentalVariablesDaoServiceLocal;

	/**
	 * Used by validateSelectedList to list every customer under the selected sectors.
	 */
	@Autowired
	private MasterDataFacadeLocal masterDataFacadeLocal;

	/**
	 * Success status and code are set before the DAO call, so only a NoResultFault switches them
	 * to false and 500; any other exception leaves the method.
	 */
	@Override
	public ResponseDto getAllGroups() {
		MYLOGGER.info("Pricing | UserService | getAllGroups | Execution Start No Input Required");
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(groupDao.getAllGroups());
		} catch (NoResultFault e) {
			MYLOGGER.error("Pricing | UserService | getAllGroups | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info(
				"Pricing | UserService | getAllGroups | Execution End Output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Same pattern as getAllGroups: the response starts as success and only a NoResultFault turns
	 * it into a 500 with the fault message.
	 */
	@Override
	public ResponseDto getAllLevels() {
		MYLOGGER.info("Pricing | UserService | getAllLevels | Execution Start No Input Required");
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(levelDao.getAllLevels());
		} catch (NoResultFault e) {
			MYLOGGER.error("Pricing | UserService | getAllLevels | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info(
				"Pricing | UserService | getAllLevels | Execution End Ouput : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * A level id of "site" builds areas from the plant list, and every other level reads area
	 * rows. Any exception becomes a 500 response with an empty area list never being returned as
	 * data.
	 */
	@Override
	public ResponseDto getAreasForLevel(String levelId) {
		MYLOGGER.info("Pricing | UserService | getAreasForLevel | Execution Start Input Level Id : " + levelId);
		ResponseDto responseDto = new ResponseDto();
		List<AreaDto> areas = new ArrayList<>();
		try {
			// Only the exact lowercase "site" takes the plant branch; "Site" or "SITE" is looked
			// up in the area table like any other level.
			if (!ServicesUtil.isEmpty(levelId) && "site".equals(levelId)) {
				List<String> plants = jpnMasterDaoImp.getAllPlants();
				for (String plant : plants) {
					// Each plant id is used as both id and name. For example, plant "P1" becomes
					// an area with id "P1", name "P1" and a level with id "site" and name "SITE".
					AreaDto areaDto = new AreaDto();
					areaDto.setId(plant);
					areaDto.setName(plant);
					// A new LevelDto is built for every plant, so the areas do not share one level
					// object.
					LevelDto levelDto = new LevelDto();
					levelDto.setId(levelId);
					levelDto.setName(levelId.toUpperCase());
					areaDto.setLevelDto(levelDto);
					areas.add(areaDto);
				}
			} else {
				areas.addAll(areaDao.getAreasByLevelId(levelId));
			}
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(areas);
		} catch (Exception e) {
			MYLOGGER.error(
					"Pricing | UserService | getAreasForLevel | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UserService | getAreasForLevel | Execution end output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Handles a request for a role and its associations. It adds hierarchy data, decides whether
	 * the user is new, refuses a second request while one is in progress, finds the approvers and
	 * skips the write when an active user resubmits the same profile. Otherwise it stores the user
	 * as INACTIVE with a fresh request id, saves the rows, removes an existing user from the old
	 * group and triggers the workflow. Refusals keep status code 200 and set only status false and
	 * a message.
	 */
	@Override
	public ResponseDto saveUserProfile(UserProfileDetailsUiDto userProfileDetailsDto) {

		MYLOGGER.info("Pricing | UserService | saveUserProfile | Execution Start Input : "
				+ userProfileDetailsDto.toString());
		// Returns the same object it was given after filling in levels and parent ids, so these
		// values are in place before the profile rows are compared and saved.
		userProfileDetailsDto = addHeirarchyToAssociations(userProfileDetailsDto);
		ResponseDto responseDto = new ResponseDto();
		responseDto.setStatus(Boolean.TRUE);
		responseDto.setStatusCode(200);

		UserDto userDto = null;
		boolean isNewUser = false;
		// checking user existence
		try {
			// A NoResultFault is the normal signal for a new user. Other faults end the method
			// with a 500 before anything is written.
			userDto = userDao.getUserByIdWithStatelessSession(userProfileDetailsDto.getUserDto().getId());
			MYLOGGER.debug("Pricing | UserService | saveUserProfile | Already Existing User : " + userDto.toString());
		} catch (ExecutionFault | InvalidInputFault | NonUniqueRecordFault e) {
			MYLOGGER.error("Pricing | UserService | saveUserProfile | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
			return responseDto;
		} catch (NoResultFault e) {
			isNewUser = true;
			MYLOGGER.debug("Pricing | UserService | saveUserProfile : New User Id "
					+ userProfileDetailsDto.getUserDto().getId());
		}

		// checking request status active or not
		String requestStatus = userDao.getRequestStatus(userProfileDetailsDto.getUserDto().getId());
		// The request status is read for new users too, but it only blocks existing users. An
		// INPROGRESS status returns status false with code 200 and writes nothing.
		if (!isNewUser && "INPROGRESS".equalsIgnoreCase(requestStatus)) {
			responseDto.setMessage("A pending request already exists with the approver");
			responseDto.setStatus(Boolean.FALSE);
		} else {

			// Approver list selection
			List<Object[]> approverList = determineApprovers(userProfileDetailsDto);
			// determineApprovers always adds every business_admin user, so this list is empty only
			// when both the role-based lookup and the business-admin lookup return no rows.
			if (!ServicesUtil.isEmpty(approverList)) {

				// similar request validation
				boolean validateFlag = false;
				// Auto-approval is considered only for an existing user whose row is ACTIVE and
				// who asks for the role they already hold. The new rows are compared with the rows
				// of the user's current active request.
				if (!isNewUser && userDto.getStatus().equals("ACTIVE")
						&& userProfileDetailsDto.getUserDto().getRoleId().equals(userDto.getRoleId())) {
					validateFlag = validateForSimilarUserProfile(userProfileDetailsDto, userDto.getActiveRequestId());
				}

				// For an identical profile nothing is written and no workflow runs. Only the
				// auto-approved mail goes out, to the stored email, and the response stays a
				// success.
				if (validateFlag) {
					// sending mail as same user profile request
					sendAutoApprovedMail(userProfileDetailsDto.getUserDto().getId(), userDto.getEmailId());
				} else {
					// uuid stays null if the try block fails, but that path returns before the
					// workflow is built.
					String uuid = null;
					// Creating User Profile

					// Giving default inactive for the existing/new user.
					userProfileDetailsDto.getUserDto().setActivatedDate(null);
					userProfileDetailsDto.getUserDto().setStatus("INACTIVE");
					// The requester is recorded as the updater of their own user row.
					userProfileDetailsDto.getUserDto().setUpdatedBy(userProfileDetailsDto.getUserDto().getId());
					userProfileDetailsDto.getUserDto().setUpdatedOn(new Date());
					try {

						// Assigning new uuid and adding
						// userProfiles to user

						uuid = UUID.randomUUID().toString();

						// The user's active request id now points at the new rows, so
						// getUserDetails and the other readers see them at once, even before
						// approval.
						userProfileDetailsDto.getUserDto().setActiveRequestId(uuid);
						// Every submitted row gets the same request id, and the deleted flag is
						// reset so rows carried over from an earlier view start undeleted.
						for (UserProfileDto userProfileDto : userProfileDetailsDto.getUserProfileDtoList()) {
							userProfileDto.setRequestId(uuid);
							userProfileDto.setDeletedFlag(false);
						}
						// updating user and adding user profiles to user
						userDao.saveOrUpdateUser(userProfileDetailsDto.getUserDto());
						userProfileDao.saveUserProfiles(userProfileDetailsDto.getUserProfileDtoList());

						// An existing user loses their current group in the authorization service
						// as soon as the request is stored, and stays out of it until a group is
						// assigned again.
						if (!isNewUser) {

							MYLOGGER.debug("Pricing | UserService | saveUserProfile | Removing role in scp "
									+ userDto.getId());
							authorizationUtilServiceLocal.removeUserFromGroup(userDto.getId(), userDto.getRoleId());
						}

					} catch (InvalidInputFault | NoResultFault | ExecutionFault | IOException | JSONException
							| NamingException e) {
						// Returns without triggering a workflow. The transaction is marked for
						// rollback, so the user and profile writes made above are not kept.
						TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
						MYLOGGER.error("Pricing | UserService | saveUserProfile | User Id :"
								+ userProfileDetailsDto.getUserDto().getId() + " :Exception" + e.getMessage());
						responseDto.setMessage(e.getMessage());
						responseDto.setStatus(Boolean.FALSE);
						responseDto.setStatusCode(500);
						return responseDto;
					}

					// triggering workflow
					List<WorkflowTaskOwnerDto> taskOwnerDtoList = new ArrayList<>();
					// The trigger is filled from the submitted data, not from the stored user row,
					// and carries the same uuid as the rows just saved.
					WorkFlowTriggerInputDto triggerWorkFlowDto = new WorkFlowTriggerInputDto();
					triggerWorkFlowDto.setUserId(userProfileDetailsDto.getUserDto().getId());
					triggerWorkFlowDto.setFirstName(userProfileDetailsDto.getUserDto().getFirstName());
					triggerWorkFlowDto.setLastName(userProfileDetailsDto.getUserDto().getLastName());
					triggerWorkFlowDto.setEmail(userProfileDetailsDto.getUserDto().getEmailId());
					triggerWorkFlowDto.setRoleId(userProfileDetailsDto.getUserDto().getRoleId());
					triggerWorkFlowDto.setRequestId(uuid);
					// creating mail ids and ids strings
					StringBuffer mails = new StringBuffer();
					StringBuffer ids = new StringBuffer();
					// Every approver becomes a task owner, but only approvers with a non-null
					// email go into mails and ids. Commas separate the entries.
					// For example, rows [u1,m1],[u2,m2],[u3,m3] give ids "u1,u2,u3" and mails
					// "m1,m2,m3".
					int mailListSize = approverList.size();
					for (int i = 0; i < mailListSize; i++) {
						// A row with a null email is left out of both strings but still becomes a
						// task owner. A comma is added only when mails already holds an entry. For
						// example, rows [u1,null],[u2,m2] give ids "u2" and mails "m2", while u1
						// and u2 both become owners.
						if (approverList.get(i)[1] != null) {
							if (mails.length() > 0) {
								mails.append(",");
								ids.append(",");
							}
							mails.append(approverList.get(i)[1]);
							ids.append(approverList.get(i)[0]);
						}
						// Owners are not de-duplicated here, so an id returned both as a lead and
						// as a business admin becomes two owner entries.
						WorkflowTaskOwnerDto taskOwnerDto = new WorkflowTaskOwnerDto();
						taskOwnerDto.setTaskOwner((String) approverList.get(i)[0]);
						taskOwnerDtoList.add(taskOwnerDto);
					}
					triggerWorkFlowDto.setApproversMails(mails.toString());
					triggerWorkFlowDto.setApproversIds(ids.toString());
					triggerWorkFlowDto.setTaskOwnerDtoList(taskOwnerDtoList);

					// The approver inbox link is read from settings for each submission and passed
					// to the workflow with the rest of the trigger data.
					String uiApplicationUrl = eniveromentalVariablesDaoServiceLocal
							.getEnivValue("UI_APPROVAL_INBOX_LINK");
					triggerWorkFlowDto.setApproverInboxLink(uiApplicationUrl);
					// Called after the writes and outside the try block, so nothing it throws is
					// turned into a response here.
					workFlowServiceLocal.triggerWorkflow(triggerWorkFlowDto);
				}
			} else {
				// Status false with code 200. Nothing has been written on this path.
				responseDto.setMessage("No Approvers exists for the selected associations");
				responseDto.setStatus(Boolean.FALSE);
			}
		}
		MYLOGGER.info("Pricing | UserService | saveUserProfile | Execution End Output : "
				+ responseDto.toString());
		return responseDto;
	}

	/**
	 * Counts the user's tasks in INPROGRESS status. Any exception, checked or not, is reported as
	 * a 500 with its message.
	 */
	@Override
	public ResponseDto getPendingTasksCount(String userId) {

		MYLOGGER.info("Pricing | UserService | getPendingTasksCount | Execution Start Input : " + userId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(workFlowTaskDao.getPendingTaskCount(userId, "INPROGRESS"));
		} catch (Exception e) {
			MYLOGGER.error(
					"Pricing | UserService | getPendingTasksCount | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UserService | getPendingTasksCount | Execution End output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Returns the user's INPROGRESS tasks. The same status string is used by getPendingTasksCount
	 * and approveTask.
	 */
	@Override
	public ResponseDto getPendingTasks(String userId) {
		MYLOGGER.info("Pricing | UserService | getPendingTasks | Execution Start Input : " + userId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(workFlowTaskDao.getTasksByStatusAndUserId(userId, "INPROGRESS"));
		} catch (Exception e) {
			MYLOGGER.error("Pricing | UserService | getPendingTasks | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UserService | getPendingTasks | Execution End Output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Builds the profile view through getUserDetails, which does not throw for a missing user and
	 * leaves the user null instead. A null user gives a 500 with "No such user found". A non-null
	 * taskId attaches that task, and isDelete is passed on to the conversion.
	 */
	@Override
	public ResponseDto getUserProfileDetailsByUserId(String userId, Long taskId, Boolean isDelete) {

		MYLOGGER.info("Pricing | UserService | getUserProfileDetailsByUserId | Execution Start Input User : "
				+ userId + " Task Id : " + taskId);
		ResponseDto responseDto = new ResponseDto();
		UserDetailsDto userDetailsDto = null;
		try {
			userDetailsDto = getUserDetails(userId);
			if (userDetailsDto.getUserDto() == null) {
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(500);
				responseDto.setMessage("No such user found :" + userId);
				return responseDto;
			}
			// Task details are read only when a task id is given, so the same method serves both
			// the profile page and a task view.
			if (taskId != null) {
				userDetailsDto.setPendingTaskDto(workFlowTaskDao.getTasksDetailsByTaskId(taskId));
			}
			responseDto.setData(convertUserDetailsToUserProfileDeatils(userDetailsDto, isDelete));
		} catch (NoResultFault | NonUniqueRecordFault | ExecutionFault | InvalidInputFault e) {
			MYLOGGER.error("Pricing | UserService | getUserProfileDetailsByUserId | Exception : "
					+ e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			// On a fault the fault text is placed in data, and message stays unset.
			responseDto.setData(e.getMessage());
			return responseDto;
		}
		responseDto.setStatus(Boolean.TRUE);
		responseDto.setStatusCode(200);
		MYLOGGER.info("Pricing | UserService | getUserProfileDetailsByUserId | Execution End Output : "
				+ responseDto.toString());
		return responseDto;
	}

	/**
	 * Same as getPendingTasks, but for tasks in COMPLETED status.
	 */
	@Override
	public ResponseDto getCompletedTasks(String userId) {
		MYLOGGER.info("Pricing | UserService | getCompletedTasks | Execution Start Input : " + userId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(workFlowTaskDao.getTasksByStatusAndUserId(userId, "COMPLETED"));
		} catch (Exception e) {
			MYLOGGER.error("Pricing | UserService | getCompletedTasks | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info(
				"Pricing | UserService | getCompletedTasks | Execution End output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Rebuilds a request view from the task alone. The profile rows come from the task's request,
	 * and the role and requester come from the task fields, not from the current user row. The
	 * user status is never set here, so the converted view has no status.
	 */
	@Override
	public ResponseDto getCompletedTaskDeatilsByTaskId(Long taskId) {
		MYLOGGER.info("Pricing | UserService | getCompletedTaskDeatilsByTaskId | Execution started Input Task Id : "
				+ taskId);
		ResponseDto responseDto = new ResponseDto();
		try {
			UserDetailsDto userDetailsDto = new UserDetailsDto();
			UserDto userDto = new UserDto();

			TaskDetailsDto task = workFlowTaskDao.getTasksDetailsByTaskId(taskId);
			// Reads the rows of that task's request whether or not it is still the user's active
			// request, so an old request shows the selections made at that time.
			List<UserProfileDto> userProfileDtoList = userProfileDao.getUserProfileByRequestId(task.getRequestedId());

			userDetailsDto.setUserProfileDtoList(userProfileDtoList);
			userDto.setRoleId(task.getRequestedGroupId());
			userDto.setRole(task.getRequestedGroup());
			// The user id comes from getRequestId, while the rows above are read by
			// getRequestedId.
			userDto.setId(task.getRequestId());
			userDto.setUserName(task.getRequestedBy());
			userDetailsDto.setPendingTaskDto(task);
			userDetailsDto.setUserDto(userDto);

			responseDto.setData(convertUserDetailsToUserProfileDeatils(userDetailsDto, Boolean.FALSE));

		} catch (NoResultFault | NonUniqueRecordFault | ExecutionFault | InvalidInputFault e) {
			MYLOGGER.error("Pricing | UserService | getCompletedTaskDeatilsByTaskId | Exception : " + e.getMessage());
			responseDto.setMessage(e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			return responseDto;
		}
		responseDto.setStatus(Boolean.TRUE);
		responseDto.setStatusCode(200);
		MYLOGGER.info("Pricing | UserService | getCompletedTaskDeatilsByTaskId | Execution end Output : "
				+ responseDto.toString());
		return responseDto;
	}

	/**
	 * Approval goes through only while the task is INPROGRESS. Otherwise the response reports who
	 * already acted, so a second approver acting on a finished task gets status false with code
	 * 200. Any exception, including a missing task, becomes a 500.
	 */
	@Override
	public ResponseDto approveTask(ApproverUiDto approverUiDto) {
		MYLOGGER.info("Pricing | UserService | approveTask | Execution Start Input : " + approverUiDto.toString());
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			WorkFlowTaskDto workFlowTaskDto = workFlowTaskDao.getTaskDetailsByTaskId(approverUiDto.getTaskId());
			if (workFlowTaskDto.getStatus().equals("INPROGRESS")) {
				workFlowServiceLocal.approveTask(approverUiDto);
			} else {
				MYLOGGER.debug("Pricing | UserService | approveTask | Task already completed for task :"
						+ approverUiDto.toString());
				responseDto.setStatus(Boolean.FALSE);
				// For example, a task already completed with action A by user u7 gives "Task
				// already A by u7,Please refresh the inbox".
				responseDto.setMessage(
						"Task already " + workFlowTaskDto.getApprovalAction() + " by " + workFlowTaskDto.getUpdatedBy()
								+ ",Please refresh the inbox");
			}
		} catch (Exception e) {
			MYLOGGER.error("Pricing | UserService | approveTask | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UserService | approveTask | Execution End output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Sets the status and activation date in the database first, then adds the user to the role's
	 * group. Both steps must succeed for a 200. The success text goes into data, not message.
	 */
	@Override
	public ResponseDto activateUser(String userId, String roleId) {
		MYLOGGER.info("Pricing | UserService | activateUserById | Execution Start Input UserId: "
				+ userId + "RoleId: " + roleId);
		ResponseDto responseDto = new ResponseDto();
		try {
			// update status and activation date of the user
			userDao.updateStatusAndActivationDateByUserId(userId);
			authorizationUtilServiceLocal.assignUserToGroup(userId, roleId);
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData("User " + userId + " activated successfully");
		} catch (IOException | JSONException | NamingException e) {
			MYLOGGER.error(
					"Pricing | UserService | activateUserById | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UserService | activateUserById | Execution End Output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Reads EXPIRE_DAYS and finds the users returned for that number of days. It marks them
	 * EXPIRED, removes them from their groups one group at a time and sends one expiry mail
	 * request to all of them. A setting that is not a number makes new Integer throw
	 * NumberFormatException, which the catch turns into a 500.
	 */
	@Override
	public ResponseDto expireUsers() {
		MYLOGGER.info("Pricing | UserService | deActivateUsers | Execution Start No Input");
		ResponseDto responseDto = new ResponseDto();
		try {
			String expireDays = eniveromentalVariablesDaoServiceLocal.getEnivValue("EXPIRE_DAYS");
			List<String> userList = userDao.getUsersByActiveNoOfDays(new Integer(expireDays));
			MYLOGGER.debug("Pricing | UserService | deActivateUsers | expire user list : " + userList);
			StringBuffer recipients = new StringBuffer();
			// No users means no writes and no mail, and the response is still "success".
			if (!ServicesUtil.isEmpty(userList)) {
				// updating user list with expired status
				userDao.updateStatusByUserList(userList, "EXPIRED");
				// collecting groups
				List<Object[]> groupArrayList = userDao.getGroupsByUserIdList(userList);
				if (!ServicesUtil.isEmpty(groupArrayList)) {
					// creating group user map from group array
					Map<String, List<String>> groupMap = new HashMap<>();
					List<String> users;
					for (Object[] groupObject : groupArrayList) {
						if (groupMap.containsKey((String) groupObject[0])) {
							users = groupMap.get((String) groupObject[0]);
							users.add((String) groupObject[1]);
							groupMap.put((String) groupObject[0], users);
						} else {
							users = new ArrayList<>();
							users.add((String) groupObject[1]);
							groupMap.put((String) groupObject[0], users);
						}
					}
					// sending the request for revoking access
					revokeUserAccess(null, groupMap);
				}
				// sending expiry mail
				List<String> usersMailList = userDao.getEmailIdByUserList(userList);
				MYLOGGER.debug("Pricing | UserService | deActivateUsers | expire user list : " + usersMailList);
				if ((usersMailList != null) && !usersMailList.isEmpty()) {
					for (String email : usersMailList) {
						if (email != null) {
							// Null emails are skipped, and each address is followed by a comma.
							// For example, m1, null, m2 gives "m1,m2,".
							recipients.append(email + ",");
						}
					}
					String body = "Dear User,<br><br>Your P360 (Pricing 360) Application User Profile Request has EXPIRED.<br><br>This is an automated email, please do not reply.<br><br>Thank You.";
					// One MailRequestDto carries every recipient in a single string, so all
					// expired users are in one mail request.
					MailRequestDto mailRequestDto = new MailRequestDto("", recipients.toString(),
							"P360 User Profile has Expired", body, "", "");
					emailSenderUtil.triggerMail(mailRequestDto);
				}
			}
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setMessage("success");
		} catch (Exception e) {
			MYLOGGER.error(
					"Pricing | UserService | deActivateUsers | Exception" + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UserService | deActivateUsers | Execution End Output" + responseDto.toString());
		return responseDto;
	}

	/**
	 * Has no try block, so a DAO failure leaves the method. The status update runs before the
	 * group lookup, and no mail is sent, unlike expireUsers.
	 */
	@Override
	public ResponseDto expireUser(String userId) {
		List<String> userList = new ArrayList<>();
		userList.add(userId);
		userDao.updateStatusByUserList(userList, "EXPIRED");
		return revokeUserAccess(userId, null);
	}

	/**
	 * Sends one reminder to every user returned for NOTIFICATION_DAYS. Both settings are read
	 * before the try block, so a failure there is not turned into a response. The day count is
	 * parsed inside the try, where a non-numeric value becomes a 500.
	 */
	@Override
	public ResponseDto sendNotificationMailToUsers() {

		String uiApplicationUrl = eniveromentalVariablesDaoServiceLocal
				.getEnivValue("UI_APPLICATION_LINK");
		String notificationDays = eniveromentalVariablesDaoServiceLocal.getEnivValue("NOTIFICATION_DAYS");
		MYLOGGER.info("Pricing | UserService | sendNotificationMailToUsers | Execution Start No Input");
		ResponseDto responseDto = new ResponseDto();
		try {
			List<String> userIdList = userDao.getUsersByActiveNoOfDaysForNotification(new Integer(notificationDays));
			MYLOGGER.debug("Pricing | UserService | sendNotificationMailToUsers | user id list : " + userIdList);

			if (userIdList != null && !userIdList.isEmpty()) {
				// Recipients are collected the same way as in expireUsers: nulls are skipped and
				// each address gets a trailing comma.
				StringBuffer recipients = new StringBuffer();
				List<String> usersMailList = userDao.getEmailIdByUserList(userIdList);
				MYLOGGER.debug("Pricing | UserService | sendNotificationMailToUsers | user mail id list : "
						+ usersMailList);
				if (usersMailList != null && !usersMailList.isEmpty()) {
					for (String email : usersMailList) {
						if (email != null) {
							recipients.append(email + ",");
						}
					}
					StringBuffer body = new StringBuffer();
					body.append("Dear User,");
					body.append("<br>").append("<br>");
					body.append(
							"Your P360 (Pricing 360) Application User Profile will expire in 10 Days on ");
					// The date printed is fixed at today plus 10 days in ISO form. For example, a
					// run on 2024-03-01 prints 2024-03-11, whatever NOTIFICATION_DAYS holds.
					body.append(LocalDate.now().plusDays(Long.valueOf(10)));
					body.append(".");
					body.append("<br>").append("<br>");
					body.append("Please login to the application ");
					// The link text is put into the href attribute without quotes.
					body.append("<a href=" + uiApplicationUrl + ">Login</a>");
					body.append(
							" validate that the previously requested role and groups are still relevant and re-submit the request.");
					body.append("<br>").append("<br>");
					body.append("This is an automated email, please do not reply.");
					body.append("<br>").append("<br>");
					body.append("Thank You.");
					MailRequestDto mailRequestDto = new MailRequestDto("", recipients.toString(),
							"P360 User Profile Expiration Reminder", body.toString(), "", "");
					emailSenderUtil.triggerMail(mailRequestDto);
				}
			}
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setMessage("success");
		} catch (Exception e) {
			MYLOGGER.error("Pricing | UserService | sendNotificationMailToUsers | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		// Unlike the other methods, the end log does not include the response.
		MYLOGGER.info("Pricing | UserService | sendNotificationMailToUsers | Execution End No Ouput");
		return responseDto;
	}

	/**
	 * Sends one pending-tasks reminder to every approver that still has tasks. The inbox link is
	 * read before the try block. Failures give a 500 without a log entry.
	 */
	@Override
	public ResponseDto notifyApproverAboutPendingTasks() {
		MYLOGGER.info("Pricing | UserService | notifyApproverAboutPendingTasks | Execution start No input");
		String uiApplicationUrl = eniveromentalVariablesDaoServiceLocal
				.getEnivValue("UI_APPROVAL_INBOX_LINK");
		ResponseDto responseDto = new ResponseDto();
		try {
			List<String> userIdList = workFlowTaskDao.getApproversHavePendingTasks();
			MYLOGGER.debug("Pricing | UserService | notifyApproverAboutPendingTasks | approver id list " + userIdList);
			// Nothing is sent when no approver has pending tasks or no addresses are found, and
			// the response is still "success".
			if (userIdList != null && !userIdList.isEmpty()) {
				StringBuffer recipients = new StringBuffer();
				List<String> usersMailList = userDao.getEmailIdByUserList(userIdList);
				MYLOGGER.debug("Pricing | UserService | notifyApproverAboutPendingTasks | approver mail list "
						+ usersMailList);
				if ((usersMailList != null) && !usersMailList.isEmpty()) {
					for (String email : usersMailList) {
						if (email != null) {
							recipients.append(email + ",");
						}
					}
					// creating mail body
					StringBuffer body = new StringBuffer();
					body.append("Dear User,");
					body.append("<br>").append("<br>");
					body.append("You have pending tasks in your ");
					body.append("<a href=" + uiApplicationUrl + ">Inbox</a>");
					body.append(" in " + " P360 (Pricing 360) Application .");
					body.append("<br>").append("<br>");
					body.append("This is an automated email, please do not reply.");
					body.append("<br>").append("<br>");
					body.append("Thank You.");
					MailRequestDto mailRequestDto = new MailRequestDto("", recipients.toString(),
							"P360 User Profile Pending Tasks Reminder", body.toString(), "", "");
					emailSenderUtil.triggerMail(mailRequestDto);
				}
			}
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setMessage("success");
		} catch (Exception e) {
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UserService | notifyApproverAboutPendingTasks | Execution end " + responseDto);
		return responseDto;
	}

	/**
	 * Turns stored profile rows into the UI view. Rows are sorted by association type, then
	 * sectors, division, customers, commodities, area and level are fetched from the master
	 * facades according to the role. Delete mode passes "F" to those lookups and keeps only
	 * entries whose parent chain matches the stored rows. Nothing but pending task and status is
	 * filled when the role id is null.
	 */
	private UserProfileDetailsDto convertUserDetailsToUserProfileDeatils(UserDetailsDto userDetailsDto, Boolean isDelete)
			throws NoResultFault, NonUniqueRecordFault, ExecutionFault, InvalidInputFault {
		// -----variable initiation ----- //
		UserProfileDetailsDto userProfileDetailsDto = new UserProfileDetailsDto();
		List<String> sectorList = new ArrayList<>();
		List<String> custOrCommList = new ArrayList<>();
		// Holds "sector:customer" keys for CUST rows and is filled only in delete mode. For
		// example, a customer C9 under sector S1 gives "S1:C9".
		List<String> custSecAssList = new ArrayList<>();

		// DIV, AREA and LEVEL keep only one id each. If two rows of one of these types exist, the
		// later row wins, and "" means no row.
		String areaId = "";
		String divisionId = "";
		String levelId = "";
		String groupId = userDetailsDto.getUserDto().getRoleId();
		userProfileDetailsDto.setPendingTaskDto(userDetailsDto.getPendingTaskDto());
		userProfileDetailsDto.setStatus(userDetailsDto.getUserDto().getStatus());

		// ----seperating selected data from user profile----//
		if (groupId != null) {
			RoleDto roleDto = new RoleDto();
			roleDto.setRoleId(userDetailsDto.getUserDto().getRoleId());
			roleDto.setRoleName(userDetailsDto.getUserDto().getRole());
			userProfileDetailsDto.setRoleDto(roleDto);
			List<UserProfileDto> userProfileDtoList = userDetailsDto.getUserProfileDtoList();
			String type = "";
			if (!ServicesUtil.isEmpty(userProfileDtoList)) {
				for (UserProfileDto userProfileDto : userProfileDtoList) {
					// SEC ids and COMM or CUST ids go into lists. Type names are compared
					// case-sensitively, and rows of any other type are ignored.
					type = userProfileDto.getAssociationType();
					if (type.equals("SEC")) {
						sectorList.add(userProfileDto.getAssociationId());
					} else if (type.equals("DIV")) {
						divisionId = userProfileDto.getAssociationId();
					} else if (type.equals("COMM")
							|| type.equals("CUST")) {
						custOrCommList.add(userProfileDto.getAssociationId());
						if (isDelete && type.equals("CUST")) {
							custSecAssList.add(userProfileDto.getParentAssociationId() + ":"
									+ userProfileDto.getAssociationId());
						}
					} else if (type.equals("AREA")) {
						areaId = userProfileDto.getAssociationId();
					} else if (type.equals("LEVEL")) {
						levelId = userProfileDto.getAssociationId();
					}
				}
			}

			// ----calling other services based on data----//
			if (groupId.equals("scdm") || groupId.equals("pricing_manager")
					|| groupId.equals("scdm_lead")
					|| groupId.equals("dcm_lead")
					|| groupId.equals("division_lead")
					|| groupId.equals("division_admin")
					|| groupId.equals("dcm")) {
				if (!groupId.equals("dcm")) {
					if (!ServicesUtil.isEmpty(sectorList)) {
						// calling service to get sector details
						List<SectorDto> sectorDtoList = customerDetailsFacadeLocal.getSectorsBySectorIds(sectorList,
								isDelete ? "F" : null);
						// Delete mode keeps a sector only if its division:sector pair matches the
						// stored division. For example, division D1 with sectors S1,S2 gives keys
						// D1:S1 and D1:S2, so a returned S1 under D2 is dropped.
						if (isDelete && !ServicesUtil.isEmpty(sectorDtoList)) {
							List<SectorDto> finalSectorDtoList = new ArrayList<>();
							List<String> removedSec = new ArrayList<>();
							for (String sector : sectorList) {
								removedSec.add(divisionId + ":" + sector);
							}
							for (SectorDto sectorDto : sectorDtoList) {
								if (removedSec.contains(
										sectorDto.getDivisionId() + ":" + sectorDto.getSectorId())) {
									finalSectorDtoList.add(sectorDto);
								}
							}
							userProfileDetailsDto.setSectorList(finalSectorDtoList);
						} else {
							// we are handling unwanted sector duplicatation
							List<String> uniqueSecList = new ArrayList<>();
							List<SectorDto> finalSectorDtoList = new ArrayList<>();
							for (SectorDto sectorDto : sectorDtoList) {
								if (!uniqueSecList.contains(sectorDto.getSectorId())) {
									finalSectorDtoList.add(sectorDto);
									uniqueSecList.add(sectorDto.getSectorId());
								}
							}
							userProfileDetailsDto.setSectorList(finalSectorDtoList);
						}

						// For these roles the division is loaded only inside the sector branch, so
						// a division without any sector rows is not shown.
						if (!ServicesUtil.isEmpty(divisionId)) {
							DivisionDto divisionDto = customerDetailsFacadeLocal.getDivisionByDivisionId(divisionId, null);
							userProfileDetailsDto.setDivisionDto(divisionDto);
						}
					}
				} else {
					if (!ServicesUtil.isEmpty(divisionId)) {
						DivisionDto divisionDto = customerDetailsFacadeLocal.getDivisionByDivisionId(divisionId, null);
						userProfileDetailsDto.setDivisionDto(divisionDto);
					}
				}
			}
			// Customer roles. In delete mode a customer is kept only if its sector:customer pair
			// was stored. Otherwise every returned customer is shown. The title is set even when
			// no customers were selected.
			if (groupId.equals("scdm") || groupId.equals("pricing_manager")
					|| groupId.equals("scdm_lead")) {
				if (!ServicesUtil.isEmpty(custOrCommList)) {
					// calling service to get customer details
					List<CustomerDto> customerDtoList = customerDetailsFacadeLocal.getCustomerListByCustomerIds(custOrCommList,
							isDelete ? "F" : null);
					if (isDelete && !ServicesUtil.isEmpty(customerDtoList)) {
						List<CustomerDto> finalCustomerDtoList = new ArrayList<>();
						for (CustomerDto customerDto : customerDtoList) {
							if (custSecAssList.contains(
									customerDto.getSectorId() + ":" + customerDto.getCustomerId())) {
								finalCustomerDtoList.add(customerDto);
							}
						}
						userProfileDetailsDto.setSelectedCustList(finalCustomerDtoList);
					} else {
						userProfileDetailsDto.setSelectedCustList(customerDtoList);
					}

				}
				userProfileDetailsDto.setTitle("Selected Customers");
			}

			// Commodity roles. dcm is in both this set and the division set above, so a dcm view
			// carries both the division and the commodities.
			if (groupId.equals("gcm") || groupId.equals("gcm_lead")
					|| groupId.equals("dcm")) {
				if (!ServicesUtil.isEmpty(custOrCommList)) {
					// calling service to get commodity details
					List<CommodityDto> commodityDtoList = commodityDetailsFacadeLocal.getCommodityListByCommodityId(custOrCommList,
							isDelete ? "F" : null);
					// One entry per commodity id. The first one seen is kept unless a later one
					// has no deletion flag. For example, C1 flagged then C1 unflagged keeps the
					// unflagged one. The HashMap does not keep the input order.
					Map<String, CommodityDto> commMap = new HashMap<>();
					if ((commodityDtoList != null) && !commodityDtoList.isEmpty()) {
						for (CommodityDto commodityDto : commodityDtoList) {
							if (commMap.containsKey(commodityDto.getCommodityId())) {
								if (!commodityDto.getDeletionFlag()) {
									commMap.put(commodityDto.getCommodityId(), commodityDto);
								}
							} else {
								commMap.put(commodityDto.getCommodityId(), commodityDto);
							}

						}
					}
					userProfileDetailsDto.setSelectedCommList(new ArrayList<>(commMap.values()));
				}
				userProfileDetailsDto.setTitle("Selected Commodities");
			}

			// Level handling is only for dcm. "site" builds the area from the stored plant id,
			// "region" reads the area and takes its level, and any other level sets only the
			// level.
			if (groupId.equals("dcm") && !ServicesUtil.isEmpty(levelId)) {
				if (levelId.equals("site")) {
					AreaDto areaDto = new AreaDto();
					areaDto.setId(areaId);
					areaDto.setName(areaId);
					LevelDto levelsDto = levelDao.getLevelById(levelId);
					areaDto.setLevelDto(levelsDto);
					userProfileDetailsDto.setAreaDto(areaDto);
					userProfileDetailsDto.setLevelDto(levelsDto);
				} else if (levelId.equals("region")) {
					AreaDto areaDto = areaDao.getAreaNameByAreaId(areaId);
					userProfileDetailsDto.setAreaDto(areaDto);
					userProfileDetailsDto.setLevelDto(areaDto.getLevelDto());
				} else {
					LevelDto levelsDto = levelDao.getLevelById(levelId);
					userProfileDetailsDto.setLevelDto(levelsDto);
				}
			}
		}

		return userProfileDetailsDto;
	}

	/**
	 * Existing users get their latest request view plus a workflow summary. A blank id, or a user
	 * that checkforNewUser reports as new, gets an empty view with status NEW_USER. The status
	 * comes from getUserRequestStatus, the approver from task owners or the last actor, and
	 * REVOKED or EXPIRED on the user row overrides the workflow status.
	 */
	@Override
	public ResponseDto getUserProfileAndWorkflowStatusByUserId(String userId, Boolean isDelete) {
		ResponseDto responseDto = new ResponseDto();
		UserProfileDetailsDto userProfileDetailsDto = null;
		if (!ServicesUtil.isEmpty(userId) && !userDao.checkforNewUser(userId)) {
			// processing the valid old users to display their latest requested
			// data
			responseDto = getUserProfileDetailsByUserId(userId, null, isDelete);
			if (responseDto.isStatus()) {
				userProfileDetailsDto = ((UserProfileDetailsDto) responseDto.getData());

				MYLOGGER.debug("Pricing | UserService | getWorkflowSummaryByUserId : Execution start input : " + userId);

				WorkflowSummaryDto workflowSummaryDto = new WorkflowSummaryDto();
				Object[] userRequestStatus = userDao.getUserRequestStatus(userId);
				if (!ServicesUtil.isEmpty(userRequestStatus)) {
					// Element 1 is used when present, otherwise element 0. For example, [ACTIVE,
					// null, ...] gives ACTIVE, and [ACTIVE, INPROGRESS, ...] gives INPROGRESS.
					if (!ServicesUtil.isEmpty(userRequestStatus[1])) {
						workflowSummaryDto.setStatus((String) userRequestStatus[1]);
					} else {
						workflowSummaryDto.setStatus((String) userRequestStatus[0]);
					}
					// For an open request, element 3 is the task id whose owners are listed. For
					// example, owners A, B and C give "A,B,C", with no trailing comma.
					if (workflowSummaryDto.getStatus().equals("INPROGRESS")) {
						// if status is inprogress we are getting approver's
						// name who can approve/reject the request as task
						// owner
						List<String> approverNameList = userDao.getUserNameListByTaskId((Long) userRequestStatus[3]);
						StringBuffer names = new StringBuffer();
						int size = approverNameList.size();
						for (int i = 0; i < size; i++) {
							names.append(approverNameList.get(i));
							if (i != size - 1) {
								names.append(",");
							}
						}
						workflowSummaryDto.setApprover(names.toString());
					} else {
						// if status is active/rejected we are getting the
						// approver name who did the action
						workflowSummaryDto.setApprover(userDao.getUserDisplayNameByUserId((String) userRequestStatus[2]));
						workflowSummaryDto.setTaskUpdatedDate((Date) userRequestStatus[4]);
					}
				} else {
					// No request status row means the user has never submitted, even though
					// checkforNewUser said otherwise.
					workflowSummaryDto.setStatus("NEW_USER");
				}
				MYLOGGER.debug("Pricing | UserService | getWorkflowSummaryByUserId : Execution end output : "
						+ workflowSummaryDto.toString());
				// Available lists are added only when a role was found, because
				// validateSelectedList reads the role id.
				if (userProfileDetailsDto.getRoleDto() != null) {
					userProfileDetailsDto = validateSelectedList(userProfileDetailsDto);
				}

				// giving approver names to respective roles
				userProfileDetailsDto.setApprover(workflowSummaryDto.getApprover());
				userProfileDetailsDto.setApproverDetails(workflowSummaryDto.getApprover());
				// assigning the status from the workflow summary
				userProfileDetailsDto.setUserStatus(workflowSummaryDto.getStatus());
				// For example, a workflow summary of ACTIVE with a user row of EXPIRED gives the
				// user status EXPIRED.
				if (userProfileDetailsDto.getStatus().equalsIgnoreCase("REVOKED")
						|| userProfileDetailsDto.getStatus().equalsIgnoreCase("EXPIRED")) {
					userProfileDetailsDto.setUserStatus(userProfileDetailsDto.getStatus());
				}
				userProfileDetailsDto.setTaskUpdatedDate(workflowSummaryDto.getTaskUpdatedDate());
			}
		} else {
			// processing new user or unavilable user case
			userProfileDetailsDto = new UserProfileDetailsDto();
			userProfileDetailsDto.setUserStatus("NEW_USER");
		}
		responseDto.setStatus(Boolean.TRUE);
		responseDto.setStatusCode(200);
		responseDto.setData(userProfileDetailsDto);

		return responseDto;
	}

	/**
	 * Adds the items a user could still pick. For commodity roles this is every commodity of the
	 * group minus the selected ones. For customer roles it is every customer in the selected
	 * sectors minus the selected customers. Other roles are returned unchanged.
	 */
	private UserProfileDetailsDto validateSelectedList(UserProfileDetailsDto userProfileDetailsDto) {
		List<CommodityDto> availableCommList = new ArrayList<>();
		List<CustomerDto> availableCustList = new ArrayList<>();
		// One set for both kinds of id. The two role sets do not overlap, so it only ever holds
		// commodity ids or customer ids.
		Set<String> idList = new HashSet<>();

		Boolean custFlag = Boolean.FALSE;
		Boolean commFlag = Boolean.FALSE;
		String groupId = userProfileDetailsDto.getRoleDto().getRoleId();

		if (groupId.equals("gcm") || groupId.equals("gcm_lead")
				|| groupId.equals("dcm")) {
			commFlag = Boolean.TRUE;
			if (!ServicesUtil.isEmpty(userProfileDetailsDto.getSelectedCommList())) {
				for (CommodityDto commodityDto : userProfileDetailsDto.getSelectedCommList()) {
					idList.add(commodityDto.getCommodityId());
				}
			}
		}

		if (groupId.equals("scdm") || groupId.equals("scdm_lead")
				|| groupId.equals("pricing_manager")) {
			custFlag = Boolean.TRUE;
			if (!ServicesUtil.isEmpty(userProfileDetailsDto.getSelectedCustList())) {
				for (CustomerDto customerDto : userProfileDetailsDto.getSelectedCustList()) {
					idList.add(customerDto.getCustomerId());
				}
			}
		}

		// The commodity branch is checked first. Since no role sets both flags, at most one branch
		// runs.
		if (commFlag) {

			String group = null;
			if (userProfileDetailsDto.getRoleDto().getRoleId().equals("gcm")
					|| userProfileDetailsDto.getRoleDto().getRoleId().equals("gcm_lead")) {
				group = "GCM";
			} else {
				group = "DCM";
			}

			String divisionId = userProfileDetailsDto.getDivisionDto() != null
					? userProfileDetailsDto.getDivisionDto().getDivisionId()
					: null;

			// The division filter is sent only for DCM. For example, dcm with division D1 calls
			// getAllCommodities("DCM","D1","F"), and gcm calls getAllCommodities("GCM", null,
			// "F").
			List<CommodityDto> commodityDtoList = commodityDetailsFacadeLocal.getAllCommodities(group,
					(group != null) && group.equals("DCM") ? divisionId : null,
					"F");
			if (!ServicesUtil.isEmpty(commodityDtoList)) {
				for (CommodityDto commodityDto : commodityDtoList) {
					if (!idList.contains(commodityDto.getCommodityId())) {
						availableCommList.add(commodityDto);
					}
				}
			}
			userProfileDetailsDto.setAvailableCommList(availableCommList);
			// Settings title
			userProfileDetailsDto.setTitle("Commodities");
			userProfileDetailsDto.setSelected("Selected Commodities");

		} else if (custFlag) {

			// With no selected sectors no customer lookup runs, and the available list is set
			// empty.
			List<SectorDto> sectorDtoList = userProfileDetailsDto.getSectorList();
			if ((sectorDtoList != null) && !sectorDtoList.isEmpty()) {
				List<String> sectorIdList = new ArrayList<>();
				if (!ServicesUtil.isEmpty(sectorDtoList)) {
					for (SectorDto sectorDto : sectorDtoList) {
						sectorIdList.add(sectorDto.getSectorId());
					}
				}

				// Every customer in the selected sectors is fetched, and the ones already selected
				// are filtered out by id.
				List<CustomerDto> customerDtoList = masterDataFacadeLocal.getCustomersBySectorIds(sectorIdList);
				if (!ServicesUtil.isEmpty(customerDtoList)) {
					for (CustomerDto customerDto : customerDtoList) {
						if (!idList.contains(customerDto.getCustomerId())) {
							availableCustList.add(customerDto);
						}
					}
				}
			}
			userProfileDetailsDto.setAvailableCustList(availableCustList);
			// Settings title
			userProfileDetailsDto.setTitle("Customers");
			userProfileDetailsDto.setSelected("Selected Customers");
		}

		return userProfileDetailsDto;
	}

	/**
	 * Reads the user's association data of the requested type. Any exception becomes a 500.
	 */
	@Override
	public ResponseDto getCustOrCommList(UserIdDto userIdDto) {
		MYLOGGER.info("Pricing | UserService | getCustOrCommList | Execution start input users : "
				+ userIdDto.toString());
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(
					userDao.getAssociationDataByUserIdAndAssociationType(userIdDto.getUserId(), userIdDto.getAssociationType()));
		} catch (Exception e) {
			MYLOGGER.error(
					"Pricing | UserService | getCustOrCommList | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UserService | getCustOrCommList | Execution end output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Returns the user details of every user in the given group. Any exception becomes a 500.
	 */
	@Override
	public ResponseDto getBusinessAdminDetails(String groupId) {
		MYLOGGER.info("Pricing | UserService | getBusinessAdminDetails | Execution start input group id : " + groupId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			responseDto.setData(userDao.getUserDetailsByGroupId(groupId));
		} catch (Exception e) {
			MYLOGGER.error(
					"Pricing | UserService | getBusinessAdminDetails | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UserService | getBusinessAdminDetails | Execution end output : "
				+ responseDto.toString());
		return responseDto;
	}

	/**
	 * Looks the user up by id through getUserDetails and converts the view without delete mode or
	 * task. A missing user gives a 500 with "No such user found", and faults give a 500 with their
	 * message.
	 */
	@Override
	public ResponseDto getUserProfileDetailsByUserName(String userId) {
		MYLOGGER.info("Pricing | UserService | getUserProfileDetailsByUserName | Execution start input user id : "
				+ userId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			UserDetailsDto userDetailsDto = getUserDetails(userId);
			if (userDetailsDto.getUserDto() == null) {
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(500);
				responseDto.setMessage("No such user found :" + userId);
			} else {
				responseDto.setData(convertUserDetailsToUserProfileDeatils(userDetailsDto, Boolean.FALSE));
			}
		} catch (NoResultFault | NonUniqueRecordFault | ExecutionFault | InvalidInputFault e) {
			MYLOGGER.error("Pricing | UserService | getUserProfileDetailsByUserName | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UserService | getUserProfileDetailsByUserName | Execution end output : "
				+ responseDto.toString());
		return responseDto;
	}

	/**
	 * Marks the given association ids as deleted within the user's active request. A null or zero
	 * count gives a 500 with the text in data. For example, [C1,C2] with both rows matched returns
	 * 2 and "Data updated successfully.". A missing user surfaces as a caught exception.
	 */
	@Override
	public ResponseDto removeAssociation(List<String> associations, String userId) {
		MYLOGGER.info("Pricing | UserService | removeAssociation | Execution start input Associations : "
				+ associations.toString() + " User : " + userId);
		ResponseDto responseDto = new ResponseDto();
		try {
			UserDto userDto = userDao.getUserByUserId(userId);
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			Integer id = userDao.updateDeletionFlagForAssociations(associations, userDto.getActiveRequestId());
			if ((id == null) || (id == 0)) {
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(500);
				responseDto.setData("Data updation failed.");
			} else {
				responseDto.setData("Data updated successfully.");
			}
		} catch (Exception e) {
			MYLOGGER.error("Pricing | UserService | removeAssociation | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UserService | removeAssociation | Execution start output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Revokes a user: the status becomes REVOKED, the rows of the active request are flagged
	 * deleted, the user is removed from the role's group and a revoke mail is sent. Input and
	 * lookup problems return status false with code 200, and faults return a 500.
	 */
	@Override
	public ResponseDto demolishUser(String userId) {
		MYLOGGER.info(
				"Pricing | UserService | demolishUser | Execution start input user id  : " + userId);
		ResponseDto responseDto = new ResponseDto();
		try {
			// A blank id returns before any DAO call.
			if (ServicesUtil.isEmpty(userId)) {
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(200);
				responseDto.setMessage("user id is mandatory for execution");
				return responseDto;
			}

			UserDto userDto = userDao.getUserByUserId(userId);
			if (ServicesUtil.isEmpty(userDto)) {
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(200);
				responseDto.setMessage("No such user found :" + userId);
				return responseDto;
			}

			// update status
			userDao.updateStatusByUserId(userId, "REVOKED");

			// update associations
			userProfileDao.updateDeletionFlagForAssociations(userDto.getActiveRequestId());
			// The role check comes after the status and row updates, so a user without a role is
			// still revoked in the database, but no group removal or mail happens, and the
			// response is status false.
			if (ServicesUtil.isEmpty(userDto.getRoleId())) {
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(200);
				responseDto.setMessage("No role found for user id :" + userId);
				return responseDto;
			}

			// remove role from SCP
			authorizationUtilServiceLocal.removeUserFromGroup(userDto.getId(), userDto.getRoleId());
			// send mail
			if (!ServicesUtil.isEmpty(userDto.getEmailId())) {
				MailRequestDto mailRequestDto = new MailRequestDto("", userDto.getEmailId(),
						"P360 User Profile has been Revoked", new NotificationMessage().generateRevokeAccessMessageBody(),
						"", "");
				emailSenderUtil.triggerMail(mailRequestDto);
			}

		} catch (ExecutionFault | InvalidInputFault | NoResultFault | IOException | JSONException | NamingException e) {
			MYLOGGER.error("Pricing | UserService | demolishUser | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
			return responseDto;
		}
		responseDto.setStatus(Boolean.TRUE);
		responseDto.setStatusCode(200);
		MYLOGGER.info(
				"Pricing | UserService | demolishUser | Execution end output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * The first list element is the access type and the second is the group. An empty or null list
	 * gives an empty UserGroupRolesUiDto, still with status true.
	 */
	@Override
	public ResponseDto getUserGroupAssociation(String moduleName, String userId) {
		MYLOGGER.info("Pricing | UserService | getUserGroupAssociation | Execution start input : Module Name  : "
				+ moduleName + " userId : " + userId);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			List<String> list = userGroupRolesAssociationDao.getAccessRolesByModuleAndUserId(moduleName, userId);
			if ((null != list) && (list.size() != 0)) {
				UserGroupRolesUiDto userGroupRolesUiDto = new UserGroupRolesUiDto();
				userGroupRolesUiDto.setAccessType(list.get(0));
				userGroupRolesUiDto.setGroup(list.get(1));
				responseDto.setData(userGroupRolesUiDto);
			} else {
				UserGroupRolesUiDto userGroupRolesUiDto = new UserGroupRolesUiDto();
				responseDto.setData(userGroupRolesUiDto);
			}

		} catch (Exception e) {
			MYLOGGER.error(
					"Pricing | UserService | getUserGroupAssociation | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UserService | getUserGroupAssociation | Execution end output : "
				+ responseDto.toString());
		return responseDto;
	}

	// #HELPERS

	public UserDetailsDto getUserDetails(String userId) {
		// Does not let the DAO faults out: a missing user leaves userDto null for callers to test,
		// and missing rows leave the profile list unset while the user is still returned. It is
		// public but not part of the overridden interface methods.
		MYLOGGER.info("Pricing | UserService | getUserDetails : Execution start input : " + userId);
		UserDetailsDto userDetailsDto = new UserDetailsDto();
		UserDto userDto = null;
		try {
			// fetches the user details using user id
			userDto = userDao.getUserByUserId(userId);
			userDetailsDto.setUserDto(userDto);
		} catch (ExecutionFault | InvalidInputFault | NoResultFault e) {
			MYLOGGER.error("Pricing | UserService | getUserDetails | getUserByUserId | " + userId
					+ " | Error : " + e.getMessage());
		}

		try {
			// Rows are read only for a found user, by that user's active request id.
			if (!ServicesUtil.isEmpty(userDto)) {
				List<UserProfileDto> userProfileDtoList = userProfileDao.getUserProfileByRequestId(userDto.getActiveRequestId());
				userDetailsDto.setUserProfileDtoList(userProfileDtoList);
			}
		} catch (NoResultFault e) {
			MYLOGGER.error("Pricing | UserService | getUserDetails | getUserProfileByRequestId | "
					+ userId + " | Error : " + e.getMessage());
		}
		MYLOGGER.info(
				"Pricing | UserService | getUserDetails : Execution end output : " + userDetailsDto.toString());
		return userDetailsDto;
	}

	/**
	 * Puts the commodity list for a group and division, fetched with the "F" filter, into an
	 * AdditionalDataWithList with fixed UI labels.
	 */
	@Override
	public ResponseDto getAllCommodities(String group, String divisionId) {
		MYLOGGER.info("Pricing | UserService | getAllCommodities : Execution start input : group:" + group
				+ "divisionId: " + divisionId);
		ResponseDto responseDto = new ResponseDto();
		AdditionalDataWithList additionalDataWithList = new AdditionalDataWithList();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			additionalDataWithList.setHeader("Commodity List");
			additionalDataWithList.setTitle("Commodity");
			additionalDataWithList.setSelected("Selected Commodity");
			additionalDataWithList.setList(
					commodityDetailsFacadeLocal.getAllCommodities(group, divisionId, "F"));
			responseDto.setData(additionalDataWithList);

		} catch (Exception e) {
			MYLOGGER.error("Pricing | UserService | getAllCommodities : " + "Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UserService | getAllCommodities : " + "Execution end ouput : " + responseDto);
		return responseDto;
	}

	/**
	 * Links the submitted rows into a hierarchy for the roles listed here and leaves other roles
	 * unchanged. DIV becomes level 1, SEC becomes level 2 under the division, CUST becomes level 3
	 * under its master-data sector for customer roles, and COMM becomes level 2 under the division
	 * for dcm. For example, scdm with D1, S1 and C9, where C9 is in sector S5, gives D1 at level
	 * 1, S1 at level 2 under D1, and C9 at level 3 under S5.
	 */
	private UserProfileDetailsUiDto addHeirarchyToAssociations(UserProfileDetailsUiDto userProfileDetailsDto) {
		MYLOGGER.info("Pricing | UserService | addHeirarchyToAssociations : Execution start input : "
				+ userProfileDetailsDto.toString());
		String groupId = userProfileDetailsDto.getUserDto().getRoleId();
		if (groupId.equals("scdm") || groupId.equals("scdm_lead")
				|| groupId.equals("pricing_manager")
				|| groupId.equals("dcm_lead")
				|| groupId.equals("division_admin")
				|| groupId.equals("division_lead") || groupId.equals("dcm")) {
			List<String> customerIdList = new ArrayList<>();
			// The last DIV row wins. With no DIV row the parents below are set to "".
			String divisionId = "";
			Map<String, String> customerSectorMap = new HashMap<>();
			for (UserProfileDto userProfileDto : userProfileDetailsDto.getUserProfileDtoList()) {
				if (userProfileDto.getAssociationType().equals("CUST")) {
					customerIdList.add(userProfileDto.getAssociationId());
				} else if (userProfileDto.getAssociationType().equals("DIV")) {
					divisionId = userProfileDto.getAssociationId();
					userProfileDto.setLevel(1);
				}
			}
			if ((groupId.equals("scdm") || groupId.equals("scdm_lead")
					|| groupId.equals("pricing_manager")) && !ServicesUtil.isEmpty(customerIdList)) {
				// The sector of each customer comes from master data, not from the sectors the
				// user picked. A customer missing from master data gets a null parent through
				// map.get.
				List<CustomerDto> customerDtoList = customerDetailsFacadeLocal.getCustomerListByCustomerIds(customerIdList, null);
				for (CustomerDto customerDto : customerDtoList) {
					customerSectorMap.put(customerDto.getCustomerId(), customerDto.getSectorId());
				}
			}
			// For dcm only COMM rows are linked. SEC and CUST rows keep whatever parent and level
			// they already had.
			if (groupId.equals("dcm")) {
				for (UserProfileDto userProfileDto : userProfileDetailsDto.getUserProfileDtoList()) {
					if (userProfileDto.getAssociationType().equals("COMM")) {
						userProfileDto.setParentAssociationId(divisionId);
						userProfileDto.setLevel(2);
					}
				}
			} else {
				if (groupId.equals("scdm") || groupId.equals("scdm_lead")
						|| groupId.equals("pricing_manager")) {
					for (UserProfileDto userProfileDto : userProfileDetailsDto.getUserProfileDtoList()) {
						if (userProfileDto.getAssociationType().equals("CUST")) {
							userProfileDto.setParentAssociationId(customerSectorMap.get(userProfileDto.getAssociationId()));
							userProfileDto.setLevel(3);
						} else if (userProfileDto.getAssociationType().equals("SEC")) {
							userProfileDto.setParentAssociationId(divisionId);
							userProfileDto.setLevel(2);
						}
					}
				} else {
					// dcm_lead, division_admin and division_lead link only their SEC rows to the
					// division.
					for (UserProfileDto userProfileDto : userProfileDetailsDto.getUserProfileDtoList()) {
						if (userProfileDto.getAssociationType().equals("SEC")) {
							userProfileDto.setParentAssociationId(divisionId);
							userProfileDto.setLevel(2);
						}
					}
				}
			}
		}
		MYLOGGER.info("Pricing | UserService | addHeirarchyToAssociations : Execution end output : "
				+ userProfileDetailsDto.toString());
		return userProfileDetailsDto;
	}

	/**
	 * Maps the role to an association type and an approver group: scdm, dcm_lead and
	 * pricing_manager go to SEC and scdm_lead, gcm to COMM and gcm_lead, dcm to DIV and dcm_lead,
	 * and division_admin to DIV and scdm_lead. The requester id is passed to each lookup. Each row
	 * is [userId, email].
	 */
	private List<Object[]> determineApprovers(UserProfileDetailsUiDto userProfileDetailsDto) {

		MYLOGGER.info("Pricing | UserService | determineApprovers | Execution started Input : "
				+ userProfileDetailsDto.toString());
		List<String> commodityIdList = new ArrayList<>();
		List<String> sectorIdList = new ArrayList<>();
		List<String> divisionList = new ArrayList<>();
		String groupId = userProfileDetailsDto.getUserDto().getRoleId();
		String userId = userProfileDetailsDto.getUserDto().getId();

		for (UserProfileDto userProfileDto : userProfileDetailsDto.getUserProfileDtoList()) {
			if (userProfileDto.getAssociationType().equals("SEC")) {
				sectorIdList.add(userProfileDto.getAssociationId());
			} else if (userProfileDto.getAssociationType().equals("COMM")) {
				commodityIdList.add(userProfileDto.getAssociationId());
			} else if (userProfileDto.getAssociationType().equals("DIV")) {
				divisionList.add(userProfileDto.getAssociationId());
			}
		}

		// Other roles, and roles with no ids of the needed type, keep this empty list, so only
		// business admins approve them.
		List<Object[]> approverArray = new ArrayList<>();
		if (groupId.equals("scdm") || groupId.equals("dcm_lead")
				|| groupId.equals("pricing_manager")) {
			// If scdm requesting for sector getting sector wise scdm lead
			if (!ServicesUtil.isEmpty(sectorIdList)) {
				approverArray = userDao.getUserIdAndEmailIdByAssociation(sectorIdList, userId,
						"SEC", "scdm_lead");
			}
		} else if (groupId.equals("gcm")) {
			// if gcm requesting for commodity getting commodity wise gcm lead
			if (!ServicesUtil.isEmpty(commodityIdList)) {
				approverArray = userDao.getUserIdAndEmailIdByAssociation(commodityIdList, userId,
						"COMM", "gcm_lead");
			}
		} else if (groupId.equals("dcm")) {
			if (!ServicesUtil.isEmpty(divisionList)) {
				approverArray = userDao.getUserIdAndEmailIdByAssociation(divisionList, userId,
						"DIV", "dcm_lead");
			}
		} else if (groupId.equals("division_admin")) {
			if (!ServicesUtil.isEmpty(divisionList)) {
				approverArray = userDao.getUserIdAndEmailIdByAssociation(divisionList, userId,
						"DIV", "scdm_lead");
			}
		}
		// Business admins are added after the role-based approvers, so they come last in the task
		// owner and mail order.
		List<Object[]> bussinessAdminArray = userDao.getUserIdAndEmailIdByGroupId("business_admin");
		approverArray.addAll(bussinessAdminArray);
		MYLOGGER.info("Pricing | UserService | determineApprovers | Execution End output :"
				+ approverArray.toString());
		return approverArray;
	}

	/**
	 * True only when the stored rows of the active request and the submitted rows have the same
	 * count, and every submitted row equals some stored row under UserProfileDto.equals. Order
	 * does not matter: [A,B] against [B,A] gives true, while [A,B] against [A,C] stops at B and
	 * gives false.
	 */
	private Boolean validateForSimilarUserProfile(UserProfileDetailsUiDto userProfileDetailsDto, String activeRequestId) {

		MYLOGGER.info("Pricing | UserService | validateForSimilarUserProfile | Execution start Input : "
				+ userProfileDetailsDto.toString());

		Boolean isSameUserProfile = Boolean.FALSE;
		Boolean matchFlag = Boolean.FALSE;
		int i = 0;
		List<UserProfileDto> currentUserProfileList = null;

		try {
			currentUserProfileList = userProfileDao.getUserProfileByRequestId(activeRequestId);
		} catch (NoResultFault e) {
			// no current profile, so the request is not a duplicate
			return isSameUserProfile;
		}

		// A different count skips the comparison and returns false.
		if (currentUserProfileList.size() == userProfileDetailsDto.getUserProfileDtoList().size()) {

			for (UserProfileDto userProfileDto : userProfileDetailsDto.getUserProfileDtoList()) {
				i++;
				matchFlag = Boolean.FALSE;
				for (UserProfileDto currentUserProfileDto : currentUserProfileList) {
					if (userProfileDto.equals(currentUserProfileDto)) {
						matchFlag = Boolean.TRUE;
						break;
					}
				}
				if (!matchFlag) {
					break;
				}
				// i reaches the list size only when every earlier row matched, because a mismatch
				// breaks out first.
				if (i == userProfileDetailsDto.getUserProfileDtoList().size()) {
					if (matchFlag) {
						isSameUserProfile = Boolean.TRUE;
					}
				}
			}
		}
		MYLOGGER.info("Pricing | UserService | validateForSimilarUserProfile | Execution start Output : "
				+ isSameUserProfile);
		return isSameUserProfile;
	}

	/**
	 * Sends one auto-approved mail request to the given address, with the body built by
	 * NotificationMessage.
	 */
	private void sendAutoApprovedMail(String userId, String reciepients) {
		MailRequestDto mailRequestDto = new MailRequestDto("", reciepients,
				"P360 User Profile Request is Auto Approved", new NotificationMessage().generateAutoApprovedMessageBody(),
				"", "");
		emailSenderUtil.triggerMail(mailRequestDto);
	}

	/**
	 * Works in one of two modes. With a null map it removes one user from the group found for that
	 * user. With a map it makes one batch removal per group entry. Faults become a 500 in the
	 * returned response.
	 */
	private ResponseDto revokeUserAccess(String userId, Map<String, List<String>> groupUserMap) {
		MYLOGGER.info("Pricing | UserService | revokeUserAccess | Execution start input userid : " + userId
				+ " GroupUserMap : " + groupUserMap);
		ResponseDto responseDto = new ResponseDto();
		try {
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			// Use either user id or group user map as input
			if (groupUserMap == null) {
				// The group is looked up from the stored user, so the user must still have a group
				// row when this runs.
				GroupDto groupDto = userDao.getGroupByUserId(userId);
				String groupId = groupDto.getGroupId();
				authorizationUtilServiceLocal.removeUserFromGroup(userId, groupId);
			} else {
				Set<Map.Entry<String, List<String>>> entrySet = groupUserMap.entrySet();
				for (Map.Entry<String, List<String>> entry : entrySet) {
					// Each map key is a group id and its value is the list of users to remove from
					// that group.
					authorizationUtilServiceLocal.removeMultipleUserFromGroup(entry.getValue(), entry.getKey());
				}
			}

		} catch (NoResultFault | NonUniqueRecordFault | IOException | JSONException | NamingException e) {
			MYLOGGER.error("Pricing | UserService | revokeUserAccess | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | UserService | revokeUserAccess | Execution end output  : " + responseDto.toString());
		return responseDto;

	}

	/**
	 * Passes the DAO result and its faults straight through.
	 */
	@Override
	public GroupDto getGroupByUserId(String userId) throws NoResultFault, NonUniqueRecordFault {
		return userDao.getGroupByUserId(userId);
	}

	@Override
	public Map<String, Object[]> getDivisionLead(List<String> divisionId) {
		return userDao.getDivisionLeadByDivisionId(divisionId);
	}

	@Override
	public List<String> getDivisionIdByUserId(String userId) {
		return userDao.getDivisionIdByUserId(userId);
	}

	/**
	 * A NoResultException from the DAO still reaches the caller, but it does not mark the
	 * transaction for rollback.
	 */
	@Override
	@Transactional(noRollbackFor = NoResultException.class)
	public String getUserstatus(String userId) {
		return userDao.getUserStatus(userId);
	}

	/**
	 * Checks a user's stored associations against current master data. For customer roles it
	 * reports sectors moved to another division or removed, and customers moved out of the
	 * selected sectors or removed. For dcm, gcm and gcm_lead it reports removed commodities. Every
	 * outcome, including failures, uses code 200, and status true means nothing changed.
	 */
	@Override
	public ResponseDto validateAssociations(String userId) {
		MYLOGGER.info("Pricing | UserService | validateAssociations | Execution start input user Id : " + userId);
		ResponseDto responseDto = new ResponseDto();
		List<ValidateAssociationsUidto> validateAssociationsUidtoList = new ArrayList<>();

		List<String> customerIdList = new ArrayList<>();
		List<String> commIdList = new ArrayList<>();
		List<String> sectorIdList = new ArrayList<>();
		String divisionId = "";
		responseDto.setMessage("Validation Success");
		responseDto.setStatus(Boolean.TRUE);
		responseDto.setStatusCode(200);

		UserDto userDto = null;
		try {
			// Any lookup fault is only logged. userDto stays null and the response says the user
			// does not exist.
			userDto = userDao.getUserByIdWithStatelessSession(userId);
		} catch (ExecutionFault | InvalidInputFault | NoResultFault | NonUniqueRecordFault e) {
			MYLOGGER.error("Pricing | UserService | validateAssociations | Exception : " + e.getMessage());
		}

		if (userDto != null) {
			String roleId = userDto.getRoleId();
			// fetch associated ids
			List<UserProfileDto> userProfileDtoList = null;
			try {
				userProfileDtoList = userProfileDao.getUserProfileByRequestId(userDto.getActiveRequestId());
			} catch (NoResultFault e) {
				MYLOGGER.error("Pricing | UserService | validateAssociations | Exception : " + e.getMessage());
			}
			if (!ServicesUtil.isEmpty(userProfileDtoList)) {
				for (UserProfileDto userProfileDto : userProfileDtoList) {
					if (userProfileDto.getAssociationType().equals("SEC")) {
						sectorIdList.add(userProfileDto.getAssociationId());
					} else if (userProfileDto.getAssociationType().equals("CUST")) {
						customerIdList.add(userProfileDto.getAssociationId());
					} else if (userProfileDto.getAssociationType().equals("DIV")) {
						divisionId = userProfileDto.getAssociationId();
					} else if (userProfileDto.getAssociationType().equals("COMM")) {
						commIdList.add(userProfileDto.getAssociationId());
					}
				}
				// The role comparison ignores case, and every role other than these three takes
				// the sector and customer check.
				if (!roleId.equalsIgnoreCase("dcm")
						&& !roleId.equalsIgnoreCase("gcm")
						&& !roleId.equalsIgnoreCase("gcm_lead")) {
					// Validating sector and customer associations

					// fetch all customers based on customer ids

					List<CustomerDto> customerDtoList;
					// With customer ids, the list holds the selected customers plus every customer
					// under the selected sectors. Without them, it holds only the sector
					// customers, all fetched with "F".
					if (!ServicesUtil.isEmpty(customerIdList)) {
						customerDtoList = customerDetailsFacadeLocal.getCustomerListByCustomerIds(customerIdList, "F");
						// fetch all customers under selected sectors
						List<CustomerDto> secCustomerDtoList = customerDetailsFacadeLocal.getSecorListBySectorIds(sectorIdList, "F");
						customerDtoList.addAll(secCustomerDtoList);
					} else {
						// fetch all customers under selected sector
						customerDtoList = customerDetailsFacadeLocal.getSecorListBySectorIds(sectorIdList, "F");
					}

					// Creating sectorMap, customerMap, sector name map and
					// division name map based on existing values
					// sector id to division id
					Map<String, String> sectorMap = new HashMap<>();
					// customer id to sector id
					Map<String, String> customerMap = new HashMap<>();
					Map<String, String> sectorNameMap = new HashMap<>();
					Map<String, String> divisionNameMap = new HashMap<>();
					Map<String, String> customerNameMap = new HashMap<>();
					Map<String, String> removedCustNameMap = null;
					Map<String, String> removedSecNameMap = null;

					// fetching values from customer list based on input ids
					if (!ServicesUtil.isEmpty(customerIdList)) {
						// The first customer seen for a sector fills the sector's division and
						// name and the division's name. Customers with a null id add only sector
						// data.
						for (CustomerDto customerDto : customerDtoList) {
							if (!sectorMap.containsKey(customerDto.getSectorId())) {
								sectorMap.put(customerDto.getSectorId(), customerDto.getDivisionId());
								sectorNameMap.put(customerDto.getSectorId(), customerDto.getSectorName());
								divisionNameMap.put(customerDto.getDivisionId(), customerDto.getDivisionName());
							}
							if (customerDto.getCustomerId() != null) {
								customerMap.put(customerDto.getCustomerId(), customerDto.getSectorId());
								customerNameMap.put(customerDto.getCustomerId(), customerDto.getCustomerName());
							}
						}
					} else {
						// fetching values from sector list based on input ids
						for (CustomerDto customerDto : customerDtoList) {
							if (!sectorMap.containsKey(customerDto.getSectorId())) {
								sectorMap.put(customerDto.getSectorId(), customerDto.getDivisionId());
								sectorNameMap.put(customerDto.getSectorId(), customerDto.getSectorName());
								divisionNameMap.put(customerDto.getDivisionId(), customerDto.getDivisionName());
							}
						}
					}

					List<Map<String, String>> secChangesList = new ArrayList<>();
					List<Map<String, String>> custChangesList = new ArrayList<>();
					// comparing divison and sector using secotor list
					for (String sectorId : sectorIdList) {
						String division = sectorMap.get(sectorId);
						if (division != null) {
							// sector is available in our system
							if (!divisionId.equals(division)) {
								// sector is changed to another division
								Map<String, String> secChangeMap = new HashMap<>();
								secChangeMap.put("key", sectorNameMap.get(sectorId));
								secChangeMap.put("value", sectorNameMap.get(sectorId) + " is moved to "
										+ divisionNameMap.get(sectorMap.get(sectorId)));
								secChangesList.add(secChangeMap);
							}
						} else {
							// sector is removed from our system
							// we are fetching data who are removed
							if (removedSecNameMap == null) {
								removedSecNameMap = new HashMap<>();
								List<CustomerDto> removedcustomerDtoList = customerDetailsFacadeLocal
										.getSecorListBySectorIds(sectorIdList, "T");
								for (CustomerDto removedCusDto : removedcustomerDtoList) {
									removedSecNameMap.put(removedCusDto.getSectorId(), removedCusDto.getSectorName());
								}
							}
							Map<String, String> secChangeMap = new HashMap<>();
							secChangeMap.put("key", removedSecNameMap.get(sectorId));
							secChangeMap.put("value", removedSecNameMap.get(sectorId) + " is removed");
							secChangesList.add(secChangeMap);
						}
					}

					// comparing divison and sector using customer list,
					// only when the input contains customer ids
					if (!ServicesUtil.isEmpty(customerIdList)) {

						// A customer is reported as moved when its current sector is not among the
						// stored sectors, and as removed when no "F" record for it came back.
						for (String custId : customerIdList) {
							String sector = customerMap.get(custId);
							if (sector != null) {
								// customer is available in our system
								if (!sectorIdList.contains(sector)) {
									// customer is moved to another sector
									Map<String, String> custChangeMap = new HashMap<>();
									custChangeMap.put("key", customerNameMap.get(custId));
									custChangeMap.put("value",
											customerNameMap.get(custId) + " is moved to " + sectorNameMap.get(sector));
									custChangesList.add(custChangeMap);
								}
							} else {
								// customer is removed from our system
								// we are fetching data who are removed
								if (removedCustNameMap == null) {
									removedCustNameMap = new HashMap<>();
									List<CustomerDto> removedcustomerDtoList = customerDetailsFacadeLocal
											.getCustomerListByCustomerIds(customerIdList, "T");
									for (CustomerDto removedCusDto : removedcustomerDtoList) {
										removedCustNameMap.put(removedCusDto.getCustomerId(),
												removedCusDto.getCustomerName());
									}
								}
								Map<String, String> custChangeMap = new HashMap<>();
								custChangeMap.put("key", removedCustNameMap.get(custId));
								custChangeMap.put("value", removedCustNameMap.get(custId) + " is removed");
								custChangesList.add(custChangeMap);
							}
						}

					}

					if (!ServicesUtil.isEmpty(secChangesList)) {
						ValidateAssociationsUidto validateAssociationsUidto = new ValidateAssociationsUidto();
						validateAssociationsUidto.setAssociationType("Sectors");
						validateAssociationsUidto.setChangedValues(secChangesList);
						validateAssociationsUidtoList.add(validateAssociationsUidto);
					}
					if (!ServicesUtil.isEmpty(custChangesList)) {
						ValidateAssociationsUidto validateAssociationsUidto = new ValidateAssociationsUidto();
						validateAssociationsUidto.setAssociationType("Customers");
						validateAssociationsUidto.setChangedValues(custChangesList);
						validateAssociationsUidtoList.add(validateAssociationsUidto);
					}
				} else {
					// validating for commodities
					if (!ServicesUtil.isEmpty(commIdList)) {
						List<CommodityDto> commodityDtoList = commodityDetailsFacadeLocal
								.getCommodityListByCommodityId(commIdList, "F");
						if (!ServicesUtil.isEmpty(commodityDtoList)) {
							// checking whether each commodity still exists
							List<String> activeCommIdList = new ArrayList<>();
							commodityDtoList.forEach(c -> activeCommIdList.add(c.getCommodityId()));
							List<Map<String, String>> commChangesList = new ArrayList<>();
							for (String commodityId : commIdList) {
								if (!activeCommIdList.contains(commodityId)) {
									Map<String, String> changeMap = new HashMap<>();
									changeMap.put("key", commodityId);
									changeMap.put("value", commodityId + " is removed");
									commChangesList.add(changeMap);
								}
							}
							if (!commChangesList.isEmpty()) {
								// commodities changes found
								ValidateAssociationsUidto validateAssociationsUidto = new ValidateAssociationsUidto();
								validateAssociationsUidto.setAssociationType("Commodities");
								validateAssociationsUidto.setChangedValues(commChangesList);
								validateAssociationsUidtoList.add(validateAssociationsUidto);
							}
						}
					}
				}
				// Any reported change gives status false, code 200, "Validation Fail" and the
				// grouped changes as data.
				if (!validateAssociationsUidtoList.isEmpty()) {
					responseDto.setStatus(Boolean.FALSE);
					responseDto.setStatusCode(200);
					responseDto.setMessage("Validation Fail");
					responseDto.setData(validateAssociationsUidtoList);
				}
			} else {
				// A user with no rows in the active request gets status false with this message.
				responseDto.setMessage("Requested user do not have associations");
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(200);
			}
		} else {
			responseDto.setMessage("Requested user is not exists in system");
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(200);
		}
		MYLOGGER.info(
				"Pricing | UserService | validateAssociations | Execution end output: " + responseDto);
		return responseDto;
	}

	@Override
	public Map<String, Object[]> getSectorLead(List<String> sectorIdList) {

		// Passes the sector ids straight to the DAO and returns its map unchanged.
		return userDao.getSectorLeadBySectorId(sectorIdList);
	}

	@Override
	public UserDto getUserDetailsByUserId(String userId) throws ExecutionFault, InvalidInputFault, NoResultFault, NonUniqueRecordFault {
		// Uses the same stateless-session lookup as saveUserProfile and lets its faults through.
		return userDao.getUserByIdWithStatelessSession(userId);
	}

	@Override
	public Map<String, Object[]> getScdmForCustomer(List<String> customerIdList) {
		return userDao.getScdmForCustomer(customerIdList);
	}

	/**
	 * Returns null when the DAO throws NoResultException. Other exceptions reach the caller.
	 */
	@Override
	public Object[] getNameByUserId(String userId) {
		Object[] objectArray = null;
		try {
			objectArray = userDao.getNameByUserId(userId);
		} catch (NoResultException e) {
			MYLOGGER.error("UserProfileFacade | getNameByUserId | Error : " + e.getMessage());
		}
		return objectArray;
	}

	/**
	 * Joins the customer's owner emails with every business admin email. With no owners only the
	 * business admins are joined, and null comes back when neither list has entries. For example,
	 * owners [a] and admins [b,c] give "a,b,c".
	 */
	@Override
	public String getOwnerEmailsOfCustomer(String customerId) {
		String commaSeperatedString = null;
		List<String> emails = userDao.getOwnersForCustomer(customerId);
		if (ServicesUtil.isEmpty(emails) || !(emails.size() > 0)) {
			emails = userDao.getBusinessAdmins();
		}else {
			List<String> businessAdmins = userDao.getBusinessAdmins();
			if(!ServicesUtil.isEmpty(businessAdmins) && emails.size() >0) {
				emails.addAll(businessAdmins);
			}
		}
		if (!ServicesUtil.isEmpty(emails) && emails.size() > 0) {
			commaSeperatedString = String.join(",", emails);
		}
		return commaSeperatedString;
	}

	@Override
	public Map<String, String> getUserNameByUserId(List<String> userIdList) {
		// Passes the id list straight to the DAO and returns its map unchanged.
		return userDao.getUserNameByUserId(userIdList);
	}
}
