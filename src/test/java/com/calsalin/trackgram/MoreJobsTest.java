/*
 * Drives the app end to end under Robolectric through its own buttons, drawer entries and tabs,
 * then checks what each flow leaves behind: started intents, clipboard text, stored preferences,
 * toasts, notifications and subscribed topics. Each test gets a fresh AppFixture in setUp, and
 * every test signs in through app.signIn before it uses a screen. The private helpers at the
 * bottom stand for user steps; those that tap or launch end with app.idle, so posted work and
 * fragment changes settle before the next assertion. Owned purchases come from
 * IabHelper.addOwnedSku, called before the flow that depends on them.
 */
package com.calsalin.trackgram;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.Prefs;
import com.calsalin.trackgram.services.MessagingService;
import com.calsalin.trackgram.services.ScheduleSyncIntentService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.utils.iab.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Promote, purchases, ads, settings, push news, help and exit, each from the app's
 * start through the screens' own controls. Topic subscriptions are seen through a shadow of the
 * messaging stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MoreJobsTest.ShadowMessaging.class, instrumentedPackages = "com.google.firebase.messaging")
public class MoreJobsTest {
    /**
     * Fixture that owns the ApiServer (app.api), the current HomeActivity and its controller. It
     * is rebuilt for each test and closed in tearDown, and launch swaps in a new controller and
     * activity when it starts a fresh one.
     */
    AppFixture app;

    /** The topics the app is subscribed to, as the messaging service would keep them. */
    @Implements(FirebaseMessaging.class)
    public static class ShadowMessaging {
        /**
         * Static, so the shadow instances Robolectric creates and the test read and write one
         * shared set.
         */
        static final Set<String> topics = new HashSet<>();

        /**
         * Replaces FirebaseMessaging.a. Here it removes its argument from topics.
         */
        @Implementation
        protected void a(String topic) {
            topics.remove(topic);
        }

        /**
         * Replaces FirebaseMessaging.b. Here it adds its argument to topics, which the settings
         * test reads.
         */
        @Implementation
        protected void b(String topic) {
            topics.add(topic);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = new AppFixture();
        // The set is static and would otherwise carry topics over from an earlier test, so it is
        // emptied first.
        ShadowMessaging.topics.clear();
        // Background tasks run at once, their results wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        app.close();
        // The fixture's activity is closed first, and only then is the ApiServer it started
        // stopped.
        app.api.stop();
    }

