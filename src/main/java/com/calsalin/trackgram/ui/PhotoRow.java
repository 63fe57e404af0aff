/*
 * Holds one grid row: the owning fragment and the row's media list. getItems returns that same
 * list object, so appendItems can add to a short row in place.
 */
package com.calsalin.trackgram.ui;

import com.calsalin.trackgram.model.MediaItem;

import java.util.ArrayList;

@SuppressWarnings({ "rawtypes" })
class PhotoRow {
		
		final LikedPostsFragment fragment;
		
		final ArrayList<MediaItem> items;

		public PhotoRow(LikedPostsFragment fragment, ArrayList items) {
			this.fragment = fragment;
			this.items = items;
		}

		public ArrayList<MediaItem> getItems() {
			return items;
		}

	}
