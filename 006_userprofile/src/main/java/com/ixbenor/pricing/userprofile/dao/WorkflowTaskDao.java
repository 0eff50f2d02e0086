/*
 * Declares the reads and writes approvers need on workflow tasks, keyed either by task id or by
 * user and status. WorkflowTaskDaoImpl answers them with HQL over tasks, their owners and their
 * parent workflows.
 */
package com.ixbenor.pricing.userprofile.dao;

import com.ixbenor.pricing.userprofile.dto.WorkFlowTaskDto;
import com.ixbenor.pricing.userprofile.helpers.ApproverUiDto;
import com.ixbenor.pricing.userprofile.helpers.TaskDetailsDto;

import java.util.List;

public interface WorkflowTaskDao {

	Object[] getWorkflowInstanceId(Long taskId);

	void updateTaskDetails(ApproverUiDto approverUiDto);

	Long getPendingTaskCount(String userId,String status);

	List<TaskDetailsDto> getTasksByStatusAndUserId(String userId,String status);

	TaskDetailsDto getTasksDetailsByTaskId(Long taskId);

	WorkFlowTaskDto getTaskDetailsByTaskId(Long taskId);

	List<String> getApproversHavePendingTasks();
	
}
