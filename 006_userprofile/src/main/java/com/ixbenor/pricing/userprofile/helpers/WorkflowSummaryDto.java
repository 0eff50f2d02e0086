/*
 * Summarises one workflow step: its status, when the task was last updated, who approved it and
 * what action was taken.
 */
package com.ixbenor.pricing.userprofile.helpers;

import java.util.Date;

public class WorkflowSummaryDto {
	private String status;
	/**
	 * Keeps the caller's Date reference, so later changes to that Date object show through this
	 * holder.
	 */
	private Date taskUpdatedDate;
	private String approver;
	private String actionTaken;
	
	public String getStatus() {
		return status;
	}
	public Date getTaskUpdatedDate() {
		return taskUpdatedDate;
	}
	public String getApprover() {
		return approver;
	}
	public String getActionTaken() {
		return actionTaken;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTaskUpdatedDate(Date taskUpdatedDate) {
		this.taskUpdatedDate = taskUpdatedDate;
	}
	public void setApprover(String approver) {
		this.approver = approver;
	}
	public void setActionTaken(String actionTaken) {
		this.actionTaken = actionTaken;
	}
	public String toString() {
		// Nulls print as "null"; the date prints in Date.toString form.
		return "WorkflowSummaryDto(status=" + getStatus() + ", taskUpdatedDate=" + getTaskUpdatedDate() + ", approver=" + getApprover() + ", actionTaken=" + getActionTaken() + ")";
	}
}
