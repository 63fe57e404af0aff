package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class OpenImageListener implements View.OnClickListener {
	final OpenImageDialog owner;
	final String mediaUrl;
	OpenImageListener(OpenImageDialog owner, String mediaUrl){
		this.owner = owner;
		this.mediaUrl = mediaUrl;
	}
	@Override
	public void onClick(View v) {
		// Calls owner.dismissAllowingStateLoss() first, then reports operationAction 11 with the media URL under "item".
		owner.dismissAllowingStateLoss();
		//perform action
		Bundle args = new Bundle();
		args.putInt("operationAction", 11);
		args.putString("item", mediaUrl);
		owner.callback.onOperation(owner.getTag(), args);
	}
}
