/*
 * Closes the monitoring dialog on a click, even after state has been saved, and leaves any stored
 * schedule as it is.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener{

	final PostMonitoringFragment fragment;
	
	CancelClickListener(PostMonitoringFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.dismissAllowingStateLoss();
	}

}
