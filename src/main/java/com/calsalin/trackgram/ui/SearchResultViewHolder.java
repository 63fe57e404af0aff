/*
 * Caches the views of one search-result row so SearchResultAdapter.getView can rebind a recycled
 * row through its tag without new lookups.
 */
package com.calsalin.trackgram.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchResultViewHolder {
	FrameLayout mainLayout;
	ImageView profileImage;
	TextView userName;
	TextView fullName;
	TextView likesTotal;
	TextView comments;
	TextView follower;
	TextView following;
	LinearLayout likesLayout;
	final SearchResultAdapter adapter;

	public SearchResultViewHolder(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
}
