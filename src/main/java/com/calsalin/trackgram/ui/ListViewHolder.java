/*
 * Holds references to the views of one user row for UserListAdapter. Only the adapter reference is
 * set at construction. The view fields start null and are package-private, so other classes in
 * this package can assign and read them.
 */
package com.calsalin.trackgram.ui;

import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ListViewHolder {
    final UserListAdapter adapter;
    LinearLayout headerLayout;
    ImageView avatarView;
    TextView detailText;
    TextView countText;
    TextView labelText;
    TextView subtitleTextView;
    TextView statusText;
    TextView timeText;
    ImageView iconView;
    TextView nameText;
    HorizontalScrollView scrollView;
    ImageButton menuButton;
    TextView titleText;
    ProgressBar progressBar;
    LinearLayout actionsLayout;
    Button followButton;
    TextView subtitleText;
    Button actionButton;
    TextView infoText;

    public ListViewHolder(UserListAdapter userListAdapter) {
        this.adapter = userListAdapter;
    }
}
