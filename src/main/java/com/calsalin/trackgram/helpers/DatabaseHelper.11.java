package com.calsalin.trackgram.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.calsalin.trackgram.model.ChartPoint;
import com.calsalin.trackgram.model.ImageUrl;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaImages;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.SortPreferences;
import com.calsalin.trackgram.model.SyncSchedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every method goes through the static database, which is shared by all instances and must be
 * opened and assigned before any call.
 */
public class DatabaseHelper {

    static SQLiteDatabase database;
    static Context context;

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
                            "(WITH RECURSIVE dates(completed_at) AS (  VALUES(date('now'))  UNION ALL  SELECT date(completed_at, '-1 day')  FROM dates " +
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
                        user.setLastFollowTime(getLastFollowTime(user.getUserId(),userId));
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
                syncSchedule.setUserIds(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("user_ids")), new UserIdsType(this).b()));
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

}
