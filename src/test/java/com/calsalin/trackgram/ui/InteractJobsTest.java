package com.calsalin.trackgram.ui;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsalin.trackgram.AppFixture;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.ScreenTag;
import com.calsalin.trackgram.model.InstaUser;
import com.utils.iab.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The Interact tab: its overview, people lists, inactive checks and stats, drawn from
 * an interact sync against the API stand-in and open only with the interact pack.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractJobsTest {
    AppFixture app;

    /**
     * Besides the fixture's seed: 6 (eve_watching) likes the newest post and is followed by the
     * owner without following back; 3 likes an older post too; 2 comments twice; the owner likes
     * two posts of 5 (the latest a day old) and one of 6 (200 days old); 2 never posts.
     */
    @Before
    public void setUp() throws Exception {
        app = new AppFixture();
        long now = System.currentTimeMillis() / 1000, day = 86400;
        app.api.addUser("6", "eve_watching", "Eve Watcher");
        app.api.follow("1", "6");
        app.api.like("6", app.post);
        app.api.comment("2", app.post, "Again");
        app.api.like("3", app.api.addPost("1", "Older post", now - day));
        app.api.like("1", app.api.addPost("5", "Dora long ago", now - 100 * day));
        app.api.like("1", app.api.addPost("5", "Dora yesterday", now - day));
        app.api.like("1", app.api.addPost("6", "Eve long ago", now - 200 * day));
    }

    @After
    public void tearDown() {
        app.close();
        app.api.stop();
    }

    /** Signs in and opens the Interact tab from the bottom navigation. */
    InteractionFragment openInteract() throws Exception {
        app.signIn();
        app.start();
        BottomNavigationView nav = app.fragment(ScreenTag.FRAGMENT_DASHBOARD).getView().findViewById(R.id.bottomNavigation);
        nav.setSelectedItemId(R.id.menuInteract);
        app.idle();
        return interact();
    }

    InteractionFragment interact() {
        return (InteractionFragment) ((Fragment) app.fragment(ScreenTag.FRAGMENT_DASHBOARD)).getChildFragmentManager()
                .findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD_INTERACT.toString());
    }

    /** With the interact pack bought: pulls the Interact tab down, which runs the interact sync. */
    InteractionFragment syncInteract() throws Exception {
        IabHelper.addOwnedSku("interact_pack");
        SwipeRefreshLayout swipe = openInteract().getView().findViewById(R.id.laySwipeRefresh);
        // The pull gesture ends in the layout's refresh listener; Robolectric draws no animation.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        app.idle();
        app.runServices();
        return interact();
    }

    /** Loads run as AsyncTasks on real threads: lets the main looper run until they are done. */
    void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            app.idle();
        }
        app.idle();
    }

    InteractListFragment openList(int tile) throws Exception {
        interact().getView().findViewById(tile).performClick();
        app.idle();
        InteractListFragment list = app.fragment(ScreenTag.FRAGMENT_INTERACT_LIST);
        await(() -> list.spinner.getVisibility() != View.VISIBLE);
        return list;
    }

    static List<String> shown(InteractListFragment list) {
        List<String> names = new ArrayList<>();
        if (list.adapter != null && list.adapter.getItems() != null) {
            for (InstaUser u : list.adapter.getItems()) {
                names.add(u.getUsername());
            }
        }
        return names;
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Gating: unpaid, every Interact list and stats tile opens the purchase screen instead. */
    @Test
    public void unpaidInteractTilesLeadToPurchase() throws Exception {
        openInteract();
        int[] tiles = {R.id.layBiggestFans, R.id.layFavoritePeople, R.id.layLeastFavoritePeople, R.id.layGhostFollowing,
                R.id.layWatchers, R.id.layInactiveFollowing, R.id.layRecentLikers, R.id.layFollowersLikes,
                R.id.layGhostFollowers, R.id.layInvolvementActivity, R.id.layLikesLikedRatio, R.id.layRecentGhosts,
                R.id.layInactiveFollowers, R.id.layInvolvementStats, R.id.layPostsStats};
        for (int tile : tiles) {
            interact().getView().findViewById(tile).performClick();
            app.idle();
            PurchaseDialog purchase = app.fragment(ScreenTag.FRAGMENT_UNLOCK);
            assertNotNull(app.activity.getResources().getResourceEntryName(tile), purchase);
            purchase.dismiss();
            app.idle();
        }
        assertNull(app.fragment(ScreenTag.FRAGMENT_INTERACT_LIST));
        assertEquals(View.VISIBLE, interact().getView().findViewById(R.id.imgBiggestFansLocked).getVisibility());
    }

    /** After the interact sync the tiles show the stored involvement counts. */
    @Test
    public void overviewShowsStoredInvolvement() throws Exception {
        InteractionFragment interact = syncInteract();
        assertEquals("4/4", text(interact, R.id.txtStatsLikesValue));
        assertEquals("2/2", text(interact, R.id.txtStatsCommentsValue));
        assertEquals("3", text(interact, R.id.txtStatsYouLikedValue));
        assertEquals("100% ", text(interact, R.id.txtAccuracy));
        assertEquals("1", text(interact, R.id.txtGhostFollowing));
        assertEquals("1", text(interact, R.id.txtWatchers));
        assertEquals("1", text(interact, R.id.txtGhostFollowers));
        assertEquals("3", text(interact, R.id.txtLastPostsLike1));
        assertEquals("1", text(interact, R.id.txtLastPostsLike2));
        assertEquals(View.GONE, interact.getView().findViewById(R.id.imgBiggestFansLocked).getVisibility());
    }

    /** Each people list shows the right people for the seed; search and sort re-query it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void peopleListsShowTheRightPeople() throws Exception {
        syncInteract();
        // Ranked lists in their order; for the others, the people in any order.
        Object[][] lists = {
                {R.id.layBiggestFans, "[anna, bert, eve_watching]"},
                {R.id.layFavoritePeople, "[dora, eve_watching]"},
                {R.id.layLeastFavoritePeople, "[eve_watching, dora]"},
                {R.id.layGhostFollowing, "[anna]"},
                {R.id.layWatchers, "[eve_watching]"},
                {R.id.layRecentLikers, "{anna, bert, eve_watching}"},
                {R.id.layFollowersLikes, "[bert, anna]"},
                {R.id.layGhostFollowers, "[carl]"},
                {R.id.layInvolvementActivity, "{anna, bert, dora, eve_watching}"},
                {R.id.layLikesLikedRatio, "{anna, bert, dora, eve_watching}"},
                {R.id.layRecentGhosts, "[carl]"},
        };
        for (Object[] entry : lists) {
            InteractListFragment list = openList((Integer) entry[0]);
            String expected = (String) entry[1];
            String actual = expected.startsWith("{")
                    ? new TreeSet<>(shown(list)).toString().replace('[', '{').replace(']', '}')
                    : shown(list).toString();
            assertEquals(app.activity.getResources().getResourceEntryName((Integer) entry[0]), expected, actual);
            // Only the activity list has no colour tags to pick by a long press.
            assertEquals((Integer) entry[0] != R.id.layInvolvementActivity, list.listView.getOnItemLongClickListener() != null);
            // The activity rows show their person, as the actor or after "You liked".
            for (int i = 0; (Integer) entry[0] == R.id.layInvolvementActivity && i < list.adapter.getCount(); i++) {
                View row = list.adapter.getView(i, null, list.listView);
                String shown = ((TextView) row.findViewById(R.id.txtUserName)).getText() + " " + ((TextView) row.findViewById(R.id.txtOperation)).getText();
                assertTrue(shown, shown.contains(list.adapter.getItemAt(i).getUsername()));
            }
            if ((Integer) entry[0] != R.id.layInvolvementActivity) {
                assertRowsShowWholeNames(list);
            }
            app.activity.onBackPressed();
            app.idle();
        }

        // Search in the biggest fans, by part of a name.
        InteractListFragment fans = openList(R.id.layBiggestFans);
        fans.searchButton.performClick();
        fans.searchField.setText("er");
        app.idle();
        await(() -> fans.spinner.getVisibility() != View.VISIBLE);
        assertEquals("[bert]", shown(fans).toString());
        app.activity.onBackPressed();
        app.idle();

        // Followers' likes, by likes by default, sorted by comments instead.
        InteractListFragment likes = openList(R.id.layFollowersLikes);
        likes.getView().findViewById(R.id.btnSort).performClick();
        app.idle();
        SortDialog sort = (SortDialog) app.activity.getSupportFragmentManager().findFragmentByTag(ScreenTag.DIALOG.toString());
        sort.getView().findViewById(R.id.radComments).performClick();
        app.idle();
        await(() -> likes.spinner.getVisibility() != View.VISIBLE);
        assertEquals("[anna, bert]", shown(likes).toString());
    }

    /**
     * Hiding ghosts: a ghost follower hidden through its row's eye button and the confirm
     * leaves the list, also when opened again; the list's eye button shows the hidden ones, where
     * the same steps bring it back.
     */
    @Test
    public void hiddenGhostLeavesTheList() throws Exception {
        syncInteract();
        InteractListFragment ghosts = openList(R.id.layGhostFollowers);
        ghosts.adapter.getView(0, null, ghosts.listView).findViewById(R.id.btnHide).performClick();
        app.idle();
        MessageDialog confirm = app.fragment(ScreenTag.DIALOG_DELETE_GHOSTS);
        confirm.getView().findViewById(R.id.positiveButton).performClick();
        app.idle();
        assertEquals("[]", shown(ghosts).toString());
        app.activity.onBackPressed();
        app.idle();

        InteractListFragment hidden = openList(R.id.layGhostFollowers);
        assertEquals("[]", shown(hidden).toString());
        hidden.hideButton.performClick();
        await(() -> hidden.spinner.getVisibility() != View.VISIBLE);
        assertEquals("[carl]", shown(hidden).toString());
        hidden.adapter.getView(0, null, hidden.listView).findViewById(R.id.btnHide).performClick();
        app.idle();
        confirm = app.fragment(ScreenTag.DIALOG_UNDELETE_GHOSTS);
        confirm.getView().findViewById(R.id.positiveButton).performClick();
        app.idle();
        assertEquals("[]", shown(hidden).toString());
        hidden.hideButton.performClick();
        await(() -> hidden.spinner.getVisibility() != View.VISIBLE);
        assertEquals("[carl]", shown(hidden).toString());
    }

    /**
     * The inactive following list dates each followed account's last post after "Check
     * inactive" (never posted first), shows the check's time and a toast; inactive followers are the
     * followers who interacted.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void checkInactiveDatesFollowedPeople() throws Exception {
        syncInteract();
        InteractListFragment inactive = openList(R.id.layInactiveFollowing);
        assertEquals("[anna, dora, eve_watching]", shown(inactive).toString());

        inactive.getView().findViewById(R.id.btnCheckInactive).performClick();
        app.idle();
        app.runServices();
        await(() -> inactive.spinner.getVisibility() != View.VISIBLE);
        assertEquals("[anna, eve_watching, dora]", shown(inactive).toString());
        assertRowsShowWholeNames(inactive);
        String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        assertTrue(text(inactive, R.id.txtInactivePeopleCompleted).contains(today));
        assertEquals(app.activity.getString(R.string.sync_complete_inactive),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        // The row's button unfollows through the API.
        inactive.adapter.getView(2, null, inactive.listView).findViewById(R.id.btnOperation).performClick();
        await(() -> !inactive.needsRefresh);
        assertFalse(app.api.follows("1", "5"));

        app.activity.onBackPressed();
        app.idle();
        assertTrue(text(interact(), R.id.txtInactiveFollowingCompleted).startsWith(new SimpleDateFormat("dd MMM").format(new Date())));
        InteractListFragment followers = openList(R.id.layInactiveFollowers);
        assertEquals("{anna, bert}", new TreeSet<>(shown(followers)).toString().replace('[', '{').replace(']', '}'));
        assertRowsShowWholeNames(followers);
    }

    /** The people rows show the whole name and relationship at the list's width. */
    private static void assertRowsShowWholeNames(InteractListFragment list) {
        for (int i = 0; i < list.adapter.getCount(); i++) {
            View row = list.adapter.getView(i, null, list.listView);
            row.measure(View.MeasureSpec.makeMeasureSpec(list.listView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
            TextView name = row.findViewById(R.id.txtUserName), relationship = row.findViewById(R.id.txtFollower);
            assertEquals(name.getText().toString(), 0, name.getLayout().getEllipsisCount(0));
            assertEquals(relationship.getText().toString(), 1, relationship.getLineCount());
        }
    }

    /** The interact stats chart has today's column with likes, comments and likes given; the list a row. */
    @Test
    public void interactStatsChartTheSyncedCounts() throws Exception {
        syncInteract().getView().findViewById(R.id.layInvolvementStats).performClick();
        app.idle();
        InteractStatsFragment stats = app.fragment(ScreenTag.FRAGMENT_INTERACT_STATS);
        await(() -> stats.progressSpinner.getVisibility() != View.VISIBLE);
        ViewGroup holder = stats.getView().findViewById(R.id.layChartHolder);
        List<SubcolumnValue> today = ((ColumnChartView) holder.getChildAt(0)).getColumnChartData().getColumns().get(0).getValues();
        List<Float> values = new ArrayList<>();
        for (SubcolumnValue v : today) {
            values.add(v.getValue());
        }
        assertEquals("[4.0, 2.0, 3.0]", values.toString());

        stats.getView().findViewById(R.id.radList).performClick();
        await(() -> stats.adapter != null);
        assertEquals(1, stats.adapter.getCount());
    }

    /** Posts stats lists the synced posts, most engaging first, re-sorts ascending and opens a tapped post. */
    @Test
    public void postsStatsListsPostsSortable() throws Exception {
        syncInteract().getView().findViewById(R.id.layPostsStats).performClick();
        app.idle();
        PostsStatsFragment posts = app.fragment(ScreenTag.FRAGMENT_POSTS_STATS);
        await(() -> posts.progressBar.getVisibility() != View.VISIBLE);
        assertEquals(2, posts.adapter.getCount());
        assertEquals(app.post, posts.adapter.getPostAt(0).getMediaId());

        posts.sortButton.performClick();
        app.idle();
        SortDialog sort = (SortDialog) posts.getChildFragmentManager().findFragmentByTag(ScreenTag.DIALOG.toString());
        sort.getView().findViewById(R.id.radAscending).performClick();
        app.idle();
        await(() -> posts.progressBar.getVisibility() != View.VISIBLE);
        assertEquals(app.post, posts.adapter.getPostAt(1).getMediaId());

        posts.postsList.performItemClick(null, 1, 1);
        app.idle();
        ImageDetailsFragment detail = app.fragment(ScreenTag.FRAGMENT_IMAGE_DETAILS);
        assertEquals(app.post, detail.media.getMediaId());
    }
}
