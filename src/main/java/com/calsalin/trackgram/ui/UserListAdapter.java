/*
 * Binds InstaUser rows for a ManageListFragment's list, using an activity-row layout when the
 * host's operation is 112 and a follow-row layout for every other operation. Each getView call
 * reads live state from the host (operation, isLoading, needsLoad, isLoggedUser, selectedRadioId)
 * and AppState flags. The same item can therefore render differently from one bind to the next as
 * that state changes. While binding, a row's follow flags may be overwritten, first from the
 * host's settings store and then from a matching AppState hashtag entry, so displaying a row also
 * changes the user objects held in the list. Click handlers are built fresh on each bind from this
 * adapter, and some also take the row's user and position. Entry animations are staggered by a
 * running delay that resetAnimationOffset clears.
 */
package com.calsalin.trackgram.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Logger;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.InstaUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps one item list and the entry-animation bookkeeping across getView calls. All other state is
 * read from the host fragment on each bind, so the adapter keeps no per-row state beyond the view
 * holders stored as view tags.
 */
class UserListAdapter extends BaseAdapter {
    /**
     * Fragment whose fields steer every bind and whose avatar cache, settings, storage and
     * resources the rows use. Its Activity and Context are also used for unit conversion,
     * inflation-free views and colours.
     */
    final ManageListFragment host;
    /**
     * Supplied by the caller and used only when the list offers no recycled view to reuse.
     */
    private LayoutInflater inflater = null;
    /**
     * Holds the list reference given to the constructor or adopted by addItems, not a copy, so
     * changes made through either side are seen by both. It may be null, which getCount reports as
     * zero rows.
     */
    ArrayList<InstaUser> items;

    /**
     * Holds only the most recently loaded entry animation. Each animated bind loads a fresh
     * instance, so no two rows share one.
     */
    private Animation animation;
    /**
     * Start delay in milliseconds for the next animated row, growing by 50 on each animated bind.
     * After a reset, successive rows start at 0, 50, 100 and so on.
     */
    private int animationOffset;
    /**
     * Position of the previous animated bind. It is compared with the current position to choose
     * between the top and bottom slide-in. It starts at 0, so the first row bound at position 0
     * uses the top animation.
     */
    private int lastAnimatedPosition;

    /**
     * Pixel sizes worked out once from 35 dp and 5 dp. The first is the square size of each
     * shared-user picture. The second is the padding on cards and the margin around those
     * pictures.
     */
    private final int imageSize, padding;

    /**
     * The host must already be attached to an Activity, since both sizes are converted through
     * host.getActivity() here.
     */
    public UserListAdapter(final ManageListFragment host, final ArrayList<InstaUser> items, final LayoutInflater inflater) {
        this.host = host;
        this.items = items;
        this.inflater = inflater;
        this.imageSize = Utils.dpToPx(host.getActivity(), 35);
        this.padding = Utils.dpToPx(host.getActivity(), 5);
    }

    /**
     * Call this before a fresh batch of rows animates in, so the first of them starts with no
     * delay. lastAnimatedPosition is left unchanged, so the slide direction still compares against
     * the last bound row.
     */
    public void resetAnimationOffset() {
        animationOffset = 0;
    }

