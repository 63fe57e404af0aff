package com.calsalin.trackgram;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
