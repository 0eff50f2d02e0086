package com.ixbenor.pricing.model.config;

public abstract class BaseDto {

    public abstract Boolean getValidForUsage();

    public abstract void validate(EnOperation enOperation) throws InvalidInputFault;

    public Object getPrimaryKey() {
        return null;
    }

    protected void enforceMandatory(String field, Object value) throws InvalidInputFault {
        if (value == null || value.toString().trim().isEmpty()) {
            throw new InvalidInputFault(field + " is mandatory");
        }
    }

    protected String checkStringSize(String field, String value, int maxLength) throws InvalidInputFault {
        if (value != null && value.length() > maxLength) {
            throw new InvalidInputFault(field + " is longer than " + maxLength + " characters");
        }
        return value;
    }
}
