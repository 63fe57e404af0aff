package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

/**
 * Opens the media owner's profile: sends action 92 with the user as "item", then calls dismissAllowingStateLoss().
 */
class OpenProfileListener implements View.OnClickListener {
   final ImageDetailsFragment fragment;

   OpenProfileListener(ImageDetailsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      Bundle args = new Bundle();
      args.putInt("operationAction", 92);
      args.putParcelable("item", fragment.media.getUser());
      fragment.callback
              .onOperation(fragment.getTag(), args);
      fragment.dismissAllowingStateLoss();
   }
}
