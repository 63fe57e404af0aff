/*
 * Loads account stats for InteractStatsFragment on a worker thread and delivers them on the main
 * thread. Chart mode reads daily stats from rangeDays ago until now, and list mode reads one page
 * of sync stats for params[0]. showResults then either reports an error to the listener or fills
 * the chart or the list adapter.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.AccountStats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LoadHistoryTask extends AsyncTask<String, String, ArrayList<AccountStats>> {
	final InteractStatsFragment owner;
	private String errorMessage = null;

	protected LoadHistoryTask(InteractStatsFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected ArrayList<AccountStats> doInBackground(String... params) {
		return loadItems(params);
	}

	@Override
	protected void onPostExecute(ArrayList<AccountStats> result) {
		showResults(result);

	}

	@Override
	protected void onProgressUpdate(String... values) {
		reportProgress(values);
	}

	protected ArrayList<AccountStats> loadItems(String... params) {
		ArrayList<AccountStats> items = null;
		try {

			if (isCancelled()) {

				errorMessage = owner.getString(R.string.error_network);
				return null;
			}

			// Only the page query uses this; a call with no parameters throws here and ends up as
			// errorMessage.
			String userId = params[0];

			if (owner.chartMode == R.id.radChart) {
				Calendar calendar = Calendar.getInstance();
				Date d = new Date();
				calendar.setTime(d);
				// With rangeDays 30, the start is exactly 30 days before now, at the current time
				// of day.
				calendar.add(Calendar.DAY_OF_YEAR, -owner.rangeDays);
				Date fromDate = calendar.getTime();
				items = owner.statsHelper.getDailyStats(owner.user.getUserId(), fromDate.getTime(), AppState.getCurrentUser().isChartStatsInteractIgnoreFirstSync());

			} else {
				items = owner.statsHelper.getSyncStatsPage(userId, owner.page);
			}
			// Runs in both modes: if page 3 returns rows, page moves to 4, and a null or empty
			// result sets page to 0.
			if (items != null && items.size() > 0) {
				owner.page++;
			} else
				owner.page = 0;
		} catch (Exception e) {

			errorMessage = Utils.getExceptionDetails(e);

			return null;
		}

		if (isCancelled()) {
			return null;
		}
		return items;
	}

	@Override
	protected void onPreExecute() {
		owner.progressSpinner.setVisibility(View.VISIBLE);
		super.onPreExecute();

	}

	protected void reportProgress(String... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute for a cancelled task, so the loading state
		// and spinner are reset here as well.
		owner.listView.finishLoading();
		owner.progressSpinner.setVisibility(View.GONE);

		super.onCancelled();
	}

	protected void showResults(ArrayList<AccountStats> items) {
		super.onPostExecute(items);
		owner.progressSpinner.setVisibility(View.GONE);
		owner.listView.finishLoading();

		if (errorMessage != null) {
			if (owner.getActivity() != null && owner.isAdded()) {

				Bundle result = new Bundle();
				result.putInt("operationAction", 80);
				result.putString("item", errorMessage);
				owner.listener.onOperation(owner.getTag(), result);
			}
		} else {
			
			// The target is picked by the radio button checked when the task finishes, not by the
			// chartMode read in loadItems.
			if (owner.chartTypeGroup.getCheckedRadioButtonId() == R.id.radChart){
				owner.showData(items);
				
			}
			else {	
				owner.likesList = items;
				// The first batch becomes the adapter's own list, and later batches are appended
				// to that same list object.
				if (owner.adapter == null) {
					owner.adapter = new InvolvementAdapter2(owner, owner.likesList, owner.inflater);
					owner.listView.setAdapter(owner.adapter);
				} else {

					if (items != null) {

						owner.adapter.addItems(items);
						owner.adapter.notifyDataSetChanged();
					}

				}
			}
			
		}

	}

}
