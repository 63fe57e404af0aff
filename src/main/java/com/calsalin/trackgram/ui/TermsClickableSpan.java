/*
 * Makes part of the What's New dialog's terms text clickable. A tap reports operation 42 through
 * the dialog's callback when one is set, and the text is drawn underlined.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TermsClickableSpan extends ClickableSpan {

    final WhatsNewDialogFragment fragment;

    TermsClickableSpan(WhatsNewDialogFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View widget) {
        if (fragment.callback != null) {
            Bundle args = new Bundle();
            args.putInt("operationAction", 42);

            fragment.callback.onOperation(fragment.getTag(), args);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}
