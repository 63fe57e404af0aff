/*
 * Shows one profile as list rows: position 0 is a header with the follower badge, follow and block
 * buttons, bio, last-activity badge and a posts-per-hour chart, and each later position shows up
 * to two media thumbnails side by side. The constructor creates the header row, so rows.get(0)
 * exists from the start; setUser and setUserInfo replace its user, and addRows appends media rows
 * in pairs. getView chooses a layout by view type and caches a ProfileViewHolder under a tag keyed
 * by that layout id. For the header it picks one of three branches: a private account, the host's
 * own userId, or any other user. Click listeners are built on each bind and get this adapter plus
 * the user or the row's media list.
 */
package com.calsalin.trackgram.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.ChartPoint;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Position 0 is always the header and every later position is one media row; rows are only ever
 * appended, never removed, so earlier positions keep their contents.
 */
public class ProfileAdapter extends BaseAdapter {

    /**
     * Assigned once in the constructor with the header holder at index 0; every header read in
     * this class goes through index 0.
     */
    private final ArrayList<UserDataHolder> rows;
    /**
     * gridCellSize is half of the display width after 15dp is taken off. For example, a
     * 1080px-wide screen where dpToPx gives 45px yields (1080 - 45) / 2 = 517 by integer division.
     * profileImageSize is 85dp converted by Utils.dpToPxFloat and is passed to the avatar loader.
     */
    private final int gridCellSize, profileImageSize;
    /**
     * Read only in getView, where true selects the private-account header branch ahead of every
     * other check. Changing it alters the header only when the list next rebinds position 0.
     */
    boolean privateAccount = false;
    /**
     * Supplies the inflater, the image loader (dataHelper), the allow flag, the own-user id, the
     * title text and resources used during binding.
     */
    final UserDetailsFragment host;

    /**
     * Reads the display width through fragment.getActivity(), so the fragment must already be
     * attached when the adapter is built.
     */
    public ProfileAdapter(UserDetailsFragment fragment) {
        host = fragment;
        gridCellSize = (fragment.getActivity().getWindowManager().getDefaultDisplay().getWidth() - Utils.dpToPx(fragment.getActivity(), 15)) / 2;
        profileImageSize = Utils.dpToPxFloat(fragment.getActivity(), 85.0F);
        rows = new ArrayList<>();
        // The header holder gets no media list; only holders created in addRows carry one.
        rows.add(new UserDataHolder(fragment));
    }

    /**
     * Replaces only the header's user; the caller must trigger a rebind for the change to show.
     */
    public void setUser(InstaUser user) {
        rows.get(0).setUser(user);
    }

    /**
     * Builds a minimal user from loose strings. Fields not set here, such as counts, relationship,
     * blocking status and last activity, keep whatever an InstaUser has by default, and getView
     * skips the blocks guarded by their null checks.
     */
    public void setUserInfo(String userId, String username, String profilePicture, String bio, String history) {
        InstaUser user = new InstaUser();
        user.setUsername(username);
        user.setUserId(userId);
        user.setProfilePicture(profilePicture);
        user.setBio(bio);
        // -1 is not 1, so every getIsFollowing() == 1 test in getView takes its other branch for a
        // user built here.
        user.setIsFollowing(-1);
        user.setHistory(history);
        rows.get(0).setUser(user);
    }

    public void setPrivateAccount(boolean privateAccount) {
        this.privateAccount = privateAccount;
    }

    public boolean isPrivateAccount() {
        return privateAccount;
    }

    public InstaUser getUser() {
        return rows.get(0).getUser();
    }

    @Override
    public int getCount() {
        // One header plus one entry per media pair; with 5 photos added in a single addRows call
        // that is 1 + 3 = 4.
        return rows != null ? rows.size() : 0;
    }

    @Override
    public Object getItem(int location) {
        // Returns the UserDataHolder, not a MediaItem; callers cast accordingly.
        return getRow(location);
    }

    public UserDataHolder getRow(int location) {
        // An out-of-range location throws from ArrayList.get rather than returning null.
        return rows != null ? rows.get(location) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep header and media views in separate recycle pools, so a convertView
        // handed back for a position always has the layout its type expects.
        return position==0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions; they are stable here only because rows are appended and never
        // reordered.
        return position;
    }

    /**
     * Each call pairs its own batch from the start. addRows([a,b,c]) then addRows([d,e]) gives
     * rows [a,b], [c], [d,e], so a one-item row can sit between full rows. An empty list adds
     * nothing.
     */
    public void addRows(ArrayList<MediaItem> photoList) {
        ArrayList<ArrayList<MediaItem>> splitRows = splitIntoRows(photoList, 2);
        for (ArrayList<MediaItem> splitList : splitRows) {
            rows.add(new UserDataHolder(host, splitList));
        }
    }

