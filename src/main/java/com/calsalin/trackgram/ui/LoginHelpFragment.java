/*
 * Cancelable help dialog with no title bar over a translucent theme. Its layout's close button
 * gets a separate listener that is built with this fragment.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.calsalin.trackgram.R;

public class LoginHelpFragment extends BannerManagerDialog {
	
	/**
	 * Style 0 with a translucent, title-less theme, matching the login dialog's setup except for
	 * the setCancelable(false) call.
	 */
	public static LoginHelpFragment newInstance() {
		LoginHelpFragment f = new LoginHelpFragment();
								
        // normal dialog style
        int style = 0, theme = android.R.style.Theme_Translucent_NoTitleBar;
        
        f.setStyle(style, theme);        

        return f;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		// Unlike the login dialog, this one can be closed with the back button or by tapping
		// outside it.
		getDialog().setCancelable(true);
		
		View view = inflater.inflate(R.layout.fragment_login_help, null);
		
		Button btnClose = (Button) view.findViewById(R.id.btnClose);
		
		btnClose.setOnClickListener(new ActionClickListener3(
				this));
		
		return view;
	}
	
}
