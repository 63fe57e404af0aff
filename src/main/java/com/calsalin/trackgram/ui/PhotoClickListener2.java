/*
 * Click listener for a grid row's second image slot. It opens item 1 of the row's list through the
 * adapter's fragment, and get(1) throws if the row holds fewer than two items.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.model.MediaItem;

import java.util.ArrayList;

class PhotoClickListener2 implements View.OnClickListener {
	final PhotoGridAdapter adapter;
	final ArrayList items;

	PhotoClickListener2(PhotoGridAdapter adapter, ArrayList items) {
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public void onClick(View view) {
		
		adapter.fragment.openPost((MediaItem) items.get(1));
		
	}
}
