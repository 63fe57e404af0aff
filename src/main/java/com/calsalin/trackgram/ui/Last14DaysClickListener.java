/*
 * Click handler that LastDaysDialog attaches to its lay14 row; it closes the dialog, then reports
 * the day count to the dialog's callback under the dialog's tag.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class Last14DaysClickListener implements View.OnClickListener {
	final LastDaysDialog owner;

	Last14DaysClickListener(LastDaysDialog owner) {
		this.owner = owner;

	}

	@Override
	public void onClick(View v) {

		owner.dismiss();
		Bundle result = new Bundle();
		result.putInt("item", 14);
		// Sends 14 under key "item", after owner.dismiss() has run.
		owner.callback.onOperation(owner.getTag(), result);
		

	}

}
