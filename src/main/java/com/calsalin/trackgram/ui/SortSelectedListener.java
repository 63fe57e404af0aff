/*
 * Applies the sort picked in SortDialog: replaces currentFilter with the parcelable stored under
 * "item", clears page, adapter and list so the results start over, starts a new StatsLoadTask, and
 * saves the new sort type and order to the current user and to preferences.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;

import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Prefs;
import com.calsalin.trackgram.model.SortPreferences;

class SortSelectedListener implements SortResultListener {

	final SortClickListener parent;

	SortSelectedListener(SortClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(Bundle bundle) {
		parent.fragment.currentFilter = (SortPreferences) bundle
				.getParcelable("item");

		// Puts the fragment back into the state onCreateView starts its first load from: page 1
		// and no adapter.
		parent.fragment.page = 1;
		parent.fragment.adapter = null;
		parent.fragment.postsList.setAdapter(null);

		parent.fragment.loadTask = new StatsLoadTask(parent.fragment);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			parent.fragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			parent.fragment.loadTask.execute();
		}

		AppState.getCurrentUser().setMenuPostsStatsSortType(
				parent.fragment.currentFilter.getSortType());
		AppState.getCurrentUser().setMenuPostsStatsSortOrder(
				parent.fragment.currentFilter.getSortOrder());

		Prefs.setAppSettings(parent.fragment.getContext(), AppState.getCurrentUser());
		AppState.setReady(true);
	}
}
