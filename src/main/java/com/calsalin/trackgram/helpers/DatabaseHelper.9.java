package com.calsalin.trackgram.helpers;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.model.Hashtag;
import com.calsalin.trackgram.model.ImageUrl;
import com.calsalin.trackgram.model.ImageVariant;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaImages;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.SearchResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Reads and writes the searches, activity, involvement and users tables through the shared static
 * database. Every query is scoped to current_user_id, so data from different logged-in accounts
 * stays apart. List readers return null, not an empty list, when there are no rows or the query
 * throws.
 */
public class DatabaseHelper {

    private final TrackgramDatabaseHelper dbHelper;
    /**
     * Static, so every instance uses the same connection. It must be assigned before any method
     * here runs.
     */
    static SQLiteDatabase database;
    static Context context;
    private static boolean initialized = false;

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
}
