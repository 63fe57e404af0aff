package com.calsalin.trackgram.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A user parsed from the API's JSON, with its counts, a post and the stats the app adds, goes
 * into fragment arguments and comes back whole after the Bundle is marshalled and read again.
 */
@RunWith(RobolectricTestRunner.class)
public class InstaUserParcelTest {

    private static final String USER_JSON = "{\"id\":\"42\",\"username\":\"anna\",\"full_name\":\"Anna B\","
            + "\"profile_picture\":\"https://img/anna.jpg\",\"bio\":\"hi\",\"website\":\"https://anna.example\","
            + "\"counts\":{\"media\":12,\"follows\":34,\"followed_by\":56},"
            + "\"media\":[{\"id\":\"m1\",\"type\":\"image\",\"link\":\"https://p/m1\",\"created_time\":\"1500000000\","
            + "\"caption\":{\"text\":\"sunset\"},"
            + "\"images\":{\"thumbnail\":{\"url\":\"https://img/t.jpg\",\"width\":150,\"height\":150},"
            + "\"standard_resolution\":{\"url\":\"https://img/s.jpg\",\"width\":640,\"height\":800}}}]}";

    @Test
    public void userWithStatsSurvivesBundleMarshalling() {
        InstaUser user = new Gson().fromJson(USER_JSON, InstaUser.class);
        user.setIsFollowing(1);
        user.setRelationship("follows");
        AccountStats2 basics = new AccountStats2();
        basics.setNewFollowers(3);
        basics.setNewUnfollowers(2);
        basics.setLastRefreshTime(1500000000000L);
        user.setBasics(basics);

        Bundle args = new Bundle();
        args.putParcelable("user", user);
        Parcel out = Parcel.obtain();
        args.writeToParcel(out, 0);
        byte[] bytes = out.marshall();
        out.recycle();
        Parcel in = Parcel.obtain();
        in.unmarshall(bytes, 0, bytes.length);
        in.setDataPosition(0);
        Bundle read = in.readBundle(InstaUser.class.getClassLoader());
        in.recycle();
        InstaUser back = read.getParcelable("user");

        assertNotSame(user, back);
        assertEquals("42", back.getUserId());
        assertEquals("anna", back.getUsername());
        assertEquals("Anna B", back.getFullName());
        assertEquals("https://img/anna.jpg", back.getProfilePicture());
        assertEquals("hi", back.getBio());
        assertEquals("https://anna.example", back.getWebsite());
        assertEquals(12, back.getCounts().getMedia());
        assertEquals(34, back.getCounts().getFollows());
        assertEquals(56, back.getCounts().getFollowedBy());
        assertEquals(1, back.getIsFollowing());
        assertEquals("follows", back.getRelationship());
        assertEquals(3, back.getBasics().getNewFollowers());
        assertEquals(2, back.getBasics().getNewUnfollowers());
        assertEquals(1500000000000L, back.getBasics().getLastRefreshTime());

        MediaItem post = back.getMedia().get(0);
        assertEquals("https://p/m1", post.getLink());
        assertEquals("sunset", post.getCaption().getText());
        assertEquals("https://img/t.jpg", post.getImages().getThumbnail().getUrl());
        ImageUrl standard = post.getImages().getStandardResolution();
        assertEquals("https://img/s.jpg", standard.getUrl());
        assertEquals(640, standard.getWidth());
        assertEquals(800, standard.getHeight());
    }
}
