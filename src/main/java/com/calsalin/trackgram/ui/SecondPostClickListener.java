package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.model.MediaItem;

import java.util.ArrayList;

class SecondPostClickListener implements View.OnClickListener {

    final ArrayList posts;
    final ProfileAdapter outer;

    SecondPostClickListener(ProfileAdapter outer, ArrayList posts) {
        this.outer = outer;
        this.posts = posts;
    }

    @Override
    public void onClick(View v) {

        // Opens the second post. The list must hold at least two items, or get(1) throws
        // IndexOutOfBoundsException.
        outer.host.sendItemAction((MediaItem) posts.get(1));
    }
}
