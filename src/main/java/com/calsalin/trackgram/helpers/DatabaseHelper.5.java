package com.calsalin.trackgram.helpers;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.SortPreferences;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The database and context are static, so every instance of this helper queries the same
 * SQLiteDatabase. All list readers return null, never an empty list, so callers must check for
 * null.
 */
public class DatabaseHelper {
    private final TrackgramDatabaseHelper dbHelper;
    private static boolean initialized;
    static Context context;
    static SQLiteDatabase database;
 
    /**
     * Lists users from involvement_users who liked the current user's content, filtered by a LIKE
     * keyword if one is given. The keyword is matched as passed, with no wildcards added. Returns
     * null, not an empty list, when no rows match or the query fails.
     */
    public ArrayList<InstaUser> getLikedUsers(String currentUserId,int page,String keyWord)
    {
        ArrayList<InstaUser> users=null;
        Cursor res=null;
        try{
            // Only involvement rows with liked=1 are grouped, so sum_liked counts them per user.
            // Paging is the same as elsewhere: page n skips (n-1)*100 rows.
            String sql=("Select user_id,username,full_name,profile_picture,bio," +
                    "(select sum(you_liked) from involvement_users o where o.user_id=i.user_id) as sum_you_liked, " +
                    "sum(liked) as sum_liked , " +
                    "(Select is_follower from users u where i.user_id =u.user_id " +
                    "and u.current_user_user_id=i.current_user_id) as is_follower, " +
                    "(Select is_following from users u where i.user_id =u.user_id " +
                    "and u.current_user_user_id=i.current_user_id) as is_following, " +
                    "(Select is_requested from users u where i.user_id =u.user_id " +
                    "and u.current_user_user_id=i.current_user_id) as is_requested " +
                    "from involvement_users i where current_user_id=?")+(keyWord==null?" ":" and username like ?")+
                    " and liked=1 group by user_id,username order by id desc limit "+((page-1)*100)+","+100;
            // The search keyword is bound as a parameter
            res = database.rawQuery(sql,queryArgs(keyWord,currentUserId));
            if (res!=null){

                if (res.getCount()>0){
                    users=new ArrayList<>();
                    for (res.moveToFirst();!res.isAfterLast();res.moveToNext()){
                        InstaUser user=new InstaUser();
                        // Column names must match the SELECT list or its aliases. A name that is
                        // missing makes getColumnIndex fail, the catch block takes over, and the
                        // method returns what it had read so far.
                        user.setUserId(res.getString(res.getColumnIndex("user_id")));
                        user.setUsername(res.getString(res.getColumnIndex("username")));
                        user.setFullName(res.getString(res.getColumnIndex("full_name")));
                        user.setProfilePicture(res.getString(res.getColumnIndex("profile_picture")));
                        user.setYouLikedCount(res.getInt(res.getColumnIndex("sum_you_liked")));
                        user.setLikedCount(res.getInt(res.getColumnIndex("sum_liked")));
                        user.setBio(res.getString(res.getColumnIndex("bio")));
                        user.setIsFollower(res.getInt(res.getColumnIndex("is_follower")));
                        user.setIsFollowing(res.getInt(res.getColumnIndex("is_following")));
                        user.setIsRequested(res.getInt(res.getColumnIndex("is_requested")));
                        user.setBackgroundColor(getUserColor(user.getUserId(), currentUserId));
                        users.add(user);
                    }
                }
                res.close();
            }
            // Clearing res after the inner close keeps finally from closing this cursor a second
            // time.
            res=null;
            return users;
        }catch (Exception ex){
            // If an exception is thrown partway through the loop, users already holds the rows
            // read so far, and that partial list is returned.
            if(res!=null)
                res.close();
            return users;
        }finally
        {
            if(res!=null)
                res.close();
            res=null;
        }
    }

