package com.calsalin.trackgram.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps an account row's child views in its tag for reuse.
 */
public class AccountViewHolder {
	ImageView profileImage;
	TextView userName;
	CheckBox checkBox;
	final AccountAdapter adapter;

	public AccountViewHolder(AccountAdapter adapter) {
		this.adapter = adapter;
	}
}
