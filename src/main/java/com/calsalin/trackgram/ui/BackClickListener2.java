/*
 * Handles the back button of LikedPostsFragment: each click builds a new bundle with
 * operationAction 8 and sends it to the fragment's listener, tagged with the fragment's tag.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class BackClickListener2 implements View.OnClickListener {
	final LikedPostsFragment owner ;

	BackClickListener2(LikedPostsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Bundle operationData = new Bundle();
		
		operationData.putInt("operationAction", 8);
		owner.listener.onOperation(owner.getTag(), operationData);
		
		
		

	}

}
