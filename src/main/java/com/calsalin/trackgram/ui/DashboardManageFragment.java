/*
 * Dashboard screen that shows follower statistics for one user and sends taps on its sections to
 * operation listeners. onCreateView inflates the layout, looks up each widget, adds locked
 * overlays and click listeners, and recovers the user and tag from the arguments built by
 * newInstance. It then draws the user's stats and chooses spinners or numbers through
 * setLoadingState. The owner can call showUserStats and setLoadingState later, but only after
 * onCreateView, because both write to the widget fields. onPause stores the vertical scroll offset
 * in scrollPosition.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.AccountStats2;
import com.calsalin.trackgram.model.InstaUser;

public class DashboardManageFragment extends BaseActionFragment {

    /**
     * Database helper rebuilt from the activity each time onCreateView runs.
     */
    DatabaseHelper helper;
    /**
     * User whose stats are shown. Every showUserStats call replaces it, even one with null stats.
     * onCreateView reads the arguments only while this is null, so the user survives view
     * recreation.
     */
    InstaUser user;
    /**
     * Vertical scroll offset taken in onPause. It lasts only as long as this fragment instance,
     * since it is not written to a saved-state Bundle.
     */
    int scrollPosition;

    /**
     * First set from the tab index in onCreateView, then overwritten by each setLoadingState call,
     * so after creation it holds the last loading flag passed in.
     */
    boolean premium;

    private LinearLayout notFollowingBackLayout;
    private LinearLayout youNotFollowingBackLayout;
    private LinearLayout blockingLayout;
    private LinearLayout statsLayout;

    private LinearLayout requestsLayout;
    private LinearLayout activityLayout;
    SwipeRefreshLayout refreshLayout;

    private TextView lastRefreshText;
    private ProgressBar spinner;
    private ProgressBar followersSpinner;
    private ProgressBar followingSpinner;
    private ProgressBar newFollowersSpinner;
    private ProgressBar newUnfollowersSpinner;
    private ProgressBar notFollowingBackSpinner;
    private ProgressBar youNotFollowingBackSpinner;
    private ProgressBar sharedPeopleSpinner;
    private ProgressBar notFollowingAnymoreSpinner;
    private ProgressBar blockInfoSpinner;
    private ProgressBar requestsSpinner;
    private ProgressBar statsSpinner;
    private ProgressBar logsSpinner;

    private TextView newFollowersText;
    private TextView newUnfollowersText;
    private TextView notFollowingBackText;
    private TextView youNotFollowingBackText;

    private TextView followersText;
    private LinearLayout followersLayout;
    private TextView followingText;
    private LinearLayout followingLayout;

    private LinearLayout newFollowersLayout;
    private LinearLayout newUnfollowersLayout;

    private LinearLayout sharedPeopleLayout;
    private LinearLayout notFollowingAnymoreLayout;
    ScrollView scrollView;

    /**
     * Packs the user and tag into the argument Bundle under the keys "user" and "tag", which
     * onCreateView reads back. The framework keeps arguments across fragment recreation, which
     * fields passed to a constructor would not survive.
     */
    public static DashboardManageFragment newInstance(InstaUser source, String tag) {
        DashboardManageFragment fragment = new DashboardManageFragment();

        Bundle argument = new Bundle();
        argument.putParcelable("user", source);
        argument.putString("tag", tag);
        fragment.setArguments(argument);

        return fragment;
    }

    /**
     * Shows lock images over six sections when AppState.hasFastSync() is false. Shows a tappable
     * disable-ads text wired to ManageAdsListener when AppState.hasAdFree() is false. Nothing is
     * hidden here, so the layout's own visibility applies when a check passes.
     */
    private void showLockedOverlays(View view) {

        if (!AppState.hasFastSync()) {
            view.findViewById(R.id.imgNotFollowingAnymore).setVisibility(View.VISIBLE);
            view.findViewById(R.id.imgSharedPeopleLocked).setVisibility(View.VISIBLE);
            view.findViewById(R.id.imgBlockInfoLocked).setVisibility(View.VISIBLE);
            view.findViewById(R.id.imgRequestsLocked).setVisibility(View.VISIBLE);
            view.findViewById(R.id.imgStatsLocked).setVisibility(View.VISIBLE);
            view.findViewById(R.id.imgLogsLocked).setVisibility(View.VISIBLE);
        }

        if (!AppState.hasAdFree()) {
            TextView disableAds = (TextView) view.findViewById(R.id.txtDisableAds);
            disableAds.setVisibility(View.VISIBLE);
            disableAds.setOnClickListener(new ManageAdsListener(this));
        }
    }

    // events
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_dashboard_manage, container, false);

        // findViews must run before setClickListeners, showUserStats and setLoadingState, which
        // all write through the widget fields it fills.
        initHelper();
        findViews(view);
        showLockedOverlays(view);
        setClickListeners();

        // Tab indexes 2, 22 and 10 start the screen in the loading state; any other index starts
        // it showing the numbers.
        premium = AppState.getTabIndex() == 2
                || AppState.getTabIndex() == 22
                || AppState.getTabIndex() == 10;

        // Arguments are read only when no user is held yet, so a user pushed in through
        // showUserStats before a view recreation is kept instead of the one from newInstance.
        if (user == null) {
            if (getArguments() != null) {

                user = getArguments().getParcelable("user");
                tag = getArguments().getString("tag");
            }
        }
        // getBasics() may return null; in that case showUserStats only stores the user and leaves
        // the widgets as inflated.
        if (user != null) {
            showUserStats(user, user.getBasics());
        }

        // Runs after showUserStats, so in the loading state the newly filled numbers stay hidden
        // behind spinners until setLoadingState(false) is called.
        setLoadingState(premium);

        return view;
    }

    private void initHelper() {
        helper = new DatabaseHelper(getActivity());
    }

    private void findViews(View view) {

        scrollView = (ScrollView) view.findViewById(R.id.scroll);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.laySwipeRefresh);
        // Tints the pull-to-refresh indicator with the section_basics color.
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.section_basics));

        statsLayout = (LinearLayout) view.findViewById(R.id.layStats);
        followersText = (TextView) view.findViewById(R.id.txtFollowers);
        followersLayout = (LinearLayout) view.findViewById(R.id.layFollowers);

        followingText = (TextView) view.findViewById(R.id.txtFollowing);
        followingLayout = (LinearLayout) view.findViewById(R.id.layFollowing);
        requestsLayout = (LinearLayout) view.findViewById(R.id.layRequests);

        activityLayout = (LinearLayout) view.findViewById(R.id.layActivity);
        lastRefreshText = (TextView) view.findViewById(R.id.txtLastRefresh);
        spinner = (ProgressBar) view.findViewById(R.id.spinner);
        followersSpinner = (ProgressBar) view.findViewById(R.id.spinnerFollowers);
        followingSpinner = (ProgressBar) view.findViewById(R.id.spinnerFollowing);
        newFollowersSpinner = (ProgressBar) view.findViewById(R.id.spinnerNewFollowers);
        newUnfollowersSpinner = (ProgressBar) view.findViewById(R.id.spinnerNewUnfollowers);
        notFollowingBackSpinner = (ProgressBar) view.findViewById(R.id.spinnerNotFollowingYouBack);
        youNotFollowingBackSpinner = (ProgressBar) view.findViewById(R.id.spinnerYouAreNotFollowingBack);

        newFollowersLayout = (LinearLayout) view.findViewById(R.id.layNewFollowers);
        newUnfollowersLayout = (LinearLayout) view.findViewById(R.id.layNewUnfollowers);
        notFollowingBackLayout = (LinearLayout) view.findViewById(R.id.layNotFollowingYouBack);
        youNotFollowingBackLayout = (LinearLayout) view.findViewById(R.id.layYouAreNotFollowingBack);
        blockingLayout = (LinearLayout) view.findViewById(R.id.layBlocking);

        newFollowersText = (TextView) view.findViewById(R.id.txtNewFollowers);
        newUnfollowersText = (TextView) view.findViewById(R.id.txtNewUnfollowers);
        notFollowingBackText = (TextView) view.findViewById(R.id.txtNotFollowingYouBack);
        youNotFollowingBackText = (TextView) view.findViewById(R.id.txtYouAreNotFollowingBack);

        statsLayout = (LinearLayout) view.findViewById(R.id.layStats);
        sharedPeopleLayout = (LinearLayout) view.findViewById(R.id.laySharedPeople);
        sharedPeopleSpinner = (ProgressBar) view.findViewById(R.id.spinnerSharedPeople);
        notFollowingAnymoreLayout = (LinearLayout) view.findViewById(R.id.layNotFollowingAnymore);
        notFollowingAnymoreSpinner = (ProgressBar) view.findViewById(R.id.spinnerNotFollowingAnymore);
        blockInfoSpinner = (ProgressBar) view.findViewById(R.id.spinnerBlockInfo);
        requestsSpinner = (ProgressBar) view.findViewById(R.id.spinnerRequests);
        statsSpinner = (ProgressBar) view.findViewById(R.id.spinnerStats);
        logsSpinner = (ProgressBar) view.findViewById(R.id.spinnerLogs);
    }

    private void setClickListeners() {

        // A View keeps a single click listener, so the OperationClickListener99 set further down
        // replaces this one on statsLayout.
        statsLayout.setOnClickListener(new OperationClickListener99Alt(this));
        requestsLayout.setOnClickListener(new OperationClickListener111(this));
        activityLayout.setOnClickListener(new OperationClickListener112(this));
        followersLayout.setOnClickListener(new ItemOperationClickListener2(this));
        followingLayout.setOnClickListener(new ItemOperationClickListener3(this));

        newFollowersLayout.setOnClickListener(new ItemOperationClickListener41(this));
        newUnfollowersLayout.setOnClickListener(new ItemOperationClickListener51(this));
        notFollowingBackLayout.setOnClickListener(new ItemOperationClickListener61(this));
        youNotFollowingBackLayout.setOnClickListener(new ItemOperation71ClickListener(this));
        blockingLayout.setOnClickListener(new ItemOperation81ClickListener(this));

        // Pull-to-refresh on this screen is handled by SwipeRefreshListener, built with this
        // fragment as its host.
        refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        statsLayout.setOnClickListener(new OperationClickListener99(this));

        sharedPeopleLayout.setOnClickListener(new ItemOperationClickListener223(this));
        notFollowingAnymoreLayout.setOnClickListener(new ItemOperationClickListener224(this));
    }

    /**
     * Switches each section between a spinner and its value. True shows the spinners and hides the
     * count texts and the last-refresh text; false does the opposite. The shared people, not
     * following anymore, block info, requests, stats and logs sections only have their spinners
     * toggled here. The flag is also stored in premium.
     */
    public void setLoadingState(boolean isLoading) {
        premium = isLoading;
        if (isLoading) {
            lastRefreshText.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);

            followingSpinner.setVisibility(View.VISIBLE);
            followingText.setVisibility(View.GONE);
            followersSpinner.setVisibility(View.VISIBLE);
            followersText.setVisibility(View.GONE);

            newFollowersSpinner.setVisibility(View.VISIBLE);
            newFollowersText.setVisibility(View.GONE);
            newUnfollowersSpinner.setVisibility(View.VISIBLE);
            newUnfollowersText.setVisibility(View.GONE);
            notFollowingBackSpinner.setVisibility(View.VISIBLE);
            notFollowingBackText.setVisibility(View.GONE);
            youNotFollowingBackSpinner.setVisibility(View.VISIBLE);
            youNotFollowingBackText.setVisibility(View.GONE);
            sharedPeopleSpinner.setVisibility(View.VISIBLE);
            notFollowingAnymoreSpinner.setVisibility(View.VISIBLE);
            blockInfoSpinner.setVisibility(View.VISIBLE);
            requestsSpinner.setVisibility(View.VISIBLE);
            statsSpinner.setVisibility(View.VISIBLE);
            logsSpinner.setVisibility(View.VISIBLE);
        } else {
            // Makes the last-refresh text visible even if showUserStats hid it because the refresh
            // time was 0.
            lastRefreshText.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);

            followingSpinner.setVisibility(View.GONE);
            followingText.setVisibility(View.VISIBLE);
            followersSpinner.setVisibility(View.GONE);
            followersText.setVisibility(View.VISIBLE);

            newFollowersSpinner.setVisibility(View.GONE);
            newFollowersText.setVisibility(View.VISIBLE);
            newUnfollowersSpinner.setVisibility(View.GONE);
            newUnfollowersText.setVisibility(View.VISIBLE);
            notFollowingBackSpinner.setVisibility(View.GONE);
            notFollowingBackText.setVisibility(View.VISIBLE);
            youNotFollowingBackSpinner.setVisibility(View.GONE);
            youNotFollowingBackText.setVisibility(View.VISIBLE);
            sharedPeopleSpinner.setVisibility(View.GONE);
            notFollowingAnymoreSpinner.setVisibility(View.GONE);
            blockInfoSpinner.setVisibility(View.GONE);
            requestsSpinner.setVisibility(View.GONE);
            statsSpinner.setVisibility(View.GONE);
            logsSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Posting puts the runnable on the scroll view's message queue, so it runs after pending
        // layout instead of inside onResume itself.
        scrollView.post(new ScrollRunnable2(this));
        super.onResume();
    }

    @Override
    public void onPause() {
        // Read while the view still exists, so the offset is kept for the ScrollRunnable2 posted
        // in onResume.
        scrollPosition = scrollView.getScrollY();
        super.onPause();
    }

    /**
     * Stores value as the current user even when stats is null, and attaches stats to it as its
     * basics. For each count it writes the number only when it is 0 or more, and picks the
     * trailing arrow from the sign of the matching progress. Example: followers 120 with progress
     * 5 shows "120" with the up arrow; progress -3 gives the down arrow; progress 0 gives no
     * arrow.
     */
    public void showUserStats(InstaUser value, AccountStats2 stats) {

        user = value;
        if (stats != null) {
            if(user != null){
                user.setBasics(stats);
            }

            // update ui
            if (stats.getLastRefreshTime() == 0) {
                lastRefreshText.setVisibility(View.GONE);
            } else {
                lastRefreshText.setText(String.format(getString(R.string.synced_ago),
                        Utils.formatElapsedTime(getActivity(),stats.getLastRefreshTime())));
            }

            // Negative counts skip both the text and the arrow, so the widget keeps whatever it
            // showed before.
            if (stats.getFollowers() >= 0) {
                followersText.setText(String.valueOf(stats.getFollowers()));

                if (stats.getFollowersProgress() > 0) {
                    followersText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_up, 0);

                } else if (stats.getFollowersProgress() < 0) {
                    followersText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_down, 0);

                } else if (stats.getFollowersProgress() == 0) {
                    // Clearing all four drawables removes an arrow left by an earlier call once
                    // progress returns to 0.
                    followersText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }
            }

            if (stats.getFollowing() >= 0) {
                followingText.setText(String.valueOf(stats.getFollowing()));

                if (stats.getFollowingProgress() > 0) {
                    followingText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_up, 0);

                } else if (stats.getFollowingProgress() < 0) {
                    followingText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_down, 0);

                } else if (stats.getFollowingProgress() == 0) {
                    followingText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }
            }

            if (stats.getNewFollowers() >= 0) {
                newFollowersText.setText(String.valueOf(stats.getNewFollowers()));

                if (stats.getNewFollowersProgress() > 0) {
                    newFollowersText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_up, 0);

                } else if (stats.getNewFollowersProgress() < 0) {
                    newFollowersText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_down, 0);

                } else if (stats.getNewFollowersProgress() == 0) {
                    newFollowersText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }
            }

            if (stats.getNewUnfollowers() >= 0) {
                newUnfollowersText.setText(String.valueOf(stats.getNewUnfollowers()));

                if (stats.getNewUnFollowersProgress() > 0) {
                    newUnfollowersText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_up, 0);

                } else if (stats.getNewUnFollowersProgress() < 0) {
                    newUnfollowersText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_down, 0);

                } else if (stats.getNewUnFollowersProgress() == 0) {
                    newUnfollowersText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }
            }

            if (stats.getAreNotFollowingYouBack() >= 0) {
                notFollowingBackText.setText(String.valueOf(stats.getAreNotFollowingYouBack()));

                if (stats.getAreNotFollowingYouBackProgress() > 0) {
                    notFollowingBackText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_up, 0);

                } else if (stats.getAreNotFollowingYouBackProgress() < 0) {
                    notFollowingBackText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_down, 0);

                } else if (stats.getAreNotFollowingYouBackProgress() == 0) {
                    notFollowingBackText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }
            }

            if (stats.getYouAreNotFollowingBack() >= 0) {
                youNotFollowingBackText.setText(String.valueOf(stats.getYouAreNotFollowingBack()));

                if (stats.getYouAreNotFollowingBackProgress() > 0) {
                    youNotFollowingBackText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_up, 0);

                } else if (stats.getYouAreNotFollowingBackProgress() < 0) {
                    youNotFollowingBackText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_progress_down, 0);

                } else if (stats.getYouAreNotFollowingBackProgress() == 0) {
                    youNotFollowingBackText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }
            }
        }
    }
}
