/*
 * Toggles the search field in place of the header. If the field is visible, the click hides it,
 * restores the header and magnifier icon, hides the keyboard and empties the text. Otherwise it
 * shows the field with a cancel icon, focuses it and opens the keyboard.
 */
package com.calsalin.trackgram.ui;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calsalin.trackgram.R;

class SearchToggleClickListener2 implements View.OnClickListener {
    final ManageListFragment fragment;

    SearchToggleClickListener2(ManageListFragment manageListFragment) {
        this.fragment = manageListFragment;
    }

    public void onClick(View view) {
        this.fragment.needsLoad = false;
        // Visibility 0 is View.VISIBLE.
        if (this.fragment.searchEdit.getVisibility() == 0) {
            this.fragment.searchVisible = false;
            this.fragment.searchEdit.setVisibility(View.GONE);
            this.fragment.headerView.setVisibility(View.VISIBLE);
            this.fragment.searchButton.setImageResource(R.drawable.ic_magnify_white);
            ((InputMethodManager) this.fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.fragment.searchEdit.getWindowToken(), 0);
            this.fragment.searchEdit.setText("");
            return;
        }
        this.fragment.searchVisible = true;
        // A new Handler, bound to the looper of the thread running this click, is created each
        // time search opens.
        this.fragment.handler = new Handler();
        this.fragment.searchEdit.setVisibility(View.VISIBLE);
        this.fragment.headerView.setVisibility(View.GONE);
        this.fragment.searchButton.setImageResource(R.drawable.ic_cancel);
        this.fragment.searchEdit.requestFocus();
        ((InputMethodManager) this.fragment.getActivity().getSystemService("input_method")).showSoftInput(this.fragment.searchEdit, 1);
    }
}
