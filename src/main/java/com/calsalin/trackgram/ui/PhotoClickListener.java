/*
 * Click handler for one user row, passing that InstaUser through the adapter to the search
 * fragment's onPhotoSelected, which saves and reports it.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
	final SearchAdapter adapter;
	final com.calsalin.trackgram.model.InstaUser photo;

	PhotoClickListener(SearchAdapter adapter, com.calsalin.trackgram.model.InstaUser photo) {
		this.adapter = adapter;
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.onPhotoSelected(photo);
	}
}
