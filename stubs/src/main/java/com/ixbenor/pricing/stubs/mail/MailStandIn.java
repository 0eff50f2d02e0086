package com.ixbenor.pricing.stubs.mail;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.user.MessageDeliveryHandler;
import com.icegreen.greenmail.user.UserManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Stands in for the mail server the program sends its mails through: a GreenMail SMTP server without
 * authentication that logs each mail it receives (subject, recipients) and keeps it, readable with getMails().
 */
public class MailStandIn {

	private static final Logger LOG = LoggerFactory.getLogger(MailStandIn.class);

	private final GreenMail greenMail;
	private final int port;
	private final List<MimeMessage> mails = new ArrayList<>();

	public MailStandIn(int port) throws IOException {
		if (port == 0) {
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
		}
		this.port = port;
		greenMail = new GreenMail(new ServerSetup(port, null, ServerSetup.PROTOCOL_SMTP));
		greenMail.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		greenMail.start();
		UserManager userManager = greenMail.getUserManager();
		MessageDeliveryHandler delivery = userManager.getMessageDeliveryHandler();
		// called once per recipient with the same message
		userManager.setMessageDeliveryHandler((message, recipient) -> {
			synchronized (mails) {
				if (mails.isEmpty() || mails.get(mails.size() - 1) != message.getMessage()) {
					mails.add(message.getMessage());
					LOG.info("Mail received: subject \"{}\" to {}", message.getMessage().getSubject(),
							message.getToAddresses());
				}
			}
			return delivery.handle(message, recipient);
		});
	}

	public int getPort() {
		return port;
	}

	public void stop() {
		greenMail.stop();
	}

	/** The mails received so far, in order, one per mail (not per recipient). */
	public List<MimeMessage> getMails() {
		synchronized (mails) {
			return new ArrayList<>(mails);
		}
	}
}
