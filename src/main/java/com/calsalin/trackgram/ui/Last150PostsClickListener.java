/*
 * Click handler that LastPostsDialog attaches to its lay150 row; it closes the dialog, then
 * reports the count to the dialog's callback under the dialog's tag.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class Last150PostsClickListener implements View.OnClickListener {
	final LastPostsDialog owner;

	Last150PostsClickListener(LastPostsDialog owner) {
		this.owner = owner;

	}

	@Override
	public void onClick(View v) {

		owner.dismiss();
		Bundle result = new Bundle();
		result.putInt("item", 150);
		// Sends 150 under key "item", after owner.dismiss() has run.
		owner.callback.onOperation(owner.getTag(), result);
		

	}

}
