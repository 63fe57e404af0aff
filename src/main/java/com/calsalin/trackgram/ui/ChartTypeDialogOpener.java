/*
 * Opens the chart settings dialog for chart 2 when clicked and, through DialogResultHandler,
 * reloads the owner fragment's data on any state change the dialog reports.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.ScreenTag;

class ChartTypeDialogOpener implements View.OnClickListener
{
	final ManageStatsFragment owner;


	ChartTypeDialogOpener (ManageStatsFragment owner)
	{
		this.owner = owner;
	}


	@Override public void onClick (View v) 
	{
		// Chart 2 is the case that shows the ignore-first-sync checkbox and uses the manage-stats
		// flags.
		ChartSettingsDialog sDialog = ChartSettingsDialog.newInstance(2);
		
		sDialog.setCallback(new DialogResultHandler(this));
		sDialog.show(owner.getChildFragmentManager(), ScreenTag.DIALOG.toString());
	}
}
