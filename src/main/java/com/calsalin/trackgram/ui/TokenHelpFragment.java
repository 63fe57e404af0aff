/*
 * Translucent help dialog for token problems that picks one of two layouts from a boolean
 * argument. Both layouts must contain btnClose and btnReAuth. Close gets a plain dismiss listener;
 * re-auth gets a listener that dismisses and reports to the dialog's callback.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.calsalin.trackgram.R;

public class TokenHelpFragment extends BannerManagerDialog {
    /**
     * The flag is stored in the arguments so onCreateView can read it; true selects
     * fragment_token_help_client.
     */
    public static TokenHelpFragment createWithError(boolean isClientDisabled){
        TokenHelpFragment dialog = new TokenHelpFragment();
        dialog.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);
        Bundle args = new Bundle();
        args.putBoolean("isClientDisabledError", isClientDisabled);
        dialog.setArguments(args);
        return dialog;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Unlike TermsUpdatedDialog, this dialog can be cancelled with the back button.
        getDialog().setCancelable(true);

        View view;

        if (getArguments().getBoolean("isClientDisabledError")){
            view = inflater.inflate(R.layout.fragment_token_help_client, null);
        }
        else {
            view = inflater.inflate(R.layout.fragment_token_help, null);
        }

        Button btnClose = (Button)view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new TokenHelpCloseListener(this));
        Button btnReAuth = (Button)view.findViewById(R.id.btnReAuth);
        btnReAuth.setOnClickListener(new ReAuthClickListener(this));

        return view;
    }
}
