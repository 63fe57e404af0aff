/*
 * Starts a follow action for one row. While the interaction database is in a transaction it only
 * shows the sync_running toast. Otherwise it marks the user as processing, redraws the adapter and
 * runs a FollowTask with a Bundle holding the user and its row position.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.model.InstaUser;

class UserFollowClickListener implements View.OnClickListener {
    final InvolvementAdapter owner;
    final InstaUser item;
    final int position;

    UserFollowClickListener(InvolvementAdapter owner, InstaUser item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.fragment.interactionDb.isInTransaction()) {
            ToastHelper.showLongToast(owner.fragment.getActivity(), 0,
                    R.string.sync_running);
        } else {
            Bundle args = new Bundle();
            args.putParcelable("user", item);
            args.putInt("userPosition", position);
            owner.fragment.fromNetwork = false;
            item.setProcessing(true);
            owner.fragment.adapter.notifyDataSetChanged();
            // The new task is kept in the fragment's refreshTask, replacing any earlier reference.
            owner.fragment.refreshTask = new FollowTask(owner.fragment);
            owner.fragment.refreshTask.execute(new Bundle[]{args});
        }
    }
}
