/*
 * Opens a color picker for a long-pressed user row, seeded with the user's current background
 * color. The chosen color goes to an ItemOptionCallback bound to that user.
 */
package com.calsalin.trackgram.ui;

import android.view.View;
import android.widget.AdapterView;

import com.calsalin.trackgram.ScreenTag;
import com.calsalin.trackgram.model.InstaUser;

class ItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final ManageListFragment fragment;

    ItemLongClickListener2(ManageListFragment manageListFragment) {
        this.fragment = manageListFragment;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        try {
            InstaUser instaUser = (InstaUser) this.fragment.listView.getItemAtPosition(i);
            ColorPickerDialog newInstance = ColorPickerDialog.newInstance(instaUser.getBackgroundColor());
            newInstance.setListener(new ItemOptionCallback(this, instaUser));
            newInstance.show(this.fragment.getChildFragmentManager(), ScreenTag.DIALOG.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true marks the long press as consumed, even if the dialog failed to open, so
        // the normal item click does not also fire.
        return true;
    }
}
