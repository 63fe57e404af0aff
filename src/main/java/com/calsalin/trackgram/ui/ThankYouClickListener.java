/*
 * On click, sends action 96 to the host under the promote fragment's tag, with that fragment's
 * user as a Parcelable item.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class ThankYouClickListener implements View.OnClickListener {
    final PromoteFragment promoteFragment;

    ThankYouClickListener(PromoteFragment promoteFragment) {
        this.promoteFragment = promoteFragment;
    }

    @Override
    public void onClick(View v) {
        Bundle operationArgs = new Bundle();
        operationArgs.putInt("operationAction", 96);
        // The user is read at click time and is null if the fragment's arguments held none.
        operationArgs.putParcelable("item", promoteFragment.user);
        promoteFragment.listener.onOperation(promoteFragment.tag, operationArgs);
    }
}
