/*
 * Reacts to a new duration by rebuilding the fragment's schedule from all three spinners; only an
 * active schedule is written back under its id, an idle one stays in memory until started.
 */
package com.calsalin.trackgram.ui;

import android.view.View;
import android.widget.AdapterView;

class HowLongSelectListener implements AdapterView.OnItemSelectedListener{

	final PostMonitoringFragment fragment;
	
	HowLongSelectListener(PostMonitoringFragment fragment){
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
