package com.calsalin.trackgram.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calsalin.trackgram.helpers.AppConstants;

/**
 * Handles the purchase screen's video button: opens the promo video
 * (AppConstants.promoVideoId) in a video or web viewer.
 */
class VideoClickListener implements View.OnClickListener {
    final PurchaseDialog dialog;

    VideoClickListener(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + AppConstants.promoVideoId));
        try {
            dialog.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
