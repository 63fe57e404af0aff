/*
 * Row-click counterpart of the follow button. Outside a sync it packs the user, its position and
 * an "item" flag of true, marks the user as processing, redraws the list and starts a
 * RelationshipTask on the host fragment.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.model.InstaUser;

class FollowItemClickListener implements View.OnClickListener {
    final UserListAdapter adapter;
    final InstaUser item;
    final int position;

    FollowItemClickListener(UserListAdapter userListAdapter, InstaUser instaUser, int i) {
        this.adapter = userListAdapter;
        this.item = instaUser;
        this.position = i;
    }

    public void onClick(View view) {
        // During a sync the click only shows a toast and returns before any state changes.
        if (this.adapter.host.appSettings.isInTransaction()) {
            ToastHelper.showLongToast(this.adapter.host.getActivity(), 0, R.string.sync_running);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", this.item);
        bundle.putInt("userPosition", this.position);
        bundle.putBoolean("item", true);
        this.adapter.host.needsLoad = false;
        this.item.setProcessing(true);
        this.adapter.host.adapter.notifyDataSetChanged();
        this.adapter.host.refreshTask = new RelationshipTask(this.adapter.host);
        // From Honeycomb on, AsyncTask runs tasks one after another by default, so the thread-pool
        // executor lets this task run alongside others. Older versions use plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.adapter.host.refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Bundle[]{bundle});
        } else {
            this.adapter.host.refreshTask.execute(new Bundle[]{bundle});
        }
    }
}
