/*
 * Handles the clear button of the managed list. While a sync transaction runs it refuses with a
 * toast. Otherwise it opens a confirmation dialog whose wording and callbacks depend on the
 * fragment's operation code. Each callback gets this listener so it can reach the fragment through
 * the fragment field.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.ScreenTag;
import com.calsalin.trackgram.helpers.ToastHelper;

class ClearDialogClickListener implements View.OnClickListener {
    final ManageListFragment fragment;

    ClearDialogClickListener(ManageListFragment manageListFragment) {
        this.fragment = manageListFragment;
    }

    public void onClick(View view) {
        // A running sync blocks clearing, so only the toast appears and no dialog opens.
        if (this.fragment.appSettings.isInTransaction()) {
            ToastHelper.showLongToast(this.fragment.getActivity(), 0, R.string.sync_running);
        } else if (this.fragment.operation == 51) {
            MessageDialog newInstance = MessageDialog.newInstance(this.fragment.getString(R.string.info), this.fragment.getString(R.string.delete_unfollowers_message), this.fragment.getString(R.string.clear), this.fragment.getString(R.string.cancel));
            newInstance.show(this.fragment.getChildFragmentManager(), ScreenTag.DIALOG.toString());
            newInstance.setPositiveListener(new ConfirmClearUnfollowersListener(this));
            newInstance.setNegativeListener(new CancelClearUnfollowersListener(this));
        } else if (this.fragment.operation == 41) {
            MessageDialog newInstance2 = MessageDialog.newInstance(this.fragment.getString(R.string.info), this.fragment.getString(R.string.delete_new_followers_message), this.fragment.getString(R.string.clear), this.fragment.getString(R.string.cancel));
            newInstance2.show(this.fragment.getChildFragmentManager(), ScreenTag.DIALOG.toString());
            newInstance2.setPositiveListener(new ConfirmClearFollowersListener(this));
            newInstance2.setNegativeListener(new CancelClearFollowersListener(this));
        }
    }
}
