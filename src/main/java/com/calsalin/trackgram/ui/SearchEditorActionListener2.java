/*
 * Runs a search when the keyboard's search key is pressed. It passes the field's text, as typed,
 * to the fragment and then hides the keyboard.
 */
package com.calsalin.trackgram.ui;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    final ManageListFragment fragment;

    SearchEditorActionListener2(ManageListFragment manageListFragment) {
        this.fragment = manageListFragment;
    }

    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH. Other actions return false so the default
        // handling runs.
        if (i != 3) {
            return false;
        }
        this.fragment.search(this.fragment.searchEdit.getText().toString());
        ((InputMethodManager) this.fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.fragment.searchEdit.getWindowToken(), 0);
        return true;
    }
}
