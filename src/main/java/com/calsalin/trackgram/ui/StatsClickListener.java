/*
 * Stats button on UserDetailsFragment: it sends operation 17 with the shown user to the fragment's
 * listener under the fragment's tag.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class StatsClickListener implements View.OnClickListener {
	final UserDetailsFragment fragment;

	StatsClickListener(UserDetailsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v) {
		final Bundle bundle = new Bundle();
        bundle.putInt("operationAction", 17);
        bundle.putParcelable("user", fragment.user);
		fragment.listener.onOperation(fragment.getTag(), bundle);
    }
}
