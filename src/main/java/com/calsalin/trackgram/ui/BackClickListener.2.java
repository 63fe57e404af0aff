package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	final SearchComplexFragment fragment;

	BackClickListener(SearchComplexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Bundle bundle = new Bundle();
		// Sends action code 8 with no item to the action listener.
		bundle.putInt("operationAction", 8);
		fragment.actionListener.onAction(fragment.getTag(), bundle);
	}
}
