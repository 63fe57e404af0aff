package com.calsalin.trackgram.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.browser.InstagramApi;
import com.calsalin.trackgram.helpers.AlarmScheduler;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.Prefs;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.AccountStats;
import com.calsalin.trackgram.model.AccountStats2;
import com.calsalin.trackgram.model.Automation;
import com.calsalin.trackgram.model.Comment;
import com.calsalin.trackgram.model.CommentsResponse;
import com.calsalin.trackgram.model.ErrorResponse;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.MonitorSchedule;
import com.calsalin.trackgram.model.Notification;
import com.calsalin.trackgram.model.PaginatedListResponse;
import com.calsalin.trackgram.model.Pagination;
import com.calsalin.trackgram.model.Summary;
import com.calsalin.trackgram.model.SyncRecord;
import com.calsalin.trackgram.model.SyncSchedule;
import com.calsalin.trackgram.model.UserDetailsResponse;
import com.calsalin.trackgram.model.UsersResponse;

import java.util.ArrayList;

/**
 * The sync engine. The int extra "action" picks the job: 2 manage (profile, followers, following
 * and the changes), 4 interact (likes and comments on the last "item2" posts, and media you
 * liked), 6 and 7 who blocked you (among the current sync's unfollowers, or all of them), 8
 * inactive people, 22 the parts ticked in Sync options, 10 a scheduled sync ("item1" = schedule
 * id) and 21 post monitoring ("item1" = monitor id). For the others "item1" is the account's row
 * id and "item3" the sync type stored with the sync (1 = first sync).
 * Each account is synced in one database transaction, rolled back after an error or a cancel.
 * Progress and results go to HomeBroadcastReceiver; the background jobs 10 and 21 also post
 * notification 111, which HomeActivity.handleIntent opens as a summary or an error.
 */
public class ScheduleSyncIntentService extends IntentService {

    /**
     * Set by SyncReceiver on a cancel request and checked after every request, so the running
     * sync stops at the next page. Never cleared: intents queued behind a cancelled one end at
     * once, and the next start after the queue drains gets a new service.
     */
    volatile boolean actionReceived;

    private SyncReceiver syncReceiver;
    private DatabaseHelper dbHelper;
    private final Gson gson = new Gson();
    private int action;
    private int blockedCount;
    private String errorMessage;

    public ScheduleSyncIntentService() {
        super("ScheduleSyncIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = new DatabaseHelper(this);
        syncReceiver = new SyncReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, new IntentFilter(HomeActivity.ACTION_SEND_TO_SERVICE));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        action = intent.getIntExtra("action", 0);
        blockedCount = 0;
        errorMessage = null;

        // An alarm may start the service with no activity in the process; the involvement
        // summary reads the sort settings from AppState.
        if (AppState.getCurrentUser() == null) {
            AppState.setCurrentUser(Prefs.getAppSettings(this));
        }

        switch (action) {
            case 10:
                runSchedule(intent.getLongExtra("item1", 0));
                break;
            case 21:
                runMonitor(intent.getLongExtra("item1", 0));
                break;
            default:
                runForeground(intent);
                break;
        }
    }

    /**
     * Jobs started from the app for the account in "item1".
     */
    private void runForeground(Intent intent) {
        ArrayList<Automation> summary = new ArrayList<>();
        InstaUser account = dbHelper.getUserById(intent.getLongExtra("item1", 0));

        if (!Utils.isNetworkConnected(this)) {
            errorMessage = getString(R.string.error_network);
        } else if (account == null) {
            errorMessage = getString(R.string.error_user);
        } else {
            // The custom sync runs the parts ticked in Sync options, which its listeners save in
            // the app settings.
            SyncSchedule options = Prefs.getAppSettings(this).getSync();
            boolean custom = action == 22;
            Automation result = syncAccount(account, intent.getIntExtra("item3", 0),
                    action == 2 || custom && options.isSyncManage(),
                    action == 4 || custom && options.isSyncInteract(), true,
                    action == 6 || action == 7 || custom && options.isCheckBlocking(), action == 7,
                    action == 8,
                    action == 4 ? intent.getIntExtra("item2", 0) : Prefs.getPostsCount(this));
            if (result != null) {
                summary.add(result);
            }
        }

        finish(summary);
    }