    /**
     * A null argument is ignored. With no list yet, the given list itself is adopted, so later
     * appends also land in the caller's list. Otherwise its elements are appended in order to the
     * current list, with no check for duplicates.
     */
    public void addItems(final ArrayList<InstaUser> items) {
        if (items != null) {
            if (this.items == null) this.items = items;
            else this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        // Gives the same result as getItemAt, returned as Object to meet the BaseAdapter contract.
        return getItemAt(position);
    }

    public InstaUser getItemAt(final int position) {
        // Returns null only when there is no list at all. With a list present, a position outside
        // it throws from ArrayList.get.
        return items != null ? items.get(position) : null;
    }

    /**
     * Returns the live list, so edits by the caller change what the adapter shows.
     */
    public ArrayList<InstaUser> getItems() {
        return items;
    }

    @Override
    public long getItemId(final int position) {
        // The position serves as the id, so a row's id changes when items are inserted or removed
        // ahead of it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Reads the list directly. With no list, getCount reports zero rows, and the framework
        // binds only positions below getCount.
        final InstaUser user = items.get(position);

        // Comes either from the recycled view's tag or from a fresh inflation. Each layout stores
        // its holder under its own layout id as the tag key, and that same key is used to read it
        // back.
        ListViewHolder holder;

        // activity list
        if (host.operation == 112) {
            try {
                if (convertView != null) {
                    // A recycled row already carries its holder, so the findViewById lookups below
                    // run only once per inflated view.
                    holder = (ListViewHolder) convertView.getTag(R.layout.item_activity);
                } else {
                    // Only the views this layout has are looked up. Fields such as followButton
                    // therefore stay null in activity-row holders.
                    convertView = inflater.inflate(R.layout.item_activity, null);
                    holder = new ListViewHolder(UserListAdapter.this);

                    holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.layContent);
                    holder.avatarView = (ImageView) convertView.findViewById(R.id.imgProfileImage);
                    holder.nameText = (TextView) convertView.findViewById(R.id.txtUserName);
                    holder.infoText = (TextView) convertView.findViewById(R.id.txtOperation);
                    holder.labelText = (TextView) convertView.findViewById(R.id.txtDate);
                    holder.subtitleText = (TextView) convertView.findViewById(R.id.txtNo);
                    holder.statusText = (TextView) convertView.findViewById(R.id.txtBlocked);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.spinnerOperation);
                    holder.actionButton = (Button) convertView.findViewById(R.id.btnOperation);
                    holder.menuButton = (ImageButton) convertView.findViewById(R.id.btnOpen);
                    holder.subtitleText = (TextView) convertView.findViewById(R.id.txtNo);

                    convertView.setTag(R.layout.item_activity, holder);
                }

                // The avatar loads through the fragment's shared cache at a 55 dp size converted
                // to pixels. A user with no picture gets the image cleared, so a recycled row does
                // not keep the previous user's avatar.
                if (user.getProfilePicture() != null)
                    host.avatarCache.display(user.getProfilePicture(), holder.avatarView, Utils.dpToPxFloat(host.getActivity(), 55), true);
                else
                    holder.avatarView.setImageDrawable(null);

                // Set on every bind so a recycled row acts for its current position. This branch
                // opens the fragment's own user, not the row's.
                holder.menuButton.setOnClickListener(new OpenProfileClickListener2(UserListAdapter.this));

                // Falls back to an empty name, so a recycled row never shows another user's name.
                if (user.getUsername() != null) {
                    holder.nameText.setText(user.getUsername());
                } else {
                    holder.nameText.setText("");
                }

                // Rows are numbered from one: position 0 shows 1 and position 9 shows 10.
                holder.subtitleText.setText(String.valueOf(position + 1));

                // The pending count selects the card background, label, icon and text colour
                // together, and every listed case sets all four. A value with no case sets none of
                // them on this bind.
                switch (user.getPendingCount()) {
                    case 1: //following
                        holder.headerLayout.setBackgroundResource(R.drawable.bg_card_green);
                        holder.infoText.setText(R.string.activity_follow);
                        holder.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follower, 0, 0, 0);
                        holder.infoText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.start));
                        break;
                    case 2: //not following
                        holder.headerLayout.setBackgroundResource(R.drawable.bg_card_red);
                        holder.infoText.setText(R.string.activity_unfollow);
                        holder.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_follower, 0, 0, 0);
                        holder.infoText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.stop));
                        break;
                    case 3: //blocked
                        holder.headerLayout.setBackgroundResource(R.drawable.bg_card_red);
                        holder.infoText.setText(R.string.activity_blocked);
                        holder.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_block, 0, 0, 0);
                        holder.infoText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.stop));
                        break;
                    case 8: //you are following
                        holder.headerLayout.setBackgroundResource(R.drawable.bg_card_green);
                        holder.infoText.setText(R.string.activity_you_follow);
                        holder.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follower, 0, 0, 0);
                        holder.infoText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.start));
                        break;
                    case 9: //you are not following
                        holder.headerLayout.setBackgroundResource(R.drawable.bg_card_red);
                        holder.infoText.setText(R.string.activity_you_unfollow);
                        holder.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_follower, 0, 0, 0);
                        holder.infoText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.stop));
                        break;
                    case 7: //unblocked
                        holder.headerLayout.setBackgroundResource(R.drawable.bg_card_green);
                        holder.infoText.setText(R.string.activity_unblocked);
                        holder.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_block, 0, 0, 0);
                        holder.infoText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.start));
                        break;
                    case 10: //requested
                        holder.headerLayout.setBackgroundResource(R.drawable.bg_card);
                        holder.infoText.setText(R.string.activity_requested);
                        holder.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_following_small, 0, 0, 0);
                        holder.infoText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.secondary_text_color));
                        break;
                    case 11: //requested approved
                        holder.headerLayout.setBackgroundResource(R.drawable.bg_card);
                        holder.infoText.setText(R.string.activity_requested_approved);
                        holder.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follower, 0, 0, 0);
                        holder.infoText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.start));
                        break;
                }

                // Formats the last activity time with the device's default locale and time zone. A
                // new formatter is made on every bind.
                holder.labelText.setText(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm").format(user.getLastActivityLong()));

                // A matching AppState hashtag entry, found by user id ignoring case, overrides
                // this user's following, blocked and requested flags. The follower flag is then
                // re-read from settings at index 0. Only the first matching entry is applied, and
                // the changes persist on the list's user object.
                if (AppState.hasHashtags()) {
                    for (final InstaUser h : AppState.getHashtags()) {
                        if (h.getUserId().equalsIgnoreCase(user.getUserId())) {
                            user.setIsFollowing(h.getIsFollowing());
                            user.setYouBlocked(h.getYouBlocked());
                            user.setIsRequested(h.getIsRequested());
                            user.setIsFollower(host.appSettings.getFollowFlags(user.getUserId(), host.loggedUserId).get(0));
                            break;
                        }
                    }
                }

                // Shown up front because an earlier loading bind of this recycled view may have
                // hidden it.
                holder.actionButton.setVisibility(View.VISIBLE);

                // While the host is loading, only the row whose user is processing swaps its
                // button for the spinner. Every other row keeps a disabled button tinted with the
                // requested colour, and no new click handler is attached. followButton is checked
                // for null because activity-row holders never fill it.
                if (host.isLoading) {
                    if (user.isProcessing()) {
                        holder.actionButton.setVisibility(View.GONE);
                        if (holder.followButton != null) holder.followButton.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.actionButton.setEnabled(false);
                        // On API 21 only, SRC_IN is set as the tint mode when the button has none.
                        // This gives the tint list applied next through ViewCompat a mode to blend
                        // with. The same guard precedes every tint below.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                            if (holder.actionButton.getBackgroundTintMode() == null)
                                holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                        ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(host.getContext(), R.color.requested));
                    }
                } else {
                    // Re-enables and shows the button and hides the spinner, undoing what an
                    // earlier loading bind of this recycled view may have set.
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);

                    // The handler reads the user's flags at tap time, not at bind time.
                    holder.actionButton.setOnClickListener(new ToggleFollowClickListener(UserListAdapter.this, user, position));

                    // The button follows the flags as they stand after the hashtag override, with
                    // following checked first, then requested, then neither. Without fast sync,
                    // all three show the open_instagram label and colour, while the toggle handler
                    // attached above stays in place.
                    if (user.getIsFollowing() == 1) {
                        if (AppState.hasFastSync()) {
                            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unfollow, 0, 0, 0);
                            holder.actionButton.setText(R.string.stop_following);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                                if (holder.actionButton.getBackgroundTintMode() == null)
                                    holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                            ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(host.getContext(), R.color.stop));
                        } else {
                            holder.actionButton.setText(R.string.open_instagram);
                            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_open_small, 0, 0, 0);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                                if (holder.actionButton.getBackgroundTintMode() == null)
                                    holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                            ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(host.getContext(), R.color.open));
                        }
                    } else if (user.getIsRequested() == 1) {
                        if (AppState.hasFastSync()) {
                            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_requested, 0, 0, 0);
                            holder.actionButton.setText(R.string.requested);
                            // Clears the handler attached just above, so tapping a requested row
                            // does nothing. A later bind attaches a handler again before reaching
                            // this check.
                            holder.actionButton.setOnClickListener(null);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                                if (holder.actionButton.getBackgroundTintMode() == null)
                                    holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                            ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(host.getContext(), R.color.requested));
                        } else {
                            holder.actionButton.setText(R.string.open_instagram);
                            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_open_small, 0, 0, 0);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                                if (holder.actionButton.getBackgroundTintMode() == null)
                                    holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                            ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(host.getContext(), R.color.open));
                        }
                    } else {
                        if (AppState.hasFastSync()) {
                            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follow, 0, 0, 0);
                            holder.actionButton.setText(R.string.start_following);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                                if (holder.actionButton.getBackgroundTintMode() == null)
                                    holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                            ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(host.getContext(), R.color.start));
                        } else {
                            holder.actionButton.setText(R.string.open_instagram);
                            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_open_small, 0, 0, 0);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                                if (holder.actionButton.getBackgroundTintMode() == null)
                                    holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                            ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(host.getContext(), R.color.open));
                        }
                    }
                }

                // Animates only while the host's needsLoad is set. Example: after a reset, binding
                // positions 0, 1 and 2 gives start offsets of 0, 50 and 100 ms with the top slide.
                // Binding position 1 next gives 150 ms with the bottom slide, because 1 is below
                // the last position, 2.
                if (host.needsLoad) {
                    if (position >= lastAnimatedPosition) {
                        animation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.slide_in_top);
                        animation.setStartOffset(animationOffset);
                        animationOffset += 50;
                        convertView.setAnimation(animation);
                        animation.start();
                    } else {
                        animation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.slide_in_bottom);
                        animation.setStartOffset(animationOffset);
                        animationOffset += 50;
                        convertView.setAnimation(animation);
                        animation.start();
                    }
                    lastAnimatedPosition = position;
                }
            } catch (Exception exc) {
                // errors in the activity row are logged
                Logger.logError(exc);
            }
        } else {
            try {
                if (convertView != null) {
                    // The follow layout's holder is read back under its own key. Its extra views
                    // (follow button, count lines, history icon and the pictures strip) are looked
                    // up below only on inflation.
                    holder = (ListViewHolder) convertView.getTag(R.layout.item_follow);
                } else {
                    convertView = inflater.inflate(R.layout.item_follow, null);
                    holder = new ListViewHolder(UserListAdapter.this);

                    holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.layContent);
                    holder.avatarView = (ImageView) convertView.findViewById(R.id.imgProfileImage);
                    holder.nameText = (TextView) convertView.findViewById(R.id.txtUserName);
                    holder.detailText = (TextView) convertView.findViewById(R.id.txtFullName);
                    holder.countText = (TextView) convertView.findViewById(R.id.txtFollower);
                    holder.timeText = (TextView) convertView.findViewById(R.id.txtFollowing);
                    holder.statusText = (TextView) convertView.findViewById(R.id.txtBlocked);
                    holder.followButton = (Button) convertView.findViewById(R.id.btnBlock);
                    holder.progressBar = (ProgressBar) convertView.findViewById(R.id.spinnerOperation);
                    holder.actionButton = (Button) convertView.findViewById(R.id.btnOperation);
                    holder.menuButton = (ImageButton) convertView.findViewById(R.id.btnOpen);
                    holder.subtitleText = (TextView) convertView.findViewById(R.id.txtNo);
                    holder.subtitleTextView = (TextView) convertView.findViewById(R.id.txtFollowersCount);
                    holder.titleText = (TextView) convertView.findViewById(R.id.txtFollowingCount);
                    holder.actionsLayout = (LinearLayout) convertView.findViewById(R.id.layUsersPictures);
                    holder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.scrollUsersPictures);
                    holder.iconView = (ImageView) convertView.findViewById(R.id.imgHistory);

                    convertView.setTag(R.layout.item_follow, holder);
                }

                if (user.getProfilePicture() != null)
                    host.avatarCache.display(user.getProfilePicture(), holder.avatarView, Utils.dpToPxFloat(host.getActivity(), 55), true);
                else
                    holder.avatarView.setImageDrawable(null);

                // This branch opens the row's user.
                holder.menuButton.setOnClickListener(new OpenUserClickListener(UserListAdapter.this, user));

                // A nonzero follower sync date takes precedence over the full name. It is
                // formatted as day, short month and year in the default locale and placed into the
                // follower_synced_on string. With neither value, the line is cleared.
                if (user.getFollowerSyncDate() != 0) {
                    holder.detailText.setText(String.format(host.getString(R.string.follower_synced_on), new SimpleDateFormat("dd MMM yyyy").format(user.getFollowerSyncDate())));
                } else if (user.getFullName() != null) {
                    holder.detailText.setText(user.getFullName());
                } else {
                    holder.detailText.setText("");
                }

                if (user.getUsername() != null) {
                    holder.nameText.setText(user.getUsername());
                } else {
                    holder.nameText.setText("");
                }

                holder.subtitleText.setText(String.valueOf(position + 1));

                // When the list is not the logged user's own, flags come from the settings store
                // for this user against the logged user id. Index 0 becomes the follower flag and
                // index 1 the following flag.
                if (!host.isLoggedUser) {
                    final ArrayList<Integer> followData = host.appSettings.getFollowFlags(user.getUserId(), host.loggedUserId);
                    user.setIsFollower(followData.get(0));
                    user.setIsFollowing(followData.get(1));
                }

                // Same hashtag override as in activity rows. Because it runs after the settings
                // read above, its following flag is the one kept.
                if (AppState.hasHashtags()) {
                    for (final InstaUser h : AppState.getHashtags()) {
                        if (h.getUserId().equalsIgnoreCase(user.getUserId())) {
                            user.setIsFollowing(h.getIsFollowing());
                            user.setYouBlocked(h.getYouBlocked());
                            user.setIsRequested(h.getIsRequested());
                            user.setIsFollower(host.appSettings.getFollowFlags(user.getUserId(), host.loggedUserId).get(0));
                            break;
                        }
                    }
                }

                // Padding is set again after each background change, since setting a background
                // can replace a view's padding with the drawable's own. The blocked label shown
                // here may be reused or restyled further down for operation 41.
                if (user.isHasBlockedYou()) {
                    holder.headerLayout.setBackgroundResource(R.drawable.bg_card_red);
                    holder.headerLayout.setPadding(padding, padding, padding, padding);
                    holder.statusText.setVisibility(View.VISIBLE);
                } else {
                    holder.headerLayout.setBackgroundResource(R.drawable.bg_card);
                    holder.headerLayout.setPadding(padding, padding, padding, padding);
                    holder.statusText.setVisibility(View.GONE);
                }

                // Operation 41 uses the count, time and status lines for likes, comments and
                // you-liked numbers, and the two stat views for follower counts. Every other
                // operation uses the count and time lines as follower and following indicators
                // instead.
                if (host.operation == 41) {
                    // Visibility is set on both paths, so a recycled row never carries over
                    // another user's history icon.
                    if (user.isHasHistory()) holder.iconView.setVisibility(View.VISIBLE);
                    else holder.iconView.setVisibility(View.GONE);

                    // A private user shows only the privat label, padded with leading spaces, with
                    // both icons removed. Both stat views are tagged with the row's user id on
                    // each of the three paths.
                    if (user.getIsPrivate() == 1) {
                        holder.subtitleTextView.setVisibility(View.VISIBLE);
                        holder.titleText.setVisibility(View.VISIBLE);
                        holder.titleText.setTag(user.getUserId());
                        holder.subtitleTextView.setTag(user.getUserId());
                        holder.subtitleTextView.setText("      " + host.getString(R.string.privat));
                        holder.titleText.setText("");
                        holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (user.getFollowedByCount() != 0) {
                        holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_following_small, 0, 0);
                        holder.subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_followers_small, 0, 0);
                        holder.subtitleTextView.setVisibility(View.VISIBLE);
                        holder.titleText.setVisibility(View.VISIBLE);
                        holder.subtitleTextView.setText(user.getFollowedByText());
                        holder.titleText.setText(user.getFollowsText());
                        holder.titleText.setTag(user.getUserId());
                        holder.subtitleTextView.setTag(user.getUserId());
                    } else {
                        holder.subtitleTextView.setVisibility(View.VISIBLE);
                        holder.titleText.setVisibility(View.VISIBLE);
                        holder.titleText.setTag(user.getUserId());
                        holder.subtitleTextView.setTag(user.getUserId());

                        // The loader receives the access token, the user id and both stat views to
                        // fill. It is called on every bind of such a row, including rebinds while
                        // scrolling.
                        host.storage.loadStats(host.accessToken, user.getUserId(), holder.subtitleTextView, holder.titleText);
                        // The listener is stored on host.storage, so each row bound here replaces
                        // the one set before it. The callback matches the items by user id rather
                        // than through this holder.
                        host.storage.setListener(new UserUpdateCallback(UserListAdapter.this));
                    }

                    // Real like, comment and you-liked numbers appear only with a plan and when
                    // the host user's involvements are present. Otherwise each line shows a
                    // question mark through the zero-quantity plural form.
                    if (AppState.hasAnyPlan()) {
                        if (host.user != null && host.user.getInvolvements() != null) {
                            // The count picks the plural form, while a zero count is printed as
                            // the no string. Example: 3 likes picks the form for 3 and prints 3.
                            // Zero likes picks the form for 0 and prints the no string instead of
                            // 0.
                            holder.countText.setText(String.format(host.getResources().getQuantityString(R.plurals.likes_pl, user.getLikesCount()), user.getLikesCount() == 0 ? host.getString(R.string.no) : user.getLikesCount()));
                            holder.timeText.setText(String.format(host.getResources().getQuantityString(R.plurals.comments_pl, user.getCommentsCount()), user.getCommentsCount() == 0 ? host.getString(R.string.no) : user.getCommentsCount()));
                            holder.statusText.setText(String.format(host.getResources().getString(R.string.you_liked), user.getYouLikedCount() == 0 ? host.getString(R.string.no) : user.getYouLikedCount()));
                        } else {
                            holder.countText.setText(String.format(host.getResources().getQuantityString(R.plurals.likes_pl, 0), "?"));
                            holder.timeText.setText(String.format(host.getResources().getQuantityString(R.plurals.comments_pl, 0), "?"));
                            holder.statusText.setText(String.format(host.getResources().getString(R.string.you_liked), "?"));
                        }
                    } else {
                        holder.countText.setText(String.format(host.getResources().getQuantityString(R.plurals.likes_pl, 0), "?"));
                        holder.timeText.setText(String.format(host.getResources().getQuantityString(R.plurals.comments_pl, 0), "?"));
                        holder.statusText.setText(String.format(host.getResources().getString(R.string.you_liked), "?"));
                    }

                    // Icons follow the counts held on the user even when the text shows question
                    // marks. A user with likes but no plan still gets the filled heart.
                    if (user.getLikesCount() > 0)
                        holder.countText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_on_mini, 0, 0, 0);
                    else
                        holder.countText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_mini, 0, 0, 0);

                    if (user.getCommentsCount() > 0)
                        holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_on_mini, 0, 0, 0);
                    else
                        holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_mini, 0, 0, 0);

                    if (user.getYouLikedCount() > 0)
                        holder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_purple, 0, 0, 0);
                    else
                        holder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_mini, 0, 0, 0);

                    // For this operation statusText is always shown, overriding the blocked-you
                    // visibility set earlier. Its colours are reset because a recycled row may
                    // still carry the follower colours set just below.
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setTextColor(ContextCompat.getColor(host.getActivity(), R.color.text_color));
                    holder.statusText.setBackgroundColor(host.getResources().getColor(R.color.transparent));

                    // With the second radio option selected, statusText is replaced by a follower
                    // indicator built from the follower flag as it stands after the overrides
                    // above.
                    if (host.selectedRadioId == R.id.radSecond) {
                        holder.statusText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.start));

                        if (user.getIsFollower() == 1) {
                            holder.statusText.setText(R.string.follower);
                            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follower, 0, 0, 0);
                            holder.statusText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.start));
                        } else {
                            holder.statusText.setText(R.string.not_follower);
                            holder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_follower, 0, 0, 0);
                            holder.statusText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.stop));
                        }
                    }
                } else {
                    // Operations 51, 61 and 71 show the stat views. With fast sync, they get the
                    // same private, counts or tag-only handling as operation 41, but no stats are
                    // requested when the followed-by count is zero.
                    if (host.operation == 51 || host.operation == 61 || host.operation == 71) {
                        holder.subtitleTextView.setVisibility(View.VISIBLE);
                        holder.titleText.setVisibility(View.VISIBLE);

                        if (AppState.hasFastSync()) {
                            if (user.getIsPrivate() == 1) {
                                holder.titleText.setTag(user.getUserId());
                                holder.subtitleTextView.setTag(user.getUserId());
                                holder.subtitleTextView.setText("      " + host.getString(R.string.privat));
                                holder.titleText.setText("");
                                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                holder.subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            } else if (user.getFollowedByCount() != 0) {
                                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_following_small, 0, 0);
                                holder.subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_followers_small, 0, 0);
                                holder.subtitleTextView.setVisibility(View.VISIBLE);
                                holder.titleText.setVisibility(View.VISIBLE);
                                holder.subtitleTextView.setText(user.getFollowedByText());
                                holder.titleText.setText(user.getFollowsText());
                                holder.titleText.setTag(user.getUserId());
                                holder.subtitleTextView.setTag(user.getUserId());
                            } else {
                                holder.subtitleTextView.setVisibility(View.VISIBLE);
                                holder.titleText.setVisibility(View.VISIBLE);
                                holder.titleText.setTag(user.getUserId());
                                holder.subtitleTextView.setTag(user.getUserId());
                            }
                        }
                    }

                    // Green or red indicators reflect the follower and following flags after the
                    // settings read and the hashtag override.
                    if (user.getIsFollower() == 1) {
                        holder.countText.setText(R.string.follower);
                        holder.countText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follower, 0, 0, 0);
                        holder.countText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.start));
                    } else {
                        holder.countText.setText(R.string.not_follower);
                        holder.countText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_follower, 0, 0, 0);
                        holder.countText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.stop));
                    }

                    if (user.getIsFollowing() == 1) {
                        holder.timeText.setText(R.string.following);
                        holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follower, 0, 0, 0);
                        holder.timeText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.start));
                    } else {
                        holder.timeText.setText(R.string.not_following);
                        holder.timeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_follower, 0, 0, 0);
                        holder.timeText.setTextColor(ContextCompat.getColor(host.getContext(), R.color.stop));
                    }
                }

                // While loading, the processing row hides both buttons for the spinner. Other rows
                // show a disabled action button tinted with the requested colour, and the follow
                // button's visibility is left as it was.
                if (host.isLoading) {
                    if (user.isProcessing()) {
                        holder.actionButton.setVisibility(View.GONE);
                        holder.followButton.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        holder.actionButton.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.actionButton.setEnabled(false);
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                            if (holder.actionButton.getBackgroundTintMode() == null)
                                holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                        ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(host.getContext(), R.color.requested));
                    }
                } else {
                    // All three views are reset here because a loading bind may have changed them.
                    // The follow button is hidden again below unless operation 51 or 81 runs with
                    // fast sync.
                    holder.actionButton.setEnabled(true);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.followButton.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);

                    // A new handler holding this row's user and position is attached on every
                    // non-loading bind, so a recycled view always acts on its current row.
                    holder.actionButton.setOnClickListener(new FollowButtonClickListener(UserListAdapter.this, user, position));

                    if (host.operation == 51 || host.operation == 81) {
                        if (AppState.hasFastSync()) {
                            holder.followButton.setOnClickListener(new FollowItemClickListener(UserListAdapter.this, user, position));
                        } else {
                            holder.followButton.setVisibility(View.GONE);
                        }
                    } else {
                        holder.followButton.setVisibility(View.GONE);
                    }

                    // Except in operations 16 and 17, the button state follows a fixed priority:
                    // blocked by you, then following, then requested according to the API, then
                    // requested locally, then not following. Operations 16 and 17 always offer
                    // open_instagram.
                    if (host.operation != 16 && host.operation != 17) {
                        // A user you blocked gets an unblock label on the follow button, tinted
                        // start, and the action button is removed from the row.
                        if (user.getYouBlocked() == 1) {
                            holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_block, 0, 0, 0);
                            holder.followButton.setText(R.string.unblock);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                                if (holder.followButton.getBackgroundTintMode() == null)
                                    holder.followButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);

                            ViewCompat.setBackgroundTintList(holder.followButton, ContextCompat.getColorStateList(host.getContext(), R.color.start));
                            holder.actionButton.setVisibility(View.GONE);
                        } else if (user.getIsFollowing() == 1) {
                            holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_block, 0, 0, 0);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                                if (holder.followButton.getBackgroundTintMode() == null)
                                    holder.followButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                            ViewCompat.setBackgroundTintList(holder.followButton, ContextCompat.getColorStateList(host.getContext(), R.color.stop));
                            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unfollow, 0, 0, 0);
                            holder.actionButton.setText(R.string.stop_following);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                                if (holder.actionButton.getBackgroundTintMode() == null)
                                    holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                            ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(host.getContext(), R.color.stop));
                        } else {
                            // A request known from the API shows open_instagram. A locally
                            // requested user shows requested, with its handler cleared so taps do
                            // nothing.
                            if (user.isRequestedFromAPI()) {
                                holder.actionButton.setText(R.string.open_instagram);
                                holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_open_small, 0, 0, 0);
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                                    if (holder.actionButton.getBackgroundTintMode() == null)
                                        holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(host.getContext(), R.color.open));
                            } else {
                                if (user.getIsRequested() == 1) {
                                    holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_block, 0, 0, 0);
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                                        if (holder.followButton.getBackgroundTintMode() == null)
                                            holder.followButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                    ViewCompat.setBackgroundTintList(holder.followButton, ContextCompat.getColorStateList(host.getContext(), R.color.stop));
                                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_requested, 0, 0, 0);
                                    holder.actionButton.setText(R.string.requested);
                                    holder.actionButton.setOnClickListener(null);
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                                        if (holder.actionButton.getBackgroundTintMode() == null)
                                            holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                    ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(host.getContext(), R.color.requested));
                                } else {
                                    holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_block, 0, 0, 0);
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                                        if (holder.followButton.getBackgroundTintMode() == null)
                                            holder.followButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                    ViewCompat.setBackgroundTintList(holder.followButton, ContextCompat.getColorStateList(host.getContext(), R.color.stop));
                                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follow, 0, 0, 0);
                                    holder.actionButton.setText(R.string.start_following);
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                                        if (holder.actionButton.getBackgroundTintMode() == null)
                                            holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                    ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(host.getContext(), R.color.start));
                                }
                            }
                        }
                    } else {
                        holder.actionButton.setText(R.string.open_instagram);
                        holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_open_small, 0, 0, 0);
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)
                            if (holder.actionButton.getBackgroundTintMode() == null)
                                holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                        ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(host.getContext(), R.color.open));
                    }
                }

                // rows that show the pictures of the shared logged users
                if (host.operation == 223) {
                    // Runs after the button logic, so for this operation the hidden action button
                    // and count lines replace anything set above.
                    holder.actionButton.setVisibility(View.GONE);
                    holder.actionsLayout.setVisibility(View.VISIBLE);
                    holder.scrollView.setVisibility(View.VISIBLE);
                    holder.countText.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.GONE);

                    // Old pictures are removed only when there are new ones to add. Each picture
                    // then gets its own square ImageView of imageSize with a padding margin on
                    // every side, added in list order and filled through the avatar cache.
                    // Example: three pictures give three views in the strip.
                    if (user.getSharedLoggedUsersPictures() != null && user.getSharedLoggedUsersPictures().size() > 0) {
                        holder.actionsLayout.removeAllViews();

                        for (final String picture : user.getSharedLoggedUsersPictures()) {
                            final ImageView imageView = new ImageView(host.getActivity());
                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                            layoutParams.setMargins(padding, padding, padding, padding);
                            imageView.setLayoutParams(layoutParams);
                            holder.actionsLayout.addView(imageView);

                            host.avatarCache.display(picture, imageView, imageSize, true);
                        }
                    }
                }

                // A nonzero custom colour replaces any card set above, including the blocked-you
                // red card. mutate gives this view its own drawable state, so recolouring the
                // layer does not change other rows that use the same resource. The casts rely on
                // bg_card_custom being a layer list whose layer v is a gradient shape.
                if (user.getBackgroundColor() != 0) {
                    holder.headerLayout.setBackgroundResource(R.drawable.bg_card_custom);
                    final LayerDrawable shape = (LayerDrawable) holder.headerLayout.getBackground().mutate();
                    final GradientDrawable shapeGradient = (GradientDrawable) shape.findDrawableByLayerId(R.id.v);
                    shapeGradient.setColor(user.getBackgroundColor());
                }

                // Same staggered entry animation as activity rows, sharing one offset and one last
                // position across both layouts.
                if (host.needsLoad) {
                    if (position >= lastAnimatedPosition) {
                        animation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.slide_in_top);
                        animation.setStartOffset(animationOffset);
                        animationOffset += 50;
                        convertView.setAnimation(animation);
                        animation.start();
                    } else {
                        animation = AnimationUtils.loadAnimation(host.getActivity(), R.anim.slide_in_bottom);
                        animation.setStartOffset(animationOffset);
                        animationOffset += 50;
                        convertView.setAnimation(animation);
                        animation.start();
                    }
                    lastAnimatedPosition = position;
                }
            } catch (Exception exc) {
                // Any failure while binding is logged, and the view is still returned, possibly
                // only partly bound.
                Logger.logError(exc);
            }
        }

        // Returns the recycled or newly inflated view, with its holder kept as a tag for the next
        // reuse.
        return convertView;
    }
}
