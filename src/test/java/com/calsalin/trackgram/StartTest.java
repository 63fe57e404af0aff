/*
 * Starts HomeActivity through AppFixture and checks which screen comes first. With nothing stored
 * it is login; after signIn it is the dashboard showing the account name, even when an old
 * database file is already on disk. Each test has its own fixture, which is closed and its
 * ApiServer stopped afterward.
 */
package com.calsalin.trackgram;

import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The app starts from its launcher activity: the login path on a fresh install, else the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    AppFixture app;

    @Before
    public void setUp() throws Exception {
        app = new AppFixture();
    }

    @After
    public void tearDown() {
        app.close();
        app.api.stop();
    }

    @Test
    public void freshInstallShowsLogin() {
        // No signIn runs before this start, so no account is stored.
        app.start();
        assertNotNull(app.fragment(ScreenTag.FRAGMENT_LOGIN));
        assertNull(app.fragment(ScreenTag.FRAGMENT_DASHBOARD));
    }

    @Test
    public void signedInAccountShowsItsDashboard() throws Exception {
        app.signIn();
        app.start();
        TextView name = app.fragment(ScreenTag.FRAGMENT_DASHBOARD).getView().findViewById(R.id.txtUserName);
        assertEquals("owner", name.getText().toString());
    }

    // A database from before version 10, which no upgrade branch knows, gets the current tables.
    @Test
    public void installOlderThanEveryUpgradeStillSignsIn() throws Exception {
        // Creates a file at the app's database path under the name the app opens, holding no
        // tables and only user_version 9, before signIn opens it.
        File file = app.app().getDatabasePath("trackgram_db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.setVersion(9);
        old.close();
        app.signIn();
        app.start();
        TextView name = app.fragment(ScreenTag.FRAGMENT_DASHBOARD).getView().findViewById(R.id.txtUserName);
        assertEquals("owner", name.getText().toString());
    }
}
