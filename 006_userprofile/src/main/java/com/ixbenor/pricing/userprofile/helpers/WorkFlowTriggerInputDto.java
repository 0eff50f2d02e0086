/*
 * Lombok-generated getters, setters and toString only. Besides the comma-separated approver
 * strings, it carries the task owners as a list of WorkflowTaskOwnerDto.
 */
package com.ixbenor.pricing.userprofile.helpers;

import com.ixbenor.pricing.userprofile.dto.WorkflowTaskOwnerDto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Input of a user profile approval workflow; approversMails and approversIds are comma-separated.
 */
@Getter
@Setter
@ToString
public class WorkFlowTriggerInputDto {

    private String userId;
    private String firstName;
    private String lastName;
    private String email;
    private String roleId;
    private String requestId;
    private String approversMails;
    private String approversIds;
    private String approverInboxLink;
    private List<WorkflowTaskOwnerDto> taskOwnerDtoList;
}
