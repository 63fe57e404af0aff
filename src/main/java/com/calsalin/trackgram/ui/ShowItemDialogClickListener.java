/*
 * Opens SortDialog preset with the fragment's current sort options. The chosen result goes to
 * ItemSelectedCallback, which applies it and reloads the list.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.ScreenTag;

class ShowItemDialogClickListener implements View.OnClickListener {
    final ManageListFragment fragment;

    ShowItemDialogClickListener(ManageListFragment manageListFragment) {
        this.fragment = manageListFragment;
    }

    public void onClick(View view) {
        SortDialog newInstance = SortDialog.newInstance(this.fragment.sortOptions);
        // The result listener is attached before the dialog is shown.
        newInstance.setResultListener(new ItemSelectedCallback(this));
        newInstance.show(this.fragment.getChildFragmentManager(), ScreenTag.DIALOG.toString());
    }
}
