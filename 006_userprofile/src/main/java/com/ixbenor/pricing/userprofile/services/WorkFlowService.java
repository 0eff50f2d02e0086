/*
 * Starts user-profile approval workflows on a workflow runtime and records approver decisions. The
 * runtime is reached through the destination "bpmworkflowruntimejava", whose User and Password
 * become a basic auth header on every runtime call. triggerWorkflow builds the start payload and
 * creates an instance through WorkflowInvokerLocal. It then saves a local header through
 * WorkflowDao, holding one INPROGRESS "UserProfileApproval" task. approveTask finds the stored
 * instance ID from the task ID, lists that instance's task instances on the runtime, and completes
 * the first one with the approver payload. The local task is updated only when the runtime replies
 * 204. Exceptions inside either method's try block are caught and turned into a ResponseDto with
 * status false and code 500, not thrown.
 */
package com.ixbenor.pricing.userprofile.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.userprofile.dao.WorkflowDao;
import com.ixbenor.pricing.userprofile.dao.WorkflowTaskDao;
import com.ixbenor.pricing.userprofile.dto.WorkFlowTaskDto;
import com.ixbenor.pricing.userprofile.dto.WorkflowDto;
import com.ixbenor.pricing.userprofile.helpers.ApproverUiDto;
import com.ixbenor.pricing.userprofile.helpers.DestinationReaderUtil;
import com.ixbenor.pricing.userprofile.helpers.WorkFlowTriggerInputDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;
import javax.transaction.Transactional;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Transactional
@Service
public class WorkFlowService implements WorkFlowServiceLocal {

	private final Logger MYLOGGER = LoggerFactory.getLogger(this.getClass());

	/**
	 * Used by approveTask to find the workflow instance for a task and to record the decision.
	 */
	@Autowired
	private WorkflowTaskDao workFlowTaskDao;

	/**
	 * Saves the workflow header together with its nested task list.
	 */
	@Autowired
	private WorkflowDao workflowHeaderDaoLocal;

	/**
	 * Makes the HTTP calls to the workflow runtime.
	 */
	@Autowired
	private WorkflowInvokerLocal workflowInvokerLocal;

