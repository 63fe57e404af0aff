package com.calsalin.trackgram.helpers;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calsalin.trackgram.model.AccountStats;
import com.calsalin.trackgram.model.AccountStats2;
import com.calsalin.trackgram.model.SyncRecord;
import com.calsalin.trackgram.model.InstaUser;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Every method works on the static database field, so all instances share one connection; rows are
 * scoped per account by current_user_id in syncs and activity and by current_user_user_id in
 * users.
 */
public class DatabaseHelper {
    private final TrackgramDatabaseHelper dbHelper;
    static SQLiteDatabase database;
    static Context context;
    private static boolean initialized;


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
                    record.setCompletedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
                    record.setFollowedByCount(cursor.getInt(cursor.getColumnIndex("followed_by_count")));
                    record.setFollowsCount(cursor.getInt(cursor.getColumnIndex("follows_count")));
                    record.setNewFollowers(cursor.getInt(cursor.getColumnIndex("new_followers")));
                    record.setNewUnfollowers(cursor.getInt(cursor.getColumnIndex("new_unfollowers")));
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
                    record.setCompletedDate(cursor.getString(cursor.getColumnIndex("completed_at")));
                    record.setFollowsCount(cursor.getInt(cursor.getColumnIndex("follows_count")));
                    record.setNewFollowers(cursor.getInt(cursor.getColumnIndex("new_followers")));
                    record.setNewUnfollowers(cursor.getInt(cursor.getColumnIndex("new_unfollowers")));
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
            calendar.set(14, 99);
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
            calendar.set(14, 99);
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
        if (user.getIsFollowing() == 1) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_following", Integer.valueOf(0));
            contentValues.put("was_following", Integer.valueOf(user.getIsFollowing()));
            database.update("users", contentValues, "user_id=? and current_user_user_id=?", new String[]{instaUser.getUserId(), currentUserId});
            AccountStats2 latestSync = getLatestSyncStats(currentUserId);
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
        AccountStats2 latestSync = getLatestSyncStats(currentUserId);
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
                    latestSync = getLatestSyncStats(currentUserId);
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
        AccountStats2 stats = buildSyncStats(currentUserId, followerSyncId, true);
        // The counts are written to the sync row before the same stats object is returned.
        updateSyncCounts(followerSyncId, stats);
        return stats;
    }

    /**
     * Returns null when the account has no stored stats. Otherwise the latest stats are rebuilt
     * from their own progress fields and saved under the same stats id.
     */
    public AccountStats refreshStats(String currentUserId) {
        AccountStats latest = getLatestStats(currentUserId);
        AccountStats refreshed;
        if (latest != null) {
            refreshed = buildInvolvementStats(currentUserId, latest.getCreatedAt(), latest.getCompletedAt(), latest.getLikesProcessed(), latest.getLikesTotal(), latest.getCommentsProcessed(), latest.getCommentsTotal(), latest.getLikedProcessed());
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
            // Every user row not seen in the current following sync is selected, whatever its
            // is_following value.
            cursor = database.rawQuery("Select user_id from users where following_sync_id != " + followerSyncId + " and current_user_user_id=?", new String[]{currentUserId});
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
        database.execSQL("update users set is_following=0,was_following=1,following_sync_id=" + followerSyncId + " where following_sync_id != " + followerSyncId + " and current_user_user_id=?", new Object[]{currentUserId});
    }
}
