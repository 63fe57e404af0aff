package com.calsalin.trackgram.helpers;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.calsalin.trackgram.model.AccountStats;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.ImageVariant;
import com.calsalin.trackgram.model.ImageUrl;
import com.calsalin.trackgram.model.MediaImages;
import java.util.ArrayList;

/**
 * Every instance reads and writes through the static database handle, so all instances share one
 * connection. Query methods catch and swallow exceptions, and most return null rather than an
 * empty list when no rows match.
 */
public class DatabaseHelper {
    private static boolean initialized = false;
    static Context context;
    static SQLiteDatabase database;
    private final DbOpenHelper openHelper;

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
                    user.setInvolvementType(4);
                } else {
                    if (cursor.getLong(cursor.getColumnIndex("liked")) == 1) {
                        user.setInvolvementType(5);
                    } else {
                        if (cursor.getLong(cursor.getColumnIndex("you_liked")) == 1) {
                            user.setInvolvementType(6);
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
                //a video thumb url also attaches the image thumb
                ImageVariant video = new ImageVariant();
                video.setUrl(cursor.getString(cursor
                        .getColumnIndex("media_video_thumb_url")));
                if (video.getUrl() != null) {
                    MediaImages images = new MediaImages();
                    images.setThumbnail(imageUrl);
                    item.setImages(images);
                }
                items.add(item);
                user.setMediaItems(items);
                user.setCompletedAt(cursor.getLong(cursor.getColumnIndex("completed_at")));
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
        values.put("created_at", mediaItem.getCreatedAt());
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

}
