/*
 * Builds the feedback dialog: it inflates the layout, drops the window title, and wires the send
 * button, cancel button and text input to their listeners, each of which holds this fragment as
 * its owner. The button and input fields are package-visible so those listeners can reach them.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.calsalin.trackgram.R;

public class FeedbackFragment extends BannerManagerDialog {
    Button sendButton;
    EditText feedbackInput;

    public static FeedbackFragment newInstance() {
        FeedbackFragment f = new FeedbackFragment();
        f.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_send_feedback, container, false);
        // The title feature has to be requested on the dialog window before its content is set,
        // which is why the request is made here during view creation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        sendButton = (Button) root.findViewById(R.id.btnSend);
        sendButton.setOnClickListener(new FeedbackSendClickListener(this));

        Button cancelButton = (Button) root.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new FeedbackCancelClickListener(this));

        feedbackInput = (EditText) root.findViewById(R.id.edtFeedback);
        feedbackInput.addTextChangedListener(new FeedbackTextWatcher(this));

        return root;
    }
}
