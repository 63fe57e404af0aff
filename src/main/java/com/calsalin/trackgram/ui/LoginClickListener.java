package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ToastHelper;

class LoginClickListener implements View.OnClickListener{
	final LoginFragment fragment;
	final CheckBox checkBox;
	
	LoginClickListener(LoginFragment fragment, CheckBox checkBox){
		this.fragment = fragment;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View view) {
		
		// Proceeds only when the terms box is checked. Action 70 goes to the callback when one is
		// set, and dismissAllowingStateLoss() runs either way.
		if(checkBox.isChecked()){
			if (fragment.callback != null) {
				
			    Bundle bundle = new Bundle();
			    bundle.putInt("operationAction", 70);
				
			    fragment.callback.onOperation(fragment.getTag(), bundle);
			}
			
			fragment.dismissAllowingStateLoss();
		}else
			ToastHelper.showLongToast(fragment.getActivity(), 0, R.string.agree_message);
	}
}
