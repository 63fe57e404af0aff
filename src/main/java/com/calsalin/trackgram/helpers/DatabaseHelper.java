package com.calsalin.trackgram.helpers;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.model.AccountInsights;
import com.calsalin.trackgram.model.AccountStats2;
import com.calsalin.trackgram.model.AccountStats;
import com.calsalin.trackgram.model.ChartPoint;
import com.calsalin.trackgram.model.Count;
import com.calsalin.trackgram.model.CountData;
import com.calsalin.trackgram.model.Hashtag;
import com.calsalin.trackgram.model.ImageUrl;
import com.calsalin.trackgram.model.ImageVariant;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaImages;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.MonitorSchedule;
import com.calsalin.trackgram.model.SearchResults;
import com.calsalin.trackgram.model.SortPreferences;
import com.calsalin.trackgram.model.SyncRecord;
import com.calsalin.trackgram.model.SyncSchedule;
import com.google.gson.Gson;
import com.utils.iab.TokenCipher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

// Transactions, the current users, syncs and involvement data.
// getLatestSyncSummary(String) and getLatestSyncInvolvement(String) are declared in other parts of this class.
public class DatabaseHelper {

    private static boolean initialized;
    private final TrackgramDatabaseHelper dbHelper;
    static SQLiteDatabase database;
    static Context context;

    /**
     * The constructor opens the static database field through TrackgramDatabaseHelper.getInstance,
     * which assigns it on its first call, after creating or migrating the schema.
     */
    public DatabaseHelper(Context ctx) {
        context = ctx;
        dbHelper = TrackgramDatabaseHelper.getInstance(ctx);
    }

