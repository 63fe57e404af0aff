/*
 * Handles the end of a purchase flow by appending the bought SKU to the comma-separated list kept
 * encoded in temporary preference slot 1. The activity is finished on every path, and a failed
 * result also shows a toast.
 */
package com.calsalin.trackgram;

import android.widget.Toast;

import com.calsalin.trackgram.helpers.ToastHelper;
import com.utils.iab.IabResult;
import com.utils.iab.OnPurchaseFinishedListener;
import com.utils.iab.Purchase;
import com.utils.iab.StringCodec;

/**
 * Purchase Finished Listener called when a purchase flow completes.
 */
class PurchaseFinishedListener implements OnPurchaseFinishedListener {
    final InAppBillingActivity activity;

    PurchaseFinishedListener(InAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(IabResult result, Purchase info) {
        if (activity.billingHelper == null) {
            activity.finish();
        } else if (result.isFailure()) {
            ToastHelper.showLongToast(activity.activity, Toast.LENGTH_LONG, "Error while purchasing item. Message: " + result);
            activity.finish();
        } else {
            // The stored list is decoded first. Null here means nothing has been stored yet.
            String items = StringCodec.decode(activity.preferences.getTemporaryValue(1));
            if (items != null) {
                // For example, a stored "premium_pack" plus a new purchase of disable_ads becomes
                // "premium_pack,disable_ads".
                items += "," + info.getSku();
            } else {
                items = info.getSku();
            }
            activity.preferences.saveTemporaryValue(StringCodec.encode(items), 1); //Add the purchased item to the stored items
            activity.finish();
        }
    }
}
