/*
 * Non-cancelable, title-less login dialog with a terms-consent checkbox. newInstance applies the
 * translucent theme. onCreateView sets the header font, starts eight view flippers on different
 * intervals, restores the checkbox from saved preferences, and wires up the agree row, the login
 * button and two links inside the terms text. The login button and both links report their
 * operation codes through the fragment's callback, and login goes ahead only while the box is
 * checked.
 */
package com.calsalin.trackgram.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.Prefs;

import java.util.Random;

/**
 * The login fragment with the terms consent
 */
@SuppressLint("NewApi")
public class LoginFragment extends BannerManagerDialog {

	/**
	 * Style and cancelable are set on the new instance before any dialog exists, because setStyle
	 * only takes effect if it is called before the dialog is created.
	 */
	public static LoginFragment newInstance() {
		LoginFragment f = new LoginFragment();
								
        // normal dialog style
        int style = 0, theme = android.R.style.Theme_Translucent_NoTitleBar;
        
        f.setStyle(style, theme);
        f.setCancelable(false);

        return f;
    }
	
	@Override
	public void dismiss() {
	
		super.dismiss();
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		// Inflated with a null parent, so the root element's layout_ attributes are not resolved
		// against a container.
		View view = inflater.inflate(R.layout.fragment_login, null);
		
		final TextView txtHeader = (TextView) view
				.findViewById(R.id.txtHeader);
		
		// The font is loaded from the assets on every view creation. createFromAsset throws if the
		// file is missing from the assets folder.
		Typeface myTypeface = Typeface.createFromAsset(
				getActivity().getAssets(), "PassionOne-Regular.ttf");
		
		txtHeader.setTypeface(myTypeface);
		
		ViewFlipper flipper1 = (ViewFlipper) view.findViewById(R.id.flipper1);
		ViewFlipper flipper2 = (ViewFlipper) view.findViewById(R.id.flipper2);
		ViewFlipper flipper3 = (ViewFlipper) view.findViewById(R.id.flipper3);
		ViewFlipper flipper4 = (ViewFlipper) view.findViewById(R.id.flipper4);
		ViewFlipper flipper5 = (ViewFlipper) view.findViewById(R.id.flipper5);
		ViewFlipper flipper6 = (ViewFlipper) view.findViewById(R.id.flipper6);
		ViewFlipper flipper7 = (ViewFlipper) view.findViewById(R.id.flipper7);
		ViewFlipper flipper8 = (ViewFlipper) view.findViewById(R.id.flipper8);
		
		Random random = new Random();
		
		// nextInt(n) returns 0 to n-1, so the intervals in ms are: flipper1 fixed at 2000,
		// flipper2 and flipper8 6000–14999, flipper3 7000–11999, flipper4 6000–9999, flipper5
		// 3700–7999, flipper6 6000–13999, flipper7 5000–9999.
		flipper1.setFlipInterval(2000);		
		flipper2.setFlipInterval(6000 + random.nextInt(6000 + 3000));
		flipper3.setFlipInterval(7000 + random.nextInt(6000 - 1000));
		flipper4.setFlipInterval(6000 + random.nextInt(6000 - 2000));
		flipper5.setFlipInterval(3700 + random.nextInt(7600 - 3300));
		flipper6.setFlipInterval(6000 + random.nextInt(6000 + 2000));
		flipper7.setFlipInterval(5000 + random.nextInt(5000));
		flipper8.setFlipInterval(6000 + random.nextInt(6000 + 3000));
		
		final CheckBox chkAgree = (CheckBox)view.findViewById(R.id.chkAgree);
		
		LinearLayout layAgree = (LinearLayout)view.findViewById(R.id.layAgree);
		
		// The checkbox starts from the stored agreement, so a user who agreed before does not have
		// to tick it again.
		chkAgree.setChecked(Prefs.isAgreed(getActivity()));
		
		layAgree.setOnClickListener(new AgreeClickListener(this, chkAgree));
		
		Button btnLogin = (Button)view.findViewById(R.id.btnLogin);
		
		// The login listener gets the same checkbox, so it checks the box's state at the moment of
		// the tap.
		btnLogin.setOnClickListener(new LoginClickListener(this, chkAgree));
		
		TextView txtTerms = (TextView)view.findViewById(R.id.txtTerms);
		
		// The span offsets below are fixed indexes into this string. Any edit or translation of
		// consent_details2 must keep the link texts at 146–161 and 167–180, and the text must be
		// at least 181 characters long or setSpan throws.
		CharSequence s2 = getString(R.string.consent_details2);
		
		SpannableString ss2 = new SpannableString(s2);
		
		ConsentLinkSpan1 clickableSpan1 = new ConsentLinkSpan1(this);
			
		ConsentLinkSpan2 clickableSpan2 = new ConsentLinkSpan2(this);

		// character ranges of the two links inside the consent text
		ss2.setSpan(clickableSpan1, 146, 162, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss2.setSpan(clickableSpan2, 167, 181, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	
		txtTerms.setText(ss2);
		
		// Without LinkMovementMethod the TextView passes no taps to the ClickableSpans, so neither
		// link would respond.
		txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
		
		// A transparent highlight stops the tapped link text from being tinted.
		txtTerms.setHighlightColor(Color.TRANSPARENT);
			
		return view;
	}
	
}
