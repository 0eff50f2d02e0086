/*
 * Persists workflow headers together with their tasks and task owners. importDto turns a
 * WorkflowDto tree into linked WorkflowDo, WorkFlowTaskDo and WorkflowTaskOwnerDo entities, and
 * exportDto turns a stored header back into a DTO. saveWorkFlowHeader hands the DTO to the
 * inherited save. getWorkflowHeaderById looks a header up by instance id and exports it. Export
 * copies tasks but not their owners, so a header read back through this class carries tasks with
 * no owner lists filled.
 */
package com.ixbenor.pricing.userprofile.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.userprofile.dto.WorkFlowTaskDto;
import com.ixbenor.pricing.userprofile.dto.WorkflowDto;
import com.ixbenor.pricing.userprofile.dto.WorkflowTaskOwnerDto;
import com.ixbenor.pricing.userprofile.entities.WorkFlowTaskDo;
import com.ixbenor.pricing.userprofile.entities.WorkflowDo;
import com.ixbenor.pricing.userprofile.entities.WorkflowTaskOwnerDo;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("WorkflowDaoImpl")
public class WorkflowDaoImpl extends BaseDao<WorkflowDo,WorkflowDto> implements WorkflowDao {

	@Override
	protected WorkflowDo importDto(WorkflowDto dto) {
		WorkflowDo entity=new WorkflowDo();
		entity.setSubject(dto.getSubject());
		entity.setInstanceId(dto.getInstanceId());
		entity.setRequestId(dto.getRequestId());
		entity.setDefinitionId(dto.getDefinitionId());
		entity.setName(dto.getName());
		entity.setStartedBy(dto.getStartedBy());
		entity.setStatus(dto.getStatus());
		entity.setBusinessKey(dto.getBusinessKey());
		entity.setStartedAt(dto.getStartedAt());
		entity.setCompletedAt(dto.getCompletedAt());
		List<WorkFlowTaskDo> workFlowTaskDoList  = new ArrayList<>();
		List<WorkFlowTaskDto> workFlowTaskDtoList = dto.getWorkFlowTaskDtoList();
		if(!ServicesUtil.isEmpty(workFlowTaskDtoList))	{
		for (WorkFlowTaskDto workFlowTaskDto : workFlowTaskDtoList) 
		{
			WorkFlowTaskDo workFlowTaskDo = new WorkFlowTaskDo();
			workFlowTaskDo.setName(workFlowTaskDto.getName());
			workFlowTaskDo.setStatus(workFlowTaskDto.getStatus());
			workFlowTaskDo.setProcessor(workFlowTaskDto.getProcessor());
			workFlowTaskDo.setComments(workFlowTaskDto.getComments());
			workFlowTaskDo.setApprovalAction(workFlowTaskDto.getApprovalAction());
			workFlowTaskDo.setUpdatedBy(workFlowTaskDto.getUpdatedBy());
			workFlowTaskDo.setStartedAt(workFlowTaskDto.getStartedAt());
			workFlowTaskDo.setUpdatedAt(workFlowTaskDto.getUpdatedAt());
			workFlowTaskDo.setCompletedAt(workFlowTaskDto.getCompletedAt());
			workFlowTaskDo.setWorkflowDo(entity);
			// The owner list is iterated without an empty check. Every task DTO must therefore
			// carry a non-null owner list, or this loop throws NullPointerException.
			List<WorkflowTaskOwnerDo> taskOwnerDoList = new ArrayList<>();
			List<WorkflowTaskOwnerDto> taskOwnerDtoList = workFlowTaskDto.getWorkflowTaskOwnerDtoList();
			for (WorkflowTaskOwnerDto taskOwnerDto : taskOwnerDtoList) {
				WorkflowTaskOwnerDo taskOwnerDo = new WorkflowTaskOwnerDo();
				taskOwnerDo.setTaskOwner(taskOwnerDto.getTaskOwner());
				taskOwnerDo.setWorkFlowTaskDo(workFlowTaskDo);
				taskOwnerDoList.add(taskOwnerDo);
			}
			workFlowTaskDo.setWorkflowTaskOwnerDoList(taskOwnerDoList);
			workFlowTaskDoList.add(workFlowTaskDo);
		}
		entity.setWorkFlowTaskDoList(workFlowTaskDoList);
		}
		return entity;
	}

