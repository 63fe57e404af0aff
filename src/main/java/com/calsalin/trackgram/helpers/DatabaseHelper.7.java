package com.calsalin.trackgram.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calsalin.trackgram.model.AccountStats;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.SortPreferences;
import com.calsalin.trackgram.model.InstaUser;
import java.util.ArrayList;

/**
 * Shares one static database handle and context across all instances; every method here reads or
 * writes through that handle.
 */
public class DatabaseHelper {

    static Context context;
    static SQLiteDatabase database;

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
            sp.setSortType(AppState.getCurrentUser().getSortType());
            sp.setSortOrder(AppState.getCurrentUser().getSortOrder());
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

}
