/*
 * Handles the callback registered in PurchaseDialog.onCreateView. When result.b() is false or the
 * dialog's iabHelper is already null, it hides all four price spinners. Otherwise it passes the
 * four pack SKUs and the dialog's inventoryListener to iabHelper.a.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import java.util.Arrays;

class SetupListener  implements com.utils.iab.f {
	final PurchaseDialog dialog;

	SetupListener(PurchaseDialog purchaseDialog) {
		dialog = purchaseDialog;
	}

	@Override
	public void a(com.utils.iab.h result) {
		if (!result.b()) {

			// Only the spinners are hidden in this branch, and the price texts are left as the
			// layout has them.
			dialog.premiumPriceSpinner.setVisibility(View.GONE);
			dialog.managePriceSpinner.setVisibility(View.GONE);
			dialog.interactPriceSpinner.setVisibility(View.GONE);
			dialog.disableAdsPriceSpinner.setVisibility(View.GONE);
		} else if (dialog.iabHelper == null) {

			dialog.premiumPriceSpinner.setVisibility(View.GONE);
			dialog.managePriceSpinner.setVisibility(View.GONE);
			dialog.interactPriceSpinner.setVisibility(View.GONE);
			dialog.disableAdsPriceSpinner.setVisibility(View.GONE);
		} else {
			try {
				String[] skus = new String[] { "premium_pack", "interact_pack", "manage_pack", "disable_ads" };
				dialog.iabHelper.a(true, Arrays.asList(skus), null, dialog.inventoryListener);
			} catch (Exception ex) {

			}
		}
	}
}
