package com.calsalin.trackgram.ui;

import android.view.View;

/**
 * Timeout fallback posted by NotificationDialog; same views as markSyncDone, without setting
 * finished.
 */
class SpinnerHideTask implements Runnable {
	final NotificationDialog owner;
	SpinnerHideTask(NotificationDialog owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		//show the close button even without a sync-finished signal
		owner.spinner.setVisibility(View.GONE);
		owner.closeButton.setVisibility(View.VISIBLE);

	}
}
