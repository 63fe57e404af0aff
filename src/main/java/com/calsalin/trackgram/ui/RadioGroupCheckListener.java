/*
 * Reacts to a change of the list's radio buttons. It stores the checked id, then sets the header
 * text and the visibility of the hide button and secondary panel for operations 51, 81 and 41.
 * Finally it reloads the list from page one with FetchUsersTask, whatever the operation or id.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.RadioGroup;

import com.calsalin.trackgram.R;

import java.util.Locale;

class RadioGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ManageListFragment fragment;

    RadioGroupCheckListener(ManageListFragment manageListFragment) {
        this.fragment = manageListFragment;
    }

    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The branches below compare against this stored field rather than the argument.
        this.fragment.selectedRadioId = i;

        // For 51, the second button shows the past-unfollowers header with the hide button. Any
        // other id shows the count-prefixed header and the secondary panel.
        if (this.fragment.operation == 51) {
            if (this.fragment.selectedRadioId == R.id.radSecond) {
                this.fragment.subHeaderView.setText(R.string.past_new_unfollowers);
                this.fragment.hideButton.setVisibility(View.VISIBLE);
                this.fragment.secondaryLayout.setVisibility(View.GONE);
            } else {
                this.fragment.hideButton.setVisibility(View.GONE);
                this.fragment.secondaryLayout.setVisibility(View.VISIBLE);
                // The count prefix appears only when totalCount is positive: 12 gives "12 " before
                // the upper-cased label, and 0 gives the label alone.
                this.fragment.subHeaderView.setText(new StringBuilder().append(this.fragment.totalCount > 0 ? String.valueOf(this.fragment.totalCount) + " " : "").append(this.fragment.getString(R.string.new_unfollowers).toUpperCase(Locale.getDefault())).toString());
            }
        } else if (this.fragment.operation == 81) {
            if (this.fragment.selectedRadioId == R.id.radFirst) {
                this.fragment.subHeaderView.setText(new StringBuilder().append(this.fragment.totalCount > 0 ? String.valueOf(this.fragment.totalCount) + " " : "").append(this.fragment.getString(R.string.blocked_you_header).toUpperCase(Locale.getDefault())).toString());
            } else if (this.fragment.selectedRadioId == R.id.radSecond) {
                this.fragment.subHeaderView.setText(new StringBuilder().append(this.fragment.itemCount > 0 ? String.valueOf(this.fragment.itemCount) + " " : "").append(this.fragment.getString(R.string.you_blocked_header).toUpperCase(Locale.getDefault())).toString());
            }
        } else if (this.fragment.operation != 41) {
        } else {
            // For 41, the first button shows current new followers with the panel, and the second
            // shows the past list with the hide button. Unlike 51, an id matching neither button
            // changes nothing here.
            if (this.fragment.selectedRadioId == R.id.radFirst) {
                this.fragment.hideButton.setVisibility(View.GONE);
                this.fragment.subHeaderView.setText(new StringBuilder().append(this.fragment.totalCount > 0 ? String.valueOf(this.fragment.totalCount) + " " : "").append(this.fragment.getString(R.string.new_followers).toUpperCase(Locale.getDefault())).toString());
                this.fragment.secondaryLayout.setVisibility(View.VISIBLE);
            } else if (this.fragment.selectedRadioId == R.id.radSecond) {
                this.fragment.hideButton.setVisibility(View.VISIBLE);
                this.fragment.subHeaderView.setText(this.fragment.getString(R.string.past_new_followers).toUpperCase(Locale.getDefault()));
                this.fragment.secondaryLayout.setVisibility(View.GONE);
            }
        }
        // Paging restarts and the adapter is dropped, so the fetched rows replace those of the
        // previous choice.
        this.fragment.pageNumber = 1;
        this.fragment.adapter = null;
        this.fragment.listView.setAdapter(null);
        this.fragment.loadTask = new FetchUsersTask(this.fragment);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.fragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.fragment.user.getUserId(), null});
        } else {
            this.fragment.loadTask.execute(new String[]{this.fragment.user.getUserId(), null});
        }
    }
}
