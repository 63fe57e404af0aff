/*
 * On click, passes action code 128 under "operationAction" to the dashboard's listener, keyed by
 * the fragment's tag, with nothing else.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class OperationClickListener128 implements View.OnClickListener
{
	final DashboardFragment m;
	
	OperationClickListener128(DashboardFragment m)
	{
		super();
		this.m = m;
	}

	@Override
	public void onClick(View v)
	{
		Bundle data = new Bundle();

		data.putInt("operationAction", 128);

		m.listener.onOperation(m.getTag(), data);
	}
}
