package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class OpenUserListener implements View.OnClickListener {
	final OpenUserDialog owner;
	final String username;
	OpenUserListener(OpenUserDialog owner, String username){
		this.owner = owner;
		this.username = username;
	}
	@Override
	public void onClick(View v) {
		// Calls owner.dismissAllowingStateLoss() first, then reports operationAction 11 with the username under "item".
		owner.dismissAllowingStateLoss();
		//perform action
		Bundle args = new Bundle();
		args.putInt("operationAction", 11);
		args.putString("item", username);
		owner.callback.onOperation(owner.getTag(), args);
	}
}
