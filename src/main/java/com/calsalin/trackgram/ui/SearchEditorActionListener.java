/*
 * Handles the keyboard's search action in the list's search field by reloading the list with the
 * typed text as the query and then hiding the keyboard.
 */
package com.calsalin.trackgram.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final InteractListFragment feed;

    SearchEditorActionListener(InteractListFragment feed) {
        this.feed = feed;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Other editor actions return false so the field's default handling still runs. The text
        // is passed as typed, without the percent signs that SearchRunnable adds.
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            feed.reloadWithQuery(feed.searchField.getText().toString());
            final InputMethodManager imm = (InputMethodManager) feed.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(feed.searchField.getWindowToken(), 0);
            result = true;
        }
        return result;
    }
}
