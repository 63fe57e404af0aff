/*
 * Handles a tap on an account row: makes that account the active user in the store, reports action
 * code 193 to the fragment's callback under the fragment's tag, and closes the dialog. On any
 * exception the stack trace is printed and the dialog stays open.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calsalin.trackgram.model.InstaUser;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final MultiAccountFragment fragment;

    AccountItemClickListener(MultiAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> p, View v, int position, long id) {
        try {
            // The store changes before the callback runs, so the receiver already sees the new
            // active user.
            fragment.accountStore.setActiveUser((InstaUser) p.getItemAtPosition(position));

            Bundle data = new Bundle();
            data.putInt("operationAction", 193);

            fragment.callback.onOperation(fragment.getTag(), data);

            fragment.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
