/*
 * Robolectric tests that start from a signed-in app and drive the dashboard's bottom navigation
 * into the profile, media detail, liked-posts, stats, search and hashtag screens. They check both
 * the views shown and what the fixture's API recorded. The helpers share one AppFixture: tab and
 * click end with app.idle() so queued work finishes before any assertion, and layout gives a
 * ListView a fixed size so its row views exist to be read. Tests that need paid features add an
 * owned SKU before app.signIn(). The account signed in has user id "1", and setUp seeds user "2"
 * ("anna") with a post that user "3" likes.
 */
package com.calsalin.trackgram.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;
import com.calsalin.trackgram.AppFixture;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.ScreenTag;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.utils.iab.IabHelper;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profiles, media detail, per-user views and search, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Built anew in setUp for each test and closed in tearDown.
     */
    AppFixture app;
    /**
     * Media id of user 2's post, which user 3 likes in setUp; the like tests compare the signed-in
     * account's likes against it.
     */
    String annaPost;

    @Before
    public void setUp() throws Exception {
        // The screens' AsyncTasks run in turn on the main thread, so each step's result is there after idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // What a profile or media screen changed is kept for the lists of this process only.
        AppState.setAccounts(null);
        // AppState is set through static calls, so without this reset one test's accounts and
        // hashtags would carry into the next test in the same process.
        AppState.setHashtags(null);
        app = new AppFixture();
        // The bio the profile test reads back from txtUserDetails.
        app.api.setProfile("2", "Sunsets and walks", "");
        // The caption holds both a hashtag and a mention, which the caption-link test taps one
        // after the other.
        annaPost = app.api.addPost("2", "Walk #sunset with @owner");
        // One like from user 3 makes the post's count start at 1; a like from the account then
        // gives 2.
        app.api.like("3", annaPost);
    }

    @After
    public void tearDown() {
        // The fixture is closed before its API is stopped.
        app.close();
        app.api.stop();
    }

    /**
     * Looked up anew on each call rather than kept in a field, so a dashboard that was replaced,
     * as after app.start(), is still found.
     */
    DashboardFragment dashboard() {
        return app.fragment(ScreenTag.FRAGMENT_DASHBOARD);
    }

    <T extends Fragment> T tab(int id, ScreenTag tag) {
        BottomNavigationView nav = dashboard().getView().findViewById(R.id.bottomNavigation);
        nav.setSelectedItemId(id);
        app.idle();
        @SuppressWarnings("unchecked")
        T f = (T) dashboard().getChildFragmentManager().findFragmentByTag(tag.toString());
        return f;
    }

    static void layout(ListView list) {
        // Without a measure and layout pass the ListView has no child rows; the exact 1080 by 4000
        // size leaves room for the few rows these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The texts the list's rows show in this view. */
    static List<String> texts(ListView list, int textId) {
        layout(list);
        List<String> out = new ArrayList<>();
        // Only rows that are laid out as children are read, not every item of the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            // A text that is hidden, or whose direct parent is hidden, is left out, so an unused
            // half of a two-column row adds no empty entry.
            if (t != null && t.getVisibility() == View.VISIBLE && ((View) t.getParent()).getVisibility() == View.VISIBLE) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The rows of the list's data, without its loading footer. */
    static int rows(ListView list) {
        // The adapter a ListView returns includes its header and footer views in its count: 3
        // items with no header and one loading footer give 2.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The list's row view showing this text. */
    static View row(ListView list, int textId, String text) {
        // The first row whose text equals the given text wins; if none does, the error lists the
        // texts that were found.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list, textId));
    }

    void click(View v) {
        // idle() after the click lets the listener's async work and fragment changes finish.
        v.performClick();
        app.idle();
    }

    /** Manage -> Followers -> the row of this user. */
    UserDetailsFragment openFollower(String username) {
        Fragment manage = tab(R.id.menuManage, ScreenTag.FRAGMENT_DASHBOARD_MANAGE);
        click(manage.getView().findViewById(R.id.layFollowers));
        // The follower list opens as FRAGMENT_MANAGE_LIST, which tapRow reads.
        return tapRow(username);
    }

    /** Taps the row of this user in the list shown. */
    UserDetailsFragment tapRow(String username) {
        ManageListFragment list = app.fragment(ScreenTag.FRAGMENT_MANAGE_LIST);
        View row = row(list.listView, R.id.txtUserName, username);
        // The position comes from getPositionForView, so the list's OnItemClickListener gets the
        // same arguments as for a real tap.
        list.listView.performItemClick(row, list.listView.getPositionForView(row), 0);
        app.idle();
        return app.fragment(ScreenTag.FRAGMENT_USER_DETAILS);
    }

    /** Interact -> last posts: the account's own profile. */
    UserDetailsFragment openOwnProfile() {
        Fragment interact = tab(R.id.menuInteract, ScreenTag.FRAGMENT_DASHBOARD_INTERACT);
        click(interact.getView().findViewById(R.id.layLastPosts));
        return app.fragment(ScreenTag.FRAGMENT_USER_DETAILS);
    }

    /** Pulls the Interact tab down: the likes and comments of the recent posts are synced. */
    void syncInteract() throws Exception {
        Fragment interact = tab(R.id.menuInteract, ScreenTag.FRAGMENT_DASHBOARD_INTERACT);
        SwipeRefreshLayout swipe = interact.getView().findViewById(R.id.laySwipeRefresh);
        // SwipeRefreshLayout has no public call that fires its refresh listener
        // (setRefreshing(true) only shows the spinner), so the private listener is read by
        // reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        app.idle();
        // Runs the work the refresh handed to services, so the synced likes and comments are
        // stored before the next screen reads them.
        app.runServices();
    }

    /** Row 0 of the profile list: the header with the relationship buttons. */
    static View header(UserDetailsFragment profile) {
        // Child 0 is the header only while the list is at the top, as it is right after this
        // layout.
        layout(profile.gridView);
        return profile.gridView.getChildAt(0);
    }

    /** Row 1 of the profile list: the first two posts. */
    static View firstPosts(UserDetailsFragment profile) {
        layout(profile.gridView);
        return profile.gridView.getChildAt(1);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The calls made to the API so far (pictures not counted). */
    long apiCalls() {
        // The space before /v1/ matches the path after the HTTP method, as in "GET
        // /v1/users/search"; picture requests lack it.
        return app.api.requests().stream().filter(r -> r.contains(" /v1/")).count();
    }

    String string(int id) {
        return app.app().getString(id);
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // The app's toasts use a custom view, so their text is read from R.id.text in that view;
        // gives null if no toast was shown.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
    }

    ImageDetailsFragment media() {
        return app.fragment(ScreenTag.FRAGMENT_IMAGE_DETAILS);
    }

    /** Taps the link of the caption that reads this text, as LinkMovementMethod does. */
    void tapCaptionLink(String link) {
        TextView caption = media().getView().findViewById(R.id.txtComment);
        Spanned text = (Spanned) caption.getText();
        // For the caption "Walk #sunset with @owner", the span over "#sunset" matches the link
        // "#sunset" and the span over "@owner" matches "@owner".
        for (HashtagMentionSpan span : text.getSpans(0, text.length(), HashtagMentionSpan.class)) {
            if (link.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                // Calls the span's onClick directly instead of sending a touch through the
                // movement method.
                span.onClick(caption);
                app.idle();
                return;
            }
        }
        throw new AssertionError("no link " + link + " in " + text);
    }

    // ---- user profile ----

    @Test
    public void profileFromListShowsLiveProfileAndFollowChangesReachTheApi() throws Exception {
        // The premium pack unlocks the follow button and likes on the profile.
        IabHelper.addOwnedSku("premium_pack");
        app.signIn();
        UserDetailsFragment profile = openFollower("anna");
        assertEquals("anna", profile.titleText.getText().toString());
        assertEquals("Sunsets and walks", text(header(profile), R.id.txtUserDetails));
        // The label shows that anna follows the account.
        assertEquals(string(R.string.follower), text(header(profile), R.id.txtFollower));
        // The 1 is user 3's like from setUp.
        assertEquals("1", text(firstPosts(profile), R.id.txtLikes1));
        assertEquals(string(R.string.stop_following), text(header(profile), R.id.btnOperation));

        // Anna starts out followed, so the first tap unfollows and the second follows again, each
        // reaching the API.
        click(header(profile).findViewById(R.id.btnOperation));
        assertFalse(app.api.follows("1", "2"));
        assertEquals(string(R.string.start_following), text(header(profile), R.id.btnOperation));

        click(header(profile).findViewById(R.id.btnOperation));
        assertTrue(app.api.follows("1", "2"));
        assertEquals(string(R.string.stop_following), text(header(profile), R.id.btnOperation));
    }

    @Test
    public void blockAsksFirstThenReachesTheApi() throws Exception {
        IabHelper.addOwnedSku("premium_pack");
        app.signIn();
        UserDetailsFragment profile = openFollower("anna");
        // Twenty quick follow and unfollow taps, then the block: the 21st request brings the warning.
        for (int i = 0; i < 20; i++) {
            header(profile).findViewById(R.id.btnOperation).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        click(header(profile).findViewById(R.id.btnBlock));
        // The block waits for the confirm dialog, so nothing has reached the API yet.
        assertFalse(app.api.blocks("1", "2"));

        MessageDialog confirm = app.fragment(ScreenTag.DIALOG_BLOCK_MESSAGE);
        click(confirm.getView().findViewById(R.id.positiveButton));
        assertTrue(app.api.blocks("1", "2"));
        assertEquals(string(R.string.unblock), text(header(profile), R.id.btnBlock));
        // The warning is found as a dialog among the profile's own child fragments.
        assertTrue(profile.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> text(f.getView(), R.id.txtMessage).startsWith("You are tapping very fast")));
    }

    @Test
    public void likeFromProfileGridReachesTheApi() throws Exception {
        IabHelper.addOwnedSku("premium_pack");
        app.signIn();
        UserDetailsFragment profile = openFollower("anna");
        // A tap on the liked label of the first post sends the like.
        click(firstPosts(profile).findViewById(R.id.txtLiked1));
        assertTrue(app.api.likes("1", annaPost));
        assertEquals(string(R.string.liked), text(firstPosts(profile), R.id.txtLiked1));
    }

    @Test
    public void unpaidProfileOffersTheNetworksAppInstead() throws Exception {
        // No SKU is added here, and the network's app is installed so the profile offers to open
        // it.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.app().getPackageManager()).installPackage(instagram);
        app.signIn();
        UserDetailsFragment profile = openFollower("anna");
        assertEquals(string(R.string.open_instagram), text(header(profile), R.id.btnOperation));

        click(firstPosts(profile).findViewById(R.id.txtLiked1));
        // Without the pack a tap on the liked label sends no like.
        assertFalse(app.api.likes("1", annaPost));

        click(profile.getView().findViewById(R.id.btnOpenOnInstagram));
        Intent intent = shadowOf(app.app()).getNextStartedActivity();
        // The link is built from the username and sent to the network's app package.
        assertEquals("http://instagram.com/_u/anna", intent.getDataString());
        assertEquals("com.instagram.android", intent.getPackage());
    }

    @Test
    public void colourTagIsKeptForTheUser() throws Exception {
        app.signIn();
        UserDetailsFragment profile = openFollower("anna");
        click(profile.getView().findViewById(R.id.btnColor));
        // The picker is found under the generic DIALOG tag in the profile's child manager.
        ColorPickerDialog picker = (ColorPickerDialog) profile.getChildFragmentManager().findFragmentByTag(ScreenTag.DIALOG.toString());
        click(picker.getView().findViewById(R.id.color3));

        int colour = android.graphics.Color.parseColor("#F1D8C3");
        // The colour is stored through DatabaseHelper for the ids "2" and "1".
        assertEquals(colour, new DatabaseHelper(app.activity).getUserColor("2", "1"));
        app.activity.getSupportFragmentManager().popBackStack();
        app.idle();
        // Going back to the list and reopening anna shows the colour that was kept.
        assertEquals(colour, tapRow("anna").colorView.getColor());
    }

    // ---- media detail ----

    @Test
    public void mediaDetailListsThePostsLikersAndCommenters() throws Exception {
        IabHelper.addOwnedSku("premium_pack");
        app.signIn();
        UserDetailsFragment own = openOwnProfile();
        click(firstPosts(own).findViewById(R.id.img1));
        // The account's own first post has two likers.
        assertEquals("2", text(media().getView(), R.id.btnLikes));
        click(media().getView().findViewById(R.id.btnLikes));
        ManageListFragment likers = app.fragment(ScreenTag.FRAGMENT_MANAGE_LIST);
        assertEquals(List.of("bert", "anna"), texts(likers.listView, R.id.txtUserName));

        app.activity.getSupportFragmentManager().popBackStack();
        app.idle();
        // The profile is looked up again after going back, since the old reference may hold views
        // that were replaced.
        own = app.fragment(ScreenTag.FRAGMENT_USER_DETAILS);
        click(firstPosts(own).findViewById(R.id.img1));
        click(media().getView().findViewById(R.id.btnComments));
        ManageListFragment commenters = app.fragment(ScreenTag.FRAGMENT_MANAGE_LIST);
        assertEquals(List.of("anna"), texts(commenters.listView, R.id.txtUserName));
    }

    @Test
    public void likeAndUnlikeFromMediaDetailReachTheApi() throws Exception {
        IabHelper.addOwnedSku("premium_pack");
        app.signIn();
        UserDetailsFragment profile = openFollower("anna");
        click(firstPosts(profile).findViewById(R.id.img1));
        ToggleButton like = media().getView().findViewById(R.id.btnLike);
        click(like);
        assertTrue(app.api.likes("1", annaPost));
        // The count goes from 1 to 2 as the account's like joins user 3's, and back to 1 on
        // unlike.
        assertEquals("2", text(media().getView(), R.id.btnLikes));
        click(like);
        assertFalse(app.api.likes("1", annaPost));
        assertEquals("1", text(media().getView(), R.id.btnLikes));
        click(media().getView().findViewById(R.id.btnBack));
        // Back removes the media detail, so its lookup gives null.
        assertNull(media());
    }

    @Test
    public void captionLinksOpenTheHashtagAndTheMentionedUser() throws Exception {
        app.signIn();
        UserDetailsFragment profile = openFollower("anna");
        click(firstPosts(profile).findViewById(R.id.img1));
        tapCaptionLink("#sunset");
        HashtagFragment hashtag = app.fragment(ScreenTag.FRAGMENT_HASHTAG_DETAILS);
        assertEquals("#sunset", text(hashtag.getView(), R.id.txtHeader));

        app.activity.getSupportFragmentManager().popBackStack();
        app.idle();
        // Reopens the same post from the profile that going back restored.
        click(firstPosts(app.<UserDetailsFragment>fragment(ScreenTag.FRAGMENT_USER_DETAILS)).findViewById(R.id.img1));
        tapCaptionLink("@owner");
        UserDetailsFragment owner = app.fragment(ScreenTag.FRAGMENT_USER_DETAILS);
        assertEquals("owner", owner.titleText.getText().toString());
        // The mention "@owner" resolves to the signed-in account, id "1".
        assertEquals("1", owner.user.getUserId());
    }

    // ---- liked posts and user stats ----

    @Test
    public void likedPostsAndStatsOfAUserComeFromTheSyncedInteractions() throws Exception {
        IabHelper.addOwnedSku("premium_pack");
        app.signIn();
        // The sync comes before the profile is opened, so the liked posts and stats have data to
        // show.
        syncInteract();
        UserDetailsFragment profile = openFollower("anna");
        click(profile.getView().findViewById(R.id.btnLiked));
        LikedPostsFragment liked = app.fragment(ScreenTag.FRAGMENT_LIKES_LIST);
        assertEquals(1, rows(liked.listView));
        // The single row's first item is the fixture's post that anna liked.
        assertEquals(app.post, ((PhotoRow) liked.listView.getAdapter().getItem(0)).getItems().get(0).getMediaId());

        app.activity.getSupportFragmentManager().popBackStack();
        app.idle();
        click(app.<UserDetailsFragment>fragment(ScreenTag.FRAGMENT_USER_DETAILS).getView().findViewById(R.id.btnStats));
        UserStatsFragment stats = app.fragment(ScreenTag.FRAGMENT_USER_STATS);
        layout(stats.list);
        View head = stats.list.getChildAt(0);
        assertEquals("1", text(head, R.id.txtLikesTotal));
        assertEquals("1", text(head, R.id.txtComments));
        // The activity history below the head names who liked and commented.
        assertTrue(texts(stats.list, R.id.txtUserName).contains("anna"));
    }

    // ---- search ----

    @Test
    public void searchFindsUsersAndKeepsTheChosenOneInHistory() throws Exception {
        // Search needs the manage pack, not the premium pack.
        IabHelper.addOwnedSku("manage_pack");
        app.signIn();
        SearchFragment search = tab(R.id.menuSearch, ScreenTag.FRAGMENT_SEARCH);
        search.searchEditText.setText("ann");
        app.idle();
        assertEquals(List.of("anna"), texts(search.resultList, R.id.txtTitle1));
        click(row(search.resultList, R.id.txtTitle1, "anna").findViewById(R.id.lay1));
        assertEquals("anna", app.<UserDetailsFragment>fragment(ScreenTag.FRAGMENT_USER_DETAILS).titleText.getText().toString());

        // After the restart the earlier choice shows as history while the search box is empty.
        app.start();
        search = tab(R.id.menuSearch, ScreenTag.FRAGMENT_SEARCH);
        assertEquals(List.of("anna"), texts(search.resultList, R.id.txtTitle1));
        search.searchEditText.setText("bert");
        app.idle();
        // Typed text replaces the history with live results.
        assertEquals(List.of("bert"), texts(search.resultList, R.id.txtTitle1));
        // An empty box shows the history again, without a request.
        long sent = apiCalls();
        search.searchEditText.setText("");
        app.idle();
        assertEquals(List.of("anna"), texts(search.resultList, R.id.txtTitle1));
        assertEquals(sent, apiCalls());
    }

    @Test
    public void hashtagResultOpensItsMediaGridPageByPage() throws Exception {
        // With setUp's post there are 7 #sunset posts; a page of 3 fills 1 row, and the next page
        // of 3 makes 2.
        HashtagFragment hashtag = openSunsetGrid(6, 3);
        assertEquals(1, rows(hashtag.gridView));
        nextPage(hashtag);
        assertEquals(2, rows(hashtag.gridView));
    }

    /** A one-item page tops up a last row that holds one item. */
    @Test
    public void hashtagGridTopsUpAPartRow() throws Exception {
        // 4 posts with a page of 4 give 3 in the first row and 1 in the second; the next page adds
        // 1 item to that second row, making 2 rows with 2 items in the last.
        HashtagFragment hashtag = openSunsetGrid(3, 4);
        assertEquals(2, rows(hashtag.gridView));
        nextPage(hashtag);
        assertEquals(2, rows(hashtag.gridView));
        assertEquals(2, ((HashtagRow) hashtag.gridView.getAdapter().getItem(1)).items.size());
    }

    HashtagFragment openSunsetGrid(int posts, int pageSize) throws Exception {
        for (int i = 0; i < posts; i++) {
            app.api.addPost("5", "Evening " + i + " #sunset");
        }
        app.api.setPageSize(pageSize);
        IabHelper.addOwnedSku("manage_pack");
        app.signIn();
        SearchFragment search = tab(R.id.menuSearch, ScreenTag.FRAGMENT_SEARCH);
        search.searchEditText.setText("suns");
        app.idle();
        // Hashtag results show in the second column (txtTitle2 and lay2), users in the first.
        click(row(search.resultList, R.id.txtTitle2, "#sunset").findViewById(R.id.lay2));
        return app.fragment(ScreenTag.FRAGMENT_HASHTAG_DETAILS);
    }

    void nextPage(HashtagFragment hashtag) {
        // A touch-scroll state, then a visible range reaching the last of 2 items, is what the
        // grid's scroll handling takes as the end of the list, so it asks for the next page.
        hashtag.gridView.onScrollStateChanged(hashtag.gridView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        hashtag.gridView.onScroll(hashtag.gridView, 0, 1, 2);
        app.idle();
    }

    @Test
    public void searchIsLockedWithoutThePack() throws Exception {
        app.signIn();
        SearchFragment search = tab(R.id.menuSearch, ScreenTag.FRAGMENT_SEARCH);
        search.searchEditText.setText("ann");
        app.idle();
        assertEquals(string(R.string.search_not_available), toast());
        // The locked search shows a toast and sends no search request.
        assertFalse(app.api.requests().contains("GET /v1/users/search"));
    }

    /** A video post plays in the media detail. */
    @Test
    public void videoPostPlaysInTheMediaDetail() throws Exception {
        app.api.addVideoPost("2", "A clip");
        app.signIn();
        UserDetailsFragment profile = openFollower("anna");
        // The video marker shows on the first post of the profile grid.
        assertEquals(View.VISIBLE, firstPosts(profile).findViewById(R.id.imgVideo1).getVisibility());
        click(firstPosts(profile).findViewById(R.id.img1));
        VideoView video = media().getView().findViewById(R.id.viPlayer);
        ShadowVideoView player = shadowOf(video);
        // Calling the prepared listener by hand makes the player ready, since no real media is
        // loaded.
        player.getOnPreparedListener().onPrepared(null);
        app.idle();
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap on the video, which starts
        // playback and hides the play icon.
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        app.idle();
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.GONE, media().getView().findViewById(R.id.imgPlay).getVisibility());
    }
}
