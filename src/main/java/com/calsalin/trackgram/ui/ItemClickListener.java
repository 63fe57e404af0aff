/*
 * Opens the target of a tapped row. It takes the user at that position from the list's adapter.
 * When the list code is 113 it asks the listener for action 191 with that user's first media item.
 * Otherwise it asks for action 92 with the user and an allow flag.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.calsalin.trackgram.model.InstaUser;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final InteractListFragment feed;

    ItemClickListener(InteractListFragment feed) {
        this.feed = feed;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long itemId) {
        // Any failure, such as a position outside the adapter or a user whose media list is empty,
        // is swallowed and the tap does nothing.
        try {
            InstaUser user = feed.adapter.getItemAt(position);
            if (user != null) {
                Bundle args = new Bundle();
                if (feed.operation == 113) {
                    args.putInt("operationAction", 191);
                    args.putParcelable("item", (Parcelable) user.getMedia().get(0));
                } else {
                    args.putInt("operationAction", 92);
                    args.putParcelable("item", user);
                    args.putBoolean("allow", true);
                }
                feed.listener.onOperation(feed.getTag(), args);
            }
        } catch (Exception e) {
        }
    }
}
