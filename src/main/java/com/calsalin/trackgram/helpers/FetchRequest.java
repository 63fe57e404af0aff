/*
 * Carries one stats fetch: the owning StatsLoader, a path and name passed to its decryptString,
 * and the TextViews that receive the result. FetchTask and ViewUpdater read these fields directly.
 */
package com.calsalin.trackgram.helpers;

import android.widget.TextView;

import java.util.ArrayList;

class FetchRequest {
    final StatsLoader owner;
    public String path;
    public String name;
    public ArrayList<TextView> views;

    public FetchRequest(StatsLoader loader, String path, String name, ArrayList views) {
        owner = loader;
        this.path = path;
        this.name = name;
        this.views = views;
    }
}
