/*
 * Keeps one SQLiteOpenHelper for the app's local SQLite file and defines that file's layout:
 * twelve tables for signed-in accounts, sync runs, other users, involvement summaries, searches,
 * activity, media, schedules, colors and value/type pairs. getInstance builds the helper on first
 * use, opens the writable database and stores it, with an application context, in static fields of
 * DatabaseHelper, where the rest of the program reads it. Opening the file makes SQLiteOpenHelper
 * run onCreate for a new file, onUpgrade for a stored version below 20, or onDowngrade for one
 * above it. onCreate writes the version-20 layout in full. onUpgrade patches an older file through
 * one branch per stored version, each listing every change still needed, and rebuilds files older
 * than 10 from empty.
 */
package com.calsalin.trackgram.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

/**
 * Only classes in this package can name this type or call its constructor. getInstance is the path
 * that also opens the file and fills DatabaseHelper's fields.
 */
class TrackgramDatabaseHelper extends SQLiteOpenHelper {
    TrackgramDatabaseHelper(Context context) {
        // Passes the file name, the default cursor factory (null) and schema version 20 to
        // SQLiteOpenHelper; nothing is opened until getWritableDatabase. Raising 20 makes the next
        // open call onUpgrade with the stored version as oldVersion. A layout change therefore
        // needs both an onCreate statement and a matching step in each upgrade branch.
        super(context, "trackgram_db", null, 20);
    }

    /**
     * Null until the first getInstance call and never cleared here, so one helper and one open
     * database serve the whole process.
     */
    private static TrackgramDatabaseHelper instance = null;

