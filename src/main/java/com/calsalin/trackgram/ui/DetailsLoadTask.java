/*
 * Fetches full details for the fragment's media item off the UI thread and hands them back.
 * fetchMedia calls InstagramApi.fetchMedia with the media id and access token, parses the JSON
 * into UserResponse with Gson, and records any failure in errorMessage. onDetailsLoaded then runs
 * on the UI thread through onPostExecute. On error it reports through callback and hides the stats
 * and spinner. Otherwise it stores the item in fragment.media and calls bindMedia.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.calsalin.trackgram.R;
import com.calsalin.trackgram.browser.InstagramApi;
import com.calsalin.trackgram.helpers.Utils;
import com.calsalin.trackgram.model.MediaItem;
import com.calsalin.trackgram.model.UserResponse;

public class DetailsLoadTask extends AsyncTask<Void, Void, MediaItem> {
    final ImageDetailsFragment fragment;
    /**
     * Written on the background thread and read in onDetailsLoaded; AsyncTask makes the background
     * result visible to the UI thread.
     */
    private String errorMessage = null;

    protected DetailsLoadTask(ImageDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected MediaItem doInBackground(Void... voids) {
        return fetchMedia(voids);

    }

    @Override
    protected void onPostExecute(MediaItem result) {
        onDetailsLoaded(result);
    }

    protected MediaItem fetchMedia(Void... voids) {
        MediaItem item = null;
        try {
            // When offline or already cancelled, nothing is fetched and errorMessage stays null,
            // so onDetailsLoaded leaves the fragment unchanged.
            if (Utils.isNetworkConnected(fragment.getActivity()) && !isCancelled()) {
                String response = InstagramApi.fetchMedia(fragment.media.getMediaId(), fragment.accessToken);
                if (response != null) {
                    UserResponse result = new Gson().fromJson(response, UserResponse.class);
                    // A meta code other than 200 records the server's message. The data is still
                    // read, but onDetailsLoaded ignores the item whenever errorMessage is set.
                    if (result != null && result.getMeta() != null && result
                            .getMeta()
                            .getCode() != 200) {
                        errorMessage = result.getMeta().getErrorMessage();
                    }
                    item = result.getData();

                } else {
                    errorMessage = fragment.getString(R.string.error_media);
                }
            }
        } catch (Exception e) {
            // Any exception, including a Gson parse failure, becomes the error text instead of
            // leaving the background thread.
            errorMessage = com.calsalin.trackgram.helpers.Utils.getExceptionDetails(e);
        }
        return item;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    protected void onDetailsLoaded(MediaItem item) {
        super.onPostExecute(item);
        if (errorMessage != null) {
            if (fragment.callback != null) {
                Bundle args = new Bundle();
                args.putInt("operationAction", 80);
                args.putString("item", errorMessage);
                fragment.callback.onOperation(fragment.getTag(), args);
            }
            fragment.statsLayout.setVisibility(View.GONE);
            fragment.spinner.setVisibility(View.GONE);
        } else {
            if (item != null) {
                fragment.media = item;
                fragment.bindMedia();
            }
        }
    }
}
