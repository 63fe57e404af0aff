/*
 * Attached to the stats fragment's back button: a click builds a fresh Bundle and hands it to the
 * fragment's listener, so the actual navigation is left to whoever receives onOperation.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class BackClickListener3 implements View.OnClickListener {

	final PostsStatsFragment fragment;

	BackClickListener3(PostsStatsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// Sends operationAction 8 through the fragment's listener, together with getTag().
		bundle.putInt("operationAction", 8);

		fragment.listener.onOperation(fragment.getTag(), bundle);
	}
}
