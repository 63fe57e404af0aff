/*
 * Shows a cancelable, untitled dialog with a translucent theme that offers twelve post counts: 2,
 * 5, 7, 10, 15, 30, 50, 70, 100, 150, 200 and 300. onCreateView finds each row by its layN id and
 * attaches the matching listener, which holds this dialog. Choosing a row dismisses the dialog and
 * then sends the count to the dialog's callback, while the cancel text only dismisses it.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.RippleLinearLayout;

public class LastPostsDialog extends BannerManagerDialog {
	
	/**
	 * These are assigned only in onCreateView, so they stay null until the dialog's view has been
	 * created.
	 */
	private RippleLinearLayout last2Button;
	private RippleLinearLayout last5Button;
	private RippleLinearLayout last7Button;
	private RippleLinearLayout last10Button;
	private RippleLinearLayout last15Button;
	private RippleLinearLayout last30Button;
	private RippleLinearLayout last50Button;
	private RippleLinearLayout last70Button;
	private RippleLinearLayout last100Button;
	private RippleLinearLayout last150Button;
	private RippleLinearLayout last200Button;
	private RippleLinearLayout last300Button;
	private TextView cancelButton;
	
	public static LastPostsDialog newInstance () {
		LastPostsDialog f = new LastPostsDialog();
		f.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);
		
		return f;
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		

		
		// Requested before any content exists, since a window rejects feature requests once its
		// content is set.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The back key dismisses the dialog without reaching the callback.
		getDialog().setCancelable(true);
		
		// Every id looked up below must exist in fragment_last_posts; a missing id yields null,
		// and the setOnClickListener call that follows throws.
		View view = inflater.inflate(R.layout.fragment_last_posts, null);
		last2Button = (RippleLinearLayout) view.findViewById(R.id.lay2);
		last2Button.setOnClickListener(new Last2PostsClickListener(this));
		
		last5Button = (RippleLinearLayout) view.findViewById(R.id.lay5);
		last5Button.setOnClickListener(new Last5PostsClickListener(this));
		
		// lay7 and lay30 also appear in LastDaysDialog, but each dialog searches only its own
		// inflated view, so the lookups stay separate.
		last7Button = (RippleLinearLayout) view.findViewById(R.id.lay7);
		last7Button.setOnClickListener(new Last7PostsClickListener(this));
		
		last10Button = (RippleLinearLayout) view.findViewById(R.id.lay10);
		last10Button.setOnClickListener(new Last10PostsClickListener(this));
		
		last15Button = (RippleLinearLayout) view.findViewById(R.id.lay15);
		last15Button.setOnClickListener(new Last15PostsClickListener(this));	
		
		last30Button = (RippleLinearLayout) view.findViewById(R.id.lay30);
		last30Button.setOnClickListener(new Last30PostsClickListener(this));
		
		last50Button = (RippleLinearLayout) view.findViewById(R.id.lay50);
		last50Button.setOnClickListener(new Last50PostsClickListener(this));		
		
		last70Button = (RippleLinearLayout) view.findViewById(R.id.lay70);
		last70Button.setOnClickListener(new Last70PostsClickListener(this));
		
		last100Button = (RippleLinearLayout) view.findViewById(R.id.lay100);
		last100Button.setOnClickListener(new Last100PostsClickListener(this));
		
		last150Button = (RippleLinearLayout) view.findViewById(R.id.lay150);
		last150Button.setOnClickListener(new Last150PostsClickListener(this));
		
		last200Button = (RippleLinearLayout) view.findViewById(R.id.lay200);
		last200Button.setOnClickListener(new Last200PostsClickListener(this));
		
		last300Button = (RippleLinearLayout) view.findViewById(R.id.lay300);
		last300Button.setOnClickListener(new Last300PostsClickListener(this));			
		
		cancelButton = (TextView) view.findViewById(R.id.txtCancel);
		cancelButton.setOnClickListener(new CancelPostsClickListener(this));
		
		return view;
		
	}
	
}
