package com.calsalin.trackgram.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.calsalin.trackgram.model.AccountStats;
import com.calsalin.trackgram.model.SyncRecord;
import com.calsalin.trackgram.model.InstaUser;
import java.util.ArrayList;

/**
 * Every method uses the static database, which must be open before any call.
 */
public class DatabaseHelper {

	static Context context;
	static SQLiteDatabase database;
	private static boolean initialized;

	/**
	 * Upserts one follower row keyed by user_id and current_user_user_id and stamps it with
	 * syncId. getUser picks update or insert, and it also returns null when its query throws,
	 * which leads to an insert.
	 */
	public long saveFollower(String currentUserId, InstaUser follower, long syncId)
	{
		ContentValues values = new ContentValues();
		InstaUser userDb = getUser(follower.getUserId(),currentUserId);
		if (userDb!=null)
		{
			// The stored follow state is copied into was_follower before is_follower is forced to
			// 1. That way a user who was not a follower at the previous sync shows up as new in
			// buildSyncSummary. Example: a stored is_follower of 0 gives was_follower 0 and
			// is_follower 1.
			follower.setWasFollower(userDb.getIsFollower());
			follower.setIsFollower(1);
			follower.setFollowerSyncId(syncId);
			values.put("follower_sync_id", syncId);
			values.put("user_id", follower.getUserId());
			values.put("username", follower.getUsername());
			values.put("full_name", follower.getFullName());
			values.put("profile_picture", follower.getProfilePicture());
			values.put("bio", follower.getBio());
			values.put("website", follower.getWebsite());
			values.put("media_count", follower.getCountsMediaCount());
			values.put("followed_by_count", follower.getCountsFollowedBy());
			values.put("follows_count", follower.getCountsFollows());
			values.put("current_user_user_id", currentUserId);
			values.put("is_follower", follower.getIsFollower());
			values.put("was_follower", follower.getWasFollower());
			values.put("updated_on", System.currentTimeMillis());

			// A user who follows again loses any earlier unfollow mark.
			values.putNull("unfollowed_on");

			// The update branch returns the number of rows updated, while the insert branch
			// returns the new row id.
			return database.update("users", values, "user_id=? AND current_user_user_id=?", new String[]{String.valueOf(follower.getUserId()), String.valueOf(currentUserId)});
		}
		else
		{
			follower.setFollowerSyncId(syncId);
			follower.setIsFollower(1);
			values.put("follower_sync_id", syncId);
			values.put("user_id", follower.getUserId());
			values.put("username", follower.getUsername());
			values.put("full_name", follower.getFullName());
			values.put("profile_picture", follower.getProfilePicture());
			values.put("bio", follower.getBio());
			values.put("website", follower.getWebsite());
			values.put("media_count", follower.getMediaCount());
			values.put("followed_by_count", follower.getFollowedByCount());
			values.put("follows_count", follower.getFollowsCount());
			values.put("current_user_user_id", currentUserId);
			values.put("is_follower", follower.getIsFollower());
			values.put("updated_on", System.currentTimeMillis());
			return database.insert("users", null, values);
		}
	}

