/*
 * Click handler that sends operation 13 with the clicked user to the fragment's listener when one
 * is set. A "userLiked" flag chosen by the fragment's operation goes in the same Bundle.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.model.InstaUser;

class LikeUserListener implements View.OnClickListener {
    final InvolvementAdapter adapter;
    final InstaUser user;

    LikeUserListener(InvolvementAdapter itemListAdapter, InstaUser user) {
        this.adapter = itemListAdapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.fragment.listener != null) {
            Bundle args = new Bundle();
            args.putParcelable("user", this.user);
            // Operations 6, 7 and 8 set "userLiked" to true and 4 and 55 set it to false; any
            // other operation leaves the key out.
            switch (this.adapter.fragment.operation) {
                case 4:
                    args.putBoolean("userLiked", false);
                    break;
                case 6:
                    args.putBoolean("userLiked", true);
                    break;
                case 7:
                    args.putBoolean("userLiked", true);
                    break;
                case 8:
                    args.putBoolean("userLiked", true);
                    break;
                case 55:
                    args.putBoolean("userLiked", false);
                    break;
            }
            args.putInt("operationAction", 13);
            this.adapter.fragment.listener.onOperation(this.adapter.fragment.getTag(), args);
        }
    }
}
