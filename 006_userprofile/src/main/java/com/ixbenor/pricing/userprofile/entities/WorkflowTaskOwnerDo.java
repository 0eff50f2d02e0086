/*
 * Maps one row of UP_TASK_OWNERS, linking an owner string to a workflow task through the TASK_ID
 * foreign key; many owner rows can point at one task. The id is generated by the persistence
 * provider and is also exposed through getPrimaryKey for the BaseDo contract. Equality and hashing
 * compare id, owner and linked task field by field, with canEqual letting subclasses refuse
 * equality symmetrically.
 */
package com.ixbenor.pricing.userprofile.entities;

import com.ixbenor.pricing.model.config.BaseDo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "UP_TASK_OWNERS")
public class WorkflowTaskOwnerDo implements BaseDo{

	private static final long serialVersionUID = 1L;
	@Id
    @GeneratedValue(strategy =  GenerationType.AUTO)
	@Column(name = "ID")
	  private Long id;
	/**
	 * Stored as NVARCHAR(200), so owner values longer than 200 characters will not fit the column.
	 */
	@Column(name = "TASK_OWNER", columnDefinition="NVARCHAR(200)")
	  private String taskOwner;
	/**
	 * Lazy fetch: the task is read only when getWorkFlowTaskDo is used on a managed instance;
	 * TASK_ID may be null since no nullable=false is set.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "TASK_ID" )
	private WorkFlowTaskDo workFlowTaskDo ;
	public Object getPrimaryKey() {
		return id;
	}
	public Long getId() {
		return id;
	}
	public String getTaskOwner() {
		return taskOwner;
	}
	public WorkFlowTaskDo getWorkFlowTaskDo() {
		return workFlowTaskDo;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setTaskOwner(String taskOwner) {
		this.taskOwner = taskOwner;
	}
	public void setWorkFlowTaskDo(WorkFlowTaskDo workFlowTaskDo) {
		this.workFlowTaskDo = workFlowTaskDo;
	}
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof WorkflowTaskOwnerDo))
			return false;
		WorkflowTaskOwnerDo other = (WorkflowTaskOwnerDo) o;
		// Asks the other side whether it accepts this object, so a subclass overriding canEqual
		// makes both a.equals(b) and b.equals(a) false.
		if (!other.canEqual((Object) this))
			return false;
		Object this$id = getId(), other$id = other.getId();
		if (this$id == null ? other$id != null : !this$id.equals(other$id))
			return false;
		Object this$taskOwner = getTaskOwner(), other$taskOwner = other.getTaskOwner();
		if (this$taskOwner == null ? other$taskOwner != null : !this$taskOwner.equals(other$taskOwner))
			return false;
		Object this$workFlowTaskDo = getWorkFlowTaskDo(), other$workFlowTaskDo = other.getWorkFlowTaskDo();
		// Delegates to the linked task's own equals, so the result also depends on how
		// WorkFlowTaskDo defines equality.
		if (this$workFlowTaskDo == null ? other$workFlowTaskDo != null : !this$workFlowTaskDo.equals(other$workFlowTaskDo))
			return false;
		return true;
	}
	protected boolean canEqual(Object other) {
		return other instanceof WorkflowTaskOwnerDo;
	}
	@Override
	public int hashCode() {
		// Each null field adds 43 instead of a hash: with all three null, 1*59+43=102,
		// 102*59+43=6061, 6061*59+43=357642.
		int PRIME = 59;
		int result = 1;
		Object $id = getId();
		result = result * PRIME + ($id == null ? 43 : $id.hashCode());
		Object $taskOwner = getTaskOwner();
		result = result * PRIME + ($taskOwner == null ? 43 : $taskOwner.hashCode());
		Object $workFlowTaskDo = getWorkFlowTaskDo();
		result = result * PRIME + ($workFlowTaskDo == null ? 43 : $workFlowTaskDo.hashCode());
		return result;
	}
	@Override
	public String toString() {
		// Calls the linked task's toString as well, so its output is nested inside this string.
		return "WorkflowTaskOwnerDo(id=" + getId() + ", taskOwner=" + getTaskOwner() + ", workFlowTaskDo=" + getWorkFlowTaskDo() + ")";
	}

}
