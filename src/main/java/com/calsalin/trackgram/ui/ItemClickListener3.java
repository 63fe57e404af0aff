/*
 * Turns a tap on a row of the UserStatsFragment list into an operation request with action code
 * 191, carrying the first media item of that row's user under the "item" key.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.calsalin.trackgram.model.InstaUser;

class ItemClickListener3 implements AdapterView.OnItemClickListener {
    final UserStatsFragment fragment;

    ItemClickListener3(UserStatsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Any exception is swallowed, so a row whose user has an empty media list produces no
        // request at all.
        try {
            InstaUser user = this.fragment.statsAdapter.getItemAt(position);
            if (user != null) {
                Bundle args = new Bundle();
                args.putInt("operationAction", 191);
                args.putParcelable("item", (Parcelable) user.getMedia().get(0));
                this.fragment.listener.onOperation(this.fragment.getTag(), args);
            }
        }catch (Exception ignored){}
    }
}
