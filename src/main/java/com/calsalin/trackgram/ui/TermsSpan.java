/*
 * Clickable, underlined span over the terms link in PurchaseDialog, and a tap sends operation 42
 * to the dialog's callback.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class TermsSpan extends ClickableSpan {
	final PurchaseDialog dialog;

	TermsSpan(PurchaseDialog purchaseDialog)
	{
		super();
		dialog = purchaseDialog;
	}

	@Override
	public void onClick(final View widget) {
		// Without a callback, a tap does nothing.
		if (dialog.callback != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("operationAction", 42);
			dialog.callback.onOperation(dialog.getTag(), bundle);
		}
	}

	public void updateDrawState(TextPaint ds) {
		// The underline is forced after the default link styling has been applied.
		super.updateDrawState(ds);
		ds.setUnderlineText(true);
	}
}
