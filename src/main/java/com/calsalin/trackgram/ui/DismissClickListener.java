package com.calsalin.trackgram.ui;

import android.view.View;

/**
 * Used by ChartSettingsDialog; a click only calls dismissAllowingStateLoss() on that dialog.
 */
class DismissClickListener implements View.OnClickListener {
	final ChartSettingsDialog parent;

	DismissClickListener(ChartSettingsDialog parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.dismissAllowingStateLoss();
	}
}
