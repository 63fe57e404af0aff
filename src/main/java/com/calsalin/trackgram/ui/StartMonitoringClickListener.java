/*
 * Toggles monitoring for the dialog's user id. An active schedule has all stored schedules for
 * that user deleted and its alarm cancelled; an idle one is inserted, given the returned row id
 * and has its alarm scheduled. Either way the new state is reported through monitoringListener and
 * the dialog closes.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.helpers.AlarmScheduler;

class StartMonitoringClickListener implements View.OnClickListener{

	final PostMonitoringFragment fragment;
	
	StartMonitoringClickListener(PostMonitoringFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if(fragment.monitoredPost.isActive()){
			fragment.monitorStore.deleteMonitorSchedules(fragment.userId);
			AlarmScheduler.cancelMonitor(fragment.getActivity(), fragment.monitoredPost, true);
			
			// With no listener set, neither the callback nor dismissAllowingStateLoss() runs.
			if(fragment.monitoringListener != null){
				fragment.monitoringListener.onMonitoringChanged(false);
				fragment.dismissAllowingStateLoss();
			}
		}else{
			// Store this in the database
			long recordId = fragment.monitorStore.insertMonitorSchedule(fragment.monitoredPost, fragment.userId);
			// This id is what the spinner and Wi-Fi listeners pass to updateMonitorSchedule
			// afterwards.
			fragment.monitoredPost.setId(recordId);
			AlarmScheduler.scheduleMonitor(fragment.getActivity(), fragment.monitoredPost, true);
			
			if(fragment.monitoringListener != null){
				fragment.monitoringListener.onMonitoringChanged(true);
				fragment.dismissAllowingStateLoss();
			}				
		}
	}
}
