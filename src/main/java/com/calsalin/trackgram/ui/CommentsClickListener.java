/*
 * Lets only the media owner open the comments. When loggedUserId equals the owner's user id,
 * ignoring case, it sends action 17 with the media id as "item" through the fragment's callback
 * and closes the dialog. Anyone else gets the info_only_for_account toast.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;

class CommentsClickListener implements View.OnClickListener {
   final ImageDetailsFragment fragment;

   CommentsClickListener(ImageDetailsFragment fragment) {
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
