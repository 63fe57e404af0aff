/*
 * Stores the checkbox as 1 or 0 on the schedule before refreshMonitoredPost, which leaves that
 * flag alone but restarts the time window; an active schedule is then saved under its id.
 */
package com.calsalin.trackgram.ui;

import android.widget.CompoundButton;

class WifiOnlyCheckListener implements CompoundButton.OnCheckedChangeListener{

	final PostMonitoringFragment fragment;
	
	WifiOnlyCheckListener(PostMonitoringFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.monitoredPost.setWifiOnly(isChecked ? 1 : 0);
		fragment.refreshMonitoredPost();
		if(fragment.monitoredPost.isActive()){
			fragment.monitorStore.updateMonitorSchedule(fragment.monitoredPost.getId(),fragment.monitoredPost);
		}
	}

}
