/*
 * Opens the shown user's profile in Instagram by username, passing the fragment's current activity
 * to InstagramUtils.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.browser.InstagramUtils;

class InstagramClickListener2 implements View.OnClickListener {
	final UserDetailsFragment fragment;

	InstagramClickListener2(UserDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		InstagramUtils.openInstagramProfile(fragment.getActivity(), fragment.user.getUsername());
	}
}
