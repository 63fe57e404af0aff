/*
 * When a video ends, marks it stopped, reloads the same URI, seeks to 1 ms so a frame shows again
 * and brings back the play icon. VideoTouchListener runs the same steps when a tap stops playback.
 */
package com.calsalin.trackgram.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
   final ImageDetailsFragment fragment;
   final Uri uri;

   VideoCompletionListener(ImageDetailsFragment fragment, Uri uri) {
      this.fragment = fragment;
      this.uri = uri;
   }

   @Override
   public void onCompletion(MediaPlayer mediaPlayer) {
      // Any exception from the video view is swallowed.
      try {
         fragment.videoPlaying = false;
         fragment.videoView.setVideoURI(uri); // so we can preview video on return
         fragment.videoView.seekTo(1);
         fragment.playImageView.setVisibility(View.VISIBLE);
      } catch (Exception e) {
         // ignored
      }
   }
}
