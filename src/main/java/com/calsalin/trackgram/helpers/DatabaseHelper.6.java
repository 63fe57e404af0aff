package com.calsalin.trackgram.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.SortPreferences;
import java.util.ArrayList;

/**
 * Every instance shares the static database handle, and each query method uses it directly, so it
 * must be open before any call.
 */
public class DatabaseHelper {

	static SQLiteDatabase database;
	static Context context;

	public ArrayList<InstaUser> getFormerFollowersPage(String currentUserId, int pageNumber,SortPreferences sortPreferences, String searchQuery) {
		ArrayList<InstaUser> instaUsers = null;

		Cursor cursor = null;
		long syncId = getFollowerSyncId(currentUserId);
		// A negative sync id leaves nothing to compare against, so the method returns null without
		// querying.
		if(syncId>=0) {

			try {

				// Former followers were once marked as followers, are not now, and were not
				// stamped by the latest follower sync. syncId is a long, so it is written into the
				// SQL as digits rather than bound. searchQuery is bound as the whole LIKE pattern,
				// so the caller adds any % wildcards; SQLite's LIKE ignores ASCII case.
				String query = "Select user_id,username,full_name,is_follower,is_following,bio,blocked_you,you_blocked,profile_picture,is_requested,"
						+ "(select background_color from user_colors c where c.user_id=u.user_id and current_user_id=?) as background_color from "
						+ "users"+" u where "
						+ "current_user_user_id" + "=?"
						+ " and " + "was_follower" + "=1 and " + "is_follower" +"=0 and " + "follower_sync_id" + "!= " + syncId+(searchQuery == null ? " " : " and username like ?");

				// current user id for the color subquery and the filter, then the search pattern
				String[] selectionArgs = searchQuery == null
						? new String[] { currentUserId, currentUserId }
						: new String[] { currentUserId, currentUserId, searchQuery };

				// Sort codes: 4 sorts by username, 16 by color, 17 by sync id, 18 by blocked_you
				// then username. An unknown code adds no order by, so page boundaries follow
				// SQLite's unspecified row order. Sort order 7 appends asc and 8 desc; any other
				// value leaves SQLite's default ascending.
				switch (sortPreferences.getSortBy()) {
				case 4:
					query+=" order by username";
					switch (sortPreferences.getSortOrder()) {
					case 7:
						query=query + " asc";
						break;
					case 8:
						query=query + " desc";
						break;
					default:
						break;
					}

					break;
					
					
				case 16:
					query=query + " order by " + "background_color";
					switch (sortPreferences.getSortOrder()) {

					case 7:
						query=query + " asc";
						break;
					case 8:
						query=query + " desc";
						break;
					default:
						break;
					}
					
					break;
				
				case 17:
					query=query + " order by " + "follower_sync_id";
					switch (sortPreferences.getSortOrder()) {

					case 7:
						query=query + " asc";
						// The id tie-break keeps rows with equal sync ids in a fixed order, so a
						// row does not shift between pages. Any order code other than 7 or 8 adds
						// neither a direction nor this tie-break.
						query += ", id asc";
						break;
					case 8:
						query=query + " desc";
						query += ", id desc";
						break;
					default:
						break;
					}

					break;
					

				case 18:

					query=query + " order by " + "blocked_you";
					switch (sortPreferences.getSortOrder()) {

					case 7:
						query=query + " asc";
						break;
					case 8:
						query=query + " desc";
						break;
					default:
						break;
					}
					// Username only breaks ties among equal blocked_you values, and it is always
					// ascending whatever order was chosen.
					query = query + ", username asc";
					break;


				default:
					break;
				}
				
				// Pages are 1-based and hold 100 rows, so page 3 becomes "limit 200,100", which
				// returns rows 201 to 300.
				query=query+" limit "+(pageNumber-1)*100+",100";

				cursor = database
						.rawQuery(
								query,
								selectionArgs);
				// When there are no rows, the result stays null rather than an empty list, so
				// callers must handle null.
				if(cursor!=null && cursor.getCount()>0){
					instaUsers = new ArrayList<InstaUser>();
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {

						InstaUser instaUser = new InstaUser();

						instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
						instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
						instaUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
						instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
						// The where clause only admits is_follower=0, so this constant matches the
						// row.
						instaUser.setIsFollower(0);
						instaUser.setHasBlockedYou(cursor.getInt(cursor.getColumnIndex("blocked_you")));
						instaUser.setYouBlocked(cursor.getInt(cursor.getColumnIndex("you_blocked")));
						instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
						instaUser.setBio(cursor.getString(cursor.getColumnIndex("bio")));
						instaUser.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
						// The color subquery yields NULL for users with no user_colors row.
						instaUser.setBackgroundColor(cursor.getInt(cursor.getColumnIndex("background_color")));

						instaUsers.add(instaUser);

						cursor.moveToNext();
					}
				}				
				cursor.close();
				return instaUsers;
			} catch (Exception e) {
				if (cursor != null) {
					
					cursor.close();
				}
				return instaUsers;
			} finally {
				if (cursor != null) {
					
					cursor.close();
				}
			}
		}



		return instaUsers;
	}

