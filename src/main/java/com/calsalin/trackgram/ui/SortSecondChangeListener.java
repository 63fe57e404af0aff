/*
 * Applies the sort choice when the order group changes; both groups are read, not just this one.
 */
package com.calsalin.trackgram.ui;

import android.widget.RadioGroup;

class SortSecondChangeListener implements RadioGroup.OnCheckedChangeListener
{
	final SortDialog dialog;

	SortSecondChangeListener(SortDialog dialog)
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
