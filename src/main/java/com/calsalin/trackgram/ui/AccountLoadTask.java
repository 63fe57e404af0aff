/*
 * Loads one profile in the background for a UserDetailsFragment and then shows it. When owner.user
 * has no id, loadAccount first resolves one by username search, then fetches the profile, falls
 * back to the cache if the API gives no data, and overlays cached colour and follow flags plus the
 * relationship status. loadAccount runs off the UI thread and records failures only in
 * errorMessage. onAccountLoaded reads that field on the UI thread to show a private-account
 * header, send an error to owner.listener, or replace owner.user and chain a PostsLoadTask.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.browser.InstagramApi;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.InstaUser;
import com.calsalin.trackgram.model.MediaResponse;
import com.calsalin.trackgram.model.PaginatedListResponse;
import com.calsalin.trackgram.model.UserDetailsResponse;

import java.util.ArrayList;

public class AccountLoadTask extends AsyncTask {

    final UserDetailsFragment owner;

    /**
     * Null means success. Any failure in loadAccount stores text here instead of throwing. The
     * exact text "you cannot view this resource" makes onAccountLoaded show the account as private
     * rather than report an error.
     */
    private String errorMessage = null;

    protected AccountLoadTask(UserDetailsFragment owner) {

        super();
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        // The incoming Object[] is copied into a String[] to match loadAccount's signature;
        // loadAccount does not read the values.
        return loadAccount(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {

        onAccountLoaded((InstaUser) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {

        reportProgress((String[]) values);
    }

    protected InstaUser loadAccount(String... params) {
        InstaUser result = null;
        try {
            // Offline or already cancelled: fail early with the network error text and a null
            // result.
            if (!Utils.isNetworkConnected(owner.getActivity()) || isCancelled()) {
                errorMessage = owner.getString(R.string.error_network);
                return result;
            }
            // With no id yet, search by username and adopt the id of the first hit; owner.hasMore
            // is set to true before the search.
            if (owner.user.getUserId() == null) {
                owner.hasMore = true;
                String response = InstagramApi.searchUsers(owner.user.getUsername(), owner.accessToken);
                // These markers in the raw response mean the account can't be viewed, and they set
                // the exact message onAccountLoaded checks for.
                if (response.contains("FileNotFound") || response.contains("APINotAllowedError")) {
                    errorMessage = "you cannot view this resource";
                } else {
                    Gson gson = new Gson();
                    PaginatedListResponse resp = gson.fromJson(response, PaginatedListResponse.class);
                    // A missing body or meta, or meta code 200, counts as success. An empty result
                    // list leaves the id null, which ends in the error_user message below unless
                    // another error was already set.
                    if (resp == null || resp.getMeta() == null || resp.getMeta().getCode() == 200) {
                        if (resp != null && resp.getData() != null && resp.getData().size() > 0) {
                            owner.user.setUserId((resp.getData().get(0)).getUserId());
                        }
                    } else {
                        errorMessage = resp.getMeta().getErrorMessage();
                    }
                }
            }
            if (owner.user.getUserId() != null) {
                String response = InstagramApi.fetchUser(owner.user.getUserId(), owner.accessToken);
                if (response.contains("FileNotFound") || response.contains("APINotAllowedError")) {
                    errorMessage = "you cannot view this resource";
                    return null;
                }
                // Server error text or an HTML page is passed on inside the error message.
                if (response.contains("Server Error") || response.contains("!DOCTYPE")) {
                    errorMessage = "There's a problem obtaining information from Instagram. \n\nError message:" + response;
                    return null;
                }
                Gson gson = new Gson();
                UserDetailsResponse resp = gson.fromJson(response, UserDetailsResponse.class);
                if (resp == null || resp.getMeta() == null || resp.getMeta().getCode() == 200) {

                    // If the API gave no data, the cached copy for this profile id and
                    // owner.userId is used; with neither, the load fails.
                    result = resp != null ? resp.getData() : null;

                    if (result == null) {
                        result = owner.cacheHelper.getUser(owner.user.getUserId(), owner.userId);
                    }

                    if (result == null) {
                        errorMessage = "There's a problem returning account info";
                        return null;
                    }

                    // The cached picture and bio are refreshed only while no cache transaction is
                    // in progress.
                    if (!owner.cacheHelper.isInTransaction()) {
                        owner.cacheHelper.updateProfile(result.getProfilePicture(), result.getBio(), owner.userId,
                                result.getUserId());
                    }

                    // Colour and the follower flag come from the cache, not the API, with index 0
                    // of getFollowFlags as the follower flag. isRequested is carried over from the
                    // previous owner.user.
                    result.setBackgroundColor(owner.cacheHelper.getUserColor(result.getUserId(), owner.userId));
                    result.setIsFollower((owner.cacheHelper.getFollowFlags(result.getUserId(), owner.userId)).get(0));
                    result.setIsRequested(owner.user.getIsRequested());

                    // A missing or non-200 meta here only leaves relationship and blocking status
                    // unset, but an exception from this call fails the whole load through the
                    // catch below.
                    String response1 = InstagramApi.fetchRelationship(owner.user.getUserId(), owner.accessToken);

                    MediaResponse resp1 = gson.fromJson(response1, MediaResponse.class);
                    if (resp1 != null && resp1.getMeta() != null && resp1.getMeta().getCode() == 200) {
                        if (resp1.getData() != null && resp1.getData().getOutgoingStatus() != null) {
                            // Outgoing status becomes the relationship, and incoming status
                            // becomes the blocking status that BlockClickListener later inspects.
                            result.setRelationship(resp1.getData().getOutgoingStatus());
                        }
                        if (resp1.getData() != null && resp1.getData().getIncomingStatus() != null) {
                            result.setBlockingStatus(resp1.getData().getIncomingStatus());
                        }
                    }
                } else {
                    errorMessage = resp.getMeta().getErrorMessage();
                }
            } else if (errorMessage == null) {
                // No id after the search and no more specific error: report a generic user error.
                errorMessage = owner.getString(R.string.error_user);
            }
        } catch (Exception e) {
            // Any exception, including a JSON parse failure, becomes the error text and a null
            // result.
            errorMessage = Utils.getExceptionDetails(e);
            return null;
        }
        if (isCancelled()) {
            return null;
        }
        return result;
    }

    @Override
    protected void onPreExecute() {

        owner.spinner.setVisibility(View.VISIBLE);
        owner.buttonLayout.setVisibility(View.GONE);
        super.onPreExecute();
    }

    protected void reportProgress(String... values) {

        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled() {

        // Cancelling only restores the spinner and buttons; the adapter and owner.user are left
        // unchanged.
        owner.spinner.setVisibility(View.GONE);
        owner.buttonLayout.setVisibility(View.VISIBLE);
        super.onCancelled();
    }

    protected void onAccountLoaded(InstaUser result) {

        super.onPostExecute(result);
        owner.spinner.setVisibility(View.GONE);
        owner.buttonLayout.setVisibility(View.VISIBLE);

        if (errorMessage != null) {
            if (errorMessage.equalsIgnoreCase("you cannot view this resource")) {
                // Private account: the adapter keeps its existing user object and updates it in
                // place from cached colour and follow flags (index 0 follower, index 1 following)
                // before redrawing.
                owner.adapter.setPrivateAccount(true);
                ArrayList<Integer> info = owner.cacheHelper.getFollowFlags(owner.user.getUserId(), owner.userId);
                owner.adapter.getUser().setBackgroundColor(owner.cacheHelper.getUserColor(owner.adapter.getUser()
                        .getUserId(), owner.userId));
                owner.setColor(owner.adapter.getUser().getBackgroundColor());
                owner.adapter.getUser().setIsFollower(info.get(0));
                owner.adapter.getUser().setIsFollowing(info.get(1));
                owner.adapter.getUser().setIsRequested(owner.user.getIsRequested());
                owner.adapter.notifyDataSetChanged();
            } else {
                // Other errors are reported as operation 80, only when owner.getActivity() is non-null and
                // owner.isAdded() is true.
                if (owner.getActivity() != null && owner.isAdded()) {
                    Bundle args = new Bundle();
                    args.putInt("operationAction", 80);
                    args.putString("item", errorMessage);
                    owner.listener.onOperation(owner.getTag(), args);
                }
            }
        } else {
            // Success: the loaded user replaces owner.user and the adapter's user, and the private
            // flag is cleared.
            owner.user = result;
            owner.adapter.setUser(owner.user);
            owner.adapter.setPrivateAccount(false);
            owner.adapter.notifyDataSetChanged();
            owner.setColor(owner.user.getBackgroundColor());

            // Posts load next only when an id is known. On Honeycomb and later, the thread pool
            // executor runs the task alongside others instead of queuing it on the serial default.
            if (owner.user.getUserId() != null) {
                owner.refreshTask = new PostsLoadTask(owner);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    owner.refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
                } else {
                    owner.refreshTask.execute(new Void[]{});
                }
            }
        }
    }
}
