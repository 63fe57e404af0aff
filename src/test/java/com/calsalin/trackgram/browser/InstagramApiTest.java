package com.calsalin.trackgram.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaResponse;
import com.calsalin.trackgram.model.PaginatedListResponse;
import com.calsalin.trackgram.stub.ApiServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The API layer against the stand-in server: paging, connection failure, relationship change. */
@RunWith(RobolectricTestRunner.class)
public class InstagramApiTest {

    private ApiServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        server.addUser("1", "me", "Me");
        for (int i = 2; i <= 6; i++) {
            server.addUser(String.valueOf(i), "user" + i, "User " + i);
        }
        token = server.token("1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void followersArriveAcrossNextUrlPages() {
        for (int i = 2; i <= 6; i++) {
            server.follow(String.valueOf(i), "1");
        }
        server.setPageSize(2);
        List<String> names = new ArrayList<>();
        int pages = 0;
        String json = InstagramApi.fetchFollowedBy(token);
        while (true) {
            PaginatedListResponse page = new Gson().fromJson(json, PaginatedListResponse.class);
            assertEquals(200, page.getMeta().getCode());
            pages++;
            for (InstaUser u : page.getData()) {
                names.add(u.getUsername());
            }
            if (page.getPagination().getNextUrl() == null) {
                break;
            }
            json = InstagramApi.fetchFollowedByNextPage(page.getPagination().getNextUrl());
        }
        assertEquals(3, pages);
        assertEquals(List.of("user6", "user5", "user4", "user3", "user2"), names);
    }

    @Test
    public void failedConnectionGivesErrorCode111() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty(ApiServer.URL_PROPERTY, "https://127.0.0.1:" + port);
        PaginatedListResponse response = new Gson().fromJson(InstagramApi.fetchSelfUser(token), PaginatedListResponse.class);
        assertEquals(111, response.getMeta().getCode());
        assertTrue(response.getMeta().getErrorMessage().startsWith("Sync aborted."));
        assertNull(response.getData());
    }

    @Test
    public void followThenRelationshipShowsOutgoingStatus() {
        MediaResponse before = new Gson().fromJson(InstagramApi.fetchRelationship("2", token), MediaResponse.class);
        assertEquals("none", before.getData().getOutgoingStatus());

        MediaResponse set = new Gson().fromJson(InstagramApi.setRelationship("2", token, "follow"), MediaResponse.class);
        assertEquals(200, set.getMeta().getCode());

        MediaResponse after = new Gson().fromJson(InstagramApi.fetchRelationship("2", token), MediaResponse.class);
        assertEquals("follows", after.getData().getOutgoingStatus());
        assertTrue(server.follows("1", "2"));
    }
}
