/*
 * Shows a translucent dialog with no title, built from the fragment_whats_new layout. The close
 * button and video text get click listeners, and part of the terms text becomes a clickable span.
 */
package com.calsalin.trackgram.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calsalin.trackgram.R;

public final class WhatsNewDialogFragment extends BannerManagerDialog {
    public WhatsNewDialogFragment() {
    }

    public static WhatsNewDialogFragment newInstance() {
        final WhatsNewDialogFragment f = new WhatsNewDialogFragment();
        // Style 0 is DialogFragment.STYLE_NORMAL; the theme gives a translucent window without a
        // title bar.
        f.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the window's content is set, which happens after
        // onCreateView returns; called later, it throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.fragment_whats_new, container, false);

        final Button btnClose = (Button) view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new WhatsNewCloseListener(this));

        final TextView txtVideo = (TextView) view.findViewById(R.id.txtVideo);
        txtVideo.setOnClickListener(new WhatsNewVideoListener(this));

        final TextView txtTerms = (TextView) view.findViewById(R.id.txtTerms);
        final SpannableString str = new SpannableString(txtTerms.getText().toString());
        // Characters 20 up to but not including 36 of the layout's text become the link. The text
        // must be at least 36 characters long, or setSpan throws IndexOutOfBoundsException.
        str.setSpan(new TermsClickableSpan(this), 20, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTerms.setText(str);
        // LinkMovementMethod routes taps to the ClickableSpan, and the transparent highlight color
        // hides the tint drawn while it is pressed.
        txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
        txtTerms.setHighlightColor(Color.TRANSPARENT);

        return view;
    }
}
