/*
 * Changes the logged user's relationship with one listed user (follow, unfollow, block or unblock)
 * and keeps local data, the adapter row and a shared hashtags list in step. updateRelationship
 * reads a Bundle, waits 1.5 seconds, picks the action from the user's current flags, sends it
 * through InstagramApi and parses the JSON reply. On success it writes the new state to
 * appSettings and the adapter row, then snapshots the row's flags into fields. On the UI thread,
 * showResult or onCancelled restores the spinner and buttons and runs syncHashtags. showResult
 * then either reports an error through the listener or shows the delete dialog built after a
 * block.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.ScreenTag;
import com.calsalin.trackgram.browser.InstagramApi;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaResponse;

public class RelationshipTask extends AsyncTask {

    private String errorMessage = null;
    /**
     * Set in the background on a failed reply; errorDetail holds the username and is added to the
     * report only in the 429 or "cannot view" case of showResult.
     */
    private String errorDetail = null;
    /**
     * Stays 0 unless the reply carried a meta code other than 200.
     */
    private int statusCode = 0;
    // The changed row and its new flags, kept for the hashtags list on the UI thread.
    private InstaUser hashtagsUser;
    /**
     * hashtagsUser stays null when no change succeeded, and syncHashtags then does nothing.
     */
    private int hashtagsFollowing, hashtagsBlocked, hashtagsRequested;
    // Asks whether to delete the blocked user's data; shown by showResult on the UI thread.
    private MessageDialog deleteDialog;
    /**
     * Supplies the access token, logged user id, adapter and appSettings; its isLoading flag is
     * held true for the task's lifetime.
     */
    final ManageListFragment fragment;

    protected RelationshipTask(ManageListFragment mlf) {
        fragment = mlf;
    }

    @Override
    protected Void doInBackground(Object[] objects) {
        // Casts the varargs to Bundle[]; only the first bundle is read, and the result is null on
        // every path.
        return updateRelationship((Bundle[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showResult((Void) o);
    }

    @Override
    protected void onProgressUpdate(Object[] objects) {
        handleProgress((String[]) objects);
    }

    /**
     * Bundle keys: "user" is the InstaUser, "item" is true for block or unblock and false for
     * follow or unfollow, and "userPosition" is the adapter index of the row to update. The
     * outcome is passed back through fields.
     */
    protected Void updateRelationship(Bundle... params) {

        Bundle paramsB = params[0];
        InstaUser iu = paramsB.getParcelable("user");
        Boolean isBlockAction = paramsB.getBoolean("item");

        try {

            // Offline or already cancelled: clears the user's processing flag and ends without
            // setting any error.
            if (!Utils.isNetworkConnected(fragment.getActivity()) || isCancelled()) {
                iu.setProcessing(false);
                return null;
            }

            try{
                // Waits 1.5 seconds before the request; an interruption is only printed and the
                // request still proceeds.
                Thread.sleep(1500);
            } catch(Exception ex){
                ex.printStackTrace();
            }

            if (iu != null) {

                String action;

                if (isBlockAction) {

                    // Block toggles on youBlocked: 1 gives "unblock" and any other value gives
                    // "block".
                    action = iu.getYouBlocked() == 1 ? "unblock" : "block";

                } else {

                    // A pending request can only be withdrawn while marked as following
                    if (iu.getIsRequested() == 0) {
                        // With no pending request, an isFollowing value of 1 gives "unfollow" and
                        // anything else gives "follow".
                        action = iu.getIsFollowing() == 1 ? "unfollow" : "follow";
                    } else {
                        if (iu.getIsFollowing() == 1)
                            action = "unfollow";
                        else {
                            // A pending request while isFollowing is not 1 sends nothing and
                            // returns without an error.
                            iu.setProcessing(false);
                            return null;
                        }
                    }

                }

                // The string returned for the action is parsed as JSON; changes apply only for a
                // meta code of 200 with non-null data.
                String apiURL = InstagramApi.setRelationship(iu.getUserId(), fragment.accessToken, action);
                MediaResponse mediaResponse = new Gson().fromJson(apiURL, MediaResponse.class);

                if (mediaResponse != null && mediaResponse.getMeta().getCode() == 200) {

                    if (mediaResponse.getData() != null) {

                        if (action.equalsIgnoreCase("unfollow")) {

                            // Both the stored state and the visible row change; the row is found
                            // by the bundle's position, not by matching iu.
                            fragment.adapter.getItemAt(paramsB.getInt("userPosition")).setIsFollowing(0);
                            fragment.appSettings.unfollow(iu, fragment.loggedUserId);

                        } else if (action.equalsIgnoreCase("block")) {

                            // A block first removes a stored follow when iu was following, then
                            // marks iu as blocked; the row becomes not following and blocked.
                            if (iu.getIsFollowing() == 1)
                                fragment.appSettings.unfollow(iu, fragment.loggedUserId);
                            fragment.appSettings.setYouBlocked(iu, fragment.loggedUserId, true);

                            fragment.adapter.getItemAt(paramsB.getInt("userPosition")).setIsFollowing(0);
                            fragment.adapter.getItemAt(paramsB.getInt("userPosition")).setYouBlocked(1);

                            // The dialog is only built here and is shown later by showResult on
                            // the UI thread; confirming it runs RelationshipCallback.
                            deleteDialog = MessageDialog.newInstance("Title",
                                    fragment.getString(R.string.delete_blocked),
                                    fragment.getString(R.string.yes),
                                    fragment.getString(R.string.no));
                            deleteDialog.setPositiveListener(new RelationshipCallback(this, iu));

                        } else if (action.equalsIgnoreCase("unblock")) {

                            fragment.appSettings.setYouBlocked(iu, fragment.loggedUserId, false);
                            fragment.adapter.getItemAt(paramsB.getInt("userPosition")).setYouBlocked(0);

                        } else if (action.equalsIgnoreCase("follow")) {

                            // A follow reply whose outgoing status is "requested", in any case,
                            // marks the row and store as requested instead of following.
                            if(mediaResponse.getData().getOutgoingStatus().equalsIgnoreCase("requested")){
                                fragment.adapter.getItemAt(paramsB.getInt("userPosition")).setIsRequested(1);
                                fragment.appSettings.setRequested(iu, fragment.loggedUserId, true);
                            } else{
                                fragment.adapter.getItemAt(paramsB.getInt("userPosition")).setIsFollowing(1);
                                fragment.appSettings.follow(iu, fragment.loggedUserId);
                            }

                        }

                        // The hashtags list is brought in step with the row on the UI thread.
                        hashtagsUser = fragment.adapter.getItemAt(paramsB.getInt("userPosition"));
                        // Taken after every action branch, so it records the row's flags as they
                        // were just changed.
                        hashtagsFollowing = hashtagsUser.getIsFollowing();
                        hashtagsBlocked = hashtagsUser.getYouBlocked();
                        hashtagsRequested = hashtagsUser.getIsRequested();

                    }

                } else if (mediaResponse != null && mediaResponse.getMeta() != null) {
                    // A non-200 reply keeps its message, the username and the code for showResult;
                    // processing is still cleared below.
                    errorMessage = mediaResponse.getMeta().getErrorMessage();
                    errorDetail = iu.getUsername();
                    statusCode = mediaResponse.getMeta().getCode();
                }

                iu.setProcessing(false);
            }

        } catch (Exception ex) {
            // Any exception ends the task with its details as errorMessage.
            errorMessage = Utils.getExceptionDetails(ex);
            return null;
        }

        iu.setProcessing(false);
        return null;
    }

    @Override
    protected void onPreExecute() {
        // isLoading stays true until showResult or onCancelled clears it.
        fragment.isLoading = true;
        fragment.spinner.setVisibility(View.VISIBLE);
        fragment.buttonsLayout.setVisibility(View.GONE);
        super.onPreExecute();
    }

    protected void handleProgress(String... progress) {
        super.onProgressUpdate(progress);
    }

    /**
     * Reapplies the snapshot to the row, then updates the AppState hashtags entry whose user id
     * matches (ignoring case) and clears its selection, or appends the row if no entry matches.
     * Any exception ends the sync without being reported.
     */
    private void syncHashtags() {
        if (hashtagsUser == null)
            return;
        // A redraw since the change may have copied an older entry's flags onto the row.
        hashtagsUser.setIsFollowing(hashtagsFollowing);
        hashtagsUser.setYouBlocked(hashtagsBlocked);
        hashtagsUser.setIsRequested(hashtagsRequested);
        try {
            // When hasHashtags is false, the row is appended without a search.
            if (AppState.hasHashtags()) {

                boolean isFound = false;
                for (InstaUser userInner : AppState.getHashtags()) {
                    if (userInner.getUserId().equalsIgnoreCase(hashtagsUser.getUserId())) {
                        userInner.setSelected(false);
                        userInner.setIsFollowing(hashtagsFollowing);
                        userInner.setYouBlocked(hashtagsBlocked);
                        userInner.setIsRequested(hashtagsRequested);
                        isFound = true;
                        // Only the first matching entry is updated.
                        break;
                    }
                }

                if (!isFound)
                    AppState.getHashtags().add(hashtagsUser);

            } else
                AppState.getHashtags().add(hashtagsUser);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onCancelled() {
        // A cancelled task still syncs the hashtags list and redraws the adapter, but it reports
        // no error and shows no dialog.
        fragment.spinner.setVisibility(View.GONE);
        fragment.buttonsLayout.setVisibility(View.VISIBLE);
        fragment.isLoading = false;
        syncHashtags();
        fragment.adapter.notifyDataSetChanged();
        super.onCancelled();
    }

    /**
     * Runs on the UI thread: restores the spinner and buttons, clears isLoading, syncs hashtags,
     * then either reports the error or redraws the adapter and shows the delete dialog. Exceptions
     * here are swallowed.
     */
    protected void showResult(Void v) {
        fragment.spinner.setVisibility(View.GONE);
        fragment.isLoading = false;
        fragment.buttonsLayout.setVisibility(View.VISIBLE);
        super.onPostExecute(v);
        syncHashtags();
        try {
            if (errorMessage != null) {
                fragment.needsLoad = false;
                fragment.adapter.notifyDataSetChanged();
                if (fragment.getActivity() != null && fragment.isAdded()) {
                    // Both branches send operationAction 80 with the message under "item"; a
                    // status of 429 or the "you cannot view this resource" text also adds the
                    // username under "item2".
                    if (statusCode != 429 && !errorMessage.contains("you cannot view this resource")) {
                        Bundle params = new Bundle();
                        params.putInt("operationAction", 80);
                        params.putString("item", errorMessage);
                        fragment.listener.onOperation(fragment.getTag(), params);
                    } else {
                        Bundle params = new Bundle();
                        params.putInt("operationAction", 80);
                        params.putString("item", errorMessage);
                        params.putString("item2", errorDetail);
                        fragment.listener.onOperation(fragment.getTag(), params);
                    }
                }
            } else {
                // On success the adapter redraws the changed row, and the delete dialog appears
                // only if this run blocked a user.
                fragment.needsLoad = false;
                fragment.adapter.notifyDataSetChanged();
                if (deleteDialog != null)
                    deleteDialog.show(fragment.getChildFragmentManager(), ScreenTag.DIALOG.toString());
            }
        } catch (Exception ex) {
        }
    }

}
