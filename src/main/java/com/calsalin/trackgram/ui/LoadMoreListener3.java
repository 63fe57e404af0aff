/*
 * Handles the list's load-more callback: while the fragment's page counter is positive it starts
 * another StatsLoadTask, otherwise it just ends the list's loading state.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;

import com.calsalin.trackgram.helpers.ImageLoadCallback;

class LoadMoreListener3 implements ImageLoadCallback {

	final PostsStatsFragment fragment;

	LoadMoreListener3(PostsStatsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
		if (fragment.page > 0) {
			fragment.loadTask = new StatsLoadTask(fragment);

			// From Honeycomb on, the thread pool executor lets this load run alongside other tasks
			// instead of queueing behind them.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				fragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				fragment.loadTask.execute();
			}
		} else {
			fragment.postsList.finishLoading();
		}
	}

	@Override
	public void onFailure() {

	}
}
