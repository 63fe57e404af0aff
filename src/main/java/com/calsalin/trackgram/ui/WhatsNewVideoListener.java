package com.calsalin.trackgram.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calsalin.trackgram.helpers.AppConstants;

/**
 * Handles the What's new video link: opens the promo video
 * (AppConstants.promoVideoId) in a video or web viewer.
 */
class WhatsNewVideoListener implements View.OnClickListener {
    final WhatsNewDialogFragment fragment;

    WhatsNewVideoListener(WhatsNewDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + AppConstants.promoVideoId));
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
