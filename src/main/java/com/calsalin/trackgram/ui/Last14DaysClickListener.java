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

		owner.a();
		Bundle result = new Bundle();
		result.putInt("item", 14);
		// Sends 14 under key "item", after owner.a() has run.
		owner.callback.onOperation(owner.j(), result);
		

	}

}
