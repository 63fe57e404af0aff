/*
 * Handles the end of billing setup for InAppBillingActivity and branches on its operation field: 1
 * launches a purchase flow for activity.sku, and 2 queries ownership of four fixed SKUs. Each
 * failure shows a toast and finishes the activity. On success, results go to the listener the
 * activity supplies: setupListener for the purchase, purchaseListener for the inventory.
 */
package com.calsalin.trackgram;

import android.widget.Toast;

import com.calsalin.trackgram.helpers.ToastHelper;
import com.utils.iab.IabHelper;
import com.utils.iab.IabResult;
import com.utils.iab.OnSetupFinishedListener;

import java.util.Arrays;

/**
 * Billing setup listener
 */
class BillingSetupListener implements OnSetupFinishedListener {
    final InAppBillingActivity activity;

    BillingSetupListener(InAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            ToastHelper.showLongToast(activity.activity, Toast.LENGTH_LONG, "Error while initializing in app purchase. Please try again later.\nMessage: " + result);
            activity.finish();
        } else if (activity.billingHelper == null) {
            activity.finish();
        } else // Billing is set up: launch the purchase flow for the selected SKU
            if (activity.operation == 1) {
                try {
                    // 111 is the request code for the purchase flow, and "followerstats" is passed
                    // as its extra data.
                    activity.billingHelper.launchPurchaseFlow(activity.activity, activity.sku, 111, activity.setupListener, "followerstats");
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                    ToastHelper.showLongToast(activity.activity, Toast.LENGTH_LONG, "Error while initializing in app purchase. Please try again later");
                    activity.finish();
                }
            } else // Query which items have been purchased
                if (activity.operation == 2) {
                    try {
                        String[] skus = {"premium_pack", "disable_ads", "interact_pack", "manage_pack"};
                        // true also requests item details. Null means no subscription SKUs are
                        // queried.
                        activity.billingHelper.queryInventory(true, Arrays.asList(skus), null, activity.purchaseListener);
                    } catch (Exception ex) {
                        ToastHelper.showLongToast(activity.activity, Toast.LENGTH_LONG, "Error while initializing in app purchase. Please try again later");
                        activity.finish();
                    }
                }
    }
}
