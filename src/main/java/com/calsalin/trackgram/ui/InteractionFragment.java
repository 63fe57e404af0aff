/*
 * Shows a dashboard of interaction statistics for one account: ghost follower and ghost following
 * counts, watchers, like counts of top and recent posts, how many likes and comments have been
 * processed, an accuracy percentage and the time of the last sync. newInstance stores the user and
 * a tag in the fragment arguments. onCreateView inflates the layout, binds every view, attaches
 * one click listener per section, marks locked sections, fills values through bindStats and
 * finally applies restricted mode through setRestricted. bindStats writes label text from an
 * AccountStats object and keeps that object on the user. setRestricted switches between loading
 * spinners and value labels. The scroll offset is saved in onPause and restored after onResume.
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
import com.calsalin.trackgram.helpers.ImageLoader;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.AccountStats;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.browser.InstagramUtils;

import java.text.SimpleDateFormat;

/**
 * Click listener classes receive this fragment and read its tag and listener fields, so those
 * fields must stay reachable from the package.
 */
public class InteractionFragment extends BaseActionFragment {
    /**
     * Value labels that bindStats fills with text and setRestricted hides or shows, depending on
     * restricted mode.
     */
    private TextView ghostFollowersText,                         //Ghost followers label
            inactiveFollowingCompletedText,                          //Inactive completed label
            ghostFollowingText,                         //Ghost following label
            watchersText,                         //Watchers count
            lastRefreshText,                         //Last refresh label
            accuracyText,                         //Accuracy label
            likesValueText,                         //Likes count label
            commentsValueText,                         //Comments count label
            youLikedValueText,                         //Liked count label
            inactiveFollowersCompletedText,                         //Inactive Followers completed label
            postsStats1Text,                         //Posts stats like most liked #1 count
            postsStats2Text,                         //Posts stats like most liked #2 count
            postsStats3Text,                         //Posts stats like most liked #3 count
            lastPostsLike1Text,                         //Last posts like #1 count
            lastPostsLike2Text,                         //Last posts like #2 count
            lastPostsLike3Text;                         //Last posts like #3 count
    /**
     * Clickable section containers; setClickListeners attaches one handler to each.
     */
    private LinearLayout inactiveFollowingLayout,                     //Inactive Following layout
            inactiveFollowersLayout,                         //Inactive Followers layout
            involvementStatsLayout,                         //Involvement layout
            recentLikersLayout,                         //Recent Likers layout
            biggestFansLayout,                         //Biggest Fans layout
            lastPostsLayout,                         //Last posts layout
            ghostFollowersLayout,                         //Ghost Followers layout
            favoritePeopleLayout,                         //Favorite People layout
            leastFavoritePeopleLayout,                         //Least Favorite People layout
            involvementActivityLayout,                         //Involvement Activity layout
            followersLikesLayout,                         //Followers Likes layout
            postsStatsLayout,                         //Posts stats
            likesLikedRatioLayout,                         //Likes liked ratio
            ghostFollowingLayout,                         //Ghost following layout
            watchersLayout,                         //Watchers
            recentGhostsLayout;                         //Recent Ghosts

    /**
     * Loading indicators that setRestricted makes visible in restricted mode and removes
     * otherwise.
     */
    private ProgressBar biggestFansSpinner, favoritePeopleSpinner, ghostFollowersSpinner, leastFavoritePeopleSpinner,
            involvementSpinner, inactiveFollowersSpinner, recentLikersSpinner, ghostFollowingSpinner,
            inactiveFollowingSpinner, watchersSpinner, lastPostsSpinner, followersLikesSpinner, postsStatsSpinner,
            likesValueSpinner, commentsValueSpinner, youLikedValueSpinner, accuracySpinner,
            likesLikedRatioSpinner, recentGhostsSpinner, statsSpinner, logsSpinner;
    /**
     * Created in initHelpers from the hosting activity, so it is only usable after onCreateView
     * has run.
     */
    private ImageLoader prefsHelper;
    /**
     * Computed in onCreateView from the current tab index and applied to the views by
     * setRestricted.
     */
    boolean restricted; //Specifies if feature restriction is enabled

    /**
     * Holds the account being shown; setUser and bindStats both replace it, and bindStats attaches
     * the latest AccountStats to it.
     */
    InstaUser user;
    /**
     * Built from the activity in initHelpers on every onCreateView.
     */
    DatabaseHelper cacheHelper;

