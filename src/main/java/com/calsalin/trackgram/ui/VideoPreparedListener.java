/*
 * Once the video is ready, hides the spinner, shows the play icon and the video view, and seeks to
 * 1 ms so a frame is drawn before the user taps play.
 */
package com.calsalin.trackgram.ui;

import android.media.MediaPlayer;
import android.view.View;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
   final ImageDetailsFragment fragment;

   VideoPreparedListener(ImageDetailsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onPrepared(MediaPlayer mediaPlayer) {
      fragment.playImageView.setVisibility(View.VISIBLE);
      fragment.spinner.setVisibility(View.GONE);
      fragment.videoView.seekTo(1);
      fragment.videoView.setVisibility(View.VISIBLE);
   }
}
