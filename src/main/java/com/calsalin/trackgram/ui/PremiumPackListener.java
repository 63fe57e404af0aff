/*
 * Buy button for the premium_pack SKU: it reports operation 12 with that SKU through the dialog's
 * callback, then dismisses the dialog.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class PremiumPackListener implements View.OnClickListener{
	final PurchaseDialog fragment;

	PremiumPackListener(PurchaseDialog purchaseDialog)
    {
		super();
        fragment = purchaseDialog;
    }

	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		b.putInt("operationAction", 12);
		b.putString("iabSKU", "premium_pack");

		fragment.callback.onOperation(fragment.getTag(), b);
		fragment.dismiss();
	}

}
