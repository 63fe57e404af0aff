package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class Last7PostsClickListener implements View.OnClickListener {
	final LastPostsDialog owner;

	Last7PostsClickListener(LastPostsDialog owner) {
		this.owner = owner;

	}

	@Override
	public void onClick(View v) {

		owner.a();
		Bundle result = new Bundle();
		result.putInt("item", 7);
		// Sends 7 under key "item", after owner.a() has run.
		owner.callback.onOperation(owner.j(), result);
		

	}

}
