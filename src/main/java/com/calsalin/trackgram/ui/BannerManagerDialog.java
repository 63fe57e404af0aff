/*
 * Dialog fragment that reports its lifecycle to the hosting activity. On attach it casts the
 * activity to OperationListener and sends action 20 under the BANNER_MANAGER screen tag. On
 * dismiss it sends action 19 to the same listener. The activity must implement OperationListener,
 * or attaching fails with a ClassCastException.
 */
package com.calsalin.trackgram.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.calsalin.trackgram.ScreenTag;

public class BannerManagerDialog extends DialogFragment {

    /**
     * Hosting activity as an OperationListener, set in onAttach and used again in onDismiss; it
     * stays null if getActivity() returned null.
     */
    OperationListener callback;

    @Override
    public void onAttach(Context context) {

        // set callback listeners
        try {
            // Runs before super.onAttach, so the activity gets the action 20 notice before the
            // framework's own attach step.
            callback = (OperationListener) getActivity();
            if (callback != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("operationAction", 20);
                callback.onOperation(ScreenTag.BANNER_MANAGER.toString(), bundle);
            }
        } catch (ClassCastException e) {
            // Turns a failed cast into an exception whose message says the activity must implement
            // the interface; the original cast exception is not chained.
            throw new ClassCastException("Activity must implement Interface");
        }

        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("operationAction", 19);
            callback.onOperation(ScreenTag.BANNER_MANAGER.toString(), bundle);
        }
    }

    @Override
    public void onDestroyView() {

        // clear the dismiss message of a retained dialog
        if (getDialog() != null && getRetainInstance()) {
            // Without this, destroying the view of a retained dialog during a configuration change
            // would send its dismiss message and close the dialog that should survive.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
