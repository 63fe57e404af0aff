package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class ItemOperationClickListener implements View.OnClickListener
{
	final DashboardFragment m;
	
	ItemOperationClickListener(DashboardFragment m)
	{
		super();
		this.m = m;
	}

	@Override
	public void onClick(View v)
	{
		Bundle data = new Bundle();

		data.putInt("operationAction", 93);
		
		// The "item" extra (the dashboard's user, as in the other dashboard codes) is optional.
		// With no user, action 93 goes out alone, so receivers must allow for it being absent.
		if (m.user != null)
			data.putParcelable("item", m.user);

		m.listener.onOperation(m.getTag(), data);
	}
}