    /**
     * Alarm of a scheduled sync: syncs every account of the schedule with its options. A schedule
     * that no longer exists ends its alarm; a Wi-Fi-only schedule off Wi-Fi skips this run.
     */
    private void runSchedule(long scheduleId) {
        SyncSchedule schedule = dbHelper.getSyncSchedule(scheduleId);
        if (schedule == null) {
            schedule = new SyncSchedule();
            schedule.setScheduleId(scheduleId);
            AlarmScheduler.cancelSync(this, schedule, false);
            return;
        }
        if (!Utils.isNetworkConnected(this) || schedule.isOnlyWiFi() && !isOnWifi()) {
            return;
        }

        sendAction(10);
        ArrayList<Automation> summary = new ArrayList<>();
        if (schedule.getUserIds() != null) {
            for (String userId : schedule.getUserIds()) {
                InstaUser account = dbHelper.getUserByUserId(userId);
                // An account removed since the schedule was saved is skipped. After an error the
                // other accounts are still synced; a cancel stops them all.
                if (account == null) {
                    continue;
                }
                Automation result = syncAccount(account, 0, schedule.isSyncManage(), schedule.isSyncInteract(), true,
                        schedule.isCheckBlocking(), false, false, Prefs.getPostsCount(this));
                if (result != null) {
                    summary.add(result);
                }
                if (actionReceived) {
                    break;
                }
            }
        }
        finish(summary);
    }

    /**
     * Alarm of a post monitor: refreshes likes and comments on the account's last posts. A monitor
     * that was removed or has passed its end date, or whose account is gone, ends its alarm.
     */
    private void runMonitor(long monitorId) {
        MonitorSchedule monitor = dbHelper.getMonitorScheduleById(monitorId);
        InstaUser account = monitor != null ? dbHelper.getUserByUserId(monitor.getUserId()) : null;
        if (account == null || !monitor.isActive()) {
            if (monitor == null) {
                monitor = new MonitorSchedule();
                monitor.setId(monitorId);
            }
            AlarmScheduler.cancelMonitor(this, monitor, false);
            return;
        }
        if (!Utils.isNetworkConnected(this) || monitor.isWifiOnly() && !isOnWifi()) {
            return;
        }

        sendAction(21);
        ArrayList<Automation> summary = new ArrayList<>();
        Automation result = syncAccount(account, 0, false, true, false, false, false, false, monitor.getLastPostsNo());
        if (result != null) {
            summary.add(result);
        }
        finish(summary);
    }

