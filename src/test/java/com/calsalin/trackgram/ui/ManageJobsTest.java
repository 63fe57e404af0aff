/*
 * Exercises the Dashboard and Manage tabs end to end on top of AppFixture, whose API holds the
 * followers and follows that each sync reads. A test first changes that API (follows, blocks,
 * requests, token), then calls sync(), which clicks the dashboard's Sync control and runs the
 * services it queued. It then reaches a list through manageTab() and openTile() and reads it with
 * names() and row(). Purchases are made with IabHelper.addOwnedSku before signing in or opening a
 * tile, because the tiles are locked at the moment they are clicked. Each list is left with back()
 * so that the next openTile() starts again from the tab.
 */
package com.calsalin.trackgram.ui;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalin.trackgram.AppFixture;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.ScreenTag;
import com.calsalin.trackgram.helpers.Prefs;
import com.calsalin.trackgram.model.InstaUser;
import com.utils.iab.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Dashboard and Manage tabs and the lists, stats and settings they open, from a
 * signed-in account, through the screens' own controls. The lists' loads run as the app starts
 * them (AsyncTask), here on the calling thread so that a test reads their result after idle().
 */
@RunWith(RobolectricTestRunner.class)
public class ManageJobsTest {
    AppFixture app;

    @Before
    public void setUp() throws Exception {
        // Set before the fixture exists, so the loads it starts while signing in already run on
        // the calling thread; unlike the Interact tests, nothing here has to poll for a spinner.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = new AppFixture();
    }

    @After
    public void tearDown() {
        // The app is closed before the API is stopped, the reverse of the order in setUp.
        app.close();
        app.api.stop();
    }

    @Test
    public void dashboardShowsCountsAndSyncChartsAndKeepsChartSettings() throws Exception {
        // Signing in runs the first sync; the fixture's seed gives the owner 3 followers (anna,
        // bert, carl) and 2 follows (dora, anna).
        app.signIn();
        View stats = dashboardChild(ScreenTag.FRAGMENT_DASHBOARD_STATS).getView();
        assertEquals("3", text(stats, R.id.txtFollowers));
        assertEquals("2", text(stats, R.id.txtFollowing));
        ViewGroup chart = stats.findViewById(R.id.layFollowersChartHolder);
        List<PointValue> newFollowers = ((LineChartView) chart.getChildAt(0)).getLineChartData().getLines().get(0).getValues();
        // On the first sync every current follower counts as new, so the line has a point at 3.
        assertTrue("the first sync's 3 new followers are a point", newFollowers.stream().anyMatch(p -> p.getY() == 3));

        stats.findViewById(R.id.btnNewFollowersChartSettings).performClick();
        app.idle();
        // The chart settings dialog is a child of the stats fragment, tagged DIALOG, so dialog()
        // finds it there.
        View settings = dialog(dashboardChild(ScreenTag.FRAGMENT_DASHBOARD_STATS)).getView();
        settings.findViewById(R.id.radColumn).performClick();
        settings.findViewById(R.id.btnSave).performClick();
        app.idle();
        // Saving rebuilds the chart, and child 0 of the same holder is now a column chart.
        assertTrue(chart.getChildAt(0) instanceof ColumnChartView);

        // Restarting builds a new stats fragment, so the holder is looked up again; the old
        // reference would point at the detached view.
        app.start();
        chart = dashboardChild(ScreenTag.FRAGMENT_DASHBOARD_STATS).getView().findViewById(R.id.layFollowersChartHolder);
        assertTrue("the setting is kept", chart.getChildAt(0) instanceof ColumnChartView);
    }

