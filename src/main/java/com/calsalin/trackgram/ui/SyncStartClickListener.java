/*
 * Starts the sync from SyncFragment. At least one of the manage and interact boxes must be
 * checked; if neither is, an error toast shows and the dialog stays open. With a selection it
 * dismisses the dialog and sends fragment.callback this fragment's tag and a Bundle whose
 * operationAction is 127.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ToastHelper;

class SyncStartClickListener implements View.OnClickListener {
    final SyncFragment fragment;

    SyncStartClickListener(SyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.syncManageCheck.isChecked() && !fragment.syncInteractCheck.isChecked()) {
            ToastHelper.showToast(fragment.getActivity(), 1, fragment.getString(R.string.sync_select_error));
        } else {
            // dismissAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            fragment.dismissAllowingStateLoss();

            Bundle args = new Bundle();
            args.putInt("operationAction", 127);
            fragment.callback.onOperation(fragment.getTag(), args);
        }
    }
}
