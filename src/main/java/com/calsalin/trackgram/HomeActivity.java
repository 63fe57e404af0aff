/*
 * Hosts the app's main screen: a single fragment container (R.id.layFragment) whose content is
 * swapped through FragmentTransactions, plus a navigation drawer, a sliding loading strip and
 * optional ad views. Fragments and dialogs hand user actions back through onOperation(caller,
 * args). There the caller's ScreenTag name and the integer "operationAction" pick a branch that
 * opens another screen, shows a dialog, or starts ScheduleSyncIntentService with the shared
 * `action` code and the current account's database id. Startup runs initialize, which loads the
 * active account from DatabaseHelper and chooses the terms dialog, the splash or the account
 * picker. The splash's report then opens the dashboard, runs version migrations and reads the
 * analytics setting. Notification extras from launch or onNewIntent become a pendingNotification
 * that onPostResume shows, and currentUser, action, paused and the two interstitials are the state
 * these paths share.
 */
package com.calsalin.trackgram;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calsalin.trackgram.browser.InstagramApi;
import com.calsalin.trackgram.browser.InstagramUtils;
import com.calsalin.trackgram.helpers.AppConstants;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.DrawerAdapter;
import com.calsalin.trackgram.helpers.Prefs;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.Hashtag;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.Notification;
import com.calsalin.trackgram.model.SyncSchedule;
import com.calsalin.trackgram.services.ScheduleSyncIntentService;
import com.calsalin.trackgram.ui.BaseActionFragment;
import com.calsalin.trackgram.ui.DashboardFragment;
import com.calsalin.trackgram.ui.HashtagFragment;
import com.calsalin.trackgram.ui.ImageDetailsFragment;
import com.calsalin.trackgram.ui.InstagramLoginFragment;
import com.calsalin.trackgram.ui.InteractListFragment;
import com.calsalin.trackgram.ui.InteractStatsFragment;
import com.calsalin.trackgram.ui.LastDaysDialog;
import com.calsalin.trackgram.ui.LastPostsDialog;
import com.calsalin.trackgram.ui.LikedPostsFragment;
import com.calsalin.trackgram.ui.LoadingDialogFragment;
import com.calsalin.trackgram.ui.LoginFragment;
import com.calsalin.trackgram.ui.LoginHelpFragment;
import com.calsalin.trackgram.ui.ManageListFragment;
import com.calsalin.trackgram.ui.ManageStatsFragment;
import com.calsalin.trackgram.ui.MessageDialog;
import com.calsalin.trackgram.ui.MultiAccountFragment;
import com.calsalin.trackgram.ui.NotificationDialog;
import com.calsalin.trackgram.ui.OpenImageDialog;
import com.calsalin.trackgram.ui.OpenUserDialog;
import com.calsalin.trackgram.ui.PasteDialog;
import com.calsalin.trackgram.ui.PostsStatsFragment;
import com.calsalin.trackgram.ui.SearchComplexFragment;
import com.calsalin.trackgram.ui.SearchFragment;
import com.calsalin.trackgram.ui.ShoutoutFragment;
import com.calsalin.trackgram.ui.SplashFragment;
import com.calsalin.trackgram.ui.SyncFragment;
import com.calsalin.trackgram.ui.SyncScheduleFragment;
import com.calsalin.trackgram.ui.TermsUpdatedDialog;
import com.calsalin.trackgram.ui.ThankYouFragment;
import com.calsalin.trackgram.ui.TokenHelpFragment;
import com.calsalin.trackgram.ui.PurchaseDialog;
import com.calsalin.trackgram.ui.UserDetailsFragment;
import com.calsalin.trackgram.ui.UserStatsFragment;
import com.calsalin.trackgram.ui.WhatsNewDialogFragment;
import com.calsalin.trackgram.ui.OperationListener;
import com.calsalin.trackgram.ui.HtmlViewFragment;

import java.util.ArrayList;

/**
 * The annotation turns off lint's API-level warnings for the whole class. The one call here that
 * needs a newer platform, executeOnExecutor in the reauth branch, is still guarded at run time by
 * a Build.VERSION check. Implementing OperationListener is what lets fragments and dialogs reach
 * onOperation on this activity.
 */
@SuppressLint("NewApi")
public class HomeActivity extends AppCompatActivity implements OperationListener {
    /**
     * Request code for InAppBillingActivity. Both purchase codes under FRAGMENT_UNLOCK start the
     * billing screen with it, and onActivityResult matches only this value. Any return from that
     * screen, whatever its result code, therefore restarts this activity.
     */
    private final int REQUEST_PURCHASE = 121;

    /**
     * Static mirror of the analytics preference, written only by initAnalytics. It stays false
     * until the splash branch or a first login runs initAnalytics. Being static, it can be read
     * without a reference to this activity and outlives the instance until the process ends.
     */
    public static boolean analyticsEnabled;
    /**
     * Action name that the IntentFilter built in onCreate matches for homeReceiver. Broadcasts
     * sent under any other action through the same LocalBroadcastManager do not reach it.
     */
    public static String ACTION_SEND_TO_ACTIVITY = "send_to_activity";
    /**
     * Action name for broadcasts going from this activity to the sync side. imgCancelOnClick and
     * dashboard code 129 both send it with operationAction 9. LocalBroadcastManager delivers it
     * only to receivers registered in this process.
     */
    public static String ACTION_SEND_TO_SERVICE = "send_to_service";

    /**
     * Assigned in initialize, before any transaction below runs. Most transactions and dialogs in
     * onOperation use this field. The rest call getSupportFragmentManager(), which returns the
     * same manager, so tags looked up one way are found the other way too.
     */
    FragmentManager fragmentManager;
    LoadingDialogFragment loadingDialog;
    /**
     * Kept so onDestroy unregisters homeReceiver from the same instance it was registered with in
     * onCreate.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Built in the constructor and registered in onCreate for ACTION_SEND_TO_ACTIVITY. It holds a
     * reference to this activity, which is why onDestroy unregisters it.
     */
    private BroadcastReceiver homeReceiver;
    /**
     * Reauthentication task started under FRAGMENT_INSTAGRAM_REAUTH code 70. The reference is kept
     * only so onDestroy can cancel a task still running.
     */
    private AccountSyncTask syncTask;

    /**
     * Created first in initialize. Account loading, version migrations, duplicate-token checks and
     * the purchase guard all read through this single helper.
     */
    DatabaseHelper dbHelper;

    /**
     * Each use in this class checks this reference for null first. This covers hideBannerAd, the
     * fallback in showInterstitial, and the resume, pause and destroy hooks, so the activity works
     * with no banner at all.
     */
    AdView bannerAd;

    /**
     * Interstitial for the notification flow. loadHomeAd builds it when a sync summary arrives for
     * a non-premium user. showInterstitial shows it when the notification dialog is closed with
     * code 11.
     */
    private InterstitialAd homeInterstitialAd;

    /**
     * Interstitial for list screens. loadInterstitial builds it when a manage list opens and keeps
     * it while a() returns true. Code 92 from the manage or interact list shows it before opening
     * a profile.
     */
    private InterstitialAd interstitialAd;

    /**
     * Strip that setLoadingVisible slides in and out. Its background colour is chosen from the
     * current `action` code. The field is public so code outside this class holding the activity
     * can reach it.
     */
    public LinearLayout loadingLayout;
    /**
     * Progress of the loading strip. It is reset to 0 each time the strip opens, and for action
     * codes 10 and 21 it is switched to indeterminate while open.
     */
    ProgressBar loadingProgress;
    /**
     * Drawer root. Dashboard code 5 toggles it open or closed, checking drawerList's state first.
     */
    DrawerLayout drawerLayout;
    ListView drawerList;
    DrawerAdapter drawerAdapter;

    /**
     * Account whose data the screens show. It is loaded from getActiveUser and filled by three
     * extra queries: latest summary, latest involvement and stats. Many branches below read its
     * token and ids; when it is null, those branches end in onOperation's catch.
     */
    InstaUser currentUser;
    /**
     * Profile waiting behind an interstitial. Code 92 from a list stores it here when the ad is
     * shown instead of opening the profile right away.
     */
    InstaUser pendingUser;
    /**
     * Dialog built by handleIntent but not shown yet. onPostResume shows it once the activity is
     * resumed and then clears the field, so each notification intent yields at most one dialog.
     */
    NotificationDialog pendingNotification;
    /**
     * Code of the last sync or loading mode. startSyncService sends it as the "action" extra and
     * setLoadingVisible picks the strip colour from it. Branches set it to 2, 4, 6, 7, 8 or 22
     * before starting a sync, and the splash branch copies the stored tab index into it.
     */
    int action = 0;
    /**
     * paused is true between onPause and onResume. Both interstitial show paths check it, so an ad
     * is never shown while the activity is in the background. interstitialShown is set only when
     * the home ad is shown.
     */
    boolean paused, interstitialShown;

    /**
     * The activity itself, held as FragmentActivity. It is passed wherever a Context is needed,
     * including Prefs, DatabaseHelper and the ad objects.
     */
    final FragmentActivity context = this;

    /**
     * The receiver is built here, before onCreate, so the field is already non-null when onCreate
     * registers it.
     */
    public HomeActivity() {
        homeReceiver = new HomeBroadcastReceiver(this);
        loadingDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initialize, which looks up the drawer, list, loading
        // strip and progress views by id.
        setContentView(R.layout.activity_home);

        // Loading AsyncTask here runs its static initialiser on the thread calling onCreate, the
        // main thread, before any background code touches the class. Any Throwable, including the
        // class being absent, is swallowed.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

        // initialize runs before handleIntent. handleIntent only prepares pendingNotification and
        // possibly preloads an ad; the dialog itself waits for onPostResume.
        initialize();

        if (getIntent() != null) {
            handleIntent(getIntent());
        }

        // Registration comes after initialize. LocalBroadcastManager delivers on the main thread
        // later, so by the time a broadcast reaches homeReceiver, the views and fields initialize
        // sets are assigned.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SEND_TO_ACTIVITY);
        localBroadcastManager.registerReceiver(homeReceiver, filter);
    }

    @Override
    protected void onPostResume() {
        // Removes the status-bar notification with id 111 every time the activity returns to the
        // front. onDestroy repeats the same cancel.
        cancelNotification(111);

        // Each DialogFragment currently attached is passed through dismissAllowingStateLoss() first, and only then is the
        // pending notification dialog shown.
        if (pendingNotification != null) {
            ArrayList<Fragment> fragments = (ArrayList<Fragment>) fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment frag : fragments) {
                    if (frag instanceof DialogFragment) {
                        ((DialogFragment) frag).dismissAllowingStateLoss();
                    }
                }
            }

