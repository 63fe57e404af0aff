/*
 * Buy button for the disable_ads SKU: it asks the dialog's callback to run operation 12 with that
 * SKU, then closes the dialog.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class DisableAdsPackListener implements View.OnClickListener{
	final PurchaseDialog fragment;
	
	DisableAdsPackListener(PurchaseDialog purchaseDialog)
    {
		super();
        fragment = purchaseDialog;
    }

	@Override
	public void onClick(View view) {
		Bundle b = new Bundle();
		b.putInt("operationAction", 12);
		b.putString("iabSKU", "disable_ads");
		fragment.callback.onOperation(fragment.getTag(), b);
		// dismiss() throws if the host's state was already saved, unlike
		// dismissAllowingStateLoss().
		fragment.dismiss();
	}

}
