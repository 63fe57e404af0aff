/*
 * Base fragment that binds its host activity as the OperationListener on attach and records its
 * own tag on create; the click listeners in this package send their operation bundles through
 * these two fields.
 */
package com.calsalin.trackgram.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseActionFragment extends Fragment {
    /**
     * Dashboard codes, as HomeActivity's FRAGMENT_DASHBOARD handler reads them: start a sync, open
     * Sync options, cancel the running sync, open the account picker.
     */
    public static final int OPERATION_SYNC = 127;
    public static final int OPERATION_SYNC_OPTIONS = 128;
    public static final int OPERATION_STOP_SYNC = 129;
    public static final int OPERATION_USER_INFO = 18;

    /**
     * Starts as the fragment-manager tag; a subclass may replace it, as PromoteFragment does from
     * its arguments.
     */
    String tag;
    OperationListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement OperationListener fails here, at attach time, rather
            // than on the first click.
            listener = (OperationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Interface");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTag() is null when the fragment was added without a tag.
        tag = getTag();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
