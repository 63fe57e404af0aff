package com.calsalin.trackgram.helpers;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.MonitorSchedule;
import com.calsalin.trackgram.model.SyncSchedule;
import com.utils.iab.TokenCipher;
import java.util.ArrayList;

/**
 * Data access for schedules, followers, colours, monitor schedules, media stats, temporary values
 * and tokens. Every method goes through the static database, so it must be open before any call.
 * Most reads swallow exceptions and return their default: null, 0, -1 or false.
 */
public class DatabaseHelper {
    private static boolean initialized;
    /**
     * Static, so every DatabaseHelper instance shares this connection and context.
     */
    static SQLiteDatabase database;
    static Context context;
    private final TrackgramDatabaseHelper dbHelper;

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
                com.google.gson.j gson = new com.google.gson.j();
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
                    ss.setUserIds((ArrayList) gson.a(cursor.getString(cursor.getColumnIndex("user_ids")), new StringListTypeToken2(this).b()));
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
                ss.setUserIds((ArrayList) new com.google.gson.j().a(cursor.getString(cursor.getColumnIndex("user_ids")), new StringListTypeToken3(this).b()));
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

}
