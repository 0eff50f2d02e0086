package com.ixbenor.pricing.userprofile.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class LevelDto extends BaseDto {

    private String id;
    private String name;

    @Override
    public Boolean getValidForUsage() {
        return null;
    }

    @Override
    public void validate(EnOperation enOperation) throws InvalidInputFault {

    }
}
