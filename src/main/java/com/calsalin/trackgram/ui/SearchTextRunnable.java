/*
 * Runnable that searches the fragment with the captured text wrapped in percent signs, so "ann"
 * becomes "%ann%". The Editable is read when run, so edits made after creation are included.
 */
package com.calsalin.trackgram.ui;

import android.text.Editable;

class SearchTextRunnable implements Runnable {
    final Editable text;
    final SearchTextWatcher2 searchWatcher;

    SearchTextRunnable(SearchTextWatcher2 searchTextWatcher, Editable editable) {
        this.searchWatcher = searchTextWatcher;
        this.text = editable;
    }

    public void run() {
        this.searchWatcher.fragment.search(new StringBuilder().append("%").append(this.text.toString()).append("%").toString());
    }
}
