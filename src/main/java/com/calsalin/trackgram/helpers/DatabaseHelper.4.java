package com.calsalin.trackgram.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.SortPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * All instances share the static database handle. Queries use it without a check, so it must be
 * assigned before any call, or the call ends in the catch.
 */
public class DatabaseHelper {

    static Context context;
    static SQLiteDatabase database;
    private static boolean initialized;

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
}
