/*
 * Handles the list's load-more callbacks: it starts another SearchTask2 for the next page, or ends
 * loading once paging has stopped.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;

import com.calsalin.trackgram.helpers.ImageLoadCallback;

class SearchLoadMoreListener implements ImageLoadCallback {
	final SearchComplexFragment fragment;

	SearchLoadMoreListener(SearchComplexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
		// With nextPageToken always null this reduces to page <= 0; SearchTask2 sets page to -1
		// after an empty or null page.
		if (fragment.nextPageToken == null && fragment.page <= 0) {
			fragment.listView.finishLoading();
		} else {
			fragment.searchTask = new SearchTask2(fragment);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				fragment.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{fragment.searchType});
			} else {
				fragment.searchTask.execute(new Integer[]{Integer.valueOf(fragment.searchType)});
			}
		}
	}

	@Override
	public void onFailure() {
		// Restarts the slide-in delays at zero for later rows.
		if (fragment.adapter != null) {
			fragment.adapter.resetAnimationOffset();
		}
	}
}
