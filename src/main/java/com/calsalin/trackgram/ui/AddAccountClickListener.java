/*
 * Handles a tap on the add-account footer: reports action code 192 to the fragment's callback
 * under the fragment's tag, then closes the dialog.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class AddAccountClickListener implements View.OnClickListener {
    final MultiAccountFragment fragment;

    AddAccountClickListener(MultiAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle data = new Bundle();
        data.putInt("operationAction", 192);

        fragment.callback.onOperation(fragment.getTag(), data);

        fragment.dismiss();
    }
}