	/**
	 * Same upsert as saveFollower, for the following side. It also logs activity rows. A second
	 * call for the same user sees is_following 1 and a cleared is_requested, so it logs neither
	 * code again.
	 */
	public long saveFollowing(String currentUserId, InstaUser following, long syncId)
	{
		ContentValues values = new ContentValues();

		if (following.getUsername().equalsIgnoreCase("quotes"))
			following.setHasHistory(false);

		InstaUser userDb = getUser(following.getUserId(),currentUserId);
		if (userDb!=null)
		{
			following.setWasFollowing(userDb.getIsFollowing());
			following.setIsFollowing(1);
			following.setFollowingSyncId(syncId);
			values.put("following_sync_id", syncId);
			values.put("user_id", following.getUserId());
			values.put("username", following.getUsername());
			values.put("full_name", following.getFullName());
			values.put("profile_picture", following.getProfilePicture());
			values.put("bio", following.getBio());
			values.put("website", following.getWebsite());
			values.put("media_count", following.getCountsMediaCount());
			values.put("followed_by_count", following.getCountsFollowedBy());
			values.put("follows_count", following.getCountsFollows());
			values.put("current_user_user_id", currentUserId);
			values.put("is_following", following.getIsFollowing());
			values.put("was_following", following.getWasFollowing());
			values.put("updated_on", System.currentTimeMillis());
			//Always clear the pending follow request.
			values.put("is_requested", 0);

			//11: follow request confirmed, 8: you started following
			if (userDb.getIsRequested()==1)
				insertActivity(following.getUserId(),syncId,11,currentUserId);
			// A stored is_following of 0 means the user was known but not followed, so this counts
			// as a new follow.
			if (userDb.getIsFollowing()==0)
				insertActivity(following.getUserId(),syncId,8,currentUserId);

			return database.update("users", values, "user_id=? AND current_user_user_id=?", new String[]{String.valueOf(following.getUserId()), String.valueOf(currentUserId)});
		}
		else
		{
			following.setFollowingSyncId(syncId);
			following.setIsFollowing(1);
			values.put("following_sync_id", syncId);
			values.put("user_id", following.getUserId());
			values.put("username", following.getUsername());
			values.put("full_name", following.getFullName());
			values.put("profile_picture", following.getProfilePicture());
			values.put("bio", following.getBio());
			values.put("website", following.getWebsite());
			values.put("media_count", following.getMediaCount());
			values.put("followed_by_count", following.getFollowedByCount());
			values.put("follows_count", following.getFollowsCount());
			values.put("current_user_user_id", currentUserId);
			values.put("is_following", following.getIsFollowing());
			values.put("updated_on", System.currentTimeMillis());
			// A user with no row in the table is always logged as a new follow.
			insertActivity(following.getUserId(),syncId,8,currentUserId);
			return database.insert("users", null, values);
		}
	}