    SwipeRefreshLayout refreshLayout;
    ScrollView scrollView;
    /**
     * Written in onPause from scrollView's current offset, so it holds the position from the last
     * time the fragment was paused.
     */
    int scrollPosition; //Used for scrolling the view back to its previous position


    /**
     * Passes the user and tag through the arguments Bundle rather than a constructor, so the
     * platform can restore them when it recreates the fragment; onCreateView reads the same "user"
     * and "tag" keys.
     */
    public static InteractionFragment newInstance(InstaUser user, String tag) {
        InteractionFragment f = new InteractionFragment();

        Bundle args = new Bundle();
        args.putParcelable("user", user);
        args.putString("tag", tag);

        f.setArguments(args);

        return f;
    }

    /**
     * Shows the lock icon on every section when AppState reports no extras; when extras are
     * present it changes nothing, so the icons keep whatever visibility the layout gives them.
     */
    private void showLockedImages(View v){
        if (!AppState.hasExtras()) {
            v.findViewById(R.id.imgLastPostsLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgPostsStatsLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgWatchersLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgGhostFollowingLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgGhostFollowersLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgRecentGhostsLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgRecentGhostsLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgBiggestFansLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgLikesLikedRatioLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgFavoritePeopleLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgLeastFavoritePeopleLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgFollowersLikesLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgRecentLikersLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgInactiveFollowingLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgInactiveFollowersLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgStatsLocked).setVisibility(View.VISIBLE);
            v.findViewById(R.id.imgLogsLocked).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tag is read before anything else because the click listeners bound below read it
        // when clicked.
        tag = getArguments().getString("tag");


        //Create the view and bind needed objects
        final View v = inflater.inflate(R.layout.fragment_dashboard_interact, container, false);
        // Order matters: the helpers and bindViews must run before setClickListeners,
        // showLockedImages, bindStats and setRestricted, since all of these use the fields that
        // bindViews assigns.
        initHelpers();
        bindViews(v);
        setClickListeners();
        showLockedImages(v);

        // Restricted mode depends only on which tab is current; three specific tab indices turn it
        // on and all others leave it off.
        restricted = AppState.getTabIndex() == 4
                || AppState.getTabIndex() == 22
                || AppState.getTabIndex() == 10;

        //If there isn't an user presently, try bind one now
        if (user == null && getArguments() != null) {
            // The user comes from the arguments only when no user was set earlier, so a user
            // passed through setUser before the view was created is kept.
            user = getArguments().getParcelable("user");
            tag = getArguments().getString("tag");
        }

        // Routed through setUser so involvements already loaded on a previous user object carry
        // over to this one.
        setUser(user, false);

        // The user's own stored involvements are passed in; when they are null, bindStats only
        // sets the last refresh label to the never-synced text.
        if (user != null) {
            bindStats(user, user.getInvolvements());
        }

        // Runs after bindStats so restricted mode wins: it hides the value labels and blanks the
        // ghost and watcher counts that bindStats may just have written.
        setRestricted(restricted);

        return v;
    }

    private void initHelpers() {
        cacheHelper = new DatabaseHelper(getActivity());
        prefsHelper = new ImageLoader(getActivity());
    }

    /**
     * Looks up every view by id and keeps it in a field; every other method that touches a view
     * relies on this having run.
     */
    private void bindViews(View v) {
        //Bind layout objects
        scrollView = (ScrollView) v.findViewById(R.id.scroll);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.laySwipeRefresh);

        // The pull-to-refresh indicator uses the same color resource as this dashboard section.
        refreshLayout.setColorSchemeColors(
                ContextCompat.getColor(getContext(), R.color.section_involvement));

        biggestFansSpinner = (ProgressBar) v.findViewById(R.id.spinnerBiggestFans);
        ghostFollowersSpinner = (ProgressBar) v.findViewById(R.id.spinnerGhowstFollowers);
        favoritePeopleSpinner = (ProgressBar) v.findViewById(R.id.spinnerFavoritePeople);
        leastFavoritePeopleSpinner = (ProgressBar) v.findViewById(R.id.spinnerLeastFavoritePeople);
        lastRefreshText = (TextView) v.findViewById(R.id.txtInvolvementLastRefresh);
        involvementSpinner = (ProgressBar) v.findViewById(R.id.spinnerInvolvement);
        ghostFollowersText = (TextView) v.findViewById(R.id.txtGhostFollowers);
        ghostFollowingLayout = (LinearLayout) v.findViewById(R.id.layGhostFollowing);
        ghostFollowingSpinner = (ProgressBar) v.findViewById(R.id.spinnerGhostFollowing);
        ghostFollowingText = (TextView) v.findViewById(R.id.txtGhostFollowing);
        watchersLayout = (LinearLayout) v.findViewById(R.id.layWatchers);
        watchersSpinner = (ProgressBar) v.findViewById(R.id.spinnerWatchers);
        watchersText = (TextView) v.findViewById(R.id.txtWatchers);
        involvementStatsLayout = (LinearLayout) v.findViewById(R.id.layInvolvementStats);
        inactiveFollowingCompletedText = (TextView) v.findViewById(R.id.txtInactiveFollowingCompleted);
        inactiveFollowingLayout = (LinearLayout) v.findViewById(R.id.layInactiveFollowing);
        inactiveFollowingSpinner = (ProgressBar) v.findViewById(R.id.spinnerInactiveFollowing);
        inactiveFollowersCompletedText = (TextView) v.findViewById(R.id.txtInactiveFollowersCompleted);
        inactiveFollowersLayout = (LinearLayout) v.findViewById(R.id.layInactiveFollowers);
        inactiveFollowersSpinner = (ProgressBar) v.findViewById(R.id.spinnerInactiveFollowers);
        recentLikersLayout = (LinearLayout) v.findViewById(R.id.layRecentLikers);
        recentLikersSpinner = (ProgressBar) v.findViewById(R.id.spinnerRecentLikers);
        likesValueText = (TextView) v.findViewById(R.id.txtStatsLikesValue);
        commentsValueText = (TextView) v.findViewById(R.id.txtStatsCommentsValue);
        youLikedValueText = (TextView) v.findViewById(R.id.txtStatsYouLikedValue);
        accuracyText = (TextView) v.findViewById(R.id.txtAccuracy);
        involvementActivityLayout = (LinearLayout) v.findViewById(R.id.layInvolvementActivity);
        biggestFansLayout = (LinearLayout) v.findViewById(R.id.layBiggestFans);
        ghostFollowersLayout = (LinearLayout) v.findViewById(R.id.layGhostFollowers);
        favoritePeopleLayout = (LinearLayout) v.findViewById(R.id.layFavoritePeople);
        leastFavoritePeopleLayout = (LinearLayout) v.findViewById(R.id.layLeastFavoritePeople);
        followersLikesLayout = (LinearLayout) v.findViewById(R.id.layFollowersLikes);
        followersLikesSpinner = (ProgressBar) v.findViewById(R.id.spinnerFollowersLikes);
        postsStatsLayout = (LinearLayout) v.findViewById(R.id.layPostsStats);
        postsStats1Text = (TextView) v.findViewById(R.id.txtPostsStats1);
        postsStats2Text = (TextView) v.findViewById(R.id.txtPostsStats2);
        postsStats3Text = (TextView) v.findViewById(R.id.txtPostsStats3);
        postsStatsSpinner = (ProgressBar) v.findViewById(R.id.spinnerPostsStats);
        lastPostsLayout = (LinearLayout) v.findViewById(R.id.layLastPosts);
        lastPostsSpinner = (ProgressBar) v.findViewById(R.id.spinnerLastPosts);
        lastPostsLike1Text = (TextView) v.findViewById(R.id.txtLastPostsLike1);
        lastPostsLike2Text = (TextView) v.findViewById(R.id.txtLastPostsLike2);
        lastPostsLike3Text = (TextView) v.findViewById(R.id.txtLastPostsLike3);

        likesValueSpinner = (ProgressBar) v.findViewById(R.id.spinnerStatsLikesValue);
        commentsValueSpinner = (ProgressBar) v.findViewById(R.id.spinnerStatsCommentsValue);
        youLikedValueSpinner = (ProgressBar) v.findViewById(R.id.spinnerStatsYouLikedValue);
        accuracySpinner = (ProgressBar) v.findViewById(R.id.spinnerAccuracy);
        likesLikedRatioLayout = (LinearLayout) v.findViewById(R.id.layLikesLikedRatio);
        likesLikedRatioSpinner = (ProgressBar) v.findViewById(R.id.spinnerLikesLikedRatio);
        recentGhostsLayout = (LinearLayout) v.findViewById(R.id.layRecentGhosts);
        recentGhostsSpinner = (ProgressBar) v.findViewById(R.id.spinnerRecentGhosts);

        statsSpinner = (ProgressBar) v.findViewById(R.id.spinnerStats);
        logsSpinner = (ProgressBar) v.findViewById(R.id.spinnerLogs);
    }

