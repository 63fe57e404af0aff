/*
 * Reloads the list with the captured text wrapped in percent signs, so typing ab queries %ab%.
 */
package com.calsalin.trackgram.ui;

import android.text.Editable;

class SearchRunnable implements Runnable {
    final SearchTextWatcher owner;
    final Editable text;

    SearchRunnable(SearchTextWatcher owner, Editable text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.feed.reloadWithQuery("%" + text.toString() + "%");
    }
}
