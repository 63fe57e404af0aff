/*
 * Sends the typed feedback by email, then closes the dialog. The body is the input text with
 * leading and trailing whitespace trimmed, and no check is made for an empty message. The subject
 * is the email_subject format filled with the app name followed by " (v." plus the app version and
 * ")".
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.Utils;

class FeedbackSendClickListener implements View.OnClickListener {
    final FeedbackFragment owner;
    FeedbackSendClickListener(FeedbackFragment callerDialog) {
        owner = callerDialog;
    }
    @Override
    public void onClick(View v) {
        String emailMessage = owner.feedbackInput.getText().toString().trim();
        Utils.sendEmail(owner.getActivity(), owner.getString(R.string.support_email), String.format(owner.getString(R.string.email_subject), owner.getString(R.string.app_name) + " (v." + Utils.getAppVersion(owner.getActivity()) + ")"), emailMessage, null);
        owner.dismiss();
    }
}
