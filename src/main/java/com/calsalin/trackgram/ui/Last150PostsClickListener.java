package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class Last150PostsClickListener implements View.OnClickListener {
	final LastPostsDialog owner;

	Last150PostsClickListener(LastPostsDialog owner) {
		this.owner = owner;

	}

	@Override
	public void onClick(View v) {

		owner.a();
		Bundle result = new Bundle();
		result.putInt("item", 150);
		// Sends 150 under key "item", after owner.a() has run.
		owner.callback.onOperation(owner.j(), result);
		

	}

}
