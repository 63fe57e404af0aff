/*
 * A cancelable dialog for a media item that shows an optional message. The positive button,
 * through OpenImageListener, dismisses the dialog and reports action 11 carrying the media URL.
 * The negative button, through CloseDialogListener, only dismisses. The URL and the message travel
 * in the fragment arguments, so they survive re-creation.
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

public class OpenImageDialog extends BannerManagerDialog {
	private TextView messageText;
	
	public static OpenImageDialog newInstance(String message, String mediaUrl) {
		OpenImageDialog frag = new OpenImageDialog();
		frag.setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
		Bundle args = new Bundle();
		args.putString("mediaurl", mediaUrl);
		args.putString("message", message);
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().setCancelable(true);
		
		// Arguments are read without a null check, so the dialog must be built through
		// newInstance.
		final String mediaUrl = getArguments().getString("mediaurl");
		final String message = getArguments().getString("message");
		
		View view = inflater.inflate(R.layout.fragment_open_image_instagram, null);

		// With no message, the layout's default text stays.
		if(message != null){
			messageText = ((TextView) view.findViewById(R.id.txtMessage));
			messageText.setText(message);
		}

		//get button elements
		Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
		positiveButton.setOnClickListener(new OpenImageListener(this, mediaUrl));
		Button negativeButton = (Button) view.findViewById(R.id.negativeButton);
		negativeButton.setOnClickListener(new CloseDialogListener(this));
		
		return view;
	}
}
