/*
 * Holds the widget references of one profile view together with the ProfileAdapter it belongs to.
 * It has no methods besides the constructor, which only stores the adapter.
 */
package com.calsalin.trackgram.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import lecho.lib.hellocharts.view.LineChartView;

public class ProfileViewHolder {

    /**
     * The chart and the chart, stats and posts rows are package-private; the other widget fields
     * are public.
     */
    LineChartView activityChart;
    public TextView biography;
    LinearLayout chartRow;
    public LinearLayout container;
    public TextView followersCount, followingCount, postCount, username, fullName, website;
    public LinearLayout header;
    public LinearLayout buttonRow;
    public TextView statusText, errorText;
    LinearLayout statsRow;
    public Button followButton;
    public ImageView avatar, icon1, icon2, icon3, icon4;
    public TextView label1, label2, text1, text2, text3, text4, text5, text6;
    public TextView date1, date2, number1, number2;
    public LinearLayout loadingContainer;
    public Button messageButton;
    LinearLayout postsRow;
    public ProgressBar progress1, progress2;
    final ProfileAdapter outer;

    public ProfileViewHolder(ProfileAdapter outer) {
        this.outer = outer;
    }
}
