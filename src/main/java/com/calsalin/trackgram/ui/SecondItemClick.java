/*
 * Click handler for the second thumbnail of a grid row: it passes the row's item at index 1 to the
 * fragment's dispatchItemAction, which reports action 191.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.model.MediaItem;

import java.util.ArrayList;

class SecondItemClick implements View.OnClickListener {
    final HashtagGridAdapter adapter;
    final ArrayList rowItems;

    SecondItemClick(HashtagGridAdapter hashtagGridAdapter, ArrayList arrayList) {
        adapter = hashtagGridAdapter;
        rowItems = arrayList;
    }
    
    @Override
    public void onClick(View v) {
        adapter.fragment.dispatchItemAction((MediaItem)rowItems.get(1));
    }
}
