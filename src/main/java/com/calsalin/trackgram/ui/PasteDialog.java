/*
 * Copies a message to the system clipboard when the view is built, and shows the same text with a
 * single confirm button. That button, through CopyConfirmListener, dismisses the dialog and
 * reports action 70. The dialog turns non-cancelable once arguments exist, so back presses and
 * outside taps do not close it.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calsalin.trackgram.R;

public class PasteDialog extends BannerManagerDialog {

	public static PasteDialog newInstance(String message) {
		PasteDialog frag = new PasteDialog();
		frag.setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
		Bundle args = new Bundle();
		args.putString("message", message);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Adds nothing beyond the default cancel handling.
		super.onCancel(dialog);
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Without arguments no content view is created, and the method returns null.
		if(getArguments() != null){
			getDialog().setCancelable(false);

			View view = inflater.inflate(R.layout.fragment_paste_layout, null);
			try{
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				// Uses ClipData with the newer clipboard on Honeycomb and later, and plain text on
				// the older clipboard below it. The clip label is fixed.
				if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
					android.content.ClipData clip = android.content.ClipData.newPlainText("followerstats", getArguments().getString("message"));
					clipboard.setPrimaryClip(clip);
				} else{
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
					clipboard.setText(getArguments().getString("message"));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			((TextView) view.findViewById(R.id.txtPasteMessage)).setText(getArguments().getString("message"));
			//get button elements
			Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
			positiveButton.setOnClickListener(new CopyConfirmListener(this));

			return view;
		}
		return null;
	}

}
