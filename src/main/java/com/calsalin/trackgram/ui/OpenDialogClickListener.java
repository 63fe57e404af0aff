/*
 * Opens SelectAccountDialogFragment over SyncScheduleFragment; the picked accounts come back
 * through a SelectionCallback, which reaches the schedule through this listener's f field.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.ScreenTag;

class OpenDialogClickListener implements View.OnClickListener {
    OpenDialogClickListener(SyncScheduleFragment f) { this.f = f; }
    SyncScheduleFragment f;
    @Override
    public void onClick(View view) {
        SelectAccountDialogFragment fragment = SelectAccountDialogFragment.newInstance();
        fragment.setOnAccountsSelectedListener(new SelectionCallback(this));
        fragment.show(f.getFragmentManager(), ScreenTag.DIALOG.toString());
    }
}
