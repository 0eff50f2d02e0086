/*
 * Integration tests for the user-profile facade, run against the database through JdbcTemplate,
 * with workflow instances and tasks, granted groups and sent mails read back from the STAND_INS
 * recorders of PricingTestBase. The per-class lifecycle lets one non-static @BeforeAll method
 * insert the shared master data and approvers a single time. Each test then adds its own users
 * with user(), drives the facade through submit(), approval() and the facade's other calls, and
 * checks the resulting rows, workflow records, groups and mails. All tests write into the same
 * tables, so each one uses user ids of its own. The scheduler tests run the queued jobs directly,
 * so those jobs see the users of every test that has already run.
 */
package com.ixbenor.pricing.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.stream.Collectors;

import javax.mail.internet.MimeMessage;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

import com.ixbenor.pricing.PricingTestBase;
import com.ixbenor.pricing.master.dto.CommodityDto;
import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.services.helpers.AdditionalDataWithList;
import com.ixbenor.pricing.services.helpers.UserProfileDetailsDto;
import com.ixbenor.pricing.uidto.ValidateAssociationsUidto;
import com.ixbenor.pricing.userprofile.dto.AreaDto;
import com.ixbenor.pricing.userprofile.dto.GroupDto;
import com.ixbenor.pricing.userprofile.dto.LevelDto;
import com.ixbenor.pricing.userprofile.dto.RoleDto;
import com.ixbenor.pricing.userprofile.dto.UserDto;
import com.ixbenor.pricing.userprofile.dto.UserProfileDto;
import com.ixbenor.pricing.userprofile.helpers.ApproverUiDto;
import com.ixbenor.pricing.userprofile.helpers.BusinessAdminDetailsDto;
import com.ixbenor.pricing.userprofile.helpers.TaskDetailsDto;
import com.ixbenor.pricing.userprofile.helpers.UserGroupRolesUiDto;
import com.ixbenor.pricing.userprofile.helpers.UserIdDto;
import com.ixbenor.pricing.userprofile.helpers.UserProfileDetailsUiDto;

