/*
 * Binds InstaUser rows into list items for an InteractListFragment, choosing one of three row
 * layouts from the fragment's operation code. Operation 113 uses an activity card, operations 10
 * and 134 use an inactive-people card, and every other operation uses a general involvement card.
 * getView reads the fragment's operation, needsRefresh, fromNetwork and settingsHelper on every
 * call. While binding, it pulls follow flags and pending like changes from AppState and writes
 * them back onto the item. Items come from the constructor and addItems. The fields lastPosition
 * and animationOffset carry animation state from one getView call to the next, and
 * resetAnimationOffset restarts the stagger.
 */
package com.calsalin.trackgram.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class InvolvementAdapter extends BaseAdapter {
    /**
     * Backing list, which may be null. When it is null, getCount reports zero and addItems adopts
     * the first list it is given. The stored list is the caller's own object, so elements appended
     * through addItems also appear in the caller's list.
     */
    private ArrayList<InstaUser> items;
    private LayoutInflater inflater = null;
    /**
     * Holds the most recently loaded row animation. It is replaced on every animated bind, so it
     * refers only to the last row animated.
     */
    private Animation animation;
    /**
     * lastPosition is the position of the last animated row and decides between the top and bottom
     * slide. animationOffset grows by 50 ms per animated row, so rows that appear together slide
     * in one after another. It keeps growing until resetAnimationOffset sets it back to zero.
     */
    private int lastPosition, animationOffset;
    /**
     * Fixed at construction. In the operation 10/134 layout it picks the text for users with no
     * last activity: private-user or no-posts text when true, not-checked-yet text when false.
     */
    private boolean isInactiveMode;
    /**
     * Scratch value shared by all binds and rewritten by each bind that needs it. It holds the
     * whole days between today and the item's last activity, with both times floored to day counts
     * since the epoch.
     */
    private int daysSinceLastPost;
    /**
     * Source of everything getView reads during a bind: the operation code, the needsRefresh and
     * fromNetwork flags, the image loader settingsHelper, and strings and resources.
     */
    final InteractListFragment fragment;

    /**
     * Stores the given list reference as it is. The inactive-mode flag set here does not change
     * for the life of the adapter.
     */
    public InvolvementAdapter(InteractListFragment fragment, ArrayList _items, LayoutInflater inflater, boolean isInactiveMode) {
        this.fragment = fragment;
        this.items = _items;
        this.inflater = inflater;
        this.isInactiveMode = isInactiveMode;
    }

    /**
     * Sets the stagger back to 0 ms before a fresh batch of rows is shown. Without it, each new
     * animated row waits 50 ms longer than the previous one; for example, after 20 animated rows
     * the next one would start 1000 ms late.
     */
    public void resetAnimationOffset() {
        animationOffset = 0;
    }

    /**
     * A null argument is ignored. With no backing list yet, the given list itself becomes the
     * backing list; otherwise its elements are appended in order. The list view is not told about
     * the change here.
     */
    public void addItems(ArrayList<InstaUser> items) {
        if (items != null) {
            if (this.items == null) {
                this.items = items;
            } else {
                this.items.addAll(items);
            }
        }
    }

    /**
     * Zero for a null list, so an adapter built without items shows an empty list instead of
     * failing.
     */
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Returns null only when there is no list at all. On a present list, an out-of-range position
     * goes straight to ArrayList.get, which throws.
     */
    public InstaUser getItemAt(int position) {
        return items != null ? items.get(position) : null;
    }

    public ArrayList<InstaUser> getItems() {
        return items;
    }

    /**
     * Ids follow row positions rather than any user field, so the same user gets a different id if
     * its position changes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each layout branch binds a row in three steps. First it inflates the view and fills a holder
     * on first use, or takes the holder from a recycled view's tag. Then it sets content from the
     * item, and finally it animates the row if the fragment's fromNetwork flag is set. A recycled
     * view's tag is read as a holder from the same branch, which relies on fragment.operation
     * staying the same for this adapter's rows. Any exception thrown while binding is caught, and
     * the row is returned as far as it was built.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ItemViewHolder holder;
        // Read before the try block, so an out-of-range position throws to the caller instead of
        // being caught below.
        final InstaUser item = items.get(position);
        try {

            // Operation 113 rows use the activity layout; all other codes fall through to the else
            // branch.
            if (fragment.operation == 113) {
                if (convertView == null) {
                    vi = inflater.inflate(R.layout.item_activity_involvement, null);
                    // View lookups happen only on inflation. Recycled rows reuse these references
                    // from the view's tag, which avoids repeated findViewById calls while
                    // scrolling.
                    holder = new ItemViewHolder(this);
                    holder.headerLayout = (LinearLayout) vi.findViewById(R.id.layContent);
                    holder.avatarImage = (ImageView) vi.findViewById(R.id.imgProfileImage);
                    holder.thumbnailImage = (ImageView) vi.findViewById(R.id.imgProfileImage2);
                    holder.iconImage = (ImageView) vi.findViewById(R.id.imgImage);
                    holder.titleText = (TextView) vi.findViewById(R.id.txtUserName);
                    holder.valueText = (TextView) vi.findViewById(R.id.txtOperation);
                    holder.labelText = (TextView) vi.findViewById(R.id.txtDate);
                    holder.counterText = (TextView) vi.findViewById(R.id.txtNo);
                    holder.nameText = (TextView) vi.findViewById(R.id.txtDetails);
                    holder.subtitleText = (TextView) vi.findViewById(R.id.txtDateHeader);
                    vi.setTag(holder);
                } else {
                    holder = (ItemViewHolder) convertView.getTag();
                }

                // Manually liked entries label their date as added; all others label it as synced.
                if (item.isManuallyLiked()) {
                    holder.subtitleText.setText(R.string.added_on);
                } else {
                    holder.subtitleText.setText(R.string.synced_on);
                }

                // Only the first media item's thumbnail (the size stored) is shown. With no media
                // the icon is hidden.
                if (item.getMedia() != null && item.getMedia().size() > 0) {
                    // Visibility is set in every path because a recycled row may still carry the
                    // previous item's hidden or shown state.
                    holder.iconImage.setVisibility(View.VISIBLE);
                    if (item.getMedia().get(0).getImages() != null) {
                        // The size argument is 55 dp converted to pixels for the current display.
                        // The last argument is false here, while the avatar calls below pass true.
                        fragment.settingsHelper.display(item.getMedia().get(0).getImages().getThumbnail().getUrl(), holder.iconImage, Utils.dpToPxFloat(fragment.getActivity(), 55), false);
                    } else {
                        holder.iconImage.setVisibility(View.GONE);
                    }
                }
                else {
                    holder.iconImage.setVisibility(View.GONE);
                }

                // Row numbers are one-based: position 0 shows 1 and position 9 shows 10.
                holder.counterText.setText(String.valueOf(position + 1));
                // The pending count selects one of three card styles. For any value other than 4,
                // 5 or 6, nothing in this switch runs, so a recycled row keeps the card, texts and
                // colors its previous item set.
                switch (item.getPendingCount()) {
                    case 4:
                        // Green card style. The second image and the details text are hidden, the
                        // username goes in the title, and a fixed commented string goes in the
                        // value line.
                        holder.thumbnailImage.setVisibility(View.GONE);
                        holder.nameText.setVisibility(View.GONE);
                        holder.headerLayout.setBackgroundResource(R.drawable.bg_card_green);
                        holder.valueText.setText(R.string.activity_commented);

                        if (item.getProfilePicture() != null) {
                            holder.avatarImage.setVisibility(View.VISIBLE);
                            fragment.settingsHelper.display(item.getProfilePicture(), holder.avatarImage, Utils.dpToPxFloat(fragment.getActivity(), 55), true);
                        } else {
                            holder.avatarImage.setVisibility(View.GONE);
                        }
                        if (item.getUsername() != null) {
                            holder.titleText.setText(item.getUsername());
                        } else {
                            holder.titleText.setText("");
                        }

                        holder.titleText.setTextColor(fragment.getResources().getColor(R.color.text_color));
                        holder.valueText.setTextColor(fragment.getResources().getColor(R.color.secondary_text_color));
                        break;
                    case 5:
                        // Same arrangement as the previous case, but with the red card and the
                        // liked string.
                        holder.nameText.setVisibility(View.GONE);
                        holder.thumbnailImage.setVisibility(View.GONE);
                        holder.headerLayout.setBackgroundResource(R.drawable.bg_card_red);
                        holder.valueText.setText(R.string.activity_liked);

                        if (item.getProfilePicture() != null) {
                            holder.avatarImage.setVisibility(View.VISIBLE);
                            fragment.settingsHelper.display(item.getProfilePicture(), holder.avatarImage, Utils.dpToPxFloat(fragment.getActivity(), 55), true);
                        } else {
                            holder.avatarImage.setVisibility(View.GONE);
                        }
                        if (item.getUsername() != null) {
                            holder.titleText.setText(item.getUsername());
                        } else {
                            holder.titleText.setText("");
                        }

                        holder.titleText.setTextColor(fragment.getResources().getColor(R.color.text_color));
                        holder.valueText.setTextColor(fragment.getResources().getColor(R.color.secondary_text_color));
                        break;
                    case 6:
                        // Roles swap in this case. The title holds a fixed string in the secondary
                        // color, and the value line holds the username in the main text color. The
                        // picture goes to the second image view, and the first image is hidden in
                        // both picture paths.
                        holder.nameText.setVisibility(View.VISIBLE);
                        holder.headerLayout.setBackgroundResource(R.drawable.bg_card_red);
                        holder.titleText.setText(R.string.activity_you_liked);

                        if (item.getProfilePicture() != null) {
                            holder.avatarImage.setVisibility(View.GONE);
                            holder.thumbnailImage.setVisibility(View.VISIBLE);
                            fragment.settingsHelper.display(item.getProfilePicture(), holder.thumbnailImage, Utils.dpToPxFloat(fragment.getActivity(), 55), true);
                        } else {
                            holder.avatarImage.setVisibility(View.GONE);
                            holder.thumbnailImage.setVisibility(View.GONE);
                        }
                        if (item.getUsername() != null) {
                            holder.valueText.setText(item.getUsername());
                        } else {
                            holder.valueText.setText("");
                        }

                        holder.titleText.setTextColor(fragment.getResources().getColor(R.color.secondary_text_color));
                        holder.valueText.setTextColor(fragment.getResources().getColor(R.color.text_color));
                        break;
                }
                // The date prints on three lines: weekday with day, then month and year, then the
                // 24-hour time. A new formatter is built on each bind, using the device's default
                // locale.
                holder.labelText.setText(new SimpleDateFormat("EEE, dd\n MMM yyyy\nHH:mm").format(item.getLastActivityLong()));

                // Only rows bound while the fragment's fromNetwork flag is set are animated; other
                // binds leave the row still.
                if (fragment.fromNetwork) {
                    // A position at or past the last animated one slides in from the top, and an
                    // earlier position slides in from the bottom. Example: animated binds at
                    // positions 3, 4 and then 2 give top, top, bottom, with offsets 0, 50 and 100
                    // ms if the offset was reset first.
                    if (position >= lastPosition) {
                        animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in_top);
                        animation.setStartOffset(animationOffset);
                        animationOffset += 50;
                        vi.setAnimation(animation);
                        animation.start();
                    } else {
                        animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in_bottom);
                        animation.setStartOffset(animationOffset);
                        animationOffset += 50;
                        vi.setAnimation(animation);
                        animation.start();
                    }
                    // Recorded after the direction is chosen, so the next animated bind compares
                    // against this row.
                    lastPosition = position;
                }
            } else {

                // Operations 10 and 134 share the inactive-people layout. They differ below in the
                // visibility toggle and in how the liked and commented sections and their header
                // are shown.
                if (fragment.operation == 10 || fragment.operation == 134) {
                    if (convertView == null) {
                        vi = inflater.inflate(R.layout.item_inactive_people, null);
                        holder = new ItemViewHolder(this);
                        // As in the other branches, every lookup is done once per inflated view
                        // and kept in the holder.
                        holder.container = (FrameLayout) vi.findViewById(R.id.layMain);
                        holder.headerLayout = (LinearLayout) vi.findViewById(R.id.layContent);
                        holder.avatarImage = (ImageView) vi.findViewById(R.id.imgProfileImage);
                        holder.titleText = (TextView) vi.findViewById(R.id.txtUserName);
                        holder.handleText = (TextView) vi.findViewById(R.id.txtFollower);
                        holder.actionButton = (Button) vi.findViewById(R.id.btnOperation);
                        holder.progressBar = (ProgressBar) vi.findViewById(R.id.spinnerOperation);
                        holder.counterText = (TextView) vi.findViewById(R.id.txtNo);
                        holder.countText = (TextView) vi.findViewById(R.id.txtLastAction);
                        holder.bodyText = (TextView) vi.findViewById(R.id.txtLastPosted);
                        holder.badgeImage = (ImageView) vi.findViewById(R.id.imgLiked);
                        holder.checkImage = (ImageView) vi.findViewById(R.id.imgCommented);
                        holder.captionText = (TextView) vi.findViewById(R.id.txtLastLikedPostDate);
                        holder.hintText = (TextView) vi.findViewById(R.id.txtLastLikedDate);
                        holder.followersText = (TextView) vi.findViewById(R.id.txtLastCommentedPostDate);
                        holder.followingText = (TextView) vi.findViewById(R.id.txtLastCommentedDate);
                        holder.postsText = (TextView) vi.findViewById(R.id.txtLikedH1);
                        holder.fullNameText = (TextView) vi.findViewById(R.id.txtLikedH2);
                        holder.statusText = (TextView) vi.findViewById(R.id.txtCommentedH1);
                        holder.timeText = (TextView) vi.findViewById(R.id.txtCommentedH2);
                        holder.menuButton = (ImageButton) vi.findViewById(R.id.btnHide);
                        holder.moreButton = (ImageButton) vi.findViewById(R.id.btnOpen);
                        holder.actionsLayout = (LinearLayout) vi.findViewById(R.id.layLiked);
                        holder.detailsLayout = (LinearLayout) vi.findViewById(R.id.layCommented);
                        vi.setTag(holder);
                    } else {
                        holder = (ItemViewHolder) convertView.getTag();
                    }

                    // One-based row number, as in the activity layout.
                    holder.counterText.setText(String.valueOf(position + 1));
                    if (item.getProfilePicture() != null) {
                        fragment.settingsHelper.display(item.getProfilePicture(), holder.avatarImage, holder.iconSize, true);
                    } else {
                        // Clearing the image keeps a recycled row from showing the previous user's
                        // picture while no URL is available.
                        holder.avatarImage.setImageDrawable(null);
                    }

                    // A new listener is made on each bind so it refers to the item now in this
                    // row, not to the one the recycled view last showed.
                    holder.moreButton.setOnClickListener(new OpenProfileClickListener(this, item));

                    if (item.getUsername() != null)
                        holder.titleText.setText(item.getUsername());
                    else
                        holder.titleText.setText("");

                    // While the fragment's needsRefresh flag is set, only the button area is
                    // updated. Items in progress show a spinner, and the rest show a disabled
                    // button in the requested tint. Other row content keeps what the last full
                    // bind set.
                    if (fragment.needsRefresh) {
                        if (item.isProcessing()) {
                            holder.actionButton.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                        } else {
                            holder.actionButton.setEnabled(false);
                            holder.actionButton.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.GONE);
                            // Only on API level 21 exactly, a missing background tint mode is
                            // first set to SRC_IN, and then the tint list is applied through
                            // ViewCompat. The same two steps repeat wherever the button tint
                            // changes.
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                if (holder.actionButton.getBackgroundTintMode() == null)
                                    holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                            }
                            ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(fragment.getContext(), R.color.requested));
                        }
                    } else {
                        holder.actionButton.setEnabled(true);
                        holder.actionButton.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        // The listener gets both the item and its position.
                        holder.actionButton.setOnClickListener(new UserFollowClickListener(this, item, position));

                        if (item.getLastActivity() != null) {
                            // Both times are divided into whole UTC days since the epoch before
                            // subtracting. Example: now at day 19000 and last activity at day
                            // 18955 gives 45.
                            daysSinceLastPost = (int) (new Date().getTime() / 86400000L - (int) (item.getLastActivityLong() / 86400000L));

                            // A count of 0 picks the today text and 1 picks the yesterday text.
                            // Any other value, including a negative one, uses the text that also
                            // takes the day count as a second argument.
                            switch (daysSinceLastPost) {
                                case 0:
                                    holder.bodyText.setText(String.format(fragment.getString(R.string.last_post_newline_today), item.getLastActivity()));
                                    break;
                                case 1:
                                    holder.bodyText.setText(String.format(fragment.getString(R.string.last_post_newline_yesterday), item.getLastActivity()));
                                    break;
                                default:
                                    holder.bodyText.setText(String.format(fragment.getString(R.string.last_post_newline_more), item.getLastActivity(), daysSinceLastPost));
                                    break;
                            }

                            // Bands: below 30 days green, 30 and below 90 orange, 90 and above
                            // red.
                            if (daysSinceLastPost < 30) {
                                holder.bodyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_inactive_low, 0, 0);
                                holder.bodyText.setBackgroundResource(R.drawable.inactive_background_green);
                            } else if (daysSinceLastPost >= 30 && daysSinceLastPost < 90) {
                                holder.bodyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_inactive_medium, 0, 0);
                                holder.bodyText.setBackgroundResource(R.drawable.inactive_background_orange);
                            } else if (daysSinceLastPost >= 90) {
                                holder.bodyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_inactive_high, 0, 0);
                                holder.bodyText.setBackgroundResource(R.drawable.inactive_background_red);
                            }
                        } else {
                            // With no last activity, the row always gets the none-style icon and
                            // background. The text depends on isInactiveMode; in that mode it also
                            // depends on whether the private flag equals 1.
                            if (isInactiveMode) {
                                holder.bodyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_inactive_none, 0, 0);
                                holder.bodyText.setBackgroundResource(R.drawable.inactive_background_none);
                                if (item.getIsPrivate() == 1) {
                                    holder.bodyText.setText(fragment.getString(R.string.private_user));
                                } else {
                                    holder.bodyText.setText(fragment.getString(R.string.no_posts));
                                }
                            } else {
                                holder.bodyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_inactive_none, 0, 0);
                                holder.bodyText.setBackgroundResource(R.drawable.inactive_background_none);
                                holder.bodyText.setText(fragment.getString(R.string.not_checked_yet));
                            }
                        }

                        // When a last liked post URL exists, the post image and two dates are
                        // shown. The post date is scaled by 1000 before being formatted as epoch
                        // milliseconds; the liked date is passed as it is.
                        if (item.getLastLikedPostUrl() != null) {
                            fragment.settingsHelper.display(item.getLastLikedPostUrl(), holder.badgeImage, holder.iconSize, false);
                            holder.captionText.setText(new SimpleDateFormat("dd MMM yyyy").format(Long.valueOf(item.getLastLikedPostDate()) * 1000L));
                            holder.hintText.setText(new SimpleDateFormat("dd MMM yyyy").format(item.getLastLikedDate()));
                            holder.badgeImage.setVisibility(View.VISIBLE);
                            holder.captionText.setVisibility(View.VISIBLE);
                            holder.actionsLayout.setVisibility(View.VISIBLE);
                            holder.postsText.setVisibility(View.VISIBLE);
                            holder.fullNameText.setVisibility(View.VISIBLE);
                            holder.hintText.setVisibility(View.VISIBLE);

                            // Operation 134 relabels the header as last liked and hides the
                            // commented section. If a commented URL is also present, the block
                            // below shows that section again and hides the liked one, so the
                            // commented data wins.
                            if (fragment.operation == 134) {
                                holder.countText.setText(fragment.getString(R.string.last_liked));
                                holder.detailsLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // Without a liked URL, operation 10 keeps the image and caption
                            // visible with a grey outline placeholder and a no-last-like text, and
                            // other operations hide both. The liked-date line and its two labels
                            // are hidden in either case.
                            if (fragment.operation == 10) {
                                holder.badgeImage.setImageResource(R.drawable.bk_rounded_grey_outline);
                                holder.captionText.setText(R.string.no_last_like);
                            } else {
                                holder.badgeImage.setVisibility(View.GONE);
                                holder.captionText.setVisibility(View.GONE);
                            }
                            holder.hintText.setVisibility(View.GONE);
                            holder.postsText.setVisibility(View.GONE);
                            holder.fullNameText.setVisibility(View.GONE);
                        }

                        // Same pattern as the liked block, using the comment image, comment post
                        // date and commented date.
                        if (item.getLastCommentedPostUrl() != null) {
                            fragment.settingsHelper.display(item.getLastCommentedPostUrl(), holder.checkImage, holder.iconSize, false);
                            holder.followersText.setText(new SimpleDateFormat("dd MMM yyyy").format(Long.valueOf(item.getLastCommentedPostDate()) * 1000L));
                            holder.followingText.setText(new SimpleDateFormat("dd MMM yyyy").format(item.getLastCommentedDate()));
                            holder.checkImage.setVisibility(View.VISIBLE);
                            holder.followersText.setVisibility(View.VISIBLE);
                            holder.detailsLayout.setVisibility(View.VISIBLE);
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.timeText.setVisibility(View.VISIBLE);
                            holder.followingText.setVisibility(View.VISIBLE);

                            if (fragment.operation == 134) {
                                holder.countText.setText(fragment.getString(R.string.last_commented));
                                holder.actionsLayout.setVisibility(View.GONE);
                            }

                        } else {
                            // Mirrors the liked case: operation 10 shows a placeholder and a
                            // no-last-comment text, while other operations hide the image and
                            // caption.
                            if (fragment.operation == 10) {
                                holder.checkImage.setImageResource(R.drawable.bk_rounded_grey_outline);
                                holder.followersText.setText(R.string.no_last_comment);
                            } else {
                                holder.checkImage.setVisibility(View.GONE);
                                holder.followersText.setVisibility(View.GONE);
                            }

                            holder.followingText.setVisibility(View.GONE);
                            holder.statusText.setVisibility(View.GONE);
                            holder.timeText.setVisibility(View.GONE);
                        }

                        // Copies the follow and request flags from the first AppState hashtags
                        // entry whose user id matches, ignoring case, onto the item before the
                        // button is drawn. The button therefore reflects that entry rather than
                        // the item's earlier flags.
                        if (AppState.hasHashtags()) {
                            for (InstaUser hashtag : AppState.getHashtags()) {
                                if (hashtag.getUserId().equalsIgnoreCase(item.getUserId())) {
                                    item.setIsFollowing(hashtag.getIsFollowing());
                                    item.setIsRequested(hashtag.getIsRequested());
                                    break;
                                }
                            }
                        }

                        // Show Follow button data based on user's current status
                        if (item.getIsFollowing() == 1) {
                            // Following is checked first, so a user flagged as both following and
                            // requested gets the stop-following button.
                            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unfollow, 0, 0, 0);
                            holder.actionButton.setText(R.string.stop_following);

                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                if (holder.actionButton.getBackgroundTintMode() == null)
                                    holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                            }
                            ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(fragment.getContext(), R.color.stop));
                        } else if (item.getIsRequested() == 1) {
                            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_requested, 0, 0, 0);
                            holder.actionButton.setText(R.string.requested);
                            // The follow listener set above is removed, so tapping a requested
                            // button does nothing.
                            holder.actionButton.setOnClickListener(null);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                if (holder.actionButton.getBackgroundTintMode() == null)
                                    holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                            }
                            ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(fragment.getContext(), R.color.requested));
                        } else {
                            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follow, 0, 0, 0);
                            holder.actionButton.setText(R.string.start_following);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                if (holder.actionButton.getBackgroundTintMode() == null)
                                    holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                            }
                            ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(fragment.getContext(), R.color.start));
                        }

                        // The follower label, icon and color come only from the item's follower
                        // flag, separate from the follow button state.
                        if (item.getIsFollower() == 1) {
                            holder.handleText.setText(R.string.follower);
                            holder.handleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follower, 0, 0, 0);
                            holder.handleText.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.start));
                        } else {
                            holder.handleText.setText(R.string.not_follower);
                            holder.handleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_follower, 0, 0, 0);
                            holder.handleText.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.stop));
                        }

                        // Only operation 10 shows the visibility toggle, with its icon chosen by
                        // the not-inactive flag. Operation 134 hides it, and nothing in this
                        // branch shows it again.
                        if (fragment.operation == 10) {
                            if (item.getIsNotInactive() == 1) {
                                holder.menuButton.setImageResource(R.drawable.ic_visibility_on);
                            } else {
                                holder.menuButton.setImageResource(R.drawable.ic_visibility_off);
                            }
                            holder.menuButton.setOnClickListener(new FollowToggleListener(this, item));
                        } else {
                            holder.menuButton.setVisibility(View.GONE);
                        }
                    }


                    // A nonzero color fills the layer with id v inside the custom card drawable.
                    // mutate gives this row's background its own state, so setting the color does
                    // not change other rows that use the same resource. A color of 0 uses the
                    // plain card.
                    if (item.getBackgroundColor() != 0) {
                        holder.headerLayout.setBackgroundResource(R.drawable.bg_card_custom);
                        LayerDrawable layerDrawable = (LayerDrawable) holder.headerLayout.getBackground().mutate();
                        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.v);
                        gradientDrawable.setColor(item.getBackgroundColor());
                    } else {
                        holder.headerLayout.setBackgroundResource(R.drawable.bg_card);
                    }

                    // Same stagger and direction rule as in the activity layout, sharing
                    // lastPosition and animationOffset across all branches.
                    if (fragment.fromNetwork) {
                        if (position >= lastPosition) {
                            animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in_top);
                            animation.setStartOffset(animationOffset);
                            animationOffset += 50;
                            vi.setAnimation(animation);
                            animation.start();
                        } else {
                            animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in_bottom);
                            animation.setStartOffset(animationOffset);
                            animationOffset += 50;
                            vi.setAnimation(animation);
                            animation.start();
                        }
                        lastPosition = position;
                    }
                } else {
                    // All remaining operation codes use the general involvement layout.
                    if (convertView == null) {
                        vi = inflater.inflate(R.layout.item_involvement, null);
                        holder = new ItemViewHolder(this);
                        holder.headerLayout = (LinearLayout) vi.findViewById(R.id.layContent);
                        holder.container = (FrameLayout) vi.findViewById(R.id.layMain);
                        holder.footerLayout = (LinearLayout) vi.findViewById(R.id.layLikes);
                        holder.avatarImage = (ImageView) vi.findViewById(R.id.imgProfileImage);
                        holder.titleText = (TextView) vi.findViewById(R.id.txtUserName);
                        holder.dateText = (TextView) vi.findViewById(R.id.txtFullName);
                        holder.infoText = (TextView) vi.findViewById(R.id.txtLikesTotal);
                        holder.linkText = (TextView) vi.findViewById(R.id.txtComments);
                        holder.handleText = (TextView) vi.findViewById(R.id.txtFollower);
                        holder.actionButton = (Button) vi.findViewById(R.id.btnOperation);
                        holder.menuButton = (ImageButton) vi.findViewById(R.id.btnHide);
                        holder.progressBar = (ProgressBar) vi.findViewById(R.id.spinnerOperation);
                        holder.counterText = (TextView) vi.findViewById(R.id.txtNo);
                        holder.likeButton = (ImageButton) vi.findViewById(R.id.btnStats);
                        holder.moreButton = (ImageButton) vi.findViewById(R.id.btnOpen);

                        // The operation 10 changes are applied only at inflation: footer width 130
                        // dp, a 5 dp bottom margin, 3 dp side and bottom padding on the info text,
                        // a mini inactive icon, and the comments text hidden. They persist on
                        // recycled rows because the holder and its views are reused.
                        if (fragment.operation == 10) {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.footerLayout.getLayoutParams();
                            layoutParams.width = Utils.dpToPx(fragment.getActivity(), 130);
                            holder.footerLayout.setLayoutParams(layoutParams);

                            layoutParams = (LinearLayout.LayoutParams) holder.infoText.getLayoutParams();
                            layoutParams.setMargins(0, 0, 0, Utils.dpToPx(fragment.getActivity(), 5));
                            holder.infoText.setLayoutParams(layoutParams);
                            holder.infoText.setPadding(Utils.dpToPx(fragment.getActivity(), 3), 0, Utils.dpToPx(fragment.getActivity(), 3), Utils.dpToPx(fragment.getActivity(), 3));
                            holder.infoText.setCompoundDrawablesWithIntrinsicBounds(fragment.getResources().getDrawable(R.drawable.ic_inactive_mini), null, null, null);
                            holder.linkText.setVisibility(View.GONE);
                        }

                        vi.setTag(holder);
                    } else {
                        holder = (ItemViewHolder) convertView.getTag();
                    }

                    holder.counterText.setText(String.valueOf(position + 1));
                    // Rebound on every bind so the listener holds this row's current item.
                    holder.moreButton.setOnClickListener(new ViewUserListener(this, item));

                    // Same refresh-only handling as in the inactive layout: a spinner for items in
                    // progress, and a disabled button in the requested tint for the rest.
                    if (fragment.needsRefresh) {
                        if (item.isProcessing()) {
                            holder.actionButton.setVisibility(View.GONE);
                            holder.progressBar.setVisibility(View.VISIBLE);
                        } else {
                            holder.actionButton.setEnabled(false);
                            holder.actionButton.setVisibility(View.VISIBLE);
                            holder.progressBar.setVisibility(View.GONE);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                if (holder.actionButton.getBackgroundTintMode() == null)
                                    holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                            }
                            ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(fragment.getContext(), R.color.requested));
                        }
                    } else {
                        holder.actionButton.setEnabled(true);
                        holder.actionButton.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);

                        holder.actionButton.setOnClickListener(new FollowUserListener(this, item, position));
                        if (item.getProfilePicture() != null) {
                            // Clears the picture when there is no URL, so a recycled row does not
                            // keep the old one.
                            fragment.settingsHelper.display(item.getProfilePicture(), holder.avatarImage, holder.iconSize, true);
                        } else {
                            holder.avatarImage.setImageDrawable(null);
                        }

                        // The avatar gets its own listener, bound to the same item as the open
                        // button.
                        holder.avatarImage.setOnClickListener(new ViewProfileListener(this, item));
                        // A full name is used when present. Without one, operations 125 and 55
                        // show the follower sync date, operation 12 shows the last interaction
                        // date, and all other operations show an empty line.
                        if (item.getFullName() != null) {
                            holder.dateText.setText(item.getFullName());
                        } else {
                            if (fragment.operation == 125 || fragment.operation == 55) {
                                holder.dateText.setText(String.format(fragment.getString(R.string.follower_synced_on), new SimpleDateFormat("dd MMM yyyy").format(item.getFollowerSyncDate())));
                            } else {
                                if (fragment.operation == 12)
                                    holder.dateText.setText(String.format(fragment.getString(R.string.last_interact),
                                            new SimpleDateFormat("dd MMM yyyy").format(item.getLastActivityLong())));
                                else
                                    holder.dateText.setText("");
                            }
                        }

                        if (item.getUsername() != null)
                            holder.titleText.setText(item.getUsername());
                        else
                            holder.titleText.setText("");

                        // Only operation 55 shows the menu button, with its icon chosen by the
                        // not-ghost flag; every other operation hides it.
                        if (fragment.operation == 55) {
                            holder.menuButton.setVisibility(View.VISIBLE);
                            if (item.getIsNotGhost() == 1) {
                                holder.menuButton.setImageResource(R.drawable.ic_visibility_on);
                            } else {
                                holder.menuButton.setImageResource(R.drawable.ic_visibility_off);
                            }
                            holder.menuButton.setOnClickListener(new RequestActionListener(this, item));
                        } else
                            holder.menuButton.setVisibility(View.GONE);

                        // For these six operations both counts are shown, with the plural form
                        // chosen by the count. A zero count prints the no string in place of the
                        // number and gets the plain icon. Example: 3 likes prints 3 with the
                        // filled heart, while 0 likes prints the no string with the plain heart.
                        if (fragment.operation == 125 ||
                                fragment.operation == 55 ||
                                fragment.operation == 4 ||
                                fragment.operation == 8 ||
                                fragment.operation == 9 ||
                                fragment.operation == 12) {
                            holder.infoText.setText(String.format(fragment.getResources().getQuantityString(R.plurals.likes_pl, item.getLikesCount()),
                                    item.getLikesCount() == 0 ? fragment.getString(R.string.no) : item.getLikesCount()));
                            holder.linkText.setText(String.format(fragment.getResources().getQuantityString(R.plurals.comments_pl, item.getCommentsCount()),
                                    item.getCommentsCount() == 0 ? fragment.getString(R.string.no) : item.getCommentsCount()));

                            if (item.getLikesCount() > 0)
                                holder.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_on_mini, 0, 0, 0);
                            else
                                holder.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_mini, 0, 0, 0);

                            if (item.getCommentsCount() > 0)
                                holder.linkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_on_mini, 0, 0, 0);
                            else
                                holder.linkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_mini, 0, 0, 0);

                        } else if (fragment.operation == 10) {
                            // Same whole-day difference and 30 and 90 day bands as in the inactive
                            // layout, but here only the info text background changes and the icon
                            // stays the mini inactive one.
                            daysSinceLastPost = (int) (new Date().getTime() / 86400000L - (int) (item.getLastActivityLong() / 86400000L));
                            switch (daysSinceLastPost) {
                                case 0:
                                    holder.infoText.setText(String.format(fragment.getString(R.string.last_post_newline_today), item.getLastActivity()));
                                    break;
                                case 1:
                                    holder.infoText.setText(String.format(fragment.getString(R.string.last_post_newline_yesterday), item.getLastActivity()));
                                    break;
                                default:
                                    holder.infoText.setText(String.format(fragment.getString(R.string.last_post_newline_more), item.getLastActivity(), daysSinceLastPost));
                                    break;
                            }

                            if (daysSinceLastPost < 30) {
                                holder.infoText.setBackgroundResource(R.drawable.inactive_background_green);
                            } else if (daysSinceLastPost >= 30 && daysSinceLastPost < 90) {
                                holder.infoText.setBackgroundResource(R.drawable.inactive_background_orange);
                            } else if (daysSinceLastPost >= 90) {
                                holder.infoText.setBackgroundResource(R.drawable.inactive_background_red);
                            }
                        } else if (fragment.operation == 11) {
                            // Operation 11 shows likes received and likes given. The given count
                            // is updated by the pending changes applied below before it is
                            // printed.
                            if (item.getLikesCount() > 0)
                                holder.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_on_mini, 0, 0, 0);
                            else
                                holder.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_mini, 0, 0, 0);
                            holder.infoText.setText(String.format(fragment.getResources().getString(R.string.liked_you), item.getLikesCount()));

                            if (item.getYouLikedCount() > 0)
                                holder.linkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_on_mini, 0, 0, 0);
                            else
                                holder.linkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_mini, 0, 0, 0);

                            // Each unprocessed AppState accounts entry whose owner matches this
                            // user, ignoring case, moves the given-likes count up by one if now
                            // liked and down by one if not. The entry is then marked processed, so
                            // later binds of this or any row do not apply it again. Example: a
                            // count of 4 with two matching entries, one liked and one not, ends at
                            // 4.
                            if (AppState.hasAccounts()) {
                                for (MediaItem media : AppState.getAccounts()) {
                                    if (!media.isProcessed() && media.getUser().getUserId().equalsIgnoreCase(item.getUserId())) {
                                        media.setProcessed(true);

                                        if (media.isUserHasLiked())
                                            item.setYouLikedCount(item.getYouLikedCount() + 1);
                                        else
                                            item.setYouLikedCount(item.getYouLikedCount() - 1);
                                    }
                                }
                            }

                            holder.linkText.setText(String.format(fragment.getResources().getString(R.string.you_liked), item.getYouLikedCount()));
                        } else if (fragment.operation == 123) {
                            holder.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_on_mini, 0, 0, 0);
                            holder.infoText.setText(String.format(fragment.getResources().getString(R.string.liked_you), item.getLikesCount()));

                            holder.linkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_purple, 0, 0, 0);
                            // Starts empty. When a sync date is set, the follower-synced line and
                            // a newline come first.
                            String ratio = "";
                            if (item.getFollowerSyncDate() > 0) {
                                ratio = String.format(fragment.getString(R.string.follower_synced_on),
                                        new SimpleDateFormat("dd MMM yyyy").format(item.getFollowerSyncDate())) + "\n";
                            }

                            // Zero counts are handled before any division: no likes received gives
                            // 0 : 1, and none given gives 1 : 0. Otherwise the larger count is
                            // divided by the smaller and printed with one decimal. Example: 6
                            // received and 4 given gives 1.5 : 1, while 2 received and 5 given
                            // gives 1 : 2.5.
                            if (item.getLikesCount() == 0)
                                ratio = ratio + "Ratio   0  :  1  ";
                            else if (item.getYouLikedCount() == 0)
                                ratio = ratio + "Ratio   1  :  0  ";
                            else if (item.getLikesCount() > item.getYouLikedCount())
                                ratio = ratio + "Ratio   " + String.format("%.01f", (float) item.getLikesCount() / (float) item.getYouLikedCount()) + "  :  1  ";
                            else if (item.getLikesCount() <= item.getYouLikedCount())
                                ratio = ratio + "Ratio   1  :  " + String.format("%.01f", (float) item.getYouLikedCount() / (float) item.getLikesCount()) + "  ";

                            // Span bounds are found by searching the finished string. Using
                            // lastIndexOf skips any sync line in front. The left span runs from 6
                            // past Ratio to the last colon, and the right span runs from just
                            // after that colon to the end. For Ratio   1.5  :  1, the left span
                            // covers the two spaces and 1.5 before the colon.
                            Spannable spannable = new SpannableString(ratio);
                            spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#FF2A2A")),
                                    ratio.lastIndexOf("Ratio") + 6,
                                    ratio.lastIndexOf(":"),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#8B698B")),
                                    ratio.lastIndexOf(":") + 1,
                                    ratio.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Bold covers everything from Ratio to the end, both numbers included.
                            spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                    ratio.lastIndexOf("Ratio"),
                                    ratio.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The two foreground spans reuse the exact bounds of the two
                            // background spans, so the text color matches each colored block.
                            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                                    ratio.lastIndexOf("Ratio") + 6,
                                    ratio.lastIndexOf(":"),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                                    ratio.lastIndexOf(":") + 1,
                                    ratio.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // The ratio replaces whatever the full-name step above put in this
                            // line.
                            holder.dateText.setText(spannable);

                            // Pending like changes are applied after the ratio string is built.
                            // The ratio therefore uses the count from before this pass, and only
                            // the you-liked line below shows the adjusted value.
                            if (AppState.hasAccounts()) {
                                for (MediaItem media : AppState.getAccounts()) {
                                    if (!media.isProcessed() && media.getUser().getUserId().equalsIgnoreCase(item.getUserId())) {
                                        media.setProcessed(true);

                                        if (media.isUserHasLiked())
                                            item.setYouLikedCount(item.getYouLikedCount() + 1);
                                        else
                                            item.setYouLikedCount(item.getYouLikedCount() - 1);
                                    }
                                }
                            }

                            holder.linkText.setText(String.format(fragment.getResources().getString(R.string.you_liked), item.getYouLikedCount()));
                        } else if (fragment.operation == 6 || fragment.operation == 7) {
                            if (AppState.hasAccounts()) {
                                for (MediaItem media : AppState.getAccounts()) {
                                    if (!media.isProcessed() && media.getUser().getUserId().equalsIgnoreCase(item.getUserId())) {
                                        media.setProcessed(true);

                                        if (media.isUserHasLiked())
                                            item.setYouLikedCount(item.getYouLikedCount() + 1);
                                        else
                                            item.setYouLikedCount(item.getYouLikedCount() - 1);
                                    }
                                }
                            }

                            holder.infoText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_on_mini, 0, 0, 0);
                            holder.infoText.setText(String.format(fragment.getResources().getQuantityString(R.plurals.likes_pl, item.getYouLikedCount()),
                                    item.getYouLikedCount() == 0 ? fragment.getString(R.string.no) : item.getYouLikedCount()));
                            holder.linkText.setVisibility(View.GONE);
                        }

                        // Same hashtags lookup as in the inactive layout: the first matching user
                        // id supplies the follow and request flags.
                        if (AppState.hasHashtags()) {
                            for (InstaUser hashtag : AppState.getHashtags()) {
                                if (hashtag.getUserId().equalsIgnoreCase(item.getUserId())) {
                                    item.setIsFollowing(hashtag.getIsFollowing());
                                    item.setIsRequested(hashtag.getIsRequested());
                                    break;
                                }
                            }
                        }

                        // The follow button and follower label are restyled only when the follower
                        // text is visible. This branch never changes that view's visibility, so
                        // the layout's setting decides.
                        if (holder.handleText.getVisibility() == View.VISIBLE) {
                            // Show Follow button data based on user's current status
                            if (item.getIsFollowing() == 1) {
                                // When AppState extras are present, the button shows unfollow,
                                // requested or follow just as in the inactive layout. Without
                                // them, every state shows the same open button in the open tint,
                                // and the follow listener set above stays attached.
                                if (AppState.hasExtras()) {
                                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unfollow, 0, 0, 0);
                                    holder.actionButton.setText(R.string.stop_following);

                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                        if (holder.actionButton.getBackgroundTintMode() == null)
                                            holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                    }
                                    ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(fragment.getContext(), R.color.stop));
                                } else {
                                    holder.actionButton.setText(R.string.open_instagram);
                                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_open_small, 0, 0, 0);
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                        if (holder.actionButton.getBackgroundTintMode() == null)
                                            holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                    }
                                    ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(fragment.getContext(), R.color.open));
                                }
                            } else if (item.getIsRequested() == 1) {
                                if (AppState.hasExtras()) {
                                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_requested, 0, 0, 0);
                                    holder.actionButton.setText(R.string.requested);
                                    // Only this path removes the follow listener, so a requested
                                    // button does nothing when tapped.
                                    holder.actionButton.setOnClickListener(null);
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                        if (holder.actionButton.getBackgroundTintMode() == null)
                                            holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                    }
                                    ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(fragment.getContext(), R.color.requested));
                                } else {
                                    holder.actionButton.setText(R.string.open_instagram);
                                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_open_small, 0, 0, 0);
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                        if (holder.actionButton.getBackgroundTintMode() == null)
                                            holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                    }
                                    ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(fragment.getContext(), R.color.open));
                                }
                            } else {
                                if (AppState.hasExtras()) {
                                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follow, 0, 0, 0);
                                    holder.actionButton.setText(R.string.start_following);
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                        if (holder.actionButton.getBackgroundTintMode() == null)
                                            holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                    }
                                    ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(fragment.getContext(), R.color.start));
                                } else {
                                    holder.actionButton.setText(R.string.open_instagram);
                                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_open_small, 0, 0, 0);
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                        if (holder.actionButton.getBackgroundTintMode() == null)
                                            holder.actionButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                    }
                                    ViewCompat.setBackgroundTintList(holder.actionButton, ContextCompat.getColorStateList(fragment.getContext(), R.color.open));
                                }
                            }

                            // Same follower label rule as the inactive layout, driven only by the
                            // item's follower flag.
                            if (item.getIsFollower() == 1) {
                                holder.handleText.setText(R.string.follower);
                                holder.handleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follower, 0, 0, 0);
                                holder.handleText.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.start));
                            } else {
                                holder.handleText.setText(R.string.not_follower);
                                holder.handleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_not_follower, 0, 0, 0);
                                holder.handleText.setTextColor(ContextCompat.getColor(fragment.getContext(), R.color.stop));
                            }
                        }

                        // The footer and stats button listeners are attached last on a full bind,
                        // both bound to this row's item.
                        holder.footerLayout.setOnClickListener(new LikeUserListener(this, item));
                        holder.likeButton.setOnClickListener(new RemoveUserListener(this, item));
                    }

                    // Same custom background handling as the inactive layout, and it runs whether
                    // or not needsRefresh is set.
                    if (item.getBackgroundColor() != 0) {
                        holder.headerLayout.setBackgroundResource(R.drawable.bg_card_custom);

                        LayerDrawable layerDrawable = (LayerDrawable) holder.headerLayout.getBackground().mutate();
                        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.v);
                        gradientDrawable.setColor(item.getBackgroundColor());
                    } else {
                        holder.headerLayout.setBackgroundResource(R.drawable.bg_card);
                    }

                    // Same stagger rule again; the offset keeps growing across rows from all three
                    // layouts until it is reset.
                    if (fragment.fromNetwork) {
                        if (position >= lastPosition) {
                            animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in_top);
                            animation.setStartOffset(animationOffset);
                            animationOffset += 50;
                            vi.setAnimation(animation);
                            animation.start();
                        } else {
                            animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.slide_in_bottom);
                            animation.setStartOffset(animationOffset);
                            animationOffset += 50;
                            vi.setAnimation(animation);
                            animation.start();
                        }
                        lastPosition = position;
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Returns the bound or recycled row, including when binding stopped early in the catch
        // above.
        return vi;
    }
}