    /**
     * Lists users marked as followers under the sync id from getFollowerSyncId who were not
     * followers before (was_follower is 0 or null). If that sync id is negative, no query runs and
     * the result is null. Each row also triggers a hasNonFollowActivity lookup.
     */
    public ArrayList<InstaUser> getNewFollowers(String currentUserId,int page, SortPreferences sp,String keyWord)
    {
        ArrayList<InstaUser> users=null;
        long syncId=getFollowerSyncId(currentUserId);
        Cursor res=null;
        try{
            // A negative sync id skips the query, so users stays null.
            if (syncId>=0) {
                String sql=("Select user_id,username,full_name,is_follower,is_following,bio,profile_picture,is_requested," +
                        "(Select sum(liked) from involvement_users i where i.current_user_id=? and i.user_id=u.user_id) as liked " + "," +
                        "(Select sum(commented) from involvement_users i where i.current_user_id=?" + " and i.user_id=u.user_id) as commented " + "," +
                        "(Select sum(you_liked) from involvement_users i where i.current_user_id=?" + " and i.user_id=u.user_id) as you_liked " + "," +
                        "(select background_color from user_colors c where " +
                        "c.user_id=u.user_id and current_user_id=?" +
                        ") as background_color from users u where current_user_user_id=?" + " and follower_sync_id= " + syncId + " and is_follower=1 " +
                        "and (was_follower=0 or was_follower is null) ")+(keyWord==null?" ":" and username like ?");

                // Only sort types 4, 16 and 17 add an ORDER BY. Any other type leaves the result
                // order to SQLite. A known type with an order other than 7 or 8 gets no direction,
                // and SQLite then sorts ascending.
                switch (sp.getSortType()) {
                    case 4:
                        sql += " order by username";
                        switch (sp.getSortOrder()) {
                            case 7:
                                sql += " asc";
                                break;
                            case 8:
                                sql += " desc";
                                break;
                        }
                        break;
                    case 16:
                        sql += " order by background_color";
                        switch (sp.getSortOrder()) {
                            case 7:
                                sql += " asc";
                                break;
                            case 8:
                                sql += " desc";
                                break;
                        }
                        break;
                    // Sort type 17 adds id as a second key in the same direction. Without it, rows
                    // that share a sync id have no fixed order, and LIMIT pages could repeat or
                    // skip rows. Here every row has follower_sync_id equal to syncId, so in effect
                    // the order comes from id.
                    case 17:
                        sql += " order by follower_sync_id";
                        switch (sp.getSortOrder()) {
                            case 7:
                                sql += " asc";
                                sql += ", id asc";
                                break;
                            case 8:
                                sql += " desc";
                                sql += ", id desc";
                                break;
                        }
                        break;
                }
                // Pages start at 1 and hold 100 rows each. Page 1 reads rows 0 to 99, and page 3
                // skips 200 rows.
                sql += " limit " + ((page - 1) * 100) + ",100";

                // Five copies of currentUserId fill the five placeholders in order: the three
                // involvement sums, the user_colors lookup, then the users filter. The keyword
                // follows only if its clause was added.
                res = database.rawQuery(sql,queryArgs(keyWord,currentUserId,currentUserId,currentUserId,currentUserId,currentUserId));
                if (res!=null){

                    if (res.getCount()>0){
                        users=new ArrayList<>();
                        for (res.moveToFirst();!res.isAfterLast();res.moveToNext()){
                            InstaUser user=new InstaUser();
                            user.setUserId(res.getString(res.getColumnIndex("user_id")));
                            user.setUsername(res.getString(res.getColumnIndex("username")));
                            user.setFullName(res.getString(res.getColumnIndex("full_name")));
                            user.setProfilePicture(res.getString(res.getColumnIndex("profile_picture")));
                            user.setIsFollower(res.getInt(res.getColumnIndex("is_follower")));
                            user.setIsFollowing(res.getInt(res.getColumnIndex("is_following")));
                            user.setBio(res.getString(res.getColumnIndex("bio")));
                            user.setIsRequested(res.getInt(res.getColumnIndex("is_requested")));
                            user.setLikedCount(res.getInt(res.getColumnIndex("liked")));
                            user.setCommentedCount(res.getInt(res.getColumnIndex("commented")));
                            user.setYouLikedCount(res.getInt(res.getColumnIndex("you_liked")));
                            user.setBackgroundColor(res.getInt(res.getColumnIndex("background_color")));
                            boolean activity=hasNonFollowActivity(user.getUserId(),currentUserId);
                            user.setHasActivity(activity);
                            users.add(user);
                        }


                    }
                    res.close();
                }
            }
            res=null;
            return users;
        }catch (Exception ex){
            if(res!=null)
                res.close();
            return users;
        }finally
        {
            if(res!=null)
                res.close();
            res=null;
        }
    }

