/*
 * Opens a chooser for sending a plain-text feedback mail to the developer address, with the
 * subject "Feedback - " followed by the app name.
 */
package com.gd.lib.common.util;

import android.app.Activity;
import android.content.Intent;

import com.gd.lib.common.R;

public class MailSender {
	public static void sendFeedbackMail(Activity context, int app_name_resid){
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		String devMail = context.getString(R.string.developer_mail);
		String app_name = context.getString(app_name_resid);
		String[] recipients = {devMail, ""};
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback - " + app_name);
		emailIntent.setType("text/plain");
		// The chooser lets the user pick which installed app sends the mail.
		context.startActivity(Intent.createChooser(emailIntent, "Send e-mail with"));
	}
}
