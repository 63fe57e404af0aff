/*
 * Starts a search when the keyboard's search action is pressed, then hides the keyboard, the same
 * way a tap on the search icon does.
 */
package com.calsalin.trackgram.ui;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchComplexEditorActionListener implements TextView.OnEditorActionListener {
	final SearchComplexFragment fragment;

	SearchComplexEditorActionListener(SearchComplexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled;
		// 3 is the IME search action
		if (actionId == 3) {
			fragment.search(fragment.searchInput.getText().toString());
			((InputMethodManager) fragment.getActivity().getSystemService("input_method"))
					.hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), 0);
			handled = true;
		} else {
			// Returning false for any other action leaves it to the editor's default handling,
			// such as moving focus or inserting a line.
			handled = false;
		}
		return handled;
	}
}
