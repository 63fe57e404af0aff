package com.calsalin.trackgram.helpers;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.calsalin.trackgram.model.AccountStats;
import com.calsalin.trackgram.model.FollowStats;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.SyncRecord;
import java.util.ArrayList;

// Transactions, the current users, syncs and involvement data.
// getLatestSyncSummary(String) and getLatestSyncInvolvement(String) are declared in other parts of this class.
public class DatabaseHelper {

    private static boolean initialized;
    private final TrackgramDatabaseHelper dbHelper;
    static SQLiteDatabase database;
    static Context context;

    /**
     * The constructor does not assign the static database field. It must already be open before
     * any method here runs.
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
        if (Build.VERSION.SDK_INT >= 11) {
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

        // The two branches return different things. An update returns the number of rows changed,
        // and an insert returns the new row id, or -1 on failure. Only the insert path makes the
        // user active; an existing user's is_active is left as it was.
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
            res = database.update("current_users", initialValues, "user_id=?",
                    new String[]{String.valueOf(user.getUserId())});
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

    public long updateSyncCounts(long id, FollowStats stats) {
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

}
