/*
 * Forwards a click on the history button to the fragment's host listener as an operation.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class HistoryClickListener implements View.OnClickListener
{
	final ManageStatsFragment owner;


	HistoryClickListener (ManageStatsFragment owner)
	{
		this.owner = owner;
	}


	@Override public void onClick (View v) 
	{
		Bundle args = new Bundle();
		// Passes 8 under operationAction, with the fragment's tag, for the host to act on.
		args.putInt("operationAction", 8);

		owner.listener.onOperation(owner.getTag(), args);			
	}
}
