package com.calsalin.trackgram.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the search box of a ManageListFragment. Each change drops the search still waiting and
 * posts a new one, so the search runs only once the typing has paused for the fragment's delay.
 */
class SearchTextWatcher2 implements TextWatcher {
    final ManageListFragment fragment;

    SearchTextWatcher2(ManageListFragment manageListFragment) {
        this.fragment = manageListFragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        this.fragment.handler.removeCallbacksAndMessages(null);
        this.fragment.handler.postDelayed(new SearchTextRunnable(this, s), this.fragment.searchDelayMillis);
    }
}
