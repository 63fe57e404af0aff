/*
 * Click handler for the lay7 row of LastDaysDialog; it closes the dialog and reports its value.
 * Last7PostsClickListener builds an identical bundle, so any difference lies in the dialog's tag
 * or callback.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class Last7DaysClickListener implements View.OnClickListener {
	final LastDaysDialog owner;

	Last7DaysClickListener(LastDaysDialog owner) {
		this.owner = owner;

	}

	@Override
	public void onClick(View v) {

		owner.dismiss();
		Bundle result = new Bundle();
		result.putInt("item", 7);
		// Sends 7 under key "item", after owner.dismiss() has run.
		owner.callback.onOperation(owner.getTag(), result);
		

	}

}
