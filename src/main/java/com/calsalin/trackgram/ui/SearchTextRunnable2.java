/*
 * Runs a cached search on the Editable's text as it is when run, through the fragment of the
 * watcher that created it.
 */
package com.calsalin.trackgram.ui;

import android.text.Editable;

class SearchTextRunnable2 implements Runnable {
	final SearchTextWatcher3 watcher;
	final Editable text;

	SearchTextRunnable2(SearchTextWatcher3 watcher, Editable s) {
		this.watcher = watcher;
		this.text = s;
	}

	@Override
	public void run() {
		watcher.fragment.performSearch(text.toString(), true);
	}

}
