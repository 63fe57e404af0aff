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

		owner.a();
		Bundle result = new Bundle();
		result.putInt("item", 7);
		// Sends 7 under key "item", after owner.a() has run.
		owner.callback.onOperation(owner.j(), result);
		

	}

}
