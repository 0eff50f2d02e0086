/*
 * Carries the details of one request and its workflow task, covering who asked, for which group,
 * who last updated it, and the approver's action and status. It is a plain holder with no
 * validation or equality, so two instances are equal only if they are the same object.
 */
package com.ixbenor.pricing.userprofile.helpers;

import java.util.Date;

public class TaskDetailsDto {
	/**
	 * requestId and requestedId are separate String fields; each is set and read through its own
	 * accessor pair.
	 */
	private String requestId;
	private String requestedBy;
	private Date requestedOn;
	/**
	 * The group is carried both as a display value and as requestedGroupId, and the two are set
	 * separately, so callers must keep them consistent.
	 */
	private String requestedGroup;
	private String requestedGroupId;
	/**
	 * A Long, so null means no task id was set.
	 */
	private Long taskId;
	private String updatedBy;
	/**
	 * Both Date fields keep the caller's object reference; the setters make no copy.
	 */
	private Date updatedDate;
	private String comments;
	private String approverAction;
	private String status;
	private String requestedId;
	
	
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public void setRequestedBy(String requestedBy) {
		this.requestedBy = requestedBy;
	}
	public void setRequestedOn(Date requestedOn) {
		this.requestedOn = requestedOn;
	}
	public void setRequestedGroup(String requestedGroup) {
		this.requestedGroup = requestedGroup;
	}
	public void setRequestedGroupId(String requestedGroupId) {
		this.requestedGroupId = requestedGroupId;
	}
	public void setTaskId(Long taskId) {
		this.taskId = taskId;
	}
	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}
	public void setUpdatedDate(Date updatedDate) {
		this.updatedDate = updatedDate;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public void setApproverAction(String approverAction) {
		this.approverAction = approverAction;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setRequestedId(String requestedId) {
		this.requestedId = requestedId;
	}
	public String getRequestId() {
		return requestId;
	}
	public String getRequestedBy() {
		return requestedBy;
	}
	public Date getRequestedOn() {
		return requestedOn;
	}
	public String getRequestedGroup() {
		return requestedGroup;
	}
	public String getRequestedGroupId() {
		return requestedGroupId;
	}
	public Long getTaskId() {
		return taskId;
	}
	public String getUpdatedBy() {
		return updatedBy;
	}
	public Date getUpdatedDate() {
		return updatedDate;
	}
	public String getComments() {
		return comments;
	}
	public String getApproverAction() {
		return approverAction;
	}
	public String getStatus() {
		return status;
	}
	public String getRequestedId() {
		return requestedId;
	}
	public String toString() {
		// Prints all twelve fields in declaration order; the Date fields appear in Date.toString
		// form and unset fields as "null".
		return "TaskDetailsDto(requestId=" + getRequestId() + ", requestedBy=" + getRequestedBy() + ", requestedOn=" + getRequestedOn() + ", requestedGroup=" + getRequestedGroup()
				+ ", requestedGroupId=" + getRequestedGroupId() + ", taskId=" + getTaskId() + ", updatedBy=" + getUpdatedBy() + ", updatedDate=" + getUpdatedDate() + ", comments=" + getComments()
				+ ", approverAction=" + getApproverAction() + ", status=" + getStatus() + ", requestedId=" + getRequestedId() + ")";
	}
}