/**
 * User profiles on the started program: master data (division UPD1 > sector UPS1 > customers UPC1, UPC2; division
 * UPD2 > UPS2 > UPC3; commodities UPCOMM1 of GCM and UPCOMM2 of DCM at plant UPP1) and approvers are inserted once,
 * each test adds the users it needs. Users are "up_*" with mail "&lt;id&gt;@up.test", names F_&lt;id&gt; L_&lt;id&gt;.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class UserProfileFacadeTest extends PricingTestBase {

	/**
	 * The facade under test; each test calls it and then checks what it returned or wrote.
	 */
	@Autowired
	private UserProfileFacadeLocal facade;

	/**
	 * Used both to seed rows that the facade only reads and to read back the rows the facade
	 * writes.
	 */
	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * Gives access to the executor queue, so fireScheduledJobs() can run the jobs without waiting
	 * for their triggers.
	 */
	@Autowired
	private ThreadPoolTaskScheduler taskScheduler;

	/**
	 * PER_CLASS is what allows this method to be non-static. The approvers cover each route a
	 * request can take: up_sl leads sector UPS1 and customer UPC1, up_gl leads commodity UPCOMM1,
	 * up_dl leads division UPD1, up_dcl leads division UPD2, and up_admin is a business admin.
	 */
	@BeforeAll
	void masterDataAndApprovers() {
		// UPC1 and UPC2 share sector UPS1, so a user who selects only UPC1 later sees UPC2 as
		// available. UPC3 sits alone under UPS2 and UPD2.
		hierarchy(600001, "UPPC1", "UPD1", "UPS1", "UPC1");
		hierarchy(600002, "UPPC1", "UPD1", "UPS1", "UPC2");
		hierarchy(600003, "UPPC2", "UPD2", "UPS2", "UPC3");
		// Both products are at plant UPP1, which is why UPP1 appears among the site areas. The
		// owner value is the group that a commodity list is filtered by.
		product("UPJPN1", "UPCOMM1", 600001, "GCM");
		product("UPJPN2", "UPCOMM2", 600002, "DCM");
		// Active for 400 days, past the 365-day expiry age, so the expiry test can show that
		// business admins are not expired.
		user("up_admin", "business_admin", "ACTIVE", 400);
		// The third part of an association names its parent: sector UPS1 under UPD1, customer UPC1
		// under UPS1.
		user("up_sl", "scdm_lead", "ACTIVE", 1, "SEC:UPS1:UPD1", "CUST:UPC1:UPS1");
		user("up_gl", "gcm_lead", "ACTIVE", 1, "COMM:UPCOMM1");
		user("up_dl", "division_lead", "ACTIVE", 1, "DIV:UPD1");
		user("up_dcl", "dcm_lead", "ACTIVE", 1, "DIV:UPD2");
	}

	@Test
	void requestFormListsComeFromTheConfigurationAndTheMasterData() {
		// The expected list is in name order, so index 8 is the last entry, "SCDM Lead".
		List<RoleDto> groups = data(facade.getAllGroups());
		List<String> groupNames = groups.stream().map(RoleDto::getRoleName).collect(Collectors.toList());
		assertEquals(Arrays.asList("DCM", "DCM Lead", "Division Admin", "Division Lead", "GCM", "GCM Lead",
				"Pricing Manager", "SCDM", "SCDM Lead"), groupNames);
		assertEquals("scdm_lead", groups.get(8).getRoleId());

		List<LevelDto> levels = data(facade.getAllLevels());
		assertEquals("region,site", levels.stream().map(LevelDto::getId).collect(Collectors.joining(",")));

		List<AreaDto> regions = data(facade.getAreasForLevel("region"));
		assertEquals("APAC,Americas,EMEA", regions.stream().map(AreaDto::getName).collect(Collectors.joining(",")));
		// Areas carry their level, and that level's name is upper case, unlike the level id passed
		// in.
		assertEquals("REGION", regions.get(0).getLevelDto().getName());
		List<AreaDto> sites = data(facade.getAreasForLevel("site"));
		assertTrue(sites.stream().anyMatch(a -> a.getId().equals("UPP1") && a.getLevelDto().getName().equals("SITE")));

		// A null division still filters by owner group: GCM gets UPCOMM1 and not the DCM-owned
		// UPCOMM2.
		AdditionalDataWithList gcm = data(facade.getAllCommodities("GCM", null));
		List<String> gcmIds = ids(gcm.getList());
		assertTrue(gcmIds.contains("UPCOMM1") && !gcmIds.contains("UPCOMM2"));
		// With division UPD1 as well, the DCM list holds exactly UPCOMM2, and the result carries
		// the header shown to the user.
		AdditionalDataWithList dcm = data(facade.getAllCommodities("DCM", "UPD1"));
		assertEquals(Arrays.asList("UPCOMM2"), ids(dcm.getList()));
		assertEquals("Commodity List", dcm.getHeader());
	}

	@Test
	void aSubmittedRequestStoresTheUserAndStartsAWorkflowForTheApprovers() {
		// The request sends only types and ids. The stored rows gain a parent and a level from the
		// facade: DIV gets level 1 and no parent, SEC gets level 2 under UPD1, CUST gets level 3
		// under UPS1.
		ResponseDto response = submit("up_req1", "scdm", "DIV:UPD1", "SEC:UPS1", "CUST:UPC1");
		assertTrue(response.isStatus(), response.getMessage());

		Map<String, Object> user = jdbc.queryForMap("SELECT * FROM UP_USERS WHERE USER_ID = 'up_req1'");
		// A submitted user stays INACTIVE and has no activation time until a later activateUser
		// call.
		assertEquals("INACTIVE", user.get("STATUS"));
		assertEquals("scdm", user.get("GROUP_ID"));
		assertNull(user.get("ACTIVATED_AT"));
		String requestId = (String) user.get("ACTIVE_REQUEST_ID");
		// ORDER BY 1 sorts the joined strings, so the rows come back as CUST, DIV, SEC whatever
		// order they were inserted in. COALESCE makes the missing parent print as 'null'.
		assertEquals(Arrays.asList("CUST UPC1 UPS1 3", "DIV UPD1 null 1", "SEC UPS1 UPD1 2"), jdbc.queryForList(
				"SELECT CONCAT_WS(' ', ASSOCIATION_TYPE, ASSOCIATION_ID, COALESCE(PARENT_ASSOCIATION_ID, 'null'), LEVEL)"
						+ " FROM UP_USER_ASSOCIATIONS WHERE REQUEST_ID = ? AND DELETION_FLAG = FALSE ORDER BY 1",
				String.class, requestId));

		// The workflow subject is the requested group. The context carries the approver list and
		// the inbox link that the approval mail needs.
		JSONObject instance = instanceOf("up_req1");
		JSONObject context = instance.getJSONObject("context");
		assertEquals("scdm", instance.getString("subject"));
		// the sector's lead first, then every business admin
		assertTrue(context.getString("approversIds").startsWith("up_sl,"));
		// The mail list follows the same order as the id list.
		assertTrue(context.getString("approversMails").startsWith("up_sl@up.test,"));
		assertTrue(context.getString("approversIds").contains("up_admin"));
		assertEquals("http://localhost:8080/#/approverInbox", context.getString("inboxUrl"));
		// The instance id is stored in UP_WORKFLOWS under the request id, with the user id as
		// business key.
		assertEquals(instance.getString("id"), jdbc.queryForObject(
				"SELECT INSTANCE_ID FROM UP_WORKFLOWS WHERE REQUEST_ID = ? AND BUSINESS_KEY = 'up_req1'", String.class,
				requestId));
		// Both the sector lead and the admin own the single in-progress task.
		assertTrue(jdbc.queryForList("SELECT o.TASK_OWNER FROM UP_TASK_OWNERS o JOIN UP_WORKFLOW_TASKS t ON t.TASK_ID ="
				+ " o.TASK_ID WHERE t.TASK_ID = ? AND t.STATUS = 'INPROGRESS'", String.class, taskOf("up_req1"))
				.containsAll(Arrays.asList("up_sl", "up_admin")));

		// A second submission is refused while the first is pending, even though it asks for a
		// different customer.
		ResponseDto again = submit("up_req1", "scdm", "DIV:UPD1", "SEC:UPS1", "CUST:UPC2");
		assertFalse(again.isStatus());
		assertEquals("A pending request already exists with the approver", again.getMessage());
	}

	@Test
	void anUnchangedRequestOfAnActiveUserIsAutoApprovedByMail() throws Exception {
		// This user is already active and holds exactly the associations it requests, so no
		// approval is needed.
		user("up_auto", "scdm", "ACTIVE", 5, "DIV:UPD1", "SEC:UPS1:UPD1", "CUST:UPC1:UPS1");
		ResponseDto response = submit("up_auto", "scdm", "DIV:UPD1", "SEC:UPS1", "CUST:UPC1");
		assertTrue(response.isStatus());
		assertTrue(mailed("P360 User Profile Request is Auto Approved", "up_auto@up.test"));
		// The seeded request id is kept, and no workflow instance is started for this user.
		assertEquals("req-up_auto", jdbc.queryForObject(
				"SELECT ACTIVE_REQUEST_ID FROM UP_USERS WHERE USER_ID = 'up_auto'", String.class));
		assertTrue(STAND_INS.workflow.getInstances().values().stream()
				.noneMatch(i -> i.getJSONObject("context").getString("userId").equals("up_auto")));
	}

	@Test
	void aRequestOfAnActiveUserForAnotherGroupTakesTheOldGroupAway() {
		// Seeded inactive without an activation time, so that activateUser sets the time and
		// grants the gcm group as a real activation would.
		user("up_chg", "gcm", "INACTIVE", null, "COMM:UPCOMM1");
		facade.activateUser("up_chg", "gcm");
		// CREATED_ON is backdated so the next assertion can show that a new request leaves the
		// creation time unchanged.
		jdbc.update("UPDATE UP_USERS SET CREATED_ON = TIMESTAMP '2020-01-02 00:00:00' WHERE USER_ID = 'up_chg'");
		assertTrue(submit("up_chg", "gcm_lead", "COMM:UPCOMM1").isStatus());
		assertEquals("2020-01-02 00:00:00", jdbc.queryForObject(
				"SELECT CREATED_ON FROM UP_USERS WHERE USER_ID = 'up_chg'", String.class));
		// Asking for gcm_lead takes the user out of service: the status becomes INACTIVE, the gcm
		// group is removed and a workflow for the new group starts.
		assertEquals("INACTIVE", status("up_chg"));
		assertTrue(STAND_INS.authorization.getGroups("up_chg").isEmpty());
		assertEquals("gcm_lead", instanceOf("up_chg").getString("subject"));
		// The user now points at a newly created request, not at the seeded "req-up_chg".
		assertFalse(jdbc.queryForObject("SELECT ACTIVE_REQUEST_ID FROM UP_USERS WHERE USER_ID = 'up_chg'", String.class)
				.equals("req-up_chg"));
	}

	@Test
	void theApproverInboxListsThePendingTaskAndItsRequest() {
		// The request is for UPCOMM1, which up_gl leads, so the task lands in up_gl's inbox and
		// not in up_dl's.
		assertTrue(submit("up_req2", "gcm", "COMM:UPCOMM1").isStatus());
		Long taskId = taskOf("up_req2");

		List<TaskDetailsDto> pending = data(facade.getPendingTasks("up_gl"));
		assertEquals(1, pending.size());
		TaskDetailsDto task = pending.get(0);
		assertEquals(taskId, task.getTaskId());
		assertEquals("up_req2", task.getRequestId());
		assertEquals("F_up_req2 L_up_req2", task.getRequestedBy());
		assertEquals("gcm", task.getRequestedGroupId());
		assertEquals("GCM", task.getRequestedGroup());
		// The count is read through Number so the assertion holds whatever numeric type the facade
		// returns.
		assertEquals(1L, ((Number) facade.getPendingTasksCount("up_gl").getData()).longValue());
		assertEquals(0L, ((Number) facade.getPendingTasksCount("up_dl").getData()).longValue());

		// The details of a user who is still pending show the requested group, the INACTIVE status
		// and the in-progress task.
		UserProfileDetailsDto details = data(facade.getUserProfileDetailsByUserId("up_req2", taskId, false));
		assertEquals("gcm", details.getRoleDto().getRoleId());
		assertEquals("INACTIVE", details.getStatus());
		assertEquals(Arrays.asList("UPCOMM1"), ids(details.getSelectedCommList()));
		assertEquals(taskId, details.getPendingTaskDto().getTaskId());
		assertEquals("INPROGRESS", details.getPendingTaskDto().getStatus());
	}

	@Test
	void anApprovedTaskIsCompletedAtTheWorkflowAndOnItsRow() {
		// The DCM request names division UPD2, so it is routed to up_dcl, who leads UPD2. It also
		// carries the site level and area UPP1, which the completed details show later.
		assertTrue(submit("up_req3", "dcm", "DIV:UPD2", "COMM:UPCOMM2", "LEVEL:site", "AREA:UPP1").isStatus());
		Long taskId = taskOf("up_req3");
		// The approval helper always adds the comment "fine", which later appears both on the task
		// row and in the details.
		ResponseDto response = facade.approveTask(approval(taskId, "APPROVED", "up_dcl"));
		assertTrue(response.isStatus(), response.getMessage());

		String instanceId = instanceOf("up_req3").getString("id");
		// Completion is checked on the recorded task that belongs to this instance, and the
		// decision is passed into the instance context.
		assertTrue(STAND_INS.workflow.getTasks().values().stream().anyMatch(
				t -> t.getString("workflowInstanceId").equals(instanceId) && t.getString("status").equals("COMPLETED")));
		JSONObject context = STAND_INS.workflow.getInstances().get(instanceId).getJSONObject("context");
		assertTrue(context.getBoolean("isApproved"));
		assertEquals("up_dcl", context.getString("approverId"));
		Map<String, Object> row = jdbc.queryForMap("SELECT * FROM UP_WORKFLOW_TASKS WHERE TASK_ID = ?", taskId);
		assertEquals("COMPLETED", row.get("STATUS"));
		assertEquals("APPROVED", row.get("APPROVAL_ACTION"));
		assertEquals("up_dcl", row.get("PROCESSOR"));
		assertEquals("fine", row.get("COMMENTS"));
		assertNotNull(row.get("COMPLETED_AT"));

		List<TaskDetailsDto> completed = data(facade.getCompletedTasks("up_dcl"));
		assertEquals(Arrays.asList(taskId), completed.stream().map(TaskDetailsDto::getTaskId).collect(Collectors.toList()));
		assertEquals("APPROVED", completed.get(0).getApproverAction());
		UserProfileDetailsDto details = data(facade.getCompletedTaskDeatilsByTaskId(taskId));
		assertEquals("dcm", details.getRoleDto().getRoleId());
		assertEquals("DCM", details.getRoleDto().getRoleName());
		assertEquals("UPD2", details.getDivisionDto().getDivisionId());
		assertEquals(Arrays.asList("UPCOMM2"), ids(details.getSelectedCommList()));
		assertEquals("fine", details.getPendingTaskDto().getComments());
		assertEquals("SITE", details.getLevelDto().getName());
		assertEquals("UPP1", details.getAreaDto().getName());
		// After the approval, up_dcl has no pending tasks left.
		assertEquals(0L, ((Number) facade.getPendingTasksCount("up_dcl").getData()).longValue());

		// A second decision on a completed task fails. The message names the first action and the
		// person who processed it.
		ResponseDto again = facade.approveTask(approval(taskId, "REJECTED", "up_admin"));
		assertFalse(again.isStatus());
		assertEquals("Task already APPROVED by up_dcl,Please refresh the inbox", again.getMessage());
	}

	@Test
	void anActivatedUserIsActiveSinceTodayAndInItsGroup() {
		// No associations and a null activeDays, so ACTIVATED_AT stays empty until activateUser
		// sets it.
		user("up_act", "dcm", "INACTIVE", null);
		ResponseDto response = facade.activateUser("up_act", "dcm");
		assertTrue(response.isStatus(), response.getMessage());
		Map<String, Object> user = jdbc.queryForMap("SELECT * FROM UP_USERS WHERE USER_ID = 'up_act'");
		assertEquals("ACTIVE", user.get("STATUS"));
		// Only the date is compared, since the activation time of day cannot be predicted.
		assertEquals(LocalDate.now(), ((Timestamp) user.get("ACTIVATED_AT")).toLocalDateTime().toLocalDate());
		// The user now belongs to exactly its group, dcm.
		assertEquals("[dcm]", STAND_INS.authorization.getGroups("up_act").toString());
	}

	@Test
	void theOwnProfileShowsTheWorkflowStatusAndTheChoicesLeft() {
		assertTrue(submit("up_own", "scdm", "DIV:UPD1", "SEC:UPS1", "CUST:UPC1").isStatus());
		// While the task is in progress, the approver field lists the names of every task owner,
		// comma-separated in an unfixed order, hence containsAll.
		UserProfileDetailsDto pending = data(facade.getUserProfileAndWorkflowStatusByUserId("up_own", false));
		assertEquals("INPROGRESS", pending.getUserStatus());
		assertTrue(Arrays.asList(pending.getApprover().split(",")).containsAll(
				Arrays.asList("F_up_admin L_up_admin", "F_up_sl L_up_sl")));

		// The return values are ignored here. The assertions below only hold if both the approval
		// and the activation succeeded.
		facade.approveTask(approval(taskOf("up_own"), "APPROVED", "up_sl"));
		facade.activateUser("up_own", "scdm");
		UserProfileDetailsDto own = data(facade.getUserProfileAndWorkflowStatusByUserId("up_own", false));
		// After approval, only the approver who decided is named, and the task's update time is
		// filled in.
		assertEquals("APPROVED", own.getUserStatus());
		assertEquals("ACTIVE", own.getStatus());
		assertEquals("F_up_sl L_up_sl", own.getApprover());
		assertNotNull(own.getTaskUpdatedDate());
		assertEquals("UPD1", own.getDivisionDto().getDivisionId());
		assertEquals("UPS1", own.getSectorList().get(0).getSectorId());
		assertEquals(Arrays.asList("UPC1"), custIds(own.getSelectedCustList()));
		// UPC2 shares sector UPS1 but was not selected, so it is offered as available.
		assertEquals(Arrays.asList("UPC2"), custIds(own.getAvailableCustList()));

		UserProfileDetailsDto byName = data(facade.getUserProfileDetailsByUserName("up_own"));
		// Looking the user up by name returns a title for the selection and customer names taken
		// from the master hierarchy.
		assertEquals("Selected Customers", byName.getTitle());
		assertEquals("UP Customer 1", byName.getSelectedCustList().get(0).getCustomerName());

		UserIdDto userIdDto = new UserIdDto();
		userIdDto.setUserId("up_own");
		userIdDto.setAssociationType("CUST");
		// Returns the bare ids of one association type of the user's active request.
		assertEquals(Arrays.asList("UPC1"), facade.getCustOrCommList(userIdDto).getData());
		ResponseDto valid = facade.validateAssociations("up_own");
		assertTrue(valid.isStatus());
		assertEquals("Validation Success", valid.getMessage());

		// An unknown user is not an error: the result succeeds with the status NEW_USER.
		assertEquals("NEW_USER", ((UserProfileDetailsDto) data(
				facade.getUserProfileAndWorkflowStatusByUserId("up_nobody", false))).getUserStatus());
	}

	@Test
	void validationReportsSectorsMovedToAnotherDivisionAndCommoditiesGone() {
		// The user records UPS1 under UPD2, but the master data puts UPS1 under UPD1. The change
		// message therefore names the division taken from the master data.
		user("up_moved", "scdm", "ACTIVE", 5, "DIV:UPD2", "SEC:UPS1:UPD2");
		ResponseDto moved = facade.validateAssociations("up_moved");
		assertFalse(moved.isStatus());
		assertEquals("Validation Fail", moved.getMessage());
		@SuppressWarnings("unchecked")
		List<ValidateAssociationsUidto> changes = (List<ValidateAssociationsUidto>) moved.getData();
		assertEquals("Sectors", changes.get(0).getAssociationType());
		assertEquals("UP Sector 1 is moved to UP Division 1", changes.get(0).getChangedValues().get(0).get("value"));

		// UPCOMM1 still exists in the master data and UPGONE never did, so exactly one commodity
		// is reported as removed.
		user("up_comm", "gcm", "ACTIVE", 5, "COMM:UPCOMM1", "COMM:UPGONE");
		@SuppressWarnings("unchecked")
		List<ValidateAssociationsUidto> gone = (List<ValidateAssociationsUidto>) facade.validateAssociations("up_comm")
				.getData();
		assertEquals("Commodities", gone.get(0).getAssociationType());
		assertEquals(1, gone.get(0).getChangedValues().size());
		assertEquals("UPGONE is removed", gone.get(0).getChangedValues().get(0).get("value"));

		// An unknown user fails validation with a message instead of an empty change list.
		assertEquals("Requested user is not exists in system", facade.validateAssociations("up_nobody").getMessage());
	}

	@Test
	void aBusinessAdminListsRevokesAndExpiresUsersAndRemovesAssociations() throws Exception {
		// Every row returned for a group belongs to that group and carries the user's first and
		// last name joined by a space.
		List<BusinessAdminDetailsDto> leads = data(facade.getBusinessAdminDetails("scdm_lead"));
		assertTrue(leads.stream().anyMatch(u -> u.getUserId().equals("up_sl") && u.getUserNames().equals("F_up_sl L_up_sl")));
		assertTrue(leads.stream().allMatch(u -> u.getGroup().equals("scdm_lead")));

		user("up_rev", "gcm", "INACTIVE", null, "COMM:UPCOMM1");
		facade.activateUser("up_rev", "gcm");
		// Revoking sets the status to REVOKED, marks the request's associations as deleted,
		// removes the groups and mails the user.
		ResponseDto revoked = facade.demolishUser("up_rev");
		assertTrue(revoked.isStatus(), revoked.getMessage());
		assertEquals("REVOKED", status("up_rev"));
		assertEquals(Boolean.TRUE, jdbc.queryForObject(
				"SELECT DELETION_FLAG FROM UP_USER_ASSOCIATIONS WHERE REQUEST_ID = 'req-up_rev'", Boolean.class));
		assertTrue(STAND_INS.authorization.getGroups("up_rev").isEmpty());
		assertTrue(mailed("P360 User Profile has been Revoked", "up_rev@up.test"));

		user("up_exp", "scdm", "INACTIVE", null, "SEC:UPS2:UPD2", "CUST:UPC3:UPS2");
		facade.activateUser("up_exp", "scdm");
		// Removing customer UPC3 leaves the sector UPS2 association in place.
		assertEquals("Data updated successfully.",
				facade.removeAssociation(Arrays.asList("UPC3"), "up_exp").getData());
		assertEquals(Arrays.asList("UPS2"), facade.getCustOrCommList(idDto("up_exp", "SEC")).getData());
		assertTrue(((List<?>) facade.getCustOrCommList(idDto("up_exp", "CUST")).getData()).isEmpty());
		ResponseDto expired = facade.expireUser("up_exp");
		// The expiry result is checked by its status code rather than by isStatus.
		assertEquals(200, expired.getStatusCode());
		assertEquals("EXPIRED", status("up_exp"));
		assertTrue(STAND_INS.authorization.getGroups("up_exp").isEmpty());

		// An empty user id is rejected before any lookup.
		ResponseDto noId = facade.demolishUser("");
		assertFalse(noId.isStatus());
		assertEquals("user id is mandatory for execution", noId.getMessage());
	}

	@Test
	void otherModulesLookUpUsersGroupsLeadsAndOwners() throws Exception {
		GroupDto group = facade.getGroupByUserId("up_sl");
		assertEquals("scdm_lead", group.getGroupId());
		assertEquals("SCDM Lead", group.getGroupName());
		assertEquals("ACTIVE", facade.getUserstatus("up_sl"));
		UserDto user = facade.getUserDetailsByUserId("up_sl");
		assertEquals("up_sl@up.test", user.getEmailId());
		assertEquals("SCDM Lead", user.getRole());
		assertEquals(Arrays.asList("UPD1"), facade.getDivisionIdByUserId("up_dl"));
		// Lead arrays hold the association id, first name, last name and user id, in that order.
		assertEquals("[UPD1, F_up_dl, L_up_dl, up_dl]",
				Arrays.toString(facade.getDivisionLead(Arrays.asList("UPD1")).get("UPD1")));
		assertEquals("[UPS1, F_up_sl, L_up_sl, up_sl]",
				Arrays.toString(facade.getSectorLead(Arrays.asList("UPS1")).get("UPS1")));
		assertEquals("[UPC1, F_up_sl, L_up_sl, up_sl]",
				Arrays.toString(facade.getScdmForCustomer(Arrays.asList("UPC1")).get("UPC1")));
		assertEquals("[F_up_gl, L_up_gl]", Arrays.toString(facade.getNameByUserId("up_gl")));
		// Ids with no user are left out of the map instead of being mapped to null.
		assertEquals("{up_dl=F_up_dl L_up_dl}", facade.getUserNameByUserId(Arrays.asList("up_dl", "up_nobody")).toString());

		// For UPC1 the sector lead's mail comes first, then the admins' mails. UPC3 has no lead,
		// so only admins are listed.
		List<String> owners = Arrays.asList(facade.getOwnerEmailsOfCustomer("UPC1").split(","));
		assertEquals("up_sl@up.test", owners.get(0));
		assertTrue(owners.contains("up_admin@up.test"));
		List<String> adminsOnly = Arrays.asList(facade.getOwnerEmailsOfCustomer("UPC3").split(","));
		assertTrue(adminsOnly.contains("up_admin@up.test") && !adminsOnly.contains("up_sl@up.test"));

		// This grant is inserted only for scdm_lead. up_gl is gcm_lead, so it gets a null access
		// type for up_module. Its VIEW access to jpn_price_setting comes from the group-role
		// configuration, not from this insert.
		jdbc.update("INSERT INTO UP_GROUP_ROLES (GROUP_ID, ROLE_ID, ACCESS) VALUES ('scdm_lead', 'up_module', 'EDIT')");
		UserGroupRolesUiDto access = data(facade.getUserGroupAssociation("up_module", "up_sl"));
		assertEquals("EDIT", access.getAccessType());
		assertEquals("scdm_lead", access.getGroup());
		assertNull(((UserGroupRolesUiDto) data(facade.getUserGroupAssociation("up_module", "up_gl"))).getAccessType());
		assertEquals("VIEW", ((UserGroupRolesUiDto) data(facade.getUserGroupAssociation("jpn_price_setting", "up_gl")))
				.getAccessType());
	}

	@Test
	void theFiredExpiryJobExpiresLongActiveUsersButNotBusinessAdmins() throws Exception {
		// Activated through the facade, then backdated to exactly 365 days, while up_young at 364
		// days sits one day short of the expiry age.
		user("up_old", "dcm", "INACTIVE", null);
		facade.activateUser("up_old", "dcm");
		activeSince("up_old", 365);
		user("up_young", "dcm", "ACTIVE", 364);
		// Every queued job runs, so this test also triggers the reminder and pending-task jobs.
		fireScheduledJobs();
		assertEquals("EXPIRED", status("up_old"));
		assertTrue(STAND_INS.authorization.getGroups("up_old").isEmpty());
		assertTrue(mailed("P360 User Profile has Expired", "up_old@up.test"));
		assertEquals("ACTIVE", status("up_young"));
		assertEquals("ACTIVE", status("up_admin"));
		// The job's row records the outcome of its last run.
		assertEquals("success", jdbc.queryForObject(
				"SELECT LAST_EXECUTION_MESSAGE FROM UT_SCHEDULER_JOBS WHERE JOB_ID = 'ExpireUserProfileJob'", String.class));
	}

	@Test
	void theFiredReminderJobMailsUsersActiveForTheNotificationDays() throws Exception {
		// NOTIFICATION_DAYS is 355: ten days before the expiry at 365 days that the mail announces
		user("up_ntf", "gcm", "ACTIVE", 355);
		// One day short of the notification day, so this user gets no reminder.
		user("up_ntf2", "gcm", "ACTIVE", 354);
		fireScheduledJobs();
		// The mail text includes the body, so the announced date can be matched. LocalDate prints
		// in ISO form, as the mail is expected to.
		assertTrue(mail("P360 User Profile Expiration Reminder", "up_ntf@up.test")
				.contains("will expire in 10 Days on " + LocalDate.now().plusDays(10)));
		assertFalse(mailed("P360 User Profile Expiration Reminder", "up_ntf2@up.test"));
	}

	@Test
	void theFiredPendingTaskJobMailsApproversWithPendingTasks() throws Exception {
		// UPD9 has no row in the master hierarchy. The request is still accepted, and its task
		// reaches up_pa, who leads UPD9.
		user("up_pa", "dcm_lead", "ACTIVE", 1, "DIV:UPD9");
		assertTrue(submit("up_req9", "dcm", "DIV:UPD9").isStatus());
		fireScheduledJobs();
		assertTrue(mailed("P360 User Profile Pending Tasks Reminder", "up_pa@up.test"));
	}

	// ---- helpers

	/** Runs the scheduler's jobs as their trigger would, keeping one scheduled run per job. */
	private void fireScheduledJobs() {
		// The queue is copied first, so entries added while jobs run are not run again in this
		// pass. Each entry that was run is then removed from the live queue.
		ScheduledThreadPoolExecutor executor = taskScheduler.getScheduledThreadPoolExecutor();
		for (Runnable job : new ArrayList<>(executor.getQueue())) {
			((RunnableScheduledFuture<?>) job).run();
			executor.remove(job);
		}
	}

	/**
	 * Display names are built from the ids after their three-letter prefix. For example,
	 * "UPD1".substring(3) gives "1", so the name is "UP Division 1". Each call also adds a
	 * matching MASTER_CUSTOMER row.
	 */
	private void hierarchy(int id, String profitCenter, String division, String sector, String customer) {
		jdbc.update("INSERT INTO MASTER_CUSTOMER_HIERARCHY (ID, PROFIT_CENTER, DIVISION_ID, DIVISION_NAME, SECTOR_ID,"
				+ " SECTOR_NAME, CUSTOMER_ID, CUSTOMER_NAME, DELETION_FLAG) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 'F')", id,
				profitCenter, division, "UP Division " + division.substring(3), sector, "UP Sector " + sector.substring(3),
				customer, "UP Customer " + customer.substring(3));
		jdbc.update("INSERT INTO MASTER_CUSTOMER (CUSTOMER_ID, DELETION_FLAG) VALUES (?, 'F')", customer);
	}

	/**
	 * The id is the id of the attribute-relationship row. All products share plant UPP1 and profit
	 * center UPPC1.
	 */
	private void product(String jpn, String commodity, int id, String owner) {
		jdbc.update("INSERT INTO MASTER_PRODUCT (JPN, PLANT, PROFIT_CENTER, COMMODITY, DELETION_FLAG)"
				+ " VALUES (?, 'UPP1', 'UPPC1', ?, 'F')", jpn, commodity);
		jdbc.update("INSERT INTO MASTER_ATTRIBUTE_RELATIONSHIPS (ID, COMMODITY, COMMODITY_OWNER, DELETION_FLAG)"
				+ " VALUES (?, ?, ?, 'F')", id, commodity, owner);
	}

	/** A user with its active request "req-&lt;id&gt;" of the associations TYPE:ID[:PARENT]. */
	private void user(String id, String group, String status, Integer activeDays, String... associations) {
		jdbc.update("INSERT INTO UP_USERS (USER_ID, EMAIL_ID, FIRST_NAME, LAST_NAME, STATUS, ACTIVE_REQUEST_ID, GROUP_ID)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?)", id, id + "@up.test", "F_" + id, "L_" + id, status, "req-" + id, group);
		// A null activeDays leaves ACTIVATED_AT empty, as for a user who has never been activated.
		if (activeDays != null) {
			activeSince(id, activeDays);
		}
		for (String association : associations) {
			// "SEC:UPS1:UPD1" splits into SEC, UPS1 and UPD1. With only two parts, the parent is
			// stored as null. No LEVEL is written, unlike the rows the facade stores.
			String[] part = association.split(":");
			jdbc.update("INSERT INTO UP_USER_ASSOCIATIONS (REQUEST_ID, ASSOCIATION_TYPE, ASSOCIATION_ID,"
					+ " PARENT_ASSOCIATION_ID, DELETION_FLAG) VALUES (?, ?, ?, ?, FALSE)", "req-" + id, part[0], part[1],
					part.length > 2 ? part[2] : null);
		}
	}

	/**
	 * Sets the activation time back by the given number of days from now, which places the user at
	 * a chosen age for the expiry and reminder jobs.
	 */
	private void activeSince(String id, int days) {
		jdbc.update("UPDATE UP_USERS SET ACTIVATED_AT = ? WHERE USER_ID = ?",
				Timestamp.valueOf(LocalDateTime.now().minusDays(days)), id);
	}

	/**
	 * Builds a save request whose user fields follow the same patterns as user(). Each association
	 * contributes only its type and id, and any third part is ignored.
	 */
	private ResponseDto submit(String id, String group, String... associations) {
		UserDto user = new UserDto();
		user.setId(id);
		user.setFirstName("F_" + id);
		user.setLastName("L_" + id);
		user.setEmailId(id + "@up.test");
		user.setRoleId(group);
		List<UserProfileDto> profiles = new ArrayList<>();
		for (String association : associations) {
			UserProfileDto profile = new UserProfileDto();
			profile.setAssociationType(association.split(":")[0]);
			profile.setAssociationId(association.split(":")[1]);
			profiles.add(profile);
		}
		UserProfileDetailsUiDto request = new UserProfileDetailsUiDto();
		request.setUserDto(user);
		request.setUserProfileDtoList(profiles);
		return facade.saveUserProfile(request);
	}

	/**
	 * Builds a decision with the fixed comment "fine" and an approver name made only from the "F_"
	 * prefix.
	 */
	private ApproverUiDto approval(Long taskId, String decision, String approverId) {
		ApproverUiDto approval = new ApproverUiDto();
		approval.setTaskId(taskId);
		approval.setStatus(decision);
		approval.setApproverId(approverId);
		approval.setApproverName("F_" + approverId);
		approval.setApproverComments("fine");
		return approval;
	}

	/**
	 * Follows the user's active request to its workflow and on to its task. queryForObject fails
	 * unless exactly one row matches, so this only suits users whose current request has a single
	 * task.
	 */
	private Long taskOf(String userId) {
		return jdbc.queryForObject("SELECT t.TASK_ID FROM UP_WORKFLOW_TASKS t JOIN UP_WORKFLOWS w ON w.INSTANCE_ID ="
				+ " t.INSTANCE_ID JOIN UP_USERS u ON u.ACTIVE_REQUEST_ID = w.REQUEST_ID WHERE u.USER_ID = ?", Long.class,
				userId);
	}

	/**
	 * Returns the first recorded instance whose context has this user id. get() throws if there is
	 * none.
	 */
	private JSONObject instanceOf(String userId) {
		return STAND_INS.workflow.getInstances().values().stream()
				.filter(i -> i.getJSONObject("context").getString("userId").equals(userId)).findFirst().get();
	}

	private String status(String userId) {
		return jdbc.queryForObject("SELECT STATUS FROM UP_USERS WHERE USER_ID = ?", String.class, userId);
	}

	private UserIdDto idDto(String userId, String type) {
		UserIdDto dto = new UserIdDto();
		dto.setUserId(userId);
		dto.setAssociationType(type);
		return dto;
	}

	private boolean mailed(String subject, String address) throws Exception {
		return mail(subject, address) != null;
	}

	/** The whole last mail of the subject to the address, or null. */
	private String mail(String subject, String address) throws Exception {
		// The loop keeps the last match, so a later mail with the same subject and recipient wins.
		// writeTo serialises the whole MIME message, headers included, which is then read as
		// UTF-8.
		String found = null;
		for (MimeMessage mail : STAND_INS.mail.getMails()) {
			if (subject.equals(mail.getSubject())
					&& Arrays.stream(mail.getAllRecipients()).anyMatch(a -> a.toString().equals(address))) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				mail.writeTo(out);
				found = out.toString(StandardCharsets.UTF_8);
			}
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	private static <T> T data(ResponseDto response) {
		// The response message is used as the failure text. The unchecked cast only fails where
		// the caller uses the value as the wrong type.
		assertTrue(response.isStatus(), response.getMessage());
		return (T) response.getData();
	}

	private static List<String> ids(List<?> commodities) {
		// The elements are cast to CommodityDto, so a list of any other type fails here.
		return commodities.stream().map(c -> ((CommodityDto) c).getCommodityId()).collect(Collectors.toList());
	}

	private static List<String> custIds(List<CustomerDto> customers) {
		return customers.stream().map(CustomerDto::getCustomerId).collect(Collectors.toList());
	}
}
