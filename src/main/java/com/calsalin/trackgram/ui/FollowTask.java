/*
 * Runs one follow or unfollow request for a list row off the UI thread, then brings the fragment's
 * UI and shared state in line with the outcome. onPreExecute shows the spinner and hides the
 * buttons. followUser waits, calls setRelationship, and on a code-200 reply with an outgoing
 * status updates the adapter row and interactionDb; on failure it keeps details in the error
 * fields. showFollowResult or onCancelled then restores the controls, reapplies the saved flags
 * through syncHashtags and redraws, and showFollowResult also reports any error to the listener.
 * The Bundle passed to execute must carry "user" and "userPosition".
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.calsalin.trackgram.browser.InstagramApi;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaResponse;

import java.util.Iterator;

public class FollowTask extends AsyncTask {
    /**
     * Fragment whose adapter, interactionDb, accessToken, views and listener are used from both
     * the background and the UI callbacks.
     */
    final InteractListFragment owner;
    /**
     * Written by followUser on the background thread and read by showFollowResult; a non-null
     * errorMessage is what triggers the error report.
     */
    private int errorCode = 0;
    private String errorItem = null;
    private String errorMessage = null;
    // The changed row and its new flags, kept for the hashtags list on the UI thread.
    private InstaUser hashtagsUser;
    private int hashtagsFollowing, hashtagsRequested;

    protected FollowTask(InteractListFragment interactListFragment) {
        this.owner = interactListFragment;
    }

    @Override
    protected Object doInBackground(Object[] x0) {
        // The cast succeeds because FollowUserListener calls execute with a Bundle[], which
        // arrives here as that same array.
        return followUser((Bundle[]) x0);
    }

    @Override
    protected void onPostExecute(Object params) {
        // AsyncTask calls this only for a task that was not cancelled; the result is always null,
        // since followUser returns null on every path.
        showFollowResult((Void) params);
    }

    @Override
    protected void onProgressUpdate(Object[] progress) {
        updateProgress((String[]) progress);
    }

    protected Void followUser(Bundle... params) {
        Bundle bundle = params[0];
        InstaUser user = (InstaUser) bundle.getParcelable("user");
        try {
            // The 1500 ms pause comes before the request; if the sleep is interrupted the stack
            // trace is printed and the request still goes ahead.
            Thread.sleep(1500);
        } catch (Exception err) {
            err.printStackTrace();
        }
        try {
            // With no network, or once cancelled, no request is sent and the error fields stay
            // null, so showFollowResult reports nothing.
            if (!Utils.isNetworkConnected(this.owner.getActivity()) || isCancelled()) {
                user.setProcessing(false);
                return null;
            } else if (user != null) {
                String action;
                // The action comes from the current flag: isFollowing 1 means unfollow, and any
                // other value means follow.
                if (user.getIsFollowing() == 1) {
                    action = "unfollow";
                } else {
                    action = "follow";
                }
                String response = InstagramApi.setRelationship(user.getUserId(), this.owner.accessToken, action);
                MediaResponse mediaResponse = new Gson().fromJson(response, MediaResponse.class);
                // A null reply, a missing meta or any code other than 200 counts as failure, but
                // message, username and code are kept only when meta exists; without meta the
                // failure is not reported.
                if (mediaResponse == null || mediaResponse.getMeta() == null || mediaResponse.getMeta().getCode() != 200) {
                    if (!(mediaResponse == null || mediaResponse.getMeta() == null)) {
                        this.errorMessage = mediaResponse.getMeta().getErrorMessage();
                        this.errorItem = user.getUsername();
                        this.errorCode = mediaResponse.getMeta().getCode();
                    }
                } else if (!(mediaResponse.getData() == null || mediaResponse.getData().getOutgoingStatus() == null)) {
                    // A code-200 reply without data or outgoing status changes nothing locally;
                    // otherwise the adapter row at userPosition is updated and interactionDb
                    // records the change for loggedUserId.
                    if (action.equalsIgnoreCase("unfollow")) {
                        this.owner.adapter.getItemAt(bundle.getInt("userPosition")).setIsFollowing(0);
                        this.owner.interactionDb.unfollow(user, this.owner.loggedUserId);
                    } else if (action.equalsIgnoreCase("follow")) {
                        // A follow whose outgoing status is "requested" marks the row as requested
                        // (1) and leaves isFollowing unchanged.
                        if (mediaResponse.getData().getOutgoingStatus().equalsIgnoreCase("requested")) {
                            this.owner.adapter.getItemAt(bundle.getInt("userPosition")).setIsRequested(1);
                            this.owner.interactionDb.setRequested(user, this.owner.loggedUserId, true);
                        } else {
                            this.owner.adapter.getItemAt(bundle.getInt("userPosition")).setIsFollowing(1);
                            this.owner.interactionDb.follow(user, this.owner.loggedUserId);
                        }
                    }
                    // The hashtags list is brought in step with the row on the UI thread.
                    hashtagsUser = this.owner.adapter.getItemAt(bundle.getInt("userPosition"));
                    // Both flags are copied now so syncHashtags can reapply them on the UI thread.
                    hashtagsFollowing = hashtagsUser.getIsFollowing();
                    hashtagsRequested = hashtagsUser.getIsRequested();
                    // For operation 10 only, a successful change also sets the AppState offline
                    // flag.
                    if (this.owner.operation == 10) {
                        AppState.setOffline(true);
                    }
                }
                user.setProcessing(false);
            }
        } catch (Exception err2) {
            // Exception details become the message while errorCode stays 0, so the report takes
            // the branch without "item2".
            this.errorMessage = Utils.getExceptionDetails(err2);
            if (user != null) {
                user.setProcessing(false);
            }
            return null;
        }
        user.setProcessing(false);
        if (isCancelled()) {
            return null;
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        // needsRefresh stays true while the request runs; showFollowResult and onCancelled both
        // set it back to false.
        this.owner.needsRefresh = true;
        this.owner.spinner.setVisibility(View.VISIBLE);
        this.owner.buttonsLayout.setVisibility(View.GONE);
        if (this.owner.autoRefresh) {
            this.owner.actionButton.setVisibility(View.GONE);
        }
        super.onPreExecute();
    }

    protected void updateProgress(String... progress) {
        super.onProgressUpdate(progress);
    }

    /**
     * Does nothing unless a successful change set hashtagsUser. Otherwise it looks for the first
     * hashtags entry with the same userId, ignoring case, gives it the saved flags and sets
     * processed to false; if there is no match, the row object itself is appended.
     */
    private void syncHashtags() {
        if (hashtagsUser == null)
            return;
        // A redraw since the change may have copied an older entry's flags onto the row.
        hashtagsUser.setIsFollowing(hashtagsFollowing);
        hashtagsUser.setIsRequested(hashtagsRequested);
        boolean isChanged = false;
        if (AppState.hasHashtags()) {
            Iterator<InstaUser> it = AppState.getHashtags().iterator();
            while (it.hasNext()) {
                InstaUser u = (InstaUser) it.next();
                if (u.getUserId().equalsIgnoreCase(hashtagsUser.getUserId())) {
                    isChanged = true;
                    u.setProcessed(false);
                    u.setIsFollowing(hashtagsFollowing);
                    u.setIsRequested(hashtagsRequested);
                    break;
                }
            }
            if (!isChanged) {
                AppState.getHashtags().add(hashtagsUser);
            }
        } else {
            AppState.getHashtags().add(hashtagsUser);
        }
    }

    @Override
    protected void onCancelled() {
        // Restores the same controls as showFollowResult and still runs syncHashtags, because a
        // change may have succeeded before the cancel; it sends no error report.
        this.owner.spinner.setVisibility(View.GONE);
        this.owner.buttonsLayout.setVisibility(View.VISIBLE);
        if (this.owner.autoRefresh) {
            this.owner.actionButton.setVisibility(View.VISIBLE);
        }
        this.owner.needsRefresh = false;
        syncHashtags();
        this.owner.adapter.notifyDataSetChanged();
        super.onCancelled();
    }

    protected void showFollowResult(Void params) {
        this.owner.needsRefresh = false;
        this.owner.spinner.setVisibility(View.GONE);
        this.owner.buttonsLayout.setVisibility(View.VISIBLE);
        if (this.owner.autoRefresh) {
            this.owner.actionButton.setVisibility(View.VISIBLE);
        }
        super.onPostExecute(params);
        // syncHashtags runs before notifyDataSetChanged so the redraw shows the reapplied flags.
        syncHashtags();
        try {
            // The error goes out only while the fragment is attached to an activity; otherwise it
            // is dropped.
            if (this.errorMessage != null && this.owner.getActivity() != null && this.owner.isAdded()) {
                Bundle args;
                // Both branches send operation 80 with the message; code 429 also adds the
                // username as "item2".
                if (this.errorCode == 429) {
                    args = new Bundle();
                    args.putInt("operationAction", 80);
                    args.putString("item", this.errorMessage);
                    args.putString("item2", this.errorItem);
                    this.owner.listener.onOperation(this.owner.getTag(), args);
                } else {
                    args = new Bundle();
                    args.putInt("operationAction", 80);
                    args.putString("item", this.errorMessage);
                    this.owner.listener.onOperation(this.owner.getTag(), args);
                }
            }
            this.owner.fromNetwork = false;
            this.owner.adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
