/*
 * Back button handler for UserDetailsFragment: it sends operation code 8, with no other extras, to
 * the fragment's listener under the fragment's tag.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class BackClickListener7  implements View.OnClickListener {
	final UserDetailsFragment fragment;

	BackClickListener7(UserDetailsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v) {
		final Bundle bundle = new Bundle();
        bundle.putInt("operationAction", 8);
		fragment.listener.onOperation(fragment.getTag(), bundle);
    }
}
