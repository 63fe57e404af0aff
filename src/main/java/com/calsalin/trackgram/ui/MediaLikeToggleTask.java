/*
 * Toggles a like on the media shown in an image details fragment. doRequest runs off the UI thread
 * and calls unlike or like depending on the fragment's liked flag, then parses the reply. When
 * meta is missing or the code is 200, it updates the sync manager, the media's like state and
 * count, and the matching entry in AppState's accounts. showResult runs afterwards on the UI
 * thread: it either resets the like button and reports the error, or refreshes the counters, flips
 * liked and plays the liked animation.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.gson.Gson;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.AppState;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.UsersResponse;
import com.calsalin.trackgram.browser.InstagramApi;
import com.calsalin.trackgram.browser.InstagramUtils;

public class MediaLikeToggleTask extends AsyncTask<Void, Void, Void> {

    /**
     * Non-null means failure to showResult, whether the text came from the API meta or from a
     * caught exception.
     */
    private String errorMessage = null;
    /**
     * Set only from the API meta, so it stays 0 after an exception, and showResult then treats it
     * like any error other than 429.
     */
    private int errorCode = 0;
    final ImageDetailsFragment fragment;

    protected MediaLikeToggleTask(ImageDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        return doRequest(arg0);
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }

    protected Void doRequest(Void... arg0) {
        try {
            // With no network or after cancellation nothing is sent and no error is set, so
            // showResult updates the counters and flips liked just as it does after a success.
            if (Utils.isNetworkConnected(fragment.getActivity()) && !isCancelled()) {
                String jsonString;

                // liked still holds the state from before the click, because only showResult flips
                // it.
                if (fragment.liked) {
                    jsonString = InstagramApi.unlikeMedia(fragment.media.getMediaId(), fragment.accessToken);
                } else {
                    jsonString = InstagramApi.likeMedia(fragment.media.getMediaId(), fragment.accessToken);
                }
                Gson gson = new Gson();
                UsersResponse response = gson.fromJson(jsonString, UsersResponse.class);

                if (response != null) {
                    if (response.getMeta() != null
                            && response.getMeta().getCode() != 200) {
                        errorMessage = response.getMeta().getErrorMessage();
                        errorCode = response.getMeta().getCode();
                    } else {
                        if (fragment.liked) {
                            fragment.syncManager.removeLikedMedia(fragment.media.getMediaId(),
                                    fragment.loggedUserId);
                            fragment.media.setUserHasLiked(false);
                            // The count is changed locally by one rather than fetched again, and
                            // media without a likes object keeps no count.
                            if (fragment.media.getLikes() != null) {
                                fragment.media.getLikes().setCount(fragment.media.getLikes().getCount() - 1);
                            }
                        } else {
                            fragment.syncManager.addManualInvolvement(fragment.loggedUserId, fragment.media.getUser(), fragment.media);
                            fragment.media.setUserHasLiked(true);
                            if (fragment.media.getLikes() != null) {
                                fragment.media.getLikes().setCount(fragment.media.getLikes().getCount() + 1);
                            }
                        }
                        fragment.operationsEnabled = true;
                        // Accounts are searched by media id, ignoring case. A match takes the new
                        // liked state and has processed reset to false; when nothing matches, this
                        // media object itself is appended.
                        if (AppState.hasAccounts()) {
                            boolean processed = false;
                            for (MediaItem media : AppState.getAccounts()) {
                                if (media.getMediaId().equalsIgnoreCase(
                                        fragment.media.getMediaId())) {
                                    media.setUserHasLiked(fragment.media.isUserHasLiked());
                                    media.setProcessed(false);
                                    processed = true;
                                    break;
                                }
                            }
                            if (!processed) {
                                AppState.getAccounts().add(fragment.media);
                            }
                        } else {
                            AppState.getAccounts().add(fragment.media);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, network or parsing, becomes the error text through Utils, and the
            // task ends with errorCode still 0.
            errorMessage = Utils.getExceptionDetails(e);
            return null;
        }
        if (isCancelled()) {
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * Runs on the UI thread after doRequest. On error it restores the like button to the current
     * liked state and reports
     * action 80 only while the fragment is attached. A 429 also passes the media link as item2.
     */
    protected void showResult(Void result) {
        super.onPostExecute(result);
        if (errorMessage != null) {
            if (fragment.likeButton.isChecked() != fragment.liked) {
                fragment.likeButton.setChecked(fragment.liked);
            }
            if (fragment.getActivity() != null && fragment.isAdded()) {
                if (errorCode == 429) {
                    Bundle args = new Bundle();
                    args.putInt("operationAction", 80);
                    args.putString("item", errorMessage);
                    args.putString("item2", fragment.media.getLink());
                    fragment.callback.onOperation(fragment.getTag(), args);
                } else {
                    Bundle args = new Bundle();
                    args.putInt("operationAction", 80);
                    args.putString("item", errorMessage);
                    fragment.callback.onOperation(fragment.getTag(), args);
                }
            }
        } else {
            // The counters are redrawn from the media object that doRequest already adjusted, so
            // 99 likes show as 100 after a like.
            if (fragment.media.getLikes() != null) {
                fragment.likesButton.setText(InstagramUtils.formatCount(fragment.media.getLikes().getCount()));
            }
            if (fragment.media.getComments() != null) {
                fragment.commentsButton.setText(InstagramUtils.formatCount(fragment.media.getComments().getCount()));
            }

            // Flipped after the counters are drawn, so the next toggle calls the opposite
            // endpoint.
            if (fragment.liked) {
                fragment.liked = false;
            } else {
                fragment.liked = true;

                // Only a new like plays the fade-out on likedLayout, with
                // MediaLikeAnimationListener holding this task. A failure while loading the
                // animation is ignored and leaves the like itself in place.
                try {
                    Animation fadeOutAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.fade_out);
                    fadeOutAnimation.setAnimationListener(new MediaLikeAnimationListener(this));
                    fragment.likedLayout.setAnimation(fadeOutAnimation);
                    fragment.likedLayout.setVisibility(View.VISIBLE);
                    fadeOutAnimation.start();
                } catch (Exception e) {
                }
            }
        }
    }
}
