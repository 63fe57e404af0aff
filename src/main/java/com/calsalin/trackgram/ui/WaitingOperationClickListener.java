/*
 * Requests dashboard action 18 on click, but only when the sync helper reports no transaction in
 * progress; otherwise it shows a short wait message and sends nothing.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ToastHelper;

class WaitingOperationClickListener implements View.OnClickListener
{
	final DashboardFragment m;
	
	WaitingOperationClickListener(DashboardFragment m)
	{
		super();
		this.m = m;
	}

	@Override
	public void onClick(View v)
	{
		//cannot navigate while busy
		if (m.syncHelper.isInTransaction())
		{
			ToastHelper.showToast(m.getActivity(), Toast.LENGTH_SHORT, R.string.wait_multi);
		}
		else
		{
			Bundle data = new Bundle();

			data.putInt("operationAction", 18);

			// Keyed by the fragment's tag so the listener knows which dashboard asked.
			m.listener.onOperation(m.getTag(), data);
		}
	}
}
