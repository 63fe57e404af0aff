/*
 * Click handler whose only job is to dismiss the SyncScheduleFragment it was built with.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    DismissClickListener2(SyncScheduleFragment f){
        this.f = f;
    }
    SyncScheduleFragment f;
    @Override
    public void onClick(View view) {
        f.dismiss();
    }
}
