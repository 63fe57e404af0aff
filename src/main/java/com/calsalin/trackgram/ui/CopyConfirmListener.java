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
		// Calls owner.a(), then sends operationAction 70 to the callback.
		owner.a();
		Bundle args = new Bundle();
		args.putInt("operationAction", 70);
		owner.callback.a(owner.j(), args);
	}
}
