package com.calsalin.trackgram;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.services.ScheduleSyncIntentService;
import com.calsalin.trackgram.stub.ApiServer;
import com.utils.iab.IabHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the API stand-in seeded with one account and its people and posts, the
 * settings the run owns, a fresh install (the database and purchase state of the process are
 * dropped, as a new process would have them), and the steps a user takes to start and sign in.
 * The account "owner" (id 1) follows 2 and 5; 2, 3 and 4 follow it. Its post 1 is liked by 2 and
 * 3 and commented on by 2.
 */
public class AppFixture {

    public final ApiServer api;
    public final String post;
    public HomeActivity activity;
    ActivityController<HomeActivity> controller;

    public AppFixture() throws Exception {
        Field instance = Class.forName("com.calsalin.trackgram.helpers.TrackgramDatabaseHelper").getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        IabHelper.clearOwnedSkus();
        AppState.setPremium(false);
        AppState.setTrial(false);
        AppState.setPromo(false);
        AppState.setAdFree(false);

        api = ApiServer.start();
        api.addUser("1", "owner", "Account Owner");
        api.addUser("2", "anna", "Anna Fan");
        api.addUser("3", "bert", "Bert Follower");
        api.addUser("4", "carl", "Carl Quiet");
        api.addUser("5", "dora", "Dora Idol");
        api.follow("2", "1");
        api.follow("3", "1");
        api.follow("4", "1");
        api.follow("1", "2");
        api.follow("1", "5");
        post = api.addPost("1", "First post #sunset");
        api.like("2", post);
        api.like("3", post);
        api.comment("2", post, "Lovely");
        api.signsIn("1");
        System.setProperty("trackgram.native3", "stub-client");
        System.setProperty("trackgram.native4", "http://127.0.0.1/oauth-redirect");
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the launcher activity as a device does and lets the splash run out. */
    public HomeActivity start() {
        close();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Ends the activity as the system does, so that its receiver is gone before the next start. */
    public void close() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T fragment(ScreenTag tag) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag.toString());
    }

    /** Clicks the view with this id inside the fragment shown under this tag. */
    public void click(ScreenTag tag, int id) {
        View root = fragment(tag).getView();
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * From a fresh start: closes What's new, agrees to the terms, taps Login, lets the stand-in
     * answer the OAuth page the WebView opens, and runs the first sync that the login starts.
     */
    public HomeActivity signIn() throws Exception {
        start();
        Fragment whatsNew = fragment(ScreenTag.FRAGMENT_SLIDESHOW);
        if (whatsNew != null) {
            click(ScreenTag.FRAGMENT_SLIDESHOW, R.id.btnClose);
        }
        click(ScreenTag.FRAGMENT_LOGIN, R.id.layAgree);
        click(ScreenTag.FRAGMENT_LOGIN, R.id.btnLogin);
        authorize();
        runServices();
        return activity;
    }

    /** The OAuth WebView: the stand-in answers its address and the redirect goes to its client. */
    public void authorize() throws Exception {
        WebView webView = fragment(ScreenTag.FRAGMENT_INSTAGRAM_LOGIN).getView().findViewById(R.id.webView);
        String redirect = api.authorize(shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
        idle();
    }

    /** Runs each sync the app has started, as the system runs an IntentService. */
    public void runServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (ScheduleSyncIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(ScheduleSyncIntentService.class, intent).create().handleIntent();
            }
            idle();
        }
    }

    /** A label shows where its text colour stands out from the first background colour behind it. */
    public static void assertLabelShows(TextView label) {
        View behind = label;
        while (!(behind.getBackground() instanceof ColorDrawable)) {
            behind = (View) behind.getParent();
        }
        float background = Color.luminance(((ColorDrawable) behind.getBackground()).getColor());
        assertTrue(label.getText() + " on its background", Math.abs(Color.luminance(label.getCurrentTextColor()) - background) > 0.5f);
    }
}
