package com.ixbenor.pricing.userprofile.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class WorkflowTaskOwnerDto {

    private String taskOwner;
}
