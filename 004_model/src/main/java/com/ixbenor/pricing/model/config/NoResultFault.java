package com.ixbenor.pricing.model.config;

public class NoResultFault extends Exception {

    private static final long serialVersionUID = 1L;

    public NoResultFault(String message) {
        super(message);
    }

    public NoResultFault(String message, Throwable cause) {
        super(message, cause);
    }
}
