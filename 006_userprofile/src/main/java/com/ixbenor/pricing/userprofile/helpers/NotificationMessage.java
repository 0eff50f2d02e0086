/*
 * Builds fixed HTML e-mail bodies for two user-profile events, with line breaks written as <br>
 * tags. Neither method takes or inserts any user data.
 */
package com.ixbenor.pricing.userprofile.helpers;

public class NotificationMessage {
	public String generateRevokeAccessMessageBody() {

		// Three appends build one paragraph block; each part ends with <br> tags so the parts
		// render as separate lines.
		StringBuffer revokedMessageBody = new StringBuffer();
		revokedMessageBody.append(
				"Dear User,<br><br>Your P360 (Pricing 360) Application User Profile has been Revoked by Application Admin.");
		revokedMessageBody.append(
				"<br><br>Please get in touch with your Divisional or Group Lead if this is not correct.<br><br>");
		revokedMessageBody.append("This is an automated email, please do not reply.<br><br>Thank You.");

		return revokedMessageBody.toString();

	}
	public String generateAutoApprovedMessageBody() {

		// Returned unchanged on every call.
		String autoApprovedMessageBody = "Dear Requester,<br><br>Your P360 (Pricing 360) Application User Profile Request is AUTO APPROVED as there are no changes.<br><br>This is an automated email, please do not reply.<br><br>Thank You.";

		return autoApprovedMessageBody;

	}
			

}
