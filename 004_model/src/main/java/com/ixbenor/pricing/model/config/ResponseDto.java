package com.ixbenor.pricing.model.config;

import lombok.Data;

@Data
public class ResponseDto {
    private int statusCode;
    private boolean status;
    private String message;
    private Object data;
}
