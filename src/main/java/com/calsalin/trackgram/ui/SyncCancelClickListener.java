package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.ToastHelper;

class SyncCancelClickListener implements View.OnClickListener {
    final SyncFragment fragment;

    SyncCancelClickListener(SyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Uses the same selection check as start, so with nothing selected the toast shows and dismissAllowingStateLoss()
        // is not called.
        if (!fragment.syncManageCheck.isChecked() && !fragment.syncInteractCheck.isChecked()) {
            ToastHelper.showToast(fragment.getActivity(), 1, fragment.getString(R.string.sync_select_error));
        } else {
            fragment.dismissAllowingStateLoss();
        }
    }
}
