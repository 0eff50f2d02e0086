/*
 * Reads and updates workflow tasks for approvers using HQL over WorkFlowTaskDo, its parent
 * WorkflowDo and the WorkflowTaskOwnerDo rows that name who may act on each task. Detail and list
 * queries left-join user and group tables through the parent workflow's businessKey and subject,
 * which fills TaskDetailsDto with the requester's name and group. A task leaves the INPROGRESS
 * set, found through its owners, and enters the COMPLETED set, found through its processor, when
 * updateTaskDetails writes the approver's decision. importDto and exportDto copy only the task's
 * own columns.
 */
package com.ixbenor.pricing.userprofile.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.userprofile.dto.WorkFlowTaskDto;
import com.ixbenor.pricing.userprofile.entities.WorkFlowTaskDo;
import com.ixbenor.pricing.userprofile.entities.WorkflowDo;
import com.ixbenor.pricing.userprofile.helpers.ApproverUiDto;
import com.ixbenor.pricing.userprofile.helpers.TaskDetailsDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("WorkflowTaskDaoImpl")
public class WorkflowTaskDaoImpl extends BaseDao<WorkFlowTaskDo, WorkFlowTaskDto> implements WorkflowTaskDao{
	
	
	@Override
	protected WorkFlowTaskDo importDto(WorkFlowTaskDto dto) {
		WorkFlowTaskDo entity=new WorkFlowTaskDo();
		entity.setName(dto.getName());
		entity.setStatus(dto.getStatus());
		entity.setProcessor(dto.getProcessor());
		entity.setComments(dto.getComments());
		entity.setApprovalAction(dto.getApprovalAction());
		entity.setUpdatedBy(dto.getUpdatedBy());
		entity.setStartedAt(dto.getStartedAt());
		entity.setUpdatedAt(dto.getUpdatedAt());
		entity.setCompletedAt(dto.getCompletedAt());
		return entity;
	}

	@Override
	public WorkFlowTaskDto exportDto(WorkFlowTaskDo entity) {
		WorkFlowTaskDto dto = new WorkFlowTaskDto();
		dto.setName(entity.getName());
		dto.setStatus(entity.getStatus());
		dto.setProcessor(entity.getProcessor());
		dto.setComments(entity.getComments());
		dto.setApprovalAction(entity.getApprovalAction());
		dto.setUpdatedBy(entity.getUpdatedBy());
		dto.setStartedAt(entity.getStartedAt());
		dto.setUpdatedAt(entity.getUpdatedAt());
		dto.setCompletedAt(entity.getCompletedAt());
		return dto;
	}

	@Override
	public WorkFlowTaskDto getTaskDetailsByTaskId(Long taskId) {
		
		// getSingleResult throws when no task, or more than one task, has this id, so callers get
		// an exception rather than null.
		Query<WorkFlowTaskDo> q = getSession().createQuery("from WorkFlowTaskDo where taskId=:taskId");
		q.setParameter("taskId", taskId);
		WorkFlowTaskDo workFlowTaskDo = q.getSingleResult();
		return exportDto(workFlowTaskDo);
	}

	@Override
	public TaskDetailsDto getTasksDetailsByTaskId(Long taskId) {
		TaskDetailsDto pendingTaskDto=null;
		// The left joins keep the task even when no user or group row matches. The missing name
		// parts then come back null, and the concatenation below turns them into the text "null
		// null".
		String hql = "select w,u.firstName,u.lastName,g.groupName from WorkFlowTaskDo w left join UserDo u on w.workflowDo.businessKey=u.userId left join GroupDo g on w.workflowDo.subject=g.groupId where w.taskId=:taskId" ;
		Query<Object[]> q = getSession().createQuery(hql.toString());
		q.setParameter("taskId", taskId);
		Object[] objArray=q.getSingleResult();
		if (!ServicesUtil.isEmpty(objArray)) {
			WorkFlowTaskDo entity= (WorkFlowTaskDo) objArray[0];
			WorkflowDo workflowDo=entity.getWorkflowDo();
			pendingTaskDto=new TaskDetailsDto();
			pendingTaskDto.setRequestedBy((String) objArray[1]+" "+(String) objArray[2]);
			pendingTaskDto.setRequestedGroupId(workflowDo.getSubject());
			pendingTaskDto.setRequestedGroup((String) objArray[3]);
			pendingTaskDto.setRequestedOn(workflowDo.getStartedAt());
			// requestId is taken from the workflow's businessKey, while requestedId below holds
			// the workflow's own requestId.
			pendingTaskDto.setRequestId(workflowDo.getBusinessKey());
			pendingTaskDto.setTaskId(entity.getTaskId());
			pendingTaskDto.setStatus(entity.getStatus());
			pendingTaskDto.setRequestedId(entity.getWorkflowDo().getRequestId());
			// Decision details are filled only once the task's status is COMPLETED; for any other
			// status those fields stay unset.
			if(!ServicesUtil.isEmpty(pendingTaskDto.getStatus()) && pendingTaskDto.getStatus().equals("COMPLETED")) {
				pendingTaskDto.setApproverAction(entity.getApprovalAction());
				pendingTaskDto.setComments(entity.getComments());
				pendingTaskDto.setUpdatedBy(entity.getProcessor());
				pendingTaskDto.setUpdatedDate(entity.getCompletedAt());
				
				}
			}
		return pendingTaskDto;
	}

