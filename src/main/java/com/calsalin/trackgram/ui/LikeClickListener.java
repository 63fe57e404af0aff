/*
 * Decides whether a tap on the like toggle may become a like request. allowLike must be set,
 * AppState.hasExtras() must be true and syncManager must not be in a transaction. Each refusal
 * shows its own toast, and the accepted path runs MediaLikeToggleTask on the fragment.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.calsalin.trackgram.R;

/**
 * By the time this runs, the toggle has already flipped its checked state. Every refused path
 * flips it back. Only the accepted path keeps it and starts MediaLikeToggleTask.
 */
class LikeClickListener implements View.OnClickListener {
   final ImageDetailsFragment fragment;

   LikeClickListener(ImageDetailsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      if (fragment.allowLike) // only from manage or interact lists
      {
         if (com.calsalin.trackgram.helpers.AppState.hasExtras()) {
            // A running transaction gets a long toast, while the other refusals get short ones.
            if (fragment.syncManager.isInTransaction()) {
               com.calsalin.trackgram.helpers.ToastHelper.showLongToast(fragment.getActivity(), 0, R.string.sync_running);
               if (fragment.likeButton.isChecked()) {
                  fragment.likeButton.setChecked(false);
               } else {
                  fragment.likeButton.setChecked(true);
               }
            } else {
               // Stored on the fragment so onDestroy can cancel it. A second tap replaces the
               // reference without cancelling the earlier task.
               fragment.likeTask = new MediaLikeToggleTask(fragment);
               // From Honeycomb on, the thread pool lets the like run in parallel rather than
               // waiting behind other tasks on the serial default executor.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                  fragment.likeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
               } else {
                  fragment.likeTask.execute(new Void[0]);
               }
            }
         } else {
            com.calsalin.trackgram.helpers.ToastHelper.showToast(fragment.getActivity(), 1,
                              "Operation available only on Interact and Premium Pack");
            if (fragment.likeButton.isChecked()) {
               fragment.likeButton.setChecked(false);
            } else {
               fragment.likeButton.setChecked(true);
            }
         }
      } else {
         com.calsalin.trackgram.helpers.ToastHelper.showToast(fragment.getActivity(), 0,
                           "Liking operation is available from accounts that come from Manage or Interact lists");
         // restore previous status
         if (fragment.likeButton.isChecked()) {
            fragment.likeButton.setChecked(false);
         } else {
            fragment.likeButton.setChecked(true);
         }
      }
   }
}