            // Showing under FRAGMENT_NOTIFICATION_CONTENT lets the notification branch in
            // onOperation and showInterstitial find this dialog by tag. Clearing the field
            // afterwards stops the next resume from showing it again.
            pendingNotification.show(fragmentManager, ScreenTag.FRAGMENT_NOTIFICATION_CONTENT.toString());
            pendingNotification = null;
        }

        super.onPostResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // onNewIntent does not call setIntent, so getIntent() keeps returning the launch intent.
        // Only this new intent's extras are turned into a pending notification.
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Three cases are tested in order, and the first match wins. For example, an intent
        // carrying both "notifSummary" and "error" yields the summary dialog. In every case
        // "currentSyncType" defaults to -1 when absent, and an intent matching none leaves
        // pendingNotification unchanged.
        if (intent == null) {
            return;
        }

        if (intent.getParcelableArrayListExtra("notifSummary") != null) {
            // Summary case: the parcelable list is read a second time for the dialog, and the
            // trailing true selects this NotificationDialog factory's summary form.
            pendingNotification = NotificationDialog.newInstance(
                intent.getParcelableArrayListExtra("notifSummary"),
                intent.getIntExtra("currentSyncType", -1),
                true);

            // Non-premium users get the home interstitial preloaded now, so it may be ready when
            // the dialog is closed with code 11. loadHomeAd still applies its own ad-free check.
            if (!AppState.isPremium()) {
                loadHomeAd();
            }

            // Replacing the extras with an empty bundle means a later handleIntent on this same
            // Intent object matches none of the three cases.
            intent.replaceExtras(new Bundle());
        }
        else if (intent.getStringExtra("error") != null) {
            // Error case: the message comes from "error" and the single button reads
            // R.string.close.
            pendingNotification = NotificationDialog.newInstance(
                    intent.getStringExtra("error"),
                    getString(R.string.close),
                    intent.getIntExtra("currentSyncType", -1));

            intent.replaceExtras(new Bundle());
        }
        else if (intent.getExtras() != null && intent.getExtras().getString(Notification.typeKey) != null) {
            // Push-message case: literal backslash-n pairs in the message become the platform line
            // separator. For example, a 9-character "Hi\nthere" with a real backslash becomes two
            // lines, "Hi" and "there". The button text comes from Notification.buttonTextKey.
            pendingNotification = NotificationDialog.newInstance(
                    intent.getExtras().getString(Notification.dialogMessageKey).replace("\\n", System.getProperty("line.separator")),
                    intent.getExtras().getString(Notification.buttonTextKey),
                    intent.getIntExtra("currentSyncType", -1));

            intent.replaceExtras(new Bundle());
        }
    }

    private void initialize() {
        dbHelper = new DatabaseHelper(context);

        if (Prefs.getNotification(context) == -1) {
            FirebaseMessaging.getInstance().a(Notification.newsType);
        }

        // AppState's current user is set from the stored app-settings object, which is separate
        // from the currentUser field. Dashboard code 128 and the recent-ghosts and last-days
        // branches read it, change it and write it back with Prefs.setAppSettings.
        AppState.setCurrentUser(Prefs.getAppSettings(context));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        // The drawer shadow is attached on the START edge, the same side as the drawer that
        // dashboard code 5 opens through drawerList.
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawerAdapter = new DrawerAdapter(context);
        drawerList.setAdapter(drawerAdapter);
        // The click listener receives this activity, so drawer selections can reach the activity's
        // own methods.
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        loadingLayout = (LinearLayout) findViewById(R.id.layLoading);
        loadingProgress = (ProgressBar) findViewById(R.id.progressBar);

        // Assigned here, before the branches below commit the first screen or show the first
        // dialog through it.
        fragmentManager = getSupportFragmentManager();

        // Startup takes one of three paths. With an active account it shows the terms dialog or
        // the splash. With only a stored account it shows the account picker. With no account it
        // shows the splash, which later leads to login.
        currentUser = dbHelper.getActiveUser();
        if (currentUser != null) {
            currentUser.setBasics(dbHelper.getLatestSyncSummary(currentUser.getUserId()));
            currentUser.setInvolvements(dbHelper.getLatestSyncInvolvement(currentUser.getUserId()));
            currentUser.setDashboardStats(dbHelper.loadStats(currentUser.getUserId()));
            
            // Until terms are agreed, no splash is committed. The dialog is non-cancelable, so
            // only its own buttons continue: DIALOG_TERMS_UPDATED code 70 commits the splash and
            // code 9 finishes the activity.
            if (!Prefs.isAgreed(context)) {
                TermsUpdatedDialog termsDialog = TermsUpdatedDialog.create();
                termsDialog.setCancelable(false);
                termsDialog.show(getSupportFragmentManager(), ScreenTag.DIALOG_TERMS_UPDATED.toString());
            }
            else {
                // The splash reports back under FRAGMENT_SPLASHSCREEN. There, a non-null
                // currentUser leads to the dashboard and the version checks.
                fragmentManager.beginTransaction()
                    .replace(R.id.layFragment, SplashFragment.newInstance(), ScreenTag.FRAGMENT_SPLASHSCREEN.toString())
                    .commit();
            }
        }
        else if (dbHelper.getStoredUser() != null) {
            // No account is active but one is stored, so the picker is shown without a splash. Its
            // codes 193 and 195 reload the active account and commit the dashboard.
            MultiAccountFragment multiAccount = MultiAccountFragment.newInstance();
            multiAccount.show(fragmentManager, ScreenTag.FRAGMENT_MULTI_ACCOUNTS.toString());
        }
        else {
            // No account at all: the splash's report arrives with currentUser null, which removes
            // the splash and opens the login screen.
            fragmentManager.beginTransaction()
                .replace(R.id.layFragment, SplashFragment.newInstance(), ScreenTag.FRAGMENT_SPLASHSCREEN.toString())
                .commit();
        }
    }

    private void initAnalytics() {
        // Only enabling is done here. When the preference is off, the static flag becomes false
        // but the collection setting is not changed by this method.
        if (Prefs.isAnalyticsEnabled(context)) {
            analyticsEnabled = true;
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        }
        else {
            analyticsEnabled = false;
        }
    }

    void cancelNotification(int id) {
        // Cancels by id alone, with a null tag. Callers here pass 111 only.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    private void startSyncService(int minCount, int type) {
        // Extras: "action" is the field's current value, "item1" the account's database row id,
        // "item2" minCount and "item3" type. Callers must set `action` first and have a
        // currentUser with a row id. For example, dashboard code 91 with a stored posts count of
        // 20 sends action 4, item2 20 and item3 0.
        Intent scheduleSyncIntent = new Intent(context, ScheduleSyncIntentService.class)
            .putExtra("action", action)
            .putExtra("item1", currentUser.getIdFromDb())
            .putExtra("item2", minCount)
            .putExtra("item3", type);
        startService(scheduleSyncIntent);
    }

    private boolean handleVersionUpgrade() {
        // Migrations run only when the stored version differs, ignoring case, from the installed
        // one. Each step is chosen by a substring test on the old stored version. For example, a
        // stored "3.0.1" runs only the 2.9-or-3.0 step, while "2.9.5" runs both the alarm cleanup
        // and that step.
        boolean versionUpdated = false;

        if (!Utils.getAppVersion(context).equalsIgnoreCase(Prefs.getVersion(context))) {

            if (Prefs.getVersion(context).contains("2.9")) {
                // Cancel existing schedule alarms
                try {
                    ArrayList<SyncSchedule> schedules = dbHelper.getSyncSchedules();
                    if (schedules != null && schedules.size() > 0) {
                        for (SyncSchedule schedule : schedules) {
                            // Each PendingIntent is rebuilt with the same request code,
                            // schedule.getTime(), and an Intent for the same service.
                            // AlarmManager.cancel matches by request code and Intent.filterEquals,
                            // which ignores extras, so the action-10 and schedule extras do not
                            // affect which alarm is cancelled.
                            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            Intent intent = new Intent(context, ScheduleSyncIntentService.class);
                            intent.putExtra("action", 10);
                            intent.putExtra("item1", schedule);
                            alarmManager.cancel(
                                PendingIntent.getService(
                                    context,
                                    schedule.getTime(),
                                    intent,
                                    0)
                            );
                        }
                        // Schedule rows are deleted only after every alarm in the list has been
                        // cancelled, and only when at least one schedule existed.
                        dbHelper.deleteSchedule();
                    }
                }
                catch (Exception ex) {
                    // A failure is only logged. The stored version is still updated below, so this
                    // cleanup is not attempted again on later launches.
                    ex.printStackTrace();
                }
            }

            if (Prefs.getVersion(context).contains("2.9")
                    || Prefs.getVersion(context).contains("3.0")) {
                // IabStore.refresh is called with a null second argument before the tokens are
                // re-encrypted.
                com.utils.iab.IabStore.refresh(context, null);

                dbHelper.reencryptAccessTokens();

                // The active account is reloaded from the rewritten rows, with the same three
                // queries as initialize, so the in-memory user does not keep data read before
                // reencryptAccessTokens.
                currentUser = dbHelper.getActiveUser();
                if (currentUser != null) {
                    currentUser.setInvolvements(dbHelper.getLatestSyncInvolvement(currentUser.getUserId()));
                    currentUser.setDashboardStats(dbHelper.loadStats(currentUser.getUserId()));
                    currentUser.setBasics(dbHelper.getLatestSyncSummary(currentUser.getUserId()));
                }
            }

            if (Prefs.getVersion(context).contains("3.2")) {
                // The same two cleanup calls run for a stored 3.2 or 4.0, in opposite orders. A
                // stored version such as "3.2.0" runs only this block.
                dbHelper.removeDuplicateActivities();
                dbHelper.resetFollowerSync();
            }

            if (Prefs.getVersion(context).contains("4.0")) {
                dbHelper.resetFollowerSync();
                dbHelper.removeDuplicateActivities();
            }

            // Storing the installed version makes later calls skip all migrations until the app
            // version changes again.
            Prefs.setVersion(context, Utils.getAppVersion(context));

            // The what's-new dialog is shown under FRAGMENT_SLIDESHOW after every version change.
            // Its codes 42 and 43 open the terms and privacy pages in onOperation.
            WhatsNewDialogFragment.newInstance().show(getSupportFragmentManager(), ScreenTag.FRAGMENT_SLIDESHOW.toString());
            versionUpdated = true;
        }

        return versionUpdated;
    }

    public void imgCancelOnClick(View view) {
        // The public (View) signature is the form Android's XML onClick attribute binds to; the
        // view argument is not read. It sends the same cancel request as dashboard code 129:
        // operationAction 9 on ACTION_SEND_TO_SERVICE.
        Intent intent = new Intent(ACTION_SEND_TO_SERVICE).putExtra("operationAction", 9);
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(intent);
    }

    public void layLoadingOnClick(View view) {

    }

    private void prepareAds() {
    }

    private void hideBannerAd() {
        if (bannerAd != null) {
            // The banner is set to GONE rather than INVISIBLE. The fallback in showInterstitial
            // restores only a banner that is GONE.
            bannerAd.setVisibility(View.GONE);
        }
    }

    final void onBannerManagerAction() {
    }

    final void loadHomeAd() {
        // This check comes before any ad object is built, so ad-free users never create a home
        // interstitial here.
        if (AppState.hasAdFree()) {
            return;
        }

        // A new interstitial replaces any previous one on every call, and the previous object's
        // listener is left as it was.
        homeInterstitialAd = new InterstitialAd(this);
        homeInterstitialAd.setAdUnitId(AppConstants.interstitialAdUnitId);
        AdRequest adRequest;

        // In debug mode the request builder receives five fixed strings through b. Release builds
        // send a plain request.
        if (AppConstants.debugMode) {
            adRequest = new AdRequest.Builder()
                    .b("736A1AA782F1037B9F44F77A6A3BF1CA")
                    .b("F0F432208CA8A939927DA93CCCB83393")
                    .b("2976E598F25CE20F1625DACE015BF43B")
                    .b("84D74AABBF55F525C58D4FF1F3D0AD5B")
                    .b("A32A74F282FF0D29483AFEA01F82C6A6")
                    .build();
        }
        else {
            adRequest = new AdRequest.Builder().build();
        }

        // Start loading the ad in the background.
        homeInterstitialAd.loadAd(adRequest);
        // The listener is attached after loadAd. HomeAdListener receives this activity.
        homeInterstitialAd.setAdListener(new HomeAdListener(this));
    }

    private void loadInterstitial() {
        if (AppState.hasAdFree()) {
            return;
        }

        // An existing interstitial is reused while a() returns true. A null one, or one where a()
        // is false, is replaced by a fresh load, so repeated list openings do not reload a ready
        // ad.
        if (interstitialAd == null || !interstitialAd.a()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AppConstants.interstitialAdUnitId);
            AdRequest adRequest;

            if (AppConstants.debugMode) {
                adRequest = new AdRequest.Builder()
                        .b("736A1AA782F1037B9F44F77A6A3BF1CA")
                        .b("F0F432208CA8A939927DA93CCCB83393")
                        .b("2976E598F25CE20F1625DACE015BF43B")
                        .b("84D74AABBF55F525C58D4FF1F3D0AD5B")
                        .b("A32A74F282FF0D29483AFEA01F82C6A6")
                        .build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }

            // Start loading the ad in the background.
            interstitialAd.loadAd(adRequest);
            // HomeInterstitialListener receives this activity. Both code-92 branches that open a
            // profile without the ad set the listener to null first.
            interstitialAd.setAdListener(new HomeInterstitialListener(this));
        }
    }

    /**
     * Shows the home interstitial only if it exists, a() is true and the activity is not paused.
     * Otherwise the notification dialog found by tag is passed through dismissAllowingStateLoss(), and a banner left GONE
     * is made visible again.
     */
    private void showInterstitial() {
        if (AppState.hasAdFree()) {
            return;
        }

        if (homeInterstitialAd != null && homeInterstitialAd.a() && !paused) {
            homeInterstitialAd.show();
            // Only this method sets interstitialShown, and only when the home ad is actually
            // shown.
            interstitialShown = true;
        }
        else {
            NotificationDialog fragment = (NotificationDialog) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT.toString());
            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
            }
            if (bannerAd != null && bannerAd.getVisibility() == View.GONE) {
                bannerAd.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(
        int requestCode,
        int resultCode,
        Intent data) {

        // Any return from the billing screen under REQUEST_PURCHASE restarts this activity,
        // whatever resultCode says. Tab index 0 makes the next splash report open the dashboard
        // without the loading strip.
        switch (requestCode) {
            case REQUEST_PURCHASE:
                AppState.setTabIndex(0);
                // finish() comes before startActivity, so the current instance is already
                // finishing when the fresh one starts through onCreate and initialize again.
                finish();
                startActivity(new Intent(context, HomeActivity.class));
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onOperation(String caller, Bundle args) {
        try {
            // ScreenTag.valueOf needs the exact enum constant name. An unknown name throws
            // IllegalArgumentException and a null caller throws NullPointerException, and both end
            // in the catch at the bottom with only a stack trace. Inside the branches, a missing
            // "operationAction" reads as 0 because Bundle.getInt defaults to 0.
            switch (ScreenTag.valueOf(caller)) {
                case BANNER_MANAGER:
                    // Code 20 hides the banner. Code 19 calls onBannerManagerAction.
                    switch (args.getInt("operationAction")) {
                        case 19:
                            onBannerManagerAction();
                            break;
                        case 20:
                            hideBannerAd();
                            break;
                    }
                    break;
                case FRAGMENT_LOGIN:
                    switch (args.getInt("operationAction")) {
                        case 42:
                            // Codes 42 and 43 open the bundled terms-of-service and privacy-policy
                            // pages in HtmlViewFragment, tagged DIALOG_CONSENT. The same pair
                            // recurs under the slideshow, terms-updated and slideshow-item
                            // callers.
                            HtmlViewFragment.newInstance("terms-of-service.html")
                                .show(getSupportFragmentManager(), ScreenTag.DIALOG_CONSENT.toString());
                            break;
                        case 43:
                            HtmlViewFragment.newInstance("privacy-policy.html")
                                .show(getSupportFragmentManager(), ScreenTag.DIALOG_CONSENT.toString());
                            break;
                        case 70:
                            LoginFragment login = (LoginFragment) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_LOGIN.toString());
                            if (login != null) {
                                login.onStart();
                            }

                            // Cookies are cleared before the web login, so the authorize page
                            // starts without any earlier session. CookieSyncManager.createInstance
                            // runs before CookieManager is used, as older platform versions
                            // require.
                            CookieSyncManager.createInstance(context);
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.removeAllCookie();

                            // The false flag is the same value the token-help reauth path passes;
                            // the multi-account add path passes true. The result returns under
                            // FRAGMENT_INSTAGRAM_LOGIN because of the tag used here.
                            InstagramLoginFragment.newInstance(
                                InstagramApi.getAuthorizeUrl(context),
                                false).show(getSupportFragmentManager(), ScreenTag.FRAGMENT_INSTAGRAM_LOGIN.toString());
                            break;
                    }
                    break;
                case FRAGMENT_INSTAGRAM_LOGIN:
                    switch (args.getInt("operationAction")) {
                        case 13:
                            // Boolean "item": true opens the account picker, false the login
                            // screen.
                            if (args.getBoolean("item")) {
                                MultiAccountFragment multiAccount = MultiAccountFragment.newInstance();
                                multiAccount.show(fragmentManager, ScreenTag.FRAGMENT_MULTI_ACCOUNTS.toString());
                            }
                            else {
                                LoginFragment.newInstance().show(getSupportFragmentManager(), ScreenTag.FRAGMENT_LOGIN.toString());
                            }
                            break;
                        case 70:
                            // A first account on a fresh start has no currentUser. It therefore
                            // gets the analytics and ads setup that the splash branch runs for
                            // existing accounts.
                            if (currentUser == null) {
                                initAnalytics();
                                prepareAds();
                            }

                            // The new token arrives raw in "item" and is compared in the form
                            // TokenCodec.encode produces. A token already stored shows user_exists
                            // and reopens the active account's dashboard, with no new row and no
                            // sync started.
                            if (dbHelper.existsByAccessToken(com.utils.iab.TokenCodec.encode(args.getString("item")))) {
                                ToastHelper.showLongToast(context, 1, getString(R.string.user_exists));
                                currentUser = dbHelper.getActiveUser();
                                if (currentUser != null) {
                                    currentUser.setInvolvements(dbHelper.getLatestSyncInvolvement(currentUser.getUserId()));
                                    currentUser.setDashboardStats(dbHelper.loadStats(currentUser.getUserId()));
                                    currentUser.setBasics(dbHelper.getLatestSyncSummary(currentUser.getUserId()));

                                    fragmentManager.beginTransaction()
                                        .replace(R.id.layFragment, DashboardFragment.newInstance(currentUser), ScreenTag.FRAGMENT_DASHBOARD.toString())
                                        .commit();
                                }
                            }
                            else {
                                // New account: the raw token is set and saveCurrentUser's returned
                                // row id is stored as idFromDb. That id must be in place before
                                // startSyncService, which sends it as item1.
                                currentUser = new InstaUser();
                                currentUser.setAccessToken(args.getString("item"));
                                currentUser.setIdFromDb(dbHelper.saveCurrentUser(currentUser));

                                fragmentManager.beginTransaction()
                                        .replace(R.id.layFragment, DashboardFragment.newInstance(), ScreenTag.FRAGMENT_DASHBOARD.toString())
                                        .commit();

                                // The first sync uses action 2 with minCount 0 and type 1. Action
                                // 2 also gives the loading strip the basics colour if it is
                                // opened.
                                action = 2;
                                startSyncService(0, 1);
                            }
                            break;
                        case 80:
                            // A failed login reopens LoginFragment and shows error_token formatted
                            // with the "item" text. A null "item" is formatted too, as the text
                            // "null".
                            LoginFragment.newInstance().show(getSupportFragmentManager(), ScreenTag.FRAGMENT_LOGIN.toString());

                            if (args.getString("item") != null) {
                                MessageDialog.newInstance(
                                    getString(R.string.error),
                                    String.format(getString(R.string.error_token), args.getString("item")),
                                    getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            }
                            else {
                                MessageDialog.newInstance(
                                    getString(R.string.error),
                                    String.format(getString(R.string.error_token), args.getString("item")),
                                    getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            }
                            break;
                        case 93:
                            // Code 93 opens the login help dialog, the same dialog
                            // FRAGMENT_INSTAGRAM_REAUTH code 93 shows.
                            LoginHelpFragment.newInstance().show(fragmentManager, ScreenTag.DIALOG_LOGIN_HELP.toString());
                            break;
                    }
                    break;
                case FRAGMENT_SPLASHSCREEN:
                    if (currentUser != null) {
                        // The stored tab index becomes the action code. For example, tab 4 gives
                        // action 4, so setLoadingVisible(true) below opens the strip in the
                        // involvement colour. Tab 0 opens only the dashboard.
                        action = AppState.getTabIndex();
                        if (AppState.getTabIndex() == 0) {
                            fragmentManager.beginTransaction()
                                .replace(R.id.layFragment, DashboardFragment.newInstance(currentUser), ScreenTag.FRAGMENT_DASHBOARD.toString())
                                .commit();
                        }
                        else {
                            fragmentManager.beginTransaction()
                                .replace(R.id.layFragment, DashboardFragment.newInstance(currentUser), ScreenTag.FRAGMENT_DASHBOARD.toString())
                                .commit();

                            DashboardFragment dashboard = (DashboardFragment) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD.toString());
                            if (dashboard != null) {
                                // A non-zero tab marks the dashboard as syncing before the loading
                                // strip opens.
                                dashboard.setSyncState(true, false);
                            }

                            setLoadingVisible(true);
                        }

                        // The monitoring notice appears at most once and only to users with
                        // extras. The shown flag is set only when the dialog appears, so a user
                        // without extras sees it on a later splash after gaining them.
                        if (!Prefs.isMonitoringShown(context)) {
                            if (AppState.hasExtras()) {
                                MessageDialog.newInstance(
                                    "",
                                    getString(R.string.new_monitoring_feature),
                                    getString(R.string.i_understand),
                                    R.layout.inflate_monitoring)
                                .show(getSupportFragmentManager(), ScreenTag.DIALOG.toString());
                                Prefs.setMonitoringShown(context, true);
                            }
                        }

                        // These run after the dashboard commit on every splash report with an
                        // account. Migrations therefore see the loaded currentUser, and the
                        // what's-new dialog opens over the dashboard.
                        handleVersionUpgrade();
                        prepareAds();
                        initAnalytics();
                    }
                    else {
                        // Without an account, the splash is removed from the container, leaving
                        // room for the picker or login dialog shown next.
                        SplashFragment fragment = (SplashFragment) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_SPLASHSCREEN.toString());
                        if (fragment != null) {
                            fragmentManager.beginTransaction().remove(fragment).commit();
                        }

                        if (dbHelper.getStoredUser() != null) {
                            MultiAccountFragment multiAccount = MultiAccountFragment.newInstance();
                            multiAccount.show(fragmentManager, ScreenTag.FRAGMENT_MULTI_ACCOUNTS.toString());
                        }
                        else {
                            LoginFragment.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_LOGIN.toString());
                            // The version check runs here too, so a fresh install records its
                            // version and shows the what's-new dialog over the login screen.
                            handleVersionUpgrade();
                        }
                    }
                    break;
                case FRAGMENT_SLIDESHOW:
                    switch (args.getInt("operationAction")) {
                        case 42:
                            HtmlViewFragment.newInstance("terms-of-service.html")
                                    .show(getSupportFragmentManager(), ScreenTag.DIALOG_CONSENT.toString());
                            break;
                        case 43:
                            HtmlViewFragment.newInstance("privacy-policy.html")
                                    .show(getSupportFragmentManager(), ScreenTag.DIALOG_CONSENT.toString());
                            break;
                    }
                    break;
                case DIALOG_TERMS_UPDATED:
                    switch (args.getInt("operationAction")) {
                        case 9:
                            // Declining the updated terms closes the activity. Accepting with code
                            // 70 commits the splash, which continues startup as initialize would
                            // have.
                            finish();
                            break;
                        case 42:
                            HtmlViewFragment.newInstance("terms-of-service.html")
                                    .show(getSupportFragmentManager(), ScreenTag.DIALOG_CONSENT.toString());
                            break;
                        case 43:
                            HtmlViewFragment.newInstance("privacy-policy.html")
                                    .show(getSupportFragmentManager(), ScreenTag.DIALOG_CONSENT.toString());
                            break;
                        case 70:
                            fragmentManager.beginTransaction()
                                .replace(R.id.layFragment, SplashFragment.newInstance(), ScreenTag.FRAGMENT_SPLASHSCREEN.toString())
                                .commit();
                            break;
                    }
                    break;
                case FRAGMENT_SLIDESHOW_ITEM:
                    switch (args.getInt("operationAction")) {
                        case 42:
                            HtmlViewFragment.newInstance("terms-of-service.html")
                                    .show(getSupportFragmentManager(), ScreenTag.DIALOG_CONSENT.toString());
                            break;
                        case 43:
                            HtmlViewFragment.newInstance("privacy-policy.html")
                                    .show(getSupportFragmentManager(), ScreenTag.DIALOG_CONSENT.toString());
                            break;
                    }
                    break;
                case DIALOG_TERMS:
                    switch (args.getInt("operationAction")) {
                        // DIALOG_TERMS uses codes 11 and 12 for the same two documents that other
                        // callers open with 42 and 43.
                        case 11:
                            HtmlViewFragment.newInstance("terms-of-service.html")
                                    .show(getSupportFragmentManager(), ScreenTag.DIALOG_CONSENT.toString());
                            break;
                        case 12:
                            HtmlViewFragment.newInstance("privacy-policy.html")
                                    .show(getSupportFragmentManager(), ScreenTag.DIALOG_CONSENT.toString());
                            break;
                    }
                    break;
                case DIALOG_TOKENS:
                    switch (args.getInt("operationAction")) {
                        // Every code from the token dialog falls through with no action.
                        default:
                            break;
                    }
                    break;
                // One transaction is started for every dashboard code, and transaction.commit() is
                // called on it at the end even by codes that add nothing. Gating: hasFastSync
                // covers 0, 81, 99, 111, 112, 223 and 224. hasExtras covers the interact lists and
                // stats (4, 6–12, 55, 100, 113, 121, 123, 125, 134, 192). hasAnyPlan covers 96 and
                // 97. Codes 2, 3, 41, 51, 61 and 71 are open to all. A locked code opens
                // PurchaseDialog.
                case FRAGMENT_DASHBOARD:
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);

                    // The code is copied so fragment factories learn which list they were opened
                    // for. For example, code 6 becomes
                    // InteractListFragment.newInstanceWithCount(6, user, token, id, 0). A missing
                    // key reads as 0 and opens the search screen when fast sync is unlocked.
                    int operation = args.getInt("operationAction");
                    switch (args.getInt("operationAction")) {
                        case 0:
                            if (AppState.hasFastSync()) {
                                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                                // Search receives only the token and user id, not the user object.
                                transaction.replace(
                                    R.id.layFragment,
                                    SearchFragment.newInstance(currentUser.getAccessToken(), currentUser.getUserId()),
                                    ScreenTag.FRAGMENT_SEARCH.toString());
                                transaction.addToBackStack(null);
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 1:
                            // A manual full sync, with no plan check: action 2, minCount 0, type
                            // 0. currentUser must be set for the row id.
                            action = 2;
                            startSyncService(0, 0);
                            break;
                        case 2:
                            if (currentUser != null) {
                                // The list interstitial starts loading as the list opens, so it
                                // may be ready by the time code 92 opens a profile from that list.
                                // The int "item" becomes the factory's last argument.
                                loadInterstitial();
                                transaction.replace(
                                    R.id.layFragment,
                                    ManageListFragment.newInstance(
                                        operation,
                                        currentUser,
                                        currentUser.getAccessToken(),
                                        true,
                                        currentUser.getUserId(),
                                        args.getInt("item")),
                                    ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                                transaction.addToBackStack(null);
                            }
                            else {
                                ToastHelper.showToast(context, 0, R.string.no_sync);
                            }
                            break;
                        case 3:
                            if (currentUser != null) {
                                loadInterstitial();
                                transaction.replace(
                                    R.id.layFragment,
                                    ManageListFragment.newInstance(
                                        operation,
                                        currentUser,
                                        currentUser.getAccessToken(),
                                        true,
                                        currentUser.getUserId(),
                                        args.getInt("item")),
                                    ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                                transaction.addToBackStack(null);
                            }
                            else {
                                ToastHelper.showToast(context, 0, R.string.no_sync);
                            }
                            break;
                        case 4:
                            if (AppState.hasExtras()) {
                                if (currentUser != null) {
                                    // Code 4 opens the interact list with count 0; codes 6, 7, 11,
                                    // 12, 113, 123 and 125 do the same with their own codes.
                                    transaction.replace(R.id.layFragment,
                                        InteractListFragment.newInstanceWithCount(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            currentUser.getUserId(),
                                            0),
                                        ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 5:
                            // The drawer toggles on its current state, checked through drawerList.
                            if (drawerLayout.isDrawerOpen(drawerList)) {
                                drawerLayout.closeDrawer(drawerList);
                            }
                            else {
                                drawerLayout.openDrawer(drawerList);
                            }
                            break;
                        case 6:
                            if (AppState.hasExtras()) {
                                if (currentUser != null) {
                                    transaction.replace(R.id.layFragment,
                                        InteractListFragment.newInstanceWithCount(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            currentUser.getUserId(),
                                            0),
                                        ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 7:
                            if (AppState.hasExtras()) {
                                if (currentUser != null) {
                                    transaction.replace(R.id.layFragment,
                                        InteractListFragment.newInstanceWithCount(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            currentUser.getUserId(),
                                            0),
                                        ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 8:
                            if (AppState.hasExtras()) {
                                if (currentUser != null) {
                                    // Codes 8, 9 and 55 pass the int "item" as the count instead
                                    // of 0.
                                    transaction.replace(R.id.layFragment,
                                        InteractListFragment.newInstanceWithCount(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            currentUser.getUserId(),
                                            args.getInt("item")),
                                        ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 9:
                            if (AppState.hasExtras()) {
                                if (currentUser != null) {
                                    transaction.replace(R.id.layFragment,
                                        InteractListFragment.newInstanceWithCount(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            currentUser.getUserId(),
                                            args.getInt("item")),
                                        ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 10:
                            if (AppState.hasExtras()) {
                                if (currentUser != null) {
                                    // Codes 10 and 134 read "item" as a long and use the
                                    // date-based factory instead of the count-based one.
                                    transaction.replace(R.id.layFragment,
                                        InteractListFragment.newInstanceWithDate(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            currentUser.getUserId(),
                                            args.getLong("item")),
                                        ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 11:
                            if (AppState.hasExtras()) {
                                if (currentUser != null) {
                                    transaction.replace(R.id.layFragment,
                                        InteractListFragment.newInstanceWithCount(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            currentUser.getUserId(),
                                            0),
                                        ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 12:
                            if (AppState.hasExtras()) {
                                if (currentUser != null) {
                                    transaction.replace(R.id.layFragment,
                                        InteractListFragment.newInstanceWithCount(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            currentUser.getUserId(),
                                            0),
                                        ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 18:
                            // Opens the account picker. Its results return under
                            // FRAGMENT_MULTI_ACCOUNTS.
                            MultiAccountFragment multiAccount = MultiAccountFragment.newInstance();
                            multiAccount.show(fragmentManager, ScreenTag.FRAGMENT_MULTI_ACCOUNTS.toString());
                            break;
                        case 41:
                            if (currentUser != null) {
                                loadInterstitial();
                                transaction.replace(
                                    R.id.layFragment,
                                    ManageListFragment.newInstance(
                                        operation,
                                        currentUser,
                                        currentUser.getAccessToken(),
                                        true,
                                        currentUser.getUserId(),
                                        args.getInt("item")),
                                    ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                                transaction.addToBackStack(null);
                            }
                            else {
                                ToastHelper.showToast(context, 0, R.string.no_sync);
                            }
                            break;
                        case 51:
                            if (currentUser != null) {
                                loadInterstitial();
                                transaction.replace(
                                    R.id.layFragment,
                                    ManageListFragment.newInstance(
                                        operation,
                                        currentUser,
                                        currentUser.getAccessToken(),
                                        true,
                                        currentUser.getUserId(),
                                        args.getInt("item")),
                                    ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                                transaction.addToBackStack(null);
                            }
                            else {
                                ToastHelper.showToast(context, 0, R.string.no_sync);
                            }
                            break;
                        case 55:
                            if (AppState.hasExtras()) {
                                if (currentUser != null) {
                                    transaction.replace(R.id.layFragment,
                                        InteractListFragment.newInstanceWithCount(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            currentUser.getUserId(),
                                            args.getInt("item")),
                                        ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 61:
                            if (currentUser != null) {
                                loadInterstitial();
                                transaction.replace(
                                    R.id.layFragment,
                                    ManageListFragment.newInstance(
                                        operation,
                                        currentUser,
                                        currentUser.getAccessToken(),
                                        true,
                                        currentUser.getUserId(),
                                        args.getInt("item")),
                                    ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                                transaction.addToBackStack(null);
                            }
                            else {
                                ToastHelper.showToast(context, 0, R.string.no_sync);
                            }
                            break;
                        case 71:
                            if (currentUser != null) {
                                loadInterstitial();
                                loadInterstitial();
                                transaction.replace(
                                    R.id.layFragment,
                                    ManageListFragment.newInstance(
                                        operation,
                                        currentUser,
                                        currentUser.getAccessToken(),
                                        true,
                                        currentUser.getUserId(),
                                        args.getInt("item")),
                                    ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                                transaction.addToBackStack(null);
                            }
                            else {
                                ToastHelper.showToast(context, 0, R.string.no_sync);
                            }
                            break;
                        case 81:
                            if (AppState.hasFastSync()) {
                                if (currentUser != null) {
                                    // Codes 81, 111, 223 and 224 open the manage list with no
                                    // interstitial load; code 112 loads one.
                                    transaction.replace(
                                        R.id.layFragment,
                                        ManageListFragment.newInstance(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            true,
                                            currentUser.getUserId(),
                                            args.getInt("item")),
                                        ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 91:
                            // Post sync uses action 4 with minCount set to the posts count stored
                            // by FRAGMENT_LAST_POSTS. For example, a stored 12 sends item2 12.
                            action = 4;
                            startSyncService(
                                Prefs.getPostsCount(context),
                                0);
                            break;
                        case 92:
                            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            // A profile opened from the dashboard needs no plan and loads no
                            // interstitial, unlike code 192, which checks hasExtras.
                            transaction.replace(
                                R.id.layFragment,
                                UserDetailsFragment.newInstance((InstaUser) args.getParcelable("item"), currentUser.getUserId(), currentUser.getAccessToken(), args.getBoolean("allow")),
                                ScreenTag.FRAGMENT_USER_DETAILS.toString());
                            transaction.addToBackStack(null);
                            break;
                        case 93:
                            HtmlViewFragment.newInstance("faq.html")
                                .show(getSupportFragmentManager(), ScreenTag.DIALOG_CONSENT.toString());
                            break;
                        case 94:
                            // The chosen number returns under FRAGMENT_LAST_POSTS because of this
                            // tag.
                            LastPostsDialog.newInstance().show(getSupportFragmentManager(), ScreenTag.FRAGMENT_LAST_POSTS.toString());
                            break;
                        case 96:
                            if (AppState.hasAnyPlan()) {
                                // Codes 96 and 97 open the same SearchComplexFragment, with the
                                // code passed through. Under FRAGMENT_SEARCH_COMPLEX the same two
                                // numbers open the thank-you and shoutout screens.
                                transaction.replace(
                                    R.id.layFragment,
                                    SearchComplexFragment.newInstance(operation, currentUser, currentUser.getAccessToken(), currentUser.getUserId()),
                                    ScreenTag.FRAGMENT_SEARCH_COMPLEX.toString());
                                transaction.addToBackStack(null);
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 97:
                            if (AppState.hasAnyPlan()) {
                                transaction.replace(
                                    R.id.layFragment,
                                    SearchComplexFragment.newInstance(operation, currentUser, currentUser.getAccessToken(), currentUser.getUserId()),
                                    ScreenTag.FRAGMENT_SEARCH_COMPLEX.toString());
                                transaction.addToBackStack(null);
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 99:
                            // Manage Stats
                            if (AppState.hasFastSync()) {
                                if (currentUser != null) {
                                    transaction.replace(
                                        R.id.layFragment,
                                        ManageStatsFragment.newInstance(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            true,
                                            currentUser.getUserId()),
                                        ScreenTag.FRAGMENT_MANAGE_STATS.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 100:
                            // Interact Stats
                            if (AppState.hasExtras()) {
                                if (currentUser != null) {
                                    transaction.replace(
                                        R.id.layFragment,
                                        InteractStatsFragment.newInstance(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            true,
                                            currentUser.getUserId()),
                                        ScreenTag.FRAGMENT_INTERACT_STATS.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 111:
                            if (AppState.hasFastSync()) {
                                if (currentUser != null) {
                                    transaction.replace(
                                        R.id.layFragment,
                                        ManageListFragment.newInstance(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            true,
                                            currentUser.getUserId(),
                                            args.getInt("item")),
                                        ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 112:
                            if (AppState.hasFastSync()) {
                                if (currentUser != null) {
                                    loadInterstitial();
                                    transaction.replace(
                                        R.id.layFragment,
                                        ManageListFragment.newInstance(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            true,
                                            currentUser.getUserId(),
                                            args.getInt("item")),
                                        ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 113:
                            if (AppState.hasExtras()) {
                                if (currentUser != null) {
                                    transaction.replace(R.id.layFragment,
                                        InteractListFragment.newInstanceWithCount(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            currentUser.getUserId(),
                                            0),
                                        ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 121:
                            if (AppState.hasExtras()) {
                                if (currentUser != null) {
                                    transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                                    // Posts stats receives only the user id.
                                    transaction.replace(R.id.layFragment, PostsStatsFragment.newInstance(currentUser.getUserId()), ScreenTag.FRAGMENT_POSTS_STATS.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 123:
                            if (AppState.hasExtras()) {
                                if (currentUser != null) {
                                    transaction.replace(R.id.layFragment,
                                        InteractListFragment.newInstanceWithCount(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            currentUser.getUserId(),
                                            0),
                                        ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 124:
                            // Opens the Play Store listing of another package, given by a fixed
                            // name.
                            Utils.openPlayStoreListing(context, "com.example.partnerapp");
                            break;
                        case 125:
                            if (AppState.hasExtras()) {
                                if (currentUser != null) {
                                    transaction.replace(R.id.layFragment,
                                        InteractListFragment.newInstanceWithCount(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            currentUser.getUserId(),
                                            0),
                                        ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 126:
                            // Opens the sync schedule dialog under DIALOG_SYNC_SCHEDULE.
                            SyncScheduleFragment.newInstance().show(getSupportFragmentManager(), ScreenTag.DIALOG_SYNC_SCHEDULE.toString());
                            break;
                        case 127:
                            // Action 22, also used by FRAGMENT_SYNC code 127. setLoadingVisible
                            // has no case for 22, so opening the strip in this mode only hides the
                            // banner.
                            action = 22;
                            startSyncService(0, 0);
                            break;
                        case 128:
                            // The sync dialog receives the account plus the sync setting held by
                            // AppState's settings object.
                            SyncFragment.newInstance(currentUser, AppState.getCurrentUser().getSync()).show(getSupportFragmentManager(), ScreenTag.FRAGMENT_SYNC.toString());
                            break;
                        case 129:
                            // Cancel sync
                            Intent intent = new Intent(ACTION_SEND_TO_SERVICE)
                                .putExtra("operationAction", 9);
                            LocalBroadcastManager.getInstance(HomeActivity.this)
                                .sendBroadcast(intent);
                            break;
                        case 134:
                            if (AppState.hasExtras()) {
                                if (currentUser != null) {
                                    transaction.replace(R.id.layFragment,
                                        InteractListFragment.newInstanceWithDate(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            currentUser.getUserId(),
                                            args.getLong("item")),
                                        ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 192:
                            if (AppState.hasExtras()) {
                                transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                                transaction.replace(
                                    R.id.layFragment,
                                    UserDetailsFragment.newInstance((InstaUser) args.getParcelable("item"), currentUser.getUserId(), currentUser.getAccessToken(), args.getBoolean("allow")),
                                    ScreenTag.FRAGMENT_USER_DETAILS.toString());
                                transaction.addToBackStack(null);
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 196:
                            // Code 196 opens the purchase dialog directly, with no other check.
                            PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            break;
                        case 223:
                            if (AppState.hasFastSync()) {
                                if (currentUser != null) {
                                    transaction.replace(
                                        R.id.layFragment,
                                        ManageListFragment.newInstance(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            true,
                                            currentUser.getUserId(),
                                            args.getInt("item")),
                                        ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 224:
                            if (AppState.hasFastSync()) {
                                if (currentUser != null) {
                                    transaction.replace(
                                        R.id.layFragment,
                                        ManageListFragment.newInstance(
                                            operation,
                                            currentUser,
                                            currentUser.getAccessToken(),
                                            true,
                                            currentUser.getUserId(),
                                            args.getInt("item")),
                                        ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                                    transaction.addToBackStack(null);
                                }
                                else {
                                    ToastHelper.showToast(context, 0, R.string.no_sync);
                                }
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                    }

                    transaction.commit();
                    break;
                case FRAGMENT_SYNC:
                    switch (args.getInt("operationAction")) {
                        // Same sync request as dashboard code 127: action 22, minCount 0, type 0.
                        case 127:
                            action = 22;
                            startSyncService(0, 0);
                            break;
                    }
                    break;
                case FRAGMENT_SEARCH_COMPLEX:
                    switch (args.getInt("operationAction")) {
                        case 8:
                            // Code 8 pops the back stack, returning to the screen that added this
                            // one. Other list and detail screens use the same code for the same
                            // purpose.
                            fragmentManager.popBackStack();
                            break;
                        case 80:
                            // An error message arrives in "item". "item2" holds a username only
                            // for limit errors, and the dialog arguments follow the same order as
                            // FRAGMENT_MANAGE_LIST.
                            String username = args.getString("item2");
                            if (username != null) {
                                OpenUserDialog.newInstance(
                                        getString(R.string.limit_reached),
                                        String.format(getString(R.string.error_post1), args.getString("item")),
                                        username,
                                        false).show(fragmentManager, ScreenTag.DIALOG_FOLLOW_INSTA.toString());
                            }
                            else if (args.getString("item").contains("client used for authentication is no longer active")) {
                                TokenHelpFragment tokenHelp = TokenHelpFragment.createWithError(true);
                                tokenHelp.show(fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
                            }
                            else if (args.getString("item").contains("access_token")) {
                                TokenHelpFragment tokenHelp = TokenHelpFragment.createWithError(false);
                                tokenHelp.show(fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
                            }
                            else {
                                MessageDialog.newInstance(
                                        getString(R.string.error),
                                        args.getString("item"),
                                        getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            }
                            break;
                        case 96:
                            // The thank-you screen gets its own committed transaction with a
                            // back-stack entry, built from the InstaUser in "item".
                            FragmentTransaction thanks = fragmentManager.beginTransaction();
                            thanks.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            thanks.replace(
                                    R.id.layFragment,
                                    ThankYouFragment.create((InstaUser) args.getParcelable("item"), currentUser.getUserId(), currentUser.getAccessToken()),
                                    ScreenTag.FRAGMENT_THANKYOU.toString())
                                .addToBackStack(null)
                                .commit();
                            break;
                        case 97:
                            FragmentTransaction shoutout = fragmentManager.beginTransaction();
                            shoutout.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            shoutout.replace(
                                    R.id.layFragment,
                                    ShoutoutFragment.newInstance((InstaUser) args.getParcelable("item"), currentUser.getUserId(), currentUser.getAccessToken()),
                                    ScreenTag.FRAGMENT_SHOUTOUT.toString())
                                .addToBackStack(null)
                                .commit();
                            break;
                    }
                    break;
                case FRAGMENT_THANKYOU:
                    switch (args.getInt("operationAction")) {
                        case 8:
                            fragmentManager.popBackStack();
                            break;
                        case 80:
                            MessageDialog.newInstance(
                                    getString(R.string.error),
                                    args.getString("item"),
                                    getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            break;
                        case 199:
                            // Code 199 shows PasteDialog with the "item" text. Its result, under
                            // DIALOG_PASTE, calls shareToInstagram.
                            PasteDialog.newInstance(args.getString("item")).show(fragmentManager, ScreenTag.DIALOG_PASTE.toString());
                            break;
                    }
                    break;
                case FRAGMENT_SHOUTOUT:
                    switch (args.getInt("operationAction")) {
                        case 8:
                            fragmentManager.popBackStack();
                            break;
                        case 80:
                            MessageDialog.newInstance(
                                    getString(R.string.error),
                                    args.getString("item"),
                                    getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            break;
                        case 199:
                            PasteDialog.newInstance(args.getString("item")).show(fragmentManager, ScreenTag.DIALOG_PASTE.toString());
                            break;
                    }
                    break;
                case FRAGMENT_LAST_POSTS:
                    // The count is stored only while a dashboard fragment exists. The dashboard is
                    // told through onMenuItemChanged, and the stored value becomes minCount for
                    // dashboard code 91.
                    DashboardFragment dashboard = (DashboardFragment) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD.toString());
                    if (dashboard != null) {
                        Prefs.setPostsCount(context, args.getInt("item"));
                        dashboard.onMenuItemChanged(args.getInt("item"));
                    }
                    break;
                case FRAGMENT_POSTS_NO:
                    // LastPostsDialog is shown under this tag by interact-list code 138 and under
                    // FRAGMENT_POSTS_NO_RECENT_GHOSTS by code 141. Here the number goes to
                    // Prefs.setPostsNo; in the ghosts branch it goes into AppState's settings
                    // object.
                    InteractListFragment interactList = (InteractListFragment) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                    if (interactList != null) {
                        Prefs.setPostsNo(context, args.getInt("item"));
                        interactList.setPostsRange(args.getInt("item"));
                    }
                    break;
                case FRAGMENT_POSTS_NO_RECENT_GHOSTS:
                    InteractListFragment ghosts = (InteractListFragment) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                    if (ghosts != null) {
                        // The whole settings object is written back after the change, the same
                        // object initialize handed to AppState.
                        AppState.getCurrentUser().setPostsNoForRecentGhosts(args.getInt("item"));
                        Prefs.setAppSettings(context, AppState.getCurrentUser());
                        ghosts.setPostsRange(args.getInt("item"));
                    }
                    break;
                case FRAGMENT_LAST_DAYS:
                    InteractListFragment daysList = (InteractListFragment) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                    if (daysList != null) {
                        // The day count for the likes ratio is saved the same way, then applied to
                        // the open interact list.
                        AppState.getCurrentUser().setDaysNoForLikesLikedRatio(args.getInt("item"));
                        Prefs.setAppSettings(context, AppState.getCurrentUser());
                        daysList.setDaysRange(args.getInt("item"));
                    }
                    break;
                case FRAGMENT_MANAGE_LIST:
                    switch (args.getInt("operationAction")) {
                        case 8:
                            fragmentManager.popBackStack();
                            break;
                        case 80:
                            // Error routing: "item2" holds a username for user-specific errors.
                            // With a username, a message containing "you cannot view this
                            // resource" opens the blocked dialog with true; any other message
                            // opens the limit dialog with false. For example, item2 "someuser"
                            // with "…you cannot view this resource…" formats
                            // user_blocked_you_details with "someuser".
                            String username1 = args.getString("item2");
                            if (username1 != null) {
                                if (args.getString("item").contains("you cannot view this resource")) {
                                    OpenUserDialog.newInstance(
                                            getString(R.string.user_blocked_you_title),
                                            String.format(getString(R.string.user_blocked_you_details), username1),
                                            username1,
                                            true).show(fragmentManager, ScreenTag.DIALOG_FOLLOW_INSTA.toString());
                                }
                                else {
                                    OpenUserDialog.newInstance(
                                            getString(R.string.limit_reached),
                                            String.format(getString(R.string.error_post1), args.getString("item")),
                                            username1,
                                            false).show(fragmentManager, ScreenTag.DIALOG_FOLLOW_INSTA.toString());
                                }
                            }
                            else if (args.getString("item").contains("client used for authentication is no longer active")) {
                                TokenHelpFragment tokenHelp = TokenHelpFragment.createWithError(true);
                                tokenHelp.show(fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
                            }
                            else if (args.getString("item").contains("access_token")) {
                                TokenHelpFragment tokenHelp = TokenHelpFragment.createWithError(false);
                                tokenHelp.show(fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
                            }
                            else {
                                MessageDialog.newInstance(
                                        getString(R.string.error),
                                        args.getString("item"),
                                        getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            }
                            break;
                        case 92:
                            // When the ad is ready and the activity is not paused, the profile
                            // waits in pendingUser while the ad shows, and no transaction is made
                            // here.
                            if (interstitialAd != null && interstitialAd.a() && !paused) {
                                pendingUser = args.getParcelable("item");
                                interstitialAd.show();
                            }
                            else {
                                if (interstitialAd != null) {
                                    // Without the ad, its listener is set to null, so events from
                                    // it no longer reach HomeInterstitialListener. The profile
                                    // then opens directly.
                                    interstitialAd.setAdListener((AdListener) null);
                                }

                                FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                                transaction1.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                                transaction1.replace(
                                    R.id.layFragment,
                                    UserDetailsFragment.newInstance((InstaUser) args.getParcelable("item"), currentUser.getUserId(), currentUser.getAccessToken(), args.getBoolean("allow")),
                                    ScreenTag.FRAGMENT_USER_DETAILS.toString());
                                transaction1.addToBackStack(null);
                                transaction1.commit();
                            }
                            break;
                        case 93:
                            MessageDialog.newInstance(
                                    getString(R.string.info),
                                    getString(R.string.help_block),
                                    getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            break;
                        case 101:
                            // Codes 101 and 102 start syncs with action 6 and action 7. Only 6 has
                            // a strip colour of its own in setLoadingVisible.
                            action = 6;
                            startSyncService(0, 0);
                            break;
                        case 102:
                            action = 7;
                            startSyncService(0, 0);
                            break;
                        case 139:
                            if (AppState.hasExtras()) {
                                // Extras-only post sync with a fixed minCount of 5 under action 4,
                                // the same action as dashboard code 91.
                                action = 4;
                                startSyncService(5, 0);
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                    }
                    break;
                case DIALOG_FOLLOW_INSTA:
                    switch (args.getInt("operationAction")) {
                        case 11:
                            // Code 11 opens the Instagram profile for the username in "item".
                            // OpenUserDialog is shown under this tag by the limit and blocked
                            // error paths.
                            InstagramUtils.openInstagramProfile(
                                    context,
                                    args.getString("item"));
                            break;
                    }
                    break;
                case FRAGMENT_USER_DETAILS:
                    switch (args.getInt("operationAction")) {
                        case 2:
                            // Codes 2 and 3 open the profile's lists with false in the fourth
                            // argument, where dashboard list openings pass true. Code 2 passes
                            // getCountsFollowedBy() as the count; code 3 passes
                            // getCountsFollows().
                            InstaUser userActivity = args.getParcelable("item");
                            FragmentTransaction manage = fragmentManager.beginTransaction();
                            manage.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            manage.replace(
                                R.id.layFragment,
                                ManageListFragment.newInstance(
                                    args.getInt("operationAction"),
                                    userActivity,
                                    currentUser.getAccessToken(),
                                    false,
                                    currentUser.getUserId(),
                                    userActivity.getCountsFollowedBy()),
                                ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                            manage.addToBackStack(null);
                            manage.commit();
                            break;
                        case 3:
                            InstaUser userActivityFollowers = args.getParcelable("item");
                            FragmentTransaction manageFollowers = fragmentManager.beginTransaction();
                            manageFollowers.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            manageFollowers.replace(
                                R.id.layFragment,
                                ManageListFragment.newInstance(
                                    args.getInt("operationAction"),
                                    userActivityFollowers,
                                    currentUser.getAccessToken(),
                                    false,
                                    currentUser.getUserId(),
                                    userActivityFollowers.getCountsFollows()),
                                ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                            manageFollowers.addToBackStack(null);
                            manageFollowers.commit();
                            break;
                        case 8:
                            fragmentManager.popBackStack();
                            break;
                        case 13:
                            FragmentTransaction liked = fragmentManager.beginTransaction();
                            liked.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            // Liked posts read the InstaUser from "user", not "item", plus the
                            // "userLiked" flag.
                            liked.replace(
                                    R.id.layFragment,
                                    LikedPostsFragment.newInstance((InstaUser) args.getParcelable("user"), args.getBoolean("userLiked"), currentUser),
                                    ScreenTag.FRAGMENT_LIKES_LIST.toString());
                            liked.addToBackStack(null);
                            liked.commit();
                            break;
                        case 15:
                            // Confirmation shows under DIALOG_BLOCK_MESSAGE. Its code 11 calls
                            // toggleBlock on the details fragment found by tag.
                            MessageDialog.newInstance(
                                getString(R.string.info),
                                String.format(getString(R.string.block_message), args.getString("item")),
                                getString(R.string.block),
                                getString(R.string.cancel)).show(fragmentManager, ScreenTag.DIALOG_BLOCK_MESSAGE.toString());
                            break;
                        case 17:
                            if (AppState.hasExtras()) {
                                // User stats need extras; without them the purchase dialog opens
                                // instead.
                                FragmentTransaction stats = fragmentManager.beginTransaction();
                                stats.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                                stats.replace(
                                    R.id.layFragment,
                                    UserStatsFragment.newInstance((InstaUser) args.getParcelable("user"), currentUser.getUserId()),
                                    ScreenTag.FRAGMENT_USER_STATS.toString());
                                stats.addToBackStack(null);
                                stats.commit();
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 80:
                            // "item2" is tested before "item3". A username in item2 opens the
                            // limit dialog, and otherwise a value in item3 opens OpenImageDialog
                            // with the message and that value. Token and generic errors come
                            // after.
                            String username2 = args.getString("item2");
                            String username3 = args.getString("item3");
                            if (username2 != null) {
                                OpenUserDialog.newInstance(
                                        getString(R.string.limit_reached),
                                        String.format(getString(R.string.error_post1), args.getString("item")),
                                        username2,
                                        false).show(fragmentManager, ScreenTag.DIALOG_FOLLOW_INSTA.toString());
                            }
                            else if (username3 != null) {
                                OpenImageDialog.newInstance(
                                        args.getString("item"),
                                        username3).show(fragmentManager, ScreenTag.DIALOG_LIKE_INSTA.toString());
                            }
                            else if (args.getString("item").contains("client used for authentication is no longer active")) {
                                TokenHelpFragment tokenHelp = TokenHelpFragment.createWithError(true);
                                tokenHelp.show(fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
                            }
                            else if (args.getString("item").contains("access_token")) {
                                TokenHelpFragment tokenHelp = TokenHelpFragment.createWithError(false);
                                tokenHelp.show(fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
                            }
                            else {
                                MessageDialog.newInstance(
                                        getString(R.string.error),
                                        args.getString("item"),
                                        getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            }
                            break;
                        case 191:
                            // "allow" is taken from the args here. Posts stats, likes list and
                            // user stats pass a fixed true, and the hashtag screen a fixed false.
                            ImageDetailsFragment.newInstance(
                                (MediaItem) args.getParcelable("item"),
                                currentUser.getAccessToken(),
                                currentUser.getUserId(),
                                args.getBoolean("allow")).show(getSupportFragmentManager(), ScreenTag.FRAGMENT_IMAGE_DETAILS.toString());
                            break;
                    }
                    break;
                case FRAGMENT_POSTS_STATS:
                    switch (args.getInt("operationAction")) {
                        case 8:
                            fragmentManager.popBackStack();
                            break;
                        case 80:
                            MessageDialog.newInstance(getString(R.string.error),
                                args.getString("item"),
                                getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            break;
                        case 191:
                            fragmentManager.beginTransaction();
                            ImageDetailsFragment.newInstance(
                                (MediaItem) args.getParcelable("item"),
                                currentUser.getAccessToken(),
                                currentUser.getUserId(),
                                true).show(getSupportFragmentManager(), ScreenTag.FRAGMENT_IMAGE_DETAILS.toString());
                            break;
                    }
                    break;
                case DIALOG_BLOCK_MESSAGE:
                    switch (args.getInt("operationAction")) {
                        case 11:
                            UserDetailsFragment userFragment = (UserDetailsFragment) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_USER_DETAILS.toString());
                            if (userFragment != null) {
                                userFragment.toggleBlock();
                            }
                            break;
                    }
                    break;
                case FRAGMENT_IMAGE_DETAILS:
                    switch (args.getInt("operationAction")) {
                        case 11:
                            // Code 11 opens a hashtag screen built from the Hashtag in "item".
                            FragmentTransaction hashtag = fragmentManager.beginTransaction();
                            hashtag.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            hashtag.replace(
                                R.id.layFragment,
                                HashtagFragment.newInstance((Hashtag) args.getParcelable("item"), currentUser.getAccessToken(), currentUser.getUserId()),
                                ScreenTag.FRAGMENT_HASHTAG_DETAILS.toString());
                            hashtag.addToBackStack(null);
                            hashtag.commit();
                            break;
                        case 16:
                            FragmentTransaction likes = fragmentManager.beginTransaction();
                            likes.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            // Codes 16 and 17 open the manage list through its four-argument
                            // factory, passing the fixed code and the string "item".
                            likes.replace(
                                R.id.layFragment,
                                ManageListFragment.newInstance(16, args.getString("item"), currentUser.getAccessToken(), currentUser.getUserId()),
                                ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                            likes.addToBackStack(null);
                            likes.commit();
                            break;
                        case 17:
                            FragmentTransaction comments = fragmentManager.beginTransaction();
                            comments.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            comments.replace(
                                R.id.layFragment,
                                ManageListFragment.newInstance(17, args.getString("item"), currentUser.getAccessToken(), currentUser.getUserId()),
                                ScreenTag.FRAGMENT_MANAGE_LIST.toString());
                            comments.addToBackStack(null);
                            comments.commit();
                            break;
                        case 44:
                            UserDetailsFragment userDetails = (UserDetailsFragment) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_USER_DETAILS.toString());
                            // Code 44 refreshes the user details adapter only when that screen is
                            // attached under its tag.
                            if (userDetails != null) {
                                userDetails.refreshAdapter();
                            }
                            break;
                        case 80:
                            String username4 = args.getString("item2");
                            // Here "item2" opens OpenImageDialog rather than the limit dialog used
                            // by other callers.
                            if (username4 != null) {
                                OpenImageDialog.newInstance(
                                        args.getString("item"),
                                        username4).show(fragmentManager, ScreenTag.DIALOG_LIKE_INSTA.toString());
                            }
                            else if (args.getString("item").contains("client used for authentication is no longer active")) {
                                TokenHelpFragment tokenHelp = TokenHelpFragment.createWithError(true);
                                tokenHelp.show(fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
                            }
                            else if (args.getString("item").contains("access_token")) {
                                TokenHelpFragment tokenHelp = TokenHelpFragment.createWithError(false);
                                tokenHelp.show(fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
                            }
                            else {
                                MessageDialog.newInstance(
                                        getString(R.string.error),
                                        args.getString("item"),
                                        getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            }
                            break;
                        case 92:
                            FragmentTransaction userDetails2 = fragmentManager.beginTransaction();
                            userDetails2.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            userDetails2.replace(
                                R.id.layFragment,
                                UserDetailsFragment.newInstance((InstaUser) args.getParcelable("item"), currentUser.getUserId(), currentUser.getAccessToken(), args.getBoolean("allow")),
                                ScreenTag.FRAGMENT_USER_DETAILS.toString());
                            userDetails2.addToBackStack(null);
                            userDetails2.commit();
                            break;
                    }
                    break;
                case DIALOG_LIKE_INSTA:
                    switch (args.getInt("operationAction")) {
                        case 11:
                            // Code 11 opens the "item" value in Instagram. OpenImageDialog is
                            // shown under this tag.
                            InstagramUtils.openInInstagram(
                                    context,
                                    args.getString("item"));
                            break;
                    }
                    break;
                case FRAGMENT_SEARCH:
                    switch (args.getInt("operationAction")) {
                        case 8:
                            fragmentManager.popBackStack();
                            break;
                        case 11:
                            FragmentTransaction tag = fragmentManager.beginTransaction();
                            tag.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            tag.replace(
                                R.id.layFragment,
                                HashtagFragment.newInstance((Hashtag) args.getParcelable("item"), currentUser.getAccessToken(), currentUser.getUserId()),
                                ScreenTag.FRAGMENT_HASHTAG_DETAILS.toString());
                            tag.addToBackStack(null);
                            tag.commit();
                            break;
                        case 80:
                            // Search errors carry no username, so only the token tests and the
                            // generic message apply.
                            if (args.getString("item").contains("client used for authentication is no longer active")) {
                                TokenHelpFragment tokenHelp = TokenHelpFragment.createWithError(true);
                                tokenHelp.show(fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
                            }
                            else if (args.getString("item").contains("access_token")) {
                                TokenHelpFragment tokenHelp = TokenHelpFragment.createWithError(false);
                                tokenHelp.show(fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
                            }
                            else {
                                MessageDialog.newInstance(
                                        getString(R.string.error),
                                        args.getString("item"),
                                        getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            }
                            break;
                        case 92:
                            FragmentTransaction userDetails = fragmentManager.beginTransaction();
                            userDetails.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            userDetails.replace(
                                R.id.layFragment,
                                UserDetailsFragment.newInstance((InstaUser) args.getParcelable("item"), currentUser.getUserId(), currentUser.getAccessToken(), args.getBoolean("allow")),
                                ScreenTag.FRAGMENT_USER_DETAILS.toString());
                            userDetails.addToBackStack(null);
                            userDetails.commit();
                            break;
                    }
                    break;
                case FRAGMENT_HASHTAG_DETAILS:
                    switch (args.getInt("operationAction")) {
                        case 8:
                            fragmentManager.popBackStack();
                            break;
                        case 80:
                            if (args.getString("item").contains("client used for authentication is no longer active")) {
                                TokenHelpFragment tokenHelp = TokenHelpFragment.createWithError(true);
                                tokenHelp.show(fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
                            }
                            else if (args.getString("item").contains("access_token")) {
                                TokenHelpFragment tokenHelp = TokenHelpFragment.createWithError(false);
                                tokenHelp.show(fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
                            }
                            else {
                                MessageDialog.newInstance(
                                        getString(R.string.error),
                                        args.getString("item"),
                                        getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            }
                            break;
                        case 191:
                            fragmentManager.beginTransaction();
                            ImageDetailsFragment.newInstance(
                                    (MediaItem) args.getParcelable("item"),
                                    currentUser.getAccessToken(),
                                    currentUser.getUserId(),
                                    false).show(getSupportFragmentManager(), ScreenTag.FRAGMENT_IMAGE_DETAILS.toString());
                            break;
                    }
                    break;
                case DIALOG_SEND_LOVE:
                    switch (args.getInt("operationAction")) {
                        case 11:
                            // Code 11 opens this app's own store listing.
                            Utils.openOwnPlayStoreListing(context);
                            break;
                    }
                    break;
                case FRAGMENT_TOKEN:
                    switch (args.getInt("operationAction")) {
                        case 125:
                            // Reauthentication clears cookies like the first login, but shows the
                            // login under FRAGMENT_INSTAGRAM_REAUTH. Its result is therefore
                            // handled by the reauth branch rather than creating a new account.
                            CookieSyncManager.createInstance(context);
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.removeAllCookie();

                            InstagramLoginFragment.newInstance(
                                    InstagramApi.getAuthorizeUrl(context),
                                    false).show(getSupportFragmentManager(), ScreenTag.FRAGMENT_INSTAGRAM_REAUTH.toString());
                            break;
                    }
                    break;
                case FRAGMENT_INSTAGRAM_REAUTH:
                    switch(args.getInt("operationAction")) {
                        case 70:
                            // The new token in "item" goes to AccountSyncTask. The task is kept in
                            // syncTask so onDestroy can cancel it.
                            syncTask = new AccountSyncTask(this);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                // Since Honeycomb, plain execute() runs tasks one after another on
                                // a single background thread. THREAD_POOL_EXECUTOR lets this task
                                // run beside other AsyncTasks.
                                syncTask.executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR,
                                        args.getString("item"));
                            }
                            else {
                                syncTask.execute(args.getString("item"));
                            }
                            break;
                        case 80:
                            // Failure handling matches the first-login code 80: the login screen
                            // plus error_token formatted with "item".
                            LoginFragment.newInstance().show(getSupportFragmentManager(), ScreenTag.FRAGMENT_LOGIN.toString());

                            if (args.getString("item") != null) {
                                MessageDialog.newInstance(
                                        getString(R.string.error),
                                        String.format(getString(R.string.error_token), args.getString("item")),
                                        getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            }
                            else {
                                MessageDialog.newInstance(
                                        getString(R.string.error),
                                        String.format(getString(R.string.error_token), args.getString("item")),
                                        getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            }
                            break;
                        case 93:
                            LoginHelpFragment.newInstance().show(fragmentManager, ScreenTag.DIALOG_LOGIN_HELP.toString());
                            break;
                    }
                    break;
                case FRAGMENT_INTERACT_LIST:
                    switch (args.getInt("operationAction")) {
                        case 8:
                            fragmentManager.popBackStack();
                            break;
                        case 13:
                            FragmentTransaction liked = fragmentManager.beginTransaction();
                            liked.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                            liked.replace(
                                R.id.layFragment,
                                LikedPostsFragment.newInstance((InstaUser) args.getParcelable("user"), args.getBoolean("userLiked"), currentUser),
                                ScreenTag.FRAGMENT_LIKES_LIST.toString());
                            liked.addToBackStack(null);
                            liked.commit();
                            break;
                        case 14:
                             // Hiding a ghost asks for confirmation under DIALOG_DELETE_GHOSTS.
                             // Code 11 there calls updateGhosts on the attached interact list.
                             MessageDialog.newInstance(
                                getString(R.string.info),
                                String.format(getString(R.string.delete_ghost_message), args.getString("item")),
                                getString(R.string.hide),
                                getString(R.string.cancel)).show(fragmentManager, ScreenTag.DIALOG_DELETE_GHOSTS.toString());
                            break;
                        case 17:
                            if (AppState.hasExtras()) {
                                FragmentTransaction stats = fragmentManager.beginTransaction();
                                stats.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                                stats.replace(
                                    R.id.layFragment,
                                    UserStatsFragment.newInstance((InstaUser) args.getParcelable("user"), currentUser.getUserId()),
                                    ScreenTag.FRAGMENT_USER_STATS.toString());
                                stats.addToBackStack(null);
                                stats.commit();
                            }
                            else {
                                PurchaseDialog.newInstance().show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 18:
                            // Codes 18 and 19 confirm hiding and unhiding inactive users. Both
                            // confirmations, under their own tags, call the same updateInactive.
                            MessageDialog.newInstance(
                                getString(R.string.info),
                                String.format(getString(R.string.delete_inactive_message), args.getString("item")),
                                getString(R.string.hide),
                                getString(R.string.cancel)).show(fragmentManager, ScreenTag.DIALOG_DELETE_INACTIVE.toString());
                            break;
                        case 19:
                            MessageDialog.newInstance(
                                getString(R.string.info),
                                String.format(getString(R.string.undelete_inactive_message), args.getString("item")),
                                getString(R.string.unhide),
                                getString(R.string.cancel)).show(fragmentManager, ScreenTag.DIALOG_UNDELETE_INACTIVE.toString());
                            break;
                        case 80:
                            String username6 = args.getString("item2");
                            if (username6 != null) {
                                OpenUserDialog.newInstance(
                                        getString(R.string.limit_reached),
                                        String.format(getString(R.string.error_post1), args.getString("item")),
                                        username6,
                                        false).show(fragmentManager, ScreenTag.DIALOG_FOLLOW_INSTA.toString());
                            }
                            else if (args.getString("item").contains("client used for authentication is no longer active")) {
                                TokenHelpFragment tokenHelp = TokenHelpFragment.createWithError(true);
                                tokenHelp.show(fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
                            }
                            else if (args.getString("item").contains("access_token")) {
                                TokenHelpFragment tokenHelp = TokenHelpFragment.createWithError(false);
                                tokenHelp.show(fragmentManager, ScreenTag.FRAGMENT_TOKEN.toString());
                            }
                            else {
                                MessageDialog.newInstance(
                                        getString(R.string.error),
                                        args.getString("item"),
                                        getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            }
                            break;
                        case 92:
                            if (interstitialAd != null && interstitialAd.a() && !paused) {
                                pendingUser = args.getParcelable("item");
                                interstitialAd.show();
                            }
                            else {
                                if (interstitialAd != null) {
                                    interstitialAd.setAdListener((AdListener) null);
                                }
                                FragmentTransaction userDetails = fragmentManager.beginTransaction();
                                userDetails.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                                userDetails.replace(
                                        R.id.layFragment,
                                        UserDetailsFragment.newInstance((InstaUser) args.getParcelable("item"), currentUser.getUserId(), currentUser.getAccessToken(), args.getBoolean("allow")),
                                        ScreenTag.FRAGMENT_USER_DETAILS.toString());
                                userDetails.addToBackStack(null);
                                userDetails.commit();
                            }
                            break;
                        case 93:
                            MessageDialog.newInstance(getString(R.string.info),
                                    getString(R.string.help_recents),
                                    getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            break;
                        case 103:
                            // Action 8 gives the loading strip the inactive colour.
                            action = 8;
                            startSyncService(0, 0);
                            break;
                        case 138:
                            // Codes 138, 140 and 141 choose the picker and its tag. The tag
                            // decides which branch above stores the choice: posts number, last
                            // days or recent-ghosts range.
                            LastPostsDialog.newInstance().show(getSupportFragmentManager(), ScreenTag.FRAGMENT_POSTS_NO.toString());
                            break;
                        case 140:
                            LastDaysDialog.newInstance().show(getSupportFragmentManager(), ScreenTag.FRAGMENT_LAST_DAYS.toString());
                            break;
                        case 141:
                            LastPostsDialog.newInstance().show(getSupportFragmentManager(), ScreenTag.FRAGMENT_POSTS_NO_RECENT_GHOSTS.toString());
                            break;
                        case 144:
                            MessageDialog.newInstance(getString(R.string.info),
                                    String.format(getString(R.string.undelete_ghost_message), args.getString("item")),
                                    getString(R.string.unhide),
                                    getString(R.string.cancel)).show(fragmentManager, ScreenTag.DIALOG_UNDELETE_GHOSTS.toString());
                            break;
                        case 191:
                            fragmentManager.beginTransaction();
                            ImageDetailsFragment.newInstance(
                                    (MediaItem) args.getParcelable("item"),
                                    currentUser.getAccessToken(),
                                    currentUser.getUserId(),
                                    args.getBoolean("allow")).show(getSupportFragmentManager(), ScreenTag.FRAGMENT_IMAGE_DETAILS.toString());
                            break;
                    }
                    break;
                case DIALOG_DELETE_GHOSTS:
                    switch (args.getInt("operationAction")) {
                        case 11:
                            // Each confirmation acts only if an interact list is attached under
                            // its tag; otherwise code 11 does nothing.
                            InteractListFragment fragment = (InteractListFragment) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                            if (fragment != null) {
                                fragment.updateGhosts();
                            }
                            break;
                    }
                    break;
                case DIALOG_UNDELETE_GHOSTS:
                    switch (args.getInt("operationAction")) {
                        case 11:
                            InteractListFragment fragment = (InteractListFragment) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                            if (fragment != null) {
                                fragment.updateGhosts();
                            }
                            break;
                    }
                    break;
                case DIALOG_DELETE_INACTIVE:
                    switch (args.getInt("operationAction")) {
                        case 11:
                            InteractListFragment fragment = (InteractListFragment) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                            if (fragment != null) {
                                fragment.updateInactive();
                            }
                            break;
                    }
                    break;
                case DIALOG_UNDELETE_INACTIVE:
                    switch (args.getInt("operationAction")) {
                        case 11:
                            InteractListFragment fragment = (InteractListFragment) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_INTERACT_LIST.toString());
                            if (fragment != null) {
                                fragment.updateInactive();
                            }
                            break;
                    }
                    break;
                case FRAGMENT_LIKES_LIST:
                    switch (args.getInt("operationAction")) {
                        case 8:
                            fragmentManager.popBackStack();
                            break;
                        case 80:
                            MessageDialog.newInstance(getString(R.string.error),
                                args.getString("item"),
                                getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            break;
                        case 191:
                            fragmentManager.beginTransaction();
                            ImageDetailsFragment.newInstance(
                                (MediaItem) args.getParcelable("item"),
                                currentUser.getAccessToken(),
                                currentUser.getUserId(),
                                true).show(getSupportFragmentManager(), ScreenTag.FRAGMENT_IMAGE_DETAILS.toString());
                            break;
                    }
                    break;
                case FRAGMENT_USER_STATS:
                    switch (args.getInt("operationAction")) {
                        case 8:
                            fragmentManager.popBackStack();
                            break;
                        case 80:
                            MessageDialog.newInstance(getString(R.string.error),
                                args.getString("item"),
                                getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            break;
                        case 191:
                            ImageDetailsFragment.newInstance(
                                    (MediaItem) args.getParcelable("item"),
                                    currentUser.getAccessToken(),
                                    currentUser.getUserId(),
                                    true).show(getSupportFragmentManager(), ScreenTag.FRAGMENT_IMAGE_DETAILS.toString());
                            break;
                    }
                    break;
                case DIALOG_EXIT:
                    switch (args.getInt("operationAction")) {
                        case 11:
                            // Code 11 closes the activity after the exit dialog that onBackPressed
                            // shows on the dashboard.
                            finish();
                            break;
                    }
                    break;
                case DIALOG_PASTE:
                    // The shoutout screen is looked up first. The thank-you screen is shared only
                    // when no shoutout fragment is attached.
                    ShoutoutFragment shoutout = (ShoutoutFragment) fragmentManager.findFragmentByTag(ScreenTag.FRAGMENT_SHOUTOUT.toString());
                    if (shoutout != null) {
                        shoutout.shareToInstagram();
                    }
                    else {
                        ThankYouFragment thanks = (ThankYouFragment) fragmentManager.findFragmentByTag(ScreenTag.FRAGMENT_THANKYOU.toString());
                        if (thanks != null) {
                            thanks.shareToInstagram();
                        }
                    }
                    break;
                case FRAGMENT_MANAGE_STATS:
                    switch (args.getInt("operationAction")) {
                        case 8:
                            fragmentManager.popBackStack();
                            break;
                        case 80:
                            MessageDialog.newInstance(
                                    getString(R.string.error),
                                    args.getString("item"),
                                    getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            break;
                    }
                    break;
                case FRAGMENT_INTERACT_STATS:
                    switch (args.getInt("operationAction")) {
                        case 8:
                            fragmentManager.popBackStack();
                            break;
                        case 80:
                            MessageDialog.newInstance(
                                    getString(R.string.error),
                                    args.getString("item"),
                                    getString(R.string.ok)).show(fragmentManager, ScreenTag.DIALOG_ERROR.toString());
                            break;
                    }
                    break;
                case FRAGMENT_SETTINGS:
                    // System.exit ends the process right after the start request. All static
                    // state, including analyticsEnabled and AppState, is rebuilt on the next
                    // launch. Finishing first keeps the single-top activity from taking the
                    // start as a new intent.
                    finish();
                    startActivity(new Intent(context, HomeActivity.class));
                    System.exit(0);
                    break;
                case FRAGMENT_MULTI_ACCOUNTS:
                    DashboardFragment dashboardTemp;
                    switch (args.getInt("operationAction")) {
                        case 192:
                            // Adding an account requires a plan. The dashboard is removed before
                            // the web login so the old account's screen is gone. The true flag
                            // then goes to InstagramLoginFragment, whose result comes back as
                            // FRAGMENT_INSTAGRAM_LOGIN code 70.
                            if (AppState.hasAnyPlan()) {
                                dashboardTemp = (DashboardFragment) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD.toString());
                                if (dashboardTemp != null) {
                                    fragmentManager.beginTransaction()
                                            .remove(dashboardTemp)
                                            .commit();
                                }

                                CookieSyncManager.createInstance(context);
                                CookieManager manager = CookieManager.getInstance();
                                manager.removeAllCookie();

                                InstagramLoginFragment.newInstance(
                                    InstagramApi.getAuthorizeUrl(context),
                                    true).show(getSupportFragmentManager(), ScreenTag.FRAGMENT_INSTAGRAM_LOGIN.toString());
                            } else {
                                PurchaseDialog purchase = PurchaseDialog.newInstance();
                                purchase.show(fragmentManager, ScreenTag.FRAGMENT_UNLOCK.toString());
                            }
                            break;
                        case 193:
                            // Code 193 reloads whichever account the database now marks active and
                            // replaces the dashboard. If none is active, currentUser becomes null
                            // and nothing is committed.
                            currentUser = dbHelper.getActiveUser();
                            if (currentUser != null) {
                                currentUser.setInvolvements(dbHelper.getLatestSyncInvolvement(currentUser.getUserId()));
                                currentUser.setDashboardStats(dbHelper.loadStats(currentUser.getUserId()));
                                currentUser.setBasics(dbHelper.getLatestSyncSummary(currentUser.getUserId()));

                                fragmentManager.beginTransaction()
                                        .replace(R.id.layFragment, DashboardFragment.newInstance(currentUser), ScreenTag.FRAGMENT_DASHBOARD.toString())
                                        .commit();
                            }
                            break;
                        case 195:
                            // Code 195 rebuilds the dashboard only when none is attached, leaving
                            // an open dashboard untouched.
                            dashboardTemp = (DashboardFragment) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_DASHBOARD.toString());
                            if (dashboardTemp == null) {
                                currentUser = dbHelper.getActiveUser();

                                if (currentUser != null) {
                                    currentUser.setInvolvements(dbHelper.getLatestSyncInvolvement(currentUser.getUserId()));
                                    currentUser.setDashboardStats(dbHelper.loadStats(currentUser.getUserId()));
                                    currentUser.setBasics(dbHelper.getLatestSyncSummary(currentUser.getUserId()));

                                    fragmentManager.beginTransaction()
                                            .replace(R.id.layFragment, DashboardFragment.newInstance(currentUser), ScreenTag.FRAGMENT_DASHBOARD.toString())
                                            .commit();
                                }
                            }
                            break;
                    }
                    break;
                case FRAGMENT_NOTIFICATION_CONTENT:
                    switch (args.getInt("operationAction")) {
                        case 11:
                            // showInterstitial repeats the ad-free check. Ad-free users only have
                            // the dialog passed through dismissAllowingStateLoss().
                            if (!AppState.hasAdFree()) {
                                showInterstitial();
                            }
                            else {
                                NotificationDialog fragment = (NotificationDialog) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT.toString());
                                if (fragment != null) {
                                    fragment.dismissAllowingStateLoss();
                                }
                            }
                            break;
                        case 12:
                            // Code 12 closes the notification dialog with no ad, whatever the
                            // user's plan.
                            NotificationDialog fragment = (NotificationDialog) getSupportFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_NOTIFICATION_CONTENT.toString());
                            if (fragment != null) {
                                fragment.dismissAllowingStateLoss();
                            }
                            break;
                    }
                    break;
                case FRAGMENT_UNLOCK:
                    // Purchases are refused while the database reports an open transaction,
                    // showing wait_multi instead.
                    if (dbHelper.isInTransaction()) {
                        ToastHelper.showLongToast(context, 0, R.string.wait_multi);
                    }
                    else {
                        Intent purchaseIntent;
                        switch (args.getInt("operationAction")) {
                            case 11:
                                purchaseIntent = new Intent(context, InAppBillingActivity.class);
                                // Code 11 starts billing with operation 2. Code 12 uses operation
                                // 1 plus the "iabSKU" string as "sku". Both return through
                                // onActivityResult with REQUEST_PURCHASE.
                                purchaseIntent.putExtra("operation", 2);
                                startActivityForResult(purchaseIntent, REQUEST_PURCHASE);
                                break;
                            case 12:
                                purchaseIntent = new Intent(context, InAppBillingActivity.class);
                                purchaseIntent.putExtra("operation", 1);
                                purchaseIntent.putExtra("sku", args.getString("iabSKU"));
                                startActivityForResult(purchaseIntent, REQUEST_PURCHASE);
                                break;
                            case 42:
                                HtmlViewFragment.newInstance("terms-of-service.html")
                                    .show(getSupportFragmentManager(), ScreenTag.DIALOG_CONSENT.toString());
                                break;
                            case 93:
                                HtmlViewFragment.newInstance("faq.html")
                                    .show(getSupportFragmentManager(), ScreenTag.DIALOG_CONSENT.toString());
                                break;
                        }
                    }
                    break;
                case DIALOG_NEW_VERSION:
                    switch (args.getInt("operationAction")) {
                        case 11:
                            // Open store
                            finish();
                            // finish() runs first, so this activity closes as the store listing
                            // opens. Code 12 only closes.
                            Utils.openOwnPlayStoreListing(context);
                            break;
                        case 12:
                            finish();
                            break;
                    }
                    break;
            }
        }
        catch (Exception ex) {
            // Every exception from any branch is printed and swallowed. Steps already taken stay
            // in effect, such as a dialog shown or a transaction begun but not committed.
            ex.printStackTrace();
        }
    }

    void setLoadingVisible(boolean opening) {
        // The banner is hidden whichever way the strip moves, including when it closes.
        hideBannerAd();

        // The strip colour comes from `action`: 2 basics, 4 involvement, 6 blocked, and 8, 10 and
        // 21 inactive. Codes 10 and 21 also switch the progress bar to indeterminate while open
        // and back when closing. Any other code, such as 7 or 22, only hides the banner.
        switch (action) {
            case 2:
                if (opening) {
                    Animation slide = AnimationUtils.loadAnimation(
                        context,
                        R.anim.translate_from_bottom);

                    loadingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.section_basics));
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingLayout.startAnimation(slide);
                    loadingProgress.setProgress(0);
                }
                else {
                    Animation slide = AnimationUtils.loadAnimation(
                        context,
                        R.anim.translate_to_bottom);

                    loadingLayout.startAnimation(slide);
                    loadingLayout.setVisibility(View.GONE);
                }
                break;
            case 4:
                if (opening) {
                    Animation slide = AnimationUtils.loadAnimation(
                        context,
                        R.anim.translate_from_bottom);

                    loadingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.section_involvement));
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingLayout.startAnimation(slide);
                    loadingProgress.setProgress(0);
                }
                else {
                    Animation slide = AnimationUtils.loadAnimation(
                        context,
                        R.anim.translate_to_bottom);

                    loadingLayout.startAnimation(slide);
                    loadingLayout.setVisibility(View.GONE);
                }
                break;
            case 6:
                if (opening) {
                    Animation slide = AnimationUtils.loadAnimation(
                        context,
                        R.anim.translate_from_bottom);

                    loadingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.loading_blocked));
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingLayout.startAnimation(slide);
                    loadingProgress.setProgress(0);
                }
                else {
                    Animation slide = AnimationUtils.loadAnimation(
                        context,
                        R.anim.translate_to_bottom);

                    loadingLayout.startAnimation(slide);
                    loadingLayout.setVisibility(View.GONE);
                }
                break;
            case 8:
                if (opening) {
                    Animation slide = AnimationUtils.loadAnimation(
                        context,
                        R.anim.translate_from_bottom);

                    loadingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.loading_inactive));
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingLayout.startAnimation(slide);
                    loadingProgress.setProgress(0);
                }
                else {
                    Animation slide = AnimationUtils.loadAnimation(
                        context,
                        R.anim.translate_to_bottom);

                    loadingLayout.startAnimation(slide);
                    loadingLayout.setVisibility(View.GONE);
                }
                break;
            case 10:
                if (opening) {
                    Animation slide = AnimationUtils.loadAnimation(
                        context,
                        R.anim.translate_from_bottom);

                    loadingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.loading_inactive));
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingLayout.startAnimation(slide);
                    loadingProgress.setIndeterminate(true);
                    loadingProgress.setProgress(0);
                }
                else {
                    Animation slide = AnimationUtils.loadAnimation(
                        context,
                        R.anim.translate_to_bottom);

                    loadingLayout.startAnimation(slide);
                    loadingLayout.setVisibility(View.GONE);
                    loadingProgress.setIndeterminate(false);
                }
                break;
            case 21:
                if (opening) {
                    Animation slide = AnimationUtils.loadAnimation(
                        context,
                        R.anim.translate_from_bottom);

                    loadingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.loading_inactive));
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingLayout.startAnimation(slide);
                    loadingProgress.setIndeterminate(true);
                    loadingProgress.setProgress(0);
                }
                else {
                    Animation slide = AnimationUtils.loadAnimation(
                        context,
                        R.anim.translate_to_bottom);

                    loadingLayout.startAnimation(slide);
                    loadingLayout.setVisibility(View.GONE);
                    loadingProgress.setIndeterminate(false);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        if (bannerAd != null) {
            bannerAd.resume();
        }

        // Cleared before super.onResume. From here on, both interstitial paths may show an ad
        // again.
        paused = false;

        super.onResume();
    }

    @Override
    public void onPause() {
        if (bannerAd != null) {
            bannerAd.pause();
        }

        // Set before super.onPause, so a code-92 tap or notification close handled while pausing
        // finds the flag already true and skips the ad.
        paused = true;

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removes notification 111 again as the activity is destroyed, matching onPostResume.
        cancelNotification(111);

        if (bannerAd != null) {
            bannerAd.destroy();
        }

        if (homeInterstitialAd != null) {
            // Both ad listeners are set to null, so late ad events no longer reach listeners that
            // hold this destroyed activity.
            homeInterstitialAd.setAdListener((AdListener) null);
        }

        if (interstitialAd != null) {
            interstitialAd.setAdListener((AdListener) null);
        }

        // cancel(true) also interrupts the task's thread if it is running. A task already
        // cancelled is skipped.
        if (syncTask != null && !syncTask.isCancelled()) {
            syncTask.cancel(true);
        }

        if (localBroadcastManager != null && homeReceiver != null) {
            // Unregisters the receiver registered in onCreate, using the same
            // LocalBroadcastManager instance.
            localBroadcastManager.unregisterReceiver(homeReceiver);
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The fragment in the container is cast to BaseActionFragment and identified by its tag.
        // Only the dashboard asks before exiting, through a dialog whose OK comes back as
        // DIALOG_EXIT code 11. Any other screen uses the default back behaviour, which pops the
        // back stack.
        BaseActionFragment frag = (BaseActionFragment) getSupportFragmentManager().findFragmentById(R.id.layFragment);
        if (frag != null && frag.getTag().equalsIgnoreCase(ScreenTag.FRAGMENT_DASHBOARD.toString())) {
            MessageDialog exit = MessageDialog.newInstance(
                getString(R.string.info),
                getString(R.string.exit),
                getString(R.string.ok),
                getString(R.string.cancel));

            exit.show(fragmentManager, ScreenTag.DIALOG_EXIT.toString());
        }
        else {
            super.onBackPressed();
        }
    }
}
