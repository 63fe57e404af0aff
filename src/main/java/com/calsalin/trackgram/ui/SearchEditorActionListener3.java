/*
 * Runs a cached search when the keyboard's search action is pressed, then hides the soft keyboard.
 * Returning true only for that action consumes it; any other action returns false and is left to
 * default handling.
 */
package com.calsalin.trackgram.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener3 implements TextView.OnEditorActionListener {
	final SearchFragment fragment;

	SearchEditorActionListener3(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			fragment.performSearch(fragment.searchEditText.getText().toString(), true);
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fragment.searchEditText.getWindowToken(), 0);
			handled = true;
		}
		return handled;
	}
}
