package com.ixbenor.pricing.userprofile.helpers;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One mail: to and cc are comma-separated addresses, body is HTML, attachment a base64 .xlsx.
 * An empty from means the configured sender.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class MailRequestDto {

    private String from;
    private String to;
    private String subject;
    private String body;
    private String cc;
    private String attachment;
}