    /**
     * Lists users that have an operation=1 activity row from any sync except the current one, and
     * skips users hidden from new followers. This is the complement of getNewFollowers, which
     * takes only the current sync. Returns null when the sync id is negative or nothing matches.
     */
    public ArrayList<InstaUser> getRecentFollowers(String currentUserId,int page, SortPreferences sp,String keyWord) {
        ArrayList<InstaUser> users=null;
        long syncId=getFollowerSyncId(currentUserId);
        Cursor res=null;
        try{
            if (syncId>=0) {
                // Columns read back by name are aliased with "u." because the joined activity rows
                // are also selected with "*". The aliases also keep the names getColumnIndex looks
                // up below.
                String sql= ("Select u.user_id as user_id,u.username as username,full_name,is_follower,is_following,bio,u.profile_picture as profile_picture,is_requested," +
                        "(Select sum(liked) from involvement_users i where i.current_user_id=? and i.user_id=u.user_id) as liked " + "," +
                        "(Select sum(commented) from involvement_users i where i.current_user_id=?" + " and i.user_id=u.user_id) as commented " + "," +
                        "(Select sum(you_liked) from involvement_users i where i.current_user_id=?" + " and i.user_id=u.user_id) as you_liked " + "," +
                        "(select background_color from user_colors c where " +
                        "c.user_id=u.user_id and current_user_id=?" +
                        ") as background_color from users u " +
                        "inner join " +
                        " (Select * from activity where current_user_id=?"+" and operation=1 and sync_id!="+syncId+") a"+
                        " on a.user_id=u.user_id where current_user_user_id=? "+
                        "and (is_hidden_newfollowers=0 or is_hidden_newfollowers is null) " ) +(keyWord==null?" ":" and username like ?");

                switch (sp.getSortType()) {
                    case 4:
                        sql += " order by u.username";
                        switch (sp.getSortOrder()) {
                            case 7:
                                sql += " asc";
                                break;
                            case 8:
                                sql += " desc";
                                break;
                        }
                        break;
                    case 16:
                        sql += " order by background_color";
                        switch (sp.getSortOrder()) {
                            case 7:
                                sql += " asc";
                                break;
                            case 8:
                                sql += " desc";
                                break;
                        }
                        break;
                    // As in getNewFollowers, u.id breaks ties between rows with the same sync_id
                    // so that pages stay stable.
                    case 17:
                        sql += " order by sync_id";
                        switch (sp.getSortOrder()) {
                            case 7:
                                sql += " asc";
                                sql += ", u.id asc";
                                break;
                            case 8:
                                sql += " desc";
                                sql += ", u.id desc";
                                break;
                        }
                        break;
                }
                sql += " limit " + ((page - 1) * 100) + ",100";
                // Six copies of currentUserId: the three sums, the colour lookup, the activity
                // subquery and the users filter. Adding or removing a "?" above means changing
                // this count.
                res = database.rawQuery(sql,queryArgs(keyWord,currentUserId,currentUserId,currentUserId,currentUserId,currentUserId,currentUserId));
                if (res!=null){
                    if (res.getCount()>0){
                        users=new ArrayList<>();
                        for (res.moveToFirst();!res.isAfterLast();res.moveToNext()){
                            InstaUser user=new InstaUser();
                            user.setUserId(res.getString(res.getColumnIndex("user_id")));
                            user.setUsername(res.getString(res.getColumnIndex("username")));
                            user.setFullName(res.getString(res.getColumnIndex("full_name")));
                            user.setProfilePicture(res.getString(res.getColumnIndex("profile_picture")));
                            user.setIsFollower(res.getInt(res.getColumnIndex("is_follower")));
                            user.setIsFollowing(res.getInt(res.getColumnIndex("is_following")));
                            user.setBio(res.getString(res.getColumnIndex("bio")));
                            user.setIsRequested(res.getInt(res.getColumnIndex("is_requested")));
                            user.setLikedCount(res.getInt(res.getColumnIndex("liked")));
                            user.setCommentedCount(res.getInt(res.getColumnIndex("commented")));
                            user.setYouLikedCount(res.getInt(res.getColumnIndex("you_liked")));
                            user.setBackgroundColor(res.getInt(res.getColumnIndex("background_color")));
                            user.setHasActivity(hasNonFollowActivity(user.getUserId(),currentUserId));
                            users.add(user);
                        }

                    }
                    res.close();
                }
            }
            res=null;
            return users;
        }catch (Exception ex){
            if(res!=null)
                res.close();
            return users;
        }finally
        {
            if(res!=null)
                res.close();
            res=null;
        }
    }
    /**
     * Lists users the current user has blocked (you_blocked=1). With nameSort the order is by
     * username, otherwise by id, so pages keep insertion order. Returns null when nothing matches.
     */
    public ArrayList<InstaUser> getBlockedUsers(String currentUserId,int page,boolean nameSort,String keyWord)
    {
        ArrayList<InstaUser> users =null;
        Cursor res=null;
        try{
            // The keyword clause comes right after the fixed filter, so the keyword is still the
            // last placeholder and queryArgs appends it after currentUserId.
            res=database.rawQuery("Select user_id,username,full_name,is_follower,is_following,bio,blocked_you,you_blocked,profile_picture,is_requested from users where current_user_user_id=?"+" and you_blocked= 1"
                    +(keyWord==null?" ":" and username like ?"
            ) + (nameSort?" order by username asc":" order by id  asc")
                +" limit "+((page-1)*100)+","+100,queryArgs(keyWord,currentUserId));
            if (res!=null){
                if (res.getCount()>0){
                    users=new ArrayList<>();
                    for (res.moveToFirst();!res.isAfterLast();res.moveToNext()){
                        InstaUser user=new InstaUser();
                        user.setUserId(res.getString(res.getColumnIndex("user_id")));
                        user.setUsername(res.getString(res.getColumnIndex("username")));
                        user.setFullName(res.getString(res.getColumnIndex("full_name")));
                        user.setProfilePicture(res.getString(res.getColumnIndex("profile_picture")));
                        user.setIsFollower(res.getInt(res.getColumnIndex("is_follower")));
                        user.setIsFollowing(res.getInt(res.getColumnIndex("is_following")));
                        user.setBio(res.getString(res.getColumnIndex("bio")));
                        user.setBlockedYou(res.getInt(res.getColumnIndex("blocked_you")));
                        user.setYouBlocked(res.getInt(res.getColumnIndex("you_blocked")));
                        user.setIsRequested(res.getInt(res.getColumnIndex("is_requested")));
                        user.setBackgroundColor(getUserColor(user.getUserId(), currentUserId));

                        users.add(user);
                    }
                }
                res.close();
            }
            res=null;
            return users;
        }catch (Exception ex){
            if(res!=null)
                res.close();
            return users;
        }finally
        {
            if(res!=null)
                res.close();
            res=null;
        }

    }
    /**
     * Same as getBlockedUsers, but selects users who blocked the current user (blocked_you=1).
     */
    public ArrayList<InstaUser> getBlockedByUsers(String currentUserId,int page,boolean nameSort,String keyWord)
    {
        ArrayList<InstaUser> users =null;
        Cursor res=null;
        try{
            res=database.rawQuery("Select user_id,username,full_name,is_follower,is_following,bio,blocked_you,you_blocked,profile_picture,is_requested from users where current_user_user_id=?"+" and blocked_you= 1"
                    +(keyWord==null?" ":" and username like ?"
            ) + (nameSort?" order by username asc":" order by id  asc")
                    +" limit "+((page-1)*100)+","+100,queryArgs(keyWord,currentUserId));
            if (res!=null){
                if (res.getCount()>0){
                    users=new ArrayList<>();
                    for (res.moveToFirst();!res.isAfterLast();res.moveToNext()){
                        InstaUser user=new InstaUser();
                        user.setUserId(res.getString(res.getColumnIndex("user_id")));
                        user.setUsername(res.getString(res.getColumnIndex("username")));
                        user.setFullName(res.getString(res.getColumnIndex("full_name")));
                        user.setProfilePicture(res.getString(res.getColumnIndex("profile_picture")));
                        user.setIsFollower(res.getInt(res.getColumnIndex("is_follower")));
                        user.setIsFollowing(res.getInt(res.getColumnIndex("is_following")));
                        user.setBio(res.getString(res.getColumnIndex("bio")));
                        user.setBlockedYou(res.getInt(res.getColumnIndex("blocked_you")));
                        user.setYouBlocked(res.getInt(res.getColumnIndex("you_blocked")));
                        user.setIsRequested(res.getInt(res.getColumnIndex("is_requested")));
                        user.setBackgroundColor(getUserColor(user.getUserId(), currentUserId));
                        users.add(user);
                    }
                }
                res.close();
            }
            res=null;
            return users;
        }catch (Exception ex){
            if(res!=null)
                res.close();
            return users;
        }finally
        {
            if(res!=null)
                res.close();
            res=null;
        }

    }
    /**
     * Lists users with an outstanding follow request. A request counts only while is_following is
     * 0 or null, so once the follow is accepted the user drops out.
     */
    public ArrayList<InstaUser> getPendingRequests(String currentUserId,int page,boolean nameSort,String keyWord) {
        ArrayList<InstaUser> users=null;
        Cursor res=null;
        try{
            res=database.rawQuery("Select user_id,username,full_name,is_follower,is_following,bio,profile_picture,is_requested from users where current_user_user_id=?"+" and is_requested= 1 and (is_following =0 or is_following is null) "
                    +(keyWord==null?" ":" and username like ?"
            ) + (nameSort?" order by username asc":" order by id  asc")
                    +" limit "+((page-1)*100)+","+100,queryArgs(keyWord,currentUserId));
            if (res!=null){
                if (res.getCount()>0){
                    users=new ArrayList<>();
                    for (res.moveToFirst();!res.isAfterLast();res.moveToNext()){
                        InstaUser user=new InstaUser();
                        user.setUserId(res.getString(res.getColumnIndex("user_id")));
                        user.setUsername(res.getString(res.getColumnIndex("username")));
                        user.setFullName(res.getString(res.getColumnIndex("full_name")));
                        user.setProfilePicture(res.getString(res.getColumnIndex("profile_picture")));
                        user.setIsFollower(res.getInt(res.getColumnIndex("is_follower")));
                        user.setIsFollowing(res.getInt(res.getColumnIndex("is_following")));
                        user.setBio(res.getString(res.getColumnIndex("bio")));
                        user.setIsRequested(res.getInt(res.getColumnIndex("is_requested")));
                        user.setBackgroundColor(getUserColor(user.getUserId(), currentUserId));
                        users.add(user);
                    }
                }
                res.close();
            }
            res=null;
            return users;
        }catch (Exception ex){
            if(res!=null)
                res.close();
            return users;
        }finally
        {
            if(res!=null)
                res.close();
            res=null;
        }
    }

