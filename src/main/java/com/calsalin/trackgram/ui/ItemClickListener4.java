package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calsalin.trackgram.model.MediaItem;

class ItemClickListener4 implements AdapterView.OnItemClickListener {
    final PostsStatsFragment fragment;

    ItemClickListener4(PostsStatsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sends operation 191 with the tapped post. A null post does nothing, and any exception, such
     * as a tap on the loading footer, is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            MediaItem post = this.fragment.adapter.getPostAt(position);
            if (post != null) {
                Bundle args = new Bundle();
                args.putInt("operationAction", 191);
                args.putParcelable("item", post);
                this.fragment.listener.onOperation(this.fragment.getTag(), args);
            }
        } catch (Exception ignored) {
        }
    }
}
