package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class Last90DaysClickListener implements View.OnClickListener {
	final LastDaysDialog owner;

	Last90DaysClickListener(LastDaysDialog owner) {
		this.owner = owner;

	}

	@Override
	public void onClick(View v) {

		owner.a();
		Bundle result = new Bundle();
		result.putInt("item", 90);
		// Sends 90 under key "item", after owner.a() has run.
		owner.callback.onOperation(owner.j(), result);
		

	}

}
