/*
 * On click, sends action 223 to the host under the manage fragment's tag, with no item.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class ItemOperationClickListener223 implements View.OnClickListener {
    final DashboardManageFragment fragment;

    ItemOperationClickListener223(DashboardManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No basics value is read, but the check still holds the action back until the user data
        // is loaded.
        if (fragment.user != null && fragment.user.getBasics() != null) {
            Bundle operationArgs = new Bundle();
            operationArgs.putInt("operationAction", 223);
            fragment.listener.onOperation(fragment.tag, operationArgs);
        }
    }
}
