/*
 * Runs a search with the current input text when the search icon is tapped, then hides the soft
 * keyboard using the input field's window token.
 */
package com.calsalin.trackgram.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchClickListener implements View.OnClickListener {
	final SearchComplexFragment fragment;

	SearchClickListener(SearchComplexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.search(fragment.searchInput.getText().toString());
		((InputMethodManager) fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), 0);
	}
}
