/*
 * Holds one search row's views, looked up once when SearchAdapter inflates the row and kept as its
 * tag so recycled rows skip the lookups.
 */
package com.calsalin.trackgram.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
	final SearchAdapter adapter;
	ImageView image1;
	ImageView image2;
	ImageView historyIcon;
	TextView title1;
	TextView title2;
	TextView details1;
	TextView details2;
	FrameLayout row1;
	LinearLayout row2;

	public ViewHolder(SearchAdapter searchAdapter) {
		this.adapter = searchAdapter;
	}
}
