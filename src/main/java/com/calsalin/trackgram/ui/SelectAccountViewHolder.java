/*
 * Holds one account row's picture, name and check box, kept in the row's tag by
 * SelectAccountAdapter for reuse.
 */
package com.calsalin.trackgram.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class SelectAccountViewHolder {
	ImageView profileImage;
	TextView userName;
	CheckBox checkBox;
	final SelectAccountAdapter adapter;

	public SelectAccountViewHolder(SelectAccountAdapter adapter) {
		this.adapter = adapter;
	}
}