	/**
	 * This method is used to trigger the workflow
	 */
	@Override
	public ResponseDto triggerWorkflow(WorkFlowTriggerInputDto triggerWorkFlowDto) {
		// This call sits outside the try, so a null input throws to the caller instead of becoming
		// a 500 response.
		MYLOGGER.info("Pricing | WorkFlowService | triggerWorkflow | Execution Start Input : "
				+ triggerWorkFlowDto.toString());
		ResponseDto responseDto = new ResponseDto();
		try {
			String wfInput = buildWorkflowTriggerPayload(triggerWorkFlowDto);
			MYLOGGER.debug("Pricing | WorkFlowService | triggerWorkflow | wfInput : " + wfInput);
			Map<String, String> destinationProperties = callDestination();
			// The invoker returns null when any argument is blank. The getString calls below then
			// throw a NullPointerException, which ends as a 500 response.
			JSONObject resWfObj = workflowInvokerLocal.triggerWorkflow(wfInput,
					ServicesUtil.getBasicAuth(destinationProperties.get("User"), destinationProperties.get("Password")),
					destinationProperties.get("URL"));

			WorkflowDto workflowDto = new WorkflowDto();
			// id, definitionId, subject and startedBy come from the runtime's reply. A missing key
			// throws JSONException and yields a 500 response.
			workflowDto.setInstanceId(resWfObj.getString("id"));
			workflowDto.setRequestId(triggerWorkFlowDto.getRequestId());
			workflowDto.setDefinitionId(resWfObj.getString("definitionId"));
			workflowDto.setName("UserProfile");
			workflowDto.setSubject(resWfObj.getString("subject"));
			// The user ID serves as the business key of the stored workflow.
			workflowDto.setBusinessKey(triggerWorkFlowDto.getUserId());
			workflowDto.setStartedAt(ServicesUtil.convertDate(new Date()));
			workflowDto.setStatus("INPROGRESS");
			workflowDto.setStartedBy(resWfObj.getString("startedBy"));

			WorkFlowTaskDto workFlowTaskDto = new WorkFlowTaskDto();
			workFlowTaskDto.setName("UserProfileApproval");
			workFlowTaskDto.setStatus("INPROGRESS");
			workFlowTaskDto.setStartedAt(ServicesUtil.convertDate(new Date()));
			workFlowTaskDto.setUpdatedAt(ServicesUtil.convertDate(new Date()));
			workFlowTaskDto.setUpdatedBy(resWfObj.getString("startedBy"));
			// The task owners from the trigger input are stored as given.
			workFlowTaskDto.setWorkflowTaskOwnerDtoList(triggerWorkFlowDto.getTaskOwnerDtoList());

			List<WorkFlowTaskDto> taskList = new ArrayList<>();
			taskList.add(workFlowTaskDto);
			workflowDto.setWorkFlowTaskDtoList(taskList);
			// The save happens only after the runtime has created the instance. If it fails, the
			// instance stays started on the runtime while the response reports 500.
			workflowHeaderDaoLocal.saveWorkFlowHeader(workflowDto);
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
		} catch (Exception e) {
			MYLOGGER.error("Pricing | WorkFlowService | triggerWorkflow | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | WorkFlowService | triggerWorkflow | Execution Output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * This method is used to approve or reject the workflow
	 */
	@Override
	public ResponseDto approveTask(ApproverUiDto approverUiDto) {
		MYLOGGER.info(
				"Pricing | WorkFlowService | approveTask | Execution Start Input : " + approverUiDto.toString());
		ResponseDto responseDto = new ResponseDto();
		try {
			// Success is set first and overwritten on a non-204 reply or an exception.
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);

			Map<String, String> destinationProperties = callDestination();
			// The fourth element of the returned row is cast to String and used as the workflow
			// instance ID. A null row, a shorter array or a non-String value throws and ends as a
			// 500 response.
			Object[] workflowInstanceId = workFlowTaskDao.getWorkflowInstanceId(approverUiDto.getTaskId());
			JSONArray taskArray = workflowInvokerLocal.getWorkflowTaskInstanceId(
					ServicesUtil.getBasicAuth(destinationProperties.get("User"), destinationProperties.get("Password")),
					destinationProperties.get("URL"), (String) workflowInstanceId[3]);

			// Only the first task instance is completed. An empty array throws JSONException and
			// gives a 500 response.
			JSONObject taskObj = taskArray.getJSONObject(0);
			String taskInstanceId = taskObj.getString("id");

			String input = buildWorkflowApproverPayload(approverUiDto);
			HttpResponse wfResponse = workflowInvokerLocal.approveTask(input,
					ServicesUtil.getBasicAuth(destinationProperties.get("User"), destinationProperties.get("Password")),
					destinationProperties.get("URL"), taskInstanceId);
			// Any other code, such as 400, is copied into the response with status false and no
			// message, and the local task is left unchanged.
			if (wfResponse.getStatusLine().getStatusCode() == 204) {
				workFlowTaskDao.updateTaskDetails(approverUiDto);
			} else {
				responseDto.setStatus(Boolean.FALSE);
				responseDto.setStatusCode(wfResponse.getStatusLine().getStatusCode());
			}

		} catch (Exception e) {
			MYLOGGER.error("Pricing | WorkFlowService | approveTask | Exception : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | WorkFlowService | approveTask | Execution Output : " + responseDto.toString());
		return responseDto;
	}

	/**
	 * Builds {"definitionId":"userprofilewf","context":{...}}. Null first name, last name and
	 * inbox link become "". Other fields go in as given, and org.json leaves out a key whose value
	 * is null.
	 */
	private String buildWorkflowTriggerPayload(WorkFlowTriggerInputDto triggerWorkFlowDto) throws JSONException {
		JSONObject reponse = new JSONObject();
		JSONObject context = new JSONObject();

		reponse.put("definitionId", "userprofilewf");

		context.put("userId", triggerWorkFlowDto.getUserId());
		context.put("firstName", (triggerWorkFlowDto.getFirstName() == null) ? "" : triggerWorkFlowDto.getFirstName());
		context.put("lastName", (triggerWorkFlowDto.getLastName() == null) ? "" : triggerWorkFlowDto.getLastName());
		context.put("email", triggerWorkFlowDto.getEmail());

		context.put("approversMails", triggerWorkFlowDto.getApproversMails());
		context.put("approversIds", triggerWorkFlowDto.getApproversIds());
		context.put("roleId", triggerWorkFlowDto.getRoleId());
		context.put("inboxUrl", (triggerWorkFlowDto.getApproverInboxLink() != null) 
				? triggerWorkFlowDto.getApproverInboxLink() : "");
		reponse.put("context", context);

		return reponse.toString();

	}

	/**
	 * This method is used to build the workflow approver payload
	 * 
	 * @param approverUiDto
	 * @throws JSONException
	 */
	private String buildWorkflowApproverPayload(ApproverUiDto approverUiDto) throws JSONException {
		JSONObject response = new JSONObject();
		JSONObject context = new JSONObject();
		// The top-level status "completed" closes the task instance, while the context carries the
		// decision.
		response.put("status", "completed");
		context.put("status", approverUiDto.getStatus());
		context.put("approverComments", approverUiDto.getApproverComments());
		// An empty approver name is sent as a single space.
		if (ServicesUtil.isEmpty(approverUiDto.getApproverName())) {
			context.put("approverName", " ");
		} else {
			context.put("approverName", approverUiDto.getApproverName());
		}
		context.put("approverId", approverUiDto.getApproverId());
		// The match is exact and case-sensitive. "APPROVED" gives isApproved true, while
		// "approved" or "REJECTED" give false. A null status throws here, and approveTask turns
		// that into a 500 response.
		if (approverUiDto.getStatus().equals("APPROVED")) {
			context.put("isApproved", Boolean.TRUE);
		} else {
			context.put("isApproved", Boolean.FALSE);
		}
		response.put("context", context);
		return response.toString();
	}

	/**
	 * This method calls the Destination Util and retrieve the user defined
	 * properties
	 * 
	 * @throws NamingException
	 */
	private Map<String, String> callDestination() throws NamingException {
		// The destination must provide the User, Password and URL properties read by the callers.
		return DestinationReaderUtil.getDestination("bpmworkflowruntimejava");
	}

}
