package com.calsalin.trackgram.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.calsalin.trackgram.model.Count;
import com.calsalin.trackgram.model.CountData;
import com.calsalin.trackgram.model.ImageUrl;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaImages;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.SortPreferences;
import java.util.ArrayList;

/**
 * Helper class to perform any database operation or query.
 */

public class DatabaseHelper {

    private final TrackgramDatabaseHelper dbHelper;
    private static boolean initialized;
    static Context context;
    /**
     * One connection is shared by every instance. If it is null, the query methods fail inside
     * their try blocks and return null, while removeLikedMedia throws.
     */
    static SQLiteDatabase database;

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
                    "(Select is_following from users u where i.user_id =u.user_id) as is_following, " +
                    "(Select is_follower from users u where i.user_id =u.user_id) as is_follower " +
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
                    "(Select is_following from users u where i.user_id =u.user_id) as is_following, " +
                    "(Select is_follower from users u where i.user_id =u.user_id) as is_follower " +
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
}
