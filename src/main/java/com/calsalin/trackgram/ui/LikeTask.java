/*
 * Toggles the like on one media item off the UI thread. sendLikeRequest chooses unlikeMedia or
 * likeMedia from the item's current liked flag. On success it updates interactionDb, the liked
 * flag, the like count and the AppState accounts list. showLikeResult then restores the controls,
 * reports any error through the listener and redraws. owner must be assigned before execute,
 * because every callback uses it.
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

import java.util.Iterator;

public class LikeTask extends AsyncTask {
    InteractListFragment owner;
    private int errorCode;
    private String errorMessage;

    @Override
    protected Object doInBackground(Object[] x0) {
        // Only the first argument is passed, so sendLikeRequest sees a one-element array.
        return sendLikeRequest((MediaItem) x0[0]);
    }

    @Override
    protected void onPostExecute(Object params) {
        showLikeResult((MediaItem) params);
    }

    protected MediaItem sendLikeRequest(MediaItem... params) {
        MediaItem item = params[0];
        try {
            // Without network, or once cancelled, it returns null before any request and
            // errorMessage stays null, so nothing is reported.
            if (!Utils.isNetworkConnected(this.owner.getActivity()) || isCancelled()) {
                return null;
            }
            String s;
            if (item.isUserHasLiked()) {
                s = InstagramApi.unlikeMedia(item.getMediaId(), this.owner.accessToken);
            } else {
                s = InstagramApi.likeMedia(item.getMediaId(), this.owner.accessToken);
            }
            UsersResponse response = new Gson().fromJson(s, UsersResponse.class);
            if (response != null) {
                // A reply with no meta is treated as success, like code 200; a null reply changes
                // nothing and leaves the error fields unset.
                if (response.getMeta() == null || response.getMeta().getCode() == 200) {
                    if (item.isUserHasLiked()) {
                        this.owner.interactionDb.removeLikedMedia(item.getMediaId(), this.owner.loggedUserId);
                        item.setUserHasLiked(false);
                        // The count is adjusted locally by one: for example 10 likes with liked
                        // true becomes 9 with liked false.
                        item.getLikes().setCount(item.getLikes().getCount() - 1);
                    } else {
                        this.owner.interactionDb.addManualInvolvement(this.owner.loggedUserId, item.getUser(), item);
                        item.setUserHasLiked(true);
                        item.getLikes().setCount(item.getLikes().getCount() + 1);
                    }
                    MediaItem mItem;
                    // Finds an entry by mediaId, ignoring case; the first match takes the new
                    // liked flag and processed false, and if none matches, the item itself is
                    // appended.
                    if (AppState.hasAccounts()) {
                        boolean found = false;
                        Iterator it = AppState.getAccounts().iterator();
                        while (it.hasNext()) {
                            mItem = (MediaItem) it.next();
                            if (mItem.getMediaId().equalsIgnoreCase(item.getMediaId())) {
                                found = true;
                                mItem.setUserHasLiked(item.isUserHasLiked());
                                mItem.setProcessed(false);
                                break;
                            }
                        }
                        if (!found) {
                            AppState.getAccounts().add(item);
                        }
                    } else {
                        AppState.getAccounts().add(item);
                    }
                } else {
                    // Any other code keeps message and code for showLikeResult.
                    this.errorMessage = response.getMeta().getErrorMessage();
                    this.errorCode = response.getMeta().getCode();
                }
            }
            item.setProcessing(false);
        } catch (Exception err) {
            // errorCode is not set here, so an exception is reported with whatever code was last
            // stored (0 by default).
            this.errorMessage = Utils.getExceptionDetails(err);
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
        // sortReversed stays true while the request runs; showLikeResult and onCancelled both
        // clear it.
        this.owner.sortReversed = true;
        this.owner.fromNetwork = false;
        this.owner.buttonsLayout.setVisibility(View.GONE);
        this.owner.spinner.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        this.owner.spinner.setVisibility(View.GONE);
        this.owner.buttonsLayout.setVisibility(View.VISIBLE);
        this.owner.sortReversed = false;
        super.onCancelled();
    }

    protected void showLikeResult(MediaItem params) {
        super.onPostExecute(params);
        this.owner.sortReversed = false;
        this.owner.spinner.setVisibility(View.GONE);
        this.owner.buttonsLayout.setVisibility(View.VISIBLE);
        if (this.errorMessage != null && this.owner.getActivity() != null && this.owner.isAdded()) {
            Bundle args;
            // Both branches send operation 80 with the message; code 429 also adds the media link
            // as "item3".
            if (this.errorCode == 429) {
                args = new Bundle();
                args.putInt("operationAction", 80);
                args.putString("item", this.errorMessage);
                args.putString("item3", params.getLink());
                this.owner.listener.onOperation(this.owner.getTag(), args);
            } else {
                args = new Bundle();
                args.putInt("operationAction", 80);
                args.putString("item", this.errorMessage);
                this.owner.listener.onOperation(this.owner.getTag(), args);
            }
        }
        this.owner.fromNetwork = false;
        // The list is redrawn whether or not an error was reported.
        this.owner.adapter.notifyDataSetChanged();
    }
}
