/*
 * A long press opens a ColorPickerDialog preset to that row user's background color.
 * ItemActionCallback receives the chosen color together with this listener and the user.
 */
package com.calsalin.trackgram.ui;

import android.view.View;
import android.widget.AdapterView;

import com.calsalin.trackgram.ScreenTag;
import com.calsalin.trackgram.model.InstaUser;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final InteractListFragment feed;

    ItemLongClickListener(InteractListFragment feed) {
        this.feed = feed;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long itemId) {
        InstaUser user;
        try {
            user = (InstaUser) feed.listView.getItemAtPosition(position);
            ColorPickerDialog dialog = ColorPickerDialog.newInstance(user.getBackgroundColor());
            dialog.setListener(new ItemActionCallback(this, user));
            dialog.show(feed.getFragmentManager(), ScreenTag.DIALOG.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns true, which consumes the long press even when opening the dialog failed,
        // so no item click follows it.
        return true;
    }
}
