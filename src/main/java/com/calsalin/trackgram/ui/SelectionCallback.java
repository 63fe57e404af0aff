/*
 * Receives the accounts picked in SelectAccountDialogFragment, replaces the schedule's user id
 * list with their ids, and refreshes the fragment's account images.
 */
package com.calsalin.trackgram.ui;

import com.calsalin.trackgram.model.InstaUser;

import java.util.ArrayList;

class SelectionCallback implements OnAccountsSelectedListener {
    SelectionCallback(OpenDialogClickListener l){
        this.l = l;
    }
    OpenDialogClickListener l;
    @Override
    public void onAccountsSelected(ArrayList<InstaUser> users) {
        // Both branches rebuild the list the same way; only an active schedule is also written to
        // the database. An empty selection leaves the list empty, which SaveClickListener rejects.
        if (l.f.schedule.isActive()){
            l.f.schedule.getUserIds().clear();
            for(InstaUser i : users){
                l.f.schedule.getUserIds().add(i.getUserId());
            }
            l.f.dbHelper.updateSchedule(l.f.schedule);
        }
        else{
            l.f.schedule.getUserIds().clear();
            for(InstaUser i : users){
                l.f.schedule.getUserIds().add(i.getUserId());
            }
        }
        l.f.updateAccountImages();
    }
}
