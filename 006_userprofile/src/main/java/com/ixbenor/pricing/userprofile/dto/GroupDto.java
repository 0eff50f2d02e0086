package com.ixbenor.pricing.userprofile.dto;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class GroupDto {

    private String groupId;
    private String groupName;
}
