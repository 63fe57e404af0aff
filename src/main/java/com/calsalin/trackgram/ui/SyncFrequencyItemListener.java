/*
 * Writes the post count chosen in SyncFragment's spinner to Prefs on each selection, taking the
 * selected item's text and parsing it, for example "15" becomes 15. When the selection is cleared,
 * the stored count stays as it was.
 */
package com.calsalin.trackgram.ui;

import android.view.View;
import android.widget.AdapterView;

import com.calsalin.trackgram.helpers.Prefs;

class SyncFrequencyItemListener implements AdapterView.OnItemSelectedListener {
    final SyncFragment fragment;

    SyncFrequencyItemListener(SyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Every spinner entry is a plain number, so parseInt succeeds once surrounding whitespace
        // is trimmed.
        Prefs.setPostsCount(fragment.getContext(), Integer.parseInt(fragment.howOftenSpinner.getSelectedItem().toString().trim()));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