    /**
     * Lists users that have at least one activity row with operation 11 for this current user.
     * EXISTS returns each user only once, however many such rows there are. Two currentUserId
     * bindings are needed: one for the subquery and one for the outer filter.
     */
    public ArrayList<InstaUser> getUsersWithActivity(String currentUserId,int page,boolean nameSort,String keyWord) {
        ArrayList<InstaUser> users=null;
        Cursor res=null;
        try{
            // The operation value is joined into the SQL text as a literal, so only the two "?"
            // for currentUserId and the optional keyword take bindings.
            res=database.rawQuery("Select user_id,username,full_name,is_follower,is_following,bio,profile_picture,is_requested"
                    +" from users u where current_user_user_id=?"+
                    " and exists "+
                    " (select a.user_id "+
                    " from activity a "+
                    " where a.user_id = u.user_id and a.operation="+11+" and a.current_user_id=?"+")"
                    +(keyWord==null?" ":" and username like ?"
            ) + (nameSort?" order by username asc":" order by id  asc")
                    +" limit "+((page-1)*100)+","+100,queryArgs(keyWord,currentUserId,currentUserId));
            if (res!=null){
                if (res.getCount()>0){
                    users=new ArrayList<>();
                    for (res.moveToFirst();!res.isAfterLast();res.moveToNext()){
                        InstaUser user=new InstaUser();
                        user.setUserId(res.getString(res.getColumnIndex("user_id")));
                        user.setUsername(res.getString(res.getColumnIndex("username")));
                        user.setFullName(res.getString(res.getColumnIndex("full_name")));
                        user.setProfilePicture(res.getString(res.getColumnIndex("profile_picture")));
                        user.setIsFollower(res.getInt(res.getColumnIndex("is_follower")));
                        user.setIsFollowing(res.getInt(res.getColumnIndex("is_following")));
                        user.setBio(res.getString(res.getColumnIndex("bio")));
                        user.setIsRequested(res.getInt(res.getColumnIndex("is_requested")));
                        user.setBackgroundColor(getUserColor(user.getUserId(), currentUserId));
                        users.add(user);
                    }

                }
                res.close();
            }
            res=null;
            return users;
        }catch (Exception ex){
            if(res!=null)
                res.close();
            return users;
        }finally
        {
            if(res!=null)
                res.close();
            res=null;
        }
    }

    /**
     * Builds the bind array. Every SQL string here puts the optional "username like ?" after all
     * other placeholders, so the keyword is always appended last. For example, queryArgs("ann%",
     * "u1", "u1") gives {"u1", "u1", "ann%"}. With a null keyword the varargs array is returned as
     * is, and the SQL then has no keyword placeholder. Moving the keyword clause before another
     * "?" would shift every binding.
     */
    private static String[] queryArgs(String keyWord, String... values) {
        if (keyWord==null)
            return values;
        // The copy is one slot longer than values, and the new last slot takes the keyword.
        String[] args=Arrays.copyOf(values,values.length+1);
        args[values.length]=keyWord;
        return args;
    }
}
