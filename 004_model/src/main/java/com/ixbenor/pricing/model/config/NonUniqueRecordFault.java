package com.ixbenor.pricing.model.config;

public class NonUniqueRecordFault extends Exception {

    private static final long serialVersionUID = 1L;

    public NonUniqueRecordFault(String message) {
        super(message);
    }

    public NonUniqueRecordFault(String message, Throwable cause) {
        super(message, cause);
    }
}
