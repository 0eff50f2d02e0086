/*
 * Carries a workflow instance: its definition, subject, business key, status, start and completion
 * times, plus the tasks it contains.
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
@ToString(exclude = "workFlowTaskDtoList")
public class WorkflowDto extends BaseDto{

    private String instanceId;
    private String subject;
    private String requestId;
    private String definitionId;
    private String name;
    private String startedBy;
    private String status;
    private String businessKey;
    private Date startedAt;
    private Date completedAt;
    private List<WorkFlowTaskDto> workFlowTaskDtoList;

    @Override
    public Boolean getValidForUsage() {
        return null;
    }
    @Override
    public void validate(EnOperation enOperation) throws InvalidInputFault {

    }
}
