/*
 * Recolours the shoutout card when the user picks a radio button. Each of the five known button
 * ids maps to a ColorTheme factory, and the resulting theme is passed straight to
 * ShoutoutFragment.applyTheme.
 */
package com.calsalin.trackgram.ui;

import android.widget.RadioGroup;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.model.ColorTheme;

class ThemeRadioListener implements RadioGroup.OnCheckedChangeListener {
    final ShoutoutFragment owner;
    ThemeRadioListener(ShoutoutFragment callerDialog) { owner = callerDialog; }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The blue button gives the teal theme and the yellow button gives the sepia theme. Any
        // other id, such as the -1 sent when the selection is cleared, leaves the colours as they
        // are.
        switch (checkedId) {
            case R.id.radBlue:
                ColorTheme colorTheme1 = ColorTheme.tealTheme();
                owner.applyTheme(colorTheme1);
                break;
            case R.id.radGreen:
                ColorTheme colorTheme2 = ColorTheme.greenTheme();
                owner.applyTheme(colorTheme2);
                break;
            case R.id.radYellow:
                ColorTheme colorTheme3 = ColorTheme.sepiaTheme();
                owner.applyTheme(colorTheme3);
                break;
            case R.id.radDark:
                ColorTheme colorTheme4 = ColorTheme.darkTheme();
                owner.applyTheme(colorTheme4);
                break;
            case R.id.radLight:
                ColorTheme colorTheme5 = ColorTheme.lightTheme();
                owner.applyTheme(colorTheme5);
                break;
        }
    }
}
