/*
 * Stores the picked bottom-navigation item id on the dashboard, then has it switch section;
 * returning true marks the item selected.
 */
package com.calsalin.trackgram.ui;

import android.view.MenuItem;

class NavigationListener implements android.support.design.widget.BottomNavigationView.OnNavigationItemSelectedListener
{
	final DashboardFragment m;
	
	NavigationListener(DashboardFragment m)
	{
		super();
		this.m = m;
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		m.selectedMenu = item.getItemId();
		m.selectSection(false);
		return true;
	}
}
