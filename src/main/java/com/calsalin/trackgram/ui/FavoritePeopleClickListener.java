/*
 * Switches the fragment to search type 3, the local liked-users query, and reruns the search with
 * the current input, dropping the earlier results.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

class FavoritePeopleClickListener implements View.OnClickListener {
	final SearchComplexFragment fragment;

	FavoritePeopleClickListener(SearchComplexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.searchType = 3;
		fragment.search(fragment.searchInput.getText().toString());
	}
}
