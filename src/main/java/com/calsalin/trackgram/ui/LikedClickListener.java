/*
 * Liked button on UserDetailsFragment: it sends operation 13 to the fragment's listener with the
 * shown user and userLiked set to false.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class LikedClickListener implements View.OnClickListener {
	final UserDetailsFragment fragment;

	LikedClickListener(UserDetailsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v) {
		final Bundle bundle = new Bundle();
        bundle.putInt("operationAction", 13);
        bundle.putParcelable("user", fragment.user);
        bundle.putBoolean("userLiked", false);
		fragment.listener.onOperation(fragment.getTag(), bundle);
    }
}
