/*
 * On click, passes action code 5 under "operationAction" to the dashboard's listener, keyed by the
 * fragment's tag, with nothing else.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class OperationClickListener5 implements View.OnClickListener
{
	final DashboardFragment m;
	
	OperationClickListener5(DashboardFragment m)
	{
		super();
		this.m = m;
	}

	@Override
	public void onClick(View v)
	{
		Bundle data = new Bundle();

		data.putInt("operationAction", 5);

		m.listener.onOperation(m.getTag(), data);
	}
}