    /**
     * Ends every job with action 19: "item1" error, "item2" the blocked count (6, 7), "item3" the
     * summary, "item4" cancelled, "item5" the summary header type. A background job (10, 21) first
     * posts notification 111 with the summary ("notifSummary") or the error ("error") and
     * "currentSyncType"; an app open in front shows the result itself and cancels it.
     */
    private void finish(ArrayList<Automation> summary) {
        if ((action == 10 || action == 21) && !actionReceived) {
            Intent resultIntent = new Intent(this, HomeActivity.class);
            resultIntent.putExtra("currentSyncType", action);
            if (errorMessage != null) {
                resultIntent.putExtra("error", errorMessage);
            } else {
                resultIntent.putParcelableArrayListExtra("notifSummary", summary);
            }
            String text = errorMessage != null ? errorMessage
                    : String.format(getString(R.string.sync_summary), getString(action == 10 ? R.string.background : R.string.monitoring));

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
            mBuilder.setAutoCancel(true);
            // Request code 111 keeps this PendingIntent apart from the push message's (0).
            mBuilder.setContentIntent(PendingIntent.getActivity(this, 111, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.notify(111, mBuilder.build());
        }

        Intent finished = new Intent()
                .putExtra("action", 19)
                .putExtra("item1", errorMessage)
                .putExtra("item2", blockedCount)
                .putExtra("item4", actionReceived)
                .putExtra("item5", action);
        // The checks of who blocked you and of inactive people end with a toast, not a summary.
        if (errorMessage == null && !actionReceived && action != 6 && action != 7 && action != 8) {
            finished.putParcelableArrayListExtra("item3", summary);
        }
        send(finished);
    }

    /**
     * Runs the chosen parts for one account in one transaction and returns its summary row, or
     * null after an error (errorMessage) or a cancel, when the transaction is rolled back.
     * blocking checks the current sync's unfollowers, or with history all past unfollowers.
     */
    private Automation syncAccount(InstaUser account, int type, boolean manage, boolean interact, boolean liked,
                                   boolean blocking, boolean history, boolean inactive, int postsCount) {
        ArrayList<Notification> operations = new ArrayList<>();
        boolean done = false;

        dbHelper.beginTransaction();
        try {
            done = (!manage || syncManage(account, type, operations))
                    && (!blocking || checkBlocked(account, history, operations))
                    && (!interact || syncInteract(account, postsCount, liked, operations))
                    && (!inactive || checkInactive(account));
        } catch (Exception ex) {
            errorMessage = Utils.getExceptionDetails(ex);
        } finally {
            if (done) {
                dbHelper.commitTransaction();
            } else {
                dbHelper.rollbackTransaction();
            }
        }
        if (!done) {
            return null;
        }

        // The summary row is titled and pictured by the account, as NotificationAdapter shows it.
        Automation result = new Automation(account.getIdFromDb(), account.getUsername());
        result.getOperations().addAll(operations);
        return result;
    }

    /**
     * Profile (action 1), then a new sync row with every follower and followed user, then the
     * changes (action 3). Last sync's unfollowers are moved to the history first, while the
     * previous sync is still the latest.
     */
    private boolean syncManage(InstaUser account, int type, ArrayList<Notification> operations) {
        if (action == 2 || action == 22) {
            sendAction(2);
        }
        String token = account.getAccessToken();

        UserDetailsResponse profile = gson.fromJson(InstagramApi.fetchSelfUser(token), UserDetailsResponse.class);
        if (failed(profile == null ? null : profile.getMeta()) || actionReceived) {
            return false;
        }
        InstaUser self = profile.getData();
        self.setIdFromDb(account.getIdFromDb());
        self.setAccessToken(token);
        // A first sync finds a row holding only the token and fills it by row id; later syncs
        // update by user_id, which leaves the active account as it is.
        if (account.getUserId() == null) {
            dbHelper.updateCurrentUser(self);
        } else {
            dbHelper.saveCurrentUser(self);
        }
        account.setUserId(self.getUserId());
        account.setUsername(self.getUsername());
        send(new Intent().putExtra("action", 1).putExtra("item1", self));

        String currentUserId = self.getUserId();
        dbHelper.markUnfollowed2(currentUserId);

        // The sync row keeps the profile's "counts" as the API gives them.
        Summary counts = self.getCounts() != null ? self.getCounts() : new Summary();
        SyncRecord sync = new SyncRecord();
        sync.setSyncType(type);
        sync.setCurrentUserId(currentUserId);
        sync.setMediaCount(counts.getMedia());
        sync.setFollowsCount(counts.getFollows());
        sync.setFollowedByCount(counts.getFollowedBy());
        long syncId = dbHelper.insertSync(sync);

        if (!fetchUsers(token, currentUserId, syncId, true, sync.getFollowedByCount())
                || !fetchUsers(token, currentUserId, syncId, false, sync.getFollowsCount())) {
            return false;
        }
        dbHelper.resetFollowing(currentUserId);
        dbHelper.completeSync(syncId);

        AccountStats2 stats = dbHelper.buildSyncSummary(currentUserId, syncId, false);
        dbHelper.updateSyncCounts(syncId, stats);
        AccountStats2 basics = dbHelper.getLatestSyncSummary(currentUserId);
        send(new Intent().putExtra("action", 3).putExtra("item1", basics).putExtra("item2", self.getUsername()));

        operations.add(new Notification(stats.getNewFollowers(), getString(R.string.new_followers)));
        operations.add(new Notification(stats.getNewUnfollowers(), getString(R.string.unfollowed)));
        return true;
    }

    /**
     * Stores every page of followers (progress 12) or of followed users (progress 13).
     */
    private boolean fetchUsers(String token, String currentUserId, long syncId, boolean followers, int total) {
        int count = 0;
        String response = followers ? InstagramApi.fetchFollowedBy(token) : InstagramApi.fetchFollows(token);
        while (response != null) {
            PaginatedListResponse page = gson.fromJson(response, PaginatedListResponse.class);
            if (failed(page == null ? null : page.getMeta()) || actionReceived) {
                return false;
            }
            if (page.getData() != null) {
                for (InstaUser user : page.getData()) {
                    if (followers) {
                        dbHelper.saveFollower(currentUserId, user, syncId);
                    } else {
                        dbHelper.saveFollowing(currentUserId, user, syncId);
                    }
                    count++;
                }
            }
            sendProgress(followers ? 12 : 13, count, total);

            String next = nextUrl(page.getPagination());
            response = next == null ? null
                    : followers ? InstagramApi.fetchFollowedByNextPage(next) : InstagramApi.fetchFollowsNextPage(next);
        }
        return true;
    }

    /**
     * Looks each unfollower up (progress 16). The API answers APINotAllowedError ("you cannot
     * view this resource") for a user who blocked you, as AccountLoadTask and HomeActivity read
     * it, and APINotFoundError for a deleted account, which is left as it is.
     */
    private boolean checkBlocked(InstaUser account, boolean history, ArrayList<Notification> operations) {
        if (action == 6 || action == 7) {
            sendAction(6);
        }
        String currentUserId = account.getUserId();
        ArrayList<InstaUser> users = history ? dbHelper.getUnfollowedUsers(currentUserId) : dbHelper.getAllFormerFollowers(currentUserId);
        int blocked = 0;

        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                InstaUser user = users.get(i);
                String response = InstagramApi.fetchUser(user.getUserId(), account.getAccessToken());
                if (actionReceived) {
                    return false;
                }
                if (response.contains("APINotAllowedError")) {
                    dbHelper.setBlocked(user, currentUserId, true);
                    blocked++;
                } else if (!response.contains("APINotFoundError")) {
                    UserDetailsResponse details = gson.fromJson(response, UserDetailsResponse.class);
                    if (failed(details == null ? null : details.getMeta())) {
                        return false;
                    }
                    if (user.isHasBlockedYou()) {
                        dbHelper.setBlocked(user, currentUserId, false);
                    }
                }
                sendProgress(16, i + 1, users.size());
            }
        }
        blockedCount = blocked;
        operations.add(new Notification(blocked, getString(R.string.blocked2)));
        return true;
    }