    @Test
    public void thankYouPostIsSharedToTheNetworksApp() throws Exception {
        // Owning premium_pack and having external storage mounted are set up before sign-in. The
        // last assertions need the shared card file to sit under the external storage directory.
        IabHelper.addOwnedSku("premium_pack");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.signIn();
        tab(R.id.menuPromote);
        clickChild(ScreenTag.FRAGMENT_DASHBOARD_PROMOTE, R.id.layThankYou);
        // This search screen is opened by the Thank You card. Typing "anna" and tapping the search
        // icon fills its list, and the first row is picked.
        View search = app.fragment(ScreenTag.FRAGMENT_SEARCH_COMPLEX).getView();
        ((EditText) search.findViewById(R.id.edtSearch)).setText("anna");
        app.click(ScreenTag.FRAGMENT_SEARCH_COMPLEX, R.id.imgSearch);
        ListView results = search.findViewById(R.id.list);
        results.performItemClick(null, 0, 0);
        // The idle lets the pick's follow-up work run, so that FRAGMENT_THANKYOU exists for the
        // next click.
        app.idle();

        app.click(ScreenTag.FRAGMENT_THANKYOU, R.id.btnPost);
        // Posting copies the caption to the clipboard before the paste dialog appears. It is read
        // back here and reused below to check the share intent's text.
        ClipboardManager clipboard = (ClipboardManager) app.app().getSystemService(Context.CLIPBOARD_SERVICE);
        String caption = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(caption, caption.startsWith("Thank you @anna!"));

        // Registers the network's share activity with an ACTION_SEND filter for image/jpeg, so the
        // app's share can resolve to it. shoutoutWithoutTheNetworksAppShowsItsError skips this
        // step and ends in an error dialog.
        ComponentName share = new ComponentName("com.instagram.android", "com.instagram.share.ShareHandlerActivity");
        shadowOf(app.app().getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/jpeg");
        shadowOf(app.app().getPackageManager()).addIntentFilterForActivity(share, filter);
        app.click(ScreenTag.DIALOG_PASTE, R.id.positiveButton);

        // Confirming the paste dialog starts the share. Its intent must name that component, carry
        // the caption as EXTRA_TEXT, and carry a file Uri pointing to a non-empty card on external
        // storage.
        Intent sent = shadowOf(app.app()).getNextStartedActivity();
        assertEquals(share, sent.getComponent());
        assertEquals(caption, sent.getStringExtra(Intent.EXTRA_TEXT));
        File card = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(card.length() > 0);
        assertTrue(card.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
    }

    /**
     * Each drawer link and the post-maker card start a view intent. lastStarted takes the started
     * intent and empties the queue, so each assertion sees only the start caused by the tap just
     * made.
     */
    @Test
    public void crossPromotionLinksOpenTheStoreAndTheProfile() throws Exception {
        app.signIn();
        // Installing the network's package lets the profile link target it; the asserted intent
        // carries that package name.
        PackageInfo network = new PackageInfo();
        network.packageName = "com.instagram.android";
        shadowOf(app.app().getPackageManager()).installPackage(network);

        drawer(R.string.more_apps);
        assertEquals("market://search?q=pub:Sample Publisher", lastStarted().getDataString());
        drawer(R.string.follow_jefeel);
        Intent profile = lastStarted();
        assertEquals("http://instagram.com/_u/exampleprofile", profile.getDataString());
        assertEquals("com.instagram.android", profile.getPackage());
        drawer(R.string.postmaker_ad);
        assertEquals("market://details?id=com.jefeel.app", lastStarted().getDataString());
        tab(R.id.menuPromote);
        clickChild(ScreenTag.FRAGMENT_DASHBOARD_PROMOTE, R.id.layPostMaker);
        assertEquals("market://details?id=com.example.partnerapp", lastStarted().getDataString());
    }

    @Test
    public void boughtPackIsStoredAndUnlocksAfterTheRestart() throws Exception {
        app.signIn();
        IabHelper.addOwnedSku("interact_pack");
        buy(R.id.btnPurchaseInteract);
        app.start();
        tab(R.id.menuPromote);
        clickChild(ScreenTag.FRAGMENT_DASHBOARD_PROMOTE, R.id.layThankYou);
        assertNotNull(app.fragment(ScreenTag.FRAGMENT_SEARCH_COMPLEX));
        assertNull(app.fragment(ScreenTag.FRAGMENT_UNLOCK));
    }

    @Test
    public void unpaidPurchaseFlowUnlocksNothing() throws Exception {
        app.signIn();
        buy(R.id.btnPurchaseInteract);
        assertTrue(toast().startsWith("Error while purchasing item"));
        app.start();
        tab(R.id.menuPromote);
        clickChild(ScreenTag.FRAGMENT_DASHBOARD_PROMOTE, R.id.layThankYou);
        assertNull(app.fragment(ScreenTag.FRAGMENT_SEARCH_COMPLEX));
        assertNotNull(app.fragment(ScreenTag.FRAGMENT_UNLOCK));
    }

    @Test
    public void purchaseIsRefusedWhileASyncRuns() throws Exception {
        app.signIn();
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.txtSync);
        // Tapping sync only queues the service intent. The service is built from that intent here
        // and run by hand.
        Intent sync = shadowOf(app.app()).getNextStartedService();
        IntentService service = Robolectric.buildIntentService(ScheduleSyncIntentService.class, sync).create().get();
        // onHandleIntent is protected in IntentService, so it is reached by reflection and made
        // accessible.
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        Thread running = new Thread(() -> {
            try {
                handle.invoke(service, sync);
            } catch (Exception e) {
                // Reflection reports failures as checked exceptions, which a Runnable cannot
                // throw, so they are rethrown unchecked.
                throw new RuntimeException(e);
            }
        });
        // The API stand-in answers nothing while the test holds it, so the sync stays in its run.
        synchronized (app.api) {
            // The thread starts while the lock is held, so its requests wait until the block ends.
            running.start();
            DatabaseHelper db = new DatabaseHelper(app.app());
            // Polls every 50 ms, up to 200 times (about 10 s), until the sync has opened a
            // database transaction. After the last try the test goes on regardless.
            for (int i = 0; i < 200 && !db.isInTransaction(); i++) Thread.sleep(50);
            app.idle();
            drawer(R.string.purchases);
            app.click(ScreenTag.FRAGMENT_UNLOCK, R.id.btnPurchaseInteract);
            // The purchase is refused with the wait_multi toast, and no store activity is started
            // for a result.
            assertEquals(app.activity.getString(R.string.wait_multi), toast());
            assertNull(shadowOf(app.activity).getNextStartedActivityForResult());
        }
        // Leaving the block releases the server and the sync completes. The test waits up to 20 s
        // for the thread and fails if it is still alive.
        running.join(20000);
        assertFalse(running.isAlive());
        // Runs whatever the finished sync posted to the main looper.
        app.idle();
    }

    @Test
    public void screensWithAdsRunWithoutAnAd() throws Exception {
        app.signIn();
        // The first sync's summary waits for its ad; none loads, so it can be closed at once.
        View summary = app.fragment(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT).getView();
        assertEquals(View.VISIBLE, summary.findViewById(R.id.txtClose).getVisibility());
        app.click(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT, R.id.txtClose);
        assertNull(app.fragment(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT));
        // A manage list loads an interstitial; a profile opened from it shows without one.
        tab(R.id.menuManage);
        clickChild(ScreenTag.FRAGMENT_DASHBOARD_MANAGE, R.id.layFollowers);
        // A profile must open when the first person in the followers list is tapped, even though
        // the interstitial never loaded.
        ListView people = app.fragment(ScreenTag.FRAGMENT_MANAGE_LIST).getView().findViewById(R.id.list);
        people.performItemClick(null, 0, 0);
        app.idle();
        assertNotNull(app.fragment(ScreenTag.FRAGMENT_USER_DETAILS));
    }

    @Test
    public void settingsSwitchTheNewsTopicAndShowTheLicence() throws Exception {
        app.signIn();
        drawer(R.string.settings);
        View settings = app.fragment(ScreenTag.FRAGMENT_SETTINGS).getView();
        TextView licence = settings.findViewById(R.id.txtLicense);
        assertTrue(licence.getText().toString().startsWith("Third-party libraries"));
        CheckBox news = settings.findViewById(R.id.chkNotifications);
        AppFixture.assertLabelShows(news);
        AppFixture.assertLabelShows(settings.findViewById(R.id.chkAnalytics));
        assertFalse(news.isChecked());
        news.performClick();
        assertEquals(1, Prefs.getNotification(app.app()));
        assertTrue(ShadowMessaging.topics.contains("NEWS"));
        news.performClick();
        assertEquals(0, Prefs.getNotification(app.app()));
        assertFalse(ShadowMessaging.topics.contains("NEWS"));
    }

    @Test
    public void analyticsChoiceIsStoredAndRestartsTheApp() throws Exception {
        app.signIn();
        drawer(R.string.settings);
        CheckBox analytics = app.fragment(ScreenTag.FRAGMENT_SETTINGS).getView().findViewById(R.id.chkAnalytics);
        // Analytics starts checked, so the click below turns it off.
        assertTrue(analytics.isChecked());
        List<Integer> exits = new ArrayList<>();
        // The app ends its process to restart; here the exit is recorded and refused.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed, so while this manager is installed only
            // exits are intercepted.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Records the status and then throws, so the JVM keeps running. The list is later
                // expected to hold exactly one 0.
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            analytics.performClick();
        } finally {
            // Removed in finally whatever the click does, so it does not stay installed for later
            // tests.
            System.setSecurityManager(null);
        }
        assertFalse(Prefs.isAnalyticsEnabled(app.app()));
        // Finishing, the single-top activity leaves the start to a fresh one.
        assertTrue(app.activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertEquals(List.of(0), exits);
    }

    @Test
    public void pushNewsShowsItsMessageWhenTapped() throws Exception {
        app.signIn();
        app.close();
        Map<String, String> data = new HashMap<>();
        data.put("type", "NEWS");
        data.put("dialog_title", "News");
        // The value holds a literal backslash followed by n. The dialog is asserted to show a real
        // line break, so the app turns the escape into a newline.
        data.put("dialog_message", "New charts\\nTry them");
        data.put("button_text", "Got it");
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, "Trackgram news", "New charts are here"));

