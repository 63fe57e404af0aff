/*
 * Close button for NotificationDialog's info mode. It reports action 12 to the owner's callback
 * and does not dismiss the dialog itself.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class ViewActionListener implements View.OnClickListener {
	final NotificationDialog owner;
	ViewActionListener(NotificationDialog owner){
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		args.putInt("operationAction", 12);
		owner.callback.onOperation(owner.getTag(), args);
	}
}
