package com.ixbenor.pricing.model.config;

public class InvalidInputFault extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidInputFault(String message) {
        super(message);
    }

    public InvalidInputFault(String message, Throwable cause) {
        super(message, cause);
    }
}
