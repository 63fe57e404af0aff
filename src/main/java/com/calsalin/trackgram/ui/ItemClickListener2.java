/*
 * Turns a tap on a list row into operation 92 for the fragment's listener. It passes the tapped
 * user and whether fast sync is available.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.model.InstaUser;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final ManageListFragment fragment;

    ItemClickListener2(ManageListFragment manageListFragment) {
        this.fragment = manageListFragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            // A null row sends nothing. Any exception, including a failed cast for a row that is
            // not an InstaUser, is caught and the tap is ignored.
            InstaUser instaUser = (InstaUser) this.fragment.listView.getItemAtPosition(i);
            if (instaUser != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("operationAction", 92);
                bundle.putParcelable("item", instaUser);
                bundle.putBoolean("allow", AppState.hasFastSync());
                this.fragment.listener.onOperation(this.fragment.getTag(), bundle);
            }
        } catch (Exception e) {
        }
    }
}
