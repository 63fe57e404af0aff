/*
 * Makes the tagged words of a caption clickable. A tap on "#name" sends action 11 with a Hashtag
 * named without the "#". A tap on "@name" sends action 92 with an InstaUser whose username lacks
 * the "@". Each then closes the dialog.
 */
package com.calsalin.trackgram.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.calsalin.trackgram.model.Hashtag;
import com.calsalin.trackgram.model.InstaUser;

class HashtagMentionSpan extends ClickableSpan {
   final ImageDetailsFragment fragment;

   HashtagMentionSpan(ImageDetailsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // The span finds its own text by looking itself up in the TextView's Spanned text, so each
      // instance must cover exactly one match, as linkifyComment sets it.
      Spanned spanned = (Spanned) ((TextView) view).getText();
      int start = spanned.getSpanStart(this);
      int end = spanned.getSpanEnd(this);
      String value = "" + spanned.subSequence(start, end);
      if (value.startsWith("#")) {
         // With no callback the tap does nothing and the dialog stays open.
         if (fragment.callback != null) {
            Bundle result = new Bundle();
            Hashtag tag = new Hashtag();
            tag.setName(value.substring(1));
            result.putInt("operationAction", 11);
            result.putParcelable("item", tag);
            fragment.callback.onOperation(fragment.getTag(), result);
            fragment.dismissAllowingStateLoss();
         }
      } else if (value.startsWith("@")) {
         if (fragment.callback != null) {
            Bundle result = new Bundle();
            result.putInt("operationAction", 92);
            InstaUser user = new InstaUser();
            user.setUsername(value.substring(1));
            result.putParcelable("item", user);
            fragment.callback
                    .onOperation(fragment.getTag(), result);
            fragment.dismissAllowingStateLoss();
         }
      }

   }

   @Override
   public void updateDrawState(TextPaint textPaint) {
      // Drawn without an underline in one fixed colour, replacing the default link look.
      textPaint.setUnderlineText(false);
      textPaint.setColor(Color.parseColor("#1681B6"));
   }
}
