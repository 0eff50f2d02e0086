package com.ixbenor.pricing.model.config;

public class ExecutionFault extends Exception {

    private static final long serialVersionUID = 1L;

    public ExecutionFault(String message) {
        super(message);
    }

    public ExecutionFault(String message, Throwable cause) {
        super(message, cause);
    }
}
