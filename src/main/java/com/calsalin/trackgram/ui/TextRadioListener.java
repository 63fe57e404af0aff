/*
 * Copies the label of the radio button just checked in ThankYouFragment's text group into the
 * second details line.
 */
package com.calsalin.trackgram.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class TextRadioListener implements RadioGroup.OnCheckedChangeListener {
    final ThankYouFragment f;
    final View v;

    TextRadioListener(ThankYouFragment f, View v){
        this.f = f;
        this.v = v;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The button is looked up by the checked id in the fragment's root view v, passed in at
        // construction.
        RadioButton button = (RadioButton) v.findViewById(checkedId);
        f.details2View.setText(button.getText());
    }
}