    /**
     * Each listener gets this fragment so it can reach the fragment's tag and listener at click
     * time, not at binding time.
     */
    private void setClickListeners() {
        involvementStatsLayout.setOnClickListener(new InvolvementClickListener(this));
        recentLikersLayout.setOnClickListener(new Action11Listener(this));
        involvementActivityLayout.setOnClickListener(new Action113Listener(this));
        biggestFansLayout.setOnClickListener(new Action4Listener(this));
        ghostFollowersLayout.setOnClickListener(new Action55ItemListener(this));
        favoritePeopleLayout.setOnClickListener(new Action6Listener(this));
        leastFavoritePeopleLayout.setOnClickListener(new Action7Listener(this));
        ghostFollowingLayout.setOnClickListener(new Action8ItemListener(this));
        lastPostsLayout.setOnClickListener(new Action192ItemListener(this));
        postsStatsLayout.setOnClickListener(new LogsClickListener(this));
        followersLikesLayout.setOnClickListener(new ActionTwelveListener(this));
        watchersLayout.setOnClickListener(new ActionNineItemIdListener(this));
        inactiveFollowingLayout.setOnClickListener(new ActionTenItemLongListener(this));
        inactiveFollowersLayout.setOnClickListener(new Action134Listener(this));
        involvementStatsLayout.setOnClickListener(new Action100Listener(this));
        // Pull-to-refresh is handled by a separate listener object that also holds this fragment.
        refreshLayout.setOnRefreshListener(new RefreshSwipeListener(this));
        likesLikedRatioLayout.setOnClickListener(new Action123Listener(this));
        recentGhostsLayout.setOnClickListener(new Action125Listener(this));
    }

