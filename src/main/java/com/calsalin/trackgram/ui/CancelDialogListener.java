package com.calsalin.trackgram.ui;

import android.view.View;

/**
 * Negative button: calls owner.dismissAllowingStateLoss() and sends nothing to the callback.
 */
class CancelDialogListener implements View.OnClickListener {
	final OpenUserDialog owner;
	CancelDialogListener(OpenUserDialog owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.dismissAllowingStateLoss();
	}
}
