/*
 * Maps each theme radio button in ThankYouFragment to a ColorTheme and applies it: radLight to
 * light, radBlue to teal, radGreen to green, radYellow to sepia and radDark to dark. Any other id
 * leaves the current theme in place, because the switch has no default.
 */
package com.calsalin.trackgram.ui;

import android.widget.RadioGroup;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.model.ColorTheme;

class ThemeRadioListener2 implements RadioGroup.OnCheckedChangeListener {
    ThankYouFragment f;
    ThemeRadioListener2(ThankYouFragment f){
        this.f = f;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch(checkedId){
            case R.id.radLight:
                f.applyTheme(ColorTheme.lightTheme());
                break;
            case R.id.radBlue:
                f.applyTheme(ColorTheme.tealTheme());
                break;
            case R.id.radGreen:
                f.applyTheme(ColorTheme.greenTheme());
                break;
            case R.id.radYellow:
                f.applyTheme(ColorTheme.sepiaTheme());
                break;
            case R.id.radDark:
                f.applyTheme(ColorTheme.darkTheme());
                break;
        }
    }
}
