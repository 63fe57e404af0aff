package com.calsalin.trackgram.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the send button only while the feedback text holds more than white space, the same
 * trimmed text FeedbackSendClickListener sends.
 */
class FeedbackTextWatcher implements TextWatcher {
    final FeedbackFragment owner;
    FeedbackTextWatcher(FeedbackFragment callerDialog) { owner = callerDialog; }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.sendButton.setEnabled(s.toString().trim().length() > 0);
    }
}
