/*
 * Applies a picked color to one user row. It updates the in-memory item, clears the fragment's
 * needsLoad flag, redraws the adapter, and stores the color in app settings keyed by the user id
 * and the logged-in user id.
 */
package com.calsalin.trackgram.ui;

import com.calsalin.trackgram.model.InstaUser;

class ItemOptionCallback implements ColorSelectListener {
    final ItemLongClickListener2 listener;
    final InstaUser item;

    ItemOptionCallback(ItemLongClickListener2 listener, InstaUser item) {
        this.listener = listener;
        this.item = item;
    }

    public void onColorSelected(int i) {
        this.item.setBackgroundColor(i);
        this.listener.fragment.needsLoad = false;
        this.listener.fragment.adapter.notifyDataSetChanged();
        this.listener.fragment.appSettings.saveUserColor(this.item.getUserId(), i, this.listener.fragment.loggedUserId);
    }
}