	/**
	 * Returns null when no row matches or the query throws. Only the first matching row is read.
	 */
	public InstaUser getUser(String userId, String currentUserId)
	{
		InstaUser user = null;
		Cursor cursor  = null;
		try {

			cursor = database.rawQuery("Select * from users where user_id=? and current_user_user_id=?", new String[]{String.valueOf(userId), String.valueOf(currentUserId)});
			if (cursor!=null && cursor.getCount()>0) {

				cursor.moveToFirst();
				user = new InstaUser();
				user.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
				user.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
				user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				user.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
				user.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
				user.setBio(cursor.getString(cursor.getColumnIndex("bio")));
				user.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
				user.setMediaCount(cursor.getInt(cursor.getColumnIndex("media_count")));
				user.setFollowsCount(cursor.getInt(cursor.getColumnIndex("follows_count")));
				user.setFollowedByCount(cursor.getInt(cursor.getColumnIndex("followed_by_count")));
				user.setWasFollower(cursor.getInt(cursor.getColumnIndex("was_follower")));
				user.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
				user.setWasFollowing(cursor.getInt(cursor.getColumnIndex("was_following")));
				user.setFollowerSyncId((long) cursor.getInt(cursor.getColumnIndex("follower_sync_id")));
				user.setFollowingSyncId((long) cursor.getInt(cursor.getColumnIndex("following_sync_id")));
				user.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}

		return user;
	}

	public String getProfilePicture(String currentUserId)
	{
		Cursor cursor = null;
		String profilePicture = null;
		try {
			// Matches on current_users.user_id, whereas getProfilePictureById matches the row id.
			// Returns null when no row matches.
			cursor = database.rawQuery("Select * from current_users where user_id=?", new String[]{String.valueOf(currentUserId)});
			if (cursor!=null && cursor.getCount()>0) {
				cursor.moveToFirst();
				profilePicture = cursor.getString(cursor.getColumnIndex("profile_picture"));
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}

		return profilePicture;
	}

	public String getProfilePictureById(long currentUserId)
	{
		Cursor cursor = null;
		String profilePicture = null;
		try {
			cursor = database.rawQuery("Select * from current_users where id=\"" + currentUserId + "\"", null);
			if (cursor!=null && cursor.getCount()>0) {
				cursor.moveToFirst();
				profilePicture = cursor.getString(cursor.getColumnIndex("profile_picture"));
			}
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}

		return profilePicture;
	}
	/**
	 * Index 0 holds is_follower and index 1 holds is_following. Both stay 0 when no row matches or
	 * the query throws.
	 */
	public ArrayList<Integer> getFollowFlags(String userId, String currentUserId)
	{
		Cursor cursor  = null;
		ArrayList<Integer> results = new ArrayList<>();
		results.add(0);
		results.add(0);
		try {
			cursor  = database.rawQuery("Select * from users where user_id=? and current_user_user_id=?", new String[]{String.valueOf(userId), String.valueOf(currentUserId)});
			if (cursor!=null && cursor.getCount()>0)
			{
				cursor.moveToFirst();
				results.set(0, cursor.getInt(cursor.getColumnIndex("is_follower")));
				results.set(1, cursor.getInt(cursor.getColumnIndex("is_following")));
			}
			cursor.close();
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}
		return  results;
	}


	/**
	 * Only rows whose unfollowed_on is already set are touched, and the value is overwritten with
	 * 1. Rows cleared by saveFollower are left alone.
	 */
	public long markUnfollowed(String currentUserId)
	{
		ContentValues values = new ContentValues();
		values.put("unfollowed_on", 1);
		return database.update("users", values,"current_user_user_id=? and unfollowed_on is not null",new String[]{String.valueOf(currentUserId)});
	}

	/**
	 * Hides users who have a followed-by activity (operation 1) from any sync other than the one
	 * returned by getFollowerSyncId, so the newest sync's new followers stay visible. Rows that
	 * are already hidden are skipped.
	 */
	public long hideNewFollowers(String currentUserId)
	{
		long syncId = getFollowerSyncId(currentUserId);
		ContentValues values = new ContentValues();
		values.put("is_hidden_newfollowers", 1);

		String userArg = String.valueOf(currentUserId);
		return database.update("users", values,"current_user_user_id=? and user_id in(" +
				"Select u.user_id as user_id from users u" +
				" inner join " +
				" (Select * from activity where current_user_id=? and operation=1 and sync_id!=" + syncId + ") a" +
				" on a.user_id=u.user_id where current_user_user_id=? and (is_hidden_newfollowers=0 or is_hidden_newfollowers is null" +
				") )",new String[]{userArg, userArg, userArg});
	}



	/**
	 * Fills the summary for one sync of the current user. An exception stops the remaining steps,
	 * and the partly filled summary is still returned.
	 */
	public AccountStats buildSyncSummary(String currentUserId, long syncId, boolean progressOnly)
	{
		Cursor cursor = null;
		AccountStats  summary = new AccountStats();
		String[] userArgs = new String[]{String.valueOf(currentUserId)};
		try {
			//Get sync details
			cursor = database.rawQuery("Select completed_at,followed_by_count,follows_count from syncs where "
					+ "current_user_id=? and id=\"" + syncId + "\" order by completed_at desc LIMIT 1", userArgs);
			if (cursor!=null && cursor.getCount()==1) {
				cursor.moveToFirst();
				summary.setLastRefreshTime(cursor.getLong(cursor.getColumnIndex("completed_at")));
				summary.setFollowers(cursor.getInt(cursor.getColumnIndex("followed_by_count")));
				summary.setFollowing(cursor.getInt(cursor.getColumnIndex("follows_count")));
			}
			cursor.close();

			//Users now follow you but didn't follow previously
			cursor = database.rawQuery("Select count(id) as count from users"
					+ " where current_user_user_id=? and "
					+ "follower_sync_id= "+ syncId +" and is_follower"
					+ "=1 and ("
					+ "was_follower"
					+ "=0 or "
					+ "was_follower"
					+ " is null)", userArgs);
			if (cursor!=null && cursor.getCount()==1)
			{
				cursor.moveToFirst();
				summary.setNewFollowers(cursor.getInt(0));
			}
			cursor.close();

			// progressOnly only skips writing activity rows; the counts are computed either way.
			if (!progressOnly && summary.getNewFollowers()>0)
			{
				cursor = database.rawQuery("Select user_id from users"
						+ " where current_user_user_id=? and "
						+ "follower_sync_id= "+ syncId +" and is_follower"
						+ "=1 and ("
						+ "was_follower"
						+ "=0 or "
						+ "was_follower"
						+ " is null)", userArgs);
				if (cursor!=null && cursor.getCount()>0)
				{
					cursor.moveToFirst();
					while (!cursor.isAfterLast())
					{
						//1: followed by
						insertActivity(cursor.getString(cursor.getColumnIndex("user_id")), syncId, 1, currentUserId);
						cursor.moveToNext();
					}
				}
				cursor.close();
			}
			//Users no longer follow you but did previously
			database.execSQL("update users set is_follower=0,"
					+ "was_follower=1 where follower_sync_id != "+ syncId
					+ " and is_follower"
					+ "=1 and current_user_user_id=?", new Object[]{String.valueOf(currentUserId)});
			// This counts every row with was_follower 1, is_follower 0 and an older sync id, not
			// only the rows demoted by the update above.
			cursor = database.rawQuery("Select count(id) as count from users"
					+ " where current_user_user_id=?"
					+ " and was_follower"
					+ "=1 and is_follower=0"
					+ " and follower_sync_id!= "+ syncId, userArgs);
			if (cursor!=null && cursor.getCount()==1)
			{
				cursor.moveToFirst();
				summary.setNewUnfollowers(cursor.getInt(0));
			}
			cursor.close();

			if (!progressOnly && summary.getNewUnfollowers()>0)
			{
				cursor = database.rawQuery("Select user_id from users"
						+ " where current_user_user_id=?"
						+ " and was_follower"
						+ "=1 and is_follower=0"
						+ " and follower_sync_id!= "+ syncId, userArgs);
				if (cursor!=null && cursor.getCount()>0)
				{
					cursor.moveToFirst();
					while (!cursor.isAfterLast())
					{
						//2: unfollowed by
						insertActivity(cursor.getString(cursor.getColumnIndex("user_id")),syncId,2, currentUserId);
						cursor.moveToNext();
					}
				}
				cursor.close();
			}
			//Users who don't follow you back
			cursor = database.rawQuery("Select count(id) as count from users"
					+ " where current_user_user_id=? and "
					+ "is_following=1 and (is_follower=0 or is_follower is null)" , userArgs);
			if (cursor!=null && cursor.getCount()==1)
			{
				cursor.moveToFirst();
				summary.setAreNotFollowingYouBack(cursor.getInt(0));
			}
			cursor.close();
			//Users you don't follow back
			cursor = database.rawQuery("Select count(id) as count from users"
					+ " where current_user_user_id=? and "
					+ "is_follower=1 and (is_following=0 or is_following is null)"
					+ " and follower_sync_id= "+ syncId , userArgs);
			if (cursor!=null && cursor.getCount()==1) {
				cursor.moveToFirst();
				summary.setYouAreNotFollowingBack(cursor.getInt(0));
			}
			if (cursor!=null)
				cursor.close();

			//You blocked
			cursor = database.rawQuery("Select count(id) as count from users"
					+ " where current_user_user_id=? and "
					+ "you_blocked= 1"
					, userArgs);
			if (cursor!=null && cursor.getCount()==1) {
				cursor.moveToFirst();
				summary.setYouveBlocked(cursor.getInt(0));
			}

			ArrayList<SyncRecord> dailyList = getDailyChanges(currentUserId);
			summary.setChartData(dailyList);

			cursor.close();

			//Check if sync is running (Scheduled sync)
			boolean isRunning = hasSyncSchedules();
			summary.setScheduledSyncRunning(isRunning);
		}
		catch (Exception ex)
		{
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}
		return summary;
	}

	/**
	 * Uses the same condition as the unfollower count in buildSyncSummary, measured against
	 * getFollowerSyncId. Returns 0 when nothing matches or the query throws.
	 */
	public int countUnfollowers(String currentUserId){
		int count = 0;
		Cursor cursor  = null;
		long syncId = getFollowerSyncId(currentUserId);
		try {
			cursor = database.rawQuery("Select count(1) as total from users"
					+ " where current_user_user_id=?"
					+ " and was_follower"
					+ "=1 and is_follower=0" + " and "
					+ "follower_sync_id!= " + syncId, new String[]{String.valueOf(currentUserId)});

			if (cursor!=null && cursor.getCount()==1)
			{
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		catch (Exception ex)
		{
		}
		finally {
			if (cursor!=null)
				cursor.close();
		}
		return count;
	}

	public int countBlockedYou(String currentUserId){
		int count = 0;
		Cursor cursor  = null;

		try {
			cursor = database.rawQuery("Select count(1) as total from users"
					+ " where current_user_user_id=?"
					+ " and blocked_you= 1"
					, new String[]{String.valueOf(currentUserId)});

			if (cursor!=null && cursor.getCount()==1)
			{
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		catch (Exception ex)
		{
		}
		finally {
			if (cursor!=null)
				cursor.close();
		}
		return count;
	}

	public int countYouBlocked(String currentUserId){
		int count = 0;
		Cursor cursor  = null;

		try {
			cursor = database.rawQuery("Select count(1) as total from users"
					+ " where current_user_user_id=?"
					+ " and you_blocked= 1"
					, new String[]{String.valueOf(currentUserId)});

			if (cursor!=null && cursor.getCount()==1)
			{
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		catch (Exception ex)
		{
		}
		finally {
			if (cursor!=null)
				cursor.close();
		}
		return count;
	}

	/**
	 * Returns the latest completed sync, with each progress field set against the previous
	 * completed sync. When no completed sync exists, the four change counts stay at -1.
	 */
	public AccountStats getLatestSyncSummary(String currentUserId)
	{
		AccountStats previousSyncSummary = null;
		Cursor cursor = null;
		AccountStats currentSyncSummary = new AccountStats();
		currentSyncSummary.setNewFollowers(-1);
		currentSyncSummary.setNewUnfollowers(-1);
		currentSyncSummary.setAreNotFollowingYouBack(-1);
		currentSyncSummary.setYouAreNotFollowingBack(-1);
		String[] userArgs = new String[]{String.valueOf(currentUserId)};
		try {
			//Get latest sync
			cursor = database.rawQuery("Select "
					+ "id"
					+ ",completed_at"
					+ ",new_followers"
					+ ",new_unfollowers"
					+ ",are_not_following_you_back"
					+ ",you_are_not_following_back"
					+ ",follows_count"
					+ ",followed_by_count"
					+ " from syncs where "
					+ "current_user_id=?"
					+ " and completed_at is not null order by "
					+ "completed_at desc LIMIT 1", userArgs);
			if (cursor!=null && cursor.getCount()==1) {
				cursor.moveToFirst();
				currentSyncSummary.setId(cursor.getInt(cursor.getColumnIndex("id")));
				currentSyncSummary.setLastRefreshTime(cursor.getLong(cursor.getColumnIndex("completed_at")));
				currentSyncSummary.setFollowers(cursor.getInt(cursor.getColumnIndex("followed_by_count")));
				currentSyncSummary.setFollowing(cursor.getInt(cursor.getColumnIndex("follows_count")));
				currentSyncSummary.setNewFollowers(cursor.getInt(cursor.getColumnIndex("new_followers")));
				currentSyncSummary.setNewFollowers(cursor.getInt(cursor.getColumnIndex("new_followers")));
				currentSyncSummary.setNewUnfollowers(cursor.getInt(cursor.getColumnIndex("new_unfollowers")));
				currentSyncSummary.setAreNotFollowingYouBack(cursor.getInt(cursor.getColumnIndex("are_not_following_you_back")));
				currentSyncSummary.setYouAreNotFollowingBack(cursor.getInt(cursor.getColumnIndex("you_are_not_following_back")));

				ArrayList<SyncRecord> d = getDailyChanges(currentUserId);
				currentSyncSummary.setChartData(d);
			}
			cursor.close();

			// The comparison and the blocked count run only when a completed sync with a positive
			// id was read above.
			if (currentSyncSummary.getId()>0)
			{

				cursor = database.rawQuery("Select "
						+ "completed_at"
						+ ",new_followers"
						+ ",new_unfollowers"
						+ ",are_not_following_you_back"
						+ ",you_are_not_following_back"
						+ ",follows_count"
						+ ",followed_by_count"
						+ " from syncs where "
						+ "current_user_id=?"
						+ " and completed_at is not null and "
						+ "id<\"" + currentSyncSummary.getId()
						+ "\" order by completed_at desc LIMIT 1", userArgs);
				if (cursor!=null && cursor.getCount()==1) {
					cursor.moveToFirst();
					previousSyncSummary = new AccountStats();
					previousSyncSummary.setFollowers(cursor.getInt(cursor.getColumnIndex("followed_by_count")));
					previousSyncSummary.setFollowing(cursor.getInt(cursor.getColumnIndex("follows_count")));
					previousSyncSummary.setNewFollowers(cursor.getInt(cursor.getColumnIndex("new_followers")));
					previousSyncSummary.setNewUnfollowers(cursor.getInt(cursor.getColumnIndex("new_unfollowers")));
					previousSyncSummary.setAreNotFollowingYouBack(cursor.getInt(cursor.getColumnIndex("are_not_following_you_back")));
					previousSyncSummary.setYouAreNotFollowingBack(cursor.getInt(cursor.getColumnIndex("you_are_not_following_back")));
				}
				cursor.close();

				// Each progress field is -1 when the value fell, 1 when it rose, and left
				// untouched when it is equal. Example: 120 followers before and 125 now gives a
				// followers progress of 1.
				if (previousSyncSummary != null) {
					if (previousSyncSummary.getFollowers() > currentSyncSummary.getFollowers())
						currentSyncSummary.setFollowersProgress(-1);
					else if (previousSyncSummary.getFollowers() < currentSyncSummary.getFollowers())
						currentSyncSummary.setFollowersProgress(1);

					if (previousSyncSummary.getFollowing() > currentSyncSummary.getFollowing())
						currentSyncSummary.setFollowingProgress(-1);
					else if (previousSyncSummary.getFollowing() < currentSyncSummary.getFollowing())
						currentSyncSummary.setFollowingProgress(1);

					if (previousSyncSummary.getAreNotFollowingYouBack() > currentSyncSummary.getAreNotFollowingYouBack())
						currentSyncSummary.setAreNotFollowingYouBackProgress(-1);
					else if (previousSyncSummary.getAreNotFollowingYouBack() < currentSyncSummary.getAreNotFollowingYouBack())
						currentSyncSummary.setAreNotFollowingYouBackProgress(1);

					if (previousSyncSummary.getNewFollowers() > currentSyncSummary.getNewFollowers())
						currentSyncSummary.setNewFollowersProgress(-1);
					else if (previousSyncSummary.getNewFollowers() < currentSyncSummary.getNewFollowers())
						currentSyncSummary.setNewFollowersProgress(1);

					if (previousSyncSummary.getNewUnfollowers() > currentSyncSummary.getNewUnfollowers())
						currentSyncSummary.setNewUnFollowersProgress(-1);
					else if (previousSyncSummary.getNewUnfollowers() < currentSyncSummary.getNewUnfollowers())
						currentSyncSummary.setNewUnFollowersProgress(1);

					if (previousSyncSummary.getYouAreNotFollowingBack() > currentSyncSummary.getYouAreNotFollowingBack())
						currentSyncSummary.setYouAreNotFollowingBackProgress(-1);
					else if (previousSyncSummary.getYouAreNotFollowingBack() < currentSyncSummary.getYouAreNotFollowingBack())
						currentSyncSummary.setYouAreNotFollowingBackProgress(1);
				}


				cursor = database.rawQuery("Select count(id) as count from users"
						+ " where current_user_user_id=? and "
						+ "you_blocked= 1"
						, userArgs);
				if (cursor != null && cursor.getCount() == 1) {
					cursor.moveToFirst();
					currentSyncSummary.setYouveBlocked(cursor.getInt(0));
				}
				cursor.close();
			}

			boolean isRunning =hasSyncSchedules();
			currentSyncSummary.setScheduledSyncRunning(isRunning);

		}
		catch (Exception ex)
		{
		}
		finally {
			if (cursor!=null)
				cursor.close();
		}
		return currentSyncSummary;
	}


	/**
	 * Returns per-day totals of new followers and unfollowers for the 8 most recent local calendar
	 * days that have a completed sync, oldest day first. Returns null when there are none or the
	 * query throws.
	 */
	public ArrayList<SyncRecord> getDailyChanges(String currentUserId)
	{
		ArrayList<SyncRecord> dailyList = null;
		Cursor cursor  = null;
		try {
			// completed_at holds epoch milliseconds, hence the division before 'unixepoch'. Two
			// syncs on the same day with 3 and 2 new followers give one record with 5. The order
			// by uses the yyyy-MM-dd alias, which sorts by date.
			cursor = database.rawQuery("Select strftime('%Y-%m-%d',"
					+ "completed_at/1000, 'unixepoch','localtime') as completed_at, sum("
					+ "new_followers) as new_followers, sum("
					+ "new_unfollowers) as new_unfollowers"
					+ " from syncs where "
					+ "current_user_id=?"
					+ " and completed_at is not null group by strftime('%Y-%m-%d',"
					+ "completed_at/1000, 'unixepoch','localtime') order by completed_at desc  limit 8"
					, new String[]{String.valueOf(currentUserId)});

			if (cursor != null && cursor.getCount() > 0) {
				dailyList = new ArrayList<>();
				// Walks back from the last row so the list runs from oldest to newest.
				cursor.moveToLast();
				cursor.moveToLast();
				while (!cursor.isBeforeFirst()) {
					SyncRecord record = new SyncRecord();
					record.setDate(cursor.getString(cursor.getColumnIndex("completed_at")));
					record.setNewFollowers(cursor.getInt(cursor.getColumnIndex("new_followers")));
					record.setNewUnFollowers(cursor.getInt(cursor.getColumnIndex("new_unfollowers")));
					dailyList.add(record);
					cursor.moveToPrevious();
				}
			}
			cursor.close();
		}
		catch (Exception ex)
		{
		}
		finally {
			if (cursor!=null)
				cursor.close();
		}
		return dailyList;
	}
}