	/**
	 * This uses the same former-follower filter as the paged version, without paging, sorting,
	 * search, color or request state.
	 */
	public ArrayList<InstaUser> getAllFormerFollowers(String currentUserId) {
		ArrayList<InstaUser> instaUsers = null;

		Cursor cursor = null;
		long syncId = getFollowerSyncId(currentUserId);
		if(syncId>=0) {

			try {

				cursor = database
						.rawQuery(
								"Select user_id,username,full_name,is_follower,is_following,bio,blocked_you,you_blocked,profile_picture from "
										+ "users" +" where "
										+ "current_user_user_id" + "=?"
										+ " and "
										+ "was_follower" + "=1"  + " and " + "is_follower" +"=0 and " + "follower_sync_id" + "!= " + syncId,
								new String[] { currentUserId });
				if(cursor!=null && cursor.getCount()>0){
					instaUsers = new ArrayList<InstaUser>();

					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {

						InstaUser instaUser = new InstaUser();

						instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
						instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
						instaUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
						instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
						instaUser.setIsFollower(0);
						instaUser.setHasBlockedYou(cursor.getInt(cursor.getColumnIndex("blocked_you")));
						instaUser.setYouBlocked(cursor.getInt(cursor.getColumnIndex("you_blocked")));
						instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
						instaUser.setBio(cursor.getString(cursor.getColumnIndex("bio")));

						instaUsers.add(instaUser);

						cursor.moveToNext();
					}
				}				
				cursor.close();
				return instaUsers;
			} catch (Exception e) {
				if (cursor != null) {
					
					cursor.close();
				}
				return instaUsers;
			} finally {
				if (cursor != null) {
					
					cursor.close();
				}
			}

		}


		return instaUsers;
	}
	
