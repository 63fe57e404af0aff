/*
 * Lets only the media owner open the recent comments. If loggedUserId matches the owner's user id
 * with case ignored, action 17 and the media id go to the fragment's callback and the dialog is
 * dismissed. Otherwise the info_only_for_account toast appears.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;

class RecentCommentsClickListener implements View.OnClickListener {
   final ImageDetailsFragment fragment;

   RecentCommentsClickListener(ImageDetailsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      if (fragment.loggedUserId
              .equalsIgnoreCase(fragment.media.getUser().getUserId())) {
         Bundle args = new Bundle();
         args.putInt("operationAction", 17);
         args.putString("item", fragment.media.getMediaId());
         fragment.callback
                 .onOperation(fragment.getTag(), args);
         fragment.dismissAllowingStateLoss();
      } else {
         com.calsalin.trackgram.helpers.ToastHelper.showToast(fragment.getActivity(), 0, R.string.info_only_for_account);
      }
   }
}