    /**
     * Cuts the list into consecutive chunks of n. With 5 items and n = 2, i runs 0, 2, 4 and gives
     * subList ranges [0,2), [2,4), [4,5), so only the last chunk can be short. Each chunk is
     * copied into a new ArrayList so it does not stay a view backed by photoList.
     */
    private ArrayList<ArrayList<MediaItem>> splitIntoRows(ArrayList<MediaItem> photoList, int n) {
        ArrayList<ArrayList<MediaItem>> splitList = new ArrayList<>();
        int totalCount = photoList.size();

        for (int i = 0; i < totalCount; i += n) {
            splitList.add(new ArrayList<>(photoList.subList(i, Math.min(totalCount, i + n))));
        }
        return splitList;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final int type = getItemViewType(position);
        // The header user is read on every call, but only the type-0 branch uses it.
        final InstaUser user = rows.get(0).getUser();
        // The row's media pair, used only by the media branch.
        final ArrayList<MediaItem> userList = rows.get(position).getUserList();
        final ProfileViewHolder holder;

        // A new view is inflated only when nothing can be recycled; the holder is stored under the
        // layout id as tag key, and the recycle path must read it back with the same key.
        if (convertView == null) {
            switch (type) {
                case 0:
                    holder = new ProfileViewHolder(this);
                    // Inflating with a null parent means the root's XML layout params are not
                    // resolved against the list.
                    convertView = host.inflater.inflate(R.layout.user_details, null);

                    holder.statsRow = (LinearLayout) convertView.findViewById(R.id.layMain);

                    holder.avatar = (ImageView) convertView.findViewById(R.id.imgProfileImage);
                    holder.username = (TextView) convertView.findViewById(R.id.txtFollower);
                    holder.statusText = (TextView) convertView.findViewById(R.id.txtUserDetails);
                    holder.followersCount = (TextView) convertView.findViewById(R.id.txtFollowers);
                    holder.header = (LinearLayout) convertView.findViewById(R.id.layFollowers);
                    holder.followingCount = (TextView) convertView.findViewById(R.id.txtFollowing);
                    holder.buttonRow = (LinearLayout) convertView.findViewById(R.id.layFollowing);
                    holder.errorText = (TextView) convertView.findViewById(R.id.txtLastActivity);
                    holder.label1 = (TextView) convertView.findViewById(R.id.txtPrivateFollowing);
                    holder.label2 = (TextView) convertView.findViewById(R.id.txtHistory);
                    holder.chartRow = (LinearLayout) convertView.findViewById(R.id.layHistory);
                    holder.followButton = (Button) convertView.findViewById(R.id.btnOperation);
                    holder.messageButton = (Button) convertView.findViewById(R.id.btnBlock);
                    holder.postsRow = (LinearLayout) convertView.findViewById(R.id.layLastActivity);
                    holder.activityChart = (LineChartView) convertView.findViewById(R.id.chart);

                    // Keyed setTag needs a resource id as key; the layout id satisfies that and
                    // matches the getTag key used on reuse.
                    convertView.setTag(R.layout.user_details, holder);
                    break;

                case 1:
                    holder = new ProfileViewHolder(this);
                    convertView = host.inflater.inflate(R.layout.item_image_2rows, null);

                    holder.icon1 = (ImageView) convertView.findViewById(R.id.img1);
                    holder.icon2 = (ImageView) convertView.findViewById(R.id.img2);
                    // Both thumbnails become gridCellSize squares, so two cells plus margins fill
                    // the row. FrameLayout params are used, which assumes img1 and img2 sit
                    // directly in a FrameLayout.
                    holder.icon1.setLayoutParams(new FrameLayout.LayoutParams(gridCellSize, gridCellSize));
                    holder.icon2.setLayoutParams(new FrameLayout.LayoutParams(gridCellSize, gridCellSize));
                    holder.icon3 = (ImageView) convertView.findViewById(R.id.imgVideo1);
                    holder.icon4 = (ImageView) convertView.findViewById(R.id.imgVideo2);
                    holder.text1 = (TextView) convertView.findViewById(R.id.txtLiked1);
                    holder.text2 = (TextView) convertView.findViewById(R.id.txtLiked2);
                    holder.text3 = (TextView) convertView.findViewById(R.id.txtLikes1);
                    holder.text4 = (TextView) convertView.findViewById(R.id.txtLikes2);
                    holder.text5 = (TextView) convertView.findViewById(R.id.txtComments1);
                    holder.text6 = (TextView) convertView.findViewById(R.id.txtComments2);
                    holder.date1 = (TextView) convertView.findViewById(R.id.txtDate1);
                    holder.date2 = (TextView) convertView.findViewById(R.id.txtDate2);
                    holder.progress1 = (ProgressBar) convertView.findViewById(R.id.spinner1);
                    holder.progress2 = (ProgressBar) convertView.findViewById(R.id.spinner2);
                    holder.container = (LinearLayout) convertView.findViewById(R.id.lay1);
                    holder.loadingContainer = (LinearLayout) convertView.findViewById(R.id.lay2);
                    holder.number1 = (TextView) convertView.findViewById(R.id.txtNo1);
                    holder.number2 = (TextView) convertView.findViewById(R.id.txtNo2);

                    convertView.setTag(R.layout.item_image_2rows, holder);
                    break;

                // getItemViewType only returns 0 or 1, so this branch is not reached in practice.
                default:
                    holder = null;
                    break;
            }
        } else {
            // The recycled view is the same type as this position, so the tag under the matching
            // layout key holds the holder created for it.
            if (type == 0) {
                holder = (ProfileViewHolder) convertView.getTag(R.layout.user_details);
            } else {
                holder = (ProfileViewHolder) convertView.getTag(R.layout.item_image_2rows);
            }
        }

        switch (type) {
            case 0:
                // With no user set, the header is returned as inflated or as the recycled view
                // last showed it.
                if (user != null) {

                    holder.username.setVisibility(View.VISIBLE);
                    // The badge reflects whether this user follows the account: 1 shows the
                    // selected style and the follower text, and any other value shows the
                    // not-follower style.
                    if (user.getIsFollower() == 1) {
                        holder.username.setBackgroundResource(R.drawable.follow_selected);
                        holder.username.setTextColor(host.getResources().getColor(R.color.follow_text_true));
                        holder.username.setText(R.string.follower);
                    } else {
                        holder.username.setBackgroundResource(R.drawable.follow_not_selected);
                        holder.username.setTextColor(host.getResources().getColor(R.color.follow_text_false));
                        holder.username.setText(R.string.not_follower);
                    }

                    // A color of 0 keeps the current background. Otherwise bg_card_custom must be
                    // a LayerDrawable whose layer R.id.v is a GradientDrawable, or the casts fail.
                    // mutate() gives this view its own drawable state, so recoloring does not
                    // change other views built from the same resource.
                    if (user.getBackgroundColor() != 0) {
                        holder.statsRow.setBackgroundResource(R.drawable.bg_card_custom);
                        LayerDrawable layerDrawable = (LayerDrawable) holder.statsRow.getBackground().mutate();
                        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.v);
                        gradientDrawable.setColor(user.getBackgroundColor());
                    }

                    // These listeners are attached before branching. The private branch later
                    // clears the block button's listener, and the requested state clears the
                    // follow button's, so those taps do nothing.
                    holder.followButton.setOnClickListener(new ActionClickListener5(this, user));
                    holder.messageButton.setOnClickListener(new BlockClickListener(this, user));
                    holder.header.setOnClickListener(new FollowClickListener(this, user));
                    holder.buttonRow.setOnClickListener(new UnfollowClickListener(this, user));

                    if (user.getProfilePicture() != null) {
                        // The avatar is loaded only when a picture URL exists; otherwise the image
                        // view keeps what it showed before.
                        host.dataHelper.display(user.getProfilePicture(), holder.avatar, profileImageSize, true);
                    }

                    if (user.getHistory() != null) {
                        // History is markup rendered through Html.fromHtml; the row is only made
                        // visible here, never hidden again in this method.
                        holder.chartRow.setVisibility(View.VISIBLE);
                        holder.label2.setText(Html.fromHtml(user.getHistory()));
                    }

                    // The private-account branch wins over the own-user and other-user branches.
                    // It turns the block button into an inert "private" label with the requested
                    // tint.
                    if (privateAccount) {
                        holder.messageButton.setVisibility(View.VISIBLE);
                        holder.messageButton.setOnClickListener(null);
                        holder.messageButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_private, 0, 0, 0);
                        holder.messageButton.setText(R.string.privat);
                        // Only on API level 21 exactly, and only when the button has no tint mode
                        // yet, SRC_IN is set before ViewCompat applies the tint list. The same
                        // pair of steps precedes every tint in this method.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                            if (holder.messageButton.getBackgroundTintMode() == null) {
                                holder.messageButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                            }
                        }
                        ViewCompat.setBackgroundTintList(holder.messageButton, ContextCompat.getColorStateList(host.getContext(), R.color.requested));
                        // allow decides between real follow actions and a single button that opens
                        // Instagram.
                        if (host.allow) {
                            holder.followButton.setVisibility(View.VISIBLE);
                            // Three follow states in priority order: already following shows
                            // stop-following, a pending request shows requested with no click
                            // action, and anything else shows request-to-follow.
                            if (user.getIsFollowing() == 1) {
                                holder.followButton.setVisibility(View.VISIBLE);
                                holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unfollow, 0, 0, 0);
                                holder.followButton.setText(R.string.stop_following);
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                    if (holder.followButton.getBackgroundTintMode() == null) {
                                        holder.followButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                    }
                                }
                                ViewCompat.setBackgroundTintList(holder.followButton, ContextCompat.getColorStateList(host.getContext(), R.color.stop));
                            } else if (user.getIsRequested() == 1) {
                                holder.followButton.setOnClickListener(null);
                                holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_requested, 0, 0, 0);
                                holder.followButton.setText(R.string.requested);
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                    if (holder.followButton.getBackgroundTintMode() == null) {
                                        holder.followButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                    }
                                }
                                ViewCompat.setBackgroundTintList(holder.followButton, ContextCompat.getColorStateList(host.getContext(), R.color.requested));
                            } else {
                                holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follow, 0, 0, 0);
                                holder.followButton.setText(R.string.request_to_follow);
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                    if (holder.followButton.getBackgroundTintMode() == null) {
                                        holder.followButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                    }
                                }
                                ViewCompat.setBackgroundTintList(holder.followButton, ContextCompat.getColorStateList(host.getContext(), R.color.start));
                            }
                        } else {
                            holder.followButton.setText(R.string.open_instagram);
                            holder.followButton.setVisibility(View.VISIBLE);
                            holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_open_small, 0, 0, 0);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                if (holder.followButton.getBackgroundTintMode() == null) {
                                    holder.followButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                }
                            }
                            ViewCompat.setBackgroundTintList(holder.followButton, ContextCompat.getColorStateList(host.getContext(), R.color.open));
                        }
                        // When the account follows this private user, a help text is shown with an
                        // inline launcher icon.
                        if (user.getIsFollowing() == 1) {
                            holder.label1.setVisibility(View.VISIBLE);
                            // Clears any transformation method, such as all caps, that would
                            // otherwise replace the spanned text and drop the icon.
                            holder.label1.setTransformationMethod(null);
                            Drawable launcher = host.getResources().getDrawable(R.drawable.ic_open);
                            // The icon is drawn at half its intrinsic width and height so it fits
                            // the line of text.
                            launcher.setBounds(0, 0, launcher.getIntrinsicWidth() / 2, launcher.getIntrinsicHeight() / 2);
                            // The format string receives the title text twice, once for each
                            // placeholder it uses.
                            String privateFollow = String.format(host.getString(R.string.private_following_message), host.titleText.getText().toString(), host.titleText.getText().toString());
                            // The span set next starts 14 characters after "launcher icon" begins
                            // (its 13 letters plus one space) and covers 6 characters; with the
                            // phrase at index 40 that is 54 to 60. A string lacking the phrase
                            // makes indexOf return -1, putting the icon over characters 13 to 19,
                            // and setSpan throws if the text is too short.
                            SpannableString span = new SpannableString(privateFollow);
                            // the icon replaces the text right after "launcher icon "
                            span.setSpan(new ImageSpan(launcher, DynamicDrawableSpan.ALIGN_BASELINE), privateFollow.indexOf("launcher icon") + 14, privateFollow.indexOf("launcher icon") + 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                            holder.label1.setText(span);
                        } else {
                            holder.label1.setVisibility(View.GONE);
                        }
                    } else if (user.getUserId() != null && user.getUserId().equalsIgnoreCase(host.userId)) {
                        // this is the current user

                        // Set the following row
                        holder.label1.setVisibility(View.GONE);
                        // For the account owner the block button is hidden and the follow button
                        // becomes a flat label with its own text color and background instead of a
                        // tint.
                        holder.messageButton.setVisibility(View.GONE);
                        holder.followButton.setVisibility(View.VISIBLE);
                        // The follow button's color and background are replaced here, and later
                        // binds of other users only re-tint it.
                        holder.followButton.setTextColor(host.getActivity().getResources().getColor(R.color.gray_text));
                        holder.followButton.setBackgroundColor(host.getActivity().getResources().getColor(R.color.action_bar_background));
                        holder.followButton.setText(R.string.your_details);
                        // Follower and following counts come pre-formatted as text from the user
                        // object.
                        holder.followersCount.setText(user.getFollowedByText());
                        holder.followingCount.setText(user.getFollowsText());

                        if (user.getBio() != null) {
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.statusText.setText(user.getBio());
                        } else {
                            holder.statusText.setVisibility(View.GONE);
                        }
                        // Builds a line chart with one point per ChartPoint, in list order, with x
                        // equal to the list index.
                        if (user.getPostsChart() != null) {
                            List<Line> lines = new ArrayList<>();
                            List<PointValue> values = new ArrayList<>();

                            for (int i = 0; i < user.getPostsChart().size(); i++) {
                                // Each entry is cast to ChartPoint, so getPostsChart must hold
                                // only ChartPoints. Entry 3 with hour "3 PM" and subValue1 5
                                // becomes point (3, 5) labelled "3 PM: 5 " followed by the media
                                // string.
                                values.add(new PointValue(i, ((ChartPoint) user.getPostsChart().get(i)).getSubValue1()).setLabel(((ChartPoint) user.getPostsChart().get(i)).getHourAmPm() + ": " + ((ChartPoint) user.getPostsChart().get(i)).getSubValue1() + " " + host.getString(R.string.media)));
                            }

                            Line line = new Line(values);
                            line.setColor(ContextCompat.getColor(host.getContext(), R.color.chart_post_date));
                            line.setHasPoints(true);
                            line.setHasLabels(false);
                            // Small points, with a label shown only for the point the user
                            // selects.
                            line.setPointRadius(3);
                            line.setHasLabelsOnlyForSelected(true);
                            lines.add(line);

                            LineChartData data = new LineChartData();

                            Axis axisX = new Axis();
                            axisX.setTextSize(7);
                            // X-axis labels use the same indices as the points, so each tick sits
                            // under its point and shows its hour.
                            List<AxisValue> axisValues = new ArrayList<>();
                            if (user != null && user.getPostsChart() != null) {
                                for (int i = 0; i < user.getPostsChart().size(); i++) {
                                    axisValues.add(new AxisValue(i).setLabel(((ChartPoint) user.getPostsChart().get(i)).getHourAmPm()));
                                }
                            }
                            axisX.setValues(axisValues);
                            data.setAxisXBottom(axisX);
                            axisX.setValues(axisValues);

                            Axis axisY = new Axis();
                            axisY.setTextSize(7);
                            // The y-axis ticks are generated by the chart library from the data
                            // range.
                            axisY.setAutoGenerated(true);
                            data.setAxisYLeft(axisY);

                            data.setAxisXBottom(axisX);
                            data.setLines(lines);

                            // Data is set before viewport calculation is switched off, so the
                            // maximum viewport copied below can reflect the data bounds.
                            holder.activityChart.setLineChartData(data);

                            // With calculation, zoom and scroll disabled, the viewport set below
                            // stays fixed and the chart cannot be panned.
                            holder.activityChart.setViewportCalculationEnabled(false);
                            holder.activityChart.setZoomEnabled(false);
                            holder.activityChart.setScrollEnabled(false);
                            Viewport v = new Viewport(holder.activityChart.getMaximumViewport());

                            // Adds headroom and pins the y-axis at zero. For points spanning 2 to
                            // 12 the viewport becomes 0 to 12.1, so the highest point is not
                            // clipped at the top edge.
                            v.top = v.top + 0.1f;
                            v.bottom = 0f;

                            holder.activityChart.setMaximumViewport(v);

                            // The current viewport is animated to the same bounds as the maximum.
                            holder.activityChart.setCurrentViewportWithAnimation(v);
                        }
                    } else {
                        // Show the following details here
                        holder.label1.setVisibility(View.GONE);
                        // Other-user branch: counts are shown as given; the last-activity row and
                        // chart appear only when a last-activity text exists.
                        holder.followersCount.setText(user.getFollowedByText());
                        holder.followingCount.setText(user.getFollowsText());

                        if (user.getLastActivity() != null) {
                            holder.postsRow.setVisibility(View.VISIBLE);
                            holder.errorText.setText(user.getLastActivity());

                            // Both values are whole days since the epoch (milliseconds divided by
                            // 86,400,000), which assumes getLastActivityLong is in milliseconds. A
                            // gap of 45 days gives diff 45 and the orange badge; diff under 30,
                            // including a negative diff, is green; 30 to 89 is orange; 90 or more
                            // is red.
                            int today = (int) (new Date().getTime() / 86400000);
                            int lastActivity = (int) (user.getLastActivityLong() / 86400000);
                            int diff = today - lastActivity;

                            if (diff < 30) {
                                holder.errorText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_inactive_low_small, 0, 0, 0);
                                holder.postsRow.setBackgroundResource(R.drawable.inactive_background_green);
                            } else if (diff >= 30 && diff < 90) {
                                holder.errorText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_inactive_medium_small, 0, 0, 0);
                                holder.postsRow.setBackgroundResource(R.drawable.inactive_background_orange);
                            } else if (diff >= 90) {
                                holder.errorText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_inactive_high_small, 0, 0, 0);
                                holder.postsRow.setBackgroundResource(R.drawable.inactive_background_red);
                            }

                            // Same chart as the own-user branch but in the unfollowers color, and
                            // drawn only when last activity is present.
                            if (user.getPostsChart() != null) {
                                List<Line> lines = new ArrayList<>();
                                List<PointValue> values = new ArrayList<>();

                                for (int i = 0; i < user.getPostsChart().size(); i++) {
                                    values.add(new PointValue(i, ((ChartPoint) user.getPostsChart().get(i)).getSubValue1()).setLabel(((ChartPoint) user.getPostsChart().get(i)).getHourAmPm() + ": " + ((ChartPoint) user.getPostsChart().get(i)).getSubValue1() + " " + host.getString(R.string.media)));
                                }

                                Line line = new Line(values);
                                line.setColor(ContextCompat.getColor(host.getContext(), R.color.chart_new_unfollowers));
                                line.setHasPoints(true);
                                line.setHasLabels(false);
                                line.setPointRadius(3);
                                line.setHasLabelsOnlyForSelected(true);
                                lines.add(line);

                                LineChartData data = new LineChartData();

                                Axis axisX = new Axis();
                                axisX.setTextSize(7);
                                List<AxisValue> axisValues = new ArrayList<>();
                                if (user != null && user.getPostsChart() != null) {
                                    for (int i = 0; i < user.getPostsChart().size(); i++) {
                                        axisValues.add(new AxisValue(i).setLabel(((ChartPoint) user.getPostsChart().get(i)).getHourAmPm()));
                                    }
                                }
                                axisX.setValues(axisValues);
                                data.setAxisXBottom(axisX);
                                axisX.setValues(axisValues);

                                Axis axisY = new Axis();
                                axisY.setTextSize(7);
                                axisY.setAutoGenerated(true);
                                data.setAxisYLeft(axisY);

                                data.setAxisXBottom(axisX);
                                data.setLines(lines);

                                holder.activityChart.setLineChartData(data);

                                holder.activityChart.setViewportCalculationEnabled(false);
                                holder.activityChart.setZoomEnabled(false);
                                holder.activityChart.setScrollEnabled(false);
                                Viewport v = new Viewport(holder.activityChart.getMaximumViewport());

                                v.top = v.top + 0.1f;
                                v.bottom = 0f;

                                holder.activityChart.setMaximumViewport(v);

                                holder.activityChart.setCurrentViewportWithAnimation(v);
                            }
                        } else {
                            // Without last-activity data the whole activity row is hidden.
                            holder.postsRow.setVisibility(View.GONE);
                        }

                        // The bio line collapses when there is no bio.
                        if (user.getBio() != null) {
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.statusText.setText(user.getBio());
                        } else {
                            holder.statusText.setVisibility(View.GONE);
                        }

                        // A relationship of "follows", in any case, offers stop-following; any
                        // other non-null value offers start-following. A null relationship leaves
                        // the follow button as the view last showed it.
                        if (user.getRelationship() != null) {
                            if (host.allow) {
                                if (user.getRelationship().equalsIgnoreCase("follows")) {
                                    holder.followButton.setVisibility(View.VISIBLE);
                                    holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unfollow, 0, 0, 0);
                                    holder.followButton.setText(R.string.stop_following);
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                        if (holder.followButton.getBackgroundTintMode() == null) {
                                            holder.followButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                        }
                                    }
                                    ViewCompat.setBackgroundTintList(holder.followButton, ContextCompat.getColorStateList(host.getContext(), R.color.stop));
                                } else {
                                    holder.followButton.setVisibility(View.VISIBLE);
                                    holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_follow, 0, 0, 0);
                                    holder.followButton.setText(R.string.start_following);
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                        if (holder.followButton.getBackgroundTintMode() == null) {
                                            holder.followButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                        }
                                    }
                                    ViewCompat.setBackgroundTintList(holder.followButton, ContextCompat.getColorStateList(host.getContext(), R.color.start));
                                }
                            } else {
                                holder.followButton.setVisibility(View.VISIBLE);
                                holder.followButton.setText(R.string.open_instagram);
                                holder.followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_open_small, 0, 0, 0);
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                    if (holder.followButton.getBackgroundTintMode() == null) {
                                        holder.followButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                    }
                                }
                                ViewCompat.setBackgroundTintList(holder.followButton, ContextCompat.getColorStateList(host.getContext(), R.color.open));
                            }
                        }

                        // Set the blocking row
                        if (user.getBlockingStatus() != null) {
                            // Runs after the relationship block, so it can override the follow
                            // button's visibility. "blocked_by_you" hides the follow button and
                            // offers unblock; any other status offers block and makes the follow
                            // button visible again. Without allow, the block button is hidden.
                            if (host.allow) {
                                if (user.getBlockingStatus().equalsIgnoreCase("blocked_by_you")) {
                                    holder.followButton.setVisibility(View.GONE);
                                    holder.messageButton.setVisibility(View.VISIBLE);
                                    holder.messageButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_block, 0, 0, 0);
                                    holder.messageButton.setText(R.string.unblock);
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                        if (holder.messageButton.getBackgroundTintMode() == null) {
                                            holder.messageButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                        }
                                    }
                                    ViewCompat.setBackgroundTintList(holder.messageButton, ContextCompat.getColorStateList(host.getContext(), R.color.start));
                                } else {
                                    holder.messageButton.setVisibility(View.VISIBLE);
                                    holder.messageButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_block, 0, 0, 0);
                                    holder.messageButton.setText(host.getString(R.string.block));
                                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                                        if (holder.messageButton.getBackgroundTintMode() == null) {
                                            holder.messageButton.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
                                        }
                                    }
                                    ViewCompat.setBackgroundTintList(holder.messageButton, ContextCompat.getColorStateList(host.getContext(), R.color.stop));
                                    holder.followButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                holder.messageButton.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                break;

            default:
                // Media row: a list of two fills both cells, and any other non-empty size is
                // treated as one item in the first cell.
                if (userList != null && userList.size() > 0) {
                    if (userList.size() > 0) {
                        if (userList.size() == 2) {
                            holder.container.setVisibility(View.VISIBLE);
                            holder.loadingContainer.setVisibility(View.VISIBLE);
                            // Both thumbnails load at gridCellSize, the same size as the square
                            // cells.
                            host.dataHelper.display(userList.get(0).getImages().getThumbnail().getUrl(), holder.icon1, gridCellSize, false);
                            host.dataHelper.display(userList.get(1).getImages().getThumbnail().getUrl(), holder.icon2, gridCellSize, false);

                            holder.icon1.setVisibility(View.VISIBLE);
                            holder.icon2.setVisibility(View.VISIBLE);

                            // check if any of the media is already liked or not
                            if (AppState.hasAccounts()) {
                                // Copies the liked flag from each matching entry in AppState into
                                // the row's MediaItem, so the row's data keeps the state. Later
                                // matches overwrite earlier ones. Because of else-if, an entry
                                // matching the second item is not tested against the first.
                                for (MediaItem mi : AppState.getAccounts()) {
                                    if (userList.get(1).getMediaId().equalsIgnoreCase(mi.getMediaId())) {
                                        userList.get(1).setUserHasLiked(mi.isUserHasLiked());
                                    } else if (userList.get(0).getMediaId().equalsIgnoreCase(mi.getMediaId())) {
                                        userList.get(0).setUserHasLiked(mi.isUserHasLiked());
                                    }
                                }
                            }

                            // The video marker shows only on cells whose item is a video.
                            if (userList.get(1).isVideo()) {
                                holder.icon4.setVisibility(View.VISIBLE);
                            } else {
                                holder.icon4.setVisibility(View.GONE);
                            }
                            if (userList.get(0).isVideo()) {
                                holder.icon3.setVisibility(View.VISIBLE);
                            } else {
                                holder.icon3.setVisibility(View.GONE);
                            }

                            // While an item is processing, its spinner replaces the like label;
                            // dates, counts and numbers keep whatever the view showed before.
                            if (userList.get(1).isProcessing()) {
                                holder.progress2.setVisibility(View.VISIBLE);
                                holder.text2.setVisibility(View.GONE);
                            } else {
                                holder.progress2.setVisibility(View.GONE);
                                if (userList.get(1).isUserHasLiked()) {
                                    holder.text2.setVisibility(View.VISIBLE);
                                    holder.text2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_on_mini, 0, 0, 0);
                                    holder.text2.setText(R.string.liked);
                                } else {
                                    holder.text2.setVisibility(View.VISIBLE);
                                    holder.text2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_off_mini, 0, 0, 0);
                                    holder.text2.setText(R.string.like);
                                }
                                try {
                                    // Created per bind, using the device's default locale.
                                    // createdTime is a string of seconds since the epoch,
                                    // multiplied by 1000 for milliseconds. A null or non-numeric
                                    // value throws inside Long.valueOf and the date shows "-".
                                    DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                                    holder.date2.setVisibility(View.VISIBLE);
                                    holder.date2.setText(dateFormat.format(Long.valueOf(userList.get(1).getCreatedTime()) * 1000));
                                } catch (Exception e) {
                                    holder.date2.setText("-");
                                }
                                // Row p holds items 2p - 1 and 2p counting from 1, since row 1 is
                                // the first media row; position 3 shows 5 and 6. This matches the
                                // item's real index only when every earlier media row holds two
                                // items.
                                holder.number2.setText(String.valueOf(position * 2));
                                holder.text4.setVisibility(View.VISIBLE);
                                holder.text4.setText(String.valueOf(userList.get(1).getLikes().getCount()));
                                holder.text6.setVisibility(View.VISIBLE);
                                holder.text6.setText(String.valueOf(userList.get(1).getComments().getCount()));
                            }

                            if (userList.get(0).isProcessing()) {
                                holder.progress1.setVisibility(View.VISIBLE);
                                holder.text1.setVisibility(View.GONE);
                            } else {
                                holder.progress1.setVisibility(View.GONE);
                                if (userList.get(0).isUserHasLiked()) {
                                    holder.text1.setVisibility(View.VISIBLE);
                                    holder.text1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_on_mini, 0, 0, 0);
                                    holder.text1.setText(R.string.liked);
                                } else {
                                    holder.text1.setVisibility(View.VISIBLE);
                                    holder.text1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_off_mini, 0, 0, 0);
                                    holder.text1.setText(R.string.like);
                                }
                                try {
                                    DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                                    holder.date1.setVisibility(View.VISIBLE);
                                    holder.date1.setText(dateFormat.format(Long.valueOf(userList.get(0).getCreatedTime()) * 1000));
                                } catch (Exception e) {
                                    holder.date1.setText("-");
                                }
                                // Left-cell number for the same row; position 3 shows 5.
                                holder.number1.setText(String.valueOf(position * 2 - 1));
                                holder.text3.setVisibility(View.VISIBLE);
                                holder.text3.setText(String.valueOf(userList.get(0).getLikes().getCount()));
                                holder.text5.setVisibility(View.VISIBLE);
                                holder.text5.setText(String.valueOf(userList.get(0).getComments().getCount())
                                );
                            }

                        } else {
                            // Single-item row: the second cell is set INVISIBLE rather than GONE,
                            // so it keeps its space and the first cell stays at its square size.
                            holder.container.setVisibility(View.VISIBLE);
                            holder.loadingContainer.setVisibility(View.INVISIBLE);
                            host.dataHelper.display(userList.get(0).getImages().getThumbnail().getUrl(), holder.icon1, gridCellSize, false);
                            // A placeholder replaces any recycled thumbnail in the hidden second
                            // cell.
                            holder.icon2.setImageResource(R.drawable.image_loading_placeholder);

                            holder.icon1.setVisibility(View.VISIBLE);
                            holder.icon2.setVisibility(View.INVISIBLE);

                            // check if 1st media item is already liked or not
                            if (AppState.hasAccounts()) {
                                // Same liked-flag copy as the two-item case, but checking only the
                                // first item.
                                for (MediaItem mi : AppState.getAccounts()) {
                                    if (userList.get(0).getMediaId().equalsIgnoreCase(mi.getMediaId())) {
                                        userList.get(0).setUserHasLiked(mi.isUserHasLiked());
                                    }
                                }
                            }

                            if (userList.get(0).isVideo()) {
                                holder.icon3.setVisibility(View.VISIBLE);
                            } else {
                                holder.icon3.setVisibility(View.GONE);
                            }

                            // The second cell's like label is removed outright for a single-item
                            // row.
                            holder.text2.setVisibility(View.GONE);

                            if (userList.get(0).isProcessing()) {
                                holder.progress1.setVisibility(View.VISIBLE);
                                holder.text1.setVisibility(View.GONE);
                            } else {
                                holder.progress1.setVisibility(View.GONE);
                                if (userList.get(0).isUserHasLiked()) {
                                    holder.text1.setVisibility(View.VISIBLE);
                                    holder.text1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_on_mini, 0, 0, 0);
                                    holder.text1.setText(R.string.liked);
                                } else {
                                    holder.text1.setVisibility(View.VISIBLE);
                                    holder.text1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_off_mini, 0, 0, 0);
                                    holder.text1.setText(R.string.like);
                                }
                                try {
                                    DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
                                    holder.date1.setVisibility(View.VISIBLE);
                                    holder.date1.setText(dateFormat.format(Long.valueOf(userList.get(0).getCreatedTime()) * 1000));
                                } catch (Exception e) {
                                    holder.date1.setText("-");
                                }
                                // Same numbering rule as for full rows: row p's first item is 2p -
                                // 1.
                                holder.number1.setText(String.valueOf(position * 2 - 1));
                                holder.text3.setVisibility(View.VISIBLE);
                                holder.text3.setText(String.valueOf(userList.get(0).getLikes().getCount()));
                                holder.text5.setVisibility(View.VISIBLE);
                                holder.text5.setText(String.valueOf(userList.get(0).getComments().getCount()));
                            }
                        }
                    }

                    if (userList.size() > 0) {
                        // Listeners get the whole row list, so they can reach either item and
                        // update its state.
                        holder.icon1.setOnClickListener(new FirstPostClickListener(this, userList));
                        holder.text1.setOnClickListener(new LikeFirstPostClickListener(this, userList));
                    }

                    if (userList.size() > 1) {
                        // The second cell's listeners are attached only when a second item exists.
                        holder.icon2.setOnClickListener(new SecondPostClickListener(this, userList));
                        holder.text2.setOnClickListener(new LikeSecondPostClickListener(this, userList));
                    }
                }

                break;
        }

        // The same view is returned whether or not it was recycled; the holder stays attached
        // under its layout tag for the next bind.
        return convertView;
    }
}