	public ArrayList<InstaUser> getUnfollowedUsers(String currentUserId) {
		ArrayList<InstaUser> instaUsers = null;

		Cursor cursor = null;

		try {

			cursor = database
					.rawQuery(
							"Select user_id,username,full_name,is_follower,is_following,bio,blocked_you,you_blocked,profile_picture from "
									+ "users" +" where "
									+ "current_user_user_id" + "=?"
									+ " and "

									+ "unfollowed_on" + " is not null "
									,new String[] { currentUserId });
			if(cursor!=null && cursor.getCount()>0){
				instaUsers = new ArrayList<InstaUser>();

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					InstaUser instaUser = new InstaUser();

					instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
					instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
					instaUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
					instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
					instaUser.setIsFollower(0);
					instaUser.setHasBlockedYou(cursor.getInt(cursor.getColumnIndex("blocked_you")));
					instaUser.setYouBlocked(cursor.getInt(cursor.getColumnIndex("you_blocked")));
					instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
					instaUser.setBio(cursor.getString(cursor.getColumnIndex("bio")));

					instaUsers.add(instaUser);

					cursor.moveToNext();
				}
			}				
			cursor.close();
			return instaUsers;
		} catch (Exception e) {
			if (cursor != null) {
				
				cursor.close();
			}
			return instaUsers;
		} finally {
			if (cursor != null) {
				
				cursor.close();
			}
		}

	}
	public ArrayList<InstaUser> getUnfollowedUsersPage(String currentUserId,
			int pageNumber,SortPreferences sortPreferences, String searchQuery) {

		ArrayList<InstaUser> instaUsers = null;

		Cursor cursor = null;

		try {

			// Unlike the unpaged list, this excludes rows whose unfollowed_on is exactly 1.
			String query =  "Select user_id,username,full_name,is_follower,is_following,bio,blocked_you,you_blocked,profile_picture,is_requested,"
					+ "(select background_color from user_colors c where c.user_id=u.user_id and current_user_id=?) as background_color from "
					+ "users" + " u where "

					+ "current_user_user_id"
					+ "=?"
					+ " and (" + "unfollowed_on" + " is not null and " + "unfollowed_on" + "!=1) "+(searchQuery == null ? " " : " and username like ?");

			// current user id for the color subquery and the filter, then the search pattern
			String[] selectionArgs = searchQuery == null
					? new String[] { currentUserId, currentUserId }
					: new String[] { currentUserId, currentUserId, searchQuery };

			switch (sortPreferences.getSortBy()) {
			case 4:
				query=query+" order by username";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					break;
				case 8:
					query=query + " desc";
					break;
				default:
					break;
				}

				break;

			case 16:
				query=query+" order by background_color";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					break;
				case 8:
					query=query + " desc";
					break;
				default:
					break;
				}

				break;
				
			case 17:
				// Sort 17 orders by the follower sync id here too.
				query=query+" order by " + "follower_sync_id";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					query += ", id asc";
					break;
				case 8:
					query=query + " desc";
					query += ", id desc";
					break;
				default:
					break;
				}

				break;

			case 18:

				query=query+" order by " + "blocked_you";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					break;
				case 8:
					query=query + " desc";
					break;
				default:
					break;
				}
				query = query + ", username asc";
				break;

			default:
				break;
			}

			// Paging is the same 1-based, 100-row scheme as the former-followers page.
			query=query+" limit "+(pageNumber-1)*100+",100";

			cursor = database
					.rawQuery(
							query,
							selectionArgs);
			
			if(cursor!=null && cursor.getCount()>0){

				instaUsers = new ArrayList<InstaUser>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					
					InstaUser instaUser = new InstaUser();

					instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
					instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
					instaUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
					instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
					instaUser.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
					instaUser.setHasBlockedYou(cursor.getInt(cursor.getColumnIndex("blocked_you")));
					instaUser.setYouBlocked(cursor.getInt(cursor.getColumnIndex("you_blocked")));
					instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
					instaUser.setBio(cursor.getString(cursor.getColumnIndex("bio")));
					instaUser.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
					instaUser.setBackgroundColor(cursor.getInt(cursor.getColumnIndex("background_color")));

					instaUsers.add(instaUser);
					cursor.moveToNext();
				}

			}

			cursor.close();
			return instaUsers;
		} catch (Exception e) {
			if (cursor != null) {
				
				cursor.close();
			}
			return instaUsers;
		} finally {
			if (cursor != null) {
				
				cursor.close();
			}
		}

	}

	public ArrayList<InstaUser> getFollowingNotFollowersPage(
			String currentUserId, int pageNumber,SortPreferences sortPreferences, String searchQuery) {

		ArrayList<InstaUser> instaUsers = null;

		Cursor cursor = null;

		try {

			// A NULL is_follower counts as not following back, the same as 0.
			String query =  "Select user_id,username,full_name,is_follower,is_following,bio,profile_picture,is_requested,"
					+ "(select background_color from user_colors c where c.user_id=u.user_id and current_user_id=?) as background_color from "
					+ "users" + " u where "
					
					+ "current_user_user_id"
					+ "=?"
					+ " and " + "is_following" + "=1" +" and (" + "is_follower" +"=0 or "  + "is_follower"+" is null) "+(searchQuery == null ? " " : " and username like ?");

			// current user id for the color subquery and the filter, then the search pattern
			String[] selectionArgs = searchQuery == null
					? new String[] { currentUserId, currentUserId }
					: new String[] { currentUserId, currentUserId, searchQuery };

			switch (sortPreferences.getSortBy()) {
			case 4:
				query=query+" order by username";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					break;
				case 8:
					query=query + " desc";
					break;
				default:
					break;
				}

				break;
				
			case 16:
				query=query+" order by " + "background_color";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					break;
				case 8:
					query=query + " desc";
					break;
				default:
					break;
				}

				break;

			case 17:
				// This list orders by the following sync id, not the follower one. There is no
				// sort 18 here, so that code falls to the default with no order by.
				query=query+" order by " + "following_sync_id";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					query += ", id asc";
					break;
				case 8:
					query=query + " desc";
					query += ", id desc";
					break;
				default:
					break;
				}

				break;
			default:
				break;
			}

			query=query+" limit "+(pageNumber-1)*100+",100";

			cursor = database
					.rawQuery(
							query ,
							selectionArgs);
			if(cursor!=null && cursor.getCount()>0){
				instaUsers = new ArrayList<InstaUser>();

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					InstaUser instaUser = new InstaUser();

					instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
					instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
					instaUser.setFullName(cursor.getString(cursor.getColumnIndex("full_name")));
					instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
					instaUser.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
					instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
					instaUser.setBio(cursor.getString(cursor.getColumnIndex("bio")));
					instaUser.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
					instaUser.setBackgroundColor(cursor.getInt(cursor.getColumnIndex("background_color")));

					instaUsers.add(instaUser);
					cursor.moveToNext();
				}

			}
			cursor.close();
			return instaUsers;
		} catch (Exception e) {
			if (cursor != null) {
				
				cursor.close();
			}
			return instaUsers;
		} finally {
			if (cursor != null) {
				
				cursor.close();
			}
		}

	}

	public ArrayList<InstaUser> getFollowersNotFollowingPage(
			String currentUserId, int pageNumber, SortPreferences sortPreferences, String searchQuery) {
		ArrayList<InstaUser> instaUsers = null;

		Cursor cursor = null;

		try {

			// full_name and the blocked columns are not selected, so results carry none of them.
			String query =  "Select user_id,username,is_follower,is_following,bio,profile_picture,is_requested,"
					+ "(select background_color from user_colors c where c.user_id=u.user_id and current_user_id=?) as background_color from "
					+ "users" + " u where " + "current_user_user_id"
					+ "=?"
					+ " and " + "is_follower" + "=1" +" and (" + "is_following" +"=0 or "  
					+ "is_following"+" is null)  "+(searchQuery == null ? " " : " and username like ?");

			// current user id for the color subquery and the filter, then the search pattern
			String[] selectionArgs = searchQuery == null
					? new String[] { currentUserId, currentUserId }
					: new String[] { currentUserId, currentUserId, searchQuery };

			switch (sortPreferences.getSortBy()) {
			case 4:
				query=query+" order by username";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					break;
				case 8:
					query=query + " desc";
					break;
				default:
					break;
				}

				break;
			case 16:
				query=query+" order by " + "background_color";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					break;
				case 8:
					query=query + " desc";
					break;
				default:
					break;
				}

				break;

			case 17:
				query=query+" order by " + "follower_sync_id";
				switch (sortPreferences.getSortOrder()) {

				case 7:
					query=query + " asc";
					query += ", id asc";
					break;
				case 8:
					query=query + " desc";
					query += ", id desc";
					break;
				default:
					break;
				}

				break;
			default:
				break;
			}

			query=query+" limit "+(pageNumber-1)*100+",100";

			cursor = database
					.rawQuery(
							query,
							selectionArgs);
			if(cursor!=null && cursor.getCount()>0){
				instaUsers = new ArrayList<InstaUser>();

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					InstaUser instaUser = new InstaUser();

					instaUser.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
					instaUser.setUsername(cursor.getString(cursor.getColumnIndex("username")));
					instaUser.setProfilePicture(cursor.getString(cursor.getColumnIndex("profile_picture")));
					instaUser.setIsFollower(cursor.getInt(cursor.getColumnIndex("is_follower")));
					instaUser.setIsFollowing(cursor.getInt(cursor.getColumnIndex("is_following")));
					instaUser.setBio(cursor.getString(cursor.getColumnIndex("bio")));
					instaUser.setIsRequested(cursor.getInt(cursor.getColumnIndex("is_requested")));
					instaUser.setBackgroundColor(cursor.getInt(cursor.getColumnIndex("background_color")));

					instaUsers.add(instaUser);
					cursor.moveToNext();
				}

			}				

			cursor.close();
			return instaUsers;
		} catch (Exception e) {
			if (cursor != null) {
				
				cursor.close();
			}
			return instaUsers;
		} finally {
			if (cursor != null) {
				
				cursor.close();
			}
		}

	}	

	/**
	 * Returns the new row id, -1 if the insert fails, or 0 when an automatic like for this user,
	 * media and account is already stored.
	 */
	public long addInvolvement(String currentUserId, InstaUser user, MediaItem media, long syncId){
		long result  = 0;

		long insert = 0;

		if(!hasLikedInvolvement(user.getUserId(),currentUserId, media.getMediaId())){

			ContentValues values2 = new ContentValues();
			values2.put("user_id", user.getUserId());
			values2.put("username", user.getUsername());
			values2.put("full_name", user.getFullName());
			values2.put("profile_picture", user.getProfilePicture());
			values2.put("bio", user.getBio());
			values2.put("media_id", media.getMediaId());
			
			
			// Only the thumbnail column that matches the media type is filled; the other is left
			// unset.
			if(media.isVideo()){
				values2.put("media_video_thumb_url",media.getImages().getThumbnail().getUrl());
			} else {
				values2.put("media_image_thumb_url",media.getImages().getThumbnail().getUrl());
			}
			

			values2.put("liked", 1);
			values2.put("commented", 0);
			values2.put("you_liked", 0);
			values2.put("is_manually", 0);
			values2.put("current_user_id", currentUserId);
			values2.put("sync_id", syncId);


			insert = database.insert("involvement_users",null,values2);
			
		}

		

		result = insert;


		return result;
	}

	/**
	 * A query failure reads as "not found", so the add methods go on to insert. Manual rows
	 * (is_manually=1) never count as a match.
	 */
	public boolean hasLikedInvolvement(String userId, String currentUserId, String mediaId) {
		Cursor cursor = null;

		try{
			cursor = database.rawQuery("Select * from involvement_users where media_id=?"
							+ " and user_id=?"
									+ " and liked=1 and is_manually=0" +" and current_user_id=?",
					new String[] { mediaId, userId, currentUserId });

			if(cursor!=null && cursor.getCount()>0){
				cursor.close();
				return true;
			}
			cursor.close();
		} catch(Exception e){
			if(cursor!=null){
				cursor.close();
			}

		} 
		
		finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * The row is stored as a like by the current user and flagged manual. It is skipped when an
	 * automatic like row exists. An earlier manual row for the same user and media does not block
	 * it, so each repeated call adds another row. Return values are the same as in addInvolvement.
	 */
	public long addManualInvolvement(String currentUserId, InstaUser user, MediaItem media) {



		long result  = 0;

		long insert = 0;

		if(!hasLikedInvolvement(user.getUserId(),currentUserId, media.getMediaId())){

			ContentValues values2 = new ContentValues();
			values2.put("user_id", user.getUserId());
			values2.put("username", user.getUsername());
			values2.put("full_name", user.getFullName());
			values2.put("profile_picture", user.getProfilePicture());
			values2.put("bio", user.getBio());
			values2.put("media_id", media.getMediaId());
			
			
			if(media.isVideo()){
				values2.put("media_video_thumb_url",media.getImages().getThumbnail().getUrl());
			} else {
				values2.put("media_image_thumb_url",media.getImages().getThumbnail().getUrl());
			}
			
			values2.put("liked", 0);
			values2.put("commented", 0);
			values2.put("you_liked", 1);
			values2.put("is_manually", 1);
			values2.put("current_user_id", currentUserId);
			// Uses the latest involvement sync id instead of one passed in by the caller.
			values2.put("sync_id", getLatestInvolvementSyncId(currentUserId));

			insert = database.insert("involvement_users",null,values2);
			
		}

		

		result = insert;


		return result;
	
	}



}
