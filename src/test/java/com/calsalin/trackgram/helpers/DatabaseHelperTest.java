package com.calsalin.trackgram.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.calsalin.trackgram.model.AccountStats2;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.SortPreferences;
import com.calsalin.trackgram.model.SyncRecord;
import com.utils.iab.TokenCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Storage rules the syncs rest on, through DatabaseHelper on the schema TrackgramDatabaseHelper
 * creates.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    // The database is shared by every test in the process, so each test uses its own account.
    private static String account;
    private static int accounts = 100;
    private DatabaseHelper db;

    @Before
    public void setUp() {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        account = String.valueOf(++accounts);
    }

    private static InstaUser user(String id, String username) {
        InstaUser u = new InstaUser();
        u.setUserId(id);
        u.setUsername(username);
        return u;
    }

    private long startSync() {
        SyncRecord record = new SyncRecord();
        record.setCurrentUserId(account);
        return db.insertSync(record);
    }

    /** Runs one follower/following sync the way a sync stores it and returns its summary. */
    private AccountStats2 sync(String[][] followers, String[][] following) {
        long syncId = startSync();
        for (String[] f : followers) db.saveFollower(account, user(f[0], f[1]), syncId);
        for (String[] f : following) db.saveFollowing(account, user(f[0], f[1]), syncId);
        AccountStats2 summary = db.buildSyncSummary(account, syncId, false);
        db.updateSyncCounts(syncId, summary);
        db.completeSync(syncId);
        return summary;
    }

    @Test
    public void twoSyncsGiveNewFollowersUnfollowersAndNotFollowingBack() throws Exception {
        String[] alice = {"1", "alice"}, bob = {"2", "bob"}, carol = {"3", "carol"}, dave = {"4", "dave"};
        AccountStats2 first = sync(new String[][]{alice, bob}, new String[][]{alice, carol});
        assertEquals(2, first.getNewFollowers());
        assertEquals(0, first.getNewUnfollowers());
        assertEquals(1, first.getAreNotFollowingYouBack());   // carol
        assertEquals(1, first.getYouAreNotFollowingBack());   // bob

        Thread.sleep(5); // syncs are ordered by created_at (ms)
        AccountStats2 second = sync(new String[][]{alice, dave}, new String[][]{alice, carol});
        assertEquals(1, second.getNewFollowers());            // dave
        assertEquals(1, second.getNewUnfollowers());          // bob
        assertEquals(1, second.getAreNotFollowingYouBack());  // carol
        assertEquals(1, second.getYouAreNotFollowingBack());  // dave

        AccountStats2 latest = db.getLatestSyncSummary(account);
        assertEquals(1, latest.getNewFollowers());
        assertEquals(1, latest.getNewUnfollowers());
        assertEquals(1, db.countUnfollowers(account));
    }

    @Test
    public void accessTokenIsReadBackAsWritten() {
        String token = account + ".abc-DEF_123";
        InstaUser me = user(account, "me" + account);
        me.setAccessToken(token);
        db.saveCurrentUser(me);

        assertEquals(token, db.getActiveUser().getAccessToken());
        assertEquals(token, db.getUserByUserId(account).getAccessToken());
        assertTrue(db.existsByAccessToken(TokenCodec.encode(token)));
    }

    @Test
    public void searchFiltersTheList() throws Exception {
        String[] alice = {"1", "alice"}, alan = {"2", "alan"}, bob = {"3", "bob"};
        sync(new String[][]{alice, alan, bob}, new String[0][]);
        Thread.sleep(5);
        sync(new String[][]{alice, alan, bob}, new String[0][]);
        SortPreferences sort = new SortPreferences();

        assertEquals(3, db.getFollowers(account, 1, sort, null).size());
        ArrayList<InstaUser> found = db.getFollowers(account, 1, sort, "al%");
        assertEquals(2, found.size());
        for (InstaUser u : found) assertTrue(u.getUsername().startsWith("al"));

        // Followers new in an earlier sync, searched by name.
        ArrayList<InstaUser> past = db.getRecentFollowers(account, 1, sort, "%ob");
        assertEquals(1, past.size());
        assertEquals("bob", past.get(0).getUsername());
    }
}
