/*
 * Reports a tapped search result to the fragment's listener, with the fragment's operation code as
 * operationAction and the InstaUser under item.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calsalin.trackgram.model.InstaUser;

class UserItemClickListener implements AdapterView.OnItemClickListener {
	final SearchComplexFragment fragment;

	UserItemClickListener(SearchComplexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// If no adapter is set yet the lookup throws and the tap is ignored, as is any other
		// failure here.
		try {
			InstaUser user = fragment.adapter.getUser(position);
			if (user != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("operationAction", fragment.operation);
				bundle.putParcelable("item", user);
				fragment.listener.onOperation(fragment.getTag(), bundle);
			}
		} catch (Exception e) {}
	}
}
