/*
 * On click, sends the same action 99 as OperationClickListener99, under the manage fragment's tag,
 * with no item and no user check.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class OperationClickListener99Alt implements View.OnClickListener {
    final DashboardManageFragment fragment;

    OperationClickListener99Alt(DashboardManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle operationArgs = new Bundle();
        operationArgs.putInt("operationAction", 99);
        fragment.listener.onOperation(fragment.tag, operationArgs);
    }
}
