/*
 * Writes a check box's new state into the InstaUser that row was bound to, so the selection stays
 * on the account itself and not on the recycled view.
 */
package com.calsalin.trackgram.ui;

import android.widget.CompoundButton;

import com.calsalin.trackgram.model.InstaUser;

class AccountCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SelectAccountAdapter adapter;
	final InstaUser account;

	AccountCheckedChangeListener(SelectAccountAdapter adapter, InstaUser account) {
		this.adapter = adapter;
		this.account = account;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		account.setSelected(isChecked);
	}
}
