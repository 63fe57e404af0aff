/*
 * Switches the owning stats fragment between its chart and its list when the chart/list radio
 * group changes. Each view loads its data once: a TrackLoadTask starts only when stats (chart) or
 * allStats (list) is still null.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.RadioGroup;

import com.calsalin.trackgram.R;

class ChartTypeChangeListener implements RadioGroup.OnCheckedChangeListener
{
	final ManageStatsFragment owner;


	ChartTypeChangeListener (ManageStatsFragment owner)
	{
		this.owner = owner;
	}


	@Override public void onCheckedChanged (RadioGroup group, int checkedId) 
	{
		// The raw resource id of the checked button is kept as the default chart type.
		owner.defaultChartType = checkedId;

		switch (checkedId)
		{
			case R.id.radChart:
				owner.listView.setVisibility(View.GONE);
				owner.chartLayout.setVisibility(View.VISIBLE);

				// A chart with stats already loaded is only shown again, not reloaded.
				if (owner.stats == null)
				{
					owner.loadTask = new TrackLoadTask(owner);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						owner.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, owner.user.getUserId());

					else owner.loadTask.execute(owner.user.getUserId());
				}
				break;

			case R.id.radList:
				owner.listView.setVisibility(View.VISIBLE);
				owner.chartLayout.setVisibility(View.GONE);

				if (owner.allStats == null)
				{
					// Starting the list from page 1 with no adapter, so the load builds a new list
					// instead of adding to an old one.
					owner.page = 1;
					owner.adapter = null;
					// Detaches the old adapter from the view too, so no old rows remain while the
					// load runs.
					owner.listView.setAdapter(null);

					owner.loadTask = new TrackLoadTask(owner);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						owner.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, owner.user.getUserId());

					else owner.loadTask.execute(owner.user.getUserId());
				}
				break;


		}
	}
}
