/*
 * Detects a double tap on the still image by timing touch downs and ups. On a detected double tap
 * it runs the same checks as LikeClickListener: allowLike, AppState.hasExtras() and the sync
 * state. If they pass, it starts MediaLikeToggleTask on the fragment, and each refusal shows its
 * own toast.
 */
package com.calsalin.trackgram.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.calsalin.trackgram.R;

class DoubleTapLikeListener implements View.OnTouchListener {
   final ImageDetailsFragment fragment;

   /**
    * All times are milliseconds. interval is the gap from the previous up to the current down, and
    * lastDuration is how long the previous tap was pressed.
    */
   long downTime = 0;
   long upTime = 0;
   long interval = 0;
   long lastDuration = 0;
   final long DOUBLE_TAP_WINDOW = 500;
   /**
    * Only ever moves from 0 to 1, so after the first tap every tap is paired with the one before
    * it; three quick taps give two detections.
    */
   long tapCount = 0;

   DoubleTapLikeListener(ImageDetailsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean onTouch(View view, MotionEvent motionEvent) {
      switch (motionEvent.getActionMasked()) {
         case MotionEvent.ACTION_DOWN:
            downTime = System.currentTimeMillis();
            if (tapCount != 0) {
               interval = downTime - upTime;
            }
            break;
         case MotionEvent.ACTION_UP:
            upTime = System.currentTimeMillis();
            long currentTapDuration = upTime - downTime;
            long lapsedDuration = lastDuration + currentTapDuration;
            if(tapCount ==0) {
               lastDuration = currentTapDuration;
               tapCount++;
            }else {
               lastDuration = currentTapDuration;
               // Both press times plus the gap must fit in 500 ms. A 100 ms tap, a 150 ms gap and
               // a 120 ms tap give 150 + 100 + 120 = 370, a double tap. A 300 ms gap gives 520,
               // which is not.
               boolean tapDetected = ((interval + lapsedDuration) <= DOUBLE_TAP_WINDOW);
               if(tapDetected) {
                  if (fragment.allowLike)
                  {
                     if (com.calsalin.trackgram.helpers.AppState.hasExtras()) {
                        if (fragment.syncManager.isInTransaction()) {
                           com.calsalin.trackgram.helpers.ToastHelper.showLongToast(fragment.getActivity(), 0, R.string.sync_running);
                        } else {
                           fragment.likeTask = new MediaLikeToggleTask(fragment);
                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                              fragment.likeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                           } else {
                              fragment.likeTask.execute(new Void[0]);
                           }
                           // The toggle received no click of its own, so its checked state is
                           // flipped here after the task starts.
                           if (fragment.likeButton.isChecked()) {
                              fragment.likeButton.setChecked(false);
                           } else {
                              fragment.likeButton.setChecked(true);
                           }
                        }
                     } else {
                        com.calsalin.trackgram.helpers.ToastHelper.showToast(fragment.getActivity(), 1,
                                "Operation available only on Interact and Premium Pack");
                     }
                  } else {
                     com.calsalin.trackgram.helpers.ToastHelper.showToast(fragment.getActivity(), 0,
                                   "Liking operation is available from accounts that " +
                                     "come from Manage or Interact lists");
                  }
               }
            }
            break;
      }

      // Returning true consumes every event, including moves and cancels, so the image view gets
      // no other touch handling.
      return true;
   }
}
