/*
 * Reports the back button to the fragment's listener as a bundle whose operationAction is 8,
 * together with the fragment's tag.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class SearchBackClickListener implements View.OnClickListener {
	final SearchComplexFragment fragment;

	SearchBackClickListener(SearchComplexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putInt("operationAction", 8);
		fragment.listener.onOperation(fragment.getTag(), bundle);
	}
}
