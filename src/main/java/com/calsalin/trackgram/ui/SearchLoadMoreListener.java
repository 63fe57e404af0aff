package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;

import com.calsalin.trackgram.helpers.OnLoadMoreListener;

class SearchLoadMoreListener implements OnLoadMoreListener {
	final SearchComplexFragment fragment;

	SearchLoadMoreListener(SearchComplexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// page becomes -1 after an empty local page. Paging then stops here, and the list's
		// load-more state is still released.
		if (fragment.nextPageToken == null && fragment.page <= 0) {
			fragment.listView.onLoadMoreComplete();
		} else {
			fragment.searchTask = new SearchTask2(fragment);
			if (Build.VERSION.SDK_INT >= 11) {
				fragment.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{fragment.searchType});
			} else {
				fragment.searchTask.execute(new Integer[]{Integer.valueOf(fragment.searchType)});
			}
		}
	}

	@Override
	public void onReset() {
		if (fragment.adapter != null) {
			fragment.adapter.resetAnimationOffset();
		}
	}
}
