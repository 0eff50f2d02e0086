/*
 * Builds a new JavaMailSenderImpl for each mail from the "mail" destination read by
 * DestinationReaderUtil. It fills a UTF-8 multipart MIME message from a MailRequestDto and sends
 * it. The private addresses helper turns the to and cc strings into arrays.
 */
package com.ixbenor.pricing.userprofile.helpers;

import com.ixbenor.pricing.model.config.ServicesUtil;

import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.mail.MailPreparationException;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Component;

/**
 * Sends mails over SMTP to the server of the destination "mail" (keys host, port, from).
 */
@Component
public class EmailSenderUtil {

    private final Logger MYLOGGER = LoggerFactory.getLogger(this.getClass());

    /**
     * Sends one HTML mail to all addresses; none sends nothing. Failures throw a MailException.
     */
    public void triggerMail(MailRequestDto mailRequestDto) {
        String[] to = addresses(mailRequestDto.getTo());
        // Checked before the destination is read, so a mail without recipients needs no mail
        // settings at all.
        if (to.length == 0) {
            MYLOGGER.info("Pricing | EmailSenderUtil | triggerMail | No recipient : " + mailRequestDto.getSubject());
            return;
        }
        try {
            Map<String, String> destination = DestinationReaderUtil.getDestination("mail");
            JavaMailSenderImpl sender = new JavaMailSenderImpl();
            sender.setHost(destination.get("host"));
            // A missing or non-numeric port makes parseInt throw NumberFormatException, which the
            // catch below does not convert.
            sender.setPort(Integer.parseInt(destination.get("port")));
            MimeMessage message = sender.createMimeMessage();
            // Multipart mode is needed for addAttachment further down.
            MimeMessageHelper helper = new MimeMessageHelper(message, true, "UTF-8");
            helper.setFrom(ServicesUtil.isEmpty(mailRequestDto.getFrom()) ? destination.get("from")
                    : mailRequestDto.getFrom());
            helper.setTo(to);
            helper.setCc(addresses(mailRequestDto.getCc()));
            helper.setSubject(mailRequestDto.getSubject());
            helper.setText(mailRequestDto.getBody(), true);
            if (!ServicesUtil.isEmpty(mailRequestDto.getAttachment())) {
                // Every attachment gets this same file name, whatever the mail is about.
                helper.addAttachment("ErrorReport.xlsx",
                        new ByteArrayResource(Base64.getDecoder().decode(mailRequestDto.getAttachment())));
            }
            sender.send(message);
        } catch (MessagingException | NamingException e) {
            // Checked exceptions from the destination lookup and message building become Spring's
            // unchecked MailPreparationException.
            throw new MailPreparationException(e.getMessage(), e);
        }
    }

    /**
     * Splits on commas, trims and drops blanks, so " a, ,b " gives ["a", "b"] and null gives an
     * empty array.
     */
    private String[] addresses(String list) {
        return list == null ? new String[0]
                : Arrays.stream(list.split(",")).map(String::trim).filter(a -> !a.isEmpty()).toArray(String[]::new);
    }
}