    /**
     * loadImages is accepted but not read here.
     */
    public void setUser(InstaUser user, boolean loadImages) {
        //Preserve the involvements already loaded
        if (this.user != null && this.user.getInvolvements() != null) {
            // Involvements from the previous user object are copied onto the incoming one,
            // replacing any it already holds. This is what lets bindStats store stats on the user
            // and have them survive a later setUser call.
            user.setInvolvements(this.user.getInvolvements());
        }

        this.user = user;
    }

    /**
     * Stores the flag and, once the fragment is attached, swaps between loading spinners and value
     * labels for every section.
     */
    public void setRestricted(boolean restricted) {
        this.restricted = restricted;

        // When isAdded() is false, only the flag changes. onCreateView calls this again with the stored
        // flag once the views exist.
        if (!isAdded()) {
            return;
        } else if (restricted) { //If restricted, show spinners and hide values
            // Restricted mode hides the last-refresh and post-like labels and shows each section's
            // spinner instead.
            lastRefreshText.setVisibility(View.GONE);
            lastPostsLike1Text.setVisibility(View.GONE);
            lastPostsLike2Text.setVisibility(View.GONE);
            lastPostsLike3Text.setVisibility(View.GONE);
            postsStats1Text.setVisibility(View.GONE);
            postsStats2Text.setVisibility(View.GONE);
            postsStats3Text.setVisibility(View.GONE);
            involvementSpinner.setVisibility(View.VISIBLE);
            // These counts are cleared, not hidden, so switching back to unrestricted leaves them
            // empty until bindStats writes a positive count again.
            ghostFollowersText.setText("");
            ghostFollowingText.setText("");
            watchersText.setText("");

            //Update other labels too
            followersLikesSpinner.setVisibility(View.VISIBLE);
            inactiveFollowersSpinner.setVisibility(View.VISIBLE);
            lastPostsSpinner.setVisibility(View.VISIBLE);
            postsStatsSpinner.setVisibility(View.VISIBLE);
            ghostFollowingSpinner.setVisibility(View.VISIBLE);
            watchersSpinner.setVisibility(View.VISIBLE);
            biggestFansSpinner.setVisibility(View.VISIBLE);
            favoritePeopleSpinner.setVisibility(View.VISIBLE);
            ghostFollowersSpinner.setVisibility(View.VISIBLE);
            leastFavoritePeopleSpinner.setVisibility(View.VISIBLE);
            recentLikersSpinner.setVisibility(View.VISIBLE);

            likesValueSpinner.setVisibility(View.VISIBLE);
            commentsValueSpinner.setVisibility(View.VISIBLE);
            youLikedValueSpinner.setVisibility(View.VISIBLE);
            accuracySpinner.setVisibility(View.VISIBLE);
            likesValueText.setVisibility(View.GONE);
            commentsValueText.setVisibility(View.GONE);
            youLikedValueText.setVisibility(View.GONE);
            accuracyText.setVisibility(View.GONE);
            likesLikedRatioSpinner.setVisibility(View.VISIBLE);
            recentGhostsSpinner.setVisibility(View.VISIBLE);

            inactiveFollowingSpinner.setVisibility(View.VISIBLE);
            statsSpinner.setVisibility(View.VISIBLE);
            logsSpinner.setVisibility(View.VISIBLE);

        } else { //Otherwise, show the data labels
            // Unrestricted mode reverses the restricted branch, but it does not restore the
            // cleared ghost and watcher text; bindStats has to run again to fill those.
            lastRefreshText.setVisibility(View.VISIBLE);
            lastPostsLike1Text.setVisibility(View.VISIBLE);
            lastPostsLike2Text.setVisibility(View.VISIBLE);
            lastPostsLike3Text.setVisibility(View.VISIBLE);
            postsStats1Text.setVisibility(View.VISIBLE);
            postsStats2Text.setVisibility(View.VISIBLE);
            postsStats3Text.setVisibility(View.VISIBLE);
            involvementSpinner.setVisibility(View.GONE);
            ghostFollowingSpinner.setVisibility(View.GONE);
            watchersSpinner.setVisibility(View.GONE);
            biggestFansSpinner.setVisibility(View.GONE);
            favoritePeopleSpinner.setVisibility(View.GONE);
            ghostFollowersSpinner.setVisibility(View.GONE);
            leastFavoritePeopleSpinner.setVisibility(View.GONE);

            followersLikesSpinner.setVisibility(View.GONE);
            postsStatsSpinner.setVisibility(View.GONE);
            lastPostsSpinner.setVisibility(View.GONE);
            recentLikersSpinner.setVisibility(View.GONE);
            inactiveFollowersSpinner.setVisibility(View.GONE);

            likesValueSpinner.setVisibility(View.GONE);
            commentsValueSpinner.setVisibility(View.GONE);
            youLikedValueSpinner.setVisibility(View.GONE);
            accuracySpinner.setVisibility(View.GONE);
            likesLikedRatioSpinner.setVisibility(View.GONE);

            recentGhostsSpinner.setVisibility(View.GONE);
            likesValueText.setVisibility(View.VISIBLE);
            commentsValueText.setVisibility(View.VISIBLE);
            youLikedValueText.setVisibility(View.VISIBLE);
            accuracyText.setVisibility(View.VISIBLE);

            inactiveFollowingSpinner.setVisibility(View.GONE);
            statsSpinner.setVisibility(View.GONE);
            logsSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * The scroll is posted to the view's message queue instead of running at once, so it happens
     * after the current call returns. ScrollRunnable gets the fragment, from which it can reach
     * scrollView and scrollPosition.
     */
    @Override
    public void onResume() {
        //Scroll back to what the person already saw
        scrollView.post(new ScrollRunnable(this));
        super.onResume();

    }

    @Override
    public void onPause() {
        // Saved before super.onPause(), while scrollView still holds its current offset.
        scrollPosition = scrollView.getScrollY();

        super.onPause();
    }

    /**
     * Every label update here has a guard: ghost, ghost-following and watcher counts are written
     * only when they are above zero, so a zero leaves the previous text in place. Processed totals
     * fall back to "?" and the sync label falls back to the never-synced text.
     */
    public void bindStats(InstaUser user, AccountStats involvements) { //Updates views; call on the main thread
        this.user = user;

        // A null AccountStats skips every label and only marks the refresh label as never synced.
        if (involvements != null) {
            //Update view members
            if (!AppState.hasExtras()) { //Extras locked
                //Bind involvement labels
                if (involvements.getGhostFollowingCount() > 0)
                    ghostFollowingText.setText(String.valueOf(involvements.getGhostFollowingCount()));

                if (involvements.getWatchersCount() > 0)
                    watchersText.setText(String.valueOf(involvements.getWatchersCount()));

                // Top-post and last-post like counts are always written, whatever their value,
                // through InstagramUtils.formatCountAbove100k.
                postsStats1Text.setText(InstagramUtils.formatCountAbove100k(involvements.getMostLikedPostsLike1()));
                postsStats2Text.setText(InstagramUtils.formatCountAbove100k(involvements.getMostLikedPostsLike2()));
                postsStats3Text.setText(InstagramUtils.formatCountAbove100k(involvements.getMostLikedPostsLike3()));

                lastPostsLike1Text.setText(InstagramUtils.formatCountAbove100k(involvements.getLastPostsLike1()));
                lastPostsLike2Text.setText(InstagramUtils.formatCountAbove100k(involvements.getLastPostsLike2()));
                lastPostsLike3Text.setText(InstagramUtils.formatCountAbove100k(involvements.getLastPostsLike3()));
            } else {
                //Bind involvement labels
                if (involvements.getGhostFollowingCount() > 0)
                    ghostFollowingText.setText(String.valueOf(involvements.getGhostFollowingCount()));

                if (involvements.getWatchersCount() > 0)
                    watchersText.setText(String.valueOf(involvements.getWatchersCount()));

                // The completion time is formatted with the default locale as day, short month
                // name, the literal word "at", then 24-hour hours and minutes; a value of zero or
                // less leaves the label unchanged.
                if (involvements.getInactiveCompletedAt() > 0)
                    inactiveFollowingCompletedText.setText((new SimpleDateFormat("dd MMM 'at' HH:mm")).format(involvements.getInactiveCompletedAt()));

                postsStats1Text.setText(InstagramUtils.formatCountAbove100k(involvements.getMostLikedPostsLike1()));
                postsStats2Text.setText(InstagramUtils.formatCountAbove100k(involvements.getMostLikedPostsLike2()));
                postsStats3Text.setText(InstagramUtils.formatCountAbove100k(involvements.getMostLikedPostsLike3()));

                lastPostsLike1Text.setText(InstagramUtils.formatCountAbove100k(involvements.getLastPostsLike1()));
                lastPostsLike2Text.setText(InstagramUtils.formatCountAbove100k(involvements.getLastPostsLike2()));
                lastPostsLike3Text.setText(InstagramUtils.formatCountAbove100k(involvements.getLastPostsLike3()));

                if (involvements.getGhostsCount() > 0)
                    ghostFollowersText.setText(String.valueOf(involvements.getGhostsCount()));
            }

            //Bind progress labels
            if (involvements.getLikesProcessed() > 0)
                likesValueText.setText(InstagramUtils.formatCount(involvements.getLikesProcessed()) + "/" + InstagramUtils.formatCount(involvements.getLikesTotal()));
            else
                likesValueText.setText("?");

            if (involvements.getCommentsProcessed() > 0)
                commentsValueText.setText(InstagramUtils.formatCount(involvements.getCommentsProcessed()) + "/" + InstagramUtils.formatCount(involvements.getCommentsTotal()));
            else
                commentsValueText.setText("?");

            // Only the processed count is shown for likes you gave, since no total is used for it.
            if (involvements.getLikedProcessed() > 0)
                youLikedValueText.setText(InstagramUtils.formatCount(involvements.getLikedProcessed()));
            else
                youLikedValueText.setText("?");

            //Calculate accuracy
            if (involvements.getLikesProcessed() > 0 && involvements.getLikesTotal() > 0) {
                // Accuracy is processed likes plus comments as a percentage of total likes plus
                // comments, using integer division. For example, 300 likes and 50 comments
                // processed out of 400 and 100 gives 350 * 100 / 500 = 70, shown as "70% ". 2 out
                // of 3 gives 66, because the fraction is truncated.
                int curCountAccuracy = (involvements.getLikesProcessed() + involvements.getCommentsProcessed()) * 100 / (involvements.getLikesTotal() + involvements.getCommentsTotal());
                accuracyText.setText(String.valueOf(curCountAccuracy) + "% ");
            } else
                accuracyText.setText("? % ");

            // This check runs in both the locked and the extras branch, so the ghost follower
            // count appears whenever it is positive.
            if (involvements.getGhostsCount() > 0) {
                ghostFollowersText.setText(String.valueOf(involvements.getGhostsCount()));
            }

            //Bind last refresh label
            if (involvements.getCompletedAt() == 0) {
                lastRefreshText.setText(R.string.synced_never);
            } else {
                // The synced_ago resource is a format string; the elapsed time since
                // getCompletedAt comes from Utils.formatElapsedTime.
                lastRefreshText.setText(String.format(getString(R.string.synced_ago), Utils.formatElapsedTime(getActivity(), involvements.getCompletedAt())));
            }

            // Stored on the user so setUser can carry these stats over to a replacement user
            // object.
            this.user.setInvolvements(involvements);

        } else
            lastRefreshText.setText(R.string.synced_never);
    }
}
