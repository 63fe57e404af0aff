/*
 * Buy button for the interact_pack SKU: operation 12 goes to the dialog's callback with that SKU,
 * and then the dialog is dismissed.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class InteractPackListener implements View.OnClickListener{
	final PurchaseDialog fragment;
	
	InteractPackListener(PurchaseDialog purchaseDialog)
    {
		super();
        fragment = purchaseDialog;
    }

	@Override
	public void onClick(View view) {
		Bundle b = new Bundle();
		b.putInt("operationAction", 12);
		b.putString("iabSKU", "interact_pack");
		fragment.callback.onOperation(fragment.getTag(), b);
		fragment.dismiss();
	}

}