        NotificationManager manager = (NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The news message is posted under notification id 101, and its content title is the
        // RemoteMessage's title argument.
        Notification shown = shadowOf(manager).getNotification(101);
        assertEquals("Trackgram news", shadowOf(shown).getContentTitle().toString());
        // getSavedIntent takes the pending intent's intent without sending it, and launch starts
        // it as the system would.
        launch(shadowOf(shown.contentIntent).getSavedIntent());

        View dialog = app.fragment(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT).getView();
        assertEquals("New charts\nTry them", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
        assertEquals("Got it", ((TextView) dialog.findViewById(R.id.txtClose)).getText().toString());
        app.click(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT, R.id.txtClose);
        assertNull(app.fragment(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT));

        // A message tapped while the app is open reaches the open activity.
        HomeActivity open = app.activity;
        data.put("dialog_message", "Faster syncs");
        service.onMessageReceived(new RemoteMessage(data, "Trackgram news", "Faster syncs"));
        // This time the pending intent is sent, which records a started activity. launch hands it
        // to the open single-top activity as a new intent.
        shadowOf(manager).getNotification(101).contentIntent.send();
        launch(shadowOf(app.app()).getNextStartedActivity());
        assertSame(open, app.activity);
        dialog = app.fragment(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT).getView();
        assertEquals("Faster syncs", ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void helpFeedbackRatingAndExit() throws Exception {
        app.signIn();
        // Closes the summary dialog that sign-in leaves open, as screensWithAdsRunWithoutAnAd also
        // shows.
        app.click(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT, R.id.txtClose);

        drawer(R.string.help);
        // The help entry loads the bundled FAQ page into the WebView of a DIALOG_CONSENT screen.
        WebView faq = app.fragment(ScreenTag.DIALOG_CONSENT).getView().findViewById(R.id.web);
        assertEquals("file:///android_asset/faq.html", shadowOf(faq).getLastLoadedUrl());
        app.click(ScreenTag.DIALOG_CONSENT, R.id.positiveButton);

        drawer(R.string.send_feedback);
        View feedback = app.fragment(ScreenTag.FRAGMENT_SEND_FEEDBACK).getView();
        // Send stays disabled until feedback text is entered.
        assertFalse(feedback.findViewById(R.id.btnSend).isEnabled());
        ((EditText) feedback.findViewById(R.id.edtFeedback)).setText("Great charts");
        app.click(ScreenTag.FRAGMENT_SEND_FEEDBACK, R.id.btnSend);
        // The started intent wraps the mail in EXTRA_INTENT, as a chooser does. The inner
        // ACTION_SEND carries the support address and the typed text.
        Intent mail = lastStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Great charts", mail.getStringExtra(Intent.EXTRA_TEXT));

        drawer(R.string.send_love);
        app.click(ScreenTag.DIALOG_SEND_LOVE, R.id.positiveButton);
        assertEquals("market://details?id=com.calsalin.trackgram", lastStarted().getDataString());

        // Back on the dashboard opens the exit dialog, and confirming it finishes the activity.
        app.activity.onBackPressed();
        app.idle();
        app.click(ScreenTag.DIALOG_EXIT, R.id.positiveButton);
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void shoutoutWithoutTheNetworksAppShowsItsError() throws Exception {
        // manage_pack is owned, but no activity is registered for the network's share. Confirming
        // the paste dialog therefore shows DIALOG_ERROR with no_instagram and starts nothing.
        IabHelper.addOwnedSku("manage_pack");
        app.signIn();
        tab(R.id.menuPromote);
        clickChild(ScreenTag.FRAGMENT_DASHBOARD_PROMOTE, R.id.layShoutout);
        View search = app.fragment(ScreenTag.FRAGMENT_SEARCH_COMPLEX).getView();
        ((EditText) search.findViewById(R.id.edtSearch)).setText("dora");
        app.click(ScreenTag.FRAGMENT_SEARCH_COMPLEX, R.id.imgSearch);
        ((ListView) search.findViewById(R.id.list)).performItemClick(null, 0, 0);
        app.idle();
        app.click(ScreenTag.FRAGMENT_SHOUTOUT, R.id.btnPost);
        app.click(ScreenTag.DIALOG_PASTE, R.id.positiveButton);
        View error = app.fragment(ScreenTag.DIALOG_ERROR).getView();
        assertEquals(app.activity.getString(R.string.no_instagram), ((TextView) error.findViewById(R.id.txtMessage)).getText().toString());
        assertNull(shadowOf(app.app()).getNextStartedActivity());
    }

    // ---- steps a user takes ----

    private void tab(int menuId) {
        View dashboard = app.fragment(ScreenTag.FRAGMENT_DASHBOARD).getView();
        BottomNavigationView nav = dashboard.findViewById(R.id.bottomNavigation);
        // Finds the item's view inside the BottomNavigationView by its menu id and clicks it, as a
        // user tapping that tab would.
        nav.findViewById(menuId).performClick();
        app.idle();
    }

    /** Opens the drawer with the dashboard's menu button and taps the entry with this title. */
    private void drawer(int title) {
        HomeActivity home = app.activity;
        // The menu button is pressed only when the drawer is closed, so a drawer left open by an
        // earlier step is used as it is.
        if (!home.drawerLayout.isDrawerOpen(home.drawerList)) {
            app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.btnMenu);
        }
        // Entries are matched by their title string resource, not by position. The row view comes
        // from the adapter and is passed with its index as both position and id.
        for (int i = 0; i < home.drawerAdapter.getCount(); i++) {
            if (home.drawerAdapter.getDrawerItem(i).getNameResId() == title) {
                home.drawerList.performItemClick(home.drawerAdapter.getView(i, null, home.drawerList), i, i);
                app.idle();
                return;
            }
        }
        // Fails the test, naming the entry's text, when no row has that title.
        throw new AssertionError("no drawer entry " + home.getString(title));
    }

    /** From the purchase screen, buys a pack: the store screen runs and its result comes back. */
    private void buy(int button) {
        drawer(R.string.purchases);
        app.click(ScreenTag.FRAGMENT_UNLOCK, button);
        // The purchase button starts the billing activity for a result. Its intent is checked to
        // target InAppBillingActivity and is then used to build that activity.
        ShadowActivity.IntentForResult store = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(InAppBillingActivity.class.getName(), store.intent.getComponent().getClassName());
        // setup takes the billing activity through create, start and resume. It must have finished
        // by itself, and it is then taken down.
        ActivityController<InAppBillingActivity> billing = Robolectric.buildActivity(InAppBillingActivity.class, store.intent).setup();
        app.idle();
        assertTrue(billing.get().isFinishing());
        billing.pause().stop().destroy();
        // The result is RESULT_CANCELED with no data for paid and unpaid runs alike; the two cases
        // differ only in IabHelper.addOwnedSku.
        shadowOf(app.activity).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        app.idle();
        // On receiving the result the app finishes and starts a fresh HomeActivity.
        assertTrue(app.activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    /** The activity the app started last; earlier ones are passed over. */
    private Intent lastStarted() {
        // Asserts that some activity was started, then clears the whole queue, so a later call
        // sees only starts made after this one.
        Intent last = shadowOf(app.app()).getNextStartedActivity();
        assertNotNull(last);
        shadowOf(app.app()).clearNextStartedActivities();
        return last;
    }

    /** The text of the app's latest toast, which shows its own view. */
    private String toast() {
        // The app's toasts carry a custom view, so the text is read from its R.id.text child.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /**
     * Starts the app as the system does for this intent, e.g. a tapped notification: an open
     * activity that the manifest makes single-top gets it as a new intent.
     */
    private void launch(Intent intent) throws Exception {
        // The launch mode is read from the manifest entry of the intent's target component.
        ActivityInfo home = app.app().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        // Only an activity that is still alive (not destroyed, not finishing) and single-top gets
        // the intent through pause, newIntent and resume. Any other case builds a new HomeActivity
        // from the intent and makes it the fixture's current one.
        if (app.activity != null && !app.activity.isDestroyed() && !app.activity.isFinishing() && home.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            app.controller.pause().newIntent(intent).resume();
        } else {
            app.controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
            app.activity = app.controller.get();
        }
        app.idle();
    }

    private void clickChild(ScreenTag tag, int id) {
        Fragment dashboard = app.fragment(ScreenTag.FRAGMENT_DASHBOARD);
        // The child screen is looked up by its tag in the dashboard's child fragment manager, not
        // the activity's, and the view with this id inside it is clicked.
        dashboard.getChildFragmentManager().findFragmentByTag(tag.toString()).getView().findViewById(id).performClick();
        app.idle();
    }
}