	@Override
	protected WorkflowDto exportDto(WorkflowDo entity) {
		WorkflowDto dto=new WorkflowDto();
		dto.setInstanceId(entity.getInstanceId());
		dto.setRequestId(entity.getRequestId());
		dto.setDefinitionId(entity.getDefinitionId());
		dto.setName(entity.getName());
		dto.setStartedBy(entity.getStartedBy());
		dto.setStatus(entity.getStatus());
		dto.setBusinessKey(entity.getBusinessKey());
		dto.setStartedAt(entity.getStartedAt());
		dto.setCompletedAt(entity.getCompletedAt());
		dto.setSubject(entity.getSubject());
		List<WorkFlowTaskDto> workFlowTaskDtoList = new ArrayList<>();
		List<WorkFlowTaskDo> workFlowTaskDoList = entity.getWorkFlowTaskDoList();

		// Tasks are copied only when the stored list is non-null and has at least one entry.
		// Otherwise the DTO's task list is left unset.
		if(workFlowTaskDoList !=null && workFlowTaskDoList.size()>0 )
		{
			for (WorkFlowTaskDo workFlowTaskDo : workFlowTaskDoList) {
				WorkFlowTaskDto workFlowTaskDto = new WorkFlowTaskDto();
				workFlowTaskDto.setName(workFlowTaskDo.getName());
				workFlowTaskDto.setStatus(workFlowTaskDo.getStatus());
				workFlowTaskDto.setProcessor(workFlowTaskDo.getProcessor());
				workFlowTaskDto.setComments(workFlowTaskDo.getComments());
				workFlowTaskDto.setApprovalAction(workFlowTaskDo.getApprovalAction());
				workFlowTaskDto.setUpdatedBy(workFlowTaskDo.getUpdatedBy());
				workFlowTaskDto.setStartedAt(workFlowTaskDo.getStartedAt());
				workFlowTaskDto.setUpdatedAt(workFlowTaskDo.getUpdatedAt());
				workFlowTaskDto.setCompletedAt(workFlowTaskDo.getCompletedAt());
				workFlowTaskDtoList.add(workFlowTaskDto);
			}
			dto.setWorkFlowTaskDtoList(workFlowTaskDtoList);
		}
		return dto;
	}

	/**
	 * Delegates straight to the inherited save, with no conversion or checks of its own.
	 */
	@Override
	public void saveWorkFlowHeader(WorkflowDto workflowHeaderDto) throws ExecutionFault, InvalidInputFault, NoResultFault {
		save(workflowHeaderDto);
	}
		
	/**
	 * Builds a probe entity holding only the instance id, passes it to the inherited get, and
	 * exports what comes back. The header must exist, since exportDto reads fields from the
	 * returned entity.
	 */
	public WorkflowDto getWorkflowHeaderById(String instanceId) {
		WorkflowDo entity=new WorkflowDo();
		entity.setInstanceId(instanceId);
		WorkflowDo workflowHeaderDo = (WorkflowDo)get(entity);
		return exportDto(workflowHeaderDo);
	}

	/**
	 * Issues a direct HQL update through the session instead of going through importDto, so only
	 * the instance-id column is written.
	 */
	public void updateWorkflowInstanceId(String workflowInstanceId, Long primaryKey) {
		String hql = "update WorkflowHeaderDo set workflowInstanceId=:workflowInstanceId where workflowPk=:workflowPk  ";
		Query<Integer> q = getSession().createQuery(hql);
		q.setParameter("workflowInstanceId", workflowInstanceId);
		q.setParameter("workflowPk", primaryKey);
		q.executeUpdate();
		
	}

}
