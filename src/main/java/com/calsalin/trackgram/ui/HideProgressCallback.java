/*
 * Hides the fragment's spinner when the image loader reports the still image is ready; bindMedia
 * registers it only for non-video items.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

class HideProgressCallback implements com.calsalin.trackgram.helpers.ImageLoadListener {
   final ImageDetailsFragment fragment;

   HideProgressCallback(ImageDetailsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onImageReady() {
      fragment.spinner.setVisibility(View.GONE);
   }
}
