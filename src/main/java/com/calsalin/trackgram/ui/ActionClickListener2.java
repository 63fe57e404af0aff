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

        // Action code 11 is sent after b(). Any exception, including m() not being an
        // OperationListener, is printed and otherwise ignored.
        try {
            fragment.b();

            Bundle stepBundle = new Bundle();
            stepBundle.putInt("operationAction", 11);
            ((OperationListener) fragment.m()).onOperation(fragment.j(), stepBundle);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
