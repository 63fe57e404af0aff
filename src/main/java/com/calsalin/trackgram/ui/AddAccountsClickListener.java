package com.calsalin.trackgram.ui;

import android.view.View;

import com.calsalin.trackgram.model.InstaUser;

import java.util.ArrayList;

class AddAccountsClickListener implements View.OnClickListener {
	final SelectAccountDialogFragment fragment;

	AddAccountsClickListener(SelectAccountDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Collects the accounts whose check box is set. With no listener, nothing is reported and
		// dismissAllowingStateLoss() is skipped.
		ArrayList<InstaUser> selected = new ArrayList<>();
		for (InstaUser account : fragment.adapter.getAccounts()) {
			if (account.isSelected()) {
				selected.add(account);
			}
		}
		if (fragment.listener != null) {
			fragment.listener.onAccountsSelected(selected);
			fragment.dismissAllowingStateLoss();
		}
	}
}
