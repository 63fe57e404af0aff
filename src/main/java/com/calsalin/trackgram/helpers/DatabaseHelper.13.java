package com.calsalin.trackgram.helpers;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calsalin.trackgram.model.AccountInsights;
import com.calsalin.trackgram.model.ChartPoint;
import com.calsalin.trackgram.model.ImageUrl;
import com.calsalin.trackgram.model.MediaImages;
import com.calsalin.trackgram.model.MediaItem;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Reads account statistics through the shared static handle db. If db is unset, loadStats catches
 * the failure and returns empty statistics.
 */
public class DatabaseHelper {
    static SQLiteDatabase db;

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
            calendar.set(Calendar.MILLISECOND, 99);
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
            calendar.set(Calendar.MILLISECOND, 99);
            long maxSyncDay30 = calendar.getTimeInMillis();
            c = db.rawQuery("Select id,completed_at,new_followers,new_unfollowers," +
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
            c = db.rawQuery("Select completed_at,followed_by_count,follows_count, sum(new_followers) as new_followers, " +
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
            c = db.rawQuery("Select completed_at,followed_by_count,follows_count, sum(new_followers) as new_followers, " +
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
            c = db.rawQuery("Select completed_at, sum(new_followers) as new_followers, sum (new_unfollowers) " +
                    "as new_unfollowers from ( WITH RECURSIVE dates(completed_at) AS (" +
                    "   VALUES(date('now'))" +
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
            c = db.rawQuery("Select profile_picture from users u where current_user_user_id=? and was_follower=1 and is_follower=0 and follower_sync_id!= " + lastFollowingSyncId + " order by follower_sync_id desc limit 15", new String[]{currentUserId});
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
            c = db.rawQuery("Select profile_picture from users u where current_user_user_id=? and is_following=1 and (is_follower=0 or is_follower is null)  order by following_sync_id desc, id desc limit 15", new String[]{currentUserId});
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
            c = db.rawQuery("Select * from media where current_user_id=? order by created_at desc limit 8", new String[]{currentUserId});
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
            c = db.rawQuery("Select strftime('%H', created_at/1000, 'unixepoch', 'localtime') as hours, "+
                    " sum(likes_no) as likes_no from media where current_user_id=? group by hours", new String[]{currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    stats.setPostHoursChart(new ArrayList<ChartPoint>());
                    // Slots are labelled "01" to "24" with zero padding, to compare against the
                    // two-digit text from strftime('%H'). Only a slot whose label equals a
                    // returned hour gets its likes; the rest keep their defaults.
                    for (int i=1;i<=24;i++) {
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
            c = db.rawQuery("select sum(likes_no)/count(1) as average_likes from media where current_user_id==?", new String[]{currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    stats.setAverageLikesPerPost(c.getFloat(c.getColumnIndex("average_likes")));
                }
            }
            c.close();
            c = db.rawQuery("select max(likes_no) as max_likes from media where current_user_id==?", new String[]{currentUserId});
            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    stats.setMostLikesPerPost(c.getFloat(c.getColumnIndex("max_likes")));
                }
            }
            c.close();
            c = db.rawQuery("select sum(likes_no) as likes_no from media where current_user_id==?", new String[]{currentUserId});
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
            c = db.rawQuery("select completed_at, sum(you_liked) as you_liked, sum(liked) as liked, sum(commented) as commented from " +
                    " (WITH RECURSIVE dates(completed_at) AS ( "+
                    "                            VALUES(date('now'))  "+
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
            c = db.rawQuery("Select likes_processed from syncs_involvement where current_user_id=? and created_at is not null order by created_at desc LIMIT 1", new String[]{currentUserId});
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
            c = db.rawQuery("select sum(liked) as liked from " +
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
            c = db.rawQuery("select sum(liked) as liked from " +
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
