/*
 * Carries one workflow task with its status, processor, approval action, comments and timestamps.
 * It also holds a back-reference to its workflow and a list of task owners.
 */
package com.ixbenor.pricing.userprofile.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class WorkFlowTaskDto extends BaseDto{

    private Long taskId;
    private String name;
    private String status;
    private String processor;
    private String comments;
    private String approvalAction;
    private String updatedBy;
    private Date startedAt;
    private Date updatedAt;
    private Date completedAt;
    /**
     * Back-reference to the parent workflow; the generated toString prints it, which is why the
     * workflow's toString leaves out its task list.
     */
    private WorkflowDto workflowDto;
    List<WorkflowTaskOwnerDto> workflowTaskOwnerDtoList;

    @Override
    public Boolean getValidForUsage() {
        return null;
    }

    @Override
    public void validate(EnOperation enOperation) throws InvalidInputFault {

    }
}
