/*
 * Switches the fragment to search type 1, the Instagram user search, and reruns the search with
 * the current input, dropping the earlier results.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

class InstagramClickListener implements View.OnClickListener {
	final SearchComplexFragment fragment;

	InstagramClickListener(SearchComplexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.searchType = 1;
		fragment.search(fragment.searchInput.getText().toString());
	}
}
