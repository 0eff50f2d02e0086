/*
 * Carries an approver's decision on a task from the UI, with validate run before it is used. The
 * four identifying fields are required, and the comments field is passed through a size check with
 * a 255 limit.
 */
package com.ixbenor.pricing.userprofile.helpers;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

public class ApproverUiDto extends BaseDto {
	private Long taskId;
	private String status;
	private String approverComments;
	private String approverName;
	private String approverId;

	/**
	 * Returns true whatever the field values are.
	 */
	public Boolean getValidForUsage() {
		return true;
	}

	/**
	 * enOperation is not read, so the same checks run for every operation; they run in order, so
	 * if enforceMandatory throws, later fields are not checked.
	 */
	public void validate(EnOperation enOperation) throws InvalidInputFault {
		enforceMandatory("ApproverUiDto.taskId", taskId);
		enforceMandatory("ApproverUiDto.approverName", approverName);
		enforceMandatory("ApproverUiDto.approverId", approverId);
		enforceMandatory("ApproverUiDto.status", status);
		// The helper's return value replaces the field, so whatever it returns for comments longer
		// than 255 is what stays on the object.
		approverComments = checkStringSize("ApproverUiDto.approverComments", approverComments, 255);
	}

	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setApproverComments(String approverComments) {
		this.approverComments = approverComments;
	}

	public void setApproverName(String approverName) {
		this.approverName = approverName;
	}

	public void setApproverId(String approverId) {
		this.approverId = approverId;
	}

	public Long getTaskId() {
		return taskId;
	}

	public String getStatus() {
		return status;
	}

	public String getApproverComments() {
		return approverComments;
	}

	public String getApproverName() {
		return approverName;
	}

	public String getApproverId() {
		return approverId;
	}

	public String toString() {
		return "ApproverUiDto(taskId=" + getTaskId() + ", status=" + getStatus() + ", approverComments=" + getApproverComments() + ", approverName=" + getApproverName() + ", approverId=" + getApproverId() + ")";
	}
}
