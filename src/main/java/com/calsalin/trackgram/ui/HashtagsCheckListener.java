/*
 * Switches hashtag searching and display on or off, then reruns the search on the current text
 * with caching off, so a cached result for that text is not reused.
 */
package com.calsalin.trackgram.ui;

import android.widget.CompoundButton;

class HashtagsCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SearchFragment fragment;

	HashtagsCheckListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.showHashtags = isChecked;
		fragment.performSearch(fragment.searchEditText.getText().toString(), false);
	}
}
