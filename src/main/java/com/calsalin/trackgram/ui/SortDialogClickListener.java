/*
 * Opens a MenuDialog preset with the list's hideOptions; the entries picked return to
 * SortSelectedCallback, which reloads the list.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.ScreenTag;

class SortDialogClickListener implements View.OnClickListener {
    final InteractListFragment feed;

    SortDialogClickListener(InteractListFragment feed) {
        this.feed = feed;
    }

    @Override
    public void onClick(View view) {
        MenuDialog dialog = MenuDialog.newInstance(feed.hideOptions);
        dialog.setListener(new SortSelectedCallback(this));
        dialog.show(feed.getFragmentManager(), ScreenTag.DIALOG.toString());
    }
}
