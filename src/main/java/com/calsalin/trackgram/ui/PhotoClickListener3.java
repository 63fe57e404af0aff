/*
 * Click listener for a grid row's third image slot. It opens item 2 of the row's list through the
 * adapter's fragment, and get(2) throws if the row holds fewer than three items.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.model.MediaItem;

import java.util.ArrayList;

class PhotoClickListener3 implements View.OnClickListener {
	final PhotoGridAdapter adapter;
	final ArrayList items;

	PhotoClickListener3(PhotoGridAdapter adapter, ArrayList items) {
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public void onClick(View view) {
		
		adapter.fragment.openPost((MediaItem) items.get(2));
		
	}
}
