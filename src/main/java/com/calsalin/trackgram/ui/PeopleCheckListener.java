/*
 * Switches people searching and display on or off, then reruns the search on the current text with
 * caching off, so cached results are skipped.
 */
package com.calsalin.trackgram.ui;

import android.widget.CompoundButton;

class PeopleCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SearchFragment fragment;

	PeopleCheckListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.showPeople = isChecked;
		fragment.performSearch(fragment.searchEditText.getText().toString(), false);
	}
}
