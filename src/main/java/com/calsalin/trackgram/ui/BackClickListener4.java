/*
 * Handles the back button on the search screen by sending operation code 8 with this fragment's
 * tag to the fragment's listener.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class BackClickListener4 implements View.OnClickListener {
	final SearchFragment fragment;

	BackClickListener4(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Bundle params = new Bundle();
		params.putInt("operationAction", 8);
		fragment.listener.onOperation(fragment.getTag(), params);
	}
}
