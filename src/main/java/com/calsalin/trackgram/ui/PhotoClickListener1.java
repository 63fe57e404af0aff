/*
 * Click listener for a grid row's first image slot. It opens item 0 of the row's list through the
 * adapter's fragment, so the list must hold at least one item.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.model.MediaItem;

import java.util.ArrayList;

class PhotoClickListener1 implements View.OnClickListener {
	final PhotoGridAdapter adapter;
	final ArrayList items;

	PhotoClickListener1(PhotoGridAdapter adapter, ArrayList items) {
		this.adapter = adapter;
		this.items = items;
	}

	@Override
	public void onClick(View view) {
		
		adapter.fragment.openPost((MediaItem) items.get(0));
		
	}
}
