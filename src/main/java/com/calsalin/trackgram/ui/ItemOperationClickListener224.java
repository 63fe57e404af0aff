/*
 * On click, sends action 224 to the host under the manage fragment's tag, with no item.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class ItemOperationClickListener224 implements View.OnClickListener {
    final DashboardManageFragment fragment;

    ItemOperationClickListener224(DashboardManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No basics value is read, but the check still holds the action back until the user data
        // is loaded.
        if (fragment.user != null && fragment.user.getBasics() != null) {
            Bundle operationArgs = new Bundle();
            operationArgs.putInt("operationAction", 224);
            fragment.listener.onOperation(fragment.tag, operationArgs);
        }
    }
}
