/*
 * Help link for the disable-ads pack: it shows a MessageDialog built from two null arguments, the
 * close label and the inflate_disable_ads layout, inside the purchase dialog.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.ScreenTag;

class DisableAdsHelpClickListener implements View.OnClickListener {
	final PurchaseDialog dialog;

	DisableAdsHelpClickListener(PurchaseDialog purchaseDialog) {
		dialog = purchaseDialog;
	}

	@Override
	public void onClick(View v) {
		// The child fragment manager ties the help dialog to the purchase dialog rather than the
		// activity.
		MessageDialog.newInstance(null, null, dialog.getString(R.string.close), R.layout.inflate_disable_ads).show(dialog.getChildFragmentManager(), ScreenTag.DIALOG.toString());
	}
}
