package com.calsalin.trackgram.ui;

import android.view.View;

class CancelDaysClickListener implements View.OnClickListener {
	final LastDaysDialog owner;

	CancelDaysClickListener(LastDaysDialog owner) {
		this.owner = owner;

	}

	@Override
	public void onClick(View v) {

		// Calls only owner.dismiss(). No bundle is built and the callback never fires.
		owner.dismiss();
		
		
	}

}
