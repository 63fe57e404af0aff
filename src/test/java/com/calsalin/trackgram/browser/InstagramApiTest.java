/*
 * Calls InstagramApi and InstagramUtils directly. ApiServer is seeded with one user whose token
 * setUp fetches, and the tests check the reply when nothing listens and the short count format.
 */
package com.calsalin.trackgram.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.calsalin.trackgram.model.PaginatedListResponse;
import com.calsalin.trackgram.stub.ApiServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** The API layer against the stand-in server: connection failure; the shown counts. */
@RunWith(RobolectricTestRunner.class)
public class InstagramApiTest {

    private ApiServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        server.addUser("1", "me", "Me");
        token = server.token("1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void failedConnectionGivesErrorCode111() throws Exception {
        int port;
        // Binding to port 0 gets a free port. Closing the socket at once leaves nothing listening
        // there, so the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // Sets the property named by ApiServer.URL_PROPERTY, sending the request below to that
        // dead port.
        System.setProperty(ApiServer.URL_PROPERTY, "https://127.0.0.1:" + port);
        // fetchSelfUser still returns JSON on failure: a meta with code 111 and a message starting
        // "Sync aborted.", and no data.
        PaginatedListResponse response = new Gson().fromJson(InstagramApi.fetchSelfUser(token), PaginatedListResponse.class);
        assertEquals(111, response.getMeta().getCode());
        assertTrue(response.getMeta().getErrorMessage().startsWith("Sync aborted."));
        assertNull(response.getData());
    }

    /** Counts keep their exact leading digits: one decimal, cut rather than rounded. */
    @Test
    public void countsShowTheirExactDecimal() {
        // Worked values: 20300 gives 20.3k and 1300000 gives 1.3M. The above-100k form keeps one
        // decimal too, so 100300 gives 100.3k.
        assertEquals("20.3k", InstagramUtils.formatCount(20300));
        assertEquals("1.3M", InstagramUtils.formatCount(1300000));
        assertEquals("100.3k", InstagramUtils.formatCountAbove100k(100300));
    }
}
