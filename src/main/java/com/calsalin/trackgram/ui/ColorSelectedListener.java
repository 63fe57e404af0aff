/*
 * Applies a picked color to the profile shown in UserDetailsFragment: the color view, the
 * adapter's user and rows, the cache entry keyed by both user ids, then AppState.
 */
package com.calsalin.trackgram.ui;

import com.calsalin.trackgram.helpers.AppState;

class ColorSelectedListener implements ColorSelectListener {
	final ColorClickListener2 parent;

	ColorSelectedListener(ColorClickListener2 parent) {
		this.parent = parent;
	}

	@Override
	public void onColorSelected(int color) {
		// A color of 0 is ignored by setColor, yet it still reaches the model and cache below.
		parent.fragment.setColor(color);
		// save the color
		parent.fragment.adapter.getUser().setBackgroundColor(color);
		parent.fragment.adapter.notifyDataSetChanged();
		parent.fragment.cacheHelper.saveUserColor(parent.fragment.adapter.getUser().getUserId(), color, parent.fragment.userId);
		AppState.setSelectedHashtag(parent.fragment.adapter.getUser());
	}
}
