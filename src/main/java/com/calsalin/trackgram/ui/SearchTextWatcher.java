package com.calsalin.trackgram.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the search box of an InteractListFragment. Each change drops the search still waiting
 * and posts a new one, so the search runs only once the typing has paused for the fragment's
 * delay.
 */
class SearchTextWatcher implements TextWatcher {
    final InteractListFragment feed;

    SearchTextWatcher(InteractListFragment feed) {
        this.feed = feed;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        feed.handler.removeCallbacksAndMessages(null);
        feed.handler.postDelayed(new SearchRunnable(this, s), feed.delayMillis);
    }
}
