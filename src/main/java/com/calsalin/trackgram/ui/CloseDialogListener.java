package com.calsalin.trackgram.ui;

import android.view.View;

/**
 * Negative button: calls owner.dismissAllowingStateLoss() and sends nothing to the callback.
 */
class CloseDialogListener implements View.OnClickListener {
	final OpenImageDialog owner;
	CloseDialogListener(OpenImageDialog owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.dismissAllowingStateLoss();
	}
}