	@Override
	public List<TaskDetailsDto> getTasksByStatusAndUserId(String userId,String status) {
		List<TaskDetailsDto> pendingTaskDtoList= new ArrayList<>();
		StringBuffer hql = new StringBuffer();
		// status must be non-null because equals is called on it. For INPROGRESS, tasks are
		// matched through the owner table and sorted newest start first. Any other status is
		// matched on the task's processor and sorted newest completion first.
		if(status.equals("INPROGRESS")) {
		hql.append("select w,u.firstName,u.lastName,g.groupName from WorkFlowTaskDo w left join UserDo u on w.workflowDo.businessKey=u.userId left join GroupDo g on w.workflowDo.subject=g.groupId where w.status =:status and w.taskId in ");
		hql.append("(select tw.workFlowTaskDo.taskId from WorkflowTaskOwnerDo tw where tw.taskOwner=:userId ) order by w.startedAt desc");
		}else {
		hql.append("select w,u.firstName,u.lastName,g.groupName from WorkFlowTaskDo w left join UserDo u on w.workflowDo.businessKey=u.userId left join GroupDo g on w.workflowDo.subject=g.groupId where w.status =:status and w.processor=:userId order by w.completedAt desc");

		}
		Query<Object[]> q = getSession().createQuery(hql.toString());
		q.setParameter("status", status);
		q.setParameter("userId", userId);
		List<Object[]> objArrayList=q.list();
		for(Object[] objArray:objArrayList) {
			WorkFlowTaskDo entity= (WorkFlowTaskDo) objArray[0];
			TaskDetailsDto pendingTaskDto= new TaskDetailsDto();
			WorkflowDo workflowDo=entity.getWorkflowDo();
			pendingTaskDto.setRequestedBy((String) objArray[1]+" "+(String) objArray[2]);
			pendingTaskDto.setRequestedGroupId(workflowDo.getSubject());
			pendingTaskDto.setRequestedGroup((String) objArray[3]);
			pendingTaskDto.setRequestedOn(workflowDo.getStartedAt());
			pendingTaskDto.setRequestId(workflowDo.getBusinessKey());
			pendingTaskDto.setTaskId(entity.getTaskId());
			pendingTaskDto.setStatus(entity.getStatus());
			// Only COMPLETED adds the decision fields. A status that is neither INPROGRESS nor
			// COMPLETED takes the processor branch but returns entries without those fields.
			if(!ServicesUtil.isEmpty(status) && status.equals("COMPLETED")) {
				pendingTaskDto.setApproverAction(entity.getApprovalAction());
				pendingTaskDto.setComments(entity.getComments());
				pendingTaskDto.setUpdatedBy(entity.getProcessor());
				pendingTaskDto.setUpdatedDate(entity.getCompletedAt());
				
				}
			pendingTaskDtoList.add(pendingTaskDto);
		}
		
		
		return pendingTaskDtoList;
	}
	
	@Override
	public Long save(WorkFlowTaskDto dto){
		Long id=(Long)getSession().save(this.importDto(dto));
		return id;
	}

	@Override
	public Object[] getWorkflowInstanceId(Long taskId) {
		// The result columns come in the order requestId, subject, businessKey, instanceId.
		// uniqueResult returns null when the task has no workflow and throws if several headers
		// match.
		String hql="select requestId,subject,businessKey,instanceId from WorkflowDo where instanceId in (select wt.workflowDo.instanceId from WorkFlowTaskDo wt where wt.taskId=:taskId) ";
		Query<Object[]> q=getSession().createQuery(hql);
		q.setParameter("taskId", taskId);
		Object[] objArray=q.uniqueResult();
		return objArray;
	}

	@Override
	public void updateTaskDetails(ApproverUiDto approverUiDto) {
		// Marks the task COMPLETED and records the approver's decision: the UI DTO's status
		// becomes approvalAction. The approver id goes into both updatedBy and processor, which
		// lets the COMPLETED branch of getTasksByStatusAndUserId later find the task under that
		// approver.
		String hql = "update WorkFlowTaskDo set status=:status ,approvalAction=:approvalAction,updatedBy=:updatedBy  ,updatedAt=:updatedAt,comments=:comments,completedAt=:completedAt,processor=:processor where taskId=:taskId  ";
				Query<Integer> q = getSession().createQuery(hql);
				q.setParameter("status", "COMPLETED");
				q.setParameter("approvalAction", approverUiDto.getStatus());
				q.setParameter("updatedBy", approverUiDto.getApproverId());
				// updatedAt and completedAt each receive ServicesUtil.convertDate applied to the
				// current time.
				q.setParameter("updatedAt", ServicesUtil.convertDate(new Date()));
				q.setParameter("completedAt", ServicesUtil.convertDate(new Date()));
				q.setParameter("comments", approverUiDto.getApproverComments());
				q.setParameter("taskId", approverUiDto.getTaskId());
				q.setParameter("processor", approverUiDto.getApproverId());
				q.executeUpdate();
				
	}

	@Override
	public Long getPendingTaskCount(String userId,String status) {
		// Uses the same owner-table match as the INPROGRESS listing. count(*) yields a Long, which
		// is 0 when nothing matches.
		String hql="select count(*) from WorkFlowTaskDo w where w.status =:status and w.taskId in (select tw.workFlowTaskDo.taskId from WorkflowTaskOwnerDo tw where tw.taskOwner=:userId )";
		Query<Long> q=getSession().createQuery(hql);
		q.setParameter("status", status);
		q.setParameter("userId", userId);
		return q.getSingleResult();
	}

	@Override
	public List<String> getApproversHavePendingTasks() {
		// There is no distinct, so an owner comes back once per owner row on an INPROGRESS task;
		// an approver with three open tasks appears three times.
		String hql="select taskOwner  from WorkflowTaskOwnerDo tw where  tw.workFlowTaskDo.taskId in ( select wt.taskId from WorkFlowTaskDo wt where wt.status=:status )";
		Query<String> q=getSession().createQuery(hql);
		q.setParameter("status", "INPROGRESS");
		return q.getResultList();
		
	}

}
