/*
 * On click, passes action code 129 under "operationAction" to the dashboard's listener, keyed by
 * the fragment's tag, with nothing else.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class OperationClickListener129 implements View.OnClickListener
{
	final DashboardFragment m;
	
	OperationClickListener129(DashboardFragment m)
	{
		super();
		this.m = m;
	}

	@Override
	public void onClick(View v)
	{
		Bundle data = new Bundle();

		data.putInt("operationAction", 129);

		m.listener.onOperation(m.getTag(), data);
	}
}
