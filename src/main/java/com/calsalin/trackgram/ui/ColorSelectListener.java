package com.calsalin.trackgram.ui;

/**
 * Callback that receives the color picked in the color picker
 */
public interface ColorSelectListener {

	/**
	 * color is a packed ARGB int. UserDetailsFragment.setColor ignores 0.
	 */
	void onColorSelected(int color);
}
