/*
 * Caches the views of one three-slot grid row so that a recycled row view is rebound without new
 * lookups; slot n holds an image, video badge, user name, history badge, date and container.
 */
package com.calsalin.trackgram.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridViewHolder 
{
	public ImageView image1;
	public ImageView image2;
	public ImageView image3;
	public ImageView videoIcon1;
	public ImageView videoIcon2;
	public ImageView videoIcon3;
	TextView userName1;
	ImageView historyIcon1;
	TextView userName2;
	ImageView historyIcon2;
	TextView userName3;
	ImageView historyIcon3;
	TextView date1;
	TextView date2;
	TextView date3;
	LinearLayout layout1;
	LinearLayout layout2;
	LinearLayout layout3;
    final HashtagGridAdapter adapter;

	public GridViewHolder(HashtagGridAdapter hashtagGridAdapter) {
		adapter = hashtagGridAdapter;
	}
}
