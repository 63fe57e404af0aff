package com.calsalin.trackgram.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the search box of a SearchFragment. Each change drops the search still waiting and posts
 * a new one, so the search runs only once the typing has paused for the fragment's delay.
 */
class SearchTextWatcher3 implements TextWatcher {
	final SearchFragment fragment;

	SearchTextWatcher3(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.handler.removeCallbacksAndMessages(null);
		fragment.handler.postDelayed(new SearchTextRunnable2(this, s), fragment.searchDelay);
	}
}
