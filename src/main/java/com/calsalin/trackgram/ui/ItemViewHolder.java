/*
 * Holds view references for one row of InvolvementAdapter's list, together with the adapter and an
 * icon size in pixels. The fields are package-private, so adapter code in this package fills and
 * reads them directly.
 */
package com.calsalin.trackgram.ui;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalin.trackgram.helpers.Utils;

public class ItemViewHolder {
    TextView followersText;
    TextView followingText;
    TextView postsText;
    TextView fullNameText;
    TextView statusText;
    TextView timeText;
    TextView countText;
    ImageButton likeButton;
    LinearLayout actionsLayout;
    LinearLayout detailsLayout;
    TextView subtitleText;
    ImageButton moreButton;
    FrameLayout container;
    ImageView avatarImage;
    ImageView thumbnailImage;
    TextView titleText;
    TextView dateText;
    TextView infoText;
    TextView linkText;
    TextView handleText;
    TextView nameText;
    Button actionButton;
    ImageButton menuButton;
    LinearLayout footerLayout;
    TextView counterText;
    ProgressBar progressBar;
    LinearLayout headerLayout;
    TextView labelText;
    TextView valueText;
    ImageView iconImage;
    TextView bodyText;
    ImageView badgeImage;
    ImageView checkImage;
    TextView captionText;
    TextView hintText;
    /**
     * Gives access to the fragment, and through it to the activity used for the size conversion.
     */
    final InvolvementAdapter adapter;
    final int iconSize;
    private final int layoutFlag;

    public ItemViewHolder(InvolvementAdapter itemListAdapter) {
        this.adapter = itemListAdapter;
        this.layoutFlag = 0;
        // 55 dp is converted to pixels once for each holder; the fragment must be attached when
        // the holder is built, because getActivity() supplies the display metrics.
        this.iconSize = Utils.dpToPx(this.adapter.fragment.getActivity(), 55);
    }
}
