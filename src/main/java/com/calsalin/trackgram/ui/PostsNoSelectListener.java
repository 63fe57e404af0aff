package com.calsalin.trackgram.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reacts to a new post count by refreshing the shared schedule and its header label; an active
 * schedule is then updated in the database under its id, an idle one is not stored.
 */
class PostsNoSelectListener implements AdapterView.OnItemSelectedListener{

	final PostMonitoringFragment fragment;
	
	PostsNoSelectListener(PostMonitoringFragment fragment){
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
