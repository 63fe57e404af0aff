/*
 * Opens a SortDialog seeded with the fragment's currentFilter as a child dialog and routes its
 * result to SortSelectedListener, which reaches the fragment through this object.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.ScreenTag;

class SortClickListener implements View.OnClickListener {

	final PostsStatsFragment fragment;

	SortClickListener(PostsStatsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		SortDialog sortDialog = SortDialog.newInstance(fragment.currentFilter);
		sortDialog.setResultListener(new SortSelectedListener(this));
		sortDialog.show(fragment.getChildFragmentManager(), ScreenTag.DIALOG.toString());
	}

}
