/*
 * Checkbox handler for the interact-sync option in SyncScheduleFragment. It changes the flag only
 * when AppState.hasExtras() is true.
 */
package com.calsalin.trackgram.ui;

import android.widget.CompoundButton;

import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.ToastHelper;

class PremiumFlagListener implements CompoundButton.OnCheckedChangeListener {
    PremiumFlagListener(SyncScheduleFragment f){
        this.f = f;
    }
    SyncScheduleFragment f;
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (AppState.hasExtras()){
            // An active schedule is written to the database at once; an inactive one keeps the 1
            // or 0 only in memory.
            if (f.schedule.isActive()){
                f.schedule.setSyncInteractInt(b ? 1 : 0);
                f.dbHelper.updateSchedule(f.schedule);
            }
            else{
                f.schedule.setSyncInteractInt(b ? 1 : 0);
            }
        }
        else{
            // Without extras, a toast is shown and syncInteractCheck is forced off, leaving the
            // schedule's interact flag unchanged.
            ToastHelper.showToast(f.getActivity(), 1, "Operation available only on Interact or Premium Pack");
            f.syncInteractCheck.setChecked(false);
        }
    }
}
