package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final MessageDialog owner;

    RetryClickListener(MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        try {
            owner.dismissAllowingStateLoss();
            // A set negativeListener gets null. Without one, action 12 goes to the activity, which
            // must implement OperationListener or the cast fails and only the stack trace is
            // printed.
            if (owner.negativeListener != null) {
                owner.negativeListener.onResult(null);
            } else {
                Bundle args = new Bundle();
                args.putInt("operationAction", 12);
                ((OperationListener) owner.getActivity()).onOperation(owner.getTag(), args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
