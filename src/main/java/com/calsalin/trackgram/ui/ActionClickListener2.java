package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class ActionClickListener2 implements View.OnClickListener {

    final MessageDialog fragment;

    ActionClickListener2(MessageDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // Action code 11 is sent after dismissAllowingStateLoss(). Any exception, including getActivity() not being an
        // OperationListener, is printed and otherwise ignored.
        try {
            fragment.dismissAllowingStateLoss();

            Bundle stepBundle = new Bundle();
            stepBundle.putInt("operationAction", 11);
            ((OperationListener) fragment.getActivity()).onOperation(fragment.getTag(), stepBundle);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
