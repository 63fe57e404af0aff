/*
 * Dialog fragment that shows a full-screen loading layout with no title bar and turns off
 * cancelling, so back presses and outside taps do not close it.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.calsalin.trackgram.R;

/**
 * Full-screen, non-cancelable loading dialog
 */
@SuppressLint("NewApi")
public class LoadingDialogFragment extends BannerManagerDialog {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// requestFeature must come before the dialog's content is set, so it runs here, before the
		// view is returned.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCancelable(false);
		
		View view = inflater.inflate(R.layout.fragment_loading_fullscreen,
				container, false);
		
		return view;
	}
}
