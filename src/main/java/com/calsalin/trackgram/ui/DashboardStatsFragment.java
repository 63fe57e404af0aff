/*
 * Renders an account dashboard from the AccountInsights held by an InstaUser: count tiles with
 * week and month trend arrows, four hellocharts charts, two rows of user thumbnails and a row of
 * post thumbnails. The user arrives through the newInstance arguments or through setUser.
 * onCreateView inflates the layout, binds every view into fields, wires the click listeners and
 * then runs the bind and build methods in a fixed order. refreshStats swaps in new insights and
 * reruns the same methods on the views already bound. Each builder empties its holder first, so a
 * rebuild replaces content rather than stacking it, and flags on AppState's current user choose
 * line or column form for three of the charts.
 */
package com.calsalin.trackgram.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.AccountInsights;
import com.calsalin.trackgram.model.InstaUser;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Extends BaseActionFragment, which supplies the tag field that onCreateView fills from the
 * arguments, since this class declares no such field. Every view field below is assigned only in
 * bindViews. Any method that touches a view therefore relies on onCreateView having run first.
 */
public class DashboardStatsFragment extends BaseActionFragment {
    private LinearLayout likesChartHolder;
    private TextView likesTotalText;
    /**
     * Package-private, as are user, savedScrollY and syncing, so classes in this package can reach
     * it, including the runnable that onResume posts to this view.
     */
    ScrollView scroll;
    private LinearLayout likesChart;
    private LinearLayout hoursChart;
    private LinearLayout followersChartLayout;
    private LinearLayout hoursChartHolder;
    private LinearLayout netFollowersChart;
    private TextView netFollowersText;
    private LinearLayout netFollowersChartHolder;
    private ImageButton netFollowersSettingsButton;
    private TextView netFollowersMonth;
    private TextView netFollowersWeek;
    private TextView newUnfollowersWeek;
    private TextView newLikesWeek;
    private ImageButton notFollowingInfoButton;
    private LinearLayout notFollowingChart;
    private ImageButton newLikesSettingsButton;
    private TextView averageLikesText;
    private ImageButton hoursChartInfoButton;
    private ImageButton newLikesInfoButton;
    private TextView notFollowingText;
    private TextView newUnfollowersMonth;
    private TextView newLikesText;
    private TextView newLikesMonth;
    private TextView notFollowingWeek;

    /**
     * Built again on every onCreateView from the hosting activity, in initHelpers.
     */
    private DatabaseHelper imageCache;
    /**
     * Fills the ImageViews that the thumbnail and latest-post builders create; every call passes
     * the target view and a pixel size.
     */
    private ImageLoader imageLoader;
    private TextView followersText;
    private LinearLayout followersCountLayout;
    private TextView followersWeekPercentage;
    private TextView followersMonthPercentage;
    private LinearLayout followingCountLayout;
    private TextView followingText;
    private TextView followingWeekPercentage;
    private TextView followingMonthPercentage;
    private TextView newFollowersWeekPercentage;
    private TextView newFollowersMonthPercentage;
    private TextView newFollowersText;

    private LinearLayout unfollowersChart;

    private TextView newUnfollowersText;


    private TextView notFollowingMonth;
    private LinearLayout notFollowingHolder;

    private TextView mostLikesText;

    private LinearLayout followersChartHolder;

    private ImageButton newFollowersSettingsButton;
    private ImageButton newFollowersInfoButton;

    private LinearLayout unfollowersHolder;
    private ImageButton newUnfollowersInfoButton;

    /**
     * Source of every number on the screen. If setUser assigns it before onCreateView, the "user"
     * argument is never read, because onCreateView restores from arguments only when this is null.
     */
    InstaUser user;

    /**
     * Written in onPause from the scroll view's current offset. It is left for same-package code
     * to read when the view is shown again.
     */
    int savedScrollY;
    private LinearLayout latestPostsHolder;
    private LinearLayout latestPostsLayout;

    /**
     * Pixel edge of each user thumbnail, set in initHelpers from Utils.dpToPx for 35. While
     * initHelpers has not run, it is 0.
     */
    int thumbnailSize;
    /**
     * Set in initHelpers from Utils.dpToPx for 5. It is used as the margin on all four sides of
     * each thumbnail and in the width arithmetic of the thumbnail builders.
     */
    int spacing;
    private LinearLayout syncingLayout;
    private ImageButton latestPostInfoButton;

    /**
     * Computed once per onCreateView from AppState's tab index. A later setSyncing call changes
     * the indicator through its own parameter and leaves this field as it was.
     */
    boolean syncing;

    /**
     * Static factory that packs the user and tag into the arguments Bundle. The keys "user" and
     * "tag" must match the ones onCreateView reads back, or the restore there finds null.
     */
    public static DashboardStatsFragment newInstance(InstaUser user, String tag) {
        DashboardStatsFragment fragment = new DashboardStatsFragment();

        Bundle args = new Bundle();
        // InstaUser must be Parcelable for putParcelable. The arguments Bundle survives fragment
        // recreation, which is why onCreateView can restore the user from it.
        args.putParcelable("user", user);
        args.putString("tag", tag);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * If extras are not enabled, show the token icons.
     *
     * @param view Layout instance.
     */

    private void showTokens(View view) {
        // Views are only ever made visible here, never hidden. When extras are enabled, the three
        // token images keep whatever visibility the inflated layout gave them.
        if (!AppState.hasExtras()) {
            view.findViewById(R.id.imgNewLikesToken).setVisibility(View.VISIBLE);

            view.findViewById(R.id.imgTotalLikesToken).setVisibility(View.VISIBLE);

            view.findViewById(R.id.imgLatestPostsToken).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself. Passing true here would add it twice.
        View view = inflater.inflate(R.layout.fragment_dashboard_stats, container, false);
        // Must run before the builders. The thumbnail builders divide by spacing * 3 +
        // thumbnailSize, and with both still 0 that division would throw, and the builder's catch
        // would silently leave the row empty.
        initHelpers();
        // Runs before setClickListeners and before every bind or build call, since all of them
        // dereference the fields set here. showTokens searches the inflated view directly and does
        // not need these fields.
        bindViews(view);
        showTokens(view);
        setClickListeners();

        //Show syncing indicator only for certain tab indexes
        syncing = (AppState.getTabIndex() == 2
                || AppState.getTabIndex() == 4
                || AppState.getTabIndex() == 22
                || AppState.getTabIndex() == 10);

        // Restores the user only when setUser has not already supplied one. The tag is read in the
        // same step, so a fragment given its user through setUser keeps whatever tag it had.
        if (user == null && getArguments() != null) {
            user = getArguments().getParcelable("user");
            tag = getArguments().getString("tag");
        }

        // With no user, nothing is bound, and every view keeps what the layout inflated with. The
        // syncing indicator is still applied below in either case.
        if (user != null) {
            // The same nine calls, in the same order, make up refreshStats. A section that throws
            // inside its own try does not stop the sections after it. The two bind methods have no
            // try, so an exception there would stop everything that follows.
            bindFollowersStats();
            bindFollowingStats();
            buildFollowersChart();
            buildUnfollowersList();
            buildNotFollowingList();
            buildLikesChart();
            buildHoursChart();
            buildNetFollowersChart();
            buildLatestPosts();
        }

        // Applies the tab-based flag computed above. isAdded is already true during onCreateView,
        // so the indicator's visibility is set here.
        setSyncing(syncing);

        return view;
    }

    /**
     * Bind followers stats to the layout.
     */
    private void bindFollowersStats() {
        // When the insights are null, the tiles keep whatever they last showed.
        // getTrendArrowResource receives the raw day-7 or day-30 value and returns the drawable id
        // for the right-hand slot; the zeros leave the other three slots empty.
        if (user.getDashboardStats() != null) {
            // String.valueOf turns the count into plain digits. Any formatting of the week and
            // month figures comes from the insights' own format methods.
            followersText.setText(String.valueOf(user.getDashboardStats().getFollowersCount()));

            followersWeekPercentage.setText(user.getDashboardStats()
                    .formatFollowersCountDay7());
            followersWeekPercentage.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    user.getDashboardStats()
                            .getTrendArrowResource(user.getDashboardStats()
                                    .getFollowersCountDay7()),
                    0
            );

            followersMonthPercentage.setText(user.getDashboardStats()
                    .formatFollowersCountDay30());
            followersMonthPercentage.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    user.getDashboardStats()
                            .getTrendArrowResource(user.getDashboardStats()
                                    .getFollowersCountDay30()),
                    0
            );
        }
    }

