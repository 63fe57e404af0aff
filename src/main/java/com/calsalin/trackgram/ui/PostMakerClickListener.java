/*
 * On click, sends action 124 to the host under the promote fragment's tag, with no item, whether
 * or not a user was loaded.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class PostMakerClickListener implements View.OnClickListener {
    final PromoteFragment promoteFragment;

    PostMakerClickListener(PromoteFragment promoteFragment) {
        this.promoteFragment = promoteFragment;
    }

    @Override
    public void onClick(View v) {
        Bundle operationArgs = new Bundle();
        operationArgs.putInt("operationAction", 124);
        promoteFragment.listener.onOperation(promoteFragment.tag, operationArgs);
    }
}
