/*
 * Shows placeholders in a pair of follower and following text views, records which name those
 * views were last asked to show, and queues a background fetch for that name. Fetches run one at a
 * time on a single worker thread. Before a finished fetch writes anything, it checks isOutdated,
 * which compares its name with the name now recorded for the same views.
 */
package com.calsalin.trackgram.helpers;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.calsalin.trackgram.browser.InstagramApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatsLoader {

    ExecutorService executor;
    /**
     * Keys compare by content, so a new list holding the same two views matches any earlier entry
     * for that pair.
     */
    private final Map<ArrayList<TextView>, String> viewTags = Collections.synchronizedMap(new WeakHashMap<ArrayList<TextView>, String>());
    ProfileListener listener;
    Handler handler = new Handler();
    Context context;

    public StatsLoader(Context context) {
        this.context = context;
        // One thread, so queued fetches run one after another in submission order.
        executor = Executors.newFixedThreadPool(1);
    }

    public void setListener(ProfileListener listener) {
        this.listener = listener;
    }

    public void loadStats(final String input, final String name, final TextView followedBy, final TextView following) {

        followedBy.setText("-");
        following.setText("");
        followedBy.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        following.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        ArrayList<TextView> views = new ArrayList<>();
        views.add(followedBy);
        views.add(following);
        // Removing first makes the new list the stored key, because put on an existing equal key
        // keeps the old key object.
        viewTags.remove(views);
        viewTags.put(views, name);
        submitLoad(input, name, views);
    }

    private void submitLoad(final String input, final String name, ArrayList<TextView> views) {

        FetchRequest p = new FetchRequest(this, input, name, views);
        executor.submit(new FetchTask(this, p));
    }

    /**
     * Returns the InstagramApi.fetchUser result, or null if it throws anything.
     */
    public String decryptString(String ck, String key) {

        String sr = null;

        try {
            sr = InstagramApi.fetchUser(key, ck);
        } catch (OutOfMemoryError _x) {
            /* ignore */
        } catch (Exception _x) {
            /* ignore */
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return sr;
    }

    /**
     * Outdated when the views have no entry or now belong to another name: loadStats("a") and then
     * loadStats("b") on the same views makes the "a" request outdated.
     */
    boolean isOutdated(FetchRequest p) {

        String requestedName = viewTags.get(p.views);
        return (requestedName == null || !requestedName.equals(p.name));
    }
}
