package com.calsalin.trackgram.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views for the three slots of one liked-posts grid row. Suffixes 1, 2 and 3 match
 * positions 0, 1 and 2 in the row's items.
 */
public class GridViewHolder2
{
	ImageView img1;
	ImageView img2;
	ImageView img3;
	ImageView imgVideo1;
	ImageView imgVideo2;
	ImageView imgVideo3;
	TextView txtLikes1;
	TextView txtLikes2;
	TextView txtLikes3;
	TextView txtComments1;
	TextView txtComments2;
	TextView txtComments3;
	TextView txtDate1;
	TextView txtDate2;
	TextView txtDate3;
	LinearLayout lay1;
	LinearLayout lay2;
	LinearLayout lay3;
	TextView imgLiked1;
	TextView imgLiked2;
	TextView imgLiked3;
	TextView imgCommented1;
	TextView imgCommented2;
	TextView imgCommented3;
	final PhotoGridAdapter adapter;

	public GridViewHolder2(PhotoGridAdapter photoGridAdapter) {
		adapter = photoGridAdapter;
	}
}
