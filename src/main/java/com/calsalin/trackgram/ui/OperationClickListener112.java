/*
 * On click, sends action 112 to the host under the manage fragment's tag, with no item and no
 * check on the loaded user.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class OperationClickListener112 implements View.OnClickListener {
    final DashboardManageFragment fragment;

    OperationClickListener112(DashboardManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle operationArgs = new Bundle();
        operationArgs.putInt("operationAction", 112);
        fragment.listener.onOperation(fragment.tag, operationArgs);
    }
}
