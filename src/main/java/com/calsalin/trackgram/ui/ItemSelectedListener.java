/*
 * Spinner handler for SyncScheduleFragment that sets the schedule's sync interval from the
 * selected item's text.
 */
package com.calsalin.trackgram.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    ItemSelectedListener(SyncScheduleFragment f) { this.f = f; }
    SyncScheduleFragment f;
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Parses the item text, not the position: an item "12 " trims to 12; text that is not an
        // integer makes parseInt throw. An inactive schedule changes only in memory.
        f.schedule.setTime(Integer.parseInt(f.howOftenSpinner.getSelectedItem().toString().trim()));
        if (f.schedule.isActive()){
            f.dbHelper.updateSchedule(f.schedule);
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
