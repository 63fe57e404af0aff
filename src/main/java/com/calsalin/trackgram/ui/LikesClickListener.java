/*
 * Lets only the media owner open the likers list. When loggedUserId matches the owner's user id,
 * ignoring case, it passes action 16 and the media id to the fragment's callback and closes the
 * dialog. Anyone else sees the info_only_for_account toast.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;

class LikesClickListener implements View.OnClickListener {
   final ImageDetailsFragment fragment;

   LikesClickListener(ImageDetailsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View v) {
      if (fragment.loggedUserId
              .equalsIgnoreCase(fragment.media.getUser().getUserId())) {
         Bundle args = new Bundle();
         args.putInt("operationAction", 16);
         args.putString("item", fragment.media.getMediaId());
         fragment.callback
                 .onOperation(fragment.getTag(), args);
         fragment.dismissAllowingStateLoss();
      } else {
         com.calsalin.trackgram.helpers.ToastHelper.showToast(fragment.getActivity(), 0, R.string.info_only_for_account);
      }
   }
}