    /**
     * Likes and comments on the last postsCount posts (progress 14), then optionally the media
     * you liked (progress 15), in a new involvement sync; its stats go out as action 5.
     */
    private boolean syncInteract(InstaUser account, int postsCount, boolean liked, ArrayList<Notification> operations) {
        if (action == 4 || action == 22) {
            sendAction(4);
        }
        String token = account.getAccessToken();
        String currentUserId = account.getUserId();
        long createdAt = System.currentTimeMillis();
        long syncId = dbHelper.insertInvolvementSync(currentUserId);

        ArrayList<MediaItem> posts = fetchMedia(InstagramApi.fetchRecentMedia(token, postsCount), postsCount, false);
        if (posts == null) {
            return false;
        }
        int likesProcessed = 0, likesTotal = 0, commentsProcessed = 0, commentsTotal = 0;
        int newLikes = 0, newComments = 0, likedProcessed = 0, newLiked = 0;

        for (int i = 0; i < posts.size(); i++) {
            MediaItem post = posts.get(i);
            dbHelper.saveMedia(post, currentUserId);
            if (post.getLikes() != null) {
                likesTotal += post.getLikes().getCount();
            }
            if (post.getComments() != null) {
                commentsTotal += post.getComments().getCount();
            }

            String response = InstagramApi.fetchMediaLikes(post.getMediaId(), token);
            while (response != null) {
                PaginatedListResponse page = gson.fromJson(response, PaginatedListResponse.class);
                if (failed(page == null ? null : page.getMeta()) || actionReceived) {
                    return false;
                }
                if (page.getData() != null) {
                    for (InstaUser liker : page.getData()) {
                        likesProcessed++;
                        if (dbHelper.addInvolvement(currentUserId, liker, post, syncId) > 0) {
                            newLikes++;
                        }
                    }
                }
                String next = nextUrl(page.getPagination());
                response = next == null ? null : InstagramApi.fetchLikesNextPage(next);
            }

            response = InstagramApi.fetchMediaComments(post.getMediaId(), token);
            while (response != null) {
                CommentsResponse page = gson.fromJson(response, CommentsResponse.class);
                if (failed(page == null ? null : page.getMeta()) || actionReceived) {
                    return false;
                }
                if (page.getData() != null) {
                    for (Comment comment : page.getData()) {
                        commentsProcessed++;
                        if (dbHelper.insertCommentInvolvement(currentUserId, comment.getFrom(), post, comment.getCommentId(), syncId) > 0) {
                            newComments++;
                        }
                    }
                }
                String next = nextUrl(page.getPagination());
                response = next == null ? null : InstagramApi.fetchCommentsNextPage(next);
            }
            sendProgress(14, i + 1, posts.size());
        }
        operations.add(new Notification(newLikes, getString(R.string.processed_new_likes2)));
        operations.add(new Notification(newComments, getString(R.string.processed_new_comments2)));

        if (liked) {
            ArrayList<MediaItem> likedMedia = fetchMedia(InstagramApi.fetchLikedMedia(token, postsCount), postsCount, true);
            if (likedMedia == null) {
                return false;
            }
            for (MediaItem media : likedMedia) {
                // insertLikeInvolvement answers a row id or a stored flag, so new likes are
                // counted before the insert.
                if (dbHelper.getIsManually(media.getUser().getUserId(), currentUserId, media.getMediaId()) == -1) {
                    newLiked++;
                }
                dbHelper.insertLikeInvolvement(currentUserId, media.getUser(), media, syncId);
                likedProcessed++;
            }
            operations.add(new Notification(newLiked, getString(R.string.processed_new_you_liked2)));
        }

        AccountStats stats = dbHelper.buildInvolvementSummary(currentUserId, createdAt, System.currentTimeMillis(),
                likesProcessed, likesTotal, commentsProcessed, commentsTotal, likedProcessed);
        dbHelper.updateInvolvementSummary(syncId, stats);
        AccountStats involvements = dbHelper.getLatestSyncInvolvement(currentUserId);
        send(new Intent().putExtra("action", 5).putExtra("item1", involvements).putExtra("item2", account.getUsername()));
        return true;
    }

