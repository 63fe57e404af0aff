/*
 * Starts an action on the loaded list from the secondary panel. On a click that is not blocked and
 * has items, it first sends operation 93 if preferences have not yet recorded it, then hides the
 * panel. It then sends 101 or 102 depending on which radio button is checked. During a sync the
 * click only shows a toast, and with no adapter or no items it does nothing.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.Prefs;
import com.calsalin.trackgram.helpers.ToastHelper;

class FollowActionClickListener implements View.OnClickListener {
    final ManageListFragment fragment;

    FollowActionClickListener(ManageListFragment manageListFragment) {
        this.fragment = manageListFragment;
    }

    public void onClick(View view) {
        if (this.fragment.appSettings.isInTransaction()) {
            ToastHelper.showLongToast(this.fragment.getActivity(), 0, R.string.sync_running);
        } else if (this.fragment.adapter != null && this.fragment.adapter.getItems() != null) {
            // Operation 93 is sent only while the block flag is unset, and setting the flag right
            // after stops it on later clicks.
            if (!Prefs.isBlockEnabled(this.fragment.getActivity())) {
                Bundle bundle = new Bundle();
                bundle.putInt("operationAction", 93);
                this.fragment.listener.onOperation(this.fragment.getTag(), bundle);
                Prefs.setBlockEnabled(this.fragment.getActivity(), true);
            }
            this.fragment.secondaryLayout.setVisibility(View.GONE);
            Bundle bundle2 = new Bundle();
            if (this.fragment.radioGroup.getCheckedRadioButtonId() == R.id.radFirst) {
                bundle2.putInt("operationAction", 101);
            } else if (this.fragment.radioGroup.getCheckedRadioButtonId() == R.id.radSecond) {
                bundle2.putInt("operationAction", 102);
            }
            this.fragment.listener.onOperation(this.fragment.getTag(), bundle2);
        }
    }
}
