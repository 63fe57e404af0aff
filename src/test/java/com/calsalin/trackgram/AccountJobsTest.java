/*
 * Drives HomeActivity end to end under Robolectric through an AppFixture, which resets the
 * database and purchase state, seeds the ApiServer with accounts, and offers start, sign-in,
 * authorize and service-running steps. Each test clicks views found under ScreenTag fragment tags,
 * lets the main looper run, then checks fragments, Prefs, the database, alarms or the server's
 * request log. The private helpers at the end build on these steps: picker and addAccount open the
 * account list, clickRow treats footer rows apart from items, drawer finds an entry by its
 * operation code, and authorize finishes OAuth for the WebView under any tag.
 */
package com.calsalin.trackgram;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.DatabaseHelper;
import com.calsalin.trackgram.helpers.Prefs;
import com.calsalin.trackgram.model.InstaUser;
import com.utils.iab.IabHelper;
import com.utils.iab.StringCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up and account jobs: purchase refresh on the splash, terms consent and legal pages,
 * first login, re-authentication, several accounts (a paid action), log out, version upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms, a day past a week, so a last check set this far
     * back makes the weekly purchase check due.
     */
    private static final long EIGHT_DAYS = 8L * 24 * 60 * 60 * 1000;
    /**
     * Built anew for every test; its constructor clears the database singleton and owned SKUs, so
     * no test sees another's account or purchase.
     */
    AppFixture app;

    @Before
    public void setUp() throws Exception {
        // AsyncTasks then run at once on the calling thread, so a click's background work is done
        // before the next assertion; this must happen before the fixture starts any activity.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = new AppFixture();
    }

    @After
    public void tearDown() {
        // The activity is torn down while the server it talks to is still running, and only then
        // is the server stopped.
        app.close();
        app.api.stop();
    }

    /** The store is asked on a fresh install, then not again until a week has passed. */
    @Test
    public void splashRefreshesPurchasesAtMostWeekly() throws Exception {
        // Signing in records a purchase check, so a later start within the week must skip the
        // store.
        app.signIn();
        assertTrue(Prefs.getLastCheck(app.app()) > 0);
        // The SKU appears only after that check, so the start below must leave premium off,
        // showing the store was not asked.
        IabHelper.addOwnedSku("premium_pack");
        app.start();
        assertFalse(AppState.isPremium());

        Prefs.setLastCheck(app.app(), System.currentTimeMillis() - EIGHT_DAYS);
        app.start();
        assertTrue(AppState.isPremium());
        // The purchase list is kept as temporary value 1 in StringCodec's Base64 form; decoding it
        // must reveal the SKU.
        assertTrue(StringCodec.decode(new DatabaseHelper(app.app()).getTemporaryValue(1)).contains("premium_pack"));
        assertNotNull(app.fragment(ScreenTag.FRAGMENT_DASHBOARD));
    }

    /** Login asks for consent and stores it; an account without it must agree or the app closes. */
    @Test
    public void termsConsentIsStoredAndLegalPagesOpen() throws Exception {
        // Login is tapped before agreeing, so the app must only show the agree toast and open no
        // OAuth page.
        app.start();
        app.click(ScreenTag.FRAGMENT_LOGIN, R.id.btnLogin);
        assertEquals(app.app().getString(R.string.agree_message), toastText());
        assertNull(app.fragment(ScreenTag.FRAGMENT_INSTAGRAM_LOGIN));
        TextView terms = app.fragment(ScreenTag.FRAGMENT_LOGIN).getView().findViewById(R.id.txtTerms);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // Lets the span's click add the consent dialog before its WebView is read.
        app.idle();
        assertEquals("file:///android_asset/terms-of-service.html", shadowOf((WebView) app.fragment(ScreenTag.DIALOG_CONSENT).getView().findViewById(R.id.web)).getLastLoadedUrl());

        // A completed login stores the consent, so the restart below must not ask for it again.
        app.signIn();
        app.start();
        assertNull(app.fragment(ScreenTag.DIALOG_TERMS_UPDATED));

        // An account stored before the consent was asked for.
        Prefs.setAgreed(app.app(), false);
        // With the consent flag cleared, start must stop short of the dashboard and show the
        // terms-updated dialog.
        app.start();
        assertNull(app.fragment(ScreenTag.FRAGMENT_DASHBOARD));
        Spanned consent = (Spanned) ((TextView) app.fragment(ScreenTag.DIALOG_TERMS_UPDATED).getView().findViewById(R.id.txtTerms)).getText();
        // Collects each link's text in span order; exactly these two links, in this order, are
        // expected.
        List<String> links = new ArrayList<>();
        for (ClickableSpan link : consent.getSpans(0, consent.length(), ClickableSpan.class)) {
            links.add(consent.subSequence(consent.getSpanStart(link), consent.getSpanEnd(link)).toString());
        }
        assertEquals(Arrays.asList("Terms of Service", "Privacy Policy"), links);
        app.click(ScreenTag.DIALOG_TERMS_UPDATED, R.id.btnClose);
        // Closing the dialog without agreeing ends the activity.
        assertTrue(app.activity.isFinishing());

        app.start();
        // Agreeing and then logging in must reach the dashboard, and the next start must not ask
        // again.
        app.click(ScreenTag.DIALOG_TERMS_UPDATED, R.id.layAgree);
        app.click(ScreenTag.DIALOG_TERMS_UPDATED, R.id.btnLogin);
        assertNotNull(app.fragment(ScreenTag.FRAGMENT_DASHBOARD));
        app.start();
        assertNull(app.fragment(ScreenTag.DIALOG_TERMS_UPDATED));

        // The drawer entry with operation 93 must reuse the consent dialog's WebView to load the
        // FAQ asset.
        drawer(93);
        assertEquals("file:///android_asset/faq.html", shadowOf((WebView) app.fragment(ScreenTag.DIALOG_CONSENT).getView().findViewById(R.id.web)).getLastLoadedUrl());
    }

    /** OAuth on the stand-in stores the account and runs the first sync; an OAuth error returns to login. */
    @Test
    public void firstLoginStoresAccountAndSyncs() throws Exception {
        // With no account set to sign in, authorizing must end in the error dialog with the denial
        // text while the login screen stays.
        app.api.signsIn(null);
        app.start();
        app.click(ScreenTag.FRAGMENT_LOGIN, R.id.layAgree);
        app.click(ScreenTag.FRAGMENT_LOGIN, R.id.btnLogin);
        WebView web = app.fragment(ScreenTag.FRAGMENT_INSTAGRAM_LOGIN).getView().findViewById(R.id.webView);
        // The page must be the server's own authorize address, since authorize below answers only
        // what the WebView loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(app.api.url() + "/oauth/authorize"));
        app.authorize();
        TextView error = app.fragment(ScreenTag.DIALOG_ERROR).getView().findViewById(R.id.txtMessage);
        assertTrue(error.getText().toString().contains("The user denied your request."));
        assertNotNull(app.fragment(ScreenTag.FRAGMENT_LOGIN));

        app.api.signsIn("1");
        app.click(ScreenTag.FRAGMENT_LOGIN, R.id.btnLogin);
        app.authorize();
        // Until the first sync ends there is no account to search with: the Search tab stays shut.
        Fragment dashboard = app.fragment(ScreenTag.FRAGMENT_DASHBOARD);
        ((BottomNavigationView) dashboard.getView().findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.menuSearch);
        app.idle();
        assertNull(dashboard.getChildFragmentManager().findFragmentByTag(ScreenTag.FRAGMENT_SEARCH.toString()));
        // Only once the sync the login started has run is the account stored, with the server's
        // current token for id 1 and a followers request logged.
        app.runServices();
        InstaUser stored = new DatabaseHelper(app.app()).getActiveUser();
        assertEquals("owner", stored.getUsername());
        assertEquals(app.api.token("1"), stored.getAccessToken());
        assertTrue(app.api.requests().contains("GET /v1/users/self/followed-by"));
        assertNotNull(app.fragment(ScreenTag.FRAGMENT_DASHBOARD));
    }

    /** A revoked token during a sync asks to sign in again; only the same account's token is taken. */
    @Test
    public void tokenErrorLeadsToReauthOfTheSameAccount() throws Exception {
        app.signIn();
        // Revoking the token makes the next sync fail and show the token screen.
        app.api.revokeToken("1");
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.txtSync);
        app.runServices();
        assertNotNull(app.fragment(ScreenTag.FRAGMENT_TOKEN));

        // Reauthorizing as a different account (2) must be refused with the error_reatuh message.
        app.api.signsIn("2");
        app.click(ScreenTag.FRAGMENT_TOKEN, R.id.btnReAuth);
        authorize(ScreenTag.FRAGMENT_INSTAGRAM_REAUTH);
        TextView message = app.fragment(ScreenTag.DIALOG_ERROR).getView().findViewById(R.id.txtMessage);
        assertEquals(app.app().getString(R.string.error_reatuh), message.getText().toString());

        // Back to account 1: the sync fails again, and reauthorizing with the right account stores
        // its new token and ends the activity.
        app.api.signsIn("1");
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.txtSync);
        app.runServices();
        app.click(ScreenTag.FRAGMENT_TOKEN, R.id.btnReAuth);
        authorize(ScreenTag.FRAGMENT_INSTAGRAM_REAUTH);
        assertEquals(app.api.token("1"), new DatabaseHelper(app.app()).getActiveUser().getAccessToken());
        assertTrue(app.activity.isFinishing());
    }

    /** With several accounts, re-authenticating the second account leaves the first one as it was. */
    @Test
    public void reauthOfSecondAccountKeepsTheFirst() throws Exception {
        // Owned before signing in, so the purchase check at first start unlocks adding an account.
        IabHelper.addOwnedSku("premium_pack");
        app.signIn();
        String ownerToken = app.api.token("1");
        app.api.signsIn("2");
        addAccount();
        app.authorize();
        app.runServices();

        // Only account 2's token is revoked; account 2, added last, is the active one.
        app.api.revokeToken("2");
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.txtSync);
        app.runServices();
        app.click(ScreenTag.FRAGMENT_TOKEN, R.id.btnReAuth);
        authorize(ScreenTag.FRAGMENT_INSTAGRAM_REAUTH);
        DatabaseHelper db = new DatabaseHelper(app.app());
        // The first account's token must be untouched while the second gets its new token and
        // stays active.
        assertEquals(ownerToken, db.getUserByUserId("1").getAccessToken());
        assertEquals(app.api.token("2"), db.getUserByUserId("2").getAccessToken());
        assertEquals("anna", db.getActiveUser().getUsername());
    }

    /**
     * The paid part of adding accounts (and the premium gate): unpaid, "add account" leads to the purchase screen;
     * once the store holds a purchase and the weekly check finds it, the add opens OAuth, refuses
     * the same account as a duplicate and adds another one.
     */
    @Test
    public void addingAnAccountIsPaid() throws Exception {
        app.signIn();
        // Unpaid, the footer must open the unlock screen and no OAuth page.
        addAccount();
        assertNotNull(app.fragment(ScreenTag.FRAGMENT_UNLOCK));
        assertNull(app.fragment(ScreenTag.FRAGMENT_INSTAGRAM_LOGIN));

        IabHelper.addOwnedSku("premium_pack");
        // A stale last check makes this start ask the store, which now reports the SKU.
        Prefs.setLastCheck(app.app(), System.currentTimeMillis() - EIGHT_DAYS);
        app.start();
        // The server still signs in as id 1, the account already stored, so the app must refuse it
        // with the user_exists toast.
        addAccount();
        app.authorize();
        assertEquals(app.app().getString(R.string.user_exists), toastText());

        app.api.signsIn("2");
        addAccount();
        app.authorize();
        app.runServices();
        assertEquals("anna", username());
        // The new account becomes active and the database then holds two users.
        assertEquals(2, new DatabaseHelper(app.app()).getAllUsers().size());
    }

    /** The picker switches accounts and removes one; with none active it opens at start. */
    @Test
    public void accountsAreSwitchedAndRemoved() throws Exception {
        IabHelper.addOwnedSku("premium_pack");
        app.signIn();
        app.api.signsIn("2");
        addAccount();
        app.authorize();
        app.runServices();

        // Row 0 is owner here; clicking it must switch the dashboard to that account.
        clickRow(picker(), 0);
        assertEquals("owner", username());

        // The row's operation button asks for confirmation in a dialog tagged "TEST"; confirming
        // removes the active account and leaves none active.
        picker().getAdapter().getView(0, null, picker()).findViewById(R.id.btnOperation).performClick();
        app.idle();
        ((Fragment) app.activity.getSupportFragmentManager().findFragmentByTag("TEST")).getView().findViewById(R.id.positiveButton).performClick();
        app.idle();
        assertNull(new DatabaseHelper(app.app()).getActiveUser());

        // With no active account, start must open the account list holding the one remaining
        // account besides the footer.
        app.start();
        ListView accounts = app.fragment(ScreenTag.FRAGMENT_MULTI_ACCOUNTS).getView().findViewById(R.id.list);
        assertEquals(1, accounts.getAdapter().getCount() - accounts.getFooterViewsCount());
        clickRow(accounts, 0);
        assertEquals("anna", username());
    }

    /** Log out, confirmed, deletes the account and its scheduled sync, and restarts on login. */
    @Test
    public void logOutDeletesAccountAndCancelsItsAlarm() throws Exception {
        app.signIn();
        // Scheduling a sync for the ticked accounts must register exactly one alarm.
        scheduleSync();
        AlarmManager alarms = (AlarmManager) app.app().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // The drawer entry with operation 4, once confirmed, must finish the activity, restart
        // HomeActivity, leave getAllUsers null rather than empty and cancel the alarm.
        drawer(4);
        app.click(ScreenTag.DIALOG, R.id.positiveButton);
        assertTrue(app.activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(app.app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(new DatabaseHelper(app.app()).getAllUsers());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        app.start();
        assertNotNull(app.fragment(ScreenTag.FRAGMENT_LOGIN));
    }

    /** Tokens stored by version 3.0 are moved to the current form once, What's new shows once and from the drawer. */
    @Test
    public void olderVersionUpgradesOnceAndShowsWhatsNew() throws Exception {
        app.signIn();
        String token = app.api.token("1");
        // The stored token is rewritten in the older keyed form, and version "3.0" makes the next
        // start treat it as an upgrade.
        storeTokenInOldForm(token);
        Prefs.setVersion(app.app(), "3.0");

        app.start();
        assertNotNull(app.fragment(ScreenTag.FRAGMENT_SLIDESHOW));
        // The first start must show the slideshow and turn the token back into the one the server
        // issued.
        assertEquals(token, new DatabaseHelper(app.app()).getActiveUser().getAccessToken());
        app.click(ScreenTag.FRAGMENT_SLIDESHOW, R.id.btnClose);

        app.start();
        assertNull(app.fragment(ScreenTag.FRAGMENT_SLIDESHOW));
        // A second start must show no slideshow and leave the converted token as it is, so the
        // conversion runs only once.
        assertEquals(token, new DatabaseHelper(app.app()).getActiveUser().getAccessToken());
        // The drawer entry with operation 95 must reopen the slideshow.
        drawer(95);
        assertNotNull(app.fragment(ScreenTag.FRAGMENT_SLIDESHOW));
    }

    // ---- steps ----

    /** The app's toasts carry their own view (ToastHelper). */
    private String toastText() {
        // The toast's text is read from the view's R.id.text child, not from a plain toast
        // message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    private String username() {
        // Reads the dashboard header label, which names the active account.
        TextView name = app.fragment(ScreenTag.FRAGMENT_DASHBOARD).getView().findViewById(R.id.txtUserName);
        return name.getText().toString();
    }

    /** Dashboard header -> the account picker's list. */
    private ListView picker() {
        // Clicks the header only when the picker is not shown yet, so repeated calls reuse the
        // open list.
        if (app.fragment(ScreenTag.FRAGMENT_MULTI_ACCOUNTS) == null) {
            app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.layUser);
        }
        return app.fragment(ScreenTag.FRAGMENT_MULTI_ACCOUNTS).getView().findViewById(R.id.list);
    }

    /** The account picker's footer "add account". */
    private void addAccount() {
        ListView accounts = picker();
        // getCount includes footers, so the last position is the footer: with two accounts and one
        // footer, count 3 gives position 2.
        clickRow(accounts, accounts.getAdapter().getCount() - 1);
    }

    private void clickRow(ListView list, int position) {
        // Footer positions are clicked as views; item rows go through performItemClick so the
        // list's item listener runs. With count 3 and one footer, position 2 is the footer and 0–1
        // are items.
        if (position >= list.getAdapter().getCount() - list.getFooterViewsCount()) {
            list.getAdapter().getView(position, null, list).performClick();
        } else {
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        }
        // Lets fragment transactions posted by the click take effect before the caller looks them
        // up.
        app.idle();
    }

    private void drawer(int operation) {
        HomeActivity home = app.activity;
        // Opens the drawer, then scans its adapter for the first entry whose operation matches and
        // clicks it by position with no view.
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.btnMenu);
        for (int i = 0; i < home.drawerAdapter.getCount(); i++) {
            if (home.drawerAdapter.getDrawerItem(i).getOperation() == operation) {
                home.drawerList.performItemClick(null, i, i);
                app.idle();
                return;
            }
        }
        // Reached only when no drawer entry has this operation.
        fail("no drawer item " + operation);
    }

    /** The OAuth WebView shown under this tag: the stand-in answers and the redirect reaches its client. */
    private void authorize(ScreenTag tag) throws Exception {
        WebView webView = app.fragment(tag).getView().findViewById(R.id.webView);
        // The server maps the loaded authorize address to its redirect; handing that to the page's
        // WebViewClient is how the app receives the result, since the Robolectric WebView loads
        // nothing.
        String redirect = app.api.authorize(shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
        app.idle();
    }

    /** Sync options -> Scheduled sync -> the accounts (all ticked) -> Start. */
    private void scheduleSync() {
        // Each click is followed by idle so the dialog it opens is added before it is looked up in
        // the sync fragment's child manager.
        app.click(ScreenTag.FRAGMENT_DASHBOARD, R.id.txtSyncOptions);
        Fragment sync = app.fragment(ScreenTag.FRAGMENT_SYNC);
        sync.getView().findViewById(R.id.btnScheduledSync).performClick();
        app.idle();
        Fragment schedule = sync.getChildFragmentManager().findFragmentByTag(ScreenTag.DIALOG_SYNC_SCHEDULE.toString());
        schedule.getView().findViewById(R.id.scrollView).performClick();
        app.idle();
        Fragment select = sync.getChildFragmentManager().findFragmentByTag(ScreenTag.DIALOG.toString());
        select.getView().findViewById(R.id.btnAdd).performClick();
        app.idle();
        // Start is clicked on the schedule dialog only after the account selection has been
        // confirmed.
        schedule.getView().findViewById(R.id.btnStart).performClick();
        app.idle();
    }

    /** Writes the account's token as version 3.0 kept it: XOR-ed with the package name, as Base64. */
    private void storeTokenInOldForm(String token) {
        // Byte i is XOR-ed with key byte i % key.length; the package name has 22 bytes, so token
        // byte 25 uses key byte 3.
        byte[] data = token.getBytes(StandardCharsets.UTF_8);
        byte[] key = app.app().getPackageName().getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        ContentValues values = new ContentValues();
        values.put("access_token", Base64.encodeToString(data, Base64.NO_WRAP));
        // The database file is written directly, not through DatabaseHelper, so the old-form value
        // is stored exactly as built.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.app().getDatabasePath("trackgram_db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Only the row of account id 1 gets the old form.
        db.update("current_users", values, "user_id=?", new String[]{"1"});
        db.close();
    }
}