    /**
     * Reads media pages until count items are in hand or no page is left; null after an error
     * or a cancel.
     */
    private ArrayList<MediaItem> fetchMedia(String response, int count, boolean liked) {
        ArrayList<MediaItem> items = new ArrayList<>();
        while (response != null && items.size() < count) {
            UsersResponse page = gson.fromJson(response, UsersResponse.class);
            if (failed(page == null ? null : page.getMeta()) || actionReceived) {
                return null;
            }
            if (page.getData() != null) {
                for (MediaItem item : page.getData()) {
                    if (items.size() < count) {
                        items.add(item);
                    }
                }
            }
            sendProgress(liked ? 15 : 14, items.size(), count);

            String next = nextUrl(page.getPagination());
            response = next == null ? null
                    : liked ? InstagramApi.fetchLikedMediaNextPage(next) : InstagramApi.fetchMediaNextPage(next);
        }
        return items;
    }

    /**
     * Dates each followed user's latest post (progress 17), or marks the user private, then
     * stores the least active ones on the latest involvement sync.
     */
    private boolean checkInactive(InstaUser account) {
        sendAction(8);
        String currentUserId = account.getUserId();
        ArrayList<InstaUser> following = dbHelper.getFollowingSimple(currentUserId);

        if (following != null) {
            for (int i = 0; i < following.size(); i++) {
                InstaUser user = following.get(i);
                String response = InstagramApi.fetchUserRecentMedia(user.getUserId(), account.getAccessToken(), 1);
                if (actionReceived) {
                    return false;
                }
                if (response.contains("APINotAllowedError")) {
                    dbHelper.setPrivate(user, currentUserId, true);
                } else if (!response.contains("APINotFoundError")) {
                    UsersResponse media = gson.fromJson(response, UsersResponse.class);
                    if (failed(media == null ? null : media.getMeta())) {
                        return false;
                    }
                    // created_time is in seconds; last_activity in milliseconds.
                    if (media.getData() != null && media.getData().size() > 0) {
                        dbHelper.setLastActivity(user, Long.valueOf(media.getData().get(0).getCreatedTime()) * 1000, currentUserId);
                    }
                }
                sendProgress(17, i + 1, following.size());
            }
        }
        dbHelper.updateInactivePeople(currentUserId);
        // The new check time goes out with the involvement stats, as after the interact sync.
        send(new Intent().putExtra("action", 5).putExtra("item1", dbHelper.getLatestSyncInvolvement(currentUserId)).putExtra("item2", account.getUsername()));
        return true;
    }

    /**
     * True unless the response carries code 200. The API's own message is kept, so that
     * HomeBroadcastReceiver can tell token and scope errors (re-authentication) from others.
     */
    private boolean failed(ErrorResponse meta) {
        if (meta != null && meta.getCode() == 200) {
            return false;
        }
        errorMessage = meta != null && meta.getErrorMessage() != null ? meta.getErrorMessage() : getString(R.string.error_network);
        return true;
    }

    private static String nextUrl(Pagination pagination) {
        return pagination != null ? pagination.getNextUrl() : null;
    }

    private boolean isOnWifi() {
        NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void sendAction(int code) {
        send(new Intent().putExtra("action", code));
    }

    private void sendProgress(int code, int progress, int max) {
        send(new Intent().putExtra("action", code).putExtra("item1", progress).putExtra("item2", max));
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent.setAction(HomeActivity.ACTION_SEND_TO_ACTIVITY));
    }
}
