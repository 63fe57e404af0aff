/*
 * LikedPostsFragment sets this as its list's load-more listener. onSuccess starts a new
 * LoadPostsTask and stores it as the fragment's loadTask, so onDestroy cancels the newest one;
 * onFailure does nothing.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;

import com.calsalin.trackgram.helpers.ImageLoadCallback;

	class LoadMoreListener2 implements ImageLoadCallback {

		final LikedPostsFragment owner;

		LoadMoreListener2(LikedPostsFragment owner) {
			this.owner = owner;

		}

		@Override
		public void onSuccess() {
			owner.loadTask = new LoadPostsTask(owner);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				owner.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				owner.loadTask.execute();

			}
			
		}

		@Override
		public void onFailure() {
			
		}

	}
