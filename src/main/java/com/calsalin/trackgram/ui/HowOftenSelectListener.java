/*
 * Reacts to a new check interval by recomputing the shared schedule and its time window; the
 * database is updated only when that schedule is already active, keyed by its stored id.
 */
package com.calsalin.trackgram.ui;

import android.view.View;
import android.widget.AdapterView;

class HowOftenSelectListener implements AdapterView.OnItemSelectedListener{

	final PostMonitoringFragment fragment;
	
	HowOftenSelectListener(PostMonitoringFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.refreshMonitoredPost();
		if(fragment.monitoredPost.isActive()){
			fragment.monitorStore.updateMonitorSchedule(fragment.monitoredPost.getId(),fragment.monitoredPost);
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
