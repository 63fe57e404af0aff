/*
 * Click handler for one hashtag row, passing that Hashtag through the adapter to the search
 * fragment's onHashtagSelected.
 */
package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.model.Hashtag;

class HashtagClickListener implements View.OnClickListener {
	final SearchAdapter adapter;
	final Hashtag hashtag;

	HashtagClickListener(SearchAdapter adapter, Hashtag hashtag) {
		this.adapter = adapter;
		this.hashtag = hashtag;
	}

	@Override
	public void onClick(View v) {
		adapter.fragment.onHashtagSelected(hashtag);
	}
}
