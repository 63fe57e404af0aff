/*
 * Closes the sort dialog without applying anything; attached to its main layout.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

class SortCancelListener implements View.OnClickListener
{
	final SortDialog dialog;

	SortCancelListener(SortDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismissAllowingStateLoss();
	}
}
