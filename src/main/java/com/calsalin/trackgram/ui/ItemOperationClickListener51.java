/*
 * On click, sends action 51 to the host with the int from getNewUnfollowers as the item.
 */
package com.calsalin.trackgram.ui;

import android.os.Bundle;
import android.view.View;

class ItemOperationClickListener51 implements View.OnClickListener {
    final DashboardManageFragment fragment;

    ItemOperationClickListener51(DashboardManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks made before the user and its basics are loaded do nothing, so getBasics() below
        // is never called on a null user.
        if (fragment.user != null && fragment.user.getBasics() != null) {
            Bundle operationArgs = new Bundle();
            operationArgs.putInt("operationAction", 51);
            operationArgs.putInt("item", fragment.user.getBasics().getNewUnfollowers());
            fragment.listener.onOperation(fragment.tag, operationArgs);
        }
    }
}