    @Test
    public void manageTabShowsChangesWithTrendsAndLocksPaidTilesUnpaid() throws Exception {
        app.signIn();
        // After secondSync the followers are anna, carl and dora, so the count stays at 3.
        secondSync();
        View manage = manageTab().getView();
        assertEquals("3", text(manage, R.id.txtFollowers));
        assertEquals("1", text(manage, R.id.txtNewFollowers));
        // The second sync has 1 new follower (dora) against 3 in the first, so the arrow points
        // down; unfollowers go from 0 to 1, so theirs points up.
        assertEquals("down", arrow(manage, R.id.txtNewFollowers));
        assertEquals("1", text(manage, R.id.txtNewUnfollowers));
        assertEquals("up", arrow(manage, R.id.txtNewUnfollowers));
        // The owner now follows dora and bert, and only bert doesn't follow back, which gives 1;
        // anna and carl follow the owner without a follow back, which gives 2.
        assertEquals("1", text(manage, R.id.txtNotFollowingYouBack));
        assertEquals("2", text(manage, R.id.txtYouAreNotFollowingBack));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.imgBlockInfoLocked).getVisibility());

        // Unpaid, the blocking tile opens the purchase screen and no list is pushed.
        manage.findViewById(R.id.layBlocking).performClick();
        app.idle();
        assertNotNull("the purchase screen", app.fragment(ScreenTag.FRAGMENT_UNLOCK));
        assertNull(app.fragment(ScreenTag.FRAGMENT_MANAGE_LIST));
    }

    @Test
    public void followersListSearchesSortsTagsOpensAndFollowingRowUnfollows() throws Exception {
        // The manage pack is owned before signing in, so no tile in this test is locked.
        IabHelper.addOwnedSku("manage_pack");
        app.signIn();
        ManageListFragment followers = openTile(R.id.layFollowers);
        assertEquals("3 FOLLOWERS", followers.subHeaderView.getText().toString());
        assertEquals(Arrays.asList("anna", "bert", "carl"), names(followers));

        followers.searchButton.performClick();
        followers.searchEdit.setText("an");
        app.idle();
        // The search field filters as the text changes; "an" matches only anna.
        assertEquals(Arrays.asList("anna"), names(followers));
        // A second click closes the search, and the list is whole again before it is sorted.
        followers.searchButton.performClick();
        app.idle();

        followers.getView().findViewById(R.id.btnSort).performClick();
        app.idle();
        AppFixture.assertLabelShows(dialog(followers).getView().findViewById(R.id.radName));
        dialog(followers).getView().findViewById(R.id.radName).performClick();
        app.idle();
        // Sorting by name runs descending, which gives carl, bert, anna.
        assertEquals("by name, newest-first order kept", Arrays.asList("carl", "bert", "anna"), names(followers));

        View bert = row(followers, "bert");
        int position = followers.listView.getPositionForView(bert);
        // A long press on bert opens the colour picker as a child dialog of the list.
        followers.listView.getOnItemLongClickListener().onItemLongClick(followers.listView, bert, position, position);
        app.idle();
        dialog(followers).getView().findViewById(R.id.color2).performClick();
        app.idle();

        // The tap opens bert's details; the two back() calls leave the details and then the list,
        // so reopening it shows what was stored.
        followers.listView.performItemClick(bert, position, position);
        app.idle();
        assertNotNull(app.fragment(ScreenTag.FRAGMENT_USER_DETAILS));
        back();
        back();
        followers = openTile(R.id.layFollowers);
        assertEquals("the sort is kept", Arrays.asList("carl", "bert", "anna"), names(followers));
        // Bert is at index 1 in the kept name order, so his tag is read there; color2 is stored as
        // this ARGB value.
        assertEquals("the colour tag is kept", 0xFFF7F2AA, followers.adapter.getItemAt(1).getBackgroundColor());
        back();

        ManageListFragment following = openTile(R.id.layFollowing);
        assertEquals(Arrays.asList("dora", "anna"), names(following));
        // Dora is user 5; the row's button unfollows her through the API and then relabels itself.
        row(following, "dora").findViewById(R.id.btnOperation).performClick();
        app.idle();
        assertFalse(app.api.follows("1", "5"));
        assertEquals("Follow", text(row(following, "dora"), R.id.btnOperation));
    }

    @Test
    public void changeListsShowTheChangesTheirHeadersCount() throws Exception {
        IabHelper.addOwnedSku("manage_pack");
        app.signIn();
        secondSync();
        // Each header counts the second sync's changes: dora joined, bert left and doesn't follow
        // back, and anna and carl aren't followed back by the owner.
        assertChangeList(R.id.layNewFollowers, "1 NEW FOLLOWERS", "dora");
        assertChangeList(R.id.layNewUnfollowers, "1 UNFOLLOWERS", "bert");
        assertChangeList(R.id.layNotFollowingYouBack, "1 DON'T FOLLOW YOU BACK", "bert");
        assertChangeList(R.id.layYouAreNotFollowingBack, "2 YOU DON'T FOLLOW BACK", "anna", "carl");
        // This header carries no number; anna is listed because the owner dropped her.
        assertChangeList(R.id.layNotFollowingAnymore, "YOU NO LONGER FOLLOW", "anna");

        ManageListFragment newFollowers = openTile(R.id.layNewFollowers);
        // The second radio shows earlier changes, which here are the first sync's three new
        // followers.
        newFollowers.getView().findViewById(R.id.radSecond).performClick();
        app.idle();
        assertEquals("earlier new followers", Arrays.asList("anna", "bert", "carl"), names(newFollowers));
        newFollowers.searchButton.performClick();
        newFollowers.searchEdit.setText("ca");
        app.idle();
        assertEquals("searched", Arrays.asList("carl"), names(newFollowers));
        newFollowers.searchButton.performClick();
        app.idle();
        // The hide button, once its confirm dialog is accepted, clears the history on display;
        // reopening shows it stays cleared.
        newFollowers.hideButton.performClick();
        app.idle();
        dialog(newFollowers).getView().findViewById(R.id.positiveButton).performClick();
        app.idle();
        back();
        newFollowers = openTile(R.id.layNewFollowers);
        newFollowers.getView().findViewById(R.id.radSecond).performClick();
        app.idle();
        assertEquals("cleared", new ArrayList<String>(), names(newFollowers));
    }

    // An unfollower moves to the history at the next sync, and clearing empties it.
    @Test
    public void unfollowerMovesToHistoryAndClears() throws Exception {
        app.signIn();
        secondSync();
        // A third sync with no changes leaves no new unfollowers, and bert is moved to the history
        // under the second radio.
        sync();
        ManageListFragment unfollowers = openTile(R.id.layNewUnfollowers);
        assertEquals("0 UNFOLLOWERS", unfollowers.subHeaderView.getText().toString());
        assertEquals(new ArrayList<String>(), names(unfollowers));
        unfollowers.getView().findViewById(R.id.radSecond).performClick();
        app.idle();
        assertEquals(Arrays.asList("bert"), names(unfollowers));
        unfollowers.hideButton.performClick();
        app.idle();
        dialog(unfollowers).getView().findViewById(R.id.positiveButton).performClick();
        app.idle();
        back();
        unfollowers = openTile(R.id.layNewUnfollowers);
        unfollowers.getView().findViewById(R.id.radSecond).performClick();
        app.idle();
        assertEquals(new ArrayList<String>(), names(unfollowers));
    }

    @Test
    public void blockInfoListsWhoBlockedYouAndWhomYouBlocked() throws Exception {
        IabHelper.addOwnedSku("manage_pack");
        app.signIn();
        // Bert (3) blocks the owner and carl (4) unfollows, so the next sync counts both as
        // unfollowers.
        app.api.block("3", "1");
        app.api.unfollow("4", "1");
        sync();
        ManageListFragment unfollowers = openTile(R.id.layNewUnfollowers);
        assertEquals(Arrays.asList("bert", "carl"), names(unfollowers));
        // The secondary operation queues service work; runServices completes it before the rows
        // are used.
        unfollowers.getView().findViewById(R.id.btnSecondaryOperation).performClick();
        app.idle();
        app.runServices();
        row(unfollowers, "carl").findViewById(R.id.btnBlock).performClick();
        app.idle();
        // The row's block button blocks carl through the API and relabels itself "Unblock".
        assertTrue(app.api.blocks("1", "4"));
        assertEquals("Unblock", text(row(unfollowers, "carl"), R.id.btnBlock));
        back();

        // With the pack owned, the blocking tile's lock icon is hidden.
        assertEquals(View.GONE, manageTab().getView().findViewById(R.id.imgBlockInfoLocked).getVisibility());
        ManageListFragment blocking = openTile(R.id.layBlocking);
        // The first list holds those who blocked the owner (bert), the second those the owner
        // blocked (carl).
        assertEquals("1 BLOCKED YOU", blocking.subHeaderView.getText().toString());
        assertEquals(Arrays.asList("bert"), names(blocking));
        blocking.getView().findViewById(R.id.radSecond).performClick();
        app.idle();
        assertEquals(Arrays.asList("carl"), names(blocking));
    }

    @Test
    public void confirmingTheBlockDialogDeletesTheBlockedUsersData() throws Exception {
        IabHelper.addOwnedSku("manage_pack");
        app.signIn();
        app.api.unfollow("4", "1");
        sync();
        ManageListFragment unfollowers = openTile(R.id.layNewUnfollowers);
        unfollowers.getView().findViewById(R.id.btnSecondaryOperation).performClick();
        app.idle();
        app.runServices();
        // Same steps as the blocking test, but the dialog shown after the block click is
        // confirmed; after that the owner's blocked list is empty.
        row(unfollowers, "carl").findViewById(R.id.btnBlock).performClick();
        app.idle();
        dialog(unfollowers).getView().findViewById(R.id.positiveButton).performClick();
        app.idle();
        back();

        ManageListFragment blocking = openTile(R.id.layBlocking);
        blocking.getView().findViewById(R.id.radSecond).performClick();
        app.idle();
        assertEquals(new ArrayList<String>(), names(blocking));
    }

    @Test
    public void followRequestsShowSentPendingAcceptedAndLiveIncoming() throws Exception {
        IabHelper.addOwnedSku("manage_pack");
        // Erin (6) asks to follow the owner, and carl is made private before signing in, so
        // following him stays a request.
        app.api.addUser("6", "erin", "Erin Asker");
        app.api.requestFollow("6", "1");
        app.api.setPrivate("4", true);
        app.signIn();
        ManageListFragment followers = openTile(R.id.layFollowers);
        row(followers, "carl").findViewById(R.id.btnOperation).performClick();
        app.idle();
        assertTrue(app.api.isRequested("1", "4"));
        // The request is sent through the API and the row shows it as pending.
        assertEquals("Requested", text(row(followers, "carl"), R.id.btnOperation));
        back();

        ManageListFragment requests = openTile(R.id.layRequests);
        assertEquals(Arrays.asList("carl"), names(requests));
        // The second radio lists incoming requests, read live from the API.
        requests.getView().findViewById(R.id.radSecond).performClick();
        app.idle();
        assertEquals("asked to follow you", Arrays.asList("erin"), names(requests));
        back();

        // Carl accepting counts only after a sync: the pending list then empties, and the middle
        // radio lists him as accepted.
        app.api.follow("1", "4");
        sync();
        requests = openTile(R.id.layRequests);
        assertEquals(new ArrayList<String>(), names(requests));
        requests.getView().findViewById(R.id.radMiddle).performClick();
        app.idle();
        assertEquals("accepted", Arrays.asList("carl"), names(requests));
    }

    @Test
    public void activityLogShowsEachSyncsEventsAndSharedPeopleSpanAccounts() throws Exception {
        IabHelper.addOwnedSku("manage_pack");
        // Carl also follows anna (2), so he is the person both accounts share once the second
        // account is added.
        app.api.follow("4", "2");
        app.signIn();
        secondSync();
        ManageListFragment activity = openTile(R.id.layActivity);
        // The newest events come first: the second sync's bert and dora, then the first sync's
        // followers.
        assertEquals(Arrays.asList("bert", "dora", "anna", "bert"), names(activity).subList(0, 4));
        View latest = activity.listView.getChildAt(0);
        assertEquals("Unfollowed you", text(latest, R.id.txtOperation));
        // The row leaves room for who and what beside the date and buttons.
        assertTrue(latest.findViewById(R.id.txtUserName).getWidth() > 0 && latest.findViewById(R.id.txtOperation).getWidth() > 0);
        back();

        // The next authorization signs in as account 2; clicking the accounts list's last row
        // starts it and authorize() completes it.
        app.api.signsIn("2");
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.layUser);
        ListView accounts = app.fragment(ScreenTag.FRAGMENT_MULTI_ACCOUNTS).getView().findViewById(R.id.list);
        accounts.getChildAt(accounts.getChildCount() - 1).performClick();
        app.idle();
        app.authorize();
        app.runServices();
        // The dashboard shows the account that was added, so the shared list is read from anna's
        // side.
        assertEquals("anna", text(app.fragment(ScreenTag.FRAGMENT_DASHBOARD).getView(), R.id.txtUserName));
        ManageListFragment shared = openTile(R.id.laySharedPeople);
        assertEquals("follows both accounts", Arrays.asList("carl"), names(shared));
    }

    @Test
    public void manageStatsChartTheSyncsWithTheChosenSeriesAndSettings() throws Exception {
        IabHelper.addOwnedSku("manage_pack");
        app.signIn();
        secondSync();
        manageTab().getView().findViewById(R.id.layStats).performClick();
        app.idle();
        ManageStatsFragment stats = app.fragment(ScreenTag.FRAGMENT_MANAGE_STATS);
        // The stats screen opens showing the current followers count, 3.
        assertEquals("3", text(stats.getView(), R.id.txtFollowers));
        // Ticking a series adds it to the chart; the tick is stored in the Manage checkbox prefs
        // as the view id's string.
        stats.getView().findViewById(R.id.chkNewFollowers).performClick();
        app.idle();
        ViewGroup chart = stats.getView().findViewById(R.id.layChartHolder);
        ColumnChartView columns = (ColumnChartView) chart.getChildAt(0);
        // Both syncs ran today, so today's column sums the 3 new followers of the first sync and
        // the 1 of the second.
        assertEquals("today's syncs: 3 + 1 new followers", 4, columns.getColumnChartData().getColumns().get(0).getValues().get(0).getValue(), 0);

        stats.getView().findViewById(R.id.btnChartSettings).performClick();
        app.idle();
        View settings = dialog(stats).getView();
        AppFixture.assertLabelShows(settings.findViewById(R.id.radLine));
        AppFixture.assertLabelShows(settings.findViewById(R.id.chkNoInitialSync));
        settings.findViewById(R.id.radLine).performClick();
        // Leaving out the first sync drops its 3, so the first point of the line chart is the
        // second sync's 1.
        settings.findViewById(R.id.chkNoInitialSync).performClick();
        settings.findViewById(R.id.btnSave).performClick();
        app.idle();
        List<PointValue> line = ((LineChartView) chart.getChildAt(0)).getLineChartData().getLines().get(0).getValues();
        assertEquals("the first sync left out", 1, line.get(0).getY(), 0);
        assertTrue(Prefs.getAppSettings(app.app()).isChartStatsManageIgnoreFirstSync());
        assertTrue(Prefs.getCheckboxesManage(app.app()).contains(String.valueOf(R.id.chkNewFollowers)));
    }

    // A row action the network refuses explains why and offers the profile instead.
    @Test
    public void refusedRowActionsOpenTheExplainingDialog() throws Exception {
        IabHelper.addOwnedSku("manage_pack");
        // Installing the Instagram package lets the dialog's positive button open the profile in
        // that app.
        android.content.pm.PackageInfo instagram = new android.content.pm.PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.app().getPackageManager()).installPackage(instagram);
        app.signIn();
        // Bert blocks the owner, so following him from his row is refused and explained by the
        // dialog.
        app.api.block("3", "1");
        sync();
        ManageListFragment unfollowers = openTile(R.id.layNewUnfollowers);
        row(unfollowers, "bert").findViewById(R.id.btnOperation).performClick();
        app.idle();
        View blockedYou = app.fragment(ScreenTag.DIALOG_FOLLOW_INSTA).getView();
        assertEquals(app.app().getString(R.string.user_blocked_you_title), text(blockedYou, R.id.txtTitle));
        // The positive button starts a view intent for bert's profile, and the row is still
        // labelled "Follow".
        blockedYou.findViewById(R.id.positiveButton).performClick();
        app.idle();
        assertEquals("http://instagram.com/_u/bert", shadowOf(app.app()).getNextStartedActivity().getDataString());
        assertEquals("Follow", text(row(unfollowers, "bert"), R.id.btnOperation));

        // With the API rate limited, the block attempt shows the limit dialog and no block is
        // stored.
        app.api.setRateLimited(true);
        row(unfollowers, "bert").findViewById(R.id.btnBlock).performClick();
        app.idle();
        assertEquals(app.app().getString(R.string.limit_reached), text(app.fragment(ScreenTag.DIALOG_FOLLOW_INSTA).getView(), R.id.txtTitle));
        assertFalse(app.api.blocks("1", "3"));
    }

    // The live list of requests needs a valid sign-in; a revoked one leads to signing in again.
    @Test
    public void liveRequestsWithARevokedTokenAskToSignInAgain() throws Exception {
        IabHelper.addOwnedSku("manage_pack");
        app.signIn();
        // After the token is revoked, the synced lists still open; only the live list of requests
        // calls the API.
        app.api.revokeToken("1");
        ManageListFragment requests = openTile(R.id.layRequests);
        // Opening the live list sends the user to the token screen and leaves the list empty.
        requests.getView().findViewById(R.id.radSecond).performClick();
        app.idle();
        assertNotNull(app.fragment(ScreenTag.FRAGMENT_TOKEN));
        assertEquals(new ArrayList<String>(), names(requests));
    }

    // --- steps

    /** Between two syncs: bert unfollows, dora follows, the owner drops anna and follows bert. */
    void secondSync() {
        app.api.unfollow("3", "1");
        app.api.follow("5", "1");
        app.api.unfollow("1", "2");
        app.api.follow("1", "3");
        sync();
    }

    /** The dashboard's Sync control, and the sync it starts. */
    void sync() {
        // runServices runs the sync the click started, so its results are stored before the caller
        // reads any screen.
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.txtSync);
        app.runServices();
    }

    @SuppressWarnings("unchecked")
    <T extends android.support.v4.app.Fragment> T dashboardChild(ScreenTag tag) {
        // Child fragments are found by their tag's string; the unchecked cast fails only when a
        // caller expects the wrong fragment type.
        DashboardFragment dashboard = app.fragment(ScreenTag.FRAGMENT_DASHBOARD);
        return (T) dashboard.getChildFragmentManager().findFragmentByTag(tag.toString());
    }

    DashboardManageFragment manageTab() {
        DashboardFragment dashboard = app.fragment(ScreenTag.FRAGMENT_DASHBOARD);
        ((BottomNavigationView) dashboard.getView().findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menuManage);
        app.idle();
        return dashboardChild(ScreenTag.FRAGMENT_DASHBOARD_MANAGE);
    }

    ManageListFragment openTile(int tile) {
        // openTile always goes through manageTab(), so it can be called from any screen under the
        // dashboard.
        manageTab().getView().findViewById(tile).performClick();
        app.idle();
        return app.fragment(ScreenTag.FRAGMENT_MANAGE_LIST);
    }

    void assertChangeList(int tile, String header, String... people) {
        ManageListFragment list = openTile(tile);
        assertEquals(header, list.subHeaderView.getText().toString());
        assertEquals(Arrays.asList(people), names(list));
        // back() leaves the list, so the next assertChangeList starts from the tab.
        back();
    }

    void back() {
        app.activity.onBackPressed();
        app.idle();
    }

    static android.support.v4.app.DialogFragment dialog(android.support.v4.app.Fragment host) {
        // Returns null when the host has no DIALOG child; the caller's getView() then throws.
        return (android.support.v4.app.DialogFragment) host.getChildFragmentManager().findFragmentByTag(ScreenTag.DIALOG.toString());
    }

    static List<String> names(ManageListFragment list) {
        List<String> names = new ArrayList<>();
        // A list with no adapter or no items yet yields an empty list, which tests compare with an
        // empty ArrayList.
        if (list.adapter != null && list.adapter.getItems() != null) {
            for (InstaUser user : list.adapter.getItems()) {
                names.add(user.getUsername());
            }
        }
        return names;
    }

    static View row(ManageListFragment list, String username) {
        // Only laid-out children are searched, so a row scrolled out of view is reported as
        // missing.
        for (int i = 0; i < list.listView.getChildCount(); i++) {
            View row = list.listView.getChildAt(i);
            TextView name = row.findViewById(R.id.txtUserName);
            if (name != null && username.equals(name.getText().toString())) {
                return row;
            }
        }
        // Failing here names the missing user instead of throwing a NullPointerException later.
        throw new AssertionError("no row for " + username);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String arrow(View root, int id) {
        // Index 2 of getCompoundDrawables() is the right-hand drawable, where the trend arrow
        // sits.
        android.graphics.drawable.Drawable end = ((TextView) root.findViewById(id)).getCompoundDrawables()[2];
        if (end == null) {
            return "none";
        }
        // The Robolectric shadow records which resource built the drawable; any other arrow
        // resource is reported as "other".
        int res = shadowOf(end).getCreatedFromResId();
        return res == R.drawable.ic_arrow_progress_up ? "up" : res == R.drawable.ic_arrow_progress_down ? "down" : "other";
    }
}
