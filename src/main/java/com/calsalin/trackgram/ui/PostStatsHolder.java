package com.calsalin.trackgram.ui;

import android.widget.ImageView;
import android.widget.TextView;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * Holds the views of one post row for PostStatsAdapter, so a recycled row is rebound without new
 * lookups.
 */
class PostStatsHolder {
	final PostStatsAdapter adapter;

	ImageView image;
	ImageView videoIcon;
	TextView likesSyncedText;
	TextView commentsSyncedText;
	TextView totalSyncedText;
	TextView likesTotalText;
	TextView commentsText;
	TextView totalText;
	TextView uniqueEngagersText;
	LineChartView chart;
	TextView numberText;
	TextView accuracyText;
	TextView dateText;

	PostStatsHolder(PostStatsAdapter adapter) {
		this.adapter = adapter;
	}
}
