package com.calsalin.trackgram.ui;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one ActivityAdapter row. The header row fills the totals, the chart holder
 * and the settings button; an activity row fills the rest.
 */
class StatsViewHolder {
    final ActivityAdapter adapter;

    // Header row (user_stats)
    TextView txtLikesTotal;
    TextView txtLikes7;
    TextView txtLikes30;
    TextView txtComments;
    TextView txtComments7;
    TextView txtComments30;
    TextView txtYouLiked;
    TextView txtYouLiked7;
    TextView txtYouLiked30;
    LinearLayout layChartHolder;
    ImageButton btnChartSettings;

    // Activity row (user_stats_activity)
    LinearLayout layContent;
    ImageView imgProfileImage;
    ImageView imgProfileImage2;
    ImageView imgImage;
    TextView txtUserName;
    TextView txtOperation;
    TextView txtDate;
    TextView txtNo;
    TextView txtDetails;

    StatsViewHolder(ActivityAdapter adapter) {
        this.adapter = adapter;
    }
}
