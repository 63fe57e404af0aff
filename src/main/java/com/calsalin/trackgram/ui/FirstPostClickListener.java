package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.model.MediaItem;

import java.util.ArrayList;

class FirstPostClickListener implements View.OnClickListener {

    final ArrayList posts;
    final ProfileAdapter outer;

    FirstPostClickListener(ProfileAdapter outer, ArrayList posts) {
        this.outer = outer;
        this.posts = posts;
    }

    @Override
    public void onClick(View v) {

        // Opens the first post. The list must hold at least one item, or get(0) throws
        // IndexOutOfBoundsException.
        outer.host.sendItemAction((MediaItem) posts.get(0));
    }
}
