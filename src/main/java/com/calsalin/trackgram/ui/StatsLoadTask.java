/*
 * Loads the next page of the last 30 days of media for the posts stats screen off the main thread
 * and advances the fragment's page counter. Back on the main thread it either reports an error
 * with action code 80 or creates the list adapter or appends to it. The fragment's maxY is filled
 * from the store's maximum involvement sum over the same 30 days.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.model.MediaItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StatsLoadTask extends AsyncTask<Void, Void, ArrayList<MediaItem>> {
	final PostsStatsFragment fragment;

	private String errorMessage = null;

	protected StatsLoadTask(PostsStatsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected ArrayList<MediaItem> doInBackground(Void... params) {
		ArrayList<MediaItem> data = null;

		try 
		{
			if (isCancelled()) {
				return null;
			}

			// The cut-off is the current time moved back 30 calendar days, passed to the store as
			// epoch milliseconds.
			Calendar c = Calendar.getInstance();
			c.setTime(new Date());
			c.add(Calendar.DAY_OF_YEAR, -30);
			Date before = c.getTime();

			data = fragment.monitorStore.getMediaPage(fragment.userId, before.getTime(), fragment.page, fragment.currentFilter);
			// Zero counts as not yet computed, so the maximum is queried again on each load until
			// it is non-zero.
			if (fragment.maxY == 0) {
				fragment.maxY = fragment.monitorStore.getMaxInvolvementSum(fragment.userId, before.getTime());
			}

			// After pages 2 and 3 load the counter is 4; an empty page 4 sets it back to 0.
			if (data != null && data.size() > 0) {
				fragment.page = fragment.page + 1;
			} else {
				fragment.page = 0;
			}
		} catch (Exception e) {
			errorMessage = com.calsalin.trackgram.helpers.Utils.getExceptionDetails(e);
			return null;
		}

		return isCancelled() ? null : data;
	}

	@Override
	protected void onPreExecute() {
		fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.sortButton.setVisibility(View.GONE);
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		fragment.progressBar.setVisibility(View.GONE);
		fragment.sortButton.setVisibility(View.VISIBLE);
		fragment.postsList.finishLoading();
	}

	@Override
	protected void onPostExecute(ArrayList<MediaItem> data) {
		super.onPostExecute(data);

		fragment.progressBar.setVisibility(View.GONE);
		fragment.sortButton.setVisibility(View.VISIBLE);
		fragment.postsList.finishLoading();

		if (errorMessage != null) {
			Bundle params = new Bundle();
			params.putInt("operationAction", 80);
			params.putString("item", errorMessage);
			fragment.listener.onOperation(fragment.getTag(), params);
		} else if (data != null && fragment.isAdded()) {
			if (fragment.adapter == null) {
				fragment.adapter = new PostStatsAdapter(fragment, data);
				fragment.postsList.setAdapter(fragment.adapter);
			} else {
				fragment.adapter.addItems(data);
			}
		}
	}
}
