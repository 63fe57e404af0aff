/*
 * Handles a row's remove button by opening a confirmation dialog that names the account; the
 * dialog's positive button runs RemoveAccountCallback. Right away, the listener also reports
 * action code 194, with the account as a parcel, to the fragment's callback.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

import com.calsalin.trackgram.R;
import com.calsalin.trackgram.model.InstaUser;

class RemoveAccountClickListener implements View.OnClickListener {
    final AccountAdapter adapter;
    final InstaUser account;

    RemoveAccountClickListener(AccountAdapter adapter, InstaUser account) {
        this.adapter = adapter;
        this.account = account;
    }

    @Override
    public void onClick(View p1) {
        // The username fills the placeholder in the remove_message string.
        MessageDialog dialog = MessageDialog.newInstance(adapter.fragment.getString(R.string.info), String.format(adapter.fragment.getString(R.string.remove_message), account.getUsername()), adapter.fragment.getString(R.string.remove_account), adapter.fragment.getString(R.string.cancel));
        dialog.setPositiveListener(new RemoveAccountCallback(this));
        dialog.show(adapter.fragment.getFragmentManager(), "TEST");

        Bundle data = new Bundle();
        // This report goes out as soon as the dialog opens, before and whatever the user then
        // chooses.
        data.putInt("operationAction", 194);
        data.putParcelable("item", account);

        adapter.fragment.callback.onOperation(adapter.fragment.getTag(), data);
    }
}
