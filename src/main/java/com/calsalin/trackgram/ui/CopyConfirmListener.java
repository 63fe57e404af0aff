/*
 * Confirm button for PasteDialog. It uses dismiss(), not dismissAllowingStateLoss(), so it
 * tolerates no state loss, and it reports action 70 only after the dismiss call.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class CopyConfirmListener implements View.OnClickListener {
	final PasteDialog owner;
	CopyConfirmListener(PasteDialog owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		// Calls owner.dismiss(), then sends operationAction 70 to the callback.
		owner.dismiss();
		Bundle args = new Bundle();
		args.putInt("operationAction", 70);
		owner.callback.onOperation(owner.getTag(), args);
	}
}
