/*
 * Switches the fragment to search type 2, the local involved-users query, and reruns the search
 * with the current input, dropping the earlier results.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

class BiggestFansClickListener implements View.OnClickListener {
	final SearchComplexFragment fragment;

	BiggestFansClickListener(SearchComplexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.searchType = 2;
		fragment.search(fragment.searchInput.getText().toString());
	}
}
