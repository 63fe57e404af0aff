/*
 * Exercises the sync service from the dashboard and sync screens against ApiServer, then reads the
 * results from the summary dialog, the database, notifications and the requests the server logged.
 * A manual sync is tapped and then run through app.runServices. A scheduled sync is set up in the
 * app and the app is closed. A reboot is then simulated by cancelling every alarm and sending
 * BOOT_COMPLETED, and the alarm the app sets again is fired. Tests that open a HomeActivity from a
 * notification keep its controller in home, which tearDown destroys before closing the fixture.
 */
package com.calsalin.trackgram.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalin.trackgram.AppFixture;
import com.calsalin.trackgram.HomeActivity;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.ScreenTag;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.model.SortPreferences;
import com.utils.iab.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sync engine, run from the app's own controls against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
    AppFixture app;
    /**
     * Activity opened from a sync notification, kept apart from the fixture's own. It stays null
     * unless a scheduled test builds one, and only then does tearDown take it down.
     */
    ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        app = new AppFixture();
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        app.close();
        app.api.stop();
    }

    /** The row of the sync summary dialog, as its list shows it. */
    private View summaryRow() {
        // The first row is built by asking the list's adapter for a view, so no layout pass is
        // needed to read it.
        ListView list = app.fragment(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT).getView().findViewById(R.id.list);
        return list.getAdapter().getView(0, null, list);
    }

    /** The device restarts: its alarms are lost, and the boot broadcast reaches the app. */
    private ShadowAlarmManager reboot() {
        AlarmManager manager = (AlarmManager) app.app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(manager);
        // Cancels every alarm from a copy of the list, since cancelling changes the list being
        // walked.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            manager.cancel(alarm.operation);
        }
        // No alarm is left at this point, so any alarm found later was set in response to the boot
        // broadcast.
        assertNull(alarms.peekNextScheduledAlarm());
        app.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.idle();
        return alarms;
    }

    @Test
    public void secondSyncReportsNewFollowerAndUnfollower() throws Exception {
        app.api.setPageSize(1); // each follower on its own page: the sync must follow next_url
        app.signIn();
        // After sign-in, user 3 stops following account 1 and user 5 starts. The next sync should
        // therefore report one new follower and one unfollower, leaving three stored followers.
        app.api.unfollow("3", "1");
        app.api.follow("5", "1");
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.txtSync);
        app.runServices();
        View row = summaryRow();
        assertEquals("1", ((TextView) row.findViewById(R.id.txtNewFollowers)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.txtUnFollowers)).getText().toString());
        assertEquals(3, new DatabaseHelper(app.app()).getFollowers("1", 1, new SortPreferences(), null).size());
    }

    @Test
    public void unfollowIsLoggedOnce() throws Exception {
        app.signIn();
        // Account 1 stops following user 5, and two syncs run back to back. The log must hold one
        // entry matching user 5 with pending count 9, not one entry per sync.
        app.api.unfollow("1", "5");
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.txtSync);
        app.runServices();
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.txtSync);
        app.runServices();
        long logged = new DatabaseHelper(app.app()).getActivities("1", 1).stream()
                .filter(u -> u.getUserId().equals("5") && u.getPendingCount() == 9).count();
        assertEquals(1, logged);
    }

    @Test
    public void cancelStopsTheSync() throws Exception {
        app.signIn();
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.txtSync);
        Intent started = shadowOf(app.app()).getNextStartedService();
        // The service is created but not run until cancel is tapped, so the cancel is in effect
        // before handleIntent starts.
        IntentServiceController<ScheduleSyncIntentService> service = Robolectric.buildIntentService(ScheduleSyncIntentService.class, started).create();
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.txtSyncCancel);
        // Requests are counted before the run, so only those the cancelled run makes are checked
        // for followed-by.
        int before = app.api.requests().size();
        service.handleIntent();
        app.idle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(app.app().getString(R.string.sync_cancelled), toast.getText().toString());
        assertTrue(app.api.requests().subList(before, app.api.requests().size()).stream().noneMatch(r -> r.contains("followed-by")));
    }

    @Test
    public void interactSyncRecordsLikesAndComments() throws Exception {
        // With interact_pack owned and user 4 commenting on the fixture's post, an interact sync
        // must record likes for users 2 and 3. For user 4 it must record that comment but no like.
        IabHelper.addOwnedSku("interact_pack");
        String comment = app.api.comment("4", app.post, "Nice");
        app.signIn();
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.txtSyncOptions);
        app.click(ScreenTag.FRAGMENT_SYNC, R.id.laySyncInteract);
        app.click(ScreenTag.FRAGMENT_SYNC, R.id.btnStart);
        app.runServices();
        DatabaseHelper db = new DatabaseHelper(app.app());
        assertTrue(db.hasLikedInvolvement("2", "1", app.post));
        assertTrue(db.hasLikedInvolvement("3", "1", app.post));
        assertFalse(db.hasLikedInvolvement("4", "1", app.post));
        assertTrue(db.hasCommentInvolvement("4", "1", app.post, comment));
    }

    @Test
    public void interactSyncStaysLockedUnpaid() throws Exception {
        // Without the pack, tapping the interact row leaves its checkbox unchecked.
        app.signIn();
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.txtSyncOptions);
        app.click(ScreenTag.FRAGMENT_SYNC, R.id.laySyncInteract);
        assertFalse(((CheckBox) app.fragment(ScreenTag.FRAGMENT_SYNC).getView().findViewById(R.id.chkSyncInteract)).isChecked());
    }

    @Test
    public void scheduledSyncPostsItsSummary() throws Exception {
        app.signIn();
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.txtSyncOptions);
        app.click(ScreenTag.FRAGMENT_SYNC, R.id.btnScheduledSync);
        Fragment schedule = app.fragment(ScreenTag.FRAGMENT_SYNC).getChildFragmentManager().findFragmentByTag(ScreenTag.DIALOG_SYNC_SCHEDULE.toString());
        // Tapping the scroll view opens the account picker, which is then found under
        // ScreenTag.DIALOG in the schedule's fragment manager.
        schedule.getView().findViewById(R.id.scrollView).performClick();
        app.idle();
        View accounts = schedule.getFragmentManager().findFragmentByTag(ScreenTag.DIALOG.toString()).getView();
        ListView list = accounts.findViewById(R.id.list);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.chk)).setChecked(true);
        accounts.findViewById(R.id.btnAdd).performClick();
        AppFixture.assertLabelShows(schedule.getView().findViewById(R.id.chkSyncManage));
        AppFixture.assertLabelShows(schedule.getView().findViewById(R.id.chkWifiOnly));
        schedule.getView().findViewById(R.id.chkWifiOnly).performClick();
        schedule.getView().findViewById(R.id.btnStart).performClick();
        app.idle();
        // The app is closed so that the scheduled run happens with no activity of the fixture
        // open.
        app.close();

        // A new follower appears after scheduling, and the scheduled summary must count it as 1.
        app.api.follow("5", "1");
        ShadowAlarmManager alarms = reboot();
        // Fires the alarm set in response to the boot broadcast; runServices then runs the service
        // that alarm started.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        app.runServices();
        // Id 111 holds the sync summary notification. Its content intent opens a new HomeActivity
        // showing FRAGMENT_NOTIFICATION_CONTENT.
        Notification notification = shadowOf((NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111);
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        app.idle();
        Fragment summary = home.get().getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT.toString());
        ListView rows = summary.getView().findViewById(R.id.list);
        assertEquals("1", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.txtNewFollowers)).getText().toString());
    }

    @Test
    public void postMonitoringChecksTheLatestPosts() throws Exception {
        IabHelper.addOwnedSku("interact_pack");
        app.signIn();
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.txtSyncOptions);
        app.click(ScreenTag.FRAGMENT_SYNC, R.id.btnPostMonitoring);
        Fragment monitor = app.fragment(ScreenTag.FRAGMENT_SYNC).getChildFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_POST_MONITOR.toString());
        AppFixture.assertLabelShows(monitor.getView().findViewById(R.id.chkWifiOnly));
        monitor.getView().findViewById(R.id.btnStart).performClick();
        app.idle();
        app.close();

        // After monitoring starts, user 4 likes the post and user 3 comments on it. The summary is
        // then expected to show 3 processed likes and 2 processed comments.
        app.api.like("4", app.post);
        app.api.comment("3", app.post, "Great");
        ShadowAlarmManager alarms = reboot();
        // Instead of firing the alarm, its saved intent is given straight to a fresh service and
        // handled at once.
        Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildIntentService(ScheduleSyncIntentService.class, fired).create().handleIntent();
        Notification notification = shadowOf((NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111);
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        app.idle();
        Fragment summary = home.get().getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT.toString());
        ListView rows = summary.getView().findViewById(R.id.list);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("3", ((TextView) row.findViewById(R.id.txtProcessedLikes)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.txtProcessedComments)).getText().toString());
    }
}
