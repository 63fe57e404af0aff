/*
 * Caches one notification row's child views so NotificationAdapter finds them only on inflation.
 * Each operation type has a section layout whose visibility is toggled and a text view that
 * receives its count.
 */
package com.calsalin.trackgram.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NotificationViewHolder{
	final NotificationAdapter adapter;
	LinearLayout contentLayout;
	ImageView profileImage;
	TextView userName;
	LinearLayout newFollowersLayout;
	LinearLayout unfollowersLayout;
	LinearLayout blockersLayout;
	LinearLayout processedLikesLayout;
	LinearLayout processedCommentsLayout;
	LinearLayout processedLikedLayout;

	TextView newFollowersText;
	TextView unfollowersText;
	TextView blockersText;
	TextView processedLikesText;
	TextView processedCommentsText;
	TextView processedLikedText;
	
	public NotificationViewHolder(NotificationAdapter adapter){
		this.adapter = adapter;
	}
}
