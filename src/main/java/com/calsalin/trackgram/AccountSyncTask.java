/*
 * Checks a candidate access token by fetching the signed-in account's details with it in the
 * background, and, when the account matches, saves the token to the in-memory current user and the
 * database. doInBackground only records an error message in a field, and onPostExecute reads it on
 * the UI thread. A non-null message shows an error dialog, while null finishes and restarts
 * HomeActivity. The token is the first argument passed to execute.
 */
package com.calsalin.trackgram;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.calsalin.trackgram.browser.InstagramApi;
import com.calsalin.trackgram.helpers.ToastHelper;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.UserDetailsResponse;
import com.calsalin.trackgram.ui.MessageDialog;

/**
 * Async task which fetches the current account's details with a new token and, on success, stores the token and restarts the home screen. On error it shows an error dialog.
 */
public class AccountSyncTask extends AsyncTask<String, Bundle, Void> {

    /**
     * Parent Activity reference passed in constructor.
     */
    final HomeActivity activity;

    /**
     * Null means success. Written by doInBackground and read by onPostExecute, which runs after
     * it.
     */
    private String errorMessage = null;

    /**
     * Constructor.
     *
     * @param activity1 The parent activity reference
     */
    protected AccountSyncTask(HomeActivity activity1) {
        super();
        this.activity = activity1;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            // Being offline and being cancelled before the request both fall through to the
            // generic error.
            if (Utils.isNetworkConnected(activity.context) && !isCancelled()) {
                // A call to execute with no arguments throws here, and the catch below turns that
                // into the error message.
                String response = InstagramApi.fetchSelfUser(params[0]);

                Gson gson = new Gson();
                UserDetailsResponse userDetailsResponse = gson.fromJson(response, UserDetailsResponse.class);

                // An error message in meta wins even if the code is 200.
                if (userDetailsResponse != null && userDetailsResponse.getMeta() != null && userDetailsResponse.getMeta().getErrorMessage() != null) {
                    errorMessage = userDetailsResponse.getMeta().getErrorMessage();
                } else if (userDetailsResponse != null && userDetailsResponse.getMeta() != null && userDetailsResponse.getMeta().getCode() == 200) {
                    // The token is accepted only if it belongs to the same account as currentUser.
                    // A token for another account sets the re-auth error instead.
                    if (userDetailsResponse.getData().getUserId().equalsIgnoreCase(activity.currentUser.getUserId())) {
                        activity.currentUser.setAccessToken(params[0]);//Set current user token as new token
                        userDetailsResponse.getData().setAccessToken(params[0]); //Set User Token and add user to database
                        // saveCurrentUser returns the stored row id, which becomes the user's
                        // database id before the in-memory user is written back.
                        activity.currentUser.setIdFromDb(activity.dbHelper.saveCurrentUser(userDetailsResponse.getData())); //change user id
                        activity.dbHelper.updateCurrentUser(activity.currentUser);
                    } else {
                        errorMessage = activity.getString(R.string.error_reatuh);
                    }
                } else {
                    errorMessage = activity.getString(R.string.error);
                }

            } else {
                errorMessage = activity.getString(R.string.error);
            }
        } catch (Exception ex) {
            // Any failure, including unparsable JSON or a missing data block, becomes the dialog
            // text.
            errorMessage = Utils.getExceptionDetails(ex);
        } finally {
            if (isCancelled()) {
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Bundle... progressBundle) {
        super.onProgressUpdate(progressBundle);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // AsyncTask calls this instead of onPostExecute after cancellation, so no dialog or
        // restart happens then.
        ToastHelper.showLongToast(activity.context, Toast.LENGTH_SHORT, R.string.sync_cancelled);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        try {
            // UI work is skipped once the activity is destroyed. Any exception while showing the
            // dialog is swallowed.
            if (!activity.isDestroyed()) {
                if (errorMessage != null) {
                    MessageDialog.newInstance(activity.getString(R.string.error), errorMessage, activity.getString(R.string.ok)).show(activity.getSupportFragmentManager(), ScreenTag.DIALOG_ERROR.toString());
                } else {
                    // Finishing and then starting a fresh HomeActivity reloads the screen with the
                    // updated user.
                    activity.finish();
                    activity.startActivity(new Intent(activity.context, HomeActivity.class));
                }
            }
        } catch (Exception ex) {
        }
    }
}
