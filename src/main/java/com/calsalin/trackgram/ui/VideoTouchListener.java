/*
 * Each finger lift on the video toggles playback. Starting hides the play icon and the poster
 * image. Stopping releases the player, reloads the URI and seeks to 1 ms for a preview frame.
 */
package com.calsalin.trackgram.ui;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
   final ImageDetailsFragment fragment;
   final Uri uri;

   VideoTouchListener(ImageDetailsFragment fragment, Uri uri) {
      this.fragment = fragment;
      this.uri = uri;
   }

   @Override
   public boolean onTouch(View view, MotionEvent motionEvent) {
      // getAction() is not masked, so only a primary finger lift matches ACTION_UP; secondary
      // pointer lifts carry other values and are ignored.
      switch (motionEvent.getAction()) {

         case MotionEvent.ACTION_UP:
            if (fragment.videoPlaying) {
               fragment.videoPlaying = false;
               // stopPlayback releases the player, so the URI must be set again before the view
               // can show a frame or play.
               fragment.videoView.stopPlayback();
               fragment.videoView.setVideoURI(uri); // so we can preview video on return
               fragment.videoView.seekTo(1);
               fragment.playImageView.setVisibility(View.VISIBLE);
            } else {
               fragment.videoPlaying = true;
               fragment.videoView.start();
               fragment.playImageView.setVisibility(View.GONE);
               fragment.imageView.setVisibility(View.GONE);
            }
            break;
      }

      return true; // don't propagate
   }
}
