/*
 * Handles a playback error by hiding the spinner and showing a centred video_download_error toast.
 */
package com.calsalin.trackgram.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.helpers.Utils;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
   final ImageDetailsFragment fragment;

   VideoErrorListener(ImageDetailsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
      // Views and the toast are touched only when isAdded() holds.
      if(fragment.isAdded()) {
         fragment.spinner.setVisibility(View.GONE);
         Utils.makeCenteredToast(fragment.getActivity(), fragment.getString(R.string.video_download_error)).show();
      }
      // Returning false marks the error unhandled, so MediaPlayer then calls the completion
      // listener, which resets the video and shows the play icon.
      return false;
   }
}
