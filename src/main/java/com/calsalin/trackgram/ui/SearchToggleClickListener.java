/*
 * Switches the list header between its title and the search field, choosing by the field's current
 * visibility. Closing hides the keyboard, clears the text and restores the magnify icon. Opening
 * shows the field with a cancel icon, focuses it and asks for the keyboard. Both directions clear
 * fromNetwork and keep searchVisible in step with the field.
 */
package com.calsalin.trackgram.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calsalin.trackgram.R;

class SearchToggleClickListener implements View.OnClickListener {
    final InteractListFragment feed;

    SearchToggleClickListener(InteractListFragment feed) {
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        feed.fromNetwork = false;
        if (feed.searchField.getVisibility() == View.VISIBLE) {
            feed.searchVisible = false;
            feed.searchField.setVisibility(View.GONE);
            feed.headerText.setVisibility(View.VISIBLE);
            feed.searchButton.setImageResource(R.drawable.ic_magnify_white);
            final InputMethodManager imm = (InputMethodManager) feed.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(feed.searchField.getWindowToken(), 0);
            feed.searchField.setText("");
        } else {
            feed.searchVisible = true;
            // A new Handler is created on each open; because it is built on the UI thread, it
            // posts back to that thread.
            feed.handler = new Handler();

            feed.searchField.setVisibility(View.VISIBLE);
            feed.headerText.setVisibility(View.GONE);
            feed.searchButton.setImageResource(R.drawable.ic_cancel);

            feed.searchField.requestFocus();
            final InputMethodManager imm = (InputMethodManager) feed.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(feed.searchField, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