    /**
     * The lint suppression covers enableWriteAheadLogging, which needs API 11. The runtime SDK
     * check below keeps older devices from calling it.
     */
    @SuppressLint("NewApi")
    public static TrackgramDatabaseHelper getInstance(Context ctx) {
        // Only the first call constructs the helper and opens the file.
        if(instance==null){
            // The helper keeps the application context rather than the caller's, so this static
            // field does not keep an activity or service alive after it finishes.
            instance = new TrackgramDatabaseHelper(ctx.getApplicationContext());
            // getWritableDatabase creates or opens the file and, before returning, runs onCreate,
            // onUpgrade or onDowngrade as the stored version requires. The open handle is then
            // shared through DatabaseHelper.database rather than fetched from the helper each
            // time.
            DatabaseHelper.database = instance.getWritableDatabase();
            // HONEYCOMB is API level 11. Write-ahead logging lets reads run alongside a write
            // instead of waiting for it; on older devices the file keeps the default journal mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                DatabaseHelper.database.enableWriteAheadLogging();
            }
        }
        // The database is opened only once, but the context in DatabaseHelper is replaced on every
        // call with the application context of the caller's context.
        DatabaseHelper.context = ctx.getApplicationContext();
        return instance;
    }

    /**
     * Delegating keeps SQLiteOpenHelper's default, which throws SQLiteException. A file stored at
     * a version above 20 therefore makes getWritableDatabase in getInstance fail instead of
     * opening.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * SQLiteOpenHelper calls this only for a file with no stored version, inside a transaction it
     * opens, and sets the version to 20 when this returns. Each upgrade branch adds its own copy
     * of the later changes rather than replaying this method. Every column and index added here
     * must also be added in those branches, or upgraded files will lack it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // One row per signed-in account: profile text, media and follow counts, the access_token,
        // and is_active stored as an integer. id is the local key, and the text user_id gets its
        // own index below.
        db.execSQL("CREATE TABLE current_users(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,username TEXT,full_name TEXT,profile_picture TEXT,bio TEXT,website TEXT,media_count INTEGER,follows_count INTEGER,followed_by_count INTEGER,access_token TEXT,is_active INTEGER);");
        // One row per sync run for an account, linked by current_user_id. It holds a
        // current_sync_type code, a cursor string, created and completed times, the counts seen,
        // and totals of new followers, unfollowers and one-sided follows.
        db.execSQL("CREATE TABLE syncs(id INTEGER PRIMARY KEY AUTOINCREMENT,current_sync_type INTEGER,cursor TEXT,created_at INTEGER,completed_at INTEGER,media_count INTEGER,follows_count INTEGER,followed_by_count INTEGER,new_followers INTEGER,new_unfollowers INTEGER,are_not_following_you_back INTEGER,you_are_not_following_back INTEGER,current_user_id TEXT KEY);");
        // One row per other user as seen from one account, scoped by current_user_user_id. Paired
        // is_ and was_ integer flags sit beside follower_sync_id and following_sync_id; the
        // remaining columns are profile text plus integer counts and flags.
        db.execSQL("CREATE TABLE users(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER,username TEXT,full_name TEXT,profile_picture TEXT,bio TEXT,website TEXT,media_count INTEGER,follows_count INTEGER,followed_by_count INTEGER,is_follower INTEGER,was_follower INTEGER,follower_sync_id INTEGER,is_following INTEGER,was_following INTEGER,following_sync_id INTEGER,liked_count INTEGER,likes_count INTEGER,comments_count INTEGER,total_count INTEGER,updated_on INTEGER,unfollowed_on INTEGER,blocked_you INTEGER,you_blocked INTEGER,is_not_ghost INTEGER,is_not_inactive_following INTEGER,is_requested INTEGER,last_activity INTEGER,is_private INTEGER,is_hidden_newfollowers INTEGER,current_user_user_id INTEGERKEY);");
        // Each index puts its lookup column first. The composite users indexes add
        // current_user_user_id second, so queries that filter on user_id or username alone, or on
        // that column plus the account, can use them.
        db.execSQL("CREATE INDEX index_user_id on current_users  (user_id);");
        db.execSQL("CREATE INDEX index_sync_user_id on syncs  (current_user_id);");
        db.execSQL("CREATE INDEX index_users_complex on users  (user_id,current_user_user_id);");
        db.execSQL("CREATE INDEX index_users_name_complex on users  (username,current_user_user_id);");
        // One summary row per involvement sync for an account. Most metrics keep three text slots,
        // suffixed 1 to 3, with integer counts and processed/total pairs beside them. The like
        // columns paired with last_posts2 and last_posts3 are named last_posts_likes12 and
        // last_posts_likes13, and the upgrade branches add those same names. Queries must use them
        // exactly as spelled.
        db.execSQL("CREATE TABLE syncs_involvement(id INTEGER PRIMARY KEY AUTOINCREMENT,created_at INTEGER,completed_at INTEGER,biggest_fan1 TEXT,biggest_fan2 TEXT,biggest_fan3 TEXT,ghost_follower1 TEXT,ghost_follower2 TEXT,ghost_follower3 TEXT,ghosts_count INTEGER,favourte_people1 TEXT,favourte_people2 TEXT,favourte_people3 TEXT,least_favourte_people1 TEXT,least_favourte_people2 TEXT,least_favourte_people3 TEXT,ghost_following1 TEXT,ghost_following2 TEXT,ghost_following3 TEXT,ghost_following_count INTEGER,watcher1 TEXT,watcher2 TEXT,watcher3 TEXT,watcher_count INTEGER,inactive_people1 TEXT,inactive_people2 TEXT,inactive_people3 TEXT,inactive_completed_at INTEGER,inactive_followers1 TEXT,inactive_followers2 TEXT,inactive_followers3 TEXT,recent_liker1 TEXT,recent_liker2 TEXT,recent_liker3 TEXT,followers_likes1 TEXT,followers_likes2 TEXT,followers_likes3 TEXT,most_liked_posts1 TEXT,most_liked_posts_likes1 INTEGER,most_liked_posts2 TEXT,most_liked_posts_likes2 INTEGER,most_liked_posts3 TEXT,most_liked_posts_likes3 INTEGER,last_posts1 TEXT,last_posts_likes1 INTEGER,last_posts2 TEXT,last_posts_likes12 INTEGER,last_posts3 TEXT,last_posts_likes13 INTEGER,likes_liked_ratio1 TEXT,likes_liked_ratio2 TEXT,likes_liked_ratio3 TEXT,recent_ghosts1 TEXT,recent_ghosts2 TEXT,recent_ghosts3 TEXT,likes_processed INTEGER,likes_total INTEGER,comments_processed INTEGER,comments_total INTEGER,liked_processed INTEGER,current_user_id TEXT KEY);");
        db.execSQL("CREATE INDEX index_sync_involvementuser_id on syncs_involvement  (current_user_id);");
        // Each row pairs another user with a media item for one account. liked, commented,
        // you_liked, you_commented and is_manually are integer flags, and sync_id holds the run
        // number.
        db.execSQL("CREATE TABLE involvement_users(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER,username TEXT,full_name TEXT,profile_picture TEXT,bio TEXT,commented INTEGER,you_commented INTEGER,media_id TEXT,media_image_thumb_url TEXT,media_video_thumb_url TEXT,comment_id TEXT,liked INTEGER,you_liked INTEGER,is_manually INTEGER,current_user_id INTEGER,sync_id INTEGERKEY);");
        // Column order matters. SQLite can use this index for filters on user_id, then
        // current_user_id, then liked, commented and you_liked, but not for a filter on liked
        // alone.
        db.execSQL("CREATE INDEX index_involvement_users_complex on involvement_users  (user_id,current_user_id,liked,commented,you_liked);");
        // User fields and hashtag fields sit side by side in one row per current_user_id. The
        // index below pairs user_id with hashtag_name.
        db.execSQL("CREATE TABLE searches(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,username TEXT,full_name TEXT,profile_picture TEXT,hashtag_name TEXT,hashtag_count INTEGER,current_user_id TEXT);");
        db.execSQL("CREATE INDEX index_user_id_hashtag_complex on searches  (user_id,hashtag_name);");
        // Event rows with a sync_id, created_at, the other user's id, name and picture, the
        // account and an integer operation code. current_user_id leads the index, so per-account
        // lookups can use it, optionally narrowed by user_id and then operation.
        db.execSQL("CREATE TABLE activity(id INTEGER PRIMARY KEY AUTOINCREMENT,sync_id INTEGER,created_at INTEGER,user_id TEXT,username TEXT,profile_picture TEXT,current_user_id TEXT,operation INTEGER KEY);");
        db.execSQL("CREATE INDEX index_activity_complex on activity  (current_user_id,user_id,operation);");
        // One row per media item of an account, with thumbnail URLs, like and comment counts and
        // created_at. The index leads with current_user_id, then media_id.
        db.execSQL("CREATE TABLE media(id INTEGER PRIMARY KEY AUTOINCREMENT,media_id TEXT,media_image_thumb_url TEXT,media_video_thumb_url TEXT,likes_no INTEGER,comments_no INTEGER,created_at INTEGER,current_user_id TEXT KEY);");
        db.execSQL("CREATE INDEX index_media_id_user_id_complex on media  (current_user_id,media_id);");
        // This table has no account column. user_ids is a single text field, and the other columns
        // are an integer time and integer flags.
        db.execSQL("CREATE TABLE syncs_schedule(id INTEGER PRIMARY KEY AUTOINCREMENT,time INTEGER,sync_manage INTEGER,sync_interact INTEGER,only_wifi INTEGER,check_blocking INTEGER,enabled INTEGER,user_ids TEXT);");
        // One background_color integer per pair of user_id and current_user_id, found through the
        // composite index below.
        db.execSQL("CREATE TABLE user_colors(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,current_user_id TEXT,background_color INTEGER);");
        db.execSQL("CREATE INDEX index_user_color_complex on user_colors  (user_id,current_user_id);");
        // One row per monitoring schedule of an account: start and end dates, how_often, how_long,
        // a wifi flag and last_posts_no, all as integers.
        db.execSQL("CREATE TABLE monitor_schedules(id INTEGER PRIMARY KEY AUTOINCREMENT,start_date INTEGER,end_date INTEGER,how_often INTEGER,how_long INTEGER,only_wifi INTEGER,last_posts_no INTEGER,current_user_id TEXT);");
        // Plain value/type pairs with no account column.
        db.execSQL("CREATE TABLE temporary(id INTEGER PRIMARY KEY AUTOINCREMENT,value TEXT,type INTEGER);");
    }

    /**
     * Runs inside SQLiteOpenHelper's transaction when the stored version is below 20. Almost every
     * statement sits in a try that prints and swallows the exception, so a table or column already
     * present, which SQLite rejects, does not stop the steps after it. Even the early returns end
     * the method normally, so the helper still records version 20. Example: a file at 15 fails the
     * first five tests, runs the 14-or-15 branch, and fails the three tests after it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch tests the original oldVersion, which never changes, so at most one branch
        // runs. Each branch repeats all later steps itself instead of falling through to the next.
        // No branch knows a layout older than 10, so such a file gets its tables built anew.
        if(oldVersion < 10) {
            // The list matches the twelve tables onCreate makes. IF EXISTS lets a file that lacks
            // some of them still be cleared; every row is lost.
            for (String table : new String[]{"current_users", "syncs", "users", "syncs_involvement", "involvement_users", "searches", "activity", "media", "syncs_schedule", "user_colors", "monitor_schedules", "temporary"}) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            // With the tables gone, onCreate lays out the version-20 schema, so no later branch
            // has anything to do.
            onCreate(db);
        }
        // A file at 10 lacks everything from syncs_schedule onward. The CREATE statements for
        // syncs_schedule, user_colors and the user_colors index sit outside any inner try. If one
        // of them fails, its SQLException reaches the outer catch and the rest of this branch is
        // skipped.
        if(oldVersion == 10) {
            try {
                db.execSQL("CREATE TABLE syncs_schedule(id INTEGER PRIMARY KEY AUTOINCREMENT,time INTEGER,sync_manage INTEGER,sync_interact INTEGER,only_wifi INTEGER,check_blocking INTEGER,enabled INTEGER,user_ids TEXT);");

                try {
                    // Adding a column that already exists fails with a duplicate-column error. The
                    // inner catch prints it and goes on to the next step; the same pattern repeats
                    // for every guarded ALTER below.
                    db.execSQL("ALTER TABLE activity ADD COLUMN created_at  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN inactive_completed_at  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                db.execSQL("CREATE TABLE user_colors(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,current_user_id TEXT,background_color INTEGER);");
                db.execSQL("CREATE INDEX index_user_color_complex on user_colors  (user_id,current_user_id);");

                try {
                    // These fourteen statements share one try. The first one that fails skips the
                    // rest of the group, including the activity index at its end.
                    db.execSQL("ALTER TABLE users ADD COLUMN is_not_inactive_following  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN most_liked_posts_likes1  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN most_liked_posts_likes2  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN most_liked_posts_likes3  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts_likes1  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts_likes12  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts3  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts_likes13  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN inactive_followers1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN inactive_followers2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN inactive_followers3  TEXT");

                    db.execSQL("CREATE INDEX index_activity_complex on activity  (current_user_id,user_id,operation);");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE users ADD COLUMN is_private  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("CREATE TABLE monitor_schedules(id INTEGER PRIMARY KEY AUTOINCREMENT,start_date INTEGER,end_date INTEGER,how_often INTEGER,how_long INTEGER,only_wifi INTEGER,last_posts_no INTEGER,current_user_id TEXT);");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE involvement_users ADD COLUMN you_commented  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // current_users is rebuilt by copying: a fresh table with the version-20
                    // columns, then every row copied by named columns, then the old table dropped
                    // and the copy renamed. id is not in the column list, so copied rows get new
                    // ids from the new table. The drop runs only after the copy succeeds, so a
                    // failure leaves the original table in place.
                    db.execSQL("CREATE TABLE current_users_temp(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT, username TEXT,full_name TEXT,profile_picture TEXT,bio TEXT,website TEXT,media_count INTEGER,follows_count INTEGER,followed_by_count INTEGER,access_token TEXT,is_active INTEGER)");
                    db.execSQL("INSERT INTO current_users_temp (user_id, username, full_name, profile_picture, bio, website, media_count, follows_count, followed_by_count, access_token, is_active) SELECT user_id, username, full_name, profile_picture, bio, website, media_count, follows_count, followed_by_count, access_token, is_active from current_users");
                    db.execSQL("DROP TABLE current_users");
                    db.execSQL("ALTER TABLE current_users_temp RENAME TO current_users");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // CREATE TABLE temporary heads this group. If that table already exists, the
                    // six syncs_involvement columns after it are skipped too.
                    db.execSQL("CREATE TABLE temporary(id INTEGER PRIMARY KEY AUTOINCREMENT,value TEXT,type INTEGER);");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio3  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts3  TEXT");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE users ADD COLUMN is_hidden_newfollowers  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch(SQLException ex) {
                // Returning ends onUpgrade normally. SQLiteOpenHelper still records version 20, so
                // the steps not yet run are not retried on a later open.
                return;
            }
        }


        // Same steps as the version-10 branch, except that creating syncs_schedule has its own
        // try. user_colors and its index still sit outside any inner try and can end the branch
        // through the outer catch.
        if(oldVersion == 11) {
            try {
                try {
                    db.execSQL("CREATE TABLE syncs_schedule(id INTEGER PRIMARY KEY AUTOINCREMENT,time INTEGER,sync_manage INTEGER,sync_interact INTEGER,only_wifi INTEGER,check_blocking INTEGER,enabled INTEGER,user_ids TEXT);");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE activity ADD COLUMN created_at  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN inactive_completed_at  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                db.execSQL("CREATE TABLE user_colors(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,current_user_id TEXT,background_color INTEGER);");
                db.execSQL("CREATE INDEX index_user_color_complex on user_colors  (user_id,current_user_id);");

                try {
                    db.execSQL("ALTER TABLE users ADD COLUMN is_not_inactive_following  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN most_liked_posts_likes1  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN most_liked_posts_likes2  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN most_liked_posts_likes3  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts_likes1  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts_likes12  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts3  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts_likes13  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN inactive_followers1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN inactive_followers2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN inactive_followers3  TEXT");

                    db.execSQL("CREATE INDEX index_activity_complex on activity  (current_user_id,user_id,operation);");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE users ADD COLUMN is_private  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("CREATE TABLE monitor_schedules(id INTEGER PRIMARY KEY AUTOINCREMENT,start_date INTEGER,end_date INTEGER,how_often INTEGER,how_long INTEGER,only_wifi INTEGER,last_posts_no INTEGER,current_user_id TEXT);");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE involvement_users ADD COLUMN you_commented  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("CREATE TABLE current_users_temp(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT, username TEXT,full_name TEXT,profile_picture TEXT,bio TEXT,website TEXT,media_count INTEGER,follows_count INTEGER,followed_by_count INTEGER,access_token TEXT,is_active INTEGER)");
                    db.execSQL("INSERT INTO current_users_temp (user_id, username, full_name, profile_picture, bio, website, media_count, follows_count, followed_by_count, access_token, is_active) SELECT user_id, username, full_name, profile_picture, bio, website, media_count, follows_count, followed_by_count, access_token, is_active from current_users");
                    db.execSQL("DROP TABLE current_users");
                    db.execSQL("ALTER TABLE current_users_temp RENAME TO current_users");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("CREATE TABLE temporary(id INTEGER PRIMARY KEY AUTOINCREMENT,value TEXT,type INTEGER);");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio3  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts3  TEXT");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE users ADD COLUMN is_hidden_newfollowers  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch(SQLException ex) {
                return;
            }
        }

        // A file at 12 already has syncs_schedule, activity.created_at and
        // syncs_involvement.inactive_completed_at, so this branch starts at user_colors. Its two
        // user_colors statements can again end the branch through the outer catch.
        if(oldVersion == 12) {
            try {
                db.execSQL("CREATE TABLE user_colors(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,current_user_id TEXT,background_color INTEGER);");
                db.execSQL("CREATE INDEX index_user_color_complex on user_colors  (user_id,current_user_id);");

                try {
                    db.execSQL("ALTER TABLE users ADD COLUMN is_not_inactive_following  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN most_liked_posts_likes1  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN most_liked_posts_likes2  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN most_liked_posts_likes3  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts_likes1  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts_likes12  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts3  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN last_posts_likes13  INTEGER");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN inactive_followers1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN inactive_followers2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN inactive_followers3  TEXT");

                    db.execSQL("CREATE INDEX index_activity_complex on activity  (current_user_id,user_id,operation);");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE users ADD COLUMN is_private  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("CREATE TABLE monitor_schedules(id INTEGER PRIMARY KEY AUTOINCREMENT,start_date INTEGER,end_date INTEGER,how_often INTEGER,how_long INTEGER,only_wifi INTEGER,last_posts_no INTEGER,current_user_id TEXT);");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE involvement_users ADD COLUMN you_commented  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("CREATE TABLE current_users_temp(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT, username TEXT,full_name TEXT,profile_picture TEXT,bio TEXT,website TEXT,media_count INTEGER,follows_count INTEGER,followed_by_count INTEGER,access_token TEXT,is_active INTEGER)");
                    db.execSQL("INSERT INTO current_users_temp (user_id, username, full_name, profile_picture, bio, website, media_count, follows_count, followed_by_count, access_token, is_active) SELECT user_id, username, full_name, profile_picture, bio, website, media_count, follows_count, followed_by_count, access_token, is_active from current_users");
                    db.execSQL("DROP TABLE current_users");
                    db.execSQL("ALTER TABLE current_users_temp RENAME TO current_users");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("CREATE TABLE temporary(id INTEGER PRIMARY KEY AUTOINCREMENT,value TEXT,type INTEGER);");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio3  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts3  TEXT");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE users ADD COLUMN is_hidden_newfollowers  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch(SQLException ex) {
                return;
            }
        }

        // From this branch on, every statement has its own inner try, so each failure only prints.
        // A file at 13 starts at users.is_private and skips user_colors and the fourteen-statement
        // group.
        if(oldVersion == 13) {
            try {
                try {
                    db.execSQL("ALTER TABLE users ADD COLUMN is_private  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("CREATE TABLE monitor_schedules(id INTEGER PRIMARY KEY AUTOINCREMENT,start_date INTEGER,end_date INTEGER,how_often INTEGER,how_long INTEGER,only_wifi INTEGER,last_posts_no INTEGER,current_user_id TEXT);");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE involvement_users ADD COLUMN you_commented  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("CREATE TABLE current_users_temp(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT, username TEXT,full_name TEXT,profile_picture TEXT,bio TEXT,website TEXT,media_count INTEGER,follows_count INTEGER,followed_by_count INTEGER,access_token TEXT,is_active INTEGER)");
                    db.execSQL("INSERT INTO current_users_temp (user_id, username, full_name, profile_picture, bio, website, media_count, follows_count, followed_by_count, access_token, is_active) SELECT user_id, username, full_name, profile_picture, bio, website, media_count, follows_count, followed_by_count, access_token, is_active from current_users");
                    db.execSQL("DROP TABLE current_users");
                    db.execSQL("ALTER TABLE current_users_temp RENAME TO current_users");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("CREATE TABLE temporary(id INTEGER PRIMARY KEY AUTOINCREMENT,value TEXT,type INTEGER);");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio3  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts3  TEXT");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE users ADD COLUMN is_hidden_newfollowers  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch(SQLException ex) {
                return;
            }
        }

        // Versions 14 and 15 need the same steps, from monitor_schedules onward.
        if(oldVersion == 14 || oldVersion == 15) {
            try {
                try {
                    db.execSQL("CREATE TABLE monitor_schedules(id INTEGER PRIMARY KEY AUTOINCREMENT,start_date INTEGER,end_date INTEGER,how_often INTEGER,how_long INTEGER,only_wifi INTEGER,last_posts_no INTEGER,current_user_id TEXT);");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE involvement_users ADD COLUMN you_commented  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("CREATE TABLE current_users_temp(id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT, username TEXT,full_name TEXT,profile_picture TEXT,bio TEXT,website TEXT,media_count INTEGER,follows_count INTEGER,followed_by_count INTEGER,access_token TEXT,is_active INTEGER)");
                    db.execSQL("INSERT INTO current_users_temp (user_id, username, full_name, profile_picture, bio, website, media_count, follows_count, followed_by_count, access_token, is_active) SELECT user_id, username, full_name, profile_picture, bio, website, media_count, follows_count, followed_by_count, access_token, is_active from current_users");
                    db.execSQL("DROP TABLE current_users");
                    db.execSQL("ALTER TABLE current_users_temp RENAME TO current_users");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("CREATE TABLE temporary(id INTEGER PRIMARY KEY AUTOINCREMENT,value TEXT,type INTEGER);");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio3  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts3  TEXT");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE users ADD COLUMN is_hidden_newfollowers  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch(SQLException ex) {
                return;
            }
        }

        // For 16 and 17, monitor_schedules is dropped and created again with the version-20
        // columns, so its rows are lost. you_commented and the current_users rebuild are not
        // repeated here.
        if(oldVersion == 16 || oldVersion == 17) {
            try {
                try {
                    // This DROP TABLE has no IF EXISTS. If the table is missing, the drop throws
                    // and the create in the same try is skipped as well.
                    db.execSQL("DROP TABLE monitor_schedules");
                    db.execSQL("CREATE TABLE monitor_schedules(id INTEGER PRIMARY KEY AUTOINCREMENT,start_date INTEGER,end_date INTEGER,how_often INTEGER,how_long INTEGER,only_wifi INTEGER,last_posts_no INTEGER,current_user_id TEXT);");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("CREATE TABLE temporary(id INTEGER PRIMARY KEY AUTOINCREMENT,value TEXT,type INTEGER);");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio3  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts3  TEXT");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE users ADD COLUMN is_hidden_newfollowers  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch(SQLException ex) {
                return;
            }
        }

        // A file at 18 needs only the temporary table, the six ratio and ghost columns on
        // syncs_involvement, and users.is_hidden_newfollowers.
        if(oldVersion == 18) {
            try {
                try {
                    db.execSQL("CREATE TABLE temporary(id INTEGER PRIMARY KEY AUTOINCREMENT,value TEXT,type INTEGER);");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN likes_liked_ratio3  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts1  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts2  TEXT");
                    db.execSQL("ALTER TABLE syncs_involvement ADD COLUMN recent_ghosts3  TEXT");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    db.execSQL("ALTER TABLE users ADD COLUMN is_hidden_newfollowers  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch(SQLException ex) {
                return;
            }
        }

        // v20
        if(oldVersion == 19) {
            // A file at 19 needs only users.is_hidden_newfollowers. A file already at 20 never
            // reaches onUpgrade.
            try {
                try {
                    db.execSQL("ALTER TABLE users ADD COLUMN is_hidden_newfollowers  INTEGER");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch(SQLException ex) {

            }
        }
    }
}
