/*
 * Likes or unlikes one post in the background for a UserDetailsFragment, choosing the direction
 * from the item's current liked flag. After a successful call it updates the cache, flips the
 * flag, moves the like count by one and records the item in AppState's accounts list. Failures are
 * kept in errorMessage and errorCode. onLikeToggled then reports any error to owner.listener and
 * refreshes the adapter, and owner.loading stays true from onPreExecute until completion or
 * cancellation.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.calsalin.trackgram.browser.InstagramApi;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.UsersResponse;

public class LikeToggleTask extends AsyncTask {

    final UserDetailsFragment owner;

    private String errorMessage = null;
    /**
     * Holds the meta code of a non-200 reply, and 0 otherwise; code 429 makes the error report
     * include the post link.
     */
    private int errorCode = 0;

    protected LikeToggleTask(UserDetailsFragment owner) {

        super();
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        // Only params[0] is used.
        return toggleLike(java.util.Arrays.copyOf(params, params.length, MediaItem[].class));
    }

    @Override
    protected void onPostExecute(Object result) {

        onLikeToggled((MediaItem) result);
    }

    protected MediaItem toggleLike(MediaItem... params) {

        MediaItem item = params[0];

        try {
            if (!Utils.isNetworkConnected(owner.getActivity()) || isCancelled()) {
                return null;
            }

            try {
                // Fixed 1.5 second pause before the request; an interruption is printed and the
                // request still goes ahead.
                Thread.sleep(1500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response;
            // Liked items are unliked and others are liked; the flag stays unchanged until the
            // success branch below reads it again.
            if (item.isUserHasLiked()) {
                response = InstagramApi.unlikeMedia(item.getMediaId(), owner.accessToken);
            } else {
                response = InstagramApi.likeMedia(item.getMediaId(), owner.accessToken);
            }

            final Gson gson = new Gson();
            UsersResponse resp = gson.fromJson(response, UsersResponse.class);
            // A null parse result changes nothing, and the item is returned as it was; a missing
            // meta counts as success.
            if (resp != null) {
                if (resp.getMeta() != null && resp.getMeta().getCode() != 200) {
                    errorMessage = resp.getMeta().getErrorMessage();
                    errorCode = resp.getMeta().getCode();
                } else {

                    // Unliking removes the cached like, while liking records a manual involvement
                    // for owner.userId and the post's author.
                    if (item.isUserHasLiked()) {
                        owner.cacheHelper.removeLikedMedia(item.getMediaId(), owner.userId);
                        item.setUserHasLiked(false);
                        // The local count moves by one: 10 likes becomes 9 after an unlike and 11
                        // after a like.
                        item.getLikes().setCount(item.getLikes().getCount() - 1);
                    } else {
                        owner.cacheHelper.addManualInvolvement(owner.userId, item.getUser(), item);
                        item.setUserHasLiked(true);
                        item.getLikes().setCount(item.getLikes().getCount() + 1);
                    }

                    // AppState's list is matched by media id, ignoring case. The first match gets
                    // the new liked flag and is marked unprocessed; otherwise this item is
                    // appended.
                    if (AppState.hasAccounts()) {
                        boolean found = false;
                        for (MediaItem acc : AppState.getAccounts()) {
                            if (acc.getMediaId().equalsIgnoreCase(item.getMediaId())) {
                                found = true;
                                acc.setUserHasLiked(item.isUserHasLiked());
                                acc.setProcessed(false);
                                break;
                            }
                        }
                        if (!found) {
                            AppState.getAccounts().add(item);
                        }
                    } else {
                        AppState.getAccounts().add(item);
                    }
                }
            }
            item.setProcessing(false);
        } catch (Exception e) {
            errorMessage = Utils.getExceptionDetails(e);
            return null;
        }
        item.setProcessing(false);
        if (isCancelled()) {
            return null;
        }

        return item;
    }

    @Override
    protected void onPreExecute() {

        owner.loading = true;
        owner.spinner.setVisibility(View.VISIBLE);
        owner.buttonLayout.setVisibility(View.GONE);
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {

        owner.spinner.setVisibility(View.GONE);
        owner.buttonLayout.setVisibility(View.VISIBLE);
        owner.loading = false;
        super.onCancelled();
    }

    protected void onLikeToggled(MediaItem result) {

        super.onPostExecute(result);
        owner.loading = false;
        owner.spinner.setVisibility(View.GONE);
        owner.buttonLayout.setVisibility(View.VISIBLE);

        if (errorMessage != null) {
            // Errors are reported only while the fragment is attached; code 429 adds
            // result.getLink() as item3.
            if (owner.getActivity() != null && owner.isAdded()) {
                if (errorCode == 429) {
                    Bundle args = new Bundle();
                    args.putInt("operationAction", 80);
                    args.putString("item", errorMessage);
                    args.putString("item3", result.getLink());
                    owner.listener.onOperation(owner.getTag(), args);
                } else {
                    Bundle args = new Bundle();
                    args.putInt("operationAction", 80);
                    args.putString("item", errorMessage);
                    owner.listener.onOperation(owner.getTag(), args);
                }
            }
        }
        // The adapter is refreshed on every completion, error or not, so the list shows the item's
        // current state.
        owner.refreshAdapter();
        owner.adapter.notifyDataSetChanged();
    }
}
