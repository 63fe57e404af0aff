/*
 * Runs when the user confirms a removal: deletes the account from the store, drops it from the
 * adapter's list and refreshes the rows.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;

class RemoveAccountCallback implements DialogConfirmCallback {
    final RemoveAccountClickListener listener;

    RemoveAccountCallback(RemoveAccountClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm(Bundle data) {
        // The database entry is deleted by user id, then the list entry is removed by the object
        // the row was bound with; notifying last makes the list redraw without it.
        listener.adapter.fragment.accountStore.deleteCurrentUser(listener.account.getUserId());
        listener.adapter.fragment.adapter.getAccounts().remove(listener.account);
        listener.adapter.fragment.adapter.notifyDataSetChanged();
    }
}
