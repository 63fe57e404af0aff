/*
 * Opens the color picker from UserDetailsFragment's color button, starting from the color that the
 * fragment's colorView shows at the moment of the tap.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.ScreenTag;

class ColorClickListener2 implements View.OnClickListener {
	final UserDetailsFragment fragment;

	ColorClickListener2(UserDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ColorPickerDialog w = ColorPickerDialog.newInstance(fragment.colorView.getColor());
		// The callback keeps a reference to this listener and reaches the fragment through it.
		w.setListener(new ColorSelectedListener(this));
		w.show(fragment.getChildFragmentManager(), ScreenTag.DIALOG.toString());
	}
}
