package com.calsalin.trackgram.ui;

import android.view.MenuItem;

class NavigationListener implements android.support.design.widget.aa
{
	final DashboardFragment m;
	
	NavigationListener(DashboardFragment m)
	{
		super();
		this.m = m;
	}

	@Override
	public boolean a(MenuItem item)
	{
		// Stored first, so it is already current when selectSection(false) runs.
		m.selectedMenu = item.getItemId();
		m.selectSection(false);
		return true;
	}
}
