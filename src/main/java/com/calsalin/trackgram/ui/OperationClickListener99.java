/*
 * On click, sends action 99 to the host under the manage fragment's tag, with no item and no check
 * on the loaded user.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class OperationClickListener99 implements View.OnClickListener {
    final DashboardManageFragment fragment;

    OperationClickListener99(DashboardManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle operationArgs = new Bundle();
        operationArgs.putInt("operationAction", 99);
        fragment.listener.onOperation(fragment.tag, operationArgs);
    }
}
