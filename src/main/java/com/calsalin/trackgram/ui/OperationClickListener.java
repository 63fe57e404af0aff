package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

/**
 * Positive button handler. dismissAllowingStateLoss() runs first, then positiveListener is called with null if set.
 * Otherwise action 11 goes to getActivity() cast to OperationListener. Any exception, including a failed
 * cast, is printed and swallowed.
 */
class OperationClickListener implements View.OnClickListener {
   final MessageDialog fragment;

   OperationClickListener(MessageDialog fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      try {
         fragment.dismissAllowingStateLoss();
         if (fragment.positiveListener != null) {
            fragment.positiveListener
                    .onConfirm(null);
         } else {
            Bundle bundle = new Bundle();
            bundle.putInt("operationAction", 11);
            ((OperationListener) fragment.getActivity())
                    .onOperation(fragment.getTag(), bundle);
         }
      } catch (Exception exception) {
         exception.printStackTrace();
      }
   }
}
