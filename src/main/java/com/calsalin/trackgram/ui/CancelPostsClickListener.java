package com.calsalin.trackgram.ui;

import android.view.View;

class CancelPostsClickListener implements View.OnClickListener {
	final LastPostsDialog owner;

	CancelPostsClickListener(LastPostsDialog owner) {
		this.owner = owner;

	}

	@Override
	public void onClick(View v) {

		// Calls only owner.dismiss(). No bundle is built and the callback never fires.
		owner.dismiss();
		
		
	}

}