    /**
     * Bind following stats to the layout.
     */
    private void bindFollowingStats() {
        // Mirrors bindFollowersStats with the following-count getters. There is no try block, so
        // an exception from the insights propagates to the caller, onCreateView or refreshStats.
        if (user.getDashboardStats() != null) {
            followingText.setText(String.valueOf(user.getDashboardStats().getFollowingCount()));

            followingWeekPercentage.setText(user.getDashboardStats()
                    .formatFollowingCountDay7());
            followingWeekPercentage.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    user.getDashboardStats()
                            .getTrendArrowResource(user.getDashboardStats()
                                    .getFollowingCountDay7()),
                    0
            );

            followingMonthPercentage.setText(user.getDashboardStats()
                    .formatFollowingCountDay30());
            followingMonthPercentage.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    user.getDashboardStats()
                            .getTrendArrowResource(user.getDashboardStats()
                                    .getFollowingCountDay30()),
                    0
            );
        }
    }

    private void initHelpers() {
        // Helpers are tied to the activity rather than to the fragment view, and new instances
        // replace the old ones each time the view is recreated.
        imageCache = new DatabaseHelper(getActivity());
        imageLoader = new ImageLoader(getActivity());
        // Example: if dpToPx returns 105 for 35 and 15 for 5, each user thumbnail is 105 px with
        // 15 px margins, taking 135 px of row width per thumbnail.
        thumbnailSize = Utils.dpToPx(getActivity(), 35);
        spacing = Utils.dpToPx(getActivity(), 5);
    }

    /**
     * Every id here must exist in fragment_dashboard_stats. A missing id yields null, which later
     * fails either in setClickListeners or inside a builder's try, where the failure is swallowed.
     */
    private void bindViews(View view) {
        // The ScrollView whose offset onPause saves and whose message queue onResume posts to.
        scroll = view.findViewById(R.id.scroll);
        //Followers
        followersCountLayout = view.findViewById(R.id.layFollowersCount);
        followersText = view.findViewById(R.id.txtFollowers);
        followersWeekPercentage = view.findViewById(R.id.txtFollowersVsWeekPercentage);
        followersMonthPercentage = view.findViewById(R.id.txtFollowersVsMonthPercentage);

        //Following
        followingCountLayout = view.findViewById(R.id.layFollowingCount);
        followingText = view.findViewById(R.id.txtFollowing);
        followingWeekPercentage = view.findViewById(R.id.txtFollowingVsWeekPercentage);
        followingMonthPercentage = view.findViewById(R.id.txtFollowingVsMonthPercentage);

        //Followers chart
        followersChartLayout = view.findViewById(R.id.layFollowersChart);
        newFollowersWeekPercentage = view.findViewById(R.id.txtNewFollowerVsWeekPercentage);
        newFollowersMonthPercentage = view.findViewById(R.id.txtNewFollowersVsMonth);
        newFollowersText = view.findViewById(R.id.txtNewFollowers);
        followersChartHolder = view.findViewById(R.id.layFollowersChartHolder);
        newFollowersSettingsButton = view.findViewById(R.id.btnNewFollowersChartSettings);
        newFollowersInfoButton = view.findViewById(R.id.btnNewFollowersChartInfo);

        //Un-followers chart
        unfollowersChart = view.findViewById(R.id.layUnfollowersChart);
        newUnfollowersWeek = view.findViewById(R.id.txtNewUnfollowersVsWeek);
        newUnfollowersMonth = view.findViewById(R.id.txtNewUnfollowersVsMonth);
        newUnfollowersText = view.findViewById(R.id.txtNewUnfollowers);
        unfollowersHolder = view.findViewById(R.id.layUnfollowersHolder);
        newUnfollowersInfoButton = view.findViewById(R.id.btnNewUnfollowersInfo);

        //Not-following chart
        notFollowingChart = view.findViewById(R.id.layAreNotFollowingChart);
        notFollowingWeek = view.findViewById(R.id.txtNotFollowingBackVsWeek);
        notFollowingMonth = view.findViewById(R.id.txtNotFollowingBackVsMonth);
        notFollowingText = view.findViewById(R.id.txtNotFollowingBack);
        notFollowingHolder = view.findViewById(R.id.layAreNotFollowingHolder);
        notFollowingInfoButton = view.findViewById(R.id.btnNotFollowingBackInfo);

        //Likes chart
        likesChart = view.findViewById(R.id.layLikesChart);
        newLikesWeek = view.findViewById(R.id.txtNewLikesVsWeek);
        newLikesMonth = view.findViewById(R.id.txtNewLikesVsMonth);
        newLikesText = view.findViewById(R.id.txtNewLikes);
        likesChartHolder = view.findViewById(R.id.layLikesChartHolder);
        newLikesSettingsButton = view.findViewById(R.id.btnNewLikesChartSettings);
        newLikesInfoButton = view.findViewById(R.id.btnNewLikesChartInfo);

        //Hours chart
        hoursChart = view.findViewById(R.id.layHoursChart);
        mostLikesText = view.findViewById(R.id.txtMostLikes);
        averageLikesText = view.findViewById(R.id.txtAverageLikes);
        likesTotalText = view.findViewById(R.id.txtLikesTotal);
        hoursChartHolder = view.findViewById(R.id.layHoursChartHolder);
        hoursChartInfoButton = view.findViewById(R.id.btnHoursChartInfo);

        // Net followers chart
        netFollowersChart = view.findViewById(R.id.layNetFollowersChart);
        netFollowersWeek = view.findViewById(R.id.txtNetFollowersVsWeek);
        netFollowersMonth = view.findViewById(R.id.txtNetFollowersVsMonth);
        netFollowersText = view.findViewById(R.id.txtNetFollowers);
        netFollowersChartHolder = view.findViewById(R.id.layNetFollowersChartHolder);
        netFollowersSettingsButton = view.findViewById(R.id.btnNetFollowersChartSettings);

        // Bound together with the latest-posts views; setClickListeners wires latestPostsLayout,
        // not this button.
        latestPostInfoButton = view.findViewById(R.id.btnLatestPostInfo);
        //Latest posts
        latestPostsHolder = view.findViewById(R.id.layLatestPostsHolder);
        latestPostsLayout = view.findViewById(R.id.layLatestePosts);
        // The only view setSyncing changes.
        syncingLayout = view.findViewById(R.id.laySyncing);
    }

    /**
     * Click listeners for buttons etc.
     */
    private void setClickListeners() {
        //Click listener for followers label
        followersCountLayout.setOnClickListener(new StatsOperation2ClickListener(this));

        //Click listener for following label
        followingCountLayout.setOnClickListener(new StatsCountClickListener3(this));

        // Every listener is constructed with this fragment, so it can call back into it, for
        // example into the package-visible build methods.
        followersChartLayout.setOnClickListener(new StatsCountClickListener41(this));

        //Click listener for un-followers label
        unfollowersChart.setOnClickListener(new StatsCountClickListener51(this));

        //Click listener for not-following label
        notFollowingChart.setOnClickListener(new DispatchOp61Click(this));


        //Click listener for likes label
        likesChart.setOnClickListener(new DispatchOp113Click(this));

        // The hours chart is always drawn as a line chart, yet its tile still gets a tap listener
        // of its own.
        hoursChart.setOnClickListener(new DispatchOp121Click(this));

        // The tap target is the latest posts layout; the thumbnails themselves go into
        // latestPostsHolder.
        latestPostsLayout.setOnClickListener(new DispatchOp192Click(this));

        //New followers chart settings button
        newFollowersSettingsButton.setOnClickListener(new DialogOpenClick(this));

        //New likes chart settings button
        newLikesSettingsButton.setOnClickListener(new ConfirmDialogClickListener(this));

        //Net followers chart settings button
        netFollowersSettingsButton.setOnClickListener(new DeleteDialogClickListener(this));
    }

    /**
     * Build chart of new followers vs un-followers.
     */
    final void buildFollowersChart() {
        // Package-private and final, unlike the list builders, so other classes in this package
        // can call it to redraw, for example after the chart style changes. The stats local is
        // only used for the null check; every later read goes through user.getDashboardStats()
        // again.
        AccountInsights stats = user.getDashboardStats();

        // Any exception inside ends this method silently. Text already set keeps its new value.
        // The holder may be left empty or holding a chart whose data or axes were only partly
        // applied.
        try {
            if (stats != null) {
                newFollowersText.setText(String.valueOf(user.getDashboardStats().getNewFollowersCount()));

                newFollowersWeekPercentage.setText(user.getDashboardStats()
                        .formatNewFollowersCountDay7());
                newFollowersWeekPercentage.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        user.getDashboardStats()
                                .getTrendArrowResource(user.getDashboardStats()
                                        .getNewFollowersCountDay7()),
                        0
                );

                newFollowersMonthPercentage.setText(user.getDashboardStats()
                        .formatNewFollowersCountDay30());
                newFollowersMonthPercentage.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        user.getDashboardStats()
                                .getTrendArrowResource(user.getDashboardStats()
                                        .getNewFollowersCountDay30()),
                        0
                );

                // Cleared before the style check, so a chart from an earlier build never survives.
                // When the chart list is null or too short, the holder stays empty.
                followersChartHolder.removeAllViews();

                // The style flag comes from AppState's current user, not from this.user. Two
                // fragments showing different users therefore share one chart style.
                if (AppState.getCurrentUser().isDashboardNewFollowersChartLine()) {
                    // A line needs at least two points, so line mode requires more than one entry.
                    // Column mode below draws a single entry, so one data point gives an empty
                    // holder here but one column there.
                    if (user.getDashboardStats().getNewFollowersChart() != null && user.getDashboardStats().getNewFollowersChart().size() > 1) {
                        LineChartView lineChartView = new LineChartView(getContext());
                        followersChartHolder.addView(lineChartView);

                        //Build x-axis labels
                        List<AxisValue> xAxisValues = new ArrayList<>();
                        // Only the first label carries the fuller getDayMonth text, and the rest
                        // carry getDayOfMonth. Example: with seven daily entries, label 0 shows
                        // the day and month, and labels 1 to 6 show only their day numbers.
                        for (int i = 0; i < user.getDashboardStats().getNewFollowersChart().size(); i++) {
                            if (i == 0) {
                                AxisValue value = new AxisValue(i).setLabel(user.getDashboardStats().getNewFollowersChart().get(i).getDayMonth());
                                xAxisValues.add(value);
                            } else {
                                AxisValue value = new AxisValue(i).setLabel(user.getDashboardStats().getNewFollowersChart().get(i).getDayOfMonth());
                                xAxisValues.add(value);
                            }
                        }

                        List<Line> lines = new ArrayList<>();
                        List<AxisValue> yValues = new ArrayList<>();

                        //New followers line
                        List<PointValue> newFollowersValues = new ArrayList<>();
                        for (int i = 0; i < user.getDashboardStats().getNewFollowersChart().size(); i++) {
                            // x is the entry index, which is also the x of the matching axis
                            // label, so points and labels line up. The label is the number, a
                            // space and the localized new-followers string.
                            PointValue value = new PointValue(i, user.getDashboardStats().getNewFollowersChart().get(i).getSubValue1())
                                    .setLabel(user.getDashboardStats().getNewFollowersChart().get(i).getSubValue1() + " " + getString(R.string.new_followers_chart_label));
                            newFollowersValues.add(value);
                        }

                        Line newFollowersLine = new Line(newFollowersValues);
                        newFollowersLine.setColor(getResources().getColor(R.color.chart_new_followers));
                        newFollowersLine.setHasPoints(true);
                        newFollowersLine.setHasLabels(false);
                        // Labels stay hidden until the user selects a point, and then only that
                        // point's label is drawn.
                        newFollowersLine.setHasLabelsOnlyForSelected(true);

                        lines.add(newFollowersLine);

                        //New un-followers line
                        List<PointValue> newUnfollowersValues = new ArrayList<>();
                        for (int i = 0; i < user.getDashboardStats().getNewFollowersChart().size(); i++) {
                            // The second series reads getSubValue2 at the same indices as the
                            // first. Both lines therefore share every x position and every axis
                            // label.
                            PointValue value = new PointValue(i, user.getDashboardStats().getNewFollowersChart().get(i).getSubValue2())
                                    .setLabel(user.getDashboardStats().getNewFollowersChart().get(i).getSubValue2() + " " + getString(R.string.new_unfollowers_chart_label));
                            newUnfollowersValues.add(value);
                        }

                        Line newUnfollowersLine = new Line(newUnfollowersValues);
                        // The two series are told apart only by the chart_new_followers and
                        // chart_new_unfollowers colours.
                        newUnfollowersLine.setColor(getResources().getColor(R.color.chart_new_unfollowers));
                        newUnfollowersLine.setHasPoints(true);
                        newUnfollowersLine.setHasLabels(false);
                        newUnfollowersLine.setHasLabelsOnlyForSelected(true);

                        lines.add(newUnfollowersLine);

                        if (lines != null && lines.size() > 0) {
                            // Both lines go into a single LineChartData, so they share one pair of
                            // axes and one viewport.
                            LineChartData lineData = new LineChartData(lines);

                            //Finally set data
                            lineChartView.setLineChartData(lineData);
                            // With zoom and scroll off, the whole series stays in view, and a
                            // touch serves only to select a value for the listener set below.
                            lineChartView.setZoomEnabled(false);
                            lineChartView.setScrollEnabled(false);

                            //Set x-axis values
                            Axis xAxis = new Axis();
                            xAxis.setValues(xAxisValues);
                            // The axis is attached to lineData after setLineChartData has already
                            // received that object.
                            lineData.setAxisXBottom(xAxis);

                            //Set y-axis values
                            Axis yAxis = new Axis();
                            yAxis.setTextSize(7);
                            yAxis.setAutoGenerated(true);
                            lineData.setAxisYLeft(yAxis);

                            // Switched off only after setLineChartData, which ran while
                            // calculation was still on. The viewport worked out from this data is
                            // the one that stays.
                            lineChartView.setViewportCalculationEnabled(false);

                            // Selection handling lives in LineChartSelectListener, which gets this
                            // fragment; the likes, net-followers and hours charts each use a
                            // differently numbered listener.
                            lineChartView.setOnValueTouchListener(new LineChartSelectListener(this));
                        } else {
                            lineChartView.setLineChartData(null);
                        }
                    }
                } else {
                    // Column chart
                    if (user.getDashboardStats().getNewFollowersChart() != null && user.getDashboardStats().getNewFollowersChart().size() > 0) {
                        // The column form accepts a single entry and draws one column per entry,
                        // with new followers and new unfollowers side by side in each column.
                        ColumnChartView chartView = new ColumnChartView(getContext());
                        followersChartHolder.addView(chartView);

                        //Build data columns
                        List<Column> columns = new ArrayList<>();
                        for (int i = 0; i < user.getDashboardStats().getNewFollowersChart().size(); i++) {
                            List<SubcolumnValue> values = new ArrayList<>();
                            // Subcolumn one holds getSubValue1 in the new-followers colour;
                            // subcolumn two holds getSubValue2 in the new-unfollowers colour. The
                            // labels use the same text as the line branch.
                            values.add(
                                    new SubcolumnValue(user.getDashboardStats().getNewFollowersChart().get(i).getSubValue1(), getResources().getColor(R.color.chart_new_followers))
                                            .setLabel(user.getDashboardStats().getNewFollowersChart().get(i).getSubValue1() + " " + getString(R.string.new_followers_chart_label)));
                            values.add(
                                    new SubcolumnValue(user.getDashboardStats().getNewFollowersChart().get(i).getSubValue2(), getResources().getColor(R.color.chart_new_unfollowers))
                                            .setLabel(user.getDashboardStats().getNewFollowersChart().get(i).getSubValue2() + " " + getString(R.string.new_unfollowers_chart_label)));

                            Column column = new Column(values);

                            // With fewer than three columns, every label is drawn permanently.
                            // From three columns on, only the selected column's labels are drawn.
                            // Example: two days show four labels at once, while seven days show
                            // none until a tap.
                            if (user.getDashboardStats().getNewFollowersChart().size() < 3) {
                                column.setHasLabels(true);
                                column.setHasLabelsOnlyForSelected(false);
                            } else {
                                column.setHasLabels(false);
                                column.setHasLabelsOnlyForSelected(true);
                            }

                            columns.add(column);
                        }

                        ColumnChartData data = new ColumnChartData(columns);

                        //Set x-axis values
                        Axis xAxis = new Axis();
                        List<AxisValue> xAxisValues = new ArrayList<>();
                        // The labels are built exactly as in the line branch: day and month for
                        // index 0, day of month after that.
                        for (int i = 0; i < user.getDashboardStats().getNewFollowersChart().size(); i++) {
                            if (i == 0)
                                xAxisValues.add(new AxisValue(i).setLabel(user.getDashboardStats().getNewFollowersChart().get(i).getDayMonth()));
                            else
                                xAxisValues.add(new AxisValue(i).setLabel(user.getDashboardStats().getNewFollowersChart().get(i).getDayOfMonth()));

                        }
                        xAxis.setValues(xAxisValues);
                        data.setAxisXBottom(xAxis);

                        Axis yAxis = new Axis();
                        yAxis.setTextSize(7);
                        yAxis.setAutoGenerated(true);
                        data.setAxisYLeft(yAxis);

                        chartView.setColumnChartData(data);

                        // Only zoom is switched off for columns; scrolling and viewport
                        // calculation keep the library defaults.
                        chartView.setZoomEnabled(false);
                        chartView.setOnValueTouchListener(new ColumnChartSelectListener(this));
                    }
                }
            }
        } catch (Exception e) {
            //Ignore chart building errors
        }
    }

        /**
     * Build likes chart on dashboard stats.
     */
    final void buildLikesChart() {
        // Same structure as buildFollowersChart, but with three series per day: getValue as likes,
        // getSubValue1 as comments and getSubValue2 as you liked. The series labels use fixed
        // English words instead of string resources.
        AccountInsights stats = user.getDashboardStats();

        try {
            if (stats != null) {
                // The tile shows getLikesCount, and the week and month figures come from the
                // insights' likes format methods, each with its trend arrow.
                newLikesText.setText(String.valueOf(user.getDashboardStats().getLikesCount()));
                newLikesWeek.setText(user.getDashboardStats().formatLikesCountDay7());
                newLikesWeek.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        user.getDashboardStats().getTrendArrowResource(user.getDashboardStats().getLikesCountDay7()),
                        0
                );
                newLikesMonth.setText(user.getDashboardStats().formatLikesCountDay30());
                newLikesMonth.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        user.getDashboardStats().getTrendArrowResource(user.getDashboardStats().getLikesCountDay30()),
                        0
                );

                likesChartHolder.removeAllViews();

                // Uses the likes-comments style flag on AppState's current user, separate from the
                // followers and net-followers flags.
                if (AppState.getCurrentUser().isDashboardLikesCommentsChartLine()) {
                    // As with the followers chart, line mode needs at least two entries, while
                    // column mode accepts one.
                    if (user.getDashboardStats().getLikesCommentsChart() != null && user.getDashboardStats().getLikesCommentsChart().size() > 1) {
                        LineChartView lineChartView = new LineChartView(getContext());
                        likesChartHolder.addView(lineChartView);

                        //Build x-axis labels
                        List<AxisValue> xValues = new ArrayList<>();
                        for (int i = 0; i < user.getDashboardStats().getLikesCommentsChart().size(); i++) {
                            if (i == 0) {
                                AxisValue value = new AxisValue(i).setLabel(user.getDashboardStats().getLikesCommentsChart().get(i).getDayMonth());
                                xValues.add(value);
                            } else {
                                AxisValue value = new AxisValue(i).setLabel(user.getDashboardStats().getLikesCommentsChart().get(i).getDayOfMonth());
                                xValues.add(value);
                            }
                        }

                        List<Line> lines = new ArrayList<>();
                        List<AxisValue> yValues = new ArrayList<>();

                        //Likes line
                        List<PointValue> likesValues = new ArrayList<>();
                        for (int i = 0; i < user.getDashboardStats().getLikesCommentsChart().size(); i++) {
                            // The label text differs between the two modes. Line labels put two
                            // spaces before the word, as in "40  Likes", while the column labels
                            // below use one space.
                            PointValue value = new PointValue(i, user.getDashboardStats().getLikesCommentsChart().get(i).getValue())
                                    .setLabel(user.getDashboardStats().getLikesCommentsChart().get(i).getValue() + "  Likes");
                            likesValues.add(value);
                        }

                        Line likesLine = new Line(likesValues);
                        likesLine.setColor(getResources().getColor(R.color.chart_likes));
                        likesLine.setHasPoints(true);
                        likesLine.setHasLabels(false);
                        likesLine.setHasLabelsOnlyForSelected(true);

                        lines.add(likesLine);

                        //Comments line
                        List<PointValue> commentsValues = new ArrayList<>();
                        for (int i = 0; i < user.getDashboardStats().getLikesCommentsChart().size(); i++) {
                            PointValue value = new PointValue(i, user.getDashboardStats().getLikesCommentsChart().get(i).getSubValue1())
                                    .setLabel(user.getDashboardStats().getLikesCommentsChart().get(i).getSubValue1() + "  Comments");
                            commentsValues.add(value);
                        }

                        Line commentsLine = new Line(commentsValues);
                        commentsLine.setColor(getResources().getColor(R.color.chart_comments));
                        commentsLine.setHasPoints(true);
                        commentsLine.setHasLabels(false);
                        commentsLine.setHasLabelsOnlyForSelected(true);

                        lines.add(commentsLine);

                        //You liked line
                        List<PointValue> youLikedValues = new ArrayList<>();
                        for (int i = 0; i < user.getDashboardStats().getLikesCommentsChart().size(); i++) {
                            // The third series reads getSubValue2 and is drawn in chart_you_liked.
                            PointValue value = new PointValue(i, user.getDashboardStats().getLikesCommentsChart().get(i).getSubValue2())
                                    .setLabel(user.getDashboardStats().getLikesCommentsChart().get(i).getSubValue2() + "  You Liked");
                            youLikedValues.add(value);
                        }

                        Line youLikedLine = new Line(youLikedValues);
                        youLikedLine.setColor(getResources().getColor(R.color.chart_you_liked));
                        youLikedLine.setHasPoints(true);
                        youLikedLine.setHasLabels(false);
                        youLikedLine.setHasLabelsOnlyForSelected(true);

                        lines.add(youLikedLine);


                        if (lines != null && lines.size() > 0) {
                            // All three lines sit in one LineChartData, with the same axis setup
                            // as the followers chart.
                            LineChartData lineData = new LineChartData(lines);

                            //Finally set data
                            lineChartView.setLineChartData(lineData);
                            lineChartView.setZoomEnabled(false);
                            lineChartView.setScrollEnabled(false);

                            //Set x-axis values
                            Axis xAxis = new Axis();
                            xAxis.setValues(xValues);
                            lineData.setAxisXBottom(xAxis);

                            //Set y-axis values
                            Axis yAxis = new Axis();
                            yAxis.setTextSize(7);
                            yAxis.setAutoGenerated(true);
                            lineData.setAxisYLeft(yAxis);

                            // As in the other line charts, the viewport is frozen only after the
                            // data has been applied.
                            lineChartView.setViewportCalculationEnabled(false);

                            lineChartView.setOnValueTouchListener(new LineChartSelectListener2(this));
                        } else {
                            lineChartView.setLineChartData(null);
                        }
                    }
                } else {
                    // Column chart
                    if (user.getDashboardStats().getLikesCommentsChart() != null && user.getDashboardStats().getLikesCommentsChart().size() > 0) {
                        // In column mode each entry becomes one column with three subcolumns, in
                        // the order likes, comments, you liked.
                        ColumnChartView chartView = new ColumnChartView(getContext());
                        likesChartHolder.addView(chartView);

                        //Build data columns
                        List<Column> columns = new ArrayList<>();
                        for (int i = 0; i < user.getDashboardStats().getLikesCommentsChart().size(); i++) {
                            List<SubcolumnValue> values = new ArrayList<>();
                            values.add(
                                    new SubcolumnValue(
                                            user.getDashboardStats().getLikesCommentsChart().get(i).getValue(),
                                            getResources().getColor(R.color.chart_likes)
                                    ).setLabel(
                                            user.getDashboardStats().getLikesCommentsChart().get(i).getValue() + " Likes"
                                    )
                            );

                            values.add(
                                    new SubcolumnValue(
                                            user.getDashboardStats().getLikesCommentsChart().get(i).getSubValue1(),
                                            getResources().getColor(R.color.chart_comments)
                                    ).setLabel(
                                            user.getDashboardStats().getLikesCommentsChart().get(i).getSubValue1() + " Comments"
                                    )
                            );

                            values.add(
                                    new SubcolumnValue(
                                            user.getDashboardStats().getLikesCommentsChart().get(i).getSubValue2(),
                                            getResources().getColor(R.color.chart_you_liked)
                                    ).setLabel(
                                            user.getDashboardStats().getLikesCommentsChart().get(i).getSubValue2() + " You Liked"
                                    )
                            );

                            Column column = new Column(values);
                            // Uses the same three-column threshold for permanent labels as the
                            // other column charts.
                            if (user.getDashboardStats().getLikesCommentsChart().size() < 3) {
                                column.setHasLabels(true);
                                column.setHasLabelsOnlyForSelected(false);
                            } else {
                                column.setHasLabels(false);
                                column.setHasLabelsOnlyForSelected(true);
                            }

                            columns.add(column);
                        }

                        // The x labels are built after the columns, one per index, with day and
                        // month shown only at index 0.
                        ColumnChartData data = new ColumnChartData(columns);

                        //Set x-axis values
                        Axis xAxis = new Axis();
                        List<AxisValue> xValues = new ArrayList<>();
                        for (int i = 0; i < user.getDashboardStats().getLikesCommentsChart().size(); i++) {
                            if (i == 0)
                                xValues.add(new AxisValue(i).setLabel(user.getDashboardStats().getLikesCommentsChart().get(i).getDayMonth()));
                            else
                                xValues.add(new AxisValue(i).setLabel(user.getDashboardStats().getLikesCommentsChart().get(i).getDayOfMonth()));
                        }
                        xAxis.setValues(xValues);
                        data.setAxisXBottom(xAxis);

                        Axis yAxis = new Axis();
                        yAxis.setTextSize(7);
                        yAxis.setAutoGenerated(true);
                        data.setAxisYLeft(yAxis);

                        chartView.setColumnChartData(data);

                        chartView.setZoomEnabled(false);
                        // ColumnChartSelectListener2 handles taps on likes columns.
                        chartView.setOnValueTouchListener(new ColumnChartSelectListener2(this));
                    }
                }
            }
        } catch (Exception e) {
            //Ignore chart building errors
        }
    }

    /**
     * Build net followers chart.
     */
    final void buildNetFollowersChart() {
        // A single series from getNetFollowersChart, read through getValue. The style follows the
        // net-followers flag on AppState's current user, and the count tile and trend arrows are
        // bound before any chart work.
        AccountInsights stats = user.getDashboardStats();

        try {
            if (stats != null) {
                netFollowersText.setText(String.valueOf(user.getDashboardStats().getNetFollowersCount()));

                netFollowersWeek.setText(user.getDashboardStats()
                        .formatNetFollowersCountDay7());
                netFollowersWeek.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        user.getDashboardStats()
                                .getTrendArrowResource(user.getDashboardStats()
                                        .getNetFollowersCountDay7()),
                        0
                );

                netFollowersMonth.setText(user.getDashboardStats()
                        .formatNetFollowersCountDay30());
                netFollowersMonth.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        user.getDashboardStats()
                                .getTrendArrowResource(user.getDashboardStats()
                                        .getNetFollowersCountDay30()),
                        0
                );

                netFollowersChartHolder.removeAllViews();

                if (AppState.getCurrentUser().isDashboardNetFollowersChartLine()) {
                    // Line mode again needs more than one entry, since a single point draws no
                    // line.
                    if (user.getDashboardStats().getNetFollowersChart() != null && user.getDashboardStats().getNetFollowersChart().size() > 1) {
                        LineChartView lineChartView = new LineChartView(getContext());
                        netFollowersChartHolder.addView(lineChartView);

                        //Build x-axis labels
                        List<AxisValue> xValues = new ArrayList<>();
                        for (int i = 0; i < user.getDashboardStats().getNetFollowersChart().size(); i++) {
                            if (i == 0) {
                                AxisValue value = new AxisValue(i).setLabel(user.getDashboardStats().getNetFollowersChart().get(i).getDayMonth());
                                xValues.add(value);
                            } else {
                                AxisValue value = new AxisValue(i).setLabel(user.getDashboardStats().getNetFollowersChart().get(i).getDayOfMonth());
                                xValues.add(value);
                            }
                        }

                        List<Line> lines = new ArrayList<>();
                        List<AxisValue> yValues = new ArrayList<>();

                        //Net followers line
                        List<PointValue> netFollowersValues = new ArrayList<>();
                        for (int i = 0; i < user.getDashboardStats().getNetFollowersChart().size(); i++) {
                            PointValue value = new PointValue(i, user.getDashboardStats().getNetFollowersChart().get(i).getValue())
                                    .setLabel(user.getDashboardStats().getNetFollowersChart().get(i).getValue() + " " + getString(R.string.net_followers));
                            netFollowersValues.add(value);
                        }

                        // The local is named newFollowersLine here, but it holds the net-followers
                        // series and uses the chart_net_followers colour.
                        Line newFollowersLine = new Line(netFollowersValues);
                        newFollowersLine.setColor(getResources().getColor(R.color.chart_net_followers));
                        newFollowersLine.setHasPoints(true);
                        newFollowersLine.setHasLabels(false);
                        newFollowersLine.setHasLabelsOnlyForSelected(true);

                        lines.add(newFollowersLine);

                        if (lines != null && lines.size() > 0) {
                            LineChartData lineData = new LineChartData(lines);

                            //Finally set data
                            lineChartView.setLineChartData(lineData);
                            lineChartView.setZoomEnabled(false);
                            lineChartView.setScrollEnabled(false);

                            //Set x-axis values
                            Axis xAxis = new Axis();
                            xAxis.setValues(xValues);
                            lineData.setAxisXBottom(xAxis);

                            //Set y-axis values
                            Axis yAxis = new Axis();
                            yAxis.setTextSize(7);
                            yAxis.setAutoGenerated(true);
                            lineData.setAxisYLeft(yAxis);

                            lineChartView.setViewportCalculationEnabled(false);

                            lineChartView.setOnValueTouchListener(new LineChartSelectListener3(this));
                        } else {
                            lineChartView.setLineChartData(null);
                        }
                    }
                } else {
                    // Column chart
                    if (user.getDashboardStats().getNetFollowersChart() != null && user.getDashboardStats().getNetFollowersChart().size() > 0) {
                        // Each column holds only one subcolumn. Its colour is resolved through
                        // ContextCompat, while the line branch calls getResources().getColor.
                        ColumnChartView chartView = new ColumnChartView(getContext());
                        netFollowersChartHolder.addView(chartView);

                        //Build data columns
                        List<Column> columns = new ArrayList<>();
                        for (int i = 0; i < user.getDashboardStats().getNetFollowersChart().size(); i++) {
                            List<SubcolumnValue> values = new ArrayList<>();
                            values.add(
                                    new SubcolumnValue(user.getDashboardStats().getNetFollowersChart().get(i).getValue(), ContextCompat.getColor(getContext(), R.color.chart_net_followers))
                                            .setLabel(user.getDashboardStats().getNetFollowersChart().get(i).getValue() + " " + getString(R.string.net_followers)));

                            Column column = new Column(values);
                            // Example: with two entries, both values show labels permanently; with
                            // three or more, a label appears only on the selected column.
                            if (user.getDashboardStats().getNetFollowersChart().size() < 3) {
                                column.setHasLabels(true);
                                column.setHasLabelsOnlyForSelected(false);
                            } else {
                                column.setHasLabels(false);
                                column.setHasLabelsOnlyForSelected(true);
                            }

                            columns.add(column);
                        }

                        ColumnChartData data = new ColumnChartData(columns);

                        //Set x-axis values
                        Axis xAxis = new Axis();
                        List<AxisValue> xValues = new ArrayList<>();
                        for (int i = 0; i < user.getDashboardStats().getNetFollowersChart().size(); i++) {
                            if (i == 0)
                                xValues.add(new AxisValue(i).setLabel(user.getDashboardStats().getNetFollowersChart().get(i).getDayMonth()));
                            else
                                xValues.add(new AxisValue(i).setLabel(user.getDashboardStats().getNetFollowersChart().get(i).getDayOfMonth()));

                        }
                        xAxis.setValues(xValues);
                        data.setAxisXBottom(xAxis);

                        Axis yAxis = new Axis();
                        yAxis.setTextSize(7);
                        yAxis.setAutoGenerated(true);
                        data.setAxisYLeft(yAxis);

                        chartView.setColumnChartData(data);

                        chartView.setZoomEnabled(false);
                        // ColumnChartSelectListener3 receives taps on net-follower columns.
                        chartView.setOnValueTouchListener(new ColumnChartSelectListener3(this));
                    }
                }
            }
        } catch (Exception e) {
            //Ignore chart building errors
        }
    }

    /**
     * Build hours chart on dashboard stats.
     */
    private void buildHoursChart() {
        // Private and always a filled line chart, with no style flag, so it is rebuilt only
        // through onCreateView or refreshStats. The three totals come from the insights as plain
        // String.valueOf text.
        AccountInsights stats = user.getDashboardStats();

        try {
            if (stats != null) {
                likesTotalText.setText(String.valueOf(user.getDashboardStats().getTotalLikesCount()));
                averageLikesText.setText(String.valueOf(user.getDashboardStats().getAverageLikesPerPost()));
                mostLikesText.setText(String.valueOf(user.getDashboardStats().getMostLikesPerPost()));

                hoursChartHolder.removeAllViews();

                // Needs at least two entries. With zero or one, the totals still show, but the
                // holder stays empty.
                if (user.getDashboardStats().getPostHoursChart() != null && user.getDashboardStats().getPostHoursChart().size() > 1) {
                    LineChartView lineChartView = new LineChartView(getContext());
                    hoursChartHolder.addView(lineChartView);

                    //Build x-axis labels
                    List<AxisValue> xValues = new ArrayList<>();
                    for (int i = 0; i < user.getDashboardStats().getPostHoursChart().size(); i++) {
                        // Every x label is String.valueOf of the entry's date, with no special
                        // first label as in the daily charts.
                        AxisValue value = new AxisValue(i).setLabel(String.valueOf(user.getDashboardStats().getPostHoursChart().get(i).getDate()));
                        xValues.add(value);
                    }

                    List<Line> lines = new ArrayList<>();
                    List<AxisValue> yValues = new ArrayList<>();

                    //Likes per hour line
                    List<PointValue> likeValues = new ArrayList<>();
                    for (int i = 0; i < user.getDashboardStats().getPostHoursChart().size(); i++) {
                        // The y value is the long from getSubValueLong1, passed where PointValue
                        // takes a float. The label reads as the value, the localized likes_total
                        // text, "at" and the entry's date.
                        PointValue value = new PointValue(i, user.getDashboardStats().getPostHoursChart().get(i).getSubValueLong1())
                                .setLabel(user.getDashboardStats().getPostHoursChart().get(i).getSubValueLong1() + " " + getString(R.string.likes_total) + " at " + user.getDashboardStats().getPostHoursChart().get(i).getDate());
                        likeValues.add(value);
                    }

                    Line hoursLine = new Line(likeValues);
                    hoursLine.setColor(getResources().getColor(R.color.chart_post_date));
                    hoursLine.setHasPoints(true);
                    hoursLine.setHasLabels(false);
                    // The filled area under the line marks this chart out from the other line
                    // charts.
                    hoursLine.setFilled(true);
                    hoursLine.setHasLabelsOnlyForSelected(true);

                    lines.add(hoursLine);

                    if (lines != null && lines.size() > 0) {
                        LineChartData lineData = new LineChartData(lines);

                        //Finally set data
                        lineChartView.setLineChartData(lineData);
                        lineChartView.setZoomEnabled(false);
                        lineChartView.setScrollEnabled(false);

                        //Set x-axis values
                        Axis xAxis = new Axis();
                        xAxis.setValues(xValues);
                        lineData.setAxisXBottom(xAxis);

                        //Set y-axis values
                        Axis yAxis = new Axis();
                        yAxis.setTextSize(7);
                        // Caps the width reserved for y labels at five characters. This matters
                        // here because like totals can grow well beyond the daily counts in the
                        // other charts.
                        yAxis.setMaxLabelChars(5);
                        yAxis.setAutoGenerated(true);
                        lineData.setAxisYLeft(yAxis);

                        lineChartView.setViewportCalculationEnabled(false);

                        lineChartView.setOnValueTouchListener(new LineChartSelectListener4(this));
                    } else {
                        lineChartView.setLineChartData(null);
                    }
                }
            }
        } catch (Exception e) {
            //Ignore chart building errors
        }
    }

    /**
     * Build latest un-followers list.
     */
    private void buildUnfollowersList() {
        // The try sits inside the null check. When the insights are null, nothing is cleared, and
        // the row and counts keep their last content.
        if (user.getDashboardStats() != null) {
            try {
                newUnfollowersText.setText(String.valueOf(user.getDashboardStats().getNewUnFollowersCount()));

                newUnfollowersWeek.setText(user.getDashboardStats()
                        .formatNewUnFollowersCountDay7());
                newUnfollowersWeek.setCompoundDrawablesWithIntrinsicBounds(0,
                        0,
                        user.getDashboardStats()
                                .getTrendArrowResource(user.getDashboardStats().getNewUnFollowersCountDay7()),
                        0);

                newUnfollowersMonth.setText(user.getDashboardStats()
                        .formatNewUnFollowersCountDay30());
                newUnfollowersMonth.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        user.getDashboardStats()
                                .getTrendArrowResource(user.getDashboardStats().getNewUnFollowersCountDay30()),
                        0);

                unfollowersHolder.removeAllViews();

                // The width each thumbnail claims is thumbnailSize plus three spacings. Example:
                // if the screen width is 1080 and dpToPx gave 105 and 15, then 1080 / (45 + 105) =
                // 7 thumbnails, with integer division dropping any remainder.
                int thumbnailCountToShow = Utils.getScreenWidth(getContext()) / (spacing * 3 + thumbnailSize);

                if (user.getDashboardStats().getNewUnFollowersList() != null) {
                    // The minimum of what fits and what the list holds. Example: with room for 7
                    // but only 3 unfollowers, 3 thumbnails are drawn; an empty list draws none.
                    int finalThumbsCount = thumbnailCountToShow > user.getDashboardStats().getNewUnFollowersList().size() ? user.getDashboardStats().getNewUnFollowersList().size() : thumbnailCountToShow;

                    for (int i = 0; i < finalThumbsCount; i++) {
                        ImageView imageView = new ImageView(getActivity());
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                        // Each thumbnail gets a fixed square size and a margin of spacing on every
                        // side.
                        lp.setMargins(spacing, spacing, spacing, spacing);

                        imageView.setLayoutParams(lp);

                        // The view is added before the image is requested, so the row fills in
                        // order while the images arrive from imageLoader.
                        unfollowersHolder.addView(imageView);

                        // Each list element is passed straight to imageLoader.display together
                        // with thumbnailSize and true. buildLatestPosts passes false in that last
                        // position.
                        imageLoader.display(user.getDashboardStats().getNewUnFollowersList().get(i), imageView, thumbnailSize, true);
                    }
                }
            } catch (Exception e) {
                //Ignore list building errors
            }
        }
    }

    /**
     * Hide or show syncing indicator.
     *
     * @param syncing If true indicator will be shown.
     */
    public void setSyncing(boolean syncing) {
        // The view is touched only while the fragment is added. Calls made before attachment or
        // after removal change nothing, and the field syncing is not updated either way.
        if (isAdded()) {
            if (syncing)
                syncingLayout.setVisibility(View.VISIBLE);
            else
                syncingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Build latest not-following list.
     */
    private void buildNotFollowingList() {
        // Same structure and sizing as buildUnfollowersList, using the not-following-back count,
        // trend figures and list.
        if (user.getDashboardStats() != null) {
            try {
                notFollowingText.setText(String.valueOf(user.getDashboardStats().getNewNotFollowingBackCount()));

                notFollowingWeek.setText(user.getDashboardStats()
                        .formatNewNotFollowingBackCountDay7());
                notFollowingWeek.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        user.getDashboardStats()
                                .getTrendArrowResource(user.getDashboardStats()
                                        .getNewNotFollowingBackCountDay7()),
                        0
                );

                notFollowingMonth.setText(user.getDashboardStats()
                        .formatNewNotFollowingBackCountDay30());
                notFollowingMonth.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        user.getDashboardStats()
                                .getTrendArrowResource(user.getDashboardStats()
                                        .getNewNotFollowingBackCountDay30()),
                        0
                );

                notFollowingHolder.removeAllViews();

                // Uses the same row-width formula as the unfollowers row, so both rows show the
                // same number of thumbnails when their lists are long enough.
                int thumbnailCountToShow = Utils.getScreenWidth(getContext()) / (spacing * 3 + thumbnailSize);

                if (user.getDashboardStats().getNewNotFollowingBackList() != null) {
                    // An element count below the fit limit simply shortens the row; the holder was
                    // already cleared above.
                    int finalThumbsCount = thumbnailCountToShow > user.getDashboardStats().getNewNotFollowingBackList().size() ? user.getDashboardStats().getNewNotFollowingBackList().size() : thumbnailCountToShow;

                    for (int i = 0; i < finalThumbsCount; i++) {
                        ImageView imageView = new ImageView(getActivity());
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                        lp.setMargins(spacing, spacing, spacing, spacing);

                        imageView.setLayoutParams(lp);

                        notFollowingHolder.addView(imageView);

                        imageLoader.display(user.getDashboardStats().getNewNotFollowingBackList().get(i), imageView, thumbnailSize, true);
                    }
                }

            } catch (Exception e) {
                //Ignore list building errors
            }
        }
    }

    /**
     * Draws post thumbnails from the items of getNetFollowersList, each overlaid with its like and
     * comment counts. Its null handling matches the other list builders, and the try keeps a bad
     * item from stopping the screen.
     */
    private void buildLatestPosts() {
        if (user.getDashboardStats() != null) {
            try {
                latestPostsHolder.removeAllViews();

                // Example: with a screen width of 1080 and spacing 15, each cell is (1080 - 60) /
                // 4 = 255 px.
                int thumbSize = (Utils.getScreenWidth(getContext()) - spacing * 4) / 4;

                // With the width above, 1080 / 255 = 4 cells, since integer division drops the
                // remainder.
                int thumbsCountToShow = Utils.getScreenWidth(getContext()) / thumbSize;

                if (user.getDashboardStats().getNetFollowersList() != null) {
                    int finalThumbsCount = thumbsCountToShow > user.getDashboardStats().getNetFollowersList().size() ? user.getDashboardStats().getNetFollowersList().size() : thumbsCountToShow;

                    for (int i = 0; i < finalThumbsCount; i++) {
                        FrameLayout layout = new FrameLayout(getActivity());
                        // The outer frame wraps its content, so its final size comes from the
                        // loaded image plus the margins set here.
                        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(spacing, spacing, spacing, spacing);
                        lp.gravity = Gravity.TOP;

                        layout.setLayoutParams(lp);

                        ImageView imageView = new ImageView(getActivity());
                        layout.addView(imageView);

                        LinearLayout labelLayout = new LinearLayout(getActivity());
                        labelLayout.setOrientation(LinearLayout.VERTICAL);
                        // The label strip spans the frame's width at the bottom, and its right
                        // gravity pushes both counts to the right-hand edge.
                        labelLayout.setGravity(Gravity.RIGHT);
                        // A translucent black backdrop behind the white counts keeps them readable
                        // over bright images.
                        labelLayout.setBackgroundColor(Color.parseColor("#4D000000"));
                        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        fp.gravity = Gravity.BOTTOM;
                        labelLayout.setLayoutParams(fp);
                        labelLayout.setPadding(spacing, 0, spacing, 0);

                        // This local shadows the field likesTotalText. The field belongs to the
                        // hours section and is not changed here.
                        TextView likesTotalText = new TextView(getActivity());
                        FrameLayout.LayoutParams fp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        likesTotalText.setLayoutParams(fp2);
                        likesTotalText.setCompoundDrawablePadding(spacing);
                        likesTotalText.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                        likesTotalText.setText(String.valueOf(user.getDashboardStats().getNetFollowersList().get(i).getLikesNo()));
                        likesTotalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_heart_mini_colored, 0);
                        likesTotalText.setTextColor(Color.WHITE);
                        // The shadow adds contrast to the white text; the heart drawable sits to
                        // the right of the number.
                        likesTotalText.setShadowLayer(1, 2, 2, Color.BLACK);

                        labelLayout.addView(likesTotalText);

                        TextView commentsCountText = new TextView(getActivity());
                        FrameLayout.LayoutParams flp3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        commentsCountText.setLayoutParams(flp3);
                        commentsCountText.setCompoundDrawablePadding(spacing);
                        commentsCountText.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                        // The comment count uses the same styling as the likes line, paired with
                        // the comment icon.
                        commentsCountText.setText(String.valueOf(user.getDashboardStats().getNetFollowersList().get(i).getCommentsNo()));
                        commentsCountText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_comment_on_colored, 0);
                        commentsCountText.setTextColor(Color.WHITE);
                        commentsCountText.setShadowLayer(1, 2, 2, Color.BLACK);

                        labelLayout.addView(commentsCountText);

                        // The strip is added after the image, so the FrameLayout draws it on top.
                        layout.addView(labelLayout);

                        // The image is requested at the cell width minus two spacings. Example:
                        // 255 - 30 = 225 px. The call throws when an item has no images or
                        // thumbnail, and the catch below then ends the row at that item.
                        imageLoader.display(user.getDashboardStats().getNetFollowersList().get(i).getImages().getThumbnail().getUrl(), imageView, thumbSize - spacing * 2, false);

                        // Each cell is added only after its content is built. An item that throws
                        // leaves the cells before it already in the row.
                        latestPostsHolder.addView(layout);
                    }
                }

            } catch (Exception e) {
                //Ignore list building errors
            }
        }
    }

    @Override
    public void onResume() {
        // View.post queues the runnable on the scroll view's message queue instead of running it
        // now. It therefore runs after the current pass, when savedScrollY already holds the
        // offset saved by the last onPause.
        scroll.post(new ScrollRunnable22(this));

        super.onResume();
    }

    @Override
    public void onPause() {
        // Read before super.onPause() and kept for the runnable posted in onResume().
        savedScrollY = scroll.getScrollY();

        super.onPause();
    }

    /**
     * Only stores the user and rebuilds nothing. The value takes effect in the next onCreateView,
     * or in a refreshStats call, which reads this field.
     */
    public void setUser(InstaUser user) {
        this.user = user;
    }

    /**
     * Does nothing when no user is set. Otherwise it replaces the insights on the current user
     * object and reruns the same sequence as onCreateView. It must be called only after
     * onCreateView has bound the views, because the two bind methods have no try block.
     */
    public void refreshStats(AccountInsights dashboardStats) {
        if (user != null) {
            user.setDashboardStats(dashboardStats);

            bindFollowersStats();
            bindFollowingStats();
            buildFollowersChart();
            buildUnfollowersList();
            buildNotFollowingList();
            buildLikesChart();
            buildHoursChart();
            buildNetFollowersChart();
            buildLatestPosts();
        }
    }
}
