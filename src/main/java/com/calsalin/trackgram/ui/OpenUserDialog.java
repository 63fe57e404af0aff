/*
 * A cancelable dialog about a user profile that shows an optional caption and message. When the
 * showOpenInstagram argument is true, the positive button dismisses the dialog and reports action
 * 11 with the username through OpenUserListener. When it is false, that button is removed. The
 * negative button only dismisses, through CancelDialogListener, and reports nothing.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calsalin.trackgram.R;

public class OpenUserDialog extends BannerManagerDialog {
	private TextView messageText;
	private TextView captionText;

	public static OpenUserDialog newInstance(String caption, String message, String profileUsername, boolean hasOpenProfile) {
		OpenUserDialog frag = new OpenUserDialog();
		frag.setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
		Bundle args = new Bundle();
		args.putString("caption", caption);
		args.putString("username", profileUsername);
		args.putString("message", message);
		args.putBoolean("showOpenInstagram", hasOpenProfile);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCancelable(true);

		// Arguments are read without a null check, so instances must come from newInstance. A
		// missing flag reads as false and hides the positive button.
		final String profileUsername = getArguments().getString("username");
		final String message = getArguments().getString("message");
		final String caption = getArguments().getString("caption");
		final boolean hasOpenProfile = getArguments().getBoolean("showOpenInstagram");

		View view = inflater.inflate(R.layout.fragment_open_user_instagram, null);
		// A null caption or message leaves the layout's own text in place.
		if(caption != null){
			captionText = ((TextView) view.findViewById(R.id.txtTitle));
			captionText.setText(caption);
		}
		if(message != null){
			messageText = ((TextView) view.findViewById(R.id.txtMessage));
			messageText.setText(message);
		}

		//get button elements
		Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
		if(hasOpenProfile){
			positiveButton.setOnClickListener(new OpenUserListener(this, profileUsername));
		}else{
			positiveButton.setVisibility(View.GONE);
		}
		Button negativeButton = (Button) view.findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(new CancelDialogListener(this));

		return view;
	}
}
