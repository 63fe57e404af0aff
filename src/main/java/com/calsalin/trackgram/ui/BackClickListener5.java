package com.calsalin.trackgram.ui;

import android.view.View;

class BackClickListener5 implements View.OnClickListener {
	final ImageDetailsFragment fragment;

	BackClickListener5(ImageDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Closes the dialog as the device's back key does.
		fragment.dismiss();
	}
}
