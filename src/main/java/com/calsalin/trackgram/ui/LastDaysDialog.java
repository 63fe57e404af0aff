/*
 * Shows a cancelable, untitled dialog with a translucent theme that offers four day ranges: 7, 14,
 * 30 and 90. onCreateView gives each row its own listener holding this dialog. A row listener
 * dismisses the dialog and then sends its number to the dialog's callback, while the cancel text
 * only dismisses it.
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

public class LastDaysDialog extends BannerManagerDialog {
	
	private RippleLinearLayout last7Button;
	private RippleLinearLayout last14Button;
	private RippleLinearLayout last30Button;
	private RippleLinearLayout last90Button;
	private TextView cancelButton;
	
	public static LastDaysDialog newInstance () {
		LastDaysDialog f = new LastDaysDialog();
		f.setStyle(0, android.R.style.Theme_Translucent_NoTitleBar);
		
		return f;
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		

		
		// Window features must be requested before any content is set, so this step comes before
		// the view is built and returned.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The back key closes the dialog without calling the callback, just as the cancel text
		// does.
		getDialog().setCancelable(true);
		
		View view = inflater.inflate(R.layout.fragment_last_days, null);
		last7Button = (RippleLinearLayout) view.findViewById(R.id.lay7);
		last7Button.setOnClickListener(new Last7DaysClickListener(this));
		
		last14Button = (RippleLinearLayout) view.findViewById(R.id.lay14);
		last14Button.setOnClickListener(new Last14DaysClickListener(this));
		
		last30Button = (RippleLinearLayout) view.findViewById(R.id.lay30);
		last30Button.setOnClickListener(new Last30DaysClickListener(this));
		
		last90Button = (RippleLinearLayout) view.findViewById(R.id.lay90);
		last90Button.setOnClickListener(new Last90DaysClickListener(this));
		
		cancelButton = (TextView) view.findViewById(R.id.txtCancel);
		cancelButton.setOnClickListener(new CancelDaysClickListener(this));
		
		return view;
		
	}
	
}
