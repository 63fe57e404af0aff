/*
 * Help link for the interact pack: it opens a MessageDialog with two null arguments, the close
 * label and the inflate_interact_pack layout, under the purchase dialog.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.ScreenTag;

class InteractHelpClickListener implements View.OnClickListener {
	final PurchaseDialog dialog;

	InteractHelpClickListener(PurchaseDialog purchaseDialog) {
		dialog = purchaseDialog;
	}

	@Override
	public void onClick(View v) {
		MessageDialog.newInstance(null, null, dialog.getString(R.string.close), R.layout.inflate_interact_pack).show(dialog.getChildFragmentManager(), ScreenTag.DIALOG.toString());
	}
}
