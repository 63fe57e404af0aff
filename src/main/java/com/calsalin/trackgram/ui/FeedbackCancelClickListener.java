/*
 * Closes the feedback dialog when its cancel button is tapped; the typed text is dropped because
 * nothing reads the input on this path.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

class FeedbackCancelClickListener implements View.OnClickListener  {
    final FeedbackFragment owner;
    FeedbackCancelClickListener(FeedbackFragment callerDialog) { owner = callerDialog; }

    @Override
    public void onClick(View v) { owner.dismiss();
    }
}
