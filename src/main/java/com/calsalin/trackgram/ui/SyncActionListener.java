/*
 * Close button for NotificationDialog's list mode. It reports action 11 with no item to the
 * owner's callback and does not dismiss the dialog itself.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class SyncActionListener implements View.OnClickListener {
	final NotificationDialog owner;
	SyncActionListener(NotificationDialog owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putInt("operationAction", 11);
		owner.callback.onOperation(owner.getTag(), args);
	}
}
