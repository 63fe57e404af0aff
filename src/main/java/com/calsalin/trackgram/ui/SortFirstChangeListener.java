/*
 * Applies the sort choice as soon as the sort-key group changes, which also closes the dialog.
 */
package com.calsalin.trackgram.ui;

import android.widget.RadioGroup;

class SortFirstChangeListener implements RadioGroup.OnCheckedChangeListener
{
	final SortDialog dialog;

	SortFirstChangeListener(SortDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		this.dialog.applySelection();
	}
}
