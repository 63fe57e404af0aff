/*
 * Click handler for the hashtag screen's back button: each click reports operation action 8 to the
 * fragment's listener under the fragment's tag.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class BackButtonClick implements View.OnClickListener {
    final HashtagFragment frg;

    BackButtonClick(HashtagFragment hashtagFragment) {
        frg = hashtagFragment;
    }
    
    @Override
    public void onClick(View v) {
        var extra = new Bundle();
        extra.putInt("operationAction", 8);
        frg.listener.onOperation(frg.getTag(), extra);
    }
}
