/*
 * Opens a SortDialog preset with the list's current filter and shows it under the DIALOG tag; the
 * chosen filter comes back through FilterSelectedCallback, which reaches the list through this
 * listener.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.ScreenTag;

class FilterDialogClickListener implements View.OnClickListener {
    final InteractListFragment feed;

    FilterDialogClickListener(InteractListFragment feed) {
        this.feed = feed;
    }

    @Override
    public void onClick(View arg0) {
        SortDialog dialog = SortDialog.newInstance(feed.filter);
        dialog.setResultListener(new FilterSelectedCallback(this));
        dialog.show(feed.getFragmentManager(), ScreenTag.DIALOG.toString());
    }
}