    /**
     * Every instance shares the static database and transaction flag. Only one transaction can be
     * tracked at a time, whichever instance started it.
     */
    @SuppressLint("NewApi")
    public void beginTransaction() {
        // From API 11 the non-exclusive form lets other connections keep reading while this
        // transaction is open. Older releases only offer the exclusive form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            database.beginTransactionNonExclusive();
        } else {
            database.beginTransaction();
        }
        initialized = true;
    }

    /**
     * setTransactionSuccessful must come before endTransaction, or endTransaction rolls the work
     * back instead of committing.
     */
    public void commitTransaction() {
        database.setTransactionSuccessful();
        database.endTransaction();
        initialized = false;
    }

    /**
     * Ending without setTransactionSuccessful discards every change made since beginTransaction.
     */
    public void rollbackTransaction() {
        initialized = false;
        database.endTransaction();
    }

    /**
     * Reflects only transactions opened through this class. A transaction started directly on the
     * database is not seen.
     */
    public boolean isInTransaction() {
        return initialized;
    }

    // current_users queries
    public long saveCurrentUser(InstaUser user) {
        long res = 0;

        // Both branches return the account's row id (callers keep it with setIdFromDb); an insert
        // returns -1 on failure. Only the insert path makes the user active; an existing user's
        // is_active is left as it was.
        if (existsByUserId(user.getUserId())) {
            // user exists
            // update
            ContentValues initialValues = new ContentValues();
            initialValues.put("user_id", user.getUserId());
            initialValues.put("username", user.getUsername());
            initialValues.put("full_name", user.getFullName());
            initialValues.put("profile_picture", user.getProfilePicture());
            initialValues.put("bio", user.getBio());
            initialValues.put("website", user.getWebsite());
            initialValues.put("media_count", user.getCountsMediaCount());
            // The token is stored encoded and read back through StringCodec.decode, so every write
            // of access_token must go through encode.
            initialValues.put("access_token", com.utils.iab.StringCodec.encode(user.getAccessToken()));
            database.update("current_users", initialValues, "user_id=?",
                    new String[]{String.valueOf(user.getUserId())});
            res = getUserByUserId(user.getUserId()).getIdFromDb();
        } else {
            // user doesn't exist
            // insert
            ContentValues initialValues = new ContentValues();
            initialValues.put("user_id", user.getUserId());
            initialValues.put("username", user.getUsername());
            initialValues.put("full_name", user.getFullName());
            initialValues.put("profile_picture", user.getProfilePicture());
            initialValues.put("bio", user.getBio());
            initialValues.put("website", user.getWebsite());
            initialValues.put("media_count", user.getCountsMediaCount());
            initialValues.put("access_token", com.utils.iab.StringCodec.encode(user.getAccessToken()));
            initialValues.put("is_active", 1);

            res = database.insert("current_users", null, initialValues);

            // Must come after the insert. It clears is_active on all other rows, so the new user
            // becomes the only active one.
            setActiveUser(user);
        }
        return res;
    }

    public long updateCurrentUser(InstaUser user) {
        // user exists
        // update
        ContentValues initialValues = new ContentValues();
        initialValues.put("user_id", user.getUserId());
        initialValues.put("username", user.getUsername());
        initialValues.put("full_name", user.getFullName());
        initialValues.put("profile_picture", user.getProfilePicture());
        initialValues.put("bio", user.getBio());
        initialValues.put("website", user.getWebsite());
        initialValues.put("media_count", user.getCountsMediaCount());
        initialValues.put("access_token", com.utils.iab.StringCodec.encode(user.getAccessToken()));
        initialValues.put("is_active", 1);

        // Matches on the local row id, not user_id, so this can also rewrite a row's user_id.
        long res = database.update("current_users", initialValues, "id="
                + user.getIdFromDb(), null);

        // Runs after the update so it matches the user_id just written. It then clears the
        // is_active=1 put above on every other row.
        setActiveUser(user);
        return res;
    }

    public boolean existsByUserId(String userId) {
        Cursor curs = null;
        boolean res = false;
        try {
            String selQuery = "Select * from current_users where user_id==?";

            curs = database.rawQuery(selQuery, new String[]{userId});
            if (curs != null && curs.getCount() > 0) {
                res = true;
            }
            curs.close();
        } catch (Exception e) {
        } finally {
            if (curs != null) {
                curs.close();
            }
        }

        return res;
    }

    public boolean existsByAccessToken(String accessToken) {
        Cursor curs = null;
        boolean res = false;
        try {
            // Compares the argument directly against the stored column. That column holds
            // StringCodec.encode output, so a match needs the argument in that same form.
            String selQuery = "Select * from current_users where access_token==?";

            curs = database.rawQuery(selQuery, new String[]{accessToken});
            if (curs != null && curs.getCount() > 0) {
                res = true;
            }
            curs.close();
        } catch (Exception e) {
        } finally {
            if (curs != null) {
                curs.close();
            }
        }
        return res;
    }

    /**
     * Dependent tables are cleared first and the current_users row last. Each delete is its own
     * statement. Wrapping the call in beginTransaction/commitTransaction makes the whole cascade
     * all-or-nothing. The return value is only the row count from the last delete, the
     * current_users row.
     */
    public long deleteCurrentUser(String instaId) {
        long res = -1;

        res = database.delete("syncs", "current_user_id=?", new String[]{String.valueOf(instaId)});

        res = database.delete("involvement_users", "current_user_id=?", new String[]{String.valueOf(instaId)});

        res = database.delete("syncs_involvement", "current_user_id=?", new String[]{String.valueOf(instaId)});

        // The users table keys its owner as current_user_user_id, not current_user_id like the
        // other tables.
        res = database.delete("users", "current_user_user_id=?", new String[]{String.valueOf(instaId)});

        res = database.delete("searches", "current_user_id=?", new String[]{String.valueOf(instaId)});

        res = database.delete("media", "current_user_id=?", new String[]{String.valueOf(instaId)});

        res = database.delete("activity", "current_user_id=?", new String[]{String.valueOf(instaId)});

        res = database.delete("current_users", "user_id=?", new String[]{String.valueOf(instaId)});

        return res;
    }

    /**
     * Removes one tracked user's rows for one owning account. Both ids must match. syncs,
     * syncs_involvement and media are not touched. The result is the row count of the final delete
     * from users only.
     */
    public long deleteUserData(String userId, String currentUserId) {
        long res = -1;

        // delete the user's rows from activity, involvement_users, searches and users
        res = database.delete("activity", "current_user_id=? and user_id=?",
                new String[]{String.valueOf(currentUserId), String.valueOf(userId)});

        res = database.delete("involvement_users", "current_user_id=? and user_id=?",
                new String[]{String.valueOf(currentUserId), String.valueOf(userId)});

        res = database.delete("searches", "current_user_id=? and user_id=?",
                new String[]{String.valueOf(currentUserId), String.valueOf(userId)});

        res = database.delete("users", "current_user_user_id=? and user_id=?",
                new String[]{String.valueOf(currentUserId), String.valueOf(userId)});

        return res;
    }

    /**
     * Returns null when no user is active or the query throws. If several rows are active, the
     * first one the cursor returns wins.
     */
    public InstaUser getActiveUser() {
        InstaUser res = null;
        Cursor curs = null;
        String selQuery = "Select * from current_users where is_active=1";

        try {
            curs = database.rawQuery(selQuery, null);

            if (curs != null && curs.getCount() > 0) {
                // means found user
                curs.moveToFirst();
                res = new InstaUser();
                res.setIdFromDb(curs.getLong(curs.getColumnIndex("id")));
                res.setUserId(curs.getString(curs.getColumnIndex("user_id")));
                res.setUsername(curs.getString(curs.getColumnIndex("username")));
                res.setFullName(curs.getString(curs.getColumnIndex("full_name")));
                res.setProfilePicture(curs.getString(curs.getColumnIndex("profile_picture")));
                res.setBio(curs.getString(curs.getColumnIndex("bio")));
                res.setWebsite(curs.getString(curs.getColumnIndex("website")));
                res.setMediaCount(curs.getInt(curs.getColumnIndex("media_count")));
                res.setAccessToken(com.utils.iab.StringCodec.decode(curs.getString(curs.getColumnIndex("access_token"))));

            }
            curs.close();
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        } finally {
            if (curs != null) {
                curs.close();
            }
        }
        return res;
    }

    public InstaUser getUserById(long id) {
        InstaUser res = null;
        Cursor curs = null;
        // id is a long, so concatenation can only produce a numeric literal.
        String selQuery = "Select * from current_users where id=" + id;

        try {
            curs = database.rawQuery(selQuery, null);

            if (curs != null && curs.getCount() > 0) {
                // means found user
                curs.moveToFirst();
                res = new InstaUser();
                res.setIdFromDb(curs.getLong(curs.getColumnIndex("id")));
                res.setUserId(curs.getString(curs.getColumnIndex("user_id")));
                res.setUsername(curs.getString(curs.getColumnIndex("username")));
                res.setFullName(curs.getString(curs.getColumnIndex("full_name")));
                res.setProfilePicture(curs.getString(curs.getColumnIndex("profile_picture")));
                res.setBio(curs.getString(curs.getColumnIndex("bio")));
                res.setWebsite(curs.getString(curs.getColumnIndex("website")));
                res.setMediaCount(curs.getInt(curs.getColumnIndex("media_count")));
                res.setAccessToken(com.utils.iab.StringCodec.decode(curs.getString(curs.getColumnIndex("access_token"))));

            }
            curs.close();
        } catch (Exception ex) {
        } finally {
            if (curs != null) {
                curs.close();
            }
        }
        return res;
    }

    public long setActiveUser(InstaUser user) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("is_active", 0);
        // Clears is_active on every row before setting the chosen one. This keeps at most one
        // active user, which getActiveUser relies on when it reads only the first match. The
        // returned count comes from the second update, so it is 0 if no row has this user_id.
        database.update("current_users", initialValues, null, null);

        initialValues = new ContentValues();
        initialValues.put("is_active", 1);
        return database.update("current_users", initialValues, "user_id=?",
                new String[]{String.valueOf(user.getUserId())});
    }

    /**
     * Returns null, not an empty list, when the table is empty or a query fails. Callers must
     * check for null. Each row costs two more queries for the latest sync summary and involvement.
     * This is the only loader that fills isActive.
     */
    public ArrayList<InstaUser> getAllUsers() {
        Cursor curs = null;
        ArrayList<InstaUser> res = null;
        String selQuery = "Select * from current_users";

        try {
            curs = database.rawQuery(selQuery, null);

            if (curs != null && curs.getCount() > 0) {
                res = new ArrayList<>();
                curs.moveToFirst();

                while (!curs.isAfterLast()) {
                    InstaUser user = new InstaUser();
                    user.setIdFromDb(curs.getLong(curs.getColumnIndex("id")));
                    user.setUserId(curs.getString(curs.getColumnIndex("user_id")));
                    user.setUsername(curs.getString(curs.getColumnIndex("username")));
                    user.setFullName(curs.getString(curs.getColumnIndex("full_name")));
                    user.setProfilePicture(curs.getString(curs.getColumnIndex("profile_picture")));
                    user.setBio(curs.getString(curs.getColumnIndex("bio")));
                    user.setWebsite(curs.getString(curs.getColumnIndex("website")));
                    user.setMediaCount(curs.getInt(curs.getColumnIndex("media_count")));
                    user.setIsActive(curs.getInt(curs.getColumnIndex("is_active")));
                    user.setAccessToken(com.utils.iab.StringCodec.decode(curs.getString(curs.getColumnIndex("access_token"))));
                    user.setBasics(getLatestSyncSummary(user.getUserId()));
                    user.setInvolvements(getLatestSyncInvolvement(user.getUserId()));
                    res.add(user);
                    curs.moveToNext();
                }
            }
            curs.close();
        } catch (Exception ex) {
        } finally {
            if (curs != null) {
                curs.close();
            }
        }
        return res;
    }

    /**
     * Lightweight listing that fills only id, user_id, username and profile_picture. Every entry
     * is marked selected by default. Like getAllUsers, it returns null when there are no rows.
     */
    public ArrayList<InstaUser> getAllUsersBasic() {
        Cursor curs = null;
        ArrayList<InstaUser> res = null;
        String selQuery = "Select * from current_users";

        try {
            curs = database.rawQuery(selQuery, null);

            if (curs != null && curs.getCount() > 0) {
                res = new ArrayList<>();
                curs.moveToFirst();

                while (!curs.isAfterLast()) {
                    InstaUser user = new InstaUser();
                    user.setIdFromDb(curs.getLong(curs.getColumnIndex("id")));
                    user.setUserId(curs.getString(curs.getColumnIndex("user_id")));
                    user.setUsername(curs.getString(curs.getColumnIndex("username")));
                    user.setProfilePicture(curs.getString(curs.getColumnIndex("profile_picture")));
                    user.setSelected(true);
                    res.add(user);
                    curs.moveToNext();
                }
            }
            curs.close();
        } catch (Exception ex) {
        } finally {
            if (curs != null) {
                curs.close();
            }
        }
        return res;
    }

    /**
     * Unlike getActiveUser and getUserById, this does not load media_count or is_active.
     */
    public InstaUser getUserByUserId(String userId) {
        Cursor curs = null;
        InstaUser res = null;
        String selQuery = "Select * from current_users where user_id=?";

        try {
            curs = database.rawQuery(selQuery, new String[]{userId});

            if (curs != null && curs.getCount() > 0) {
                curs.moveToFirst();
                res = new InstaUser();
                res.setIdFromDb(curs.getLong(curs.getColumnIndex("id")));
                res.setUserId(curs.getString(curs.getColumnIndex("user_id")));
                res.setUsername(curs.getString(curs.getColumnIndex("username")));
                res.setFullName(curs.getString(curs.getColumnIndex("full_name")));
                res.setProfilePicture(curs.getString(curs.getColumnIndex("profile_picture")));
                res.setBio(curs.getString(curs.getColumnIndex("bio")));
                res.setWebsite(curs.getString(curs.getColumnIndex("website")));
                res.setAccessToken(com.utils.iab.StringCodec.decode(curs.getString(curs.getColumnIndex("access_token"))));
            }
            curs.close();
        } catch (Exception ex) {
        } finally {
            if (curs != null) {
                curs.close();
            }
        }
        return res;
    }

    /**
     * Returns the first stored account, active or not, or null when no account is stored or the
     * query throws.
     */
    public InstaUser getStoredUser() {
        InstaUser res = null;
        Cursor curs = null;
        try {
            curs = database.rawQuery("Select id from current_users order by id LIMIT 1", null);
            if (curs != null && curs.getCount() > 0) {
                curs.moveToFirst();
                res = getUserById(curs.getLong(curs.getColumnIndex("id")));
            }
            curs.close();
        } catch (Exception ex) {
        } finally {
            if (curs != null) {
                curs.close();
            }
        }
        return res;
    }

    // syncs
    public long insertSync(SyncRecord sync) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("current_sync_type", sync.getSyncType());
        // created_at is epoch milliseconds. The latest and oldest lookups order by it, so two
        // syncs created in the same millisecond have no defined order between them. completed_at
        // stays unset until completeSync.
        initialValues.put("created_at", System.currentTimeMillis());
        initialValues.put("media_count", sync.getMediaCount());
        initialValues.put("follows_count", sync.getFollowsCount());
        initialValues.put("followed_by_count", sync.getFollowedByCount());
        initialValues.put("current_user_id", sync.getCurrentUserId());
        long res = database.insert("syncs", null, initialValues);

        return res;
    }

    public long insertInvolvementSync(String currentUserId) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("created_at", System.currentTimeMillis());
        initialValues.put("current_user_id", currentUserId);
        return database.insert("syncs_involvement", null, initialValues);
    }

    /**
     * Stamps the current time. Use setInvolvementCompletedAt for involvement rows, where the
     * caller supplies the time instead.
     */
    public long completeSync(long id) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("completed_at", System.currentTimeMillis());
        return database.update("syncs", initialValues, "id=" + id, null);
    }

    public long updateSyncCounts(long id, AccountStats2 stats) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("new_followers", stats.getNewFollowers());
        initialValues.put("new_unfollowers", stats.getNewUnfollowers());
        initialValues.put("are_not_following_you_back", stats.getAreNotFollowingYouBack());
        initialValues.put("you_are_not_following_back", stats.getYouAreNotFollowingBack());
        return database.update("syncs", initialValues, "id=" + id, null);
    }

    /**
     * Overwrites the whole involvement row, including created_at and current_user_id taken from
     * stats, so stats must carry the original values. Returns -1 if the update throws. Each key
     * must match a column name in syncs_involvement exactly, or the update fails.
     */
    public long updateInvolvementSummary(long id, AccountStats stats) {
        long res = -1;
        try {
            ContentValues initialValues = new ContentValues();

            initialValues.put("biggest_fan1", stats.getBiggestFan1());
            initialValues.put("biggest_fan2", stats.getBiggestFan2());
            initialValues.put("biggest_fan3", stats.getBiggestFan3());

            initialValues.put("ghost_follower1", stats.getGhostFollower1());
            initialValues.put("ghost_follower2", stats.getGhostFollower2());
            initialValues.put("ghost_follower3", stats.getGhostFollower3());
            initialValues.put("ghosts_count", stats.getGhostsCount());

            initialValues.put("favourte_people1", stats.getFavoritePeople1());
            initialValues.put("favourte_people2", stats.getFavoritePeople2());
            initialValues.put("favourte_people3", stats.getFavoritePeople3());

            initialValues.put("least_favourte_people1", stats.getLeastFavoritePeople1());
            initialValues.put("least_favourte_people2", stats.getLeastFavoritePeople2());
            initialValues.put("least_favourte_people3", stats.getLeastFavoritePeople3());

            initialValues.put("created_at", stats.getCreatedAt());
            initialValues.put("completed_at", stats.getCompletedAt());
            initialValues.put("current_user_id", stats.getCurrentUserId());

            initialValues.put("ghost_following1", stats.getGhostFollowing1());
            initialValues.put("ghost_following2", stats.getGhostFollowing2());
            initialValues.put("ghost_following3", stats.getGhostFollowing3());
            initialValues.put("ghost_following_count", stats.getGhostFollowingCount());

            initialValues.put("watcher1", stats.getWatchers1());
            initialValues.put("watcher2", stats.getWatchers2());
            initialValues.put("watcher3", stats.getWatchers3());
            initialValues.put("watcher_count", stats.getWatchersCount());

            initialValues.put("liked_processed", stats.getLikedProcessed());

            initialValues.put("likes_processed", stats.getLikesProcessed());
            initialValues.put("likes_total", stats.getLikesTotal());

            initialValues.put("comments_processed", stats.getCommentsProcessed());
            initialValues.put("comments_total", stats.getCommentsTotal());

            initialValues.put("inactive_people1", stats.getInactivePeople1());
            initialValues.put("inactive_people2", stats.getInactivePeople2());
            initialValues.put("inactive_people3", stats.getInactivePeople3());
            initialValues.put("inactive_completed_at", stats.getInactiveCompletedAt());

            initialValues.put("inactive_followers1", stats.getInactiveFollower1());
            initialValues.put("inactive_followers2", stats.getInactiveFollower2());
            initialValues.put("inactive_followers3", stats.getInactiveFollower3());

            initialValues.put("recent_liker1", stats.getRecentLikers1());
            initialValues.put("recent_liker2", stats.getRecentLikers2());
            initialValues.put("recent_liker3", stats.getRecentLikers3());

            initialValues.put("followers_likes1", stats.getFollowersLikes1());
            initialValues.put("followers_likes2", stats.getFollowersLikes2());
            initialValues.put("followers_likes3", stats.getFollowersLikes3());

            initialValues.put("most_liked_posts1", stats.getMostLikedPosts1());
            initialValues.put("most_liked_posts2", stats.getMostLikedPosts2());
            initialValues.put("most_liked_posts3", stats.getMostLikedPosts3());

            initialValues.put("most_liked_posts_likes1", stats.getMostLikedPostsLike1());
            initialValues.put("most_liked_posts_likes2", stats.getMostLikedPostsLike2());
            initialValues.put("most_liked_posts_likes3", stats.getMostLikedPostsLike3());

            initialValues.put("last_posts1", stats.getLastPosts1());
            initialValues.put("last_posts2", stats.getLastPosts2());
            initialValues.put("last_posts3", stats.getLastPosts3());

            initialValues.put("last_posts_likes1", stats.getLastPostsLike1());
            initialValues.put("last_posts_likes12", stats.getLastPostsLike2());
            initialValues.put("last_posts_likes13", stats.getLastPostsLike3());

            initialValues.put("likes_liked_ratio1", stats.getLikesLikedRatio1());
            initialValues.put("likes_liked_ratio2", stats.getLikesLikedRatio2());
            initialValues.put("likes_liked_ratio3", stats.getLikesLikedRatio3());

            initialValues.put("recent_ghosts1", stats.getRecentGhosts1());
            initialValues.put("recent_ghosts2", stats.getRecentGhosts2());
            initialValues.put("recent_ghosts3", stats.getRecentGhosts3());

            res = database.update("syncs_involvement", initialValues, "id=" + id, null);
        } catch (Exception ex) {
        }
        return res;
    }

    public long setInvolvementCompletedAt(long id, long completedAt) {
        long res = -1;
        try {
            ContentValues initialValues = new ContentValues();

            initialValues.put("completed_at", completedAt);
            res = database.update("syncs_involvement", initialValues, "id=" + id, null);
        } catch (Exception ex) {
        }
        return res;
    }

    public long updateInactivePeople(String currentUserID) {
        long res = -1;
        try {
            long id = this.getLatestInvolvementSyncId(currentUserID);
            // -1 from getLatestInvolvementSyncId means this user has no involvement sync row, so
            // there is nothing to update.
            if (id > 0) {
                Cursor curs = null;
                ContentValues initialValues = new ContentValues();

                try {
                    // Picks up to three users this account follows, oldest last_activity first.
                    // Rows with a null last_activity are excluded. Only their profile_picture
                    // values are stored, one per slot in match order.
                    String selQuery = "Select user_id,username,full_name,is_follower,is_following,bio,profile_picture,last_activity from users"
                            + " where current_user_user_id=?"
                            + " and is_following=1 "
                            + " and last_activity is not null "
                            + " order by last_activity asc "
                            + "limit 3";

                    curs = database.rawQuery(selQuery, new String[]{currentUserID});
                    if (curs != null && curs.getCount() > 0) {
                        if (curs.getCount() >= 1) {
                            curs.moveToFirst();
                            initialValues.put("inactive_people1", curs.getString(curs.getColumnIndex("profile_picture")));
                        }

                        if (curs.getCount() >= 2) {
                            curs.moveToNext();
                            initialValues.put("inactive_people2", curs.getString(curs.getColumnIndex("profile_picture")));
                        }

                        if (curs.getCount() >= 3) {
                            curs.moveToNext();
                            initialValues.put("inactive_people3", curs.getString(curs.getColumnIndex("profile_picture")));
                        }
                        initialValues.put("inactive_completed_at", System.currentTimeMillis());
                    }
                    curs.close();
                } catch (Exception ex) {
                } finally {
                    if (curs != null) {
                        curs.close();
                    }
                }

                // With no followed user having a last_activity, initialValues is still empty here,
                // and SQLiteDatabase.update rejects empty values by throwing
                // IllegalArgumentException. The outer catch turns that into -1, so nothing is
                // written and inactive_completed_at is not stamped. With one or two matches, only
                // those slots change and the remaining inactive_people columns keep their earlier
                // values.
                res = database.update("syncs_involvement", initialValues, "id=" + id, null);
            }
        } catch (Exception ex) {
        }
        return res;
    }

    /**
     * Returns the id of this user's most recent sync, or -1 when there are none or the query
     * fails.
     */
    private long getFollowerSyncId(String currentUserId) {
        long res = -1;
        Cursor curs = null;
        try {
            String selQuery = "Select id from syncs where current_user_id=?"
                    + " order by created_at desc LIMIT 1";

            curs = database.rawQuery(selQuery, new String[]{currentUserId});

            if (curs != null && curs.getCount() == 1) {
                curs.moveToFirst();
                res = curs.getInt(curs.getColumnIndex("id"));
            }
            curs.close();
        } catch (Exception ex) {
        } finally {
            if (curs != null) {
                curs.close();
            }
        }
        return res;
    }

    /**
     * Returns the id of this user's earliest sync, or -1 when there are none.
     */
    private long getOldestSyncId(String currentUserId) {
        long res = -1;
        Cursor curs = null;
        try {
            String selQuery = "Select id from syncs where current_user_id=?"
                    + " order by created_at asc LIMIT 1";

            curs = database.rawQuery(selQuery, new String[]{currentUserId});

            if (curs != null && curs.getCount() == 1) {
                curs.moveToFirst();
                res = curs.getInt(curs.getColumnIndex("id"));
            }
            curs.close();
        } catch (Exception ex) {
        } finally {
            if (curs != null) {
                curs.close();
            }
        }
        return res;
    }

    /**
     * Returns the id of this user's most recent involvement sync, or -1 when there are none.
     * updateInactivePeople depends on that -1.
     */
    private long getLatestInvolvementSyncId(String currentUserId) {
        long res = -1;
        Cursor curs = null;
        try {
            String selQuery = "Select id from syncs_involvement where current_user_id=?"
                    + " order by created_at desc LIMIT 1";

            curs = database.rawQuery(selQuery, new String[]{currentUserId});

            if (curs != null && curs.getCount() == 1) {
                curs.moveToFirst();
                res = curs.getInt(curs.getColumnIndex("id"));
            }
            curs.close();
        } catch (Exception ex) {
        } finally {
            if (curs != null) {
                curs.close();
            }
        }
        return res;
    }

    /**
     * Returns the id of this user's earliest involvement sync, or -1 when there are none.
     */
    private long getOldestInvolvementSyncId(String currentUserId) {
        long res = -1;
        Cursor curs = null;
        try {
            String selQuery = "Select id from syncs_involvement where current_user_id=?"
                    + " order by created_at asc LIMIT 1";

            curs = database.rawQuery(selQuery, new String[]{currentUserId});

            if (curs != null && curs.getCount() == 1) {
                curs.moveToFirst();
                res = curs.getInt(curs.getColumnIndex("id"));
            }
            curs.close();
        } catch (Exception ex) {
        } finally {
            if (curs != null) {
                curs.close();
            }
        }
        return res;
    }


	/**
	 * Upserts one follower row keyed by user_id and current_user_user_id and stamps it with
	 * syncId. getUser picks update or insert, and it also returns null when its query throws,
	 * which leads to an insert.
	 */
	public long saveFollower(String currentUserId, InstaUser follower, long syncId)
	{
		ContentValues values = new ContentValues();
		InstaUser userDb = getUser(follower.getUserId(),currentUserId);
		if (userDb!=null)
		{
			// The stored follow state is copied into was_follower before is_follower is forced to
			// 1. That way a user who was not a follower at the previous sync shows up as new in
			// buildSyncSummary. Example: a stored is_follower of 0 gives was_follower 0 and
			// is_follower 1.
			follower.setWasFollower(userDb.getIsFollower());
			follower.setIsFollower(1);
			follower.setFollowerSyncId(syncId);
			values.put("follower_sync_id", syncId);
			values.put("user_id", follower.getUserId());
			values.put("username", follower.getUsername());
			values.put("full_name", follower.getFullName());
			values.put("profile_picture", follower.getProfilePicture());
			values.put("bio", follower.getBio());
			values.put("website", follower.getWebsite());
			values.put("media_count", follower.getCountsMediaCount());
			values.put("followed_by_count", follower.getCountsFollowedBy());
			values.put("follows_count", follower.getCountsFollows());
			values.put("current_user_user_id", currentUserId);
			values.put("is_follower", follower.getIsFollower());
			values.put("was_follower", follower.getWasFollower());
			values.put("updated_on", System.currentTimeMillis());

			// A user who follows again loses any earlier unfollow mark.
			values.putNull("unfollowed_on");

			// The update branch returns the number of rows updated, while the insert branch
			// returns the new row id.
			return database.update("users", values, "user_id=? AND current_user_user_id=?", new String[]{String.valueOf(follower.getUserId()), String.valueOf(currentUserId)});
		}
		else
		{
			follower.setFollowerSyncId(syncId);
			follower.setIsFollower(1);
			values.put("follower_sync_id", syncId);
			values.put("user_id", follower.getUserId());
			values.put("username", follower.getUsername());
			values.put("full_name", follower.getFullName());
			values.put("profile_picture", follower.getProfilePicture());
			values.put("bio", follower.getBio());
			values.put("website", follower.getWebsite());
			values.put("media_count", follower.getMediaCount());
			values.put("followed_by_count", follower.getFollowedByCount());
			values.put("follows_count", follower.getFollowsCount());
			values.put("current_user_user_id", currentUserId);
			values.put("is_follower", follower.getIsFollower());
			values.put("updated_on", System.currentTimeMillis());
			return database.insert("users", null, values);
		}
	}

	/**
	 * Same upsert as saveFollower, for the following side. It also logs activity rows. A second
	 * call for the same user sees is_following 1 and a cleared is_requested, so it logs neither
	 * code again.
	 */
	public long saveFollowing(String currentUserId, InstaUser following, long syncId)
	{
		ContentValues values = new ContentValues();

		if (following.getUsername().equalsIgnoreCase("quotes"))
			following.setHasHistory(false);

		InstaUser userDb = getUser(following.getUserId(),currentUserId);
		if (userDb!=null)
		{
			following.setWasFollowing(userDb.getIsFollowing());
			following.setIsFollowing(1);
			following.setFollowingSyncId(syncId);
			values.put("following_sync_id", syncId);
			values.put("user_id", following.getUserId());
			values.put("username", following.getUsername());
			values.put("full_name", following.getFullName());
			values.put("profile_picture", following.getProfilePicture());
			values.put("bio", following.getBio());
			values.put("website", following.getWebsite());
			values.put("media_count", following.getCountsMediaCount());
			values.put("followed_by_count", following.getCountsFollowedBy());
			values.put("follows_count", following.getCountsFollows());
			values.put("current_user_user_id", currentUserId);
			values.put("is_following", following.getIsFollowing());
			values.put("was_following", following.getWasFollowing());
			values.put("updated_on", System.currentTimeMillis());
			//Always clear the pending follow request.
			values.put("is_requested", 0);

			//11: follow request confirmed, 8: you started following
			if (userDb.getIsRequested()==1)
				insertActivity(following.getUserId(),syncId,11,currentUserId);
			// A stored is_following of 0 means the user was known but not followed, so this counts
			// as a new follow.
			if (userDb.getIsFollowing()==0)
				insertActivity(following.getUserId(),syncId,8,currentUserId);

			return database.update("users", values, "user_id=? AND current_user_user_id=?", new String[]{String.valueOf(following.getUserId()), String.valueOf(currentUserId)});
		}
		else
		{
			following.setFollowingSyncId(syncId);
			following.setIsFollowing(1);
			values.put("following_sync_id", syncId);
			values.put("user_id", following.getUserId());
			values.put("username", following.getUsername());
			values.put("full_name", following.getFullName());
			values.put("profile_picture", following.getProfilePicture());
			values.put("bio", following.getBio());
			values.put("website", following.getWebsite());
			values.put("media_count", following.getMediaCount());
			values.put("followed_by_count", following.getFollowedByCount());
			values.put("follows_count", following.getFollowsCount());
			values.put("current_user_user_id", currentUserId);
			values.put("is_following", following.getIsFollowing());
			values.put("updated_on", System.currentTimeMillis());
			// A user with no row in the table is always logged as a new follow.
			insertActivity(following.getUserId(),syncId,8,currentUserId);
			return database.insert("users", null, values);
		}
	}

	/**
	 * Returns null when no row matches or the query throws. Only the first matching row is read.
	 */
	public InstaUser getUser(String userId, String currentUserId)
	{
		InstaUser user = null;
		Cursor cursor  = null;
		try {

			cursor = database.rawQuery("Select * from users where user_id=? and current_user_user_id=?", new String[]{String.valueOf(userId), String.valueOf(currentUserId)});
			if (cursor!=null && cursor.getCount()>0) {

				cursor.moveToFirst();
				user = new InstaUser();
				user.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
				user.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
				user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				user.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
				user.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
				user.setBio(cursor.getString(cursor.getColumnIndex("bio")));
				user.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
				user.setMediaCount(cursor.getInt(cursor.getColumnIndex("media_count")));
				user.setFollowsCount(cursor.getInt(cursor.getColumnIndex("follows_count")));
				user.setFollowedByCount(cursor.getInt(cursor.getColumnIndex("followed_by_count")));
				user.setWasFollower(cursor.getInt(cursor.getColumnIndex("was_follower")));
				user.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
				user.setWasFollowing(cursor.getInt(cursor.getColumnIndex("was_following")));
				user.setFollowerSyncId((long) cursor.getInt(cursor.getColumnIndex("follower_sync_id")));
				user.setFollowingSyncId((long) cursor.getInt(cursor.getColumnIndex("following_sync_id")));
				user.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}

		return user;
	}

	public String getProfilePicture(String currentUserId)
	{
		Cursor cursor = null;
		String profilePicture = null;
		try {
			// Matches on current_users.user_id, whereas getProfilePictureById matches the row id.
			// Returns null when no row matches.
			cursor = database.rawQuery("Select * from current_users where user_id=?", new String[]{String.valueOf(currentUserId)});
			if (cursor!=null && cursor.getCount()>0) {
				cursor.moveToFirst();
				profilePicture = cursor.getString(cursor.getColumnIndex("profile_picture"));
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}

		return profilePicture;
	}

	public String getProfilePictureById(long currentUserId)
	{
		Cursor cursor = null;
		String profilePicture = null;
		try {
			cursor = database.rawQuery("Select * from current_users where id=\"" + currentUserId + "\"", null);
			if (cursor!=null && cursor.getCount()>0) {
				cursor.moveToFirst();
				profilePicture = cursor.getString(cursor.getColumnIndex("profile_picture"));
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}

		return profilePicture;
	}
	/**
	 * Index 0 holds is_follower and index 1 holds is_following. Both stay 0 when no row matches or
	 * the query throws.
	 */
	public ArrayList<Integer> getFollowFlags(String userId, String currentUserId)
	{
		Cursor cursor  = null;
		ArrayList<Integer> results = new ArrayList<>();
		results.add(0);
		results.add(0);
		try {
			cursor  = database.rawQuery("Select * from users where user_id=? and current_user_user_id=?", new String[]{String.valueOf(userId), String.valueOf(currentUserId)});
			if (cursor!=null && cursor.getCount()>0)
			{
				cursor.moveToFirst();
				results.set(0, cursor.getInt(cursor.getColumnIndex("is_follower")));
				results.set(1, cursor.getInt(cursor.getColumnIndex("is_following")));
			}
			cursor.close();
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}
		return  results;
	}

	/**
	 * Counts the follow links stored between the account and the user: 1 when the user follows
	 * the account, plus 1 when the account follows the user. Returns 0 when no row matches or the
	 * query throws.
	 */
	public int getFollowCount(String userId, String currentUserId)
	{
		int count = 0;
		Cursor cursor  = null;
		try {
			cursor  = database.rawQuery("Select ifnull(is_follower,0)+ifnull(is_following,0) as total from users where user_id=? and current_user_user_id=?", new String[]{String.valueOf(userId), String.valueOf(currentUserId)});
			if (cursor!=null && cursor.getCount()>0)
			{
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}
		return count;
	}


	/**
	 * Only rows whose unfollowed_on is already set are touched, and the value is overwritten with
	 * 1. Rows cleared by saveFollower are left alone.
	 */
	public long markUnfollowed(String currentUserId)
	{
		ContentValues values = new ContentValues();
		values.put("unfollowed_on", 1);
		return database.update("users", values,"current_user_user_id=? and unfollowed_on is not null",new String[]{String.valueOf(currentUserId)});
	}

	/**
	 * Hides users who have a followed-by activity (operation 1) from any sync other than the one
	 * returned by getFollowerSyncId, so the newest sync's new followers stay visible. Rows that
	 * are already hidden are skipped.
	 */
	public long hideNewFollowers(String currentUserId)
	{
		long syncId = getFollowerSyncId(currentUserId);
		ContentValues values = new ContentValues();
		values.put("is_hidden_newfollowers", 1);

		String userArg = String.valueOf(currentUserId);
		return database.update("users", values,"current_user_user_id=? and user_id in(" +
				"Select u.user_id as user_id from users u" +
				" inner join " +
				" (Select * from activity where current_user_id=? and operation=1 and sync_id!=" + syncId + ") a" +
				" on a.user_id=u.user_id where current_user_user_id=? and (is_hidden_newfollowers=0 or is_hidden_newfollowers is null" +
				") )",new String[]{userArg, userArg, userArg});
	}



	/**
	 * Fills the summary for one sync of the current user. An exception stops the remaining steps,
	 * and the partly filled summary is still returned.
	 */
	public AccountStats2 buildSyncSummary(String currentUserId, long syncId, boolean progressOnly)
	{
		Cursor cursor = null;
		AccountStats2  summary = new AccountStats2();
		String[] userArgs = new String[]{String.valueOf(currentUserId)};
		try {
			//Get sync details
			cursor = database.rawQuery("Select completed_at,followed_by_count,follows_count from syncs where "
					+ "current_user_id=? and id=\"" + syncId + "\" order by completed_at desc LIMIT 1", userArgs);
			if (cursor!=null && cursor.getCount()==1) {
				cursor.moveToFirst();
				summary.setLastRefreshTime(cursor.getLong(cursor.getColumnIndex("completed_at")));
				summary.setFollowers(cursor.getInt(cursor.getColumnIndex("followed_by_count")));
				summary.setFollowing(cursor.getInt(cursor.getColumnIndex("follows_count")));
			}
			cursor.close();

			//Users now follow you but didn't follow previously
			cursor = database.rawQuery("Select count(id) as count from users"
					+ " where current_user_user_id=? and "
					+ "follower_sync_id= "+ syncId +" and is_follower"
					+ "=1 and ("
					+ "was_follower"
					+ "=0 or "
					+ "was_follower"
					+ " is null)", userArgs);
			if (cursor!=null && cursor.getCount()==1)
			{
				cursor.moveToFirst();
				summary.setNewFollowers(cursor.getInt(0));
			}
			cursor.close();

			// progressOnly only skips writing activity rows; the counts are computed either way.
			if (!progressOnly && summary.getNewFollowers()>0)
			{
				cursor = database.rawQuery("Select user_id from users"
						+ " where current_user_user_id=? and "
						+ "follower_sync_id= "+ syncId +" and is_follower"
						+ "=1 and ("
						+ "was_follower"
						+ "=0 or "
						+ "was_follower"
						+ " is null)", userArgs);
				if (cursor!=null && cursor.getCount()>0)
				{
					cursor.moveToFirst();
					while (!cursor.isAfterLast())
					{
						//1: followed by
						insertActivity(cursor.getString(cursor.getColumnIndex("user_id")), syncId, 1, currentUserId);
						cursor.moveToNext();
					}
				}
				cursor.close();
			}
			//Users no longer follow you but did previously
			database.execSQL("update users set is_follower=0,"
					+ "was_follower=1 where follower_sync_id != "+ syncId
					+ " and is_follower"
					+ "=1 and current_user_user_id=?", new Object[]{String.valueOf(currentUserId)});
			// This counts every row with was_follower 1, is_follower 0 and an older sync id, not
			// only the rows demoted by the update above.
			cursor = database.rawQuery("Select count(id) as count from users"
					+ " where current_user_user_id=?"
					+ " and was_follower"
					+ "=1 and is_follower=0"
					+ " and follower_sync_id!= "+ syncId, userArgs);
			if (cursor!=null && cursor.getCount()==1)
			{
				cursor.moveToFirst();
				summary.setNewUnfollowers(cursor.getInt(0));
			}
			cursor.close();

			if (!progressOnly && summary.getNewUnfollowers()>0)
			{
				cursor = database.rawQuery("Select user_id from users"
						+ " where current_user_user_id=?"
						+ " and was_follower"
						+ "=1 and is_follower=0"
						+ " and follower_sync_id!= "+ syncId, userArgs);
				if (cursor!=null && cursor.getCount()>0)
				{
					cursor.moveToFirst();
					while (!cursor.isAfterLast())
					{
						//2: unfollowed by
						insertActivity(cursor.getString(cursor.getColumnIndex("user_id")),syncId,2, currentUserId);
						cursor.moveToNext();
					}
				}
				cursor.close();
			}
			//Users who don't follow you back
			cursor = database.rawQuery("Select count(id) as count from users"
					+ " where current_user_user_id=? and "
					+ "is_following=1 and (is_follower=0 or is_follower is null)" , userArgs);
			if (cursor!=null && cursor.getCount()==1)
			{
				cursor.moveToFirst();
				summary.setAreNotFollowingYouBack(cursor.getInt(0));
			}
			cursor.close();
			//Users you don't follow back
			cursor = database.rawQuery("Select count(id) as count from users"
					+ " where current_user_user_id=? and "
					+ "is_follower=1 and (is_following=0 or is_following is null)"
					+ " and follower_sync_id= "+ syncId , userArgs);
			if (cursor!=null && cursor.getCount()==1) {
				cursor.moveToFirst();
				summary.setYouAreNotFollowingBack(cursor.getInt(0));
			}
			if (cursor!=null)
				cursor.close();

			//You blocked
			cursor = database.rawQuery("Select count(id) as count from users"
					+ " where current_user_user_id=? and "
					+ "you_blocked= 1"
					, userArgs);
			if (cursor!=null && cursor.getCount()==1) {
				cursor.moveToFirst();
				summary.setYouveBlocked(cursor.getInt(0));
			}

			ArrayList<SyncRecord> dailyList = getDailyChanges(currentUserId);
			summary.setChartData(dailyList);

			cursor.close();

			//Check if sync is running (Scheduled sync)
			boolean isRunning = hasSyncSchedules();
			summary.setScheduledSyncRunning(isRunning);
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}
		return summary;
	}

	/**
	 * Uses the same condition as the unfollower count in buildSyncSummary, measured against
	 * getFollowerSyncId. Returns 0 when nothing matches or the query throws.
	 */
	public int countUnfollowers(String currentUserId){
		int count = 0;
		Cursor cursor  = null;
		long syncId = getFollowerSyncId(currentUserId);
		try {
			cursor = database.rawQuery("Select count(1) as total from users"
					+ " where current_user_user_id=?"
					+ " and was_follower"
					+ "=1 and is_follower=0" + " and "
					+ "follower_sync_id!= " + syncId, new String[]{String.valueOf(currentUserId)});

			if (cursor!=null && cursor.getCount()==1)
			{
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		catch (Exception ex)
		{
		}
		finally {
			if (cursor!=null)
				cursor.close();
		}
		return count;
	}

	public int countBlockedYou(String currentUserId){
		int count = 0;
		Cursor cursor  = null;

		try {
			cursor = database.rawQuery("Select count(1) as total from users"
					+ " where current_user_user_id=?"
					+ " and blocked_you= 1"
					, new String[]{String.valueOf(currentUserId)});

			if (cursor!=null && cursor.getCount()==1)
			{
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		catch (Exception ex)
		{
		}
		finally {
			if (cursor!=null)
				cursor.close();
		}
		return count;
	}

	public int countYouBlocked(String currentUserId){
		int count = 0;
		Cursor cursor  = null;

		try {
			cursor = database.rawQuery("Select count(1) as total from users"
					+ " where current_user_user_id=?"
					+ " and you_blocked= 1"
					, new String[]{String.valueOf(currentUserId)});

			if (cursor!=null && cursor.getCount()==1)
			{
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		catch (Exception ex)
		{
		}
		finally {
			if (cursor!=null)
				cursor.close();
		}
		return count;
	}

	/**
	 * Returns the latest completed sync, with each progress field set against the previous
	 * completed sync. When no completed sync exists, the four change counts stay at -1.
	 */
	public AccountStats2 getLatestSyncSummary(String currentUserId)
	{
		AccountStats2 previousSyncSummary = null;
		Cursor cursor = null;
		AccountStats2 currentSyncSummary = new AccountStats2();
		currentSyncSummary.setNewFollowers(-1);
		currentSyncSummary.setNewUnfollowers(-1);
		currentSyncSummary.setAreNotFollowingYouBack(-1);
		currentSyncSummary.setYouAreNotFollowingBack(-1);
		String[] userArgs = new String[]{String.valueOf(currentUserId)};
		try {
			//Get latest sync
			cursor = database.rawQuery("Select "
					+ "id"
					+ ",completed_at"
					+ ",new_followers"
					+ ",new_unfollowers"
					+ ",are_not_following_you_back"
					+ ",you_are_not_following_back"
					+ ",follows_count"
					+ ",followed_by_count"
					+ " from syncs where "
					+ "current_user_id=?"
					+ " and completed_at is not null order by "
					+ "completed_at desc LIMIT 1", userArgs);
			if (cursor!=null && cursor.getCount()==1) {
				cursor.moveToFirst();
				currentSyncSummary.setId(cursor.getInt(cursor.getColumnIndex("id")));
				currentSyncSummary.setLastRefreshTime(cursor.getLong(cursor.getColumnIndex("completed_at")));
				currentSyncSummary.setFollowers(cursor.getInt(cursor.getColumnIndex("followed_by_count")));
				currentSyncSummary.setFollowing(cursor.getInt(cursor.getColumnIndex("follows_count")));
				currentSyncSummary.setNewFollowers(cursor.getInt(cursor.getColumnIndex("new_followers")));
				currentSyncSummary.setNewFollowers(cursor.getInt(cursor.getColumnIndex("new_followers")));
				currentSyncSummary.setNewUnfollowers(cursor.getInt(cursor.getColumnIndex("new_unfollowers")));
				currentSyncSummary.setAreNotFollowingYouBack(cursor.getInt(cursor.getColumnIndex("are_not_following_you_back")));
				currentSyncSummary.setYouAreNotFollowingBack(cursor.getInt(cursor.getColumnIndex("you_are_not_following_back")));

				ArrayList<SyncRecord> d = getDailyChanges(currentUserId);
				currentSyncSummary.setChartData(d);
			}
			cursor.close();

			// The comparison and the blocked count run only when a completed sync with a positive
			// id was read above.
			if (currentSyncSummary.getId()>0)
			{

				cursor = database.rawQuery("Select "
						+ "completed_at"
						+ ",new_followers"
						+ ",new_unfollowers"
						+ ",are_not_following_you_back"
						+ ",you_are_not_following_back"
						+ ",follows_count"
						+ ",followed_by_count"
						+ " from syncs where "
						+ "current_user_id=?"
						+ " and completed_at is not null and "
						+ "id<\"" + currentSyncSummary.getId()
						+ "\" order by completed_at desc LIMIT 1", userArgs);
				if (cursor!=null && cursor.getCount()==1) {
					cursor.moveToFirst();
					previousSyncSummary = new AccountStats2();
					previousSyncSummary.setFollowers(cursor.getInt(cursor.getColumnIndex("followed_by_count")));
					previousSyncSummary.setFollowing(cursor.getInt(cursor.getColumnIndex("follows_count")));
					previousSyncSummary.setNewFollowers(cursor.getInt(cursor.getColumnIndex("new_followers")));
					previousSyncSummary.setNewUnfollowers(cursor.getInt(cursor.getColumnIndex("new_unfollowers")));
					previousSyncSummary.setAreNotFollowingYouBack(cursor.getInt(cursor.getColumnIndex("are_not_following_you_back")));
					previousSyncSummary.setYouAreNotFollowingBack(cursor.getInt(cursor.getColumnIndex("you_are_not_following_back")));
				}
				cursor.close();

				// Each progress field is -1 when the value fell, 1 when it rose, and left
				// untouched when it is equal. Example: 120 followers before and 125 now gives a
				// followers progress of 1.
				if (previousSyncSummary != null) {
					if (previousSyncSummary.getFollowers() > currentSyncSummary.getFollowers())
						currentSyncSummary.setFollowersProgress(-1);
					else if (previousSyncSummary.getFollowers() < currentSyncSummary.getFollowers())
						currentSyncSummary.setFollowersProgress(1);

					if (previousSyncSummary.getFollowing() > currentSyncSummary.getFollowing())
						currentSyncSummary.setFollowingProgress(-1);
					else if (previousSyncSummary.getFollowing() < currentSyncSummary.getFollowing())
						currentSyncSummary.setFollowingProgress(1);

					if (previousSyncSummary.getAreNotFollowingYouBack() > currentSyncSummary.getAreNotFollowingYouBack())
						currentSyncSummary.setAreNotFollowingYouBackProgress(-1);
					else if (previousSyncSummary.getAreNotFollowingYouBack() < currentSyncSummary.getAreNotFollowingYouBack())
						currentSyncSummary.setAreNotFollowingYouBackProgress(1);

					if (previousSyncSummary.getNewFollowers() > currentSyncSummary.getNewFollowers())
						currentSyncSummary.setNewFollowersProgress(-1);
					else if (previousSyncSummary.getNewFollowers() < currentSyncSummary.getNewFollowers())
						currentSyncSummary.setNewFollowersProgress(1);

					if (previousSyncSummary.getNewUnfollowers() > currentSyncSummary.getNewUnfollowers())
						currentSyncSummary.setNewUnFollowersProgress(-1);
					else if (previousSyncSummary.getNewUnfollowers() < currentSyncSummary.getNewUnfollowers())
						currentSyncSummary.setNewUnFollowersProgress(1);

					if (previousSyncSummary.getYouAreNotFollowingBack() > currentSyncSummary.getYouAreNotFollowingBack())
						currentSyncSummary.setYouAreNotFollowingBackProgress(-1);
					else if (previousSyncSummary.getYouAreNotFollowingBack() < currentSyncSummary.getYouAreNotFollowingBack())
						currentSyncSummary.setYouAreNotFollowingBackProgress(1);
				}


				cursor = database.rawQuery("Select count(id) as count from users"
						+ " where current_user_user_id=? and "
						+ "you_blocked= 1"
						, userArgs);
				if (cursor != null && cursor.getCount() == 1) {
					cursor.moveToFirst();
					currentSyncSummary.setYouveBlocked(cursor.getInt(0));
				}
				cursor.close();
			}

			boolean isRunning =hasSyncSchedules();
			currentSyncSummary.setScheduledSyncRunning(isRunning);

		}
		catch (Exception ex)
		{
		}
		finally {
			if (cursor!=null)
				cursor.close();
		}
		return currentSyncSummary;
	}


	/**
	 * Returns per-day totals of new followers and unfollowers for the 8 most recent local calendar
	 * days that have a completed sync, oldest day first. Returns null when there are none or the
	 * query throws.
	 */
	public ArrayList<SyncRecord> getDailyChanges(String currentUserId)
	{
		ArrayList<SyncRecord> dailyList = null;
		Cursor cursor  = null;
		try {
			// completed_at holds epoch milliseconds, hence the division before 'unixepoch'. Two
			// syncs on the same day with 3 and 2 new followers give one record with 5. The order
			// by uses the yyyy-MM-dd alias, which sorts by date.
			cursor = database.rawQuery("Select strftime('%Y-%m-%d',"
					+ "completed_at/1000, 'unixepoch','localtime') as completed_at, sum("
					+ "new_followers) as new_followers, sum("
					+ "new_unfollowers) as new_unfollowers"
					+ " from syncs where "
					+ "current_user_id=?"
					+ " and completed_at is not null group by strftime('%Y-%m-%d',"
					+ "completed_at/1000, 'unixepoch','localtime') order by completed_at desc  limit 8"
					, new String[]{String.valueOf(currentUserId)});

			if (cursor != null && cursor.getCount() > 0) {
				dailyList = new ArrayList<>();
				// Walks back from the last row so the list runs from oldest to newest.
				cursor.moveToLast();
				cursor.moveToLast();
				while (!cursor.isBeforeFirst()) {
					SyncRecord record = new SyncRecord();
					record.setDate(cursor.getString(cursor.getColumnIndex("completed_at")));
					record.setNewFollowers(cursor.getInt(cursor.getColumnIndex("new_followers")));
					record.setNewUnFollowers(cursor.getInt(cursor.getColumnIndex("new_unfollowers")));
					dailyList.add(record);
					cursor.moveToPrevious();
				}
			}
			cursor.close();
		}
		catch (Exception ex)
		{
		}
		finally {
			if (cursor!=null)
				cursor.close();
		}
		return dailyList;
	}

    /*
     * Every method works on the static database field, so all instances share one connection; rows are
     * scoped per account by current_user_id in syncs and activity and by current_user_user_id in
     * users.
     */
    /**
     * Returns up to 100 completed syncs for the 1-based page, newest first. Returns null when
     * there are no rows or when the query throws.
     */
    public ArrayList<SyncRecord> getSyncsPage(String currentUserId, int pageNumber) {
        Cursor cursor = null;
        ArrayList<SyncRecord> recordList = null;
        try {
            // This is the row offset, not the row count: page 1 starts at row 0 and page 3 at row
            // 200. In SQLite "limit a,b" skips a rows and returns b.
            int limit = (pageNumber - 1) * 100;
            cursor = database.rawQuery(("Select *  from syncs where current_user_id=?" + " and completed_at is not null order by completed_at desc " + " limit " + limit + ",100"), new String[]{currentUserId});
            if (cursor == null || cursor.getCount() <= 0) {
                cursor.close();
            } else {
                recordList = new ArrayList();
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    SyncRecord record = new SyncRecord();
                    record.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
                    record.setCompletedAt(cursor.getLong(cursor.getColumnIndex("completed_at")));
                    record.setFollowedByCount(cursor.getInt(cursor.getColumnIndex("followed_by_count")));
                    record.setFollowsCount(cursor.getInt(cursor.getColumnIndex("follows_count")));
                    record.setNewFollowers(cursor.getInt(cursor.getColumnIndex("new_followers")));
                    record.setNewUnFollowers(cursor.getInt(cursor.getColumnIndex("new_unfollowers")));
                    record.setYouAreNotFollowingBack(cursor.getInt(cursor.getColumnIndex("you_are_not_following_back")));
                    record.setAreNotFollowingYouBack(cursor.getInt(cursor.getColumnIndex("are_not_following_you_back")));
                    recordList.add(record);
                }
                cursor.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
        return recordList;
    }

    // Per-day totals of the syncs completed since the given time.
    public ArrayList<SyncRecord> getSyncSummaries(String currentUserId, long since, boolean afterOldestSync) {

        long oldestSyncId = 0;
        Cursor cursor = null;
        ArrayList<SyncRecord> recordList = null;
        // When set, the account's oldest sync and any lower ids are left out through the "id >"
        // condition added below.
        if (afterOldestSync) {
            oldestSyncId = getOldestSyncId(currentUserId);
        }
        try {
            String completedAt = "completed_at";
            // completed_at is stored in milliseconds, so it is divided by 1000 for 'unixepoch'.
            // 'localtime' makes the day boundaries follow the device time zone. The alias shadows
            // the column, so the result holds a 'YYYY-MM-DD' string rather than a long.
            String selectQ = "Select strftime('%Y-%m-%d',"+ completedAt +"/1000, 'unixepoch'" +
                    "," + "'localtime') as "+ completedAt +", sum(new_followers) as new_followers";
            // Per-sync deltas such as new followers and unfollowers are summed over the day.
            // Running totals use the day's maximum instead, because summing them would count the
            // same people several times.
            selectQ += ", sum(new_unfollowers) as new_unfollowers";
            selectQ += ", max(are_not_following_you_back) as are_not_following_you_back";
            selectQ += ", max(you_are_not_following_back) as you_are_not_following_back";
            selectQ += ", max(followed_by_count) as followed_by_count";
            selectQ += ", max(follows_count) as follows_count";
            selectQ += " from syncs where current_user_id=?";
            selectQ += " and completed_at is not null and ";
            selectQ += completedAt+" >= "+since + (afterOldestSync ? " and id>" + oldestSyncId : "");
            selectQ += " group by strftime('%Y-%m-%d',"+completedAt+"/1000, 'unixepoch'";
            selectQ += "," + "'localtime')";
            // This sorts the date strings. The fixed-width year-month-day form makes text order
            // match chronological order.
            selectQ += " order by "+completedAt+" asc ";
            cursor = database.rawQuery(selectQ, new String[]{currentUserId});
            if (cursor != null && cursor.getCount() > 0) {
                recordList = new ArrayList();
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    SyncRecord record = new SyncRecord();
                    // Only the day string is set here. Neither created or completed timestamps are
                    // available after grouping.
                    record.setDate(cursor.getString(cursor.getColumnIndex("completed_at")));
                    record.setFollowsCount(cursor.getInt(cursor.getColumnIndex("follows_count")));
                    record.setNewFollowers(cursor.getInt(cursor.getColumnIndex("new_followers")));
                    record.setNewUnFollowers(cursor.getInt(cursor.getColumnIndex("new_unfollowers")));
                    record.setYouAreNotFollowingBack(cursor.getInt(cursor.getColumnIndex("you_are_not_following_back")));
                    record.setAreNotFollowingYouBack(cursor.getInt(cursor.getColumnIndex("are_not_following_you_back")));
                    record.setFollowedByCount(cursor.getInt(cursor.getColumnIndex("followed_by_count")));
                    recordList.add(record);
                }
            }
            cursor.close();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
        return recordList;
    }

    // [0],[1]: follows / followed-by counts of the day a week ago; [2],[3]: of the day a month ago;
    // [4],[5]: of the latest sync. -1 where nothing was found.
    public int[] getFollowerCounts(String currentUserId) {
        int[] counts = {-1, -1, -1, -1, -1, -1};
        Cursor cursor = null;
        try {
            Calendar calendar = Calendar.getInstance();
            Date date = new Date();
            calendar.setTime(date);
            // The Calendar field numbers are DAY_OF_YEAR (6), HOUR_OF_DAY (11), MINUTE (12),
            // SECOND (13) and MILLISECOND (14). This moves back 7 days and then clamps the time to
            // the start of that day.
            calendar.add(6, -7);
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            long weekStart = calendar.getTimeInMillis();
            // The end bound is taken on the same day as weekStart, so the window spans exactly one
            // local day.
            calendar.set(11, 23);
            calendar.set(12, 59);
            calendar.set(13, 59);
            calendar.set(14, 999);
            long weekEnd = calendar.getTimeInMillis();
            // The calendar is reset to now before the 30-day offset. Otherwise it would count back
            // from the week-ago day.
            calendar.setTime(new Date());
            calendar.add(6, -30);
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
            calendar.set(14, 0);
            long monthStart = calendar.getTimeInMillis();
            calendar.set(11, 23);
            calendar.set(12, 59);
            calendar.set(13, 59);
            calendar.set(14, 999);
            long monthEnd = calendar.getTimeInMillis();
            // An aggregate without GROUP BY always yields exactly one row, even when no sync
            // matches. In that case the max columns are NULL, which is why each column is checked
            // with isNull before being read.
            cursor = database.rawQuery("Select completed_at, max(followed_by_count) as followed_by_count, max(follows_count) as follows_count from syncs where current_user_id=?" + " and completed_at is not null and completed_at >= " + weekStart + " and completed_at <=" + weekEnd, new String[]{currentUserId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (!cursor.isNull(cursor.getColumnIndex("follows_count"))) {
                    counts[0] = cursor.getInt(cursor.getColumnIndex("follows_count"));
                }
                if (!cursor.isNull(cursor.getColumnIndex("followed_by_count"))) {
                    counts[1] = cursor.getInt(cursor.getColumnIndex("followed_by_count"));
                }
            }
            cursor.close();
            cursor = database.rawQuery("Select completed_at, max(followed_by_count) as followed_by_count, max(follows_count) as follows_count from syncs where current_user_id=?" + " and completed_at is not null and completed_at >= " + monthStart + " and completed_at <=" + monthEnd, new String[]{currentUserId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (!cursor.isNull(cursor.getColumnIndex("follows_count"))) {
                    counts[2] = cursor.getInt(cursor.getColumnIndex("follows_count"));
                }
                if (!cursor.isNull(cursor.getColumnIndex("followed_by_count"))) {
                    counts[3] = cursor.getInt(cursor.getColumnIndex("followed_by_count"));
                }
            }
            cursor.close();
            // This query has no completed_at filter, so an unfinished sync can supply the latest
            // counts. Its NULL completed_at sorts last under SQLite's descending order.
            cursor = database.rawQuery("Select completed_at,followed_by_count,follows_count from syncs where current_user_id=?" + " order by completed_at desc limit 1", new String[]{currentUserId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (!cursor.isNull(cursor.getColumnIndex("follows_count"))) {
                    counts[4] = cursor.getInt(cursor.getColumnIndex("follows_count"));
                }
                if (!cursor.isNull(cursor.getColumnIndex("followed_by_count"))) {
                    counts[5] = cursor.getInt(cursor.getColumnIndex("followed_by_count"));
                }
            }
            cursor.close();
        } catch (Exception e) {
            // the counts found so far are returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return counts;
    }

    /**
     * The return value is always 1. Changes are made only when the stored user is currently
     * followed; otherwise nothing is written.
     */
    public long unfollow(InstaUser instaUser, String currentUserId) {
        long result = 1;
        InstaUser user = getUser(instaUser.getUserId(), currentUserId);
        if (user != null && user.getIsFollowing() == 1) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_following", Integer.valueOf(0));
            contentValues.put("was_following", Integer.valueOf(user.getIsFollowing()));
            database.update("users", contentValues, "user_id=? and current_user_user_id=?", new String[]{instaUser.getUserId(), currentUserId});
            AccountStats2 latestSync = getLatestSyncSummary(currentUserId);
            contentValues = new ContentValues();
            // The latest sync's follows count drops by one, so its totals reflect the unfollow
            // without a new sync.
            contentValues.put("follows_count", Integer.valueOf(latestSync.getFollowing() - 1));
            database.update("syncs", contentValues, "id=" + latestSync.getId(), null);
            // Operation 9 is the same code that resetFollowing records for users who drop out of
            // the following list.
            insertActivity(user.getUserId(), latestSync.getId(), 9, currentUserId);
        }
        return result;
    }

    /**
     * For each (operation, user_id, current_user_id) group, only the row with the lowest id is
     * kept and later duplicates are deleted.
     */
    public void removeDuplicateActivities() {
        database.execSQL("delete from activity where exists " +
                "(select * from activity as a2 where a2.operation=activity.operation and a2." +
                "user_id=activity.user_id and " +
                "               a2.current_user_id = activity.current_user_id and a2.id<activity.id)");
    }


    public void follow(InstaUser instaUser, String currentUserId) {
        InstaUser user = getUser(instaUser.getUserId(), currentUserId);
        // The id is fetched before any write so that the user row, the activity and the count
        // update all point at the same sync.
        long followerSyncId = getFollowerSyncId(currentUserId);
        ContentValues contentValues;
        // A user not yet stored is inserted through saveFollowing, and no activity is logged on
        // this path. An existing user records operation 8 instead.
        if (user == null) {
            instaUser.setFollowingSyncId(followerSyncId);
            instaUser.setIsFollowing(1);
            instaUser.setWasFollowing(0);
            saveFollowing(currentUserId, instaUser, followerSyncId);
        } else {
            contentValues = new ContentValues();
            contentValues.put("is_following", Integer.valueOf(1));
            contentValues.put("was_following", Integer.valueOf(user.getIsFollowing()));
            contentValues.put("following_sync_id", Long.valueOf(followerSyncId));
            database.update("users", contentValues, "user_id=? and current_user_user_id=?", new String[]{instaUser.getUserId(), currentUserId});

            insertActivity(instaUser.getUserId(), followerSyncId, 8, currentUserId);
        }
        contentValues = new ContentValues();
        AccountStats2 latestSync = getLatestSyncSummary(currentUserId);
        // The new count is taken from the latest sync's following count plus one, but it is
        // written to the followerSyncId row.
        contentValues.put("follows_count", Integer.valueOf(latestSync.getFollowing() + 1));
        database.update("syncs", contentValues, "id=" + followerSyncId, null);
    }

    public long setBlocked(InstaUser instaUser, String currentUserId, boolean blocked) {
        if (blocked) {
            // Operation 3 is logged only when hasLatestActivityOperation is false. Repeated blocks
            // therefore do not stack entries.
            if (!hasLatestActivityOperation(instaUser.getUserId(), currentUserId)) {
                insertActivity(instaUser.getUserId(), getFollowerSyncId(currentUserId), 3, currentUserId);
            }
        } else if(instaUser.isHasBlockedYou()) {
            insertActivity(instaUser.getUserId(), getFollowerSyncId(currentUserId), 7, currentUserId);
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("blocked_you", Integer.valueOf(blocked ? 1 : 0));

        // Returns the number of rows updated, which is 0 when the user has no row for this
        // account.
        return database.update("users", contentValues, "user_id=? and current_user_user_id=?", new String[]{instaUser.getUserId(), currentUserId});
    }

    public long setRequested(InstaUser insta, String currentUserId, boolean requested) {
        long result = 1;
        InstaUser user = getUser(insta.getUserId(), currentUserId);
        long followerSyncId = getFollowerSyncId(currentUserId);
        // On insert the requested argument is ignored and is_requested is always 1. The return
        // value is the new row id in this branch and the update count in the other.
        if (user == null) {
            ContentValues contentValues = new ContentValues();
            insta.setFollowingSyncId(followerSyncId);
            insta.setIsFollowing(0);
            insta.setIsFollower(0);
            contentValues.put("following_sync_id", Long.valueOf(followerSyncId));
            contentValues.put("user_id", insta.getUserId());
            contentValues.put("username", insta.getUsername());
            contentValues.put("full_name", insta.getFullName());
            contentValues.put("profile_picture", insta.getProfilePicture());
            contentValues.put("bio", insta.getBio());
            contentValues.put("website", insta.getWebsite());
            contentValues.put("media_count", Integer.valueOf(insta.getMediaCount()));
            contentValues.put("follows_count", Integer.valueOf(insta.getFollowsCount()));
            contentValues.put("followed_by_count", Integer.valueOf(insta.getFollowedByCount()));

            contentValues.put("current_user_user_id", currentUserId);
            contentValues.put("is_following", Integer.valueOf(0));
            contentValues.put("is_follower", Integer.valueOf(0));
            contentValues.put("is_requested", Integer.valueOf(1));
            contentValues.put("updated_on", Long.valueOf(System.currentTimeMillis()));

            // The activity is written before the user row is inserted.
            insertActivity(insta.getUserId(), followerSyncId, 10, currentUserId);
            result = database.insert("users", null, contentValues);
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_requested", Integer.valueOf(requested ? 1 : 0));
            result = (long) database.update("users", contentValues, "user_id=? and current_user_user_id=?", new String[]{insta.getUserId(), currentUserId});

            insertActivity(insta.getUserId(), followerSyncId, 10, currentUserId);
        }
        return result;
    }

    public long setLastActivity(InstaUser instaUser, Long lastActivity, String currentUserId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("last_activity", lastActivity);
        // Recording a last-activity time also clears is_private for that user.
        contentValues.put("is_private", Integer.valueOf(0));
        return database.update("users", contentValues, "user_id=? and current_user_user_id=?", new String[]{instaUser.getUserId(), currentUserId});
    }

    public long setPrivate(InstaUser instaUser, String currentUserId, boolean isPrivate) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_private", Integer.valueOf(isPrivate ? 1 : 0));

        return database.update("users", contentValues, "user_id=? and current_user_user_id=?", new String[]{instaUser.getUserId(), currentUserId});
    }

    public long updateProfile(String profilePicture, String bio, String currentUserId, String userId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("profile_picture", profilePicture);
        contentValues.put("bio", bio);
        return database.update("users", contentValues, "user_id=? and current_user_user_id=?", new String[]{userId, currentUserId});
    }

    public long setYouBlocked(InstaUser instaUser, String currentUserId, boolean blocked) {
        int value = 1;
        // Blocking a current follower removes them as a follower. It also adjusts the latest sync:
        // one fewer follower and one more new unfollower.
        if (blocked) {
            InstaUser user = getUser(instaUser.getUserId(), currentUserId);
            ContentValues contentValues;
            AccountStats2 latestSync;
            if (user != null) {
                if (user.getIsFollower() == 1) {
                    contentValues = new ContentValues();
                    contentValues.put("is_follower", Integer.valueOf(0));
                    contentValues.put("was_follower", Integer.valueOf(user.getIsFollower()));
                    database.update("users", contentValues, "user_id=? and current_user_user_id=?", new String[]{instaUser.getUserId(), currentUserId});
                    latestSync = getLatestSyncSummary(currentUserId);
                    contentValues = new ContentValues();
                    contentValues.put("followed_by_count", Integer.valueOf(latestSync.getFollowers() - 1));
                    contentValues.put("new_unfollowers", Integer.valueOf(latestSync.getNewUnfollowers() + 1));
                    database.update("syncs", contentValues, "id=" + latestSync.getId(), null);
                }
            } else {
                // An unknown user is inserted first so that the you_blocked update below has a row
                // to hit.
                long followerSyncId = getFollowerSyncId(currentUserId);
                contentValues = new ContentValues();
                instaUser.setFollowingSyncId(followerSyncId);
                instaUser.setIsFollowing(0);
                instaUser.setIsFollower(0);
                contentValues.put("following_sync_id", Long.valueOf(followerSyncId));
                contentValues.put("user_id", instaUser.getUserId());
                contentValues.put("username", instaUser.getUsername());
                contentValues.put("full_name", instaUser.getFullName());
                contentValues.put("profile_picture", instaUser.getProfilePicture());
                contentValues.put("bio", instaUser.getBio());
                contentValues.put("website", instaUser.getWebsite());
                contentValues.put("media_count", Integer.valueOf(instaUser.getMediaCount()));
                contentValues.put("follows_count", Integer.valueOf(instaUser.getFollowsCount()));
                contentValues.put("followed_by_count", Integer.valueOf(instaUser.getFollowedByCount()));
                contentValues.put("current_user_user_id", currentUserId);
                contentValues.put("is_following", Integer.valueOf(0));
                contentValues.put("is_follower", Integer.valueOf(0));
                contentValues.put("updated_on", Long.valueOf(System.currentTimeMillis()));

                database.insert("users", null, contentValues);
            }
        }
        ContentValues contentValues = new ContentValues();
        // Unblocking only clears the flag. Follower state and sync counts are not restored.
        if (!blocked) {
            value = 0;
        }
        contentValues.put("you_blocked", Integer.valueOf(value));

        return database.update("users", contentValues, "user_id=? and current_user_user_id=?", new String[]{instaUser.getUserId(), currentUserId});
    }

    public long setNotGhost(String userId, String currentUserId, int value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_not_ghost", Integer.valueOf(value));

        return database.update("users", contentValues, "user_id=? and current_user_user_id=?", new String[]{userId, currentUserId});
    }

    public long setNotInactiveFollowing(String userId, String currentUserId, int value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_not_inactive_following", Integer.valueOf(value));

        return database.update("users", contentValues, "user_id=? and current_user_user_id=?", new String[]{userId, currentUserId});
    }

    public AccountStats2 startSync(String currentUserId) {
        long followerSyncId = getFollowerSyncId(currentUserId);
        AccountStats2 stats = buildSyncSummary(currentUserId, followerSyncId, true);
        // The counts are written to the sync row before the same stats object is returned.
        updateSyncCounts(followerSyncId, stats);
        return stats;
    }

    /**
     * Returns null when the account has no stored stats. Otherwise the latest stats are rebuilt
     * from their own progress fields and saved under the same stats id.
     */
    public AccountStats refreshStats(String currentUserId) {
        AccountStats latest = getLatestSyncInvolvement(currentUserId);
        AccountStats refreshed;
        if (latest != null) {
            refreshed = buildInvolvementSummary(currentUserId, latest.getCreatedAt(), latest.getCompletedAt(), latest.getLikesProcessed(), latest.getLikesTotal(), latest.getCommentsProcessed(), latest.getCommentsTotal(), latest.getLikedProcessed());
            updateInvolvementSummary(latest.getStatsId(), refreshed);
            latest = refreshed;
        } else {
            latest = null;
        }
        return latest;
    }

    public void resetFollowerSync() {
        ArrayList allUsersBasic = getAllUsersBasic();
        // Each stored user's id is used as a current-user id, so this runs once per account.
        for (int i = 0; i < allUsersBasic.size(); i++) {
            String userId = ((InstaUser) allUsersBasic.get(i)).getUserId();
            long followerSyncId = getFollowerSyncId(userId);
            // Already-unfollowed rows missed by the current sync get was_follower cleared and are
            // stamped with that sync, so later passes skip them.
            database.execSQL("update users set was_follower=0,follower_sync_id=" + followerSyncId + " where follower_sync_id != " + followerSyncId + " and unfollowed_on is not null  and current_user_user_id=?", new Object[]{userId});
        }
    }

    public void markUnfollowed2(String currentUserId) {
        long followerSyncId = getFollowerSyncId(currentUserId);
        // Any row not touched by the current follower sync counts as an unfollow. The
        // "unfollowed_on is null" condition keeps the first detection time on repeated calls.
        database.execSQL("update users set is_follower=0,was_follower=0,unfollowed_on=" + System.currentTimeMillis() + ",follower_sync_id=" + followerSyncId + " where follower_sync_id != " + followerSyncId + " and unfollowed_on is null  and current_user_user_id=?", new Object[]{currentUserId});
    }

    public void resetFollowing(String currentUserId) {
        long followerSyncId = getFollowerSyncId(currentUserId);
        Cursor cursor = null;
        try {
            // Every followed user not seen in the current following sync is selected.
            cursor = database.rawQuery("Select user_id from users where following_sync_id != " + followerSyncId + " and is_following=1 and current_user_user_id=?", new String[]{currentUserId});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String id = cursor.getString(cursor.getColumnIndex("user_id"));
                    // The activities must be written before the bulk update below. After it, every
                    // row carries the current following_sync_id and this query would find none.
                    insertActivity(id, followerSyncId, 9, currentUserId);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (cursor != null) {
                cursor.close();

            }
        } catch (Exception e) {
            e.getMessage();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable t) {
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }

        // This runs even if the activity loop threw, because the exception is caught above.
        database.execSQL("update users set is_following=0,was_following=1,following_sync_id=" + followerSyncId + " where following_sync_id != " + followerSyncId + " and is_following=1 and current_user_user_id=?", new Object[]{currentUserId});
    }

    /**
     * The search term is always appended last, so each query must keep "username like ?" as its
     * final placeholder. For example, args ("a", "a", "5") with term "b%" become ["a", "a", "5",
     * "b%"]. The term is bound as given, with no % added here.
     */
    private static String[] withSearchTerm(String searchTerm, String... args) {
        if (searchTerm == null) {
            return args;
        }
        final String[] result = Arrays.copyOf(args, args.length + 1);
        result[args.length] = searchTerm;
        return result;
    }

    /**
     * Returns one page of followers for the account, with each row's color from user_colors.
     */
    public ArrayList<InstaUser> getFollowers(String currentUserId, int page, SortPreferences preferences, String searchTerm) {

        final String QUERY =
                "Select u.user_id,username,full_name,is_follower,is_following,bio,profile_picture,is_requested," +
                        "(select background_color from user_colors c where c.user_id=u.user_id" +
                        " and current_user_id=?) "+
                        "as background_color from users u "+
                        "  where current_user_user_id=? and is_follower=1 " +
                        " and follower_sync_id=?"+
                        (searchTerm == null ? " " : " and username like ?");
        // Bind order must follow the placeholders: the color subquery, then current_user_user_id,
        // then follower_sync_id, then the optional search term.
        final String[] args = withSearchTerm(searchTerm, currentUserId, currentUserId,
                String.valueOf(getFollowerSyncId(currentUserId)));

        Cursor cursor = null;
        ArrayList<InstaUser> followers = null;

        try{

            String query = QUERY;
            // Any sort type other than 4, 16 or 17 appends no order by, so row order is left to
            // SQLite. A sort order other than 7 or 8 leaves the column with no direction, which
            // SQL treats as ascending.
            switch (preferences.getSortType()) {
                case 4: // by username
                    query+=" order by username";
                    switch (preferences.getSortOrder()){
                        case 7:
                            query+=" asc";
                            break;
                        case 8:
                            query+=" desc";
                            break;
                    }
                    break;
                case 16: // by color
                    query+=" order by background_color";
                    switch (preferences.getSortOrder()){
                        case 7:
                            query+=" asc";
                            break;
                        case 8:
                            query+=" desc";
                            break;
                    }
                    break;
                case 17: // by sync order
                    // The id tie-break keeps rows that share a sync id in a fixed order, so pages
                    // do not overlap or skip rows.
                    query+=" order by follower_sync_id";
                    switch (preferences.getSortOrder()){
                        case 7:
                            query+=(" asc"+", id asc");
                            break;
                        case 8:
                            query+=(" desc"+", id desc");
                            break;
                    }
                    break;
            }
            // Pages are 1-based, 100 rows each: page 1 gives "limit 0,100" and page 3 gives "limit
            // 200,100".
            query +=
                    " limit " + (page-1)*100 + ",100";
            cursor = database.rawQuery(query, args);

            // No rows gives null, not an empty list, so callers must check for null.
            if (cursor != null && cursor.getCount()>0) {
                followers =  new ArrayList<>();
                for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                    final InstaUser user = new InstaUser();
                    user.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    user.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
                    user.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                    user.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                    user.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                    user.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
                    user.setBio(cursor.getString(cursor.getColumnIndex("bio")));
                    user.setBackgroundColor(cursor.getInt(cursor.getColumnIndex("background_color")));
                    followers.add(user);
                }
            }
            cursor.close();

        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return followers;
    }

    /**
     * Same shape as getFollowers, but it selects followed users and has no sync id filter, so
     * there is one placeholder fewer before the search term.
     */
    public ArrayList<InstaUser> getFollowing(String currentUserId, int page, SortPreferences preferences, String searchTerm) {

        final String QUERY = "Select u.user_id,username,full_name,is_follower,is_following,bio," +
                "profile_picture,is_requested,"+
                "(select background_color from user_colors c where c.user_id=u.user_id" +
                " and current_user_id=?) "+
                "as background_color from users u "+
                " where current_user_user_id=? and is_following=1 " +
                (searchTerm == null ? " " : " and username like ?");
        final String[] args = withSearchTerm(searchTerm, currentUserId, currentUserId);

        Cursor cursor = null;
        ArrayList<InstaUser> following= null;

        try{

            String query = QUERY;
            switch (preferences.getSortType()) {
                case 4: // by username
                    query+=" order by username";
                    switch (preferences.getSortOrder()){
                        case 7:
                            query+=" asc";
                            break;
                        case 8:
                            query+=" desc";
                            break;
                    }
                    break;
                case 16: // by color
                    query+=" order by background_color";
                    switch (preferences.getSortOrder()){
                        case 7:
                            query+=" asc";
                            break;
                        case 8:
                            query+=" desc";
                            break;
                    }
                    break;
                case 17: // by sync order
                    query+=" order by following_sync_id";
                    switch (preferences.getSortOrder()){
                        case 7:
                            query+=(" asc"+", id asc");
                            break;
                        case 8:
                            query+=(" desc"+", id desc");
                            break;
                    }
                    break;
            }
            query +=
                    " limit " + (page-1)*100 + ",100";
            cursor = database.rawQuery(query, args);

            if (cursor != null && cursor.getCount()>0) {
                following =  new ArrayList<>();
                for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                    final InstaUser user = new InstaUser();
                    user.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    user.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
                    user.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                    user.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                    user.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                    user.setBio(cursor.getString(cursor.getColumnIndex("bio")));
                    user.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
                    user.setBackgroundColor(cursor.getInt(cursor.getColumnIndex("background_color")));
                    following.add(user);
                }
            }

            cursor.close();

        } catch (Exception e) {
            // query failed, return what was read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return following;
    }

    /**
     * Lists users this account used to follow: is_following is now 0 while was_following is still
     * 1.
     */
    public ArrayList<InstaUser> getFormerFollowing(String currentUserId, int page, SortPreferences preferences, String searchTerm) {

        final String QUERY =
                "Select u.user_id,username,full_name,is_follower,is_following,bio," +
                        "profile_picture,is_requested,"+
                        "(select background_color from user_colors c where c.user_id=u.user_id" +
                        " and current_user_id=?) "+
                        "as background_color from users u "+
                        " where current_user_user_id=? and is_following=0 and "
                        + "was_following=1 " +
                        (searchTerm == null ? " " : " and username like ?");
        final String[] args = withSearchTerm(searchTerm, currentUserId, currentUserId);

        Cursor cursor = null;
        ArrayList<InstaUser> following= null;

        try{

            String query = QUERY;
            switch (preferences.getSortType()) {
                case 4: // by username
                    query+=" order by username";
                    switch (preferences.getSortOrder()){
                        case 7:
                            query+=" asc";
                            break;
                        case 8:
                            query+=" desc";
                            break;
                    }
                    break;
                case 16: // by color
                    query+=" order by background_color";
                    switch (preferences.getSortOrder()){
                        case 7:
                            query+=" asc";
                            break;
                        case 8:
                            query+=" desc";
                            break;
                    }
                    break;
                case 17: // by sync order
                    query+=" order by following_sync_id";
                    switch (preferences.getSortOrder()){
                        case 7:
                            query+=(" asc"+", id asc");
                            break;
                        case 8:
                            query+=(" desc"+", id desc");
                            break;
                    }
                    break;
            }
            query +=
                    " limit " + (page-1)*100 + ",100";
            cursor = database.rawQuery(query, args);

            if (cursor != null && cursor.getCount()>0) {
                following =  new ArrayList<>();
                for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                    final InstaUser user = new InstaUser();
                    user.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    user.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
                    user.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                    user.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                    user.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                    user.setBio(cursor.getString(cursor.getColumnIndex("bio")));
                    user.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
                    user.setBackgroundColor(cursor.getInt(cursor.getColumnIndex("background_color")));
                    following.add(user);
                }
            }

            cursor.close();

        } catch (Exception e) {
            // query failed, return what was read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return following;
    }

    /**
     * Only user_id and username are read into each InstaUser, though the query selects more
     * columns. The list is not paged, so it holds every followed user.
     */
    public ArrayList<InstaUser> getFollowingSimple(String currentUserId) {

        final String QUERY = "Select user_id,username,full_name,is_follower,is_following,bio," +
                "profile_picture from users where current_user_user_id=? and "+
                "is_following=1 ";
        Cursor cursor = null;
        ArrayList<InstaUser> following= null;

        try{
            cursor = database.rawQuery(QUERY, new String[]{currentUserId});
            if (cursor != null && cursor.getCount()>0) {
                following =  new ArrayList<>();
                for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                    final InstaUser user = new InstaUser();
                    user.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    user.setUsername(cursor.getString(cursor.getColumnIndex("username")));

                    following.add(user);
                }
            }
            cursor.close();
        } catch (Exception e) {
            // query failed, return what was read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return following;
    }

    /**
     * The search placeholder sits right after current_user_user_id, but it is still the last "?"
     * because every other filter is inlined. Keep it that way if more bound filters are added.
     */
    public ArrayList<InstaUser> getActiveFollowing(String currentUserId, int page, String searchTerm,
                                                   boolean showInactives, boolean ignorePrivate,
                                                   boolean showOnlyLastActive) {
        Cursor cursor = null;
        ArrayList<InstaUser> following= null;
        try{
            final String QUERY =
                    "Select user_id,username,full_name,is_follower,is_following,bio," +
                            "profile_picture,is_not_inactive_following,is_requested,is_private,last_activity"+
                            " from users where current_user_user_id=?"+
                            (searchTerm == null ? " " : " and username like ?")+" and is_following" +
                            "=1  and "+(showInactives?"is_not_inactive_following=1":"(is_not_inactive_following= 0"
                            +" or is_not_inactive_following is null )")
                            + (ignorePrivate ? " and  (is_private=0 or is_private is null)":"")
                            + ((showOnlyLastActive) ?
                            " and (last_activity is not null or "
                                    + "is_private=1)":"" )
                            +" order by last_activity asc,username asc"
                            + " limit "
                            + (page - 1) * 100 + "," + 100;
            final String[] args = withSearchTerm(searchTerm, currentUserId);

            cursor = database.rawQuery(QUERY, args);
            if (cursor != null && cursor.getCount()>0) {
                following =  new ArrayList<>();
                for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                    final InstaUser user = new InstaUser();
                    user.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    user.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
                    user.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                    user.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                    user.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                    user.setBio(cursor.getString(cursor.getColumnIndex("bio")));
                    if (!cursor.isNull(cursor.getColumnIndex("last_activity"))) {
                        // last_activity is read as epoch milliseconds. For example, 0 formats as
                        // "01 Jan 1970" in UTC. Month names and the day boundary follow the
                        // device's default locale and time zone.
                        user.setLastActivityLong(cursor.getLong(cursor
                                .getColumnIndex("last_activity")));
                        final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                        final Date resultdate = new Date(cursor.getLong(cursor
                                .getColumnIndex("last_activity")));
                        user.setLastActivity(sdf.format(resultdate));
                    }
                    user.setIsNotInactive(cursor.getInt(cursor.getColumnIndex("is_not_inactive_following")));
                    // Each row issues further queries here and in fillLastInteraction, which runs
                    // two of its own, so a full page costs at least 200 extra queries.
                    user.setBackgroundColor(getUserColor(user.getUserId(),currentUserId));
                    user.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
                    user.setIsPrivate(cursor.getInt(cursor.getColumnIndex("is_private")));
                    fillLastInteraction(user,currentUserId);
                    following.add(user);
                }
            }
            cursor.close();

        } catch (Exception e) {
            // query failed, return what was read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return following;
    }

    /**
     * Only likes or comments from users who still follow this account count. Results list the
     * least recently seen first, by latest sync completion time.
     */
    public  ArrayList<InstaUser> getInvolvedFollowers(String currentUserId, int page, String searchTerm, boolean showLastLikedLikesDate) {

        final String QUERY =
                " select max(i.id) as id, i.user_id , i.username, max("+
                        "s.completed_at)  as completed_at from involvement_users" +
                        " i inner join syncs_involvement s on i.sync_id=s.id where " +"i."
                        + "current_user_id=?" + " and (liked =1  or " +
                        "commented=1) "+" " +
                        "and exists (Select user_id from users u where u.is_follower=1 and u.user_id" +
                        "=i.user_id and u.current_user_user_id=?)";

        Cursor cursor = null;
        ArrayList<InstaUser> involvedFollowers= null;

        try{

            String query = QUERY
                    +(searchTerm == null ? " " : " and username like ?")
                    +" group by i.user_id"
                    +" order by completed_at asc limit "
                    + (page-1)*100 + ","+100;
            final String[] args = withSearchTerm(searchTerm, currentUserId, currentUserId);
            cursor = database.rawQuery(query, args);

            if (cursor != null && cursor.getCount()>0) {
                involvedFollowers = new ArrayList<>();
                for(cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                    final InstaUser user = new InstaUser();
                    user.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    // Set without a read because the exists clause only admits current followers.
                    user.setIsFollower(1);
                    user.setBackgroundColor(getUserColor(user.getUserId(),currentUserId));
                    fillInvolvement(user,cursor.getInt(cursor.getColumnIndex("id")),
                            cursor.getLong
                                    (cursor.getColumnIndex("completed_at"))
                            ,currentUserId);
                    involvedFollowers.add(user);
                }

            }

            cursor.close();

        } catch (Exception e) {
            // query failed, return what was read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return involvedFollowers;

    }


    /**
     * Fills one user from a single involvement row, and this overwrites the username and profile
     * picture. The inner join on media means a row with no media entry leaves the user as the
     * caller left it.
     */
    public void fillInvolvement(InstaUser user, int involvementID, long date, String currentUserId) {

        Cursor cursor = null;

        try {

            cursor = database.rawQuery("select i.username, m.created_at" +
                    ", i.liked, i.commented, i.profile_picture"
                    +", i.media_id,"+" i.media_image_thumb_url"+
                    ","+"i.media_video_thumb_url"+
                    ", (select is_following from users u where u.user_id = " +
                    "i.user_id and current_user_user_id=?) as is_following, " +
                    " (select is_requested from users u where u.user_id = " +
                    "i.user_id and current_user_user_id=?) as is_requested" +
                    " from involvement_users i inner join media m on i.media_id = m.media_id"
                    +" where "+"i.id="+involvementID, new String[]{currentUserId, currentUserId});

            if (cursor != null && cursor.getCount()>0) {
                cursor.moveToFirst();
                final int liked = cursor.getInt(cursor.getColumnIndex("liked"));
                final String imageUrl = cursor.getString(cursor.getColumnIndex("media_image_thumb_url"));
                // The image thumbnail wins over the video thumbnail. If both are null, no post URL
                // or dates are set, but the fields below still are.
                if (imageUrl!=null) {
                    // Only liked==1 counts as a like. Any other value is stored as a comment,
                    // since the caller selects only rows that were liked or commented.
                    if (liked==1) {
                        user.setLastLikedPostUrl(imageUrl);
                        // created_at is the media's own time, while date is the sync completion
                        // time passed in by the caller.
                        user.setLastLikedPostDate(cursor.getLong(cursor.getColumnIndex("created_at")));
                        user.setLastLikedDate(date);
                    } else {
                        user.setLastCommentedPostUrl(imageUrl);
                        user.setLastCommentedPostDate(cursor.getLong(cursor.getColumnIndex("created_at")));
                        user.setLastCommentedDate(date);
                    }
                } else {
                    final String videoUrl = cursor.getString(cursor.getColumnIndex("media_video_thumb_url"));
                    if (videoUrl!=null) {
                        if (liked==1){
                            user.setLastLikedPostUrl(videoUrl);
                            user.setLastLikedPostDate(cursor.getLong(cursor.getColumnIndex("created_at")));
                            user.setLastLikedDate(date);
                        } else {
                            user.setLastCommentedPostUrl(videoUrl);
                            user.setLastCommentedPostDate(cursor.getLong(cursor.getColumnIndex("created_at")));
                            user.setLastCommentedDate(date);
                        }
                    }
                }
                user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                user.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                user.setLastActivityLong(date);
                // These subqueries give null when this account has no users row for the user.
                user.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                user.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
                final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                final Date resultdate = new Date(date);
                user.setLastActivity(sdf.format(resultdate));
            }
            cursor.close();
        } catch (Exception e) {
            // Any failure leaves the user partly filled, with no signal to the caller.
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks up the newest liked media, then the newest commented media, for this user under this
     * account. Newest means by the media's created_at, not by when the sync saw it.
     */
    public void fillLastInteraction(InstaUser user, String currentUserId) {

        Cursor cursor = null;


        try {

            cursor = database.rawQuery("select i.media_id"
                    +", i.media_image_thumb_url,"+"i.media_video_thumb_url, "+
                    " (Select completed_at from syncs_involvement" +
                    " s where s.id = i.sync_id)"+"as sync_date "+ "  ,m.created_at   from "+
                    "involvement_users i inner join media m on i.media_id = m." +
                    "media_id    where liked = 1 and i.current_user_id =?    and i.user_id" +
                    " = ?  order by created_at desc   "+" " +
                    "limit 1 ", new String[]{currentUserId, user.getUserId()});

            if (cursor != null && cursor.getCount()>0) {
                cursor.moveToFirst();
                final String imageUrl = cursor.getString(cursor.getColumnIndex("media_image_thumb_url"));
                if (imageUrl!=null) {
                    user.setLastLikedPostUrl(imageUrl);
                } else {
                    final String videoUrl = cursor.getString(cursor.getColumnIndex("media_video_thumb_url"));
                    if (videoUrl!=null) {
                        user.setLastLikedPostUrl(videoUrl);
                    }
                }

                // Dates are set whenever a row exists, even if neither thumbnail URL is present.
                user.setLastLikedPostDate(cursor.getLong(cursor.getColumnIndex("created_at")));
                // sync_date comes from the syncs_involvement row of that involvement, so it shows
                // when the like was picked up, not when it happened.
                user.setLastLikedDate(cursor.getLong(cursor.getColumnIndex("sync_date")));

            }
            // The first cursor must be closed here because the variable is reused next, and
            // finally closes only the last one assigned.
            cursor.close();

            cursor = database.rawQuery("select i.media_id"
                    +", i.media_image_thumb_url,"+"i.media_video_thumb_url, "+
                    " (Select completed_at from syncs_involvement" +
                    " s where s.id = i.sync_id)"+
                    "as sync_date "+ "  ,m.created_at   from involvement_users"
                    +" i inner join media m on i.media_id = m.media_id"
                    +"    where commented = 1 and i.current_user_id =?"
                    +"    and i.user_id = "+
                    "?  order by created_at desc   "+" " +
                    "limit 1 ", new String[]{currentUserId, user.getUserId()});

            if (cursor != null && cursor.getCount()>0) {
                cursor.moveToFirst();
                final String imageUrl = cursor.getString(cursor.getColumnIndex("media_image_thumb_url"));
                if (imageUrl!=null) {
                    user.setLastCommentedPostUrl(imageUrl);
                } else {
                    final String videoUrl = cursor.getString(cursor.getColumnIndex("media_video_thumb_url"));
                    if (videoUrl!=null) {
                        user.setLastCommentedPostUrl(videoUrl);
                    }
                }

                user.setLastCommentedPostDate(cursor.getLong(cursor.getColumnIndex("created_at")));
                user.setLastCommentedDate(cursor.getLong(cursor.getColumnIndex("sync_date")));
            }
            cursor.close();
        } catch (Exception e) {
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /*
     * The database and context are static, so every instance of this helper queries the same
     * SQLiteDatabase. All list readers return null, never an empty list, so callers must check for
     * null.
     */
    /**
     * Lists users from involvement_users who liked the current user's content, filtered by a LIKE
     * keyword if one is given. The keyword is matched as passed, with no wildcards added. Returns
     * null, not an empty list, when no rows match or the query fails.
     */
    public ArrayList<InstaUser> getLikedUsers(String currentUserId,int page,String keyWord)
    {
        ArrayList<InstaUser> users=null;
        Cursor res=null;
        try{
            // Only involvement rows with liked=1 are grouped, so sum_liked counts them per user.
            // Paging is the same as elsewhere: page n skips (n-1)*100 rows.
            String sql=("Select user_id,username,full_name,profile_picture,bio," +
                    "(select sum(you_liked) from involvement_users o where o.user_id=i.user_id) as sum_you_liked, " +
                    "sum(liked) as sum_liked , " +
                    "(Select is_follower from users u where i.user_id =u.user_id " +
                    "and u.current_user_user_id=i.current_user_id) as is_follower, " +
                    "(Select is_following from users u where i.user_id =u.user_id " +
                    "and u.current_user_user_id=i.current_user_id) as is_following, " +
                    "(Select is_requested from users u where i.user_id =u.user_id " +
                    "and u.current_user_user_id=i.current_user_id) as is_requested " +
                    "from involvement_users i where current_user_id=?")+(keyWord==null?" ":" and username like ?")+
                    " and liked=1 group by user_id,username order by id desc limit "+((page-1)*100)+","+100;
            // The search keyword is bound as a parameter
            res = database.rawQuery(sql,queryArgs(keyWord,currentUserId));
            if (res!=null){

                if (res.getCount()>0){
                    users=new ArrayList<>();
                    for (res.moveToFirst();!res.isAfterLast();res.moveToNext()){
                        InstaUser user=new InstaUser();
                        // Column names must match the SELECT list or its aliases. A name that is
                        // missing makes getColumnIndex fail, the catch block takes over, and the
                        // method returns what it had read so far.
                        user.setUserId(res.getString(res.getColumnIndex("user_id")));
                        user.setUsername(res.getString(res.getColumnIndex("username")));
                        user.setFullName(res.getString(res.getColumnIndex("full_name")));
                        user.setProfilePicture(res.getString(res.getColumnIndex("profile_picture")));
                        user.setYouLikedCount(res.getInt(res.getColumnIndex("sum_you_liked")));
                        user.setLikesCount(res.getInt(res.getColumnIndex("sum_liked")));
                        user.setBio(res.getString(res.getColumnIndex("bio")));
                        user.setIsFollower(res.getInt(res.getColumnIndex("is_follower")));
                        user.setIsFollowing(res.getInt(res.getColumnIndex("is_following")));
                        user.setIsRequested(res.getInt(res.getColumnIndex("is_requested")));
                        user.setBackgroundColor(getUserColor(user.getUserId(), currentUserId));
                        users.add(user);
                    }
                }
                res.close();
            }
            // Clearing res after the inner close keeps finally from closing this cursor a second
            // time.
            res=null;
            return users;
        }catch (Exception ex){
            // If an exception is thrown partway through the loop, users already holds the rows
            // read so far, and that partial list is returned.
            if(res!=null)
                res.close();
            return users;
        }finally
        {
            if(res!=null)
                res.close();
            res=null;
        }
    }

    /**
     * Lists users marked as followers under the sync id from getFollowerSyncId who were not
     * followers before (was_follower is 0 or null). If that sync id is negative, no query runs and
     * the result is null. Each row also triggers a hasNonFollowActivity lookup.
     */
    public ArrayList<InstaUser> getNewFollowers(String currentUserId,int page, SortPreferences sp,String keyWord)
    {
        ArrayList<InstaUser> users=null;
        long syncId=getFollowerSyncId(currentUserId);
        Cursor res=null;
        try{
            // A negative sync id skips the query, so users stays null.
            if (syncId>=0) {
                String sql=("Select user_id,username,full_name,is_follower,is_following,bio,profile_picture,is_requested," +
                        "(Select sum(liked) from involvement_users i where i.current_user_id=? and i.user_id=u.user_id) as liked " + "," +
                        "(Select sum(commented) from involvement_users i where i.current_user_id=?" + " and i.user_id=u.user_id) as commented " + "," +
                        "(Select sum(you_liked) from involvement_users i where i.current_user_id=?" + " and i.user_id=u.user_id) as you_liked " + "," +
                        "(select background_color from user_colors c where " +
                        "c.user_id=u.user_id and current_user_id=?" +
                        ") as background_color from users u where current_user_user_id=?" + " and follower_sync_id= " + syncId + " and is_follower=1 " +
                        "and (was_follower=0 or was_follower is null) ")+(keyWord==null?" ":" and username like ?");

                // Only sort types 4, 16 and 17 add an ORDER BY. Any other type leaves the result
                // order to SQLite. A known type with an order other than 7 or 8 gets no direction,
                // and SQLite then sorts ascending.
                switch (sp.getSortType()) {
                    case 4:
                        sql += " order by username";
                        switch (sp.getSortOrder()) {
                            case 7:
                                sql += " asc";
                                break;
                            case 8:
                                sql += " desc";
                                break;
                        }
                        break;
                    case 16:
                        sql += " order by background_color";
                        switch (sp.getSortOrder()) {
                            case 7:
                                sql += " asc";
                                break;
                            case 8:
                                sql += " desc";
                                break;
                        }
                        break;
                    // Sort type 17 adds id as a second key in the same direction. Without it, rows
                    // that share a sync id have no fixed order, and LIMIT pages could repeat or
                    // skip rows. Here every row has follower_sync_id equal to syncId, so in effect
                    // the order comes from id.
                    case 17:
                        sql += " order by follower_sync_id";
                        switch (sp.getSortOrder()) {
                            case 7:
                                sql += " asc";
                                sql += ", id asc";
                                break;
                            case 8:
                                sql += " desc";
                                sql += ", id desc";
                                break;
                        }
                        break;
                }
                // Pages start at 1 and hold 100 rows each. Page 1 reads rows 0 to 99, and page 3
                // skips 200 rows.
                sql += " limit " + ((page - 1) * 100) + ",100";

                // Five copies of currentUserId fill the five placeholders in order: the three
                // involvement sums, the user_colors lookup, then the users filter. The keyword
                // follows only if its clause was added.
                res = database.rawQuery(sql,queryArgs(keyWord,currentUserId,currentUserId,currentUserId,currentUserId,currentUserId));
                if (res!=null){

                    if (res.getCount()>0){
                        users=new ArrayList<>();
                        for (res.moveToFirst();!res.isAfterLast();res.moveToNext()){
                            InstaUser user=new InstaUser();
                            user.setUserId(res.getString(res.getColumnIndex("user_id")));
                            user.setUsername(res.getString(res.getColumnIndex("username")));
                            user.setFullName(res.getString(res.getColumnIndex("full_name")));
                            user.setProfilePicture(res.getString(res.getColumnIndex("profile_picture")));
                            user.setIsFollower(res.getInt(res.getColumnIndex("is_follower")));
                            user.setIsFollowing(res.getInt(res.getColumnIndex("is_following")));
                            user.setBio(res.getString(res.getColumnIndex("bio")));
                            user.setIsRequested(res.getInt(res.getColumnIndex("is_requested")));
                            user.setLikesCount(res.getInt(res.getColumnIndex("liked")));
                            user.setCommentsCount(res.getInt(res.getColumnIndex("commented")));
                            user.setYouLikedCount(res.getInt(res.getColumnIndex("you_liked")));
                            user.setBackgroundColor(res.getInt(res.getColumnIndex("background_color")));
                            boolean activity=hasNonFollowActivity(user.getUserId(),currentUserId);
                            user.setHasHistory(activity);
                            users.add(user);
                        }


                    }
                    res.close();
                }
            }
            res=null;
            return users;
        }catch (Exception ex){
            if(res!=null)
                res.close();
            return users;
        }finally
        {
            if(res!=null)
                res.close();
            res=null;
        }
    }

    /**
     * Lists users that have an operation=1 activity row from any sync except the current one, and
     * skips users hidden from new followers. This is the complement of getNewFollowers, which
     * takes only the current sync. Returns null when the sync id is negative or nothing matches.
     */
    public ArrayList<InstaUser> getRecentFollowers(String currentUserId,int page, SortPreferences sp,String keyWord) {
        ArrayList<InstaUser> users=null;
        long syncId=getFollowerSyncId(currentUserId);
        Cursor res=null;
        try{
            if (syncId>=0) {
                // Columns read back by name are aliased with "u." because the joined activity rows
                // are also selected with "*". The aliases also keep the names getColumnIndex looks
                // up below.
                String sql= ("Select u.user_id as user_id,u.username as username,full_name,is_follower,is_following,bio,u.profile_picture as profile_picture,is_requested," +
                        "(Select sum(liked) from involvement_users i where i.current_user_id=? and i.user_id=u.user_id) as liked " + "," +
                        "(Select sum(commented) from involvement_users i where i.current_user_id=?" + " and i.user_id=u.user_id) as commented " + "," +
                        "(Select sum(you_liked) from involvement_users i where i.current_user_id=?" + " and i.user_id=u.user_id) as you_liked " + "," +
                        "(select background_color from user_colors c where " +
                        "c.user_id=u.user_id and current_user_id=?" +
                        ") as background_color from users u " +
                        "inner join " +
                        " (Select * from activity where current_user_id=?"+" and operation=1 and sync_id!="+syncId+") a"+
                        " on a.user_id=u.user_id where current_user_user_id=? "+
                        "and (is_hidden_newfollowers=0 or is_hidden_newfollowers is null) " ) +(keyWord==null?" ":" and u.username like ?");

                switch (sp.getSortType()) {
                    case 4:
                        sql += " order by u.username";
                        switch (sp.getSortOrder()) {
                            case 7:
                                sql += " asc";
                                break;
                            case 8:
                                sql += " desc";
                                break;
                        }
                        break;
                    case 16:
                        sql += " order by background_color";
                        switch (sp.getSortOrder()) {
                            case 7:
                                sql += " asc";
                                break;
                            case 8:
                                sql += " desc";
                                break;
                        }
                        break;
                    // As in getNewFollowers, u.id breaks ties between rows with the same sync_id
                    // so that pages stay stable.
                    case 17:
                        sql += " order by sync_id";
                        switch (sp.getSortOrder()) {
                            case 7:
                                sql += " asc";
                                sql += ", u.id asc";
                                break;
                            case 8:
                                sql += " desc";
                                sql += ", u.id desc";
                                break;
                        }
                        break;
                }
                sql += " limit " + ((page - 1) * 100) + ",100";
                // Six copies of currentUserId: the three sums, the colour lookup, the activity
                // subquery and the users filter. Adding or removing a "?" above means changing
                // this count.
                res = database.rawQuery(sql,queryArgs(keyWord,currentUserId,currentUserId,currentUserId,currentUserId,currentUserId,currentUserId));
                if (res!=null){
                    if (res.getCount()>0){
                        users=new ArrayList<>();
                        for (res.moveToFirst();!res.isAfterLast();res.moveToNext()){
                            InstaUser user=new InstaUser();
                            user.setUserId(res.getString(res.getColumnIndex("user_id")));
                            user.setUsername(res.getString(res.getColumnIndex("username")));
                            user.setFullName(res.getString(res.getColumnIndex("full_name")));
                            user.setProfilePicture(res.getString(res.getColumnIndex("profile_picture")));
                            user.setIsFollower(res.getInt(res.getColumnIndex("is_follower")));
                            user.setIsFollowing(res.getInt(res.getColumnIndex("is_following")));
                            user.setBio(res.getString(res.getColumnIndex("bio")));
                            user.setIsRequested(res.getInt(res.getColumnIndex("is_requested")));
                            user.setLikesCount(res.getInt(res.getColumnIndex("liked")));
                            user.setCommentsCount(res.getInt(res.getColumnIndex("commented")));
                            user.setYouLikedCount(res.getInt(res.getColumnIndex("you_liked")));
                            user.setBackgroundColor(res.getInt(res.getColumnIndex("background_color")));
                            user.setHasHistory(hasNonFollowActivity(user.getUserId(),currentUserId));
                            users.add(user);
                        }

                    }
                    res.close();
                }
            }
            res=null;
            return users;
        }catch (Exception ex){
            if(res!=null)
                res.close();
            return users;
        }finally
        {
            if(res!=null)
                res.close();
            res=null;
        }
    }
    /**
     * Lists users the current user has blocked (you_blocked=1). With nameSort the order is by
     * username, otherwise by id, so pages keep insertion order. Returns null when nothing matches.
     */
    public ArrayList<InstaUser> getBlockedUsers(String currentUserId,int page,boolean nameSort,String keyWord)
    {
        ArrayList<InstaUser> users =null;
        Cursor res=null;
        try{
            // The keyword clause comes right after the fixed filter, so the keyword is still the
            // last placeholder and queryArgs appends it after currentUserId.
            res=database.rawQuery("Select user_id,username,full_name,is_follower,is_following,bio,blocked_you,you_blocked,profile_picture,is_requested from users where current_user_user_id=?"+" and you_blocked= 1"
                    +(keyWord==null?" ":" and username like ?"
            ) + (nameSort?" order by username asc":" order by id  asc")
                +" limit "+((page-1)*100)+","+100,queryArgs(keyWord,currentUserId));
            if (res!=null){
                if (res.getCount()>0){
                    users=new ArrayList<>();
                    for (res.moveToFirst();!res.isAfterLast();res.moveToNext()){
                        InstaUser user=new InstaUser();
                        user.setUserId(res.getString(res.getColumnIndex("user_id")));
                        user.setUsername(res.getString(res.getColumnIndex("username")));
                        user.setFullName(res.getString(res.getColumnIndex("full_name")));
                        user.setProfilePicture(res.getString(res.getColumnIndex("profile_picture")));
                        user.setIsFollower(res.getInt(res.getColumnIndex("is_follower")));
                        user.setIsFollowing(res.getInt(res.getColumnIndex("is_following")));
                        user.setBio(res.getString(res.getColumnIndex("bio")));
                        user.setHasBlockedYou(res.getInt(res.getColumnIndex("blocked_you")));
                        user.setYouBlocked(res.getInt(res.getColumnIndex("you_blocked")));
                        user.setIsRequested(res.getInt(res.getColumnIndex("is_requested")));
                        user.setBackgroundColor(getUserColor(user.getUserId(), currentUserId));

                        users.add(user);
                    }
                }
                res.close();
            }
            res=null;
            return users;
        }catch (Exception ex){
            if(res!=null)
                res.close();
            return users;
        }finally
        {
            if(res!=null)
                res.close();
            res=null;
        }

    }
    /**
     * Same as getBlockedUsers, but selects users who blocked the current user (blocked_you=1).
     */
    public ArrayList<InstaUser> getBlockedByUsers(String currentUserId,int page,boolean nameSort,String keyWord)
    {
        ArrayList<InstaUser> users =null;
        Cursor res=null;
        try{
            res=database.rawQuery("Select user_id,username,full_name,is_follower,is_following,bio,blocked_you,you_blocked,profile_picture,is_requested from users where current_user_user_id=?"+" and blocked_you= 1"
                    +(keyWord==null?" ":" and username like ?"
            ) + (nameSort?" order by username asc":" order by id  asc")
                    +" limit "+((page-1)*100)+","+100,queryArgs(keyWord,currentUserId));
            if (res!=null){
                if (res.getCount()>0){
                    users=new ArrayList<>();
                    for (res.moveToFirst();!res.isAfterLast();res.moveToNext()){
                        InstaUser user=new InstaUser();
                        user.setUserId(res.getString(res.getColumnIndex("user_id")));
                        user.setUsername(res.getString(res.getColumnIndex("username")));
                        user.setFullName(res.getString(res.getColumnIndex("full_name")));
                        user.setProfilePicture(res.getString(res.getColumnIndex("profile_picture")));
                        user.setIsFollower(res.getInt(res.getColumnIndex("is_follower")));
                        user.setIsFollowing(res.getInt(res.getColumnIndex("is_following")));
                        user.setBio(res.getString(res.getColumnIndex("bio")));
                        user.setHasBlockedYou(res.getInt(res.getColumnIndex("blocked_you")));
                        user.setYouBlocked(res.getInt(res.getColumnIndex("you_blocked")));
                        user.setIsRequested(res.getInt(res.getColumnIndex("is_requested")));
                        user.setBackgroundColor(getUserColor(user.getUserId(), currentUserId));
                        users.add(user);
                    }
                }
                res.close();
            }
            res=null;
            return users;
        }catch (Exception ex){
            if(res!=null)
                res.close();
            return users;
        }finally
        {
            if(res!=null)
                res.close();
            res=null;
        }

    }
    /**
     * Lists users with an outstanding follow request. A request counts only while is_following is
     * 0 or null, so once the follow is accepted the user drops out.
     */
    public ArrayList<InstaUser> getPendingRequests(String currentUserId,int page,boolean nameSort,String keyWord) {
        ArrayList<InstaUser> users=null;
        Cursor res=null;
        try{
            res=database.rawQuery("Select user_id,username,full_name,is_follower,is_following,bio,profile_picture,is_requested from users where current_user_user_id=?"+" and is_requested= 1 and (is_following =0 or is_following is null) "
                    +(keyWord==null?" ":" and username like ?"
            ) + (nameSort?" order by username asc":" order by id  asc")
                    +" limit "+((page-1)*100)+","+100,queryArgs(keyWord,currentUserId));
            if (res!=null){
                if (res.getCount()>0){
                    users=new ArrayList<>();
                    for (res.moveToFirst();!res.isAfterLast();res.moveToNext()){
                        InstaUser user=new InstaUser();
                        user.setUserId(res.getString(res.getColumnIndex("user_id")));
                        user.setUsername(res.getString(res.getColumnIndex("username")));
                        user.setFullName(res.getString(res.getColumnIndex("full_name")));
                        user.setProfilePicture(res.getString(res.getColumnIndex("profile_picture")));
                        user.setIsFollower(res.getInt(res.getColumnIndex("is_follower")));
                        user.setIsFollowing(res.getInt(res.getColumnIndex("is_following")));
                        user.setBio(res.getString(res.getColumnIndex("bio")));
                        user.setIsRequested(res.getInt(res.getColumnIndex("is_requested")));
                        user.setBackgroundColor(getUserColor(user.getUserId(), currentUserId));
                        users.add(user);
                    }
                }
                res.close();
            }
            res=null;
            return users;
        }catch (Exception ex){
            if(res!=null)
                res.close();
            return users;
        }finally
        {
            if(res!=null)
                res.close();
            res=null;
        }
    }

    /**
     * Lists users that have at least one activity row with operation 11 for this current user.
     * EXISTS returns each user only once, however many such rows there are. Two currentUserId
     * bindings are needed: one for the subquery and one for the outer filter.
     */
    public ArrayList<InstaUser> getUsersWithActivity(String currentUserId,int page,boolean nameSort,String keyWord) {
        ArrayList<InstaUser> users=null;
        Cursor res=null;
        try{
            // The operation value is joined into the SQL text as a literal, so only the two "?"
            // for currentUserId and the optional keyword take bindings.
            res=database.rawQuery("Select user_id,username,full_name,is_follower,is_following,bio,profile_picture,is_requested"
                    +" from users u where current_user_user_id=?"+
                    " and exists "+
                    " (select a.user_id "+
                    " from activity a "+
                    " where a.user_id = u.user_id and a.operation="+11+" and a.current_user_id=?"+")"
                    +(keyWord==null?" ":" and username like ?"
            ) + (nameSort?" order by username asc":" order by id  asc")
                    +" limit "+((page-1)*100)+","+100,queryArgs(keyWord,currentUserId,currentUserId));
            if (res!=null){
                if (res.getCount()>0){
                    users=new ArrayList<>();
                    for (res.moveToFirst();!res.isAfterLast();res.moveToNext()){
                        InstaUser user=new InstaUser();
                        user.setUserId(res.getString(res.getColumnIndex("user_id")));
                        user.setUsername(res.getString(res.getColumnIndex("username")));
                        user.setFullName(res.getString(res.getColumnIndex("full_name")));
                        user.setProfilePicture(res.getString(res.getColumnIndex("profile_picture")));
                        user.setIsFollower(res.getInt(res.getColumnIndex("is_follower")));
                        user.setIsFollowing(res.getInt(res.getColumnIndex("is_following")));
                        user.setBio(res.getString(res.getColumnIndex("bio")));
                        user.setIsRequested(res.getInt(res.getColumnIndex("is_requested")));
                        user.setBackgroundColor(getUserColor(user.getUserId(), currentUserId));
                        users.add(user);
                    }

                }
                res.close();
            }
            res=null;
            return users;
        }catch (Exception ex){
            if(res!=null)
                res.close();
            return users;
        }finally
        {
            if(res!=null)
                res.close();
            res=null;
        }
    }

    /**
     * Builds the bind array. Every SQL string here puts the optional "username like ?" after all
     * other placeholders, so the keyword is always appended last. For example, queryArgs("ann%",
     * "u1", "u1") gives {"u1", "u1", "ann%"}. With a null keyword the varargs array is returned as
     * is, and the SQL then has no keyword placeholder. Moving the keyword clause before another
     * "?" would shift every binding.
     */
    private static String[] queryArgs(String keyWord, String... values) {
        if (keyWord==null)
            return values;
        // The copy is one slot longer than values, and the new last slot takes the keyword.
        String[] args=Arrays.copyOf(values,values.length+1);
        args[values.length]=keyWord;
        return args;
    }

	public ArrayList<InstaUser> getFormerFollowersPage(String currentUserId, int pageNumber,SortPreferences sortPreferences, String searchQuery) {
		ArrayList<InstaUser> instaUsers = null;

		Cursor cursor = null;
		long syncId = getFollowerSyncId(currentUserId);
		// A negative sync id leaves nothing to compare against, so the method returns null without
		// querying.
		if(syncId>=0) {

			try {

				// Former followers were once marked as followers, are not now, and were not
				// stamped by the latest follower sync. syncId is a long, so it is written into the
				// SQL as digits rather than bound. searchQuery is bound as the whole LIKE pattern,
				// so the caller adds any % wildcards; SQLite's LIKE ignores ASCII case.
				String query = "Select user_id,username,full_name,is_follower,is_following,bio,blocked_you,you_blocked,profile_picture,is_requested,"
						+ "(select background_color from user_colors c where c.user_id=u.user_id and current_user_id=?) as background_color from "
						+ "users"+" u where "
						+ "current_user_user_id" + "=?"
						+ " and " + "was_follower" + "=1 and " + "is_follower" +"=0 and " + "follower_sync_id" + "!= " + syncId+(searchQuery == null ? " " : " and username like ?");

				// current user id for the color subquery and the filter, then the search pattern
				String[] selectionArgs = searchQuery == null
						? new String[] { currentUserId, currentUserId }
						: new String[] { currentUserId, currentUserId, searchQuery };

				// Sort codes: 4 sorts by username, 16 by color, 17 by sync id, 18 by blocked_you
				// then username. An unknown code adds no order by, so page boundaries follow
				// SQLite's unspecified row order. Sort order 7 appends asc and 8 desc; any other
				// value leaves SQLite's default ascending.
				switch (sortPreferences.getSortType()) {
				case 4:
					query+=" order by username";
					switch (sortPreferences.getSortOrder()) {
					case 7:
						query=query + " asc";
						break;
					case 8:
						query=query + " desc";
						break;
					default:
						break;
					}

					break;
					
					
				case 16:
					query=query + " order by " + "background_color";
					switch (sortPreferences.getSortOrder()) {

					case 7:
						query=query + " asc";
						break;
					case 8:
						query=query + " desc";
						break;
					default:
						break;
					}
					
					break;
				
				case 17:
					query=query + " order by " + "follower_sync_id";
					switch (sortPreferences.getSortOrder()) {

					case 7:
						query=query + " asc";
						// The id tie-break keeps rows with equal sync ids in a fixed order, so a
						// row does not shift between pages. Any order code other than 7 or 8 adds
						// neither a direction nor this tie-break.
						query += ", id asc";
						break;
					case 8:
						query=query + " desc";
						query += ", id desc";
						break;
					default:
						break;
					}

					break;
					

				case 18:

					query=query + " order by " + "blocked_you";
					switch (sortPreferences.getSortOrder()) {

					case 7:
						query=query + " asc";
						break;
					case 8:
						query=query + " desc";
						break;
					default:
						break;
					}
					// Username only breaks ties among equal blocked_you values, and it is always
					// ascending whatever order was chosen.
					query = query + ", username asc";
					break;


				default:
					break;
				}
				
				// Pages are 1-based and hold 100 rows, so page 3 becomes "limit 200,100", which
				// returns rows 201 to 300.
				query=query+" limit "+(pageNumber-1)*100+",100";

				cursor = database
						.rawQuery(
								query,
								selectionArgs);
				// When there are no rows, the result stays null rather than an empty list, so
				// callers must handle null.
				if(cursor!=null && cursor.getCount()>0){
					instaUsers = new ArrayList<InstaUser>();
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {

						InstaUser instaUser = new InstaUser();

						instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
						instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
						instaUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
						instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
						// The where clause only admits is_follower=0, so this constant matches the
						// row.
						instaUser.setIsFollower(0);
						instaUser.setHasBlockedYou(cursor.getInt(cursor.getColumnIndex("blocked_you")));
						instaUser.setYouBlocked(cursor.getInt(cursor.getColumnIndex("you_blocked")));
						instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
						instaUser.setBio(cursor.getString(cursor.getColumnIndex("bio")));
						instaUser.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
						// The color subquery yields NULL for users with no user_colors row.
						instaUser.setBackgroundColor(cursor.getInt(cursor.getColumnIndex("background_color")));

						instaUsers.add(instaUser);

						cursor.moveToNext();
					}
				}				
				cursor.close();
				return instaUsers;
			} catch (Exception e) {
				if (cursor != null) {
					
					cursor.close();
				}
				return instaUsers;
			} finally {
				if (cursor != null) {
					
					cursor.close();
				}
			}
		}



		return instaUsers;
	}

	/**
	 * This uses the same former-follower filter as the paged version, without paging, sorting,
	 * search, color or request state.
	 */
	public ArrayList<InstaUser> getAllFormerFollowers(String currentUserId) {
		ArrayList<InstaUser> instaUsers = null;

		Cursor cursor = null;
		long syncId = getFollowerSyncId(currentUserId);
		if(syncId>=0) {

			try {

				cursor = database
						.rawQuery(
								"Select user_id,username,full_name,is_follower,is_following,bio,blocked_you,you_blocked,profile_picture from "
										+ "users" +" where "
										+ "current_user_user_id" + "=?"
										+ " and "
										+ "was_follower" + "=1"  + " and " + "is_follower" +"=0 and " + "follower_sync_id" + "!= " + syncId,
								new String[] { currentUserId });
				if(cursor!=null && cursor.getCount()>0){
					instaUsers = new ArrayList<InstaUser>();

					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {

						InstaUser instaUser = new InstaUser();

						instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
						instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
						instaUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
						instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
						instaUser.setIsFollower(0);
						instaUser.setHasBlockedYou(cursor.getInt(cursor.getColumnIndex("blocked_you")));
						instaUser.setYouBlocked(cursor.getInt(cursor.getColumnIndex("you_blocked")));
						instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
						instaUser.setBio(cursor.getString(cursor.getColumnIndex("bio")));

						instaUsers.add(instaUser);

						cursor.moveToNext();
					}
				}				
				cursor.close();
				return instaUsers;
			} catch (Exception e) {
				if (cursor != null) {
					
					cursor.close();
				}
				return instaUsers;
			} finally {
				if (cursor != null) {
					
					cursor.close();
				}
			}

		}


		return instaUsers;
	}
	
	public ArrayList<InstaUser> getUnfollowedUsers(String currentUserId) {
		ArrayList<InstaUser> instaUsers = null;

		Cursor cursor = null;

		try {

			cursor = database
					.rawQuery(
							"Select user_id,username,full_name,is_follower,is_following,bio,blocked_you,you_blocked,profile_picture from "
									+ "users" +" where "
									+ "current_user_user_id" + "=?"
									+ " and "

									+ "unfollowed_on" + " is not null "
									,new String[] { currentUserId });
			if(cursor!=null && cursor.getCount()>0){
				instaUsers = new ArrayList<InstaUser>();

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					InstaUser instaUser = new InstaUser();

					instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
					instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
					instaUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
					instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
					instaUser.setIsFollower(0);
					instaUser.setHasBlockedYou(cursor.getInt(cursor.getColumnIndex("blocked_you")));
					instaUser.setYouBlocked(cursor.getInt(cursor.getColumnIndex("you_blocked")));
					instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
					instaUser.setBio(cursor.getString(cursor.getColumnIndex("bio")));

					instaUsers.add(instaUser);

					cursor.moveToNext();
				}
			}				
			cursor.close();
			return instaUsers;
		} catch (Exception e) {
			if (cursor != null) {
				
				cursor.close();
			}
			return instaUsers;
		} finally {
			if (cursor != null) {
				
				cursor.close();
			}
		}

	}
	public ArrayList<InstaUser> getUnfollowedUsersPage(String currentUserId,
			int pageNumber,SortPreferences sortPreferences, String searchQuery) {

		ArrayList<InstaUser> instaUsers = null;

		Cursor cursor = null;

		try {

			// Unlike the unpaged list, this excludes rows whose unfollowed_on is exactly 1.
			String query =  "Select user_id,username,full_name,is_follower,is_following,bio,blocked_you,you_blocked,profile_picture,is_requested,"
					+ "(select background_color from user_colors c where c.user_id=u.user_id and current_user_id=?) as background_color from "
					+ "users" + " u where "

					+ "current_user_user_id"
					+ "=?"
					+ " and (" + "unfollowed_on" + " is not null and " + "unfollowed_on" + "!=1) "+(searchQuery == null ? " " : " and username like ?");

			// current user id for the color subquery and the filter, then the search pattern
			String[] selectionArgs = searchQuery == null
					? new String[] { currentUserId, currentUserId }
					: new String[] { currentUserId, currentUserId, searchQuery };

			switch (sortPreferences.getSortType()) {
			case 4:
				query=query+" order by username";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					break;
				case 8:
					query=query + " desc";
					break;
				default:
					break;
				}

				break;

			case 16:
				query=query+" order by background_color";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					break;
				case 8:
					query=query + " desc";
					break;
				default:
					break;
				}

				break;
				
			case 17:
				// Sort 17 orders by the follower sync id here too.
				query=query+" order by " + "follower_sync_id";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					query += ", id asc";
					break;
				case 8:
					query=query + " desc";
					query += ", id desc";
					break;
				default:
					break;
				}

				break;

			case 18:

				query=query+" order by " + "blocked_you";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					break;
				case 8:
					query=query + " desc";
					break;
				default:
					break;
				}
				query = query + ", username asc";
				break;

			default:
				break;
			}

			// Paging is the same 1-based, 100-row scheme as the former-followers page.
			query=query+" limit "+(pageNumber-1)*100+",100";

			cursor = database
					.rawQuery(
							query,
							selectionArgs);
			
			if(cursor!=null && cursor.getCount()>0){

				instaUsers = new ArrayList<InstaUser>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					
					InstaUser instaUser = new InstaUser();

					instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
					instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
					instaUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
					instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
					instaUser.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
					instaUser.setHasBlockedYou(cursor.getInt(cursor.getColumnIndex("blocked_you")));
					instaUser.setYouBlocked(cursor.getInt(cursor.getColumnIndex("you_blocked")));
					instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
					instaUser.setBio(cursor.getString(cursor.getColumnIndex("bio")));
					instaUser.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
					instaUser.setBackgroundColor(cursor.getInt(cursor.getColumnIndex("background_color")));

					instaUsers.add(instaUser);
					cursor.moveToNext();
				}

			}

			cursor.close();
			return instaUsers;
		} catch (Exception e) {
			if (cursor != null) {
				
				cursor.close();
			}
			return instaUsers;
		} finally {
			if (cursor != null) {
				
				cursor.close();
			}
		}

	}

	public ArrayList<InstaUser> getFollowingNotFollowersPage(
			String currentUserId, int pageNumber,SortPreferences sortPreferences, String searchQuery) {

		ArrayList<InstaUser> instaUsers = null;

		Cursor cursor = null;

		try {

			// A NULL is_follower counts as not following back, the same as 0.
			String query =  "Select user_id,username,full_name,is_follower,is_following,bio,profile_picture,is_requested,"
					+ "(select background_color from user_colors c where c.user_id=u.user_id and current_user_id=?) as background_color from "
					+ "users" + " u where "
					
					+ "current_user_user_id"
					+ "=?"
					+ " and " + "is_following" + "=1" +" and (" + "is_follower" +"=0 or "  + "is_follower"+" is null) "+(searchQuery == null ? " " : " and username like ?");

			// current user id for the color subquery and the filter, then the search pattern
			String[] selectionArgs = searchQuery == null
					? new String[] { currentUserId, currentUserId }
					: new String[] { currentUserId, currentUserId, searchQuery };

			switch (sortPreferences.getSortType()) {
			case 4:
				query=query+" order by username";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					break;
				case 8:
					query=query + " desc";
					break;
				default:
					break;
				}

				break;
				
			case 16:
				query=query+" order by " + "background_color";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					break;
				case 8:
					query=query + " desc";
					break;
				default:
					break;
				}

				break;

			case 17:
				// This list orders by the following sync id, not the follower one. There is no
				// sort 18 here, so that code falls to the default with no order by.
				query=query+" order by " + "following_sync_id";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					query += ", id asc";
					break;
				case 8:
					query=query + " desc";
					query += ", id desc";
					break;
				default:
					break;
				}

				break;
			default:
				break;
			}

			query=query+" limit "+(pageNumber-1)*100+",100";

			cursor = database
					.rawQuery(
							query ,
							selectionArgs);
			if(cursor!=null && cursor.getCount()>0){
				instaUsers = new ArrayList<InstaUser>();

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					InstaUser instaUser = new InstaUser();

					instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
					instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
					instaUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
					instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
					instaUser.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
					instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
					instaUser.setBio(cursor.getString(cursor.getColumnIndex("bio")));
					instaUser.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
					instaUser.setBackgroundColor(cursor.getInt(cursor.getColumnIndex("background_color")));

					instaUsers.add(instaUser);
					cursor.moveToNext();
				}

			}
			cursor.close();
			return instaUsers;
		} catch (Exception e) {
			if (cursor != null) {
				
				cursor.close();
			}
			return instaUsers;
		} finally {
			if (cursor != null) {
				
				cursor.close();
			}
		}

	}

	public ArrayList<InstaUser> getFollowersNotFollowingPage(
			String currentUserId, int pageNumber, SortPreferences sortPreferences, String searchQuery) {
		ArrayList<InstaUser> instaUsers = null;

		Cursor cursor = null;

		try {

			// full_name and the blocked columns are not selected, so results carry none of them.
			String query =  "Select user_id,username,is_follower,is_following,bio,profile_picture,is_requested,"
					+ "(select background_color from user_colors c where c.user_id=u.user_id and current_user_id=?) as background_color from "
					+ "users" + " u where " + "current_user_user_id"
					+ "=?"
					+ " and " + "is_follower" + "=1" +" and (" + "is_following" +"=0 or "  
					+ "is_following"+" is null)  "+(searchQuery == null ? " " : " and username like ?");

			// current user id for the color subquery and the filter, then the search pattern
			String[] selectionArgs = searchQuery == null
					? new String[] { currentUserId, currentUserId }
					: new String[] { currentUserId, currentUserId, searchQuery };

			switch (sortPreferences.getSortType()) {
			case 4:
				query=query+" order by username";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					break;
				case 8:
					query=query + " desc";
					break;
				default:
					break;
				}

				break;
			case 16:
				query=query+" order by " + "background_color";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					break;
				case 8:
					query=query + " desc";
					break;
				default:
					break;
				}

				break;

			case 17:
				query=query+" order by " + "follower_sync_id";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					query += ", id asc";
					break;
				case 8:
					query=query + " desc";
					query += ", id desc";
					break;
				default:
					break;
				}

				break;
			default:
				break;
			}

			query=query+" limit "+(pageNumber-1)*100+",100";

			cursor = database
					.rawQuery(
							query,
							selectionArgs);
			if(cursor!=null && cursor.getCount()>0){
				instaUsers = new ArrayList<InstaUser>();

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					InstaUser instaUser = new InstaUser();

					instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
					instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
					instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
					instaUser.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
					instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
					instaUser.setBio(cursor.getString(cursor.getColumnIndex("bio")));
					instaUser.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
					instaUser.setBackgroundColor(cursor.getInt(cursor.getColumnIndex("background_color")));

					instaUsers.add(instaUser);
					cursor.moveToNext();
				}

			}				

			cursor.close();
			return instaUsers;
		} catch (Exception e) {
			if (cursor != null) {
				
				cursor.close();
			}
			return instaUsers;
		} finally {
			if (cursor != null) {
				
				cursor.close();
			}
		}

	}	

	/**
	 * Returns the new row id, -1 if the insert fails, or 0 when an automatic like for this user,
	 * media and account is already stored.
	 */
	public long addInvolvement(String currentUserId, InstaUser user, MediaItem media, long syncId){
		long result  = 0;

		long insert = 0;

		if(!hasLikedInvolvement(user.getUserId(),currentUserId, media.getMediaId())){

			ContentValues values2 = new ContentValues();
			values2.put("user_id", user.getUserId());
			values2.put("username", user.getUsername());
			values2.put("full_name", user.getFullName());
			values2.put("profile_picture", user.getProfilePicture());
			values2.put("bio", user.getBio());
			values2.put("media_id", media.getMediaId());
			
			
			// Only the thumbnail column that matches the media type is filled; the other is left
			// unset.
			if(media.isVideo()){
				values2.put("media_video_thumb_url",media.getImages().getThumbnail().getUrl());
			} else {
				values2.put("media_image_thumb_url",media.getImages().getThumbnail().getUrl());
			}
			

			values2.put("liked", 1);
			values2.put("commented", 0);
			values2.put("you_liked", 0);
			values2.put("is_manually", 0);
			values2.put("current_user_id", currentUserId);
			values2.put("sync_id", syncId);


			insert = database.insert("involvement_users",null,values2);
			
		}

		

		result = insert;


		return result;
	}

	/**
	 * A query failure reads as "not found", so the add methods go on to insert. Manual rows
	 * (is_manually=1) never count as a match.
	 */
	public boolean hasLikedInvolvement(String userId, String currentUserId, String mediaId) {
		Cursor cursor = null;

		try{
			cursor = database.rawQuery("Select * from involvement_users where media_id=?"
							+ " and user_id=?"
									+ " and liked=1 and is_manually=0" +" and current_user_id=?",
					new String[] { mediaId, userId, currentUserId });

			if(cursor!=null && cursor.getCount()>0){
				cursor.close();
				return true;
			}
			cursor.close();
		} catch(Exception e){
			if(cursor!=null){
				cursor.close();
			}

		} 
		
		finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * The row is stored as a like by the current user and flagged manual. It is skipped when an
	 * automatic like row exists. An earlier manual row for the same user and media does not block
	 * it, so each repeated call adds another row. Return values are the same as in addInvolvement.
	 */
	public long addManualInvolvement(String currentUserId, InstaUser user, MediaItem media) {



		long result  = 0;

		long insert = 0;

		if(!hasLikedInvolvement(user.getUserId(),currentUserId, media.getMediaId())){

			ContentValues values2 = new ContentValues();
			values2.put("user_id", user.getUserId());
			values2.put("username", user.getUsername());
			values2.put("full_name", user.getFullName());
			values2.put("profile_picture", user.getProfilePicture());
			values2.put("bio", user.getBio());
			values2.put("media_id", media.getMediaId());
			
			
			if(media.isVideo()){
				values2.put("media_video_thumb_url",media.getImages().getThumbnail().getUrl());
			} else {
				values2.put("media_image_thumb_url",media.getImages().getThumbnail().getUrl());
			}
			
			values2.put("liked", 0);
			values2.put("commented", 0);
			values2.put("you_liked", 1);
			values2.put("is_manually", 1);
			values2.put("current_user_id", currentUserId);
			// Uses the latest involvement sync id instead of one passed in by the caller.
			values2.put("sync_id", getLatestInvolvementSyncId(currentUserId));

			insert = database.insert("involvement_users",null,values2);
			
		}

		

		result = insert;


		return result;
	
	}

    /*
     * Shares one static database handle and context across all instances; every method here reads or
     * writes through that handle.
     */
    /**
     * Stores one row per comment, so a user who comments twice on the same media gets two rows.
     * Returns 0 when that exact comment is already stored, otherwise the result of insert (the new
     * row id, or -1 if the insert fails).
     */
    public long insertCommentInvolvement(String currentUserId, InstaUser user, MediaItem media, String commentId, long syncUid) {
        if (!hasCommentInvolvement(user.getUserId(), currentUserId, media.getMediaId(), commentId)) {


            ContentValues values = new ContentValues();


            values.put("user_id", user.getUserId());
            values.put("username", user.getUsername());
            values.put("full_name", user.getFullName());
            values.put("profile_picture", user.getProfilePicture());
            values.put("bio", user.getBio());
            values.put("media_id", media.getMediaId());
            // Only one of the two thumbnail columns gets a value, so readers have to check both.
            if (media.isVideo())
                values.put("media_video_thumb_url", media.getImages().getThumbnail().getUrl());
            else
                values.put("media_image_thumb_url", media.getImages().getThumbnail().getUrl());


            values.put("liked", 0);
            values.put("you_liked", 0);
            values.put("commented", 1);
            values.put("media_id", media.getMediaId());
            values.put("current_user_id", currentUserId);
            values.put("comment_id", commentId);

            values.put("is_manually", 0);
            values.put("sync_id", syncUid);

            return database.insert("involvement_users", null, values);
        }
        return 0;
    }

    /**
     * Adds at most one like row per user, media and current user. When a row already exists,
     * nothing is written and the stored is_manually value (0 or 1) is returned instead of a row
     * id. Any other stored value also ends in 0.
     */
    public long insertLikeInvolvement(String currentUserId, InstaUser user, MediaItem media, long syncUid) {
        // -1 means no like of this media by this user has been stored yet
        switch (getIsManually(user.getUserId(), currentUserId, media.getMediaId())) {
            case -1:
                ContentValues values = new ContentValues();


                values.put("user_id", user.getUserId());
                values.put("username", user.getUsername());
                values.put("full_name", user.getFullName());
                values.put("profile_picture", user.getProfilePicture());
                values.put("bio", user.getBio());
                values.put("media_id", media.getMediaId());
                if (media.isVideo())
                    values.put("media_video_thumb_url", media.getImages().getThumbnail().getUrl());
                else
                    values.put("media_image_thumb_url", media.getImages().getThumbnail().getUrl());


                values.put("liked", 0);
                values.put("commented", 0);
                values.put("you_liked", 1);

                values.put("current_user_id", currentUserId);
                values.put("is_manually", 0);
                values.put("sync_id", syncUid);

                return database.insert("involvement_users", null, values);
            case 1:
                return 1;
            case 0:
                return 0;

        }
        return 0;
    }

    /**
     * Returns is_manually from the first matching like row, or -1 when there is no such row or the
     * query throws. Callers treat -1 as "not stored yet", so that value must never be saved in the
     * column.
     */
    public int getIsManually(String userId, String currentUserId, String mediaId) {
        Cursor c = null;

        try {
            c = database.rawQuery("Select is_manually from involvement_users where you_liked=1 and media_id=? and user_id=? and current_user_id=?", new String[]{mediaId, userId, currentUserId});
            // The finally block closes the cursor even on this early return.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();


                int isManually = c.getInt(c.getColumnIndex("is_manually"));


                return isManually;
            }
            if (c != null)
                c.close();
        } catch (Exception e) {
            if (c != null)
                c.close();
        } finally {
            if (c != null)
                c.close();
        }


        return -1;

    }

    /**
     * A failing query also reports false, so the caller may insert a duplicate instead of
     * stopping.
     */
    public boolean hasCommentInvolvement(String userId, String currentUserId, String mediaId, String commentId) {
        Cursor c = null;

        try {
            c = database.rawQuery("Select * from involvement_users where comment_id=? and media_id=? and user_id=? and current_user_id=?", new String[]{commentId, mediaId, userId, currentUserId});
            // Only existence matters here, so the row contents are never read.
            if (c != null && c.getCount() > 0) {
                return true;
            }
            if (c != null)
                c.close();
        } catch (Exception e) {
            if (c != null)
                c.close();
        } finally {
            if (c != null)
                c.close();
        }


        return false;

    }

    /**
     * Builds live counts from the current tables rather than from a stored sync row. Any exception
     * stops the remaining steps, and the partly filled object is still returned.
     */
    public AccountStats buildInvolvementSummary(String currentUserId, long created_at, long completed_at, int ll, int lt, int cl, int ct, int mt) {
        AccountStats s = new AccountStats();

        Cursor c = null;
        try {


            // Counts followers who have no involvement row with you_liked=0 for this account.
            c = database.rawQuery("Select count(1) as counts  from users u where current_user_user_id=? and is_follower= 1 and not exists (Select user_id from involvement_users i where i.user_id =u.user_id and i.you_liked=0 and i.current_user_id=?) ", new String[]{currentUserId, currentUserId});
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();


                int counts = c.getInt(0);
                s.setGhostsCount(counts);


            }
            c.close();

            // Counts followed accounts that have no involvement row with you_liked=1 for this
            // account.
            c = database.rawQuery("Select count(1) as counts  from users u where current_user_user_id=? and is_following= 1 and not exists (Select user_id from involvement_users i where i.user_id =u.user_id and i.you_liked=1 and i.current_user_id=?) ", new String[]{currentUserId, currentUserId});
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();


                int counts = c.getInt(0);
                s.setGhostFollowingCount(counts);


            }
            c.close();

            // Counts distinct users with you_liked=0 rows who are not marked as followers. Several
            // rows for one user still count once.
            c = database.rawQuery("Select count(distinct user_id) as counts from involvement_users i where current_user_id=? and you_liked = 0 and not exists (Select user_id from users  u where u.user_id =i.user_id and u.is_follower=1 and u.current_user_user_id=?)", new String[]{currentUserId, currentUserId});
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();


                int counts = c.getInt(0);
                s.setWatchersCount(counts);


            }
            c.close();


            s.setCompletedAt(completed_at);
            s.setCreatedAt(created_at);


            s.setCurrentUserId(currentUserId);
            // Each row overwrites the previous one, so with two syncs the value kept comes from
            // the older row (the second). With one sync it comes from that sync.
            c = database.rawQuery("Select inactive_completed_at from syncs_involvement where current_user_id=? order by created_at desc LIMIT 2", new String[]{currentUserId});
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();


                while (!c.isAfterLast()) {


                    s.setInactiveCompletedAt(c.getLong(c.getColumnIndex("inactive_completed_at")));


                    c.moveToNext();
                }
            }
            c.close();

            c = database.rawQuery("Select count(1)  from involvement_users where current_user_id=? and you_liked =1", new String[]{currentUserId});
            // count(1) always returns exactly one row, so this check only protects against a null
            // cursor.
            if (c != null && c.getCount() == 1) {
                c.moveToFirst();
                s.setLikedProcessed(c.getInt(0));
            }
            c.close();

            // This count is overwritten by ll further down. The order of the two setters decides
            // which value is kept.
            c = database.rawQuery("Select count(1)  from involvement_users where current_user_id=? and liked =1", new String[]{currentUserId});
            if (c != null && c.getCount() == 1) {
                c.moveToFirst();
                s.setLikesProcessed(c.getInt(0));
            }
            c.close();

            SortPreferences sp = new SortPreferences();
            // Top posts follow the signed-in user's saved sort, not a value passed in. AppState
            // must have a current user, or the exception ends the method here.
            sp.setSortType(AppState.getCurrentUser().getMenuPostsStatsSortType());
            sp.setSortOrder(AppState.getCurrentUser().getMenuPostsStatsSortOrder());
            ArrayList<MediaItem> biggestPosts = getTopMedia(currentUserId, sp);

            // Up to three entries are used. With fewer posts, the later slots keep their defaults.
            if (biggestPosts != null) {
                if (biggestPosts.size() >= 1) {
                    s.setMostLikedPosts1(biggestPosts.get(0).getImages().getThumbnail().getUrl());
                    s.setMostLikedPostsLike1(biggestPosts.get(0).getLikesNo());
                }
                if (biggestPosts.size() >= 2) {
                    s.setMostLikedPosts2(biggestPosts.get(1).getImages().getThumbnail().getUrl());
                    s.setMostLikedPostsLike2(biggestPosts.get(1).getLikesNo());
                }
                if (biggestPosts.size() >= 3) {
                    s.setMostLikedPosts3(biggestPosts.get(2).getImages().getThumbnail().getUrl());
                    s.setMostLikedPostsLike3(biggestPosts.get(2).getLikesNo());
                }
            }


            // Reads the three newest posts. The image thumbnail is preferred, and the video column
            // is used when the image one is null.
            c = database.rawQuery("Select media_image_thumb_url,media_video_thumb_url,likes_no from media where current_user_id=? order by created_at desc limit 3", new String[]{currentUserId});
            if (c != null && c.getCount() > 0) {
                if (c.getCount() >= 1) {
                    c.moveToFirst();
                    if (c.getString(c.getColumnIndex("media_image_thumb_url")) != null)
                        s.setLastPosts1(c.getString(c.getColumnIndex("media_image_thumb_url")));
                    else
                        s.setLastPosts1(c.getString(c.getColumnIndex("media_video_thumb_url")));
                    s.setLastPostsLike1(c.getInt(c.getColumnIndex("likes_no")));

                }


                if (c.getCount() >= 2) {
                    c.moveToNext();
                    if (c.getString(c.getColumnIndex("media_image_thumb_url")) != null)
                        s.setLastPosts2(c.getString(c.getColumnIndex("media_image_thumb_url")));
                    else
                        s.setLastPosts2(c.getString(c.getColumnIndex("media_video_thumb_url")));
                    s.setLastPostsLike2(c.getInt(c.getColumnIndex("likes_no")));

                }


                if (c.getCount() >= 3) {
                    c.moveToNext();
                    if (c.getString(c.getColumnIndex("media_image_thumb_url")) != null)
                        s.setLastPosts3(c.getString(c.getColumnIndex("media_image_thumb_url")));
                    else
                        s.setLastPosts3(c.getString(c.getColumnIndex("media_video_thumb_url")));
                    s.setLastPostsLike3(c.getInt(c.getColumnIndex("likes_no")));

                }

            }
            c.close();
            // The counts passed in replace any values set earlier for these fields.
            s.setLikesProcessed(ll);
            s.setLikesTotal(lt);

            s.setCommentsProcessed(cl);
            s.setCommentsTotal(ct);


            // Chart data and the schedule flag are filled last, so a failure earlier in the method
            // leaves them unset.
            s.setChartData(getRecentDailyStats(currentUserId));

            s.setScheduledSyncRunning(hasActiveMonitorSchedule(currentUserId));
            if (c != null)
                c.close();

        } catch (Exception e) {
            if (c != null)
                c.close();
        } finally {
            if (c != null)
                c.close();
        }


        return s;
    }

    /**
     * Combines the newest stored sync row with live counts from involvement_users and the sync
     * table.
     */
    public AccountStats getLatestSyncInvolvement(String currentUserId) {
        // Stays null when no sync row with a created_at exists. In that case the first setter
        // below throws, the catch absorbs it, and null is returned.
        AccountStats s = null;
        Cursor c = null;
        try {


            // Rows with a null created_at are skipped, so an unfinished sync never counts as the
            // latest one.
            c = database.rawQuery("Select *  from syncs_involvement where current_user_id=? and created_at is not null order by created_at desc LIMIT 1", new String[]{currentUserId});
            if (c != null && c.getCount() == 1) {
                c.moveToFirst();


                s = new AccountStats();
                s.setBiggestFan1(c.getString(c.getColumnIndex("biggest_fan1")));
                s.setBiggestFan2(c.getString(c.getColumnIndex("biggest_fan2")));
                s.setBiggestFan3(c.getString(c.getColumnIndex("biggest_fan3")));
                s.setGhostFollower1(c.getString(c.getColumnIndex("ghost_follower1")));
                s.setGhostFollower2(c.getString(c.getColumnIndex("ghost_follower2")));
                s.setGhostFollower3(c.getString(c.getColumnIndex("ghost_follower3")));
                s.setGhostsCount(c.getInt(c.getColumnIndex("ghosts_count")));
                s.setFavoritePeople1(c.getString(c.getColumnIndex("favourte_people1")));
                s.setFavoritePeople2(c.getString(c.getColumnIndex("favourte_people2")));
                s.setFavoritePeople3(c.getString(c.getColumnIndex("favourte_people3")));
                s.setLeastFavoritePeople1(c.getString(c.getColumnIndex("least_favourte_people1")));
                s.setLeastFavoritePeople2(c.getString(c.getColumnIndex("least_favourte_people2")));
                s.setLeastFavoritePeople3(c.getString(c.getColumnIndex("least_favourte_people3")));
                s.setGhostFollowing1(c.getString(c.getColumnIndex("ghost_following1")));
                s.setGhostFollowing2(c.getString(c.getColumnIndex("ghost_following2")));
                s.setGhostFollowing3(c.getString(c.getColumnIndex("ghost_following3")));
                s.setGhostFollowingCount(c.getInt(c.getColumnIndex("ghost_following_count")));
                s.setWatchers1(c.getString(c.getColumnIndex("watcher1")));
                s.setWatchers2(c.getString(c.getColumnIndex("watcher2")));
                s.setWatchers3(c.getString(c.getColumnIndex("watcher3")));
                s.setWatchersCount(c.getInt(c.getColumnIndex("watcher_count")));


                s.setCreatedAt(c.getLong(c.getColumnIndex("created_at")));
                s.setCompletedAt(c.getLong(c.getColumnIndex("completed_at")));
                s.setStatsId(c.getInt(c.getColumnIndex("id")));
                s.setInactivePeople1(c.getString(c.getColumnIndex("inactive_people1")));
                s.setInactivePeople2(c.getString(c.getColumnIndex("inactive_people2")));
                s.setInactivePeople3(c.getString(c.getColumnIndex("inactive_people3")));
                s.setInactiveCompletedAt(c.getLong(c.getColumnIndex("inactive_completed_at")));
                s.setInactiveFollower1(c.getString(c.getColumnIndex("inactive_followers1")));
                s.setInactiveFollower2(c.getString(c.getColumnIndex("inactive_followers2")));
                s.setInactiveFollower3(c.getString(c.getColumnIndex("inactive_followers3")));


                s.setRecentLikers1(c.getString(c.getColumnIndex("recent_liker1")));
                s.setRecentLikers2(c.getString(c.getColumnIndex("recent_liker2")));
                s.setRecentLikers3(c.getString(c.getColumnIndex("recent_liker3")));


                s.setFollowersLikes1(c.getString(c.getColumnIndex("followers_likes1")));
                s.setFollowersLikes2(c.getString(c.getColumnIndex("followers_likes2")));
                s.setFollowersLikes3(c.getString(c.getColumnIndex("followers_likes3")));


                s.setMostLikedPosts1(c.getString(c.getColumnIndex("most_liked_posts1")));
                s.setMostLikedPosts2(c.getString(c.getColumnIndex("most_liked_posts2")));
                s.setMostLikedPosts3(c.getString(c.getColumnIndex("most_liked_posts3")));
                s.setMostLikedPostsLike1(c.getInt(c.getColumnIndex("most_liked_posts_likes1")));
                s.setMostLikedPostsLike2(c.getInt(c.getColumnIndex("most_liked_posts_likes2")));
                s.setMostLikedPostsLike3(c.getInt(c.getColumnIndex("most_liked_posts_likes3")));


                s.setLastPosts1(c.getString(c.getColumnIndex("last_posts1")));
                s.setLastPosts2(c.getString(c.getColumnIndex("last_posts2")));
                s.setLastPosts3(c.getString(c.getColumnIndex("last_posts3")));
                s.setLastPostsLike1(c.getInt(c.getColumnIndex("last_posts_likes1")));
                s.setLastPostsLike2(c.getInt(c.getColumnIndex("last_posts_likes12")));
                s.setLastPostsLike3(c.getInt(c.getColumnIndex("last_posts_likes13")));


                s.setLikesLikedRatio1(c.getString(c.getColumnIndex("likes_liked_ratio1")));
                s.setLikesLikedRatio2(c.getString(c.getColumnIndex("likes_liked_ratio2")));
                s.setLikesLikedRatio3(c.getString(c.getColumnIndex("likes_liked_ratio3")));


                s.setRecentGhosts1(c.getString(c.getColumnIndex("recent_ghosts1")));
                s.setRecentGhosts2(c.getString(c.getColumnIndex("recent_ghosts2")));
                s.setRecentGhosts3(c.getString(c.getColumnIndex("recent_ghosts3")));


                // Chart data is only loaded when a sync row was found.
                s.setChartData(getRecentDailyStats(currentUserId));
            }
            c.close();

            c = database.rawQuery("Select count(1)  from involvement_users where current_user_id=? and you_liked =1", new String[]{currentUserId});
            if (c != null && c.getCount() == 1) {
                c.moveToFirst();
                s.setLikedProcessed(c.getInt(0));
            }
            c.close();

            c = database.rawQuery("Select count(1)  from involvement_users where current_user_id=? and liked =1", new String[]{currentUserId});
            if (c != null && c.getCount() == 1) {
                c.moveToFirst();
                s.setLikesProcessed(c.getInt(0));
            }
            c.close();


            c = database.rawQuery("Select count(1)  from involvement_users where current_user_id=? and commented =1", new String[]{currentUserId});
            if (c != null && c.getCount() == 1) {
                c.moveToFirst();
                s.setCommentsProcessed(c.getInt(0));
            }
            c.close();

            // Uses the highest total recorded across all syncs of this account, not the total from
            // the latest sync.
            c = database.rawQuery("Select max(likes_total) from syncs_involvement where current_user_id=?", new String[]{currentUserId});
            if (c != null && c.getCount() == 1) {
                c.moveToFirst();
                s.setLikesTotal(c.getInt(0));
            }
            c.close();

            c = database.rawQuery("Select max(comments_total) from syncs_involvement where current_user_id=?", new String[]{currentUserId});
            if (c != null && c.getCount() == 1) {
                c.moveToFirst();
                s.setCommentsTotal(c.getInt(0));
            }
            c.close();
            s.setScheduledSyncRunning(hasActiveMonitorSchedule(currentUserId));

            if (c != null)
                c.close();

        } catch (Exception e) {
            if (c != null)
                c.close();
        } finally {
            if (c != null)
                c.close();
        }


        return s;
    }

    /**
     * Answers only whether any sync row with a created_at exists for this account. A failing query
     * also reports false.
     */
    public boolean hasSyncInvolvement(String currentUserId) {
        Cursor c = null;

        try {


            c = database.rawQuery("Select *  from syncs_involvement where current_user_id=? and created_at is not null order by created_at desc LIMIT 1", new String[]{currentUserId});
            if (c != null && c.getCount() == 1) {
                return true;

            }
            c.close();
            if (c != null)
                c.close();

        } catch (Exception e) {
            if (c != null)
                c.close();
        } finally {
            if (c != null)
                c.close();
        }


        return false;
    }

    /**
     * Returns one page of followers, 100 rows per page, with pages starting at 1. Returns null
     * rather than an empty list when there is no sync yet, the page is empty, or the query fails.
     */
    public ArrayList<InstaUser> loadFollowerPage(String currentUserId, int page, SortPreferences sp, String username, boolean showGhosts) {
        ArrayList<InstaUser> o = null;
        if (hasSyncInvolvement(currentUserId)) {

            Cursor c = null;
            try {

                // The inner join keeps only users with at least one activity row where
                // operation=1. The latest such created_at becomes followerSyncDate.
                String query = "Select u.user_id,username,profile_picture,is_following,is_follower,is_requested,is_not_ghost,ac.created_at as followerSyncDate from users u inner join " +
                        "  (select max(created_at) as created_at, user_id, current_user_id  from activity a " +
                        "  where  operation=1 group by current_user_id, user_id) " +
                        " ac " +
                        " on ac.current_user_id=u.current_user_user_id and ac.user_id = u.user_id" +
                        " where current_user_user_id=?";

                // Arguments must be added in the same order as the ? placeholders appear: account,
                // then the optional username, then the account again.
                ArrayList<String> args = new ArrayList<String>();
                args.add(currentUserId);
                if (username != null) {
                    // The value goes into LIKE unchanged, so the caller has to add % for a partial
                    // match. Without %, SQLite matches the whole name, ignoring ASCII case.
                    query += " and username like ?";
                    args.add(username);
                } else
                    query += " ";


                //followers
                String tableName = "is_follower";

                query += " and " + tableName + "= 1";

                query += " and ";

                // showGhosts=true selects rows with is_not_ghost=1. false selects rows where it is
                // 0 or null, so unset values fall on the false side.
                if (showGhosts)
                    query += "is_not_ghost=1";
                else
                    query += "(is_not_ghost= 0 or is_not_ghost is null )";


                // Drops any follower who has an involvement row with you_liked=0 for this account.
                query += " and not exists (Select user_id from involvement_users i where i.user_id =u.user_id and i.you_liked=0 and i.current_user_id=?) ";
                args.add(currentUserId);


                // sort type: 4 = username, 5 = follower sync date, 6 = is_following; order: 7 = asc, 8 = desc
                switch (sp.getSortType()) {

                    // This sort has no username tiebreak. Other sort types get no order by at all,
                    // and other order values fall back to SQLite's ascending default.
                    case 4: {
                        query += " order by username";
                        switch (sp.getSortOrder()) {
                            case 7: {
                                query += " asc";
                                break;
                            }
                            case 8: {
                                query += " desc";
                                break;
                            }
                        }
                        break;
                    }
                    case 5: {
                        query += " order by followerSyncDate";
                        switch (sp.getSortOrder()) {
                            case 7: {
                                query += " asc";
                                break;
                            }
                            case 8: {
                                query += " desc";
                                break;
                            }
                        }

                        query += " , username asc";
                        break;
                    }
                    case 6: {
                        query += " order by is_following";
                        switch (sp.getSortOrder()) {
                            case 7: {
                                query += " asc";
                                break;
                            }
                            case 8: {
                                query += " desc";
                                break;
                            }
                        }

                        query += " , username asc";
                        break;
                    }
                }
                // Offset is (page - 1) * 100, so page 3 gives "limit 200,100" (rows 201 to 300).
                query += " limit " + ((page - 1) * 100) + ",100";

                c = database.rawQuery(query, args.toArray(new String[args.size()]));

                if (c != null && c.getCount() > 0) {
                    o = new ArrayList<InstaUser>();
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        InstaUser item = new InstaUser();
                        item.setUserId(c.getString(c.getColumnIndex("user_id")));
                        item.setUsername(c.getString(c.getColumnIndex("username")));
                        item.setProfilePicture(c.getString(c.getColumnIndex("profile_picture")));


                        // The list view gets no like or comment counts, so these are always zero
                        // here.
                        item.setLikesCount(0);
                        item.setCommentsCount(0);
                        item.setFollowerSyncDate(c.getLong(c.getColumnIndex("followerSyncDate")));

                        item.setIsFollowing(c.getInt(c.getColumnIndex("is_following")));
                        item.setIsFollower(c.getInt(c.getColumnIndex("is_follower")));
                        item.setIsNotGhost(c.getInt(c.getColumnIndex("is_not_ghost")));
                        item.setIsRequested(c.getInt(c.getColumnIndex("is_requested")));
                        item.setBackgroundColor(getUserColor(item.getUserId(), currentUserId));
                        o.add(item);
                        c.moveToNext();
                    }
                }
                c.close();
                if (c != null)
                    c.close();

            } catch (Exception e) {
                if (c != null)
                    c.close();
            } finally {
                if (c != null)
                    c.close();
            }

        }


        return o;
    }

    /**
     * Gets followers who have not liked or commented on any of your latest media posts.
     */
    public ArrayList<InstaUser> getFollowersNotLiked(String currentUserId, int pageFactor, int mediaCount, SortPreferences sortPreferences, String searchTerm, int infiniteLimit) {
        Cursor cursor = null;
        ArrayList<InstaUser> involveUsers = null;
        // Without an involvement sync there is nothing to compare against, so the method returns
        // null rather than listing every follower.
        if (hasSyncInvolvement(currentUserId)) {
            try {

                // Followers are joined to their latest operation=1 activity row, and that row's
                // created_at is returned as followerSyncDate. A follower with no such activity row
                // is left out by the inner join. The not-exists clause drops anyone with a
                // you_liked=0 involvement row on one of the latest mediaCount posts. Those rows
                // stand for their likes or comments, not for your own.
                String query = "Select u.user_id,username,profile_picture,is_following,is_follower,is_requested,is_not_ghost,ac.created_at as followerSyncDate" +
                        " from users u" +
                        " inner join" +
                        "   (select max(created_at) as created_at, user_id, current_user_id " +
                        " from activity a " +
                        "  where " +
                        " operation=" + 1 +
                        " group by current_user_id, user_id)" +
                        "  ac" +
                        "  on ac.current_user_id=u.current_user_user_id and ac.user_id = u.user_id" +
                        " where current_user_user_id=?" +
                        ((searchTerm == null) ? " " : " and username like ?") +
                        " and is_follower= 1" +
                        " and not exists (" +
                        "Select user_id from involvement_users i" +
                        " inner  join" +
                        " (Select m.media_id from media m " +
                        " where m.current_user_id=? " +
                        " order by m.created_at desc limit " + mediaCount + ")" +
                        "  m on i.media_id=m.media_id where i.user_id =u.user_id and i.you_liked=0 and i.current_user_id=?) ";

                // Placeholders bind in the order they appear in the SQL: the current user, then
                // the optional search term, then the current user twice more for the media and
                // involvement filters of the subquery. Adding a placeholder means inserting its
                // argument at the matching position.
                ArrayList<String> args = new ArrayList<>();
                args.add(currentUserId);
                if (searchTerm != null) {
                    // The term is bound exactly as given, so any wildcards must already be in it.
                    // The search methods below add the "%" themselves.
                    args.add(searchTerm);
                }
                args.add(currentUserId);
                args.add(currentUserId);

                // Sort types 4, 5 and 6 pick the column, and orders 7 and 8 pick asc or desc. Any
                // other sort type adds no order by, so rows come back in no fixed order. Any other
                // order leaves the direction out, which SQLite treats as ascending.
                switch (sortPreferences.getSortType()) {
                    case 4: // by name
                        query += " order by username";
                        switch (sortPreferences.getSortOrder()) {
                            case 7:
                                query += " asc";
                                break;
                            case 8:
                                query += " desc";
                                break;
                        }
                        break;

                    case 5: // by date followed
                        query += " order by followerSyncDate";
                        switch (sortPreferences.getSortOrder()) {
                            case 7:
                                query += " asc";
                                break;
                            case 8:
                                query += " desc";
                                break;
                        }
                        // Ties on the same date are broken by username so that paging through
                        // equal dates stays stable.
                        query += " , username asc"; // secondary sort
                        break;

                    case 6: // by following state
                        query += " order by is_following";
                        switch (sortPreferences.getSortOrder()) {
                            case 7:
                                query += " asc";
                                break;
                            case 8:
                                query += " desc";
                                break;
                        }
                        query += " , username asc"; // secondary sort
                        break;
                }

                // pageFactor is 1-based. With pageFactor 3 and infiniteLimit 50 this appends
                // "limit 100,50", which skips 100 rows and returns the next 50.
                query += " limit " + (pageFactor - 1) * infiniteLimit + "," + infiniteLimit;
                // This throws if database has not been opened, and the catch then makes the method
                // return null.
                cursor = database.rawQuery(query, args.toArray(new String[0]));
                if (cursor != null && cursor.getCount() > 0) {
                    involveUsers = new ArrayList<>();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        InstaUser involvedUser = new InstaUser();
                        involvedUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                        involvedUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                        involvedUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                        // These users have no likes or comments on the latest posts by definition,
                        // so the counts are fixed at zero instead of being read.
                        involvedUser.setLikesCount(0);
                        involvedUser.setCommentsCount(0);
                        involvedUser.setFollowerSyncDate(cursor.getLong(cursor.getColumnIndex("followerSyncDate")));
                        involvedUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                        involvedUser.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                        involvedUser.setIsNotGhost(cursor.getInt(cursor.getColumnIndex("is_not_ghost")));
                        involvedUser.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
                        involvedUser.setBackgroundColor(getUserColor(involvedUser.getUserId(), currentUserId));
                        involveUsers.add(involvedUser);
                        cursor.moveToNext();
                    }
                }
                // The finally block closes the cursor again. If rawQuery returned null, this line
                // throws, and the catch turns that into a null result.
                cursor.close();
            } catch (Exception exception) {
                if (cursor != null) cursor.close();
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        // Null means no sync, no matching rows or a failure, never an empty list.
        return involveUsers;
    }

    /**
     * Gets users ranked by how often they liked or commented on your media posts.
     */
    public ArrayList<InstaUser> getTopInvolvedUsers(String currentUserId, int pageFactor, String searchTerm) {
        // Every query method follows the same contract: it returns null when there are no rows or
        // on any error, and never an empty list.
        Cursor cursor = null;
        ArrayList<InstaUser> involvedUsers = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            args.add(currentUserId);
            if (searchTerm != null) {
                args.add(searchTerm);
            }
            // Only you_liked=0 rows are counted, which are other users' likes and comments on your
            // posts. Each follow flag is read from the users row that belongs to the same current
            // user. Pages are fixed at 100 rows, so pageFactor 2 reads "limit 100,100".
            cursor = database.rawQuery("Select user_id,username,full_name,profile_picture, " +
                    "sum(commented) as comments, " +
                    "sum(liked) as likes , " +
                    "(Select is_following from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_following, " +
                    "(Select is_follower from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_follower, " +
                    "(Select is_requested from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_requested " +
                    "from involvement_users i " +
                    "where current_user_id=?" +
                    " and you_liked = " + 0 + " " +
                    ((searchTerm == null) ? " " : " and username like ?") +
                    " group by user_id,username order by " +
                    "sum(commented)+ sum(liked) desc limit " + (pageFactor - 1) * 100 + "," + 100, args.toArray(new String[0]));
            if (cursor != null && cursor.getCount() > 0) {
                involvedUsers = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InstaUser involvedUser = new InstaUser();
                    involvedUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    involvedUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    involvedUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
                    involvedUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                    involvedUser.setLikesCount(cursor.getInt(cursor.getColumnIndex("likes")));
                    involvedUser.setCommentsCount(cursor.getInt(cursor.getColumnIndex("comments")));
                    involvedUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                    involvedUser.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                    // Only methods whose query selects is_requested set it. The search variants do
                    // not.
                    involvedUser.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
                    involvedUser.setBackgroundColor(getUserColor(involvedUser.getUserId(), currentUserId));
                    involvedUsers.add(involvedUser);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception exception) {
            if (cursor != null) cursor.close();
        } finally {
            if (cursor != null) cursor.close();
        }
        return involvedUsers;
    }

    /**
     * Search involved users by name.
     */
    public ArrayList<InstaUser> searchInvolvedUsers(String searchTerm, String currentUserId, int pageFactor) {
        Cursor cursor = null;
        ArrayList<InstaUser> involvedUsers = null;
        try {
            // The term is wrapped for a substring match, so "ann" matches "joanna". Java turns a
            // null term into the pattern "%null%".
            String query = "%" + searchTerm + "%";
            cursor = database.rawQuery("Select user_id,username,full_name,profile_picture, " +
                    "sum(commented) as comments, " +
                    "sum(liked) as likes , " +
                    "(Select is_following from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_following, " +
                    "(Select is_follower from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_follower " +
                    "from involvement_users i " +
                    "where current_user_id=? and you_liked = " + 0 + " " +
                    " and username like ? group by user_id,username order by " +
                    "sum(commented)+ sum(liked) desc limit " + (pageFactor - 1) * 100 + "," + 100, new String[]{currentUserId, query});
            if (cursor != null && cursor.getCount() > 0) {
                involvedUsers = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InstaUser involvedUser = new InstaUser();
                    involvedUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    involvedUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    involvedUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
                    involvedUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                    involvedUser.setLikesCount(cursor.getInt(cursor.getColumnIndex("likes")));
                    involvedUser.setCommentsCount(cursor.getInt(cursor.getColumnIndex("comments")));
                    involvedUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                    involvedUser.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                    // Neither the requested flag nor the background color is set on these results.
                    involvedUsers.add(involvedUser);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception exception) {
            if (cursor != null) cursor.close();
        } finally {
            if (cursor != null) cursor.close();
        }
        return involvedUsers;
    }

    /**
     * Gets all users whose post you have liked.
     */
    public ArrayList<InstaUser> getLikedUsers2(String currentUserId, int pageFactor, String searchTerm) {
        // This lists the same users as getLeastLikedUsers, in reverse order of how many of their
        // posts you liked.
        Cursor cursor = null;
        ArrayList<InstaUser> involvedUsers = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            args.add(currentUserId);
            if (searchTerm != null) {
                args.add(searchTerm);
            }
            // Only you_liked=1 rows are counted, so sum_you_liked is the number of that user's
            // posts you have liked.
            cursor = database.rawQuery("Select user_id,username,full_name,profile_picture, " +
                    "sum(you_liked) as sum_you_liked, " +
                    "(Select is_following from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_following, " +
                    "(Select is_follower from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_follower, " +
                    "(Select is_requested from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_requested " +
                    "from involvement_users i " +
                    "where current_user_id=?" +
                    " and you_liked = " + 1 + " " +
                    ((searchTerm == null) ? " " : " and username like ?") +
                    " group by user_id,username order by " +
                    "sum_you_liked desc limit " + (pageFactor - 1) * 100 + "," + 100, args.toArray(new String[0]));
            if (cursor != null && cursor.getCount() > 0) {
                involvedUsers = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InstaUser involvedUser = new InstaUser();
                    involvedUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    involvedUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    involvedUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
                    involvedUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                    involvedUser.setYouLikedCount(cursor.getInt(cursor.getColumnIndex("sum_you_liked")));
                    involvedUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                    involvedUser.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                    involvedUser.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
                    involvedUser.setBackgroundColor(getUserColor(involvedUser.getUserId(), currentUserId));
                    involvedUsers.add(involvedUser);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception exception) {
            if (cursor != null) cursor.close();
        } finally {
            if (cursor != null) cursor.close();
        }
        return involvedUsers;
    }

    /**
     * Search liked users by name.
     */
    public ArrayList<InstaUser> searchLikedUsers(String searchTerm, String currentUserId, int pageFactor) {
        Cursor cursor = null;
        ArrayList<InstaUser> involvedUsers = null;
        try {
            String query = "%" + searchTerm + "%";
            cursor = database.rawQuery("Select user_id,username,full_name,profile_picture, " +
                    "sum(you_liked) as sum_you_liked, " +
                    "(Select is_following from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_following, " +
                    "(Select is_follower from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_follower " +
                    "from involvement_users i " +
                    "where current_user_id=? and you_liked = " + 1 + " " +
                    " and username like ? group by user_id,username order by " +
                    "sum_you_liked desc limit " + (pageFactor - 1) * 100 + "," + 100, new String[]{currentUserId, query});
            if (cursor != null && cursor.getCount() > 0) {
                involvedUsers = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InstaUser involvedUser = new InstaUser();
                    involvedUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    involvedUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    involvedUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
                    involvedUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                    involvedUser.setYouLikedCount(cursor.getInt(cursor.getColumnIndex("sum_you_liked")));
                    involvedUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                    involvedUser.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                    involvedUsers.add(involvedUser);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception exception) {
            if (cursor != null) cursor.close();
        } finally {
            if (cursor != null) cursor.close();
        }
        return involvedUsers;
    }

    /**
     * The opposite of top liked users
     */
    public ArrayList<InstaUser> getLeastLikedUsers(String currentUserId, int pageFactor, String searchTerm) {
        Cursor cursor = null;
        ArrayList<InstaUser> involvedUsers = null;
        try {
            ArrayList<String> args = new ArrayList<>();
            args.add(currentUserId);
            if (searchTerm != null) {
                args.add(searchTerm);
            }
            cursor = database.rawQuery("Select user_id,username,full_name,profile_picture, " +
                    "sum(you_liked) as sum_you_liked, " +
                    "(Select is_following from users u where i.user_id =u.user_id " +
                    " and u.current_user_user_id=i.current_user_id) as is_following, " +
                    "(Select is_follower from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_follower, " +
                    "(Select is_requested from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_requested " +
                    "from involvement_users i " +
                    "where current_user_id=?" +
                    " and you_liked = " + 1 + " " +
                    ((searchTerm == null) ? " " : " and username like ?") +
                    " group by user_id,username order by " +
                    "sum_you_liked asc, is_following desc limit " + (pageFactor - 1) * 100 + "," + 100, args.toArray(new String[0]));
            if (cursor != null && cursor.getCount() > 0) {
                involvedUsers = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InstaUser involvedUser = new InstaUser();
                    involvedUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    involvedUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    involvedUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
                    involvedUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                    involvedUser.setYouLikedCount(cursor.getInt(cursor.getColumnIndex("sum_you_liked")));
                    involvedUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                    involvedUser.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                    involvedUser.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
                    involvedUser.setBackgroundColor(getUserColor(involvedUser.getUserId(), currentUserId));
                    involvedUsers.add(involvedUser);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception exception) {
            if (cursor != null) cursor.close();
        } finally {
            if (cursor != null) cursor.close();
        }
        return involvedUsers;
    }

    /**
     * Removes the stored entries of a media post you liked.
     */
    public long removeLikedMedia(String mediaId, String currentUserId) {
        // Only the row recording your own like is deleted. Other users' likes and comments on the
        // same media stay. The return value is the number of rows removed.
        return database.delete("involvement_users",
                "current_user_id=? and media_id=? and you_liked=1",
                new String[]{String.valueOf(currentUserId), String.valueOf(mediaId)});
    }

    /**
     * Gets your media posts that a user has liked or commented on.
     */
    public ArrayList<MediaItem> getInvolvedMedia(String currentUserId, int pageFactor, String username) {
        Cursor cursor = null;
        ArrayList<MediaItem> involvedMedia = null;
        try {
            // The username argument is bound to i.user_id, so the caller must pass the user's id.
            // Rows from several syncs for the same post collapse into one. max(liked) and
            // max(commented) are 1 if any of those syncs recorded the action.
            cursor = database.rawQuery("Select i.media_id, i.media_image_thumb_url, i.media_video_thumb_url" +
                    ",created_at,likes_no,comments_no,max(i.liked) as liked,max(i.commented) as commented " +
                    "from involvement_users i inner join media" +
                    " m on i.media_id = m.media_id where i.user_id" +
                    "=? and i.current_user_id=?" +
                    " and you_liked = " + 0 + "  and (liked = 1  or commented = 1 ) group by i.media_id,  i.media_image_thumb_url, i.media_video_thumb_url" +
                    ",created_at,likes_no,comments_no " + " order by i.sync_id desc limit " +
                    (pageFactor - 1) * 100 + "," + 100, new String[]{username, currentUserId});
            if (cursor != null && cursor.getCount() > 0) {
                involvedMedia = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MediaItem involvedMediaItem = new MediaItem(cursor.getString(cursor.getColumnIndex("media_id")));
                    String imageUrl = cursor.getString(cursor.getColumnIndex("media_image_thumb_url"));
                    // The image thumbnail wins. The video thumbnail is used only when there is no
                    // image, and only then is the item marked as video. If both are null, no
                    // images are set.
                    if (imageUrl != null) {
                        ImageUrl imageThumbnail = new ImageUrl();
                        imageThumbnail.setUrl(imageUrl);
                        MediaImages mediaImages = new MediaImages();
                        mediaImages.setThumbnail(imageThumbnail);
                        involvedMediaItem.setImages(mediaImages);
                    } else {
                        String videoImageUrl = cursor.getString(cursor.getColumnIndex("media_video_thumb_url"));
                        if (videoImageUrl != null) {
                            ImageUrl imageThumbnail = new ImageUrl();
                            imageThumbnail.setUrl(videoImageUrl);
                            MediaImages mediaImages = new MediaImages();
                            mediaImages.setThumbnail(imageThumbnail);
                            involvedMediaItem.setType("video");
                            involvedMediaItem.setImages(mediaImages);
                        }
                    }
                    involvedMediaItem.setLikes(new CountData());
                    // likes_no and comments_no are the post's totals from the media table.
                    involvedMediaItem.getLikes().setCount(cursor.getInt(cursor.getColumnIndex("likes_no")));
                    involvedMediaItem.setComments(new Count());
                    involvedMediaItem.getComments().setCount(cursor.getInt(cursor.getColumnIndex("comments_no")));
                    involvedMediaItem.setCreatedTimeLong(cursor.getLong(cursor.getColumnIndex("created_at")));
                    // liked and commented are 0 or 1 flags for this one user, even though the
                    // setters are named like counts.
                    involvedMediaItem.setLikesNo(cursor.getInt(cursor.getColumnIndex("liked")));
                    involvedMediaItem.setCommentsNo(cursor.getInt(cursor.getColumnIndex("commented")));
                    involvedMedia.add(involvedMediaItem);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception exception) {
            if (cursor != null) cursor.close();
        } finally {
            if (cursor != null) cursor.close();
        }
        return involvedMedia;
    }

    /**
     * Gets media posts by a user that you have liked.
     */
    public ArrayList<MediaItem> getLikedMediaOnly(String currentUserId, int pageFactor, String username) {
        Cursor cursor = null;
        ArrayList<MediaItem> involvedMedia = null;
        try {
            // This keeps media of that user that you liked and where you did not also like or
            // comment as an involvement. The inner join drops rows whose sync_id has no
            // syncs_involvement row.
            cursor = database.rawQuery("Select media_id,media_image_thumb_url,media_video_thumb_url,s." +
                    "completed_at from involvement_users i " +
                    "inner join syncs_involvement s" +
                    " on i.sync_id=s.id where " +
                    " i.user_id=? and " +
                    " i.current_user_id=?" +
                    " and you_liked = " + 1 + "  and liked" +
                    " = " + 0 + "  and commented = 0 " +
                    " order by i.sync_id desc limit " +
                    (pageFactor - 1) * 100 + "," + 100, new String[]{username, currentUserId});
            if (cursor != null && cursor.getCount() > 0) {
                involvedMedia = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MediaItem involvedMediaItem = new MediaItem(cursor.getString(cursor.getColumnIndex("media_id")));
                    String imageUrl = cursor.getString(cursor.getColumnIndex("media_image_thumb_url"));
                    if (imageUrl != null) {
                        ImageUrl imageThumbnail = new ImageUrl();
                        imageThumbnail.setUrl(imageUrl);
                        MediaImages mediaImages = new MediaImages();
                        mediaImages.setThumbnail(imageThumbnail);
                        involvedMediaItem.setImages(mediaImages);
                    } else {
                        String videoImageUrl = cursor.getString(cursor.getColumnIndex("media_video_thumb_url"));
                        if (videoImageUrl != null) {
                            ImageUrl imageThumbnail = new ImageUrl();
                            imageThumbnail.setUrl(videoImageUrl);
                            MediaImages mediaImages = new MediaImages();
                            mediaImages.setThumbnail(imageThumbnail);
                            involvedMediaItem.setType("video");
                            involvedMediaItem.setImages(mediaImages);
                        }
                    }
                    // The time shown is when the sync finished, not when the post was created.
                    involvedMediaItem.setCreatedTimeLong(cursor.getLong(cursor.getColumnIndex("completed_at")));
                    involvedMedia.add(involvedMediaItem);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception exception) {
            if (cursor != null) cursor.close();
        } finally {
            if (cursor != null) cursor.close();
        }
        return involvedMedia;
    }

    /*
     * Reads and writes the searches, activity, involvement and users tables through the shared static
     * database. Every query is scoped to current_user_id, so data from different logged-in accounts
     * stays apart. List readers return null, not an empty list, when there are no rows or the query
     * throws.
     */
    /**
     * Returns one page of users the current user follows, skipping those already marked you_liked
     * in involvement_users. The pattern, when given, filters on username with LIKE.
     */
    public ArrayList<InstaUser> getFollowingUsers(String currentUserId, int offset, String orderBy) {
        ArrayList<InstaUser> instaUsers = null;
        Cursor cursor = null;
        try {
            String query = "Select user_id,username,full_name,profile_picture,is_following,is_requested,is_follower from users u where current_user_user_id=?";

            // The page number is 1-based and each page holds 100 rows, so offset 3 yields LIMIT
            // 200,100, which is rows 200 to 299.
            query += " and is_following= 1" + (orderBy != null ? " and username like ?" : " ") + " and not exists (Select i.user_id from involvement_users i where i.user_id =u.user_id and i.you_liked=1 and i.current_user_id=?) " +
                    " order by is_following limit " + ((offset - 1) * 100) + "," + 100;
            // The order of the arguments must match the order of the placeholders: current user,
            // then the LIKE pattern, then current user again in the NOT EXISTS subquery. Without a
            // pattern there are only two placeholders.
            String[] selectionArgs = orderBy != null
                    ? new String[]{currentUserId, orderBy, currentUserId}
                    : new String[]{currentUserId, currentUserId};

            cursor = database.rawQuery(query, selectionArgs);
            // With no rows the result stays null instead of an empty list. Callers must treat null
            // as "nothing to show".
            if (cursor != null && cursor.getCount() > 0) {
                instaUsers = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InstaUser instaUser = new InstaUser();
                    instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    instaUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
                    instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                    instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                    instaUser.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                    instaUser.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
                    instaUser.setBackgroundColor(getUserColor(instaUser.getUserId(), currentUserId));
                    instaUsers.add(instaUser);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (final Exception ex) {

            if (cursor != null)
                cursor.close();
        } finally {
            // The finally block closes the cursor on every path, including after an exception.
            if (cursor != null)
                cursor.close();
        }

        return instaUsers;
    }



    /**
     * Returns one page of users who commented or liked but are not followers, with their like and
     * comment totals.
     */
    public ArrayList<InstaUser> getTopInvolvedUsers2(String currentUserId, int offset, String orderBy) {

        // Counts comments and likes per user only from rows with you_liked = 0. Users who already
        // follow the current user are dropped, and the rest are ranked by their total. For
        // example, 3 comments plus 5 likes (8) ranks above 6 likes. The follow flags come from the
        // users row owned by the same current user.
        String sqlQueryString = "Select user_id,username,full_name,profile_picture, sum(commented) as comments, sum(liked) as likes ," +
                " (Select is_following from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_following," +
                " (Select is_follower from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_follower,"+
        " (Select is_requested from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_requested from involvement_users i "
                + "where current_user_id=?" +(orderBy != null? " and username like ?" : " ")+" and you_liked = 0"+
                " and not exists (Select user_id from users  u where u.user_id =i.user_id and u.is_follower=1 and u.current_user_user_id=?) group by user_id" +
                ",username " +
                "order by sum(commented)+ sum(" +
                "liked) desc " +
                "limit " + ((offset - 1) * 100) + "," + 100;
        // These arguments bind in placeholder order: current_user_id, then the optional LIKE
        // pattern, then the user id for the NOT EXISTS subquery.
        String[] selectionArgs = orderBy != null
                ? new String[]{currentUserId, orderBy, currentUserId}
                : new String[]{currentUserId, currentUserId};

        ArrayList<InstaUser> instaUsers = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQueryString, selectionArgs);
            if (cursor != null && cursor.getCount() > 0) {
                instaUsers = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InstaUser instaUser = new InstaUser();
                    instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    instaUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
                    instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                    instaUser.setLikesCount(cursor.getInt(cursor.getColumnIndex("likes")));
                    instaUser.setCommentsCount(cursor.getInt(cursor.getColumnIndex("comments")));
                    instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                    instaUser.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                    instaUser.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
                    instaUser.setBackgroundColor(getUserColor(instaUser.getUserId(), currentUserId));
                    instaUsers.add(instaUser);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (final Exception ex) {

            if (cursor != null)
                cursor.close();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return instaUsers;

    }

    /**
     * Records a searched user or hashtag for the current user and returns the insert's row id.
     */
    public long saveSearch(InstaUser instaUser, Hashtag hashtag, String currentUserId) {
        ContentValues values = new ContentValues();
        if (instaUser != null) {
            // Removes any earlier entry for the same user. The new row gets a higher id, so a
            // repeated search moves to the top of getSearchResults.
            database.delete("searches", "user_id=? and current_user_id=?", new String[]{String.valueOf(instaUser.getUserId()), String.valueOf(currentUserId)});
            values.put("user_id", instaUser.getUserId());
            values.put("username", instaUser.getUsername());
            values.put("full_name", instaUser.getFullName());
            values.put("profile_picture", instaUser.getProfilePicture());
        }
        // If both a user and a hashtag are given, they share one inserted row. If neither is
        // given, the row holds only current_user_id.
        if (hashtag != null) {
            database.delete("searches", "hashtag_name=? and current_user_id=?", new String[]{String.valueOf(hashtag.getName()), String.valueOf(currentUserId)});
            values.put("hashtag_name", hashtag.getName());
            values.put("hashtag_count", hashtag.getMediaCount());
        }
        values.put("current_user_id", currentUserId);
        // Returns the new row id, or -1 if SQLite rejects the insert.
        return database.insert("searches", null, values);
    }

    /**
     * Returns saved searches, newest first, split into users and hashtags. Returns null when
     * nothing is saved.
     */
    public SearchResults getSearchResults(String currentUserId) {
        SearchResults searchResults = null;
        String query = "Select * from searches i where current_user_id=? order by id desc";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, new String[]{currentUserId});
            if (cursor != null && cursor.getCount() > 0) {
                searchResults = new SearchResults();
                searchResults.setUsers(new ArrayList<InstaUser>());
                searchResults.setHashtags(new ArrayList<Hashtag>());
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    // A single searches row can add both a user and a hashtag, so both checks run
                    // independently.
                    if (cursor.getString(cursor.getColumnIndex("user_id")) != null) {
                        InstaUser instaUser = new InstaUser();
                        instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                        instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                        instaUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
                        instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                        // Runs one more query for each user row, so the cost grows with the number
                        // of saved searches.
                        instaUser.setHasHistory(hasActivity(instaUser.getUserId(), currentUserId));
                        searchResults.getUsers().add(instaUser);
                    }
                    if (cursor.getString(cursor.getColumnIndex("hashtag_name")) != null) {
                        Hashtag hashtag = new Hashtag();
                        hashtag.setName(cursor.getString(cursor.getColumnIndex("hashtag_name")));
                        hashtag.setMediaCount(cursor.getInt(cursor.getColumnIndex("hashtag_count")));
                        searchResults.getHashtags().add(hashtag);
                    }
                    cursor.moveToNext();
                }
            } else {

                searchResults = null;
            }
            cursor.close();
        } catch (final Exception ex) {

            if (cursor != null)
                cursor.close();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return searchResults;
    }

    /**
     * Stores created_at in epoch milliseconds. getActivities shows this time for operations 3, 7,
     * 8 and 9.
     */
    public long insertActivity(String userId, long syncId, int operation, String currentUserId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("sync_id", syncId);
        values.put("operation", operation);
        values.put("created_at", System.currentTimeMillis());
        values.put("current_user_id", currentUserId);
        return database.insert("activity", null, values);
    }

    /**
     * Returns one page of activity entries, newest first by activity id.
     */
    public ArrayList<InstaUser> getActivities(String currentUserId, int offset) {

        Cursor cursor = null;
        ArrayList<InstaUser> instaUsers = null;
        // The profile picture is taken from any users row for this user_id, whatever current user
        // owns it. DISTINCT removes rows the users join repeats with identical values.
        String query = "select distinct a.user_id, a.created_at, u.username, " +
                "(Select profile_picture from users u where a.user_id =u.user_id " +
                "limit 1) as profile_picture , " +
                "operation, s.completed_at, " +
                " (Select is_following from users u where a.user_id =u.user_id and u.current_user_user_id=?) as is_following, "+
                " (Select is_requested from users u where a.user_id =u.user_id and u.current_user_user_id=?) as is_requested "+
                "from activity a inner join syncs s on a.sync_id = s.id " +
                "inner join users u on a.user_id = u.user_id where a.current_user_id=?";
        query += " order by a.id desc " + " limit " + (offset - 1) * 100 + "," + 100;

        try {
            // The three arguments bind in order to the is_following subquery, the is_requested
            // subquery and the WHERE clause. All three are the current user.
            cursor = database.rawQuery(query, new String[]{currentUserId, currentUserId, currentUserId});
            if (cursor != null && cursor.getCount() > 0) {
                instaUsers = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InstaUser instaUser = new InstaUser();
                    instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                    // The pending count holds the raw operation code. The branch below and
                    // buildActivityHistoryHtml read it back as that code.
                    instaUser.setPendingCount(cursor.getInt(cursor.getColumnIndex("operation")));
                    instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                    instaUser.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
                    // operations 3, 7, 8 and 9 carry their own creation time, the others their sync's completion time
                    if (instaUser.getPendingCount() == 3 || instaUser.getPendingCount() == 7 || instaUser.getPendingCount() == 9 || instaUser.getPendingCount() == 8) {
                        instaUser.setLastActivityLong(cursor.getLong(cursor.getColumnIndex("created_at")));
                    } else {
                        instaUser.setLastActivityLong(cursor.getLong(cursor.getColumnIndex("completed_at")));
                    }
                    instaUsers.add(instaUser);
                    cursor.moveToNext();
                }
            } else {

                instaUsers = null;
            }
            cursor.close();
        } catch (final Exception ex) {

            if (cursor != null)
                cursor.close();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return instaUsers;
    }

    /**
     * Returns the header followed by one line per activity, newest first. Returns null when the
     * user has no activity or the query fails.
     */
    public String buildActivityHistoryHtml(String userId, String currentUserId, Context context) {
        Cursor cursor = null;
        String activityHistoryHtml = null;
        // Uses the default locale and time zone, so month names and hours follow the device
        // settings.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm");
        String query = "select distinct a.user_id, a.created_at, " +
                 "operation, s.completed_at, " +
                " (Select is_following from users u where a.user_id =u.user_id and u.current_user_user_id=?) as is_following "+
                "from activity a inner join syncs s on a.sync_id = s.id " +
                "inner join users u on a.user_id = u.user_id where a.current_user_id=? and a.user_id= ?";
        // Ordering by id, not by time, keeps lines in insertion order even when a sync's
        // completion time is later than another entry's creation time.
        query += " order by a.id desc ";
        try {
            cursor = database.rawQuery(query, new String[]{currentUserId, currentUserId, userId});
            if (cursor != null && cursor.getCount() > 0) {
                activityHistoryHtml = context.getString(R.string.history_header);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InstaUser instaUser = new InstaUser();
                    instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    instaUser.setPendingCount(cursor.getInt(cursor.getColumnIndex("operation")));
                    instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                    if (instaUser.getPendingCount() == 3 || instaUser.getPendingCount() == 7 || instaUser.getPendingCount() == 9 || instaUser.getPendingCount() == 8) {
                        activityHistoryHtml += "<br />\n"+"→ <b>"+(sdf.format(cursor.getLong(cursor.getColumnIndex("created_at"))))+"</b>";
                    } else {
                        activityHistoryHtml += "<br />"+"→ <b>"+(sdf.format(cursor.getLong(cursor.getColumnIndex("completed_at"))))+"</b>";
                    }
                    // Green labels mark follow, unblock and you-follow. Red labels mark unfollow,
                    // block and you-unfollow. Any other code leaves the line with only its date.
                    switch (cursor.getInt(cursor.getColumnIndex("operation"))) {
                        case 1:
                            activityHistoryHtml+=" - <font color='#56BB46'>"+context.getString(R.string.activity_follow)+"</font>";
                            break;
                        case 2:
                            activityHistoryHtml+=" - <font color='#EF5350'>"+context.getString(R.string.activity_unfollow)+"</font>";
                            break;
                        case 3:
                            activityHistoryHtml+=" - <font color='#EF5350'>"+context.getString(R.string.activity_blocked)+"</font>";
                            break;
                        case 7:
                            activityHistoryHtml+=" - <font color='#56BB46'>"+context.getString(R.string.activity_unblocked)+"</font>";
                            break;
                        case 8:
                            activityHistoryHtml+=" - <font color='#56BB46'>"+context.getString(R.string.activity_you_follow)+"</font>";
                            break;
                        case 9:
                            activityHistoryHtml+=" - <font color='#EF5350'>"+context.getString(R.string.activity_you_unfollow)+"</font>";
                            break;
                        default:
                            break;
                    }

                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (final Exception ex) {

            if (cursor != null)
                cursor.close();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return activityHistoryHtml;
    }

    /**
     * Only whether any row exists matters. The inner joins mean an activity with no matching sync
     * or users row does not count. A failed query returns false.
     */
    public boolean hasActivity(String userId, String currentUserId) {
        Cursor cursor = null;
        boolean hasHistory = false;
        String query = "select distinct a.user_id, a.created_at, u.username, " +
                "u.profile_picture, " +
                "operation, s.completed_at " +
                " from activity a inner join syncs s on a.sync_id = s.id " +
                "inner join users u on a.user_id = u.user_id where a.current_user_id=? and a.user_id= ?";
        try {
            cursor = database.rawQuery(query, new String[]{currentUserId, userId});
            if (cursor != null && cursor.getCount() > 0) {
                hasHistory = true;
            } else {
                hasHistory = false;
            }
            cursor.close();
        } catch (final Exception ex) {

            if (cursor != null)
                cursor.close();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return hasHistory;
    }

    /**
     * Same as hasActivity, but ignores operation 1, which buildActivityHistoryHtml labels as a
     * follow.
     */
    public boolean hasNonFollowActivity(String userId,String currentUserId) {
        Cursor cursor = null;
        boolean hasNonFollow = false;
        String query = "select distinct a.user_id, a.created_at, u.username, " +
                "u.profile_picture, " +
                "operation, s.completed_at " +
                " from activity a inner join syncs s on a.sync_id = s.id " +
                "inner join users u on a.user_id = u.user_id where a.current_user_id=? and a.user_id= ?"+
        " and operation!=1";
        try {
            cursor = database.rawQuery(query, new String[]{currentUserId, userId});
            if (cursor != null && cursor.getCount() > 0) {
                hasNonFollow = true;
            } else {
                hasNonFollow = false;
            }
            cursor.close();
        } catch (final Exception ex) {

            if (cursor != null)
                cursor.close();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return hasNonFollow;
    }

    /**
     * Returns the completion time of the sync behind the latest operation 1 for this user, or 0 if
     * there is none.
     */
    public long getLastFollowTime(String userId,String currentUserId) {
        Cursor cursor = null;
        long completedAt = 0;
        String query = "select completed_at from activity a"+
                " inner join syncs s on a.sync_id=s.id"+
                " where a.current_user_id=? and a.user_id= ?"+
                " and a.operation=1"+
                " order by a.id desc limit 1";

        try {
            cursor = database.rawQuery(query, new String[]{currentUserId, userId});
            if (cursor != null && cursor.getCount() > 0) {
                // With LIMIT 1 only the first row is needed, and the count check guarantees it
                // exists.
                cursor.moveToFirst();
                completedAt = cursor.getLong(cursor.getColumnIndex("completed_at"));
            }
            cursor.close();
        } catch (final Exception ex) {
            // a failed lookup leaves the time at 0
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return completedAt;
    }

    /**
     * Returns one page of likes and comments on the current user's media, newest first, with the
     * media thumbnail for each row.
     */
    public ArrayList<InstaUser> getInvolvedUsers(String currentUserId, int offset) {

        Cursor cursor = null;
        ArrayList<InstaUser> instaUsers = null;
        String query = "select i.user_id, i.username, i.profile_picture, is_manually," +
                " i.media_id, i.media_image_thumb_url, i.media_video_thumb_url, " +
                "i.commented, i.liked,i.you_liked, s.completed_at " +
                "from involvement_users i inner join syncs_involvement s on i.sync_id = s.id " +
                "where i.current_user_id=?";
        query += " order by i.id desc " + " limit " + (offset - 1) * 100 + "," + 100;

        try {
            cursor = database.rawQuery(query, new String[]{currentUserId});
            if (cursor != null && cursor.getCount() > 0) {
                instaUsers = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InstaUser instaUser = new InstaUser();
                    instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                    instaUser.setManuallyLiked(cursor.getInt(cursor.getColumnIndex("is_manually"))==1);
                    // Only one marker is kept. Commented takes priority over liked, and liked over
                    // you_liked (4, 5, 6). A row with none of them keeps the InstaUser default.
                    if (cursor.getLong(cursor.getColumnIndex("commented")) == 1) {
                        instaUser.setPendingCount(4);
                    } else if (cursor.getLong(cursor.getColumnIndex("liked")) == 1) {
                        instaUser.setPendingCount(5);
                    }else if (cursor.getLong(cursor.getColumnIndex("you_liked")) == 1) {
                        instaUser.setPendingCount(6);
                    }


                    // Each involvement row becomes its own InstaUser with exactly one media item.
                    // The same person can therefore appear several times.
                    ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();
                    MediaItem mediaItem = new MediaItem(cursor.getString(cursor.getColumnIndex("media_id")));
                    ImageUrl imageUrl = new ImageUrl();
                    imageUrl.setUrl(cursor.getString(cursor.getColumnIndex("media_image_thumb_url")));
                    // Images are attached only when a thumbnail URL is stored. Otherwise the media
                    // item carries just its id.
                    if(imageUrl.getUrl() != null) {
                        MediaImages mediaImages = new MediaImages();
                        mediaImages.setThumbnail(imageUrl);
                        mediaItem.setImages(mediaImages);
                    }
                    ImageVariant imageVariant = new ImageVariant();
                    imageVariant.setUrl(cursor.getString(cursor.getColumnIndex("media_video_thumb_url")));
                    if(imageVariant.getUrl() != null) {
                        MediaImages mediaImages = new MediaImages();
                        imageUrl.setUrl(imageVariant.getUrl());
                        mediaImages.setThumbnail(imageUrl);
                        mediaItem.setImages(mediaImages);
                    }
                    mediaItems.add(mediaItem);
                    instaUser.setMedia(mediaItems);
                    instaUser.setLastActivityLong(cursor.getLong(cursor.getColumnIndex("completed_at")));
                    instaUsers.add(instaUser);
                    cursor.moveToNext();
                }
            } else {
                instaUsers = null;
            }
            cursor.close();
        } catch (final Exception ex) {

            if (cursor != null)
                cursor.close();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return instaUsers;
    }

    /*
     * Every instance reads and writes through the static database handle, so all instances share one
     * connection. Query methods catch and swallow exceptions, and most return null rather than an
     * empty list when no rows match.
     */
    /**
     * The page is 1-based: page 1 reads rows 0–99, and page 3 skips 200 rows. The newest
     * involvement comes first. The inner join drops rows whose sync is missing. Returns null when
     * nothing matches, and an exception partway through the loop returns the users built so far.
     */
    public ArrayList<InstaUser> loadInvolvedUsers(String user_id, String currentUserId, int page) {
        ArrayList<InstaUser> users = null;
        Cursor cursor = null;
        try {

            final String query = "select i.user_id, i.username, i.profile_picture, i.media_id, i.media_image_thumb_url, i.media_video_thumb_url, " +
                    "i.commented, i.liked,i.you_liked, s.completed_at " +
                    "from involvement_users i inner join syncs_involvement s on i.sync_id = s.id " +
                    "where i.current_user_id=? and i.user_id=? order by i.id desc " +
                    " limit " + ((page - 1) * 100) + ",100";
            cursor = database.rawQuery(query, new String[]{currentUserId, user_id});
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                return users;
            }
            users = new ArrayList<InstaUser>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                InstaUser user = new InstaUser();
                user.setUserId(cursor.getString(cursor
                        .getColumnIndex("user_id")));
                user.setUsername(cursor.getString(cursor
                        .getColumnIndex("username")));
                user.setProfilePicture(cursor.getString(cursor
                        .getColumnIndex("profile_picture")));

                // A commented row takes priority over liked, and liked over you_liked. A row with
                // none of the three flags set keeps its default involvement type.
                if (cursor.getLong(cursor.getColumnIndex("commented")) == 1) {
                    user.setPendingCount(4);
                } else {
                    if (cursor.getLong(cursor.getColumnIndex("liked")) == 1) {
                        user.setPendingCount(5);
                    } else {
                        if (cursor.getLong(cursor.getColumnIndex("you_liked")) == 1) {
                            user.setPendingCount(6);
                        }
                    }
                }
                // Each row becomes its own user with exactly one media item, so the same user can
                // appear several times in the list.
                ArrayList<MediaItem> items = new ArrayList<>();
                MediaItem item = new MediaItem(cursor.getString(cursor
                        .getColumnIndex("media_id")));
                //set image url if media is not video
                ImageUrl imageUrl = new ImageUrl();
                imageUrl.setUrl(cursor.getString(cursor.getColumnIndex("media_image_thumb_url")));
                if (imageUrl.getUrl() != null) {
                    MediaImages images = new MediaImages();
                    images.setThumbnail(imageUrl);
                    item.setImages(images);
                }
                //a video thumb url attaches the video thumb
                ImageVariant video = new ImageVariant();
                video.setUrl(cursor.getString(cursor
                        .getColumnIndex("media_video_thumb_url")));
                if (video.getUrl() != null) {
                    MediaImages images = new MediaImages();
                    imageUrl.setUrl(video.getUrl());
                    images.setThumbnail(imageUrl);
                    item.setImages(images);
                }
                items.add(item);
                user.setMedia(items);
                user.setLastActivityLong(cursor.getLong(cursor.getColumnIndex("completed_at")));
                users.add(user);
            }

        } catch (Exception e) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return users;
    }

    /**
     * Only the newest activity row for this pair is checked. Returns true only when its operation
     * is 3, and false when there is no row or the query fails.
     */
    public boolean hasLatestActivityOperation(String currentProfileUserId, String currentUserId) {
        Cursor cursor = null;
        boolean removableOp = false;
        try {

            final String query = "select a.operation from activity a where a.user_id=? and a.current_user_id=? order by a.id desc limit 1";
            cursor = database.rawQuery(query, new String[]{currentProfileUserId, currentUserId});
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                return false;
            }


            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                int op = cursor.getInt(cursor.getColumnIndex("operation"));

                if (op == 3) {
                    removableOp = true;
                }
                break;
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return removableOp;
    }

    /**
     * Returns one entry per local calendar day, oldest first. fromDate is in epoch milliseconds
     * and is compared with the raw completed_at before the /1000 conversion.
     */
    public ArrayList<AccountStats> getDailyStats(String currentUserId, long fromDate, boolean fastMode) {
        ArrayList<AccountStats> statsArrayList = null;
        Cursor cursor = null;
        long oldestInvolvementId = 0;
        // This lookup runs outside the try, so its exceptions propagate to the caller. The value
        // narrows both halves of the union to syncs with a higher id.
        if (fastMode) {
            oldestInvolvementId = getOldestInvolvementSyncId(currentUserId);
        }
        try {
            // The first union branch adds a zero-count row for each completed sync, so a day with
            // syncs but no involvement still shows up with zeros. The second branch sums the flags
            // per sync, and the outer select sums both branches per day. completed_at/1000 is
            // integer division, so 1,500 ms becomes second 1. 'localtime' buckets by the device
            // time zone.
            String query = "select completed_at, sum(you_liked) as you_liked, sum(liked) as liked, sum(commented) as commented from  " +
                    "(Select s.id,  strftime('%Y-%m-%d', s.completed_at/1000, 'unixepoch', 'localtime') as completed_at, " +
                    "0 as you_liked, 0 as liked, 0 as commented from syncs_involvement s where s.current_user_id=?" + " and s.completed_at is not null " +
                    " and s.completed_at  >= " + fromDate + (fastMode ? " and s.id>" + oldestInvolvementId : "") + " group by s.id union all " +
                    " Select i.sync_id as id, strftime('%Y-%m-%d', s.completed_at/1000, 'unixepoch', 'localtime') as completed_at, sum(you_liked) as you_liked, sum(liked) as liked, sum(commented) as commented from " +
                    "involvement_users i inner join syncs_involvement s on i.sync_id=s.id " +
                    "where i.current_user_id=?" + " and s.completed_at  >= " + fromDate + (fastMode ? " and s.id>" + oldestInvolvementId : "") + " group by i.sync_id ) group by completed_at ";
            // YYYY-MM-DD strings sort as text in date order, so ascending text order is
            // chronological.
            String order = " order by " + "completed_at" + " asc ";
            query = query + order;
            cursor = database.rawQuery(query, new String[]{currentUserId, currentUserId});
            if (cursor != null && cursor.getCount() > 0) {
                statsArrayList = new ArrayList<AccountStats>();
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    AccountStats stats = new AccountStats();
                    stats.setDate(cursor.getString(cursor.getColumnIndex("completed_at")));
                    stats.setLikedProcessed(cursor.getInt(cursor.getColumnIndex("you_liked")));
                    stats.setLikesProcessed(cursor.getInt(cursor.getColumnIndex("liked")));
                    stats.setCommentsProcessed(cursor.getInt(cursor.getColumnIndex("commented")));
                    statsArrayList.add(stats);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return statsArrayList;
    }

    /**
     * Uses the same day buckets as getDailyStats, but with no date window and no fast filter.
     */
    public ArrayList<AccountStats> getRecentDailyStats(String currentUserId) {


        ArrayList<AccountStats> statsArrayList = null;

        Cursor cursor = null;
        try {


            //get counts grouped by completed_at date with counts from involvement_users
            String query = "select completed_at, sum(you_liked) as you_liked, sum(liked) as liked, sum(commented) as commented from  " +
                    "(Select s.id,  strftime('%Y-%m-%d', s.completed_at/1000, 'unixepoch', 'localtime') as completed_at, " +
                    "0 as you_liked, 0 as liked, 0 as commented from syncs_involvement s where s.current_user_id=?" + " and s.completed_at is not null group by s.id union all " +
                    " Select i.sync_id as id, strftime('%Y-%m-%d', s.completed_at/1000, 'unixepoch', 'localtime') as completed_at, sum(you_liked) as you_liked, sum(liked) as liked, sum(commented) as commented from " +
                    "involvement_users i inner join syncs_involvement s on i.sync_id=s.id " +
                    "where i.current_user_id=?" + " group by i.sync_id ) group by completed_at ";

            final int limit = 8;
            // Descending order with the limit keeps the newest 8 days. The loop then walks back
            // from the last row, so the list is oldest-first. With 10 days stored, days 3 to 10
            // are returned, starting with day 3.
            String order = " order by " + "completed_at" + " desc " + " limit " + limit;
            query = query + order;
            cursor = database.rawQuery(query, new String[]{currentUserId, currentUserId});
            if (cursor != null && cursor.getCount() > 0) {
                statsArrayList = new ArrayList<AccountStats>();
                //load array in reverse order
                for (cursor.moveToLast(), cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious()) {

                    AccountStats stats = new AccountStats();
                    stats.setDate(cursor.getString(cursor.getColumnIndex("completed_at")));
                    stats.setLikedProcessed(cursor.getInt(cursor.getColumnIndex("you_liked")));
                    stats.setLikesProcessed(cursor.getInt(cursor.getColumnIndex("liked")));
                    stats.setCommentsProcessed(cursor.getInt(cursor.getColumnIndex("commented")));
                    statsArrayList.add(stats);

                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return statsArrayList;
    }

    /**
     * The zero-count branch is not filtered by profileUserId. Every sync day of the current
     * account therefore appears, with zeros on days the profile user had no involvement. Returns
     * up to the 30 newest days, oldest first.
     */
    public ArrayList<AccountStats> getDailyStatsForUser(String profileUserId, String currentUserId, boolean fastUpdate) {


        ArrayList<AccountStats> statsArrayList = null;


        long oldestInvolvementId = 0;
        if (fastUpdate) {
            oldestInvolvementId = getOldestInvolvementSyncId(currentUserId);
        }
        Cursor cursor = null;
        try {


            //get counts grouped by completed_at date with counts from involvement_users
            String query = "select completed_at, sum(you_liked) as you_liked, sum(liked) as liked, sum(commented) as commented from  " +
                    "(Select s.id,  strftime('%Y-%m-%d', s.completed_at/1000, 'unixepoch', 'localtime') as completed_at, " +
                    "0 as you_liked, 0 as liked, 0 as commented from syncs_involvement s where s.current_user_id=?" + " and s.completed_at is not null " + (fastUpdate ? " and s.id>" + oldestInvolvementId : "") + " group by s.id union all " +
                    " Select i.sync_id as id, strftime('%Y-%m-%d', s.completed_at/1000, 'unixepoch', 'localtime') as completed_at, sum(you_liked) as you_liked, sum(liked) as liked, sum(commented) as commented from " +
                    "involvement_users i inner join syncs_involvement s on i.sync_id=s.id " +
                    "where i.current_user_id=?" + " and i.user_id=?" + (fastUpdate ? " and s.id>" + oldestInvolvementId : "") + " group by i.sync_id ) group by completed_at ";

            final int limit = 30;
            String order = " order by " + "completed_at" + " desc " + " limit " + limit;
            query = query + order;
            // The arguments follow the placeholder order: the current account id twice, then the
            // profile user.
            cursor = database.rawQuery(query, new String[]{currentUserId, currentUserId, profileUserId});
            if (cursor != null && cursor.getCount() > 0) {
                statsArrayList = new ArrayList<AccountStats>();
                //load array in reverse order
                for (cursor.moveToLast(), cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious()) {

                    AccountStats stats = new AccountStats();
                    stats.setDate(cursor.getString(cursor.getColumnIndex("completed_at")));
                    stats.setLikedProcessed(cursor.getInt(cursor.getColumnIndex("you_liked")));
                    stats.setLikesProcessed(cursor.getInt(cursor.getColumnIndex("liked")));
                    stats.setCommentsProcessed(cursor.getInt(cursor.getColumnIndex("commented")));
                    statsArrayList.add(stats);

                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return statsArrayList;
    }

    /**
     * An aggregate without GROUP BY always yields one row, so on success the list holds exactly
     * three entries even when nothing matches. The order is liked, commented, you_liked, which
     * differs from the select order, and callers read the values by position.
     */
    public ArrayList<Integer> getInvolvementTotals(String userId, String currentUserId) {
        Cursor cursor = null;
        ArrayList<Integer> accountStats = null;
        try {
            String query = " Select  sum(you_liked) as you_liked, sum(liked) as liked, sum(commented) as commented from " +
                    "involvement_users i where i.current_user_id=? and i.user_id=?";
            cursor = database.rawQuery(query, new String[]{currentUserId, userId});
            if (cursor != null && cursor.getCount() > 0) {
                accountStats = new ArrayList<Integer>();
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
                        .moveToNext()) {
                    accountStats.add(cursor.getInt(cursor
                            .getColumnIndex("liked")));
                    accountStats.add(cursor.getInt(cursor
                            .getColumnIndex("commented")));
                    accountStats.add(cursor.getInt(cursor
                            .getColumnIndex("you_liked")));
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return accountStats;
    }

    /**
     * liked counts only rows with is_manually=0, while you_liked and commented count every row.
     * Only completed syncs are included, newest completion first with id as the tiebreak. Paging
     * uses the same 100-row pages as loadInvolvedUsers.
     */
    public ArrayList<AccountStats> getSyncStatsPage(String currentUserId, int page) {
        Cursor cursor = null;
        ArrayList<AccountStats> accountStatsList = null;
        try {

            final String query = "Select created_at, (Select sum(you_liked) from involvement_users i where i.sync_id=s.id and i.current_user_id=?) as you_liked," +
                    " (Select sum(liked) from involvement_users i where i.is_manually=0 and i.sync_id=s.id and i.current_user_id=?) as liked," +
                    " (Select sum(commented) from involvement_users i where i.sync_id=s.id and i.current_user_id=?) as commented," +
                    "s.likes_total as likes_total , " +
                    "s.comments_total as comments_total " +
                    " from syncs_involvement s where current_user_id=? and s.completed_at is not null  order by completed_at desc ,id desc " +
                    " limit " + ((page - 1) * 100) + ",100";
            // All four placeholders take the same account id.
            cursor = database.rawQuery(query, new String[]{currentUserId, currentUserId, currentUserId, currentUserId});
            if (cursor != null && cursor.getCount() > 0) {
                accountStatsList = new ArrayList<>();
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
                        .moveToNext()) {
                    AccountStats accountStats = new AccountStats();
                    accountStats.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
                    accountStats.setLikedProcessed(cursor
                            .getInt(cursor.getColumnIndex("you_liked")));
                    accountStats.setLikesProcessed(cursor
                            .getInt(cursor.getColumnIndex("liked")));
                    accountStats.setCommentsProcessed(cursor.getInt(cursor
                            .getColumnIndex("commented")));
                    accountStats.setLikesTotal(cursor.getInt(cursor
                            .getColumnIndex("likes_total")));
                    accountStats.setCommentsTotal(cursor.getInt(cursor
                            .getColumnIndex("comments_total")));
                    accountStatsList.add(accountStats);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return accountStatsList;
    }

    /**
     * Returns null when the sync does not exist, belongs to another account or has not completed.
     * Only the first row is read. syncId is an int, so concatenating it can only add digits to the
     * query.
     */
    public AccountStats getSyncStats(String currentUserId, int syncId) {
        Cursor cursor = null;
        AccountStats accountStats = null;
        try {

            final String query = "Select  (Select sum(you_liked) from involvement_users i where i.sync_id=s.id and i.current_user_id=?) as you_liked," +
                    " (Select sum(liked) from involvement_users i where i.is_manually=0 and i.sync_id=s.id and i.current_user_id=?) as liked," +
                    " (Select sum(commented) from involvement_users i where i.sync_id=s.id and i.current_user_id=?) as commented" +
                    " from syncs_involvement s where current_user_id=? and s.completed_at is not null and id =" + syncId;
            cursor = database.rawQuery(query, new String[]{currentUserId, currentUserId, currentUserId, currentUserId});
            if (cursor != null && cursor.getCount() > 0) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
                        .moveToNext()) {
                    accountStats = new AccountStats();

                    accountStats.setLikedProcessed(cursor
                            .getInt(cursor.getColumnIndex("you_liked")));
                    accountStats.setLikesProcessed(cursor
                            .getInt(cursor.getColumnIndex("liked")));
                    accountStats.setCommentsProcessed(cursor.getInt(cursor
                            .getColumnIndex("commented")));
                    break;
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return accountStats;
    }

    /**
     * Replaces any existing row by deleting on media_id and then inserting. The delete is not
     * limited to currentUserId, so a row with the same media_id saved for another account is
     * removed too. Returns the insert's row id, or -1 when the insert fails. There is no catch
     * here, so a missing images or thumbnail object throws to the caller.
     */
    public long saveMedia(MediaItem mediaItem, String currentUserId) {
        database.delete("media", "media_id=?", new String[]{String.valueOf(mediaItem.getMediaId())});
        ContentValues values = new ContentValues();
        values.put("created_at", mediaItem.getCreatedTime());
        values.put("media_id", mediaItem.getMediaId());
        //save thumb urls
        if (mediaItem.isVideo()) {
            values.put("media_video_thumb_url", mediaItem.getImages().getThumbnail().getUrl());
        } else {
            values.put("media_image_thumb_url", mediaItem.getImages().getThumbnail().getUrl());
        }
        // When the counts object is missing, likes_no and comments_no are left out of the row
        // rather than set to 0.
        if (mediaItem.getLikes() != null) {
            values.put("likes_no", mediaItem.getLikes().getCount());
        }
        if (mediaItem.getComments() != null) {
            values.put("comments_no", mediaItem.getComments().getCount());
        }
        values.put("current_user_id", currentUserId);
        return database.insert("media", null, values);
    }


    /**
     * Returns the highest liked plus commented total for one media on one local day since
     * fromDate, ignoring rows where you_liked is set. A media with 3 likes and 2 comments on one
     * day gives 5. Returns 0 when nothing matches or the query fails.
     */
    public int getMaxInvolvementSum(String currentUserId, long fromDate) {
        int sum = 0;
        Cursor cursor = null;
        try {
            // == is SQLite's equality operator, the same as =.
            final String query = "Select strftime('%Y-%m-%d', s.completed_at/1000, 'unixepoch', 'localtime') as completed_date, " +
                    " media_id, sum(liked) + sum(commented) as sumOfAll from involvement_users i inner join syncs_involvement s on i.sync_id=s.id " +
                    " where i.current_user_id==? and completed_at>=" + fromDate + " and you_liked=0 " +
                    "  group by media_id, completed_date " +
                    " order by sumOfAll desc limit 1";
            cursor = database.rawQuery(query, new String[]{currentUserId});
            if (cursor != null && cursor.getCount() > 0) {

                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
                        .moveToNext()) {
                    sum = cursor.getInt(cursor
                            .getColumnIndex("sumOfAll"));
                    break;
                }
            }
            cursor.close();
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return sum;
    }

    // Pages of 10 media items, each with a 30 day chart of likes and comments
    public ArrayList<MediaItem> getMediaPage(String userId, long startFrom, int page, SortPreferences sortPreferences){
        Cursor cursor = null;
        ArrayList<MediaItem> mediaItems = null;
        try {
            String query = " Select " +
                    "m.media_id, " +
                    " m.media_image_thumb_url," +
                    "m. media_video_thumb_url, " +
                    " m.likes_no, " +
                    " m.comments_no, " +
                    "m.created_at, " +
                    " i.processed_likes, " +
                    "i.processed_comments, " +
                    "i.unique_engagers from " +
                    "media"
                    + " m left join (" +
                    " select media_id, " +
                    "sum(liked) as processed_likes, " +
                    "sum(commented) as processed_comments, " +
                    "count( distinct user_id) as unique_engagers " +
                    "from involvement_users i " +
                    "where current_user_id==? " +
                    "and you_liked=0 group by media_id)" + " i on m.media_id = i.media_id" +
                    " where current_user_id= ?";
            // sort column
            switch (sortPreferences.getSortType()) {
                case 1:
                    query = query + " order by likes_no";
                    break;
                case 2:
                    query = query + " order by comments_no";
                    break;
                case 10:
                    query = query + " order by created_at";
                    break;
                case 3:
                    query = query + " order by likes_no+comments_no";
                    break;
                case 11:
                    query = query + " order by unique_engagers";
                    break;
            }
            // sort direction
            switch(sortPreferences.getSortOrder()){
                // 7 appends asc and 8 appends desc to the column chosen above, so this switch must
                // run after the column switch.
                case 7:
                    query = query+" asc";
                    break;
                case 8:
                    query = query+" desc";
                    break;
            }
            // page is 1-based: page 3 gives "limit 20,10", which is rows 21 to 30.
            query = query + " limit " + (page - 1) * 10 + ",10";
            // The first placeholder is inside the involvement subquery and the second is in the
            // outer media filter; both take userId.
            cursor = database.rawQuery(query, new String[]{userId, userId});
            // An empty result leaves mediaItems null, so callers get null rather than an empty
            // list.
            if (cursor != null && cursor.getCount() > 0) {
                mediaItems = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MediaItem mediaItem = new MediaItem(cursor.getString(cursor.getColumnIndex("media_id")));
                    String imageThumbUrl = cursor.getString(cursor.getColumnIndex("media_image_thumb_url"));
                    // The image thumbnail wins. The video thumbnail is read only when it is null,
                    // and only that path marks the item as "video". With neither, no images are
                    // set.
                    if (imageThumbUrl != null) {
                        ImageUrl thumbnail = new ImageUrl();
                        thumbnail.setUrl(imageThumbUrl);
                        MediaImages mediaImages = new MediaImages();
                        mediaImages.setThumbnail(thumbnail);
                        mediaItem.setImages(mediaImages);
                    } else {
                        imageThumbUrl = cursor.getString(cursor.getColumnIndex("media_video_thumb_url"));
                        if (imageThumbUrl != null) {
                            ImageUrl thumbnail = new ImageUrl();
                            thumbnail.setUrl(imageThumbUrl);
                            MediaImages mediaImages = new MediaImages();
                            mediaImages.setThumbnail(thumbnail);
                            mediaItem.setType("video");
                            mediaItem.setImages(mediaImages);
                        }
                    }
                    mediaItem.setCreatedTime(cursor.getString(cursor.getColumnIndex("created_at")));
                    mediaItem.setLikesNo(cursor.getInt(cursor.getColumnIndex("likes_no")));
                    mediaItem.setCommentsNo(cursor.getInt(cursor.getColumnIndex("comments_no")));
                    mediaItem.setProcessedLikes(cursor.getInt(cursor.getColumnIndex("processed_likes")));
                    mediaItem.setProcessedComments(cursor.getInt(cursor.getColumnIndex("processed_comments")));
                    mediaItem.setUniqueEngagers(cursor.getInt(cursor.getColumnIndex("unique_engagers")));
                    mediaItems.add(mediaItem);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (mediaItems != null && mediaItems.size() > 0) {
                // One chart query runs per item, after the page cursor is closed. The cursor
                // variable is reused, so the finally block closes whichever cursor was opened
                // last.
                for (MediaItem item : mediaItems) {
                    ArrayList<ChartPoint> chartItems = new ArrayList<>();
                    item.setChartItems(chartItems);
                    // The recursive CTE yields 30 zero-valued rows, from today back to 29 days
                    // ago, and the union adds the real per-day sums. Grouping by date with max
                    // keeps the real sum wherever one exists, so each of the 30 days gets a point
                    // even with no activity. s.completed_at is in milliseconds, hence the /1000
                    // before 'unixepoch', and startFrom is compared against it in that same unit.
                    // YYYY-MM-DD strings sort chronologically, so the ascending order is by day.
                    cursor = database.rawQuery("Select completed_at, max(liked) as likes, max(commented) as comments from " +
                            "(WITH RECURSIVE dates(completed_at) AS (  VALUES(date('now', 'localtime'))  UNION ALL  SELECT date(completed_at, '-1 day')  FROM dates " +
                            "limit 30) " +
                            "SELECT completed_at, 0 as liked, 0 as commented FROM dates " +
                            "union all  Select strftime('%Y-%m-%d', s.completed_at/1000, 'unixepoch', 'localtime') as date, " +
                            "sum(liked) as liked, sum(commented) as commented " +
                            "from involvement_users i inner join syncs_involvement s " +
                            "on i.sync_id=s.id " +
                            "where i.media_id=?" +
                            " and completed_at>=" + startFrom +
                            " group by date ) " +
                            "group by completed_at order by completed_at asc", new String[]{item.getMediaId()});
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            ChartPoint chartItem = new ChartPoint(cursor.getString(cursor.getColumnIndex("completed_at")),
                                    cursor.getInt(cursor.getColumnIndex("likes")), cursor.getInt(cursor.getColumnIndex("comments")));
                            item.getChartItems().add(chartItem);
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
            }
            return mediaItems;
        }catch (Exception e){
            Logger.logError(e);
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return mediaItems;
    }

    // Top 3 media items by the given sort
    public ArrayList<MediaItem> getTopMedia(String userId, SortPreferences sortPreferences){
        Cursor cursor = null;
        ArrayList<MediaItem> mediaItems = null;
        try {
            String query = " Select " +
                    "m.media_id, " +
                    " m.media_image_thumb_url," +
                    "m. media_video_thumb_url, " +
                    " m.likes_no, " +
                    " m.comments_no, " +
                    "m.created_at, " +
                    " i.processed_likes, " +
                    "i.processed_comments, " +
                    "i.unique_engagers from " +
                    "media"
                    + " m left join (" +
                    " select media_id, " +
                    "sum(liked) as processed_likes, " +
                    "sum(commented) as processed_comments, " +
                    "count( distinct user_id) as unique_engagers " +
                    "from involvement_users i " +
                    "where current_user_id==? " +
                    "and you_liked=0 group by media_id)" + " i on m.media_id = i.media_id" +
                    " where current_user_id= ?";
            // sort column
            switch (sortPreferences.getSortType()) {
                case 1:
                    query = query + " order by likes_no";
                    break;
                case 2:
                    query = query + " order by comments_no";
                    break;
                case 10:
                    query = query + " order by created_at";
                    break;
                case 3:
                    query = query + " order by likes_no+comments_no";
                    break;
                case 11:
                    query = query + " order by unique_engagers";
                    break;
            }
            // sort direction
            switch(sortPreferences.getSortOrder()){
                case 7:
                    query = query+" asc";
                    break;
                case 8:
                    query = query+" desc";
                    break;
            }
            // Same select and ordering as getMediaPage, capped at three rows.
            query = query + " limit 3";
            cursor = database.rawQuery(query, new String[]{userId, userId});
            if (cursor != null && cursor.getCount() > 0) {
                mediaItems = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MediaItem mediaItem = new MediaItem(cursor.getString(cursor.getColumnIndex("media_id")));
                    String imageThumbUrl = cursor.getString(cursor.getColumnIndex("media_image_thumb_url"));
                    if (imageThumbUrl != null) {
                        ImageUrl thumbnail = new ImageUrl();
                        thumbnail.setUrl(imageThumbUrl);
                        MediaImages mediaImages = new MediaImages();
                        mediaImages.setThumbnail(thumbnail);
                        mediaItem.setImages(mediaImages);
                    } else {
                        imageThumbUrl = cursor.getString(cursor.getColumnIndex("media_video_thumb_url"));
                        if (imageThumbUrl != null) {
                            ImageUrl thumbnail = new ImageUrl();
                            thumbnail.setUrl(imageThumbUrl);
                            MediaImages mediaImages = new MediaImages();
                            mediaImages.setThumbnail(thumbnail);
                            mediaItem.setType("video");
                            mediaItem.setImages(mediaImages);
                        }
                    }
                    // Only likes_no is copied for top items; the other counts and the creation
                    // time stay unset.
                    mediaItem.setLikesNo(cursor.getInt(cursor.getColumnIndex("likes_no")));
                    mediaItems.add(mediaItem);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }catch (Exception e){
            Logger.logError(e);
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return mediaItems;
    }

    // Followers who engaged with the last posts, 100 per page
    public ArrayList<InstaUser> getFollowerUsers(String userId, int page, int lastPosts, SortPreferences sortPreferences, String searchQuery){
        Cursor cursor = null;
        ArrayList<InstaUser> users = null;
        try {
            // The inner join limits involvement rows to the lastPosts newest media of the user.
            // lastPosts is concatenated into the SQL as a number. searchQuery goes to LIKE as
            // given, so any wildcards must come with it; null skips the filter.
            String query = "Select i." + "user_id" + "," +
                    "i."+"username" + "," +
                    "i."+"full_name" + "," +
                    "i."+"profile_picture" + "," +
                    " sum(" + "commented" + ") as comments, " +
                    "sum(" + "liked" + ") as likes , " +
                    "(Select is_following from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_following, " +
                    "(Select is_follower from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_follower, " +
                    "(Select is_requested from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_requested," +
                    "(select max(m.created_at) from involvement_users iu inner join media m on iu.media_id=m.media_id where iu.user_id=i.user_id and i.current_user_id=iu.current_user_id and (iu.liked=1 or iu.commented=1) ) as lastActivityDate" +
                    " from " + "involvement_users" +
                    " i  inner  join (Select m.media_id from media m  where m.current_user_id=? " +
                    " order by m.created_at desc limit "+lastPosts+") " +
                    " m on i.media_id=m.media_id" +
                    " where i." + "current_user_id" + "=?" +
                    (searchQuery==null?" ":" and i.username like ?") +
                    " and " + "you_liked" + " = 0 " +
                    " and is_follower=1 " +
                    " group by " + "user_id";

            // sort column
            switch (sortPreferences.getSortType()) {
                case 1:
                    query = query+" order by sum("+"liked"+")";
                    break;
                case 2:
                    query = query+" order by sum("+"commented"+")";
                    break;
                case 4:
                    query = query+" order by "+"username";
                    break;
                case 3:
                    query = query+" order by sum("+"commented"+")+ sum("+"liked"+")";
                    break;
                case 9:
                    query = query + " order by lastActivityDate";
                    break;
            }
            // sort direction
            switch(sortPreferences.getSortOrder()){
                case 7:
                    query = query+" asc";
                    break;
                case 8:
                    query = query+" desc";
                    break;
            }
            // Pages hold 100 rows: page 2 gives "limit 100,100".
            query = query + " limit " + (page - 1) * 100 + ",100";
            // Here the search placeholder comes last, after the media subquery and the involvement
            // filter, so searchQuery is appended after both userId values.
            cursor = database.rawQuery(query, searchQuery == null ? new String[]{userId, userId} : new String[]{userId, userId, searchQuery});
            if (cursor != null && cursor.getCount() > 0) {
                users = new ArrayList<>();

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InstaUser user = new InstaUser();
                    user.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    user.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                    user.setLikesCount(cursor.getInt(cursor.getColumnIndex("likes")));
                    user.setCommentsCount(cursor.getInt(cursor.getColumnIndex("comments")));
                    user.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                    user.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                    user.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
                    user.setBackgroundColor(getUserColor(user.getUserId(),userId));
                    // lastActivityDate is the newest media created_at, in seconds, over all media
                    // this user liked or commented, not just the last posts. Multiplying by 1000
                    // gives milliseconds, e.g. 1500000000 becomes 1500000000000.
                    long dateTime = cursor.getLong(cursor.getColumnIndex("lastActivityDate"));
                    user.setLastActivityLong(dateTime*1000);
                    users.add(user);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }catch (Exception e){
            // errors are ignored; whatever was read is returned
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return users;
    }

    // Users with likes either way since the given sync time
    public ArrayList<InstaUser> getEngagedUsers(String userId, int page, long startFrom, SortPreferences sortPreferences, String searchQuery, int numberOfUsers){
        Cursor cursor = null;
        ArrayList<InstaUser> users = null;
        try {
            // The exists clause keeps only involvement rows whose sync was created at or after
            // startFrom. Rows count only when either liked or you_liked is 1.
            String query = "Select i." + "user_id" + "," +
                    "i."+"username" + "," +
                    "i."+"profile_picture" + "," +
                    " sum(" + "you_liked" + ") as liked, " +
                    "sum(" + "liked" + ") as likes , " +
                    "(Select is_following from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_following, " +
                    "(Select is_follower from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_follower, " +
                    "(Select is_requested from users u where i.user_id =u.user_id and u.current_user_user_id=i.current_user_id) as is_requested" +
                    " from " + "involvement_users" +
                    " i  " +
                    " where i." + "current_user_id" + "=?" +
                    " and (" + "liked" + "==1 or " + "you_liked" + "==1) " +
                    (searchQuery==null?" ":" and i.username like ?") +
                    " and " +
                    " exists (Select " + "id" + " from  " + "syncs_involvement" + " s " +
                    "where s." + "current_user_id" + "=?" +
                    " and s."+"id"+"=i."+"sync_id" +
                    " and s."+"created_at"+">="+startFrom+
                    ")" +
                    " group by " + "user_id" + "";
            // sort column
            switch (sortPreferences.getSortType()) {
                case 1:
                    query = query+" order by sum("+"liked"+")";
                    break;
                case 12:
                    query = query+" order by sum("+"you_liked"+")";
                    break;
                case 4:
                    query = query+" order by "+"username";
                    break;
                case 13:
                    query = query+" order by sum("+"you_liked"+")+ sum("+"liked"+")";
                    break;
                case 15:
                    query = query+" order by sum("+"liked"+")- sum("+"you_liked"+")";
                    break;
                // Followers come first whatever the direction, because the asc or desc appended
                // below applies only to the summed term.
                case 14:
                    query = query+" order by is_follower desc, sum("+"you_liked"+")+ sum("+"liked"+")";
                    break;
            }
            // sort direction
            switch(sortPreferences.getSortOrder()){
                case 7:
                    query = query+" asc";
                    break;
                case 8:
                    query = query+" desc";
                    break;
            }
            // numberOfUsers is the page size: page 2 with 50 users gives "limit 50,50".
            query = query + " limit " + (page - 1) * numberOfUsers + "," + numberOfUsers;
            // Bind order follows placeholder order. With a search, the LIKE placeholder sits
            // between the two current_user_id placeholders, so the arguments are userId,
            // searchQuery, userId.
            cursor = database.rawQuery(query, searchQuery == null ? new String[]{userId, userId} : new String[]{userId, searchQuery, userId});
            if (cursor != null && cursor.getCount() > 0) {
                users = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InstaUser user = new InstaUser();
                    user.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                    user.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                    user.setLikesCount(cursor.getInt(cursor.getColumnIndex("likes")));
                    user.setYouLikedCount(cursor.getInt(cursor.getColumnIndex("liked")));
                    user.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                    user.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                    user.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
                    user.setBackgroundColor(getUserColor(user.getUserId(),userId));
                    // The follow time costs one extra query per row and is looked up only for
                    // followers; non-followers keep the default.
                    if(user.getIsFollower()==1)
                        user.setFollowerSyncDate(getLastFollowTime(user.getUserId(),userId));
                    users.add(user);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }catch (Exception e){
            // errors are ignored; whatever was read is returned
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return users;
    }

    // "dd MMM yyyy - dd MMM yyyy" span of the last posts, or "-" when there are none
    public String getDateRange(String userId, int limit){
        String dateRange = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("Select created_at from media i where current_user_id=? order by created_at desc limit "+limit, new String[]{userId});
            ArrayList<Long> dates = null;
            if (cursor != null && cursor.getCount() > 0) {
                dates = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    dates.add(cursor.getLong(cursor.getColumnIndex("created_at")));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (dates != null && dates.size() > 0) {
                // Rows come newest first, so the last element is the oldest post and the range
                // reads oldest to newest. created_at is in seconds, hence * 1000. Formatting uses
                // the device's default locale and time zone.
                dateRange = new SimpleDateFormat("dd MMM yyyy").format(new Date(dates.get(dates.size() - 1) * 1000)) + " - " + new SimpleDateFormat("dd MMM yyyy").format(new Date(dates.get(0) * 1000));
            }
            // No media, including a limit of 0, gives "-". An exception before this point leaves
            // the result null.
            if (dateRange == null) {
                dateRange = "-";
            }
        }catch (Exception e){
            // errors are ignored; whatever was computed is returned
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return dateRange;
    }

    // Replaces the stored schedule with the given one
    public long saveSchedule(SyncSchedule schedule){
        // Deleting every row first keeps at most one schedule in the table. insert returns the new
        // row id, or -1 if it fails.
        database.delete("syncs_schedule", null, null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", schedule.getTime());
        contentValues.put("sync_manage", schedule.getSyncManageInt());
        contentValues.put("sync_interact", schedule.getSyncInteractInt());
        contentValues.put("check_blocking", schedule.getCheckBlockingInt());
        contentValues.put("only_wifi", schedule.getOnlyWiFiInt());
        contentValues.put("enabled", schedule.getActiveInt());
        contentValues.put("user_ids", new Gson().toJson(schedule.getUserIds()));
        return database.insert("syncs_schedule", null, contentValues);
    }

    public long updateSchedule(SyncSchedule schedule){
        ContentValues contentValues = new ContentValues();
        contentValues.put("time", schedule.getTime());
        contentValues.put("sync_manage", schedule.getSyncManageInt());
        contentValues.put("sync_interact", schedule.getSyncInteractInt());
        contentValues.put("check_blocking", schedule.getCheckBlockingInt());
        contentValues.put("only_wifi", schedule.getOnlyWiFiInt());
        contentValues.put("enabled", schedule.getActiveInt());
        contentValues.put("user_ids", new Gson().toJson(schedule.getUserIds()));
        // Matches by id only and returns the number of rows changed, 0 when no row has that id.
        return database.update("syncs_schedule", contentValues, "id" + "=" + schedule.getScheduleId(), null);
    }

    public long deleteSchedule(){
        // Returns the number of rows removed.
        return database.delete("syncs_schedule",null,null);
    }

    public SyncSchedule getSchedule(){
        SyncSchedule syncSchedule = null;
        Cursor cursor = null;
        try {
            // Only the first row is read; with no rows the method returns null.
            cursor = database.rawQuery("Select * from " + "syncs_schedule", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                syncSchedule = new SyncSchedule();
                syncSchedule.setScheduleId(cursor.getInt(cursor.getColumnIndex("id")));
                syncSchedule.setTime(cursor.getInt(cursor.getColumnIndex("time")));
                syncSchedule.setSyncManageInt(cursor.getInt(cursor.getColumnIndex("sync_manage")));
                syncSchedule.setSyncInteractInt(cursor.getInt(cursor.getColumnIndex("sync_interact")));
                syncSchedule.setOnlyWiFiInt(cursor.getInt(cursor.getColumnIndex("only_wifi")));
                syncSchedule.setCheckBlockingInt(cursor.getInt(cursor.getColumnIndex("check_blocking")));
                syncSchedule.setActiveInt(1);
                // user_ids holds the Gson JSON list written by saveSchedule and updateSchedule.
                syncSchedule.setUserIds(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("user_ids")), new StringListTypeToken1(this).getType()));
                cursor.moveToNext();
            }
            cursor.close();
        }catch (Exception e){
            // errors are ignored; whatever was read is returned
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return syncSchedule;
    }

    /*
     * Data access for schedules, followers, colours, monitor schedules, media stats, temporary values
     * and tokens. Every method goes through the static database.
     * Most reads swallow exceptions and return their default: null, 0, -1 or false.
     */
    /**
     * Returns null rather than an empty list when the table has no rows. If a row throws mid-loop,
     * the exception is swallowed and the rows read before it are returned.
     */
    public ArrayList<SyncSchedule> getSyncSchedules() {
        Cursor cursor = null;
        ArrayList<SyncSchedule> syncSchedules = null;
        try {
            cursor = database.rawQuery("Select * from syncs_schedule", null);
            if (!(cursor == null || cursor.getCount() <= 0)) {
                syncSchedules = new ArrayList();
                Gson gson = new Gson();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    SyncSchedule ss = new SyncSchedule();
                    ss.setScheduleId((long) cursor.getInt(cursor.getColumnIndex("id")));
                    ss.setTime(cursor.getInt(cursor.getColumnIndex("time")));
                    ss.setSyncManageInt(cursor.getInt(cursor.getColumnIndex("sync_manage")));
                    ss.setSyncInteractInt(cursor.getInt(cursor.getColumnIndex("sync_interact")));
                    ss.setOnlyWiFiInt(cursor.getInt(cursor.getColumnIndex("only_wifi")));
                    ss.setCheckBlockingInt(cursor.getInt(cursor.getColumnIndex("check_blocking")));
                    ss.setActiveInt(cursor.getInt(cursor.getColumnIndex("enabled")));
                    // The schedule's user ids live as text in one user_ids column, turned back
                    // into a list through StringListTypeToken2.
                    ss.setUserIds((ArrayList) gson.fromJson(cursor.getString(cursor.getColumnIndex("user_ids")), new StringListTypeToken2(this).getType()));
                    syncSchedules.add(ss);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return syncSchedules;
    }

    public boolean hasSyncSchedules() {
        Cursor cursor = null;
        boolean has = false;
        try {
            cursor = database.rawQuery("Select * from syncs_schedule", null);
            if (cursor != null && cursor.getCount() > 0) {
                has = true;
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                cursor.close();
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return has;
    }

    /**
     * Returns null when no schedule has this id. Only the first matching row is read.
     */
    public SyncSchedule getSyncSchedule(long id) {
        Cursor cursor = null;
        SyncSchedule ss = null;
        try {
            cursor = database.rawQuery("Select * from syncs_schedule where id=" + id, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ss = new SyncSchedule();
                ss.setScheduleId((long) cursor.getInt(cursor.getColumnIndex("id")));
                ss.setTime(cursor.getInt(cursor.getColumnIndex("time")));
                ss.setSyncManageInt(cursor.getInt(cursor.getColumnIndex("sync_manage")));
                ss.setSyncInteractInt(cursor.getInt(cursor.getColumnIndex("sync_interact")));
                ss.setOnlyWiFiInt(cursor.getInt(cursor.getColumnIndex("only_wifi")));
                ss.setCheckBlockingInt(cursor.getInt(cursor.getColumnIndex("check_blocking")));
                // Unlike getSyncSchedules, this lookup ignores the enabled column and always marks
                // the schedule active.
                ss.setActiveInt(1);
                ss.setUserIds((ArrayList) new Gson().fromJson(cursor.getString(cursor.getColumnIndex("user_ids")), new StringListTypeToken3(this).getType()));
            }
            cursor.close();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return ss;
    }

    // Followers shared by more than one logged-in account, including the given one; pages of 100.
    public ArrayList<InstaUser> getFollowers(String userId, int page) {
        // Stays null when no user matches or when the first query throws.
        Cursor cursor = null;
        ArrayList<InstaUser> users = null;
        try {
            // The WHERE runs before GROUP BY, so count(user_id) counts the accounts under which
            // the user is a follower. The given account only needs some row for the user, not one
            // with is_follower = 1. page is 1-based: page 1 gives "limit 0,100" and page 3 gives
            // "limit 200,100".
            cursor = database.rawQuery("select user_id  from users u where  is_follower = 1 and exists (Select u1.user_id from users u1 where u.user_id = u1.user_id and current_user_user_id=?) group by user_id having count(user_id)>1 limit " + ((page - 1) * 100) + ",100", new String[]{String.valueOf(userId)});
            if (cursor == null || cursor.getCount() <= 0) {
                users = null;
            } else {
                users = new ArrayList();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InstaUser user = new InstaUser();
                    user.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    users.add(user);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (users != null && users.size() > 0) {
                for (InstaUser userT : users) {
                    // Name, picture and flags come from the given account's row, not from the
                    // other accounts that share the user.
                    cursor = database.rawQuery("select profile_picture,username,is_follower,is_following from users u where current_user_user_id=? and user_id=?", new String[]{String.valueOf(userId), String.valueOf(userT.getUserId())});
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        userT.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                        userT.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                        userT.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                        userT.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                        // The colour is looked up per (user, given account) pair, so the same user
                        // can show different colours under different accounts.
                        userT.setBackgroundColor(getUserColor(userT.getUserId(), userId));
                    }
                    cursor.close();
                }
            }
            if (users != null && users.size() > 0) {
                for (InstaUser userT : users) {
                    // Gathers the picture of every logged-in account that has any row for this
                    // user, follower or not, the given account included.
                    cursor = database.rawQuery("select profile_picture from current_users c where exists ( select current_user_user_id from users u where user_id=? and c.user_id= u.current_user_user_id)", new String[]{String.valueOf(userT.getUserId())});
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            if (userT.getSharedLoggedUsersPictures() == null) {
                                userT.setSharedLoggedUsersPictures(new ArrayList<String>());
                            }
                            userT.getSharedLoggedUsersPictures().add(cursor.getString(cursor.getColumnIndex("profile_picture")));
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
            }
            // The cursor variable is reassigned in each loop, so this closes only the last one
            // opened.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return users;
    }

    // Followed users shared by more than one logged-in account, including the given one; pages of 100.
    public ArrayList<InstaUser> getFollowing(String userId, int page) {
        // Same shape as getFollowers, filtered on is_following instead of is_follower.
        Cursor cursor = null;
        ArrayList<InstaUser> users = null;
        try {
            // Offset is (page - 1) * 100, so page 2 starts at row 100.
            cursor = database.rawQuery("select user_id  from users u where is_following = 1 and exists (Select u1.user_id from users u1 where u.user_id = u1.user_id and current_user_user_id=?) group by user_id having count(user_id)>1 limit " + ((page - 1) * 100) + ",100", new String[]{String.valueOf(userId)});
            if (cursor == null || cursor.getCount() <= 0) {
                users = null;
            } else {
                users = new ArrayList();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    InstaUser user = new InstaUser();
                    user.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    users.add(user);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (users != null && users.size() > 0) {
                for (InstaUser userT : users) {
                    cursor = database.rawQuery("select profile_picture,username,is_follower,is_following from users u where current_user_user_id=? and user_id=?", new String[]{String.valueOf(userId), String.valueOf(userT.getUserId())});
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        userT.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                        userT.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
                        userT.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
                        userT.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
                        userT.setBackgroundColor(getUserColor(userT.getUserId(), userId));
                    }
                    cursor.close();
                }
            }
            if (users != null && users.size() > 0) {
                for (InstaUser userT : users) {
                    cursor = database.rawQuery("select profile_picture from current_users c where exists ( select current_user_user_id from users u where user_id=? and c.user_id= u.current_user_user_id)", new String[]{String.valueOf(userT.getUserId())});
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            if (userT.getSharedLoggedUsersPictures() == null) {
                                userT.setSharedLoggedUsersPictures(new ArrayList<String>());
                            }
                            userT.getSharedLoggedUsersPictures().add(cursor.getString(cursor.getColumnIndex("profile_picture")));
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return users;
    }

    /**
     * Delete then insert keeps at most one row per (current_user_id, user_id). Returns the new row
     * id, or -1 if the insert fails.
     */
    public long saveUserColor(String userId, int colorId, String currentUserId) {
        database.delete("user_colors", "current_user_id=? and user_id=?", new String[]{String.valueOf(currentUserId), String.valueOf(userId)});
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("current_user_id", currentUserId);
        values.put("background_color", Integer.valueOf(colorId));
        return database.insert("user_colors", null, values);
    }

    /**
     * 0 means no colour has been saved for this pair, or the read failed.
     */
    public int getUserColor(String userId, String currentUserId) {
        Cursor cursor = null;
        int colorId = 0;
        try {
            cursor = database.rawQuery("Select background_color from user_colors where user_id=? and current_user_id=?", new String[]{String.valueOf(userId), String.valueOf(currentUserId)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                colorId = cursor.getInt(cursor.getColumnIndex("background_color"));
            }
            cursor.close();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return colorId;
    }

    /**
     * Meant to keep one schedule per account. The delete uses currentUserId but the insert stores
     * monitorSchedule.getUserId(), so the rule holds only when the two match.
     */
    public long insertMonitorSchedule(MonitorSchedule monitorSchedule, String currentUserId) {
        database.delete("monitor_schedules", "current_user_id=?", new String[]{String.valueOf(currentUserId)});
        ContentValues values = new ContentValues();
        values.put("start_date", Long.valueOf(monitorSchedule.getStartDate()));
        values.put("end_date", Long.valueOf(monitorSchedule.getEndDate()));
        values.put("how_often", Integer.valueOf(monitorSchedule.getHowOften()));
        values.put("how_long", Integer.valueOf(monitorSchedule.getHowLong()));
        values.put("only_wifi", Integer.valueOf(monitorSchedule.isWifiOnly() ? 1 : 0));
        values.put("current_user_id", monitorSchedule.getUserId());
        values.put("last_posts_no", Integer.valueOf(monitorSchedule.getLastPostsNo()));
        return database.insert("monitor_schedules", null, values);
    }

    /**
     * current_user_id is left as stored. The return value is the number of rows updated, not a row
     * id.
     */
    public long updateMonitorSchedule(long id, MonitorSchedule monitorSchedule) {
        ContentValues values = new ContentValues();
        values.put("start_date", Long.valueOf(monitorSchedule.getStartDate()));
        values.put("end_date", Long.valueOf(monitorSchedule.getEndDate()));
        values.put("how_often", Integer.valueOf(monitorSchedule.getHowOften()));
        values.put("how_long", Integer.valueOf(monitorSchedule.getHowLong()));
        values.put("last_posts_no", Integer.valueOf(monitorSchedule.getLastPostsNo()));
        values.put("only_wifi", Integer.valueOf(monitorSchedule.isWifiOnly() ? 1 : 0));
        return database.update("monitor_schedules", values, "id=" + id, null);
    }

    public long deleteMonitorSchedules(String currentUserId) {
        return database.delete("monitor_schedules", "current_user_id=?", new String[]{String.valueOf(currentUserId)});
    }

    /**
     * Takes the account out of the user list of every sync schedule that names it, and deletes
     * its post monitor schedules.
     */
    public void removeUserFromSchedules(String currentUserId) {
        ArrayList<SyncSchedule> schedules = getSyncSchedules();
        if (schedules != null) {
            for (SyncSchedule schedule : schedules) {
                if (schedule.getUserIds() != null && schedule.getUserIds().remove(currentUserId)) {
                    updateSchedule(schedule);
                }
            }
        }
        deleteMonitorSchedules(currentUserId);
    }

    /**
     * Reads only the first schedule of the account and returns null when it has none.
     */
    public MonitorSchedule getMonitorSchedule(String currentUserId) {
        Cursor cursor = null;
        MonitorSchedule monitorSchedule = null;
        try {
            cursor = database.rawQuery("Select * from monitor_schedules where current_user_id=?", new String[]{String.valueOf(currentUserId)});
            if (cursor != null && cursor.getCount() > 0) {
                monitorSchedule = new MonitorSchedule();
                cursor.moveToFirst();
                monitorSchedule.setId(cursor.getLong(cursor.getColumnIndex("id")));
                monitorSchedule.setStartDate(cursor.getLong(cursor.getColumnIndex("start_date")));
                monitorSchedule.setEndDate(cursor.getLong(cursor.getColumnIndex("end_date")));
                monitorSchedule.setHowOften(cursor.getInt(cursor.getColumnIndex("how_often")));
                monitorSchedule.setHowLong(cursor.getInt(cursor.getColumnIndex("how_long")));
                monitorSchedule.setUserId(cursor.getString(cursor.getColumnIndex("current_user_id")));
                monitorSchedule.setLastPostsNo(cursor.getInt(cursor.getColumnIndex("last_posts_no")));
                monitorSchedule.setWifiOnly(cursor.getInt(cursor.getColumnIndex("only_wifi")));
                // end_date is compared with System.currentTimeMillis(), so it must be stored in
                // epoch milliseconds. A schedule ending at this exact millisecond still counts as
                // active.
                if (monitorSchedule.getEndDate() >= System.currentTimeMillis()) {
                    monitorSchedule.setActive(true);
                }
            }
            cursor.close();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return monitorSchedule;
    }

    /**
     * Uses the same inclusive end_date >= now rule as the Java checks in the getters. Keep the two
     * in step. A failed query answers false.
     */
    public boolean hasActiveMonitorSchedule(String currentUserId) {
        Cursor cursor = null;
        try {
            // Within each request, the SQL cutoff and the getters' cutoff are taken from the same
            // clock but at different moments.
            cursor = database.rawQuery("Select * from monitor_schedules where current_user_id=? and end_date>=" + System.currentTimeMillis(), new String[]{String.valueOf(currentUserId)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Returns null when no schedule has this id. The active flag follows the same end_date rule.
     */
    public MonitorSchedule getMonitorScheduleById(long id) {
        Cursor cursor = null;
        MonitorSchedule monitorSchedule = null;
        try {
            cursor = database.rawQuery("Select * from monitor_schedules where id=" + id, null);
            if (cursor != null && cursor.getCount() > 0) {
                monitorSchedule = new MonitorSchedule();
                cursor.moveToFirst();
                monitorSchedule.setId(cursor.getLong(cursor.getColumnIndex("id")));
                monitorSchedule.setStartDate(cursor.getLong(cursor.getColumnIndex("start_date")));
                monitorSchedule.setEndDate(cursor.getLong(cursor.getColumnIndex("end_date")));
                monitorSchedule.setHowOften(cursor.getInt(cursor.getColumnIndex("how_often")));
                monitorSchedule.setHowLong(cursor.getInt(cursor.getColumnIndex("how_long")));
                monitorSchedule.setUserId(cursor.getString(cursor.getColumnIndex("current_user_id")));
                monitorSchedule.setLastPostsNo(cursor.getInt(cursor.getColumnIndex("last_posts_no")));
                monitorSchedule.setWifiOnly(cursor.getInt(cursor.getColumnIndex("only_wifi")));
                if (monitorSchedule.getEndDate() >= System.currentTimeMillis()) {
                    monitorSchedule.setActive(true);
                }
            }
            cursor.close();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return monitorSchedule;
    }

    /**
     * Returns null rather than an empty list when there are no schedules.
     */
    public ArrayList<MonitorSchedule> getMonitorSchedules() {
        Cursor cursor = null;
        ArrayList<MonitorSchedule> monitorSchedules = null;
        try {
            cursor = database.rawQuery("Select * from monitor_schedules", null);
            if (cursor == null || cursor.getCount() <= 0) {
                monitorSchedules = null;
            } else {
                monitorSchedules = new ArrayList();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MonitorSchedule monitorSchedule = new MonitorSchedule();
                    monitorSchedule.setId((long) cursor.getInt(cursor.getColumnIndex("id")));
                    monitorSchedule.setStartDate(cursor.getLong(cursor.getColumnIndex("start_date")));
                    monitorSchedule.setEndDate(cursor.getLong(cursor.getColumnIndex("end_date")));
                    monitorSchedule.setHowOften(cursor.getInt(cursor.getColumnIndex("how_often")));
                    monitorSchedule.setHowLong(cursor.getInt(cursor.getColumnIndex("how_long")));
                    monitorSchedule.setUserId(cursor.getString(cursor.getColumnIndex("current_user_id")));
                    monitorSchedule.setLastPostsNo(cursor.getInt(cursor.getColumnIndex("last_posts_no")));
                    monitorSchedule.setWifiOnly(cursor.getInt(cursor.getColumnIndex("only_wifi")));
                    if (monitorSchedule.getEndDate() >= System.currentTimeMillis()) {
                        monitorSchedule.setActive(true);
                    }
                    monitorSchedules.add(monitorSchedule);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return monitorSchedules;
    }

    /**
     * Results are written into media. The return value is always null, so callers must read the
     * counts back from media.
     */
    public ArrayList<Integer> updateMediaStats(MediaItem media) {
        Cursor cursor = null;
        try {
            // Only rows with liked=1 or commented=1 are summed. An aggregate without GROUP BY
            // always yields one row, so the count check passes even when no rows match.
            cursor = database.rawQuery(" select sum(liked) as likes_processed, sum(commented) as comments_processed from involvement_users where (liked=1 or commented=1) and media_id=?", new String[]{String.valueOf(media.getMediaId())});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The aliases likes_processed and comments_processed must match the names in the
                // query above.
                int processedLikes = cursor.getInt(cursor.getColumnIndex("likes_processed"));
                int processedCommented = cursor.getInt(cursor.getColumnIndex("comments_processed"));
                media.setProcessedLikes(processedLikes);
                media.setProcessedComments(processedCommented);
            }
            cursor.close();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return null;
    }

    /**
     * Returns null when nothing is stored for this type. Only the first row of the type is read.
     */
    public String getTemporaryValue(int type) {
        Cursor cursor = null;
        String value = null;
        try {
            cursor = database.rawQuery("Select value from temporary where type=" + type, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = cursor.getString(cursor.getColumnIndex("value"));
            }
            cursor.close();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return value;
    }

    /**
     * -1 is the "not stored" marker that saveTemporaryValue tests for.
     */
    public long getTemporaryId(int type) {
        Cursor cursor = null;
        long id = -1;
        try {
            cursor = database.rawQuery("Select id from temporary where type=" + type, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getLong(cursor.getColumnIndex("id"));
            }
            cursor.close();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return id;
    }

    /**
     * Upsert keyed by type, which keeps one row per type as long as all writes go through here.
     */
    public long saveTemporaryValue(String value, int type) {
        long id = getTemporaryId(type);
        if (id == -1) {
            ContentValues values = new ContentValues();
            values.put("value", value);
            values.put("type", Integer.valueOf(type));
            // On insert the return value is the new row id, or -1 on failure.
            return database.insert("temporary", null, values);
        }
        ContentValues values = new ContentValues();
        values.put("value", value);
        // On update the return value is the number of rows changed, normally 1, not a row id.
        return database.update("temporary", values, "id=" + id, null);
    }

    // Decrypts each stored access token with the package-name key and stores it encrypted again.
    public String reencryptAccessTokens() {
        // No transaction wraps the loop. If a row throws, earlier rows stay re-encrypted and later
        // rows keep their old value. The method always returns null.
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("Select * from current_users", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Every run decrypts with the package-name key, so each stored token must be
                    // in that form when this runs.
                    String accessTokenDecrypted = TokenCipher.decrypt(cursor.getString(cursor.getColumnIndex("access_token")), context.getPackageName());
                    String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    ContentValues args = new ContentValues();
                    args.put("access_token", TokenCipher.encrypt(accessTokenDecrypted));
                    // Rows are matched by user_id, so two rows with the same user_id both get the
                    // value computed for whichever row comes last.
                    database.update("current_users", args, "user_id=?", new String[]{String.valueOf(userId)});
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return null;
    }

    /*
     * Reads account statistics through the shared static database, the same handle every other
     * method here uses.
     */
    /**
     * Builds the dashboard figures for one account from the local tables. Each query fills its own
     * fields, and a field whose query returns nothing keeps its default. Any exception stops
     * further loading, and the partly filled result is returned.
     */
    public AccountInsights loadStats(String currentUserId) {
        Cursor c = null;
        AccountInsights stats = new AccountInsights();
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_YEAR, -7);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // The window is the single local calendar day seven days back, from its midnight to
            // its last second, not the whole last week. If today is the 15th, it spans the 8th.
            long minSynDay7 = calendar.getTimeInMillis();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            long maxSyncDay7 = calendar.getTimeInMillis();
            calendar.setTime(new Date());
            // Restarts from the current time so the 30-day window is computed independently of the
            // 7-day one.
            calendar.add(Calendar.DAY_OF_YEAR, -30);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long minSynDay30 = calendar.getTimeInMillis();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            long maxSyncDay30 = calendar.getTimeInMillis();
            c = database.rawQuery("Select id,completed_at,new_followers,new_unfollowers," +
                    "are_not_following_you_back,you_are_not_following_back,follows_count," +
                    "followed_by_count from syncs where current_user_id=? and completed_at is not null order by completed_at desc LIMIT 1", new String[]{currentUserId});
            if (c != null) {
                if (c.getCount() == 1) {
                    c.moveToFirst();
                    stats.setFollowersCount(c.getInt(c.getColumnIndex("followed_by_count")));
                    stats.setFollowingCount(c.getInt(c.getColumnIndex("follows_count")));
                    stats.setNewFollowersCount(c.getInt(c.getColumnIndex("new_followers")));
                    stats.setNewUnFollowersCount(c.getInt(c.getColumnIndex("new_unfollowers")));
                    stats.setNewNotFollowingBackCount(c.getInt(c.getColumnIndex("are_not_following_you_back")));
                    // Net change of the latest sync alone: new followers minus new unfollowers.
                    stats.setNetFollowersCount(stats.getNewFollowersCount() - stats.getNewUnFollowersCount());
                }
            }
            c.close();
            // An aggregate query without GROUP BY returns exactly one row even when no sync falls
            // in the window. The count check therefore passes and the sums come back null, so the
            // isNull checks below are what detect an empty window. follows_count,
            // followed_by_count and are_not_following_you_back are bare columns, so SQLite takes
            // them from one of the matching rows.
            c = database.rawQuery("Select completed_at,followed_by_count,follows_count, sum(new_followers) as new_followers, " +
                    "sum(new_unfollowers) as new_unfollowers,are_not_following_you_back from syncs where " +
                    "current_user_id=? and completed_at is not null and completed_at >= " + minSynDay7 + " and completed_at <=" +
                    maxSyncDay7 +" order by completed_at asc", new String[]{currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    if (!c.isNull(c.getColumnIndex("follows_count")) && stats.getFollowingCount() !=0 && c.getInt(c.getColumnIndex("follows_count")) != 0) {
                        // Percent change against the latest sync: 100 - old * 100 / current. With
                        // 200 followers now and 150 in the window, 100 - 150 * 100 / 200 = 25. The
                        // field is left unset when either value is zero, which also keeps the
                        // division defined.
                        stats.setFollowingCountDay7(100 - (c.getInt(c.getColumnIndex("follows_count")) * (float) 100 / stats.getFollowingCount()));
                    }
                    if (!c.isNull(c.getColumnIndex("followed_by_count")) && stats.getFollowersCount() !=0 && c.getInt(c.getColumnIndex("followed_by_count")) != 0) {
                        stats.setFollowersCountDay7(100 - (c.getInt(c.getColumnIndex("followed_by_count")) * (float) 100 / stats.getFollowersCount()));
                    }
                    if (!c.isNull(c.getColumnIndex("new_followers")) && stats.getNewFollowersCount() !=0 && c.getInt(c.getColumnIndex("new_followers")) != 0) {
                        stats.setNewFollowersCountDay7(100 - (c.getInt(c.getColumnIndex("new_followers")) * (float) 100 / stats.getNewFollowersCount()));
                    }
                    if (!c.isNull(c.getColumnIndex("new_unfollowers")) && stats.getNewUnFollowersCount() !=0 && c.getInt(c.getColumnIndex("new_unfollowers")) != 0) {
                        stats.setNewUnFollowersCountDay7(100 - (c.getInt(c.getColumnIndex("new_unfollowers")) * (float) 100 / stats.getNewUnFollowersCount()));
                    }
                    if (!c.isNull(c.getColumnIndex("are_not_following_you_back")) && stats.getNewNotFollowingBackCount() !=0 && c.getInt(c.getColumnIndex("are_not_following_you_back")) != 0) {
                        stats.setNewNotFollowingBackCountDay7(100 - (c.getInt(c.getColumnIndex("are_not_following_you_back")) * (float) 100 / stats.getNewNotFollowingBackCount()));
                    }
                    // The net value counts as present when either sum is non-null. Its percent
                    // change uses the same formula as the others, with the latest sync's net as
                    // the base.
                    if ((!c.isNull(c.getColumnIndex("new_followers")) || !c.isNull(c.getColumnIndex("new_unfollowers"))) && stats.getNetFollowersCount() !=0 && c.getInt(c.getColumnIndex("new_followers")) - c.getInt(c.getColumnIndex("new_unfollowers")) != 0) {
                        stats.setNetFollowersCountDay7(100 - ((c.getInt(c.getColumnIndex("new_followers")) - c.getInt(c.getColumnIndex("new_unfollowers"))) * (float) 100 / stats.getNetFollowersCount()));
                    }
                }
            }
            c.close();
            // Same as the day-seven query, but over the single local day thirty days back. The
            // same empty-window and bare-column rules apply.
            c = database.rawQuery("Select completed_at,followed_by_count,follows_count, sum(new_followers) as new_followers, " +
                    "sum(new_unfollowers) as new_unfollowers,are_not_following_you_back from syncs where " +
                    "current_user_id=? and completed_at is not null and completed_at >= " + minSynDay30 + " and completed_at <=" +
                    maxSyncDay30 +" order by completed_at asc", new String[]{currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    if (!c.isNull(c.getColumnIndex("follows_count")) && stats.getFollowingCount() !=0 && c.getInt(c.getColumnIndex("follows_count")) != 0) {
                        stats.setFollowingCountDay30(100 - (c.getInt(c.getColumnIndex("follows_count")) * (float) 100 / stats.getFollowingCount()));
                    }
                    if (!c.isNull(c.getColumnIndex("followed_by_count")) && stats.getFollowersCount() !=0 && c.getInt(c.getColumnIndex("followed_by_count")) != 0) {
                        stats.setFollowersCountDay30(100 - (c.getInt(c.getColumnIndex("followed_by_count")) * (float) 100 / stats.getFollowersCount()));
                    }
                    if (!c.isNull(c.getColumnIndex("new_followers")) && stats.getNewFollowersCount() !=0 && c.getInt(c.getColumnIndex("new_followers")) != 0) {
                        stats.setNewFollowersCountDay30(100 - (c.getInt(c.getColumnIndex("new_followers")) * (float) 100 / stats.getNewFollowersCount()));
                    }
                    if (!c.isNull(c.getColumnIndex("new_unfollowers")) && stats.getNewUnFollowersCount() !=0 && c.getInt(c.getColumnIndex("new_unfollowers")) != 0) {
                        stats.setNewUnFollowersCountDay30(100 - (c.getInt(c.getColumnIndex("new_unfollowers")) * (float) 100 / stats.getNewUnFollowersCount()));
                    }
                    if (!c.isNull(c.getColumnIndex("are_not_following_you_back")) && stats.getNewNotFollowingBackCount() !=0 && c.getInt(c.getColumnIndex("are_not_following_you_back")) != 0) {
                        stats.setNewNotFollowingBackCountDay30(100 - (c.getInt(c.getColumnIndex("are_not_following_you_back")) * (float) 100 / stats.getNewNotFollowingBackCount()));
                    }
                    if ((!c.isNull(c.getColumnIndex("new_followers")) || !c.isNull(c.getColumnIndex("new_unfollowers"))) && stats.getNetFollowersCount() !=0 && c.getInt(c.getColumnIndex("new_followers")) - c.getInt(c.getColumnIndex("new_unfollowers")) != 0) {
                        stats.setNetFollowersCountDay30(100 - ((c.getInt(c.getColumnIndex("new_followers")) - c.getInt(c.getColumnIndex("new_unfollowers"))) * (float) 100 / stats.getNetFollowersCount()));
                    }
                }
            }
            c.close();
            // The recursive CTE yields today and the seven days before it with zero counts. These
            // are unioned with the per-day sums of the latest eight synced days and regrouped by
            // date, so each of those eight days gets a point even without a sync. Synced days
            // older than that range still add their own points, so the chart can hold more than
            // eight.
            c = database.rawQuery("Select completed_at, sum(new_followers) as new_followers, sum (new_unfollowers) " +
                    "as new_unfollowers from ( WITH RECURSIVE dates(completed_at) AS (" +
                    "   VALUES(date('now', 'localtime'))" +
                    "  UNION ALL" +
                    "  SELECT date(completed_at, '-1 day')" +
                    "  FROM dates" +
                    "  limit 8)" +
                    "   SELECT " +
                    "  completed_at, 0 as new_followers, 0 as new_unfollowers FROM dates  " +
                    "union all " +
                    "Select strftime('%Y-%m-%d',completed_at/1000, 'unixepoch','localtime') as " +
                    "completed_at, sum(new_followers) as new_followers, sum(new_unfollowers) " +
                    "as new_unfollowers from syncs where current_user_id=? and " +
                    "completed_at is not null group by strftime('%Y-%m-%d',completed_at/1000, 'unixepoch','localtime') order by " +
                    "completed_at desc  limit 8 ) group by completed_at " +
                    "order by completed_at asc", new String[]{currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    // Lists are created only when rows exist; with none, these fields keep
                    // whatever AccountInsights starts with.
                    stats.setNewFollowersChart(new ArrayList<ChartPoint>());
                    stats.setNetFollowersChart(new ArrayList<ChartPoint>());
                    c.moveToFirst();
                    while (c.isAfterLast() == false) {
                        stats.getNewFollowersChart().add(new ChartPoint(c.getString(c.getColumnIndex("completed_at")), c.getInt(c.getColumnIndex("new_followers")), c.getInt(c.getColumnIndex("new_unfollowers"))));
                        stats.getNetFollowersChart().add(new ChartPoint(c.getString(c.getColumnIndex("completed_at")), c.getInt(c.getColumnIndex("new_followers")) - c.getInt(c.getColumnIndex("new_unfollowers"))));
                        c.moveToNext();
                    }
                }
            }
            c.close();
            long lastFollowingSyncId = getFollowerSyncId(currentUserId);
            // Selects former followers who no longer follow, leaving out those stamped with the id
            // from getFollowerSyncId. The newest sync comes first, with at most 15 pictures.
            c = database.rawQuery("Select profile_picture from users u where current_user_user_id=? and was_follower=1 and is_follower=0 and follower_sync_id!= " + lastFollowingSyncId + " order by follower_sync_id desc limit 15", new String[]{currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    stats.setNewUnFollowersList(new ArrayList<String>());
                    c.moveToFirst();
                    while (c.isAfterLast() == false) {
                        stats.getNewUnFollowersList().add(c.getString(c.getColumnIndex("profile_picture")));
                        c.moveToNext();
                    }
                }
            }
            c.close();
            // A null is_follower counts as not following back; the newest following sync comes
            // first, with at most 15 pictures.
            c = database.rawQuery("Select profile_picture from users u where current_user_user_id=? and is_following=1 and (is_follower=0 or is_follower is null)  order by following_sync_id desc, id desc limit 15", new String[]{currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    stats.setNewNotFollowingBackList(new ArrayList<String>());
                    c.moveToFirst();
                    while (c.isAfterLast() == false) {
                        stats.getNewNotFollowingBackList().add(c.getString(c.getColumnIndex("profile_picture")));
                        c.moveToNext();
                    }
                }
            }
            c.close();
            c = database.rawQuery("Select * from media where current_user_id=? order by created_at desc limit 8", new String[]{currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    stats.setNetFollowersList(new ArrayList<MediaItem>());
                    c.moveToFirst();
                    while (c.isAfterLast() == false) {
                        MediaItem m = new MediaItem(c.getString(c.getColumnIndex("media_id")));
                        // The photo thumbnail wins. The video thumbnail is used only when the
                        // photo thumbnail is null, and then the item is marked as a video. With
                        // neither, the item has no images but still gets its like and comment
                        // counts.
                        String itemImage = c.getString(c.getColumnIndex("media_image_thumb_url"));
                        if (itemImage != null) {
                            ImageUrl iu = new ImageUrl();
                            iu.setUrl(itemImage);
                            MediaImages mi = new MediaImages();
                            mi.setThumbnail(iu);
                            m.setImages(mi);
                        } else {
                            String videoImage = c.getString(c.getColumnIndex("media_video_thumb_url"));
                            if (videoImage != null) {
                                ImageUrl iu = new ImageUrl();
                                iu.setUrl(videoImage);
                                MediaImages mi = new MediaImages();
                                mi.setThumbnail(iu);
                                m.setType("video");
                                m.setImages(mi);
                            }
                        }
                        m.setLikesNo(c.getInt(c.getColumnIndex("likes_no")));
                        m.setCommentsNo(c.getInt(c.getColumnIndex("comments_no")));

                        stats.getNetFollowersList().add(m);
                        c.moveToNext();
                    }
                }
            }
            c.close();
            c = database.rawQuery("Select strftime('%H', created_at, 'unixepoch', 'localtime') as hours, "+
                    " sum(likes_no) as likes_no from media where current_user_id=? group by hours", new String[]{currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    stats.setPostHoursChart(new ArrayList<ChartPoint>());
                    // Slots are labelled "00" to "23" with zero padding, to compare against the
                    // two-digit text from strftime('%H'). Only a slot whose label equals a
                    // returned hour gets its likes; the rest keep their defaults.
                    for (int i=0;i<=23;i++) {
                        ChartPoint cs = new ChartPoint();
                        cs.setDate(i<=9 ? "0" + String.valueOf(i) : String.valueOf(i));
                        stats.getPostHoursChart().add(cs);
                    }
                    c.moveToFirst();
                    while (c.isAfterLast() == false) {
                        for (ChartPoint cp:stats.getPostHoursChart()) {
                            if (cp.getDate().equalsIgnoreCase(c.getString(c.getColumnIndex("hours")))) {
                                cp.setSubValueLong1(c.getLong(c.getColumnIndex("likes_no")));
                            }
                        }
                        c.moveToNext();
                    }
                }
            }
            c.close();
            // Both operands are integers, so SQLite truncates the quotient: 7 likes over 2 posts
            // gives 3, not 3.5.
            c = database.rawQuery("select sum(likes_no)/count(1) as average_likes from media where current_user_id==?", new String[]{currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    stats.setAverageLikesPerPost(c.getFloat(c.getColumnIndex("average_likes")));
                }
            }
            c.close();
            c = database.rawQuery("select max(likes_no) as max_likes from media where current_user_id==?", new String[]{currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    stats.setMostLikesPerPost(c.getFloat(c.getColumnIndex("max_likes")));
                }
            }
            c.close();
            c = database.rawQuery("select sum(likes_no) as likes_no from media where current_user_id==?", new String[]{currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    stats.setTotalLikesCount(c.getInt(c.getColumnIndex("likes_no")));
                }
            }
            c.close();
            // Three branches are summed per day. The first gives zero rows for the eight dates.
            // The second gives a zero row for each involvement sync since minSynDay7, so synced
            // days without activity still appear. The third gives the actual involvement sums.
            // Only a lower bound applies here, so the range runs up to the present. Both
            // placeholders take currentUserId, in the order they appear.
            c = database.rawQuery("select completed_at, sum(you_liked) as you_liked, sum(liked) as liked, sum(commented) as commented from " +
                    " (WITH RECURSIVE dates(completed_at) AS ( "+
                    "                            VALUES(date('now', 'localtime'))  "+
                    "                            UNION ALL "+
                    "                             SELECT date(completed_at, '-1 day') "+
                    "                             FROM dates "+
                    "                              limit 8) "+
                    "                              SELECT  "+
                    " 0 as id, completed_at, 0 as you_liked, 0 as liked, 0 as  commented FROM dates  " +
                    "union all  " +
                    "Select s.id,  " +
                    "strftime('%Y-%m-%d', s.completed_at/1000, 'unixepoch', 'localtime') as completed_at, " +
                    "0 as you_liked, 0 as liked, 0 as commented from " +
                    "syncs_involvement s where s.current_user_id=? and s.completed_at is not null  and s.completed_at  >= " + minSynDay7 + " group by s.id " +
                    "union all  " +
                    "Select i.sync_id as id, strftime('%Y-%m-%d', s.completed_at/1000, 'unixepoch', 'localtime') as completed_at, " +
                    "sum(you_liked) as you_liked, sum(liked) as liked, sum(commented) as commented from " +
                    "involvement_users i inner join syncs_involvement s on i.sync_id=s.id " +
                    "where i.current_user_id=? and s.completed_at  >= " + minSynDay7 + " " +
                    "group by i.sync_id ) " +
                    "group by completed_at  order by completed_at asc ", new String[]{currentUserId, currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    stats.setLikesCommentsChart(new ArrayList<ChartPoint>());
                    c.moveToFirst();
                    while (c.isAfterLast() == false) {
                        stats.getLikesCommentsChart().add(new ChartPoint(c.getString(c.getColumnIndex("completed_at")), c.getInt(c.getColumnIndex("liked")), c.getInt(c.getColumnIndex("commented")),c.getInt(c.getColumnIndex("you_liked"))));
                        c.moveToNext();
                    }
                }
            }
            c.close();
            // Takes the latest involvement sync by created_at. No completed_at filter applies, so
            // an unfinished sync can supply this count.
            c = database.rawQuery("Select likes_processed from syncs_involvement where current_user_id=? and created_at is not null order by created_at desc LIMIT 1", new String[]{currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    stats.setLikesCount(c.getInt(c.getColumnIndex("likes_processed")));
                }
            }
            c.close();
            // Sums likes per day within the day-seven window. With no involvement syncs there, the
            // GROUP BY yields no rows and the field stays unset; otherwise only the first day
            // group is read.
            c = database.rawQuery("select sum(liked) as liked from " +
                    " (Select s.id,  " +
                    "strftime('%Y-%m-%d', s.completed_at/1000, 'unixepoch', 'localtime') as completed_at, " +
                    "0 as you_liked, 0 as liked, 0 as commented from " +
                    "syncs_involvement s where s.current_user_id=? and s.completed_at is not null  and "+
                    "s.completed_at  >= " + minSynDay7 + " " +
                    "and s.completed_at  <= " + maxSyncDay7 + " " +
                    "group by s.id " +
                    "union all  " +
                    "Select i.sync_id as id, strftime('%Y-%m-%d', s.completed_at/1000, 'unixepoch', 'localtime') as completed_at, " +
                    "sum(you_liked) as you_liked, sum(liked) as liked, sum(commented) as commented from " +
                    "involvement_users i inner join syncs_involvement s on i.sync_id=s.id " +
                    "where i.current_user_id=? and s.completed_at  >= " + minSynDay7 + " and s.completed_at  <= " + maxSyncDay7 + " " +
                    "group by i.sync_id ) " +
                    "group by completed_at ", new String[]{currentUserId, currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    if (!c.isNull(c.getColumnIndex("liked")) && stats.getLikesCount() !=0 && c.getInt(c.getColumnIndex("liked")) != 0) {
                        stats.setLikesCountDay7(100 - (c.getInt(c.getColumnIndex("liked")) * (float) 100 / stats.getLikesCount()));
                    }
                }
            }
            c.close();
            // Same as the day-seven likes query, but over the single local day thirty days back.
            c = database.rawQuery("select sum(liked) as liked from " +
                    " (Select s.id,  " +
                    "strftime('%Y-%m-%d', s.completed_at/1000, 'unixepoch', 'localtime') as completed_at, " +
                    "0 as you_liked, 0 as liked, 0 as commented from " +
                    "syncs_involvement s where s.current_user_id=? and s.completed_at is not null  and "+
                    "s.completed_at  >= " + minSynDay30 + " " +
                    "and s.completed_at  <= " + maxSyncDay30 + " " +
                    "group by s.id " +
                    "union all  " +
                    "Select i.sync_id as id, strftime('%Y-%m-%d', s.completed_at/1000, 'unixepoch', 'localtime') as completed_at, " +
                    "sum(you_liked) as you_liked, sum(liked) as liked, sum(commented) as commented from " +
                    "involvement_users i inner join syncs_involvement s on i.sync_id=s.id " +
                    "where i.current_user_id=? and s.completed_at  >= " + minSynDay30 + " and s.completed_at  <= " + maxSyncDay30 + " " +
                    "group by i.sync_id ) " +
                    "group by completed_at ", new String[]{currentUserId, currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    if (!c.isNull(c.getColumnIndex("liked")) && stats.getLikesCount() !=0 && c.getInt(c.getColumnIndex("liked")) != 0) {
                        stats.setLikesCountDay30(100 - (c.getInt(c.getColumnIndex("liked")) * (float) 100 / stats.getLikesCount()));
                    }
                }
            }
            c.close();
        } catch (final Exception e) {
            // whatever was loaded before the failure is returned
        } finally {
            // Releases the cursor left open when an exception skipped the close calls above.
            if (c != null) {
                c.close();
            }
        }
        return stats;
    }
}
