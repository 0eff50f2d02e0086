package com.ixbenor.pricing.model.config;

public abstract class BaseDto {

    public abstract Boolean getValidForUsage();

    public abstract void validate(EnOperation enOperation) throws InvalidInputFault;

    public Object getPrimaryKey() {
        return null;
    }
}
