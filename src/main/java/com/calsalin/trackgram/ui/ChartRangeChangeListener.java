/*
 * Handles a change of the chart's date-range radio group in the owning stats fragment. Any range
 * is accepted when AppState reports fast sync; otherwise only one week and one month are, and any
 * other choice shows the chart_not_premium toast. An accepted change saves the chart settings,
 * sets the owner's defaultRange in days and, with fast sync only, starts a fresh TrackLoadTask for
 * the current user.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.RadioGroup;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.ToastHelper;

class ChartRangeChangeListener implements RadioGroup.OnCheckedChangeListener
{
	final ManageStatsFragment owner;


	ChartRangeChangeListener (ManageStatsFragment owner)
	{
		this.owner = owner;
	}


	@Override public void onCheckedChanged (RadioGroup group, int checkedId) 
	{
		// The checked button is read from owner.rangeGroup rather than from checkedId.
		if (AppState.hasFastSync() || owner.rangeGroup.getCheckedRadioButtonId() == R.id.rad1Week || owner.rangeGroup.getCheckedRadioButtonId() == R.id.rad1Month)
		{
			owner.saveChartSettings();
							
								// Maps the checked button to a day count, e.g. rad3Months gives
								// 90; an id not listed here leaves defaultRange as it was.
								switch (owner.rangeGroup.getCheckedRadioButtonId())
								{
									case R.id.rad1Week:
										owner.defaultRange = 7;
										break;
			
									case R.id.rad1Month:
										owner.defaultRange = 30;
										break;
			
									case R.id.rad2Months:
										owner.defaultRange = 60;
										break;
			
									case R.id.rad3Months:
										owner.defaultRange = 90;
										break;
			
									case R.id.rad1Year:
										owner.defaultRange = 365;
										break;
								}
			
								// Without fast sync the new range is stored but no load starts.
								if (AppState.hasFastSync())
								{
									owner.loadTask = new TrackLoadTask(owner);
			
									// From Honeycomb on, the thread pool executor lets the task
									// run alongside other AsyncTasks instead of queueing behind
									// them.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
										owner.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, owner.user.getUserId());
			
									else owner.loadTask.execute(owner.user.getUserId());
								}
		}
		else ToastHelper.showLongToast(owner.getActivity(), 0, R.string.chart_not_premium);
	}
}
