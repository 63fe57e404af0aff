/*
 * Full-screen, non-cancelable dialog that asks the user to agree to changed terms before going on.
 * onCreateView inflates fragment_terms_updated, seeds the agree checkbox from Prefs, and wires
 * listener classes to the agree row, the login and close buttons and two links in the consent
 * text. Those listeners report through this dialog's callback field with its tag, so login, close
 * and the links act only when a callback is set.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.Prefs;

@SuppressLint("NewApi")
public class TermsUpdatedDialog extends BannerManagerDialog {
    public static TermsUpdatedDialog create(){
        TermsUpdatedDialog fragment = new TermsUpdatedDialog();
        // Translucent no-title theme with setCancelable(false): back presses don't close it, only
        // the listeners' dismiss calls do.
        fragment.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature is requested before any content is set, as requestFeature requires.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_terms_updated, null);
        final CheckBox chkAgree = (CheckBox) view.findViewById(R.id.chkAgree);
        chkAgree.setChecked(Prefs.isAgreed(getContext()));
        LinearLayout layAgree = (LinearLayout) view.findViewById(R.id.layAgree);
        // The whole agree row takes the click, not only the box; the same checkbox goes to the
        // login listener, which reads its state.
        layAgree.setOnClickListener(new AgreeClickListener(this, chkAgree));
        Button btnLogin = (Button) view.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new LoginClickListener2(this, chkAgree));
        Button btnClose = (Button) view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new CloseClickListener(this));

        TextView txtTerms = (TextView) view.findViewById(R.id.txtTerms);
        SpannableString spannableString = new SpannableString(getString(R.string.consent_details2));
        ClickableSpan termsSpan = new FirstTermsSpan(this);
        ClickableSpan ppSpan = new SecondTermsSpan(this);
        // Fixed character ranges of the two links inside the consent text: "Terms of Service" and
        // "Privacy Policy", as LoginFragment spans them
        spannableString.setSpan(termsSpan, 146, 162, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // These offsets assume consent_details2 is at least 181 characters long; a shorter string
        // makes setSpan throw.
        spannableString.setSpan(ppSpan, 167, 181, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTerms.setText(spannableString);
        // LinkMovementMethod is what routes taps to the spans' onClick; the transparent highlight
        // keeps a tapped link from being shaded.
        txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
        txtTerms.setHighlightColor(Color.TRANSPARENT);

        return view;
    }
}
