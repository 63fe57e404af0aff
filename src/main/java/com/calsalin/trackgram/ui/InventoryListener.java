/*
 * Receives the inventory result for PurchaseDialog, stores it on the dialog, and swaps every price
 * spinner for its price text. When the result and the dialog are still usable, it also writes the
 * prices into those texts.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.R;

class InventoryListener implements com.utils.iab.g {
	final PurchaseDialog dialog;

	InventoryListener(PurchaseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void a(com.utils.iab.h result, com.utils.iab.i activeInventory) {
		dialog.inventory = activeInventory;

		// The swap happens whatever the result, so the spinners stop even when no prices arrive,
		// and the texts then keep their layout content.
		dialog.premiumPriceSpinner.setVisibility(View.GONE);
		dialog.managePriceSpinner.setVisibility(View.GONE);
		dialog.interactPriceSpinner.setVisibility(View.GONE);
		dialog.disableAdsPriceSpinner.setVisibility(View.GONE);
		dialog.premiumPriceText.setVisibility(View.VISIBLE);
		dialog.managePriceText.setVisibility(View.VISIBLE);
		dialog.interactPriceText.setVisibility(View.VISIBLE);
		dialog.disableAdsPriceText.setVisibility(View.VISIBLE);

		// onDestroy nulls iabHelper, and getString throws on a detached fragment, so prices are
		// written only when all four checks hold.
		if (result.b() && dialog.iabHelper != null && (dialog.inventory != null) && dialog.isAdded()) {
			com.utils.iab.m premiumDetails = dialog.inventory.a("premium_pack");
			com.utils.iab.m manageDetails = dialog.inventory.a("manage_pack");
			com.utils.iab.m interactDetails = dialog.inventory.a("interact_pack");
			com.utils.iab.m disableAdsDetails = dialog.inventory.a("disable_ads");

			if (premiumDetails != null) {
				// Premium uses the R.string.only pattern and the other three use R.string.price,
				// each filled with the detail's b() value. All four are written only when
				// premiumDetails is non-null.
				dialog.premiumPriceText.setText(String.format(dialog.getString(R.string.only), premiumDetails.b()));

				dialog.managePriceText.setText(String.format(dialog.getString(R.string.price), manageDetails.b()));
				dialog.interactPriceText.setText(String.format(dialog.getString(R.string.price), interactDetails.b()));
				dialog.disableAdsPriceText.setText(String.format(dialog.getString(R.string.price), disableAdsDetails.b()));
			}
		}
	}
}
