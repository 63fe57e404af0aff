/*
 * Underlined link span for TermsUpdatedDialog's consent text; a tap reports action 43 to the
 * dialog's callback, keyed by the dialog's tag.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class SecondTermsSpan extends ClickableSpan {
    TermsUpdatedDialog dialog;
    SecondTermsSpan(TermsUpdatedDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        if (dialog.callback != null){
            Bundle args = new Bundle();
            args.putInt("operationAction", 43);
            dialog.callback.onOperation(dialog.getTag(), args);
        }
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        // Keeps the default link styling from super and makes sure the text is underlined.
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}
